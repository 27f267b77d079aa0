/*
 * Extends the AppCompat edit text with a state-dependent left icon, a clear icon on the right, a
 * rounded or custom background and an optional bottom line. The view registers itself as its own
 * focus listener and text watcher, so focus changes and edits both pass through
 * setCompoundDrawables. That method shows the clear icon only while the field is focused, has text
 * and clear display is enabled. Touch handling records the down point and, on a short tap, clears
 * the text or reports a left-icon tap. Callers get focus events through
 * setOnCustomerFocusChangeListener, because the view is its own focus listener, and text events
 * through a single forwarded watcher.
 */
package hik.hui.edittext.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.R;

import java.lang.reflect.Field;

/**
 * description: 自定义EditText
 * <p> addCustomerTextChangedListener 用于添加自己的方法 </p>
 * <p> setOnCustomerFocusChangeListener 用于添加自定义的焦点变化监听 </p>
 */

public class HuiEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /** 判定点击时的偏移量，若手指抬起点与按下点超过这个范围时不认为是点击事件 */
    private static final int MAX_DIS_FOR_CLICK = 50;
    /**
     * Paint for the bottom line, with a stroke 3 pixels wide; its color is set again on every
     * onDraw.
     */
    private Paint mPaint;

    /**
     * Focused and pressed left icons; when the attributes leave them unset, loadAttributeSet falls
     * back to the normal icon.
     */
    private Drawable mLeftFocusDrawable;
    private Drawable mLeftPressDrawable;
    /** 输入框左侧drawable */
    protected Drawable mLeftNorDrawable;
    /**
     * Combines the three left icons by state and is what setCompoundDrawables puts in the left
     * slot; it stays null until a normal icon is present, so no left icon is shown before then.
     */
    private StateListDrawable mLeftStateDrawable;
    private Drawable mClearDrawable;
    /**
     * Master switch for the clear icon: when false the right slot stays empty whatever the focus
     * and text state; it defaults to true.
     */
    private boolean mClearDrawableVisible;
    /**
     * Last focus value seen in onFocusChange; the setters combine it with the text length to
     * decide whether the clear icon shows.
     */
    private boolean mHasFocus;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Receives taps on the left icon, as reported by handleClickEvent.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * A background drawable from the attributes wins over the color; the color only fills the
     * GradientDrawable built with mCornerRadius.
     */
    private Drawable mBackgroundDrawable;
    private int mBackgroundColor;

    /** 输入框边框圆角 */
    private int mCornerRadius;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Order matters: StateListDrawable uses the first entry that matches, so pressed wins over
     * focused, and the normal entry, which matches any state, is checked last.
     */
    private int[][] states;
    //底线的有关属性
    @ColorInt
    private int mBottomLineColor;
    /**
     * Color that onDraw actually uses, switched between the normal and focus colors.
     */
    @ColorInt
    private int mLineColor;
    @ColorInt
    private int mBottomLineFocusColor;
    /**
     * The bottom line is hidden unless the attribute or setBottomLineVisible turns it on.
     */
    private boolean mBottomLineVisible;

    public HuiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HuiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes must be read before the left state drawable and the background are built;
     * initView then installs the icons with the clear icon hidden.
     */
    private void init(Context context, AttributeSet attributeSet) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
        states = new int[3][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{};

        loadAttributeSet(context, attributeSet);
        initLeftDrawable();
        initView();

        //设置焦点和内容变化监听
        setOnFocusChangeListener(this);

        addTextChangedListener(this);

        setTextCursor(R.drawable.hui_edittext_cursor_shape);

    }

    /**
     * Replaces the cursor by writing TextView's private cursor resource field and the editor's
     * cached cursor drawables through reflection, putting the same drawable in both slots of the
     * array. Any exception, such as a field that does not exist, is caught and printed, and the
     * default cursor stays in place.
     */
    public void setTextCursor(@DrawableRes int res) {
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), res);
            Field textCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (textCursorDrawable == null) {
                return;
            }
            textCursorDrawable.setAccessible(true);
            textCursorDrawable.set(this, res);
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorObj = editor.get(this);
            if (editorObj == null) {
                return;
            }
            Field cursorDrawable = editorObj.getClass().getDeclaredField("mCursorDrawable");
            if (cursorDrawable == null) {
                return;
            }
            cursorDrawable.setAccessible(true);
            cursorDrawable.set(editorObj, new Drawable[]{drawable, drawable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors default to the hui_neutral_f resource, clear icon visibility to true, the bottom line
     * to hidden and the corner radius to 0.
     */
    private void loadAttributeSet(Context context, AttributeSet attributeSet) {
        //设置默认值
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.HuiEditText);

        mLeftNorDrawable = array.getDrawable(R.styleable.HuiEditText_hui_edittext_left_nor_ic);
        mLeftPressDrawable = array.getDrawable(R.styleable.HuiEditText_hui_edittext_left_press_ic);
        mLeftFocusDrawable = array.getDrawable(R.styleable.HuiEditText_hui_edittext_left_focus_ic);
        mClearDrawable = array.getDrawable(R.styleable.HuiEditText_hui_edittext_clear_ic);
        mClearDrawableVisible = array.getBoolean(R.styleable.HuiEditText_hui_edittext_clear_ic_visible, true);

        mBackgroundDrawable = array.getDrawable(R.styleable.HuiEditText_hui_edittext_input_bg);
        mBackgroundColor = array.getColor(R.styleable.HuiEditText_hui_edittext_input_bg_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        mBottomLineColor = array.getColor(R.styleable.HuiEditText_hui_edittext_bottom_line_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        mBottomLineFocusColor = array.getColor(R.styleable.HuiEditText_hui_edittext_bottom_line_focus_color, ContextCompat.getColor(context, R.color.hui_neutral_f));
        mBottomLineVisible = array.getBoolean(R.styleable.HuiEditText_hui_edittext_bottom_line_visible, false);

        // getDimensionPixelOffset truncates the dimension to whole pixels.
        mCornerRadius = array.getDimensionPixelOffset(R.styleable.HuiEditText_hui_edittext_input_corner_radius, 0);
        //回收资源
        array.recycle();
        //如果没有设置，重置focus效果
        if (mLeftFocusDrawable == null) {
            mLeftFocusDrawable = mLeftNorDrawable;
        }
        if (mLeftPressDrawable == null) {
            mLeftPressDrawable = mLeftNorDrawable;
        }
        //设置Drawable边界
        setDrawableBounds(mLeftNorDrawable);
        setDrawableBounds(mLeftFocusDrawable);
        setDrawableBounds(mLeftPressDrawable);
        setDrawableBounds(mClearDrawable);
        // The line starts in its unfocused color until onFocusChange switches it.
        mLineColor = mBottomLineColor;
        if (mLeftNorDrawable != null) {
            mLeftStateDrawable = new StateListDrawable();
        }
    }

    /**
     * When a normal drawable is set, each call rebuilds the StateListDrawable with the three
     * states, in the order pressed, focused, normal.
     */
    private void initLeftDrawable() {
        if (mLeftNorDrawable != null) {
            mLeftStateDrawable = new StateListDrawable();
        }
        if (mLeftStateDrawable != null) {
            mLeftStateDrawable.addState(states[0], mLeftPressDrawable);
            mLeftStateDrawable.addState(states[1], mLeftFocusDrawable);
            mLeftStateDrawable.addState(states[2], mLeftNorDrawable);
        }
    }

    private void initView() {
        // Sets the background first, then the initial compound drawables with the clear icon
        // hidden.
        setCustomerBackground();
        setCompoundDrawables(false);
    }

    /** 设置Drawable边界 */
    protected void setDrawableBounds(Drawable drawable) {
        // Bounds are the intrinsic size placed at the origin; a drawable without an intrinsic size
        // reports -1 and so gets empty bounds.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the coordinates are recorded here; the event still goes to the superclass, so
        // cursor placement, selection and focus behave as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpX = event.getX();
                float touchUpY = event.getY();
                // The tap check runs before super.onTouchEvent handles the ACTION_UP.
                handleClickEvent(downX, downY, touchUpX, touchUpY);
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mBottomLineVisible) {
            return;
        }
        // mLineColor is chosen in onFocusChange and setBottomLineColor and only read here.
        mPaint.setColor(mLineColor);
        // The line spans the content width between the paddings, shifted by scrollX because the
        // canvas is translated by the scroll. It sits at the measured height, the bottom edge of
        // the view.
        int startX, stopX;
        int startY, stopY;
        int scrollX = this.getScrollX();
        int width = this.getMeasuredWidth();
        startX = scrollX + this.getPaddingLeft();
        startY = this.getMeasuredHeight();
        stopX = width + scrollX - this.getPaddingRight();
        stopY = startY;
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * touch事件是点击事件时，点击右侧清除图标则清空内容，点击左侧图标则回调左侧点击监听
     */
    private void handleClickEvent(float downX, float downY, float upX, float upY) {
        // A tap counts only if the finger moved at most 50 px on both axes: down at (100, 40) and
        // up at (130, 60) is a tap, but up at (160, 40) is not.
        if (Math.abs(downX - upX) <= MAX_DIS_FOR_CLICK && Math.abs(downY - upY) <= MAX_DIS_FOR_CLICK) {
            // The right slot is checked first, so while the clear icon is showing, taps on the
            // left icon are not reported.
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the total right padding, which includes the icon; for example,
                // width 300 and total right padding 60 give 240 < x < 300.
                boolean isInnerWidth = upX > getWidth() - getTotalPaddingRight() && upX < getWidth();
                if (isInnerWidth) {
                    setText("");
                }
            } else if (getCompoundDrawables()[0] != null) {
                // The left hit area runs from 0 to the total left padding, which includes the left
                // icon and its padding.
                boolean isInnerWidth = upX > 0 && upX < getTotalPaddingLeft();
                if (isInnerWidth && mOnClickListener != null) {
                    mOnClickListener.onClick(HuiEditText.this);
                }
            }

        }
    }


    /**
     * 设置显示的Drawable
     *
     * @param haveClearDrawable 是否有clearDrawable
     */
    private void setCompoundDrawables(boolean haveClearDrawable) {
        // The right slot gets the clear icon only when requested and enabled. The top and bottom
        // drawables are carried over from the current compound drawables, and the intrinsic-bounds
        // call resizes every drawable to its intrinsic size.
        Drawable rightDrawable = haveClearDrawable ? mClearDrawable : null;
        rightDrawable = !mClearDrawableVisible ? null : rightDrawable;
        setCompoundDrawablesWithIntrinsicBounds(
                mLeftStateDrawable,
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

    /**
     * 设置自定义边框背景
     */
    private void setCustomerBackground(){
        // A custom drawable replaces the rounded color fill entirely, so the corner radius applies
        // only to the generated GradientDrawable.
        if(null == mBackgroundDrawable){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(mBackgroundColor);
            drawable.setCornerRadius(mCornerRadius);
            setBackground(drawable);
        }else {
            setBackground(mBackgroundDrawable);
        }
    }

    /**
     * Single forwarded watcher; a later addCustomerTextChangedListener call replaces the earlier
     * one, and null stops forwarding.
     */
    private TextWatcher mCustomerTextWatcher;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mCustomerTextWatcher != null) {
            mCustomerTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the clear icon as soon as a focused field gets text, for example on the first
        // typed character, and hides it when the text drops to length 0. This happens before the
        // caller's watcher runs.
        setCompoundDrawables(mHasFocus && s.length() > 0);
        if (mCustomerTextWatcher != null) {
            mCustomerTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mCustomerTextWatcher != null) {
            mCustomerTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the clear icon; gaining it shows the icon only if text is
        // already present. The stored flag is what the setters and onTextChanged read later.
        mHasFocus = hasFocus;
        if (hasFocus) {
            mLineColor = mBottomLineFocusColor;
            setCompoundDrawables(getText().length() > 0);
        } else {
            mLineColor = mBottomLineColor;
            setCompoundDrawables(false);
        }
        // The caller's listener runs after the view has updated its own icons and line color.
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }

    }


    /**
     * 设置左侧图标
     *
     * @param norDrawable   正常状态图标
     * @param pressDrawable 按下状态图标
     * @param focusDrawable 焦点状态图标
     */
    public void setLeftDrawable(Drawable norDrawable, Drawable pressDrawable, Drawable focusDrawable) {
        // Null press or focus icons are not replaced by the normal icon here, unlike in
        // loadAttributeSet.
        this.mLeftNorDrawable = norDrawable;
        this.mLeftPressDrawable = pressDrawable;
        this.mLeftFocusDrawable = focusDrawable;
        initLeftDrawable();
        // Reapplies the current clear-icon state, which also installs the rebuilt left drawable.
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }

    /**
     * 设置正常Drawable
     *
     * @param norDrawable 正常状态时的图标
     */
    public void setLeftNorDrawable(Drawable norDrawable) {
        this.mLeftNorDrawable = norDrawable;
        initLeftDrawable();
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }


    /**
     * 设置按下Drawable
     *
     * @param pressDrawable 按下状态时的图标
     */
    public void setLeftPressDrawable(Drawable pressDrawable) {
        this.mLeftPressDrawable = pressDrawable;
        initLeftDrawable();
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }


    /**
     * 设置焦点Drawable
     *
     * @param focusDrawable 获得焦点时的图标
     */
    public void setLeftFocusDrawable(Drawable focusDrawable) {
        this.mLeftFocusDrawable = focusDrawable;
        initLeftDrawable();
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }

    /**
     * 设置清除图标
     *
     * @param clearDrawable 清除图标
     */
    public void setClearDrawable(Drawable clearDrawable) {
        this.mClearDrawable = clearDrawable;
        // Visibility here depends on focus, text length and mClearDrawableVisible.
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }

    /**
     * 设置清除图标是否可见
     *
     * @param visible 是否可见
     */
    public void setClearDrawableVisible(boolean visible) {
        // Takes effect immediately by rebuilding the compound drawables.
        mClearDrawableVisible = visible;
        setCompoundDrawables(mHasFocus && getText().length() > 0);
    }

    /**
     * 设置背景颜色
     * @param color 背景颜色值
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Replaces the plain color fill with a GradientDrawable so the configured corner radius is
        // kept; this also replaces any custom background drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(mCornerRadius);
        setBackground(drawable);
    }

    /**
     * 设置输入框底线颜色
     * @param bottomLineColor                 默认状态下的底线颜色
     * @param bottomLineFocusColor            有焦点的情况下的底线颜色
     */
    public void setBottomLineColor(@ColorInt int bottomLineColor, @ColorInt int bottomLineFocusColor) {
        this.mBottomLineColor = bottomLineColor;
        this.mBottomLineFocusColor = bottomLineFocusColor;
        // mLineColor, which onDraw uses, follows the current focus state.
        mLineColor = mHasFocus ? mBottomLineFocusColor : mBottomLineColor;
        // Redraws so onDraw paints the line in the new color.
        invalidate();
    }

    public void setBottomLineVisible(boolean visible){
        // Redraws so onDraw draws or skips the line.
        mBottomLineVisible = visible;
        invalidate();
    }


    /**
     * 设置焦点变化监听器
     *
     * @param listener OnFocusChangeListener
     */
    public void setOnCustomerFocusChangeListener(OnFocusChangeListener listener) {
        // Called after the view's own focus handling in onFocusChange.
        this.mOnFocusChangeListener = listener;
    }


    /**
     * 设置LeftButton的监听器
     *
     * @param listener 监听
     */
    public void setOnLeftBtnViewClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * 保留TextWatcher接口的方法
     *
     * @param watcher TextWatcher
     */
    public void addCustomerTextChangedListener(TextWatcher watcher) {
        mCustomerTextWatcher = watcher;
    }


}
