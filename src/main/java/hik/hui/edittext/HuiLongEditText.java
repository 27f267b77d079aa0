/*
 * Multi-line text input that draws a running "count/limit" counter in its bottom-right corner and
 * cuts input down to the limit while it has focus. The constructors read the limit and counter
 * color from XML attributes, apply fixed default styling and register the view as its own text
 * watcher and focus listener. Because the view fills those two slots itself, callers hook in
 * through the customer listener setters. Each callback is forwarded to them after the view's own
 * handling. The focus flag set in onFocusChange decides whether onTextChanged truncates.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.text.MessageFormat;

public class HuiLongEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 上标文本颜色
     */
    @ColorInt
    private int mSuperscriptTextColor;

    /**
     * 总输入框文本字符个数
     */
    private int mInputMaxNum;

    /**
     * EditView是否处于焦点状态(光标状态)
     */
    private boolean mHasFocus;

    /**
     * 输入框焦点变化监听
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    /**
     * 文本变化监听
     */
    private TextWatcher mCustomerTextWatcher;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 测量文本宽高
     */
    private Rect mTextBound;

    /**
     * 上标文本字号大小
     */
    private int mSuperscriptTextSize;

    public HuiLongEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HuiLongEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads hui_edittext_input_max_num (default 100) and the counter color; the counter's text
     * size comes from a dimension resource, not an attribute. The Paint and Rect are created here
     * because onDraw uses them on every pass.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HuiLongEditText);
        mSuperscriptTextColor = array.getColor(R.styleable.HuiLongEditText_hui_edittext_superscript_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_40));
        mInputMaxNum = array.getInt(R.styleable.HuiLongEditText_hui_edittext_input_max_num, 100);
        array.recycle();
        mSuperscriptTextSize = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_text_14sp);
        setDefaultStyle();
        mPaint = new Paint();
        mTextBound = new Rect();
        setTextCursor(R.drawable.hui_edittext_cursor_shape);
        // Registering itself is what makes truncation and forwarding work; a later external
        // setOnFocusChangeListener call would replace it and leave mHasFocus unchanged from then
        // on.
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    private void setDefaultStyle() {
        setTextSize(16f);
        setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        setHintTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_20));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        // The 36dp bottom padding, larger than the 12dp top, keeps typed text clear of the
        // counter, whose baseline sits 8dp above the bottom edge.
        setGravity(Gravity.TOP | Gravity.START);
        setPadding(getDefaultPaddingLeftRight(), getResources().getDimensionPixelOffset(R.dimen.hui_exittext_12dp),
                getDefaultPaddingLeftRight(), getResources().getDimensionPixelOffset(R.dimen.hui_exittext_36dp));
    }

    private int getDefaultPaddingLeftRight() {
        return getResources().getDimensionPixelSize(R.dimen.hui_exittext_16dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lengths are passed as strings so MessageFormat applies no locale number grouping; 12
        // characters with limit 100 gives "12/100".
        String text = MessageFormat.format("{0}/{1}", String.valueOf(getText().length()), String.valueOf(mInputMaxNum));
        mPaint.setColor(mSuperscriptTextColor);
        mPaint.setTextSize(mSuperscriptTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        // x right-aligns the counter 16dp from the right edge and y puts its baseline 8dp above
        // the bottom. Adding getScrollX/getScrollY cancels the canvas scroll translation so the
        // counter stays pinned while content scrolls. Example: width 1000px, counter width 80px,
        // 16dp = 48px, no scroll gives x = 872.
        canvas.drawText(text, getMeasuredWidth() + getScrollX() - mTextBound.width() - getResources().getDimensionPixelOffset(R.dimen.hui_exittext_16dp),
                getHeight() + getScrollY() - getResources().getDimensionPixelOffset(R.dimen.hui_exittext_8dp), mPaint);
    }

    /**
     * 反射获取TextView内部属性设置光标样式
     *
     * @param drawableId 光标资源id
     */
    private void setTextCursor(@DrawableRes int drawableId) {
        // Sets TextView's private mCursorDrawableRes and then the editor's mCursorDrawable array
        // by reflection. Any exception along the way is printed, and the steps after the failing
        // one are not applied.
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
            Field cursorId = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (cursorId == null) {
                return;
            }
            cursorId.setAccessible(true);
            cursorId.set(this, drawableId);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(this);
            if (editor == null) {
                return;
            }
            Field cursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            if (cursorDrawable == null) {
                return;
            }
            cursorDrawable.setAccessible(true);
            // Both slots of the editor's cursor array receive the same drawable instance.
            cursorDrawable.set(editor, new Drawable[]{drawable, drawable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置上标文本显示颜色
     *
     * @param superscriptTextColor 颜色值
     */
    public void setSuperscriptTextColor(@ColorInt int superscriptTextColor) {
        mSuperscriptTextColor = superscriptTextColor;
        // invalidate is what redraws the counter in the new color.
        invalidate();
    }

    /**
     * 设置输入框最大输入框字符个数
     *
     * @param inputMaxNum 字符最大个数
     */
    public void setInputMaxNum(int inputMaxNum) {
        mInputMaxNum = inputMaxNum;
        // Only the counter is redrawn; text already longer than the new limit is trimmed only on
        // the next text change made while focused.
        invalidate();
    }

    /**
     * 选择，复制粘贴功能设置
     *
     * @param forbid 是否禁止
     */
    public void setForbidCopyAndPaste(boolean forbid) {
        // 禁用输入框长按事件
        setLongClickable(!forbid);
        // 禁止弹出粘贴复制框
        setCustomSelectionActionModeCallback(forbid ? new ActionModeCallbackInterceptor() : null);
        // setCustomInsertionActionModeCallback exists only from API 23, so on older versions only
        // long-press and the selection menu are affected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(forbid ? new ActionModeCallbackInterceptor() : null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mCustomerTextWatcher != null) {
            mCustomerTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 当输入字符个数大于mInputMaxNum值时则截取字符
        if (mHasFocus) {
            // Truncation runs only while focused, so text set in code while unfocused can exceed
            // the limit. Example: limit 100 and a paste producing 105 characters keeps the first
            // 100 and puts the cursor at 100. setText re-enters this method, where the length
            // equals the limit, so no second cut happens.
            if (!TextUtils.isEmpty(s)) {
                if (s.length() > mInputMaxNum) {
                    s = s.subSequence(0, mInputMaxNum);
                    setText(s);
                    this.setSelection(s.length());
                }
            }
        }
        // The external watcher gets the possibly truncated sequence with the original start,
        // before and count values. During a truncation it has already been called once from the
        // nested setText pass.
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
        // Stored before forwarding so truncation follows the current focus state.
        mHasFocus = hasFocus;
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops forwarding.
     */
    public void setOnCustomerFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Holds a single watcher and replaces any earlier one; null stops forwarding.
     */
    public void addCustomerTextChangedListener(TextWatcher customerTextWatcher) {
        mCustomerTextWatcher = customerTextWatcher;
    }

}
