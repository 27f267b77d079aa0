/*
 * Base layout for a text field. It inflates a layout supplied by the subclass, takes the
 * HuiEditText the subclass returns, and applies the text, hint, colours, gravity, length limit,
 * IME options and left and clear icons read from XML. Subclasses implement getLayoutId,
 * getEditText and initView, and may extend loadAttributeSet and setEditTextStyle. All of these run
 * from the superclass constructor, so fields a subclass initialises in its own declarations are
 * not yet set when they run. Most public setters store the new value and reapply it to the field
 * at once.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;

/**
 * EditText风格封装
 */

public abstract class HuiCommonEditTextStyle extends RelativeLayout {
    protected HuiEditText mEditText;

    // input
    protected String mInputTextString;
    protected int mInputTextColor;
    protected String mInputTextHintString;
    protected int mInputTextHintColor;
    protected int mInputTextGravity;

    /**
     * Built whenever a normal left icon exists, with press, focus and normal entries. This class
     * does not hand it to the edit text, which receives the three drawables separately.
     */
    public StateListDrawable mLeftStateDrawable;
    protected Drawable mClearDrawable;

    private Drawable mLeftNorDrawable;
    private Drawable mLeftPressDrawable;
    private Drawable mLeftFocusDrawable;

    private int mInputImeOptions;
    private int[][] states;
    /**
     * Defaults to true when the attribute is absent.
     */
    protected boolean mClearDrawableVisible;
    /**
     * Holds -1 when unset, and any negative value leaves the input filters alone.
     */
    private int mInputMaxLength;

    public HuiCommonEditTextStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context, attributeSet);
    }

    public HuiCommonEditTextStyle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        init(context, attributeSet);
    }

    @CallSuper
    protected void init(Context context, AttributeSet attributeSet) {
        // layout参数
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //view
        inflateLayoutView();

        // 初始化状态
        states = new int[3][];
        // StateListDrawable uses the first matching entry, so pressed is checked before focused.
        // The last entry, the normal one, matches any state.
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{};

        // Fetched after inflation so the subclass can find the field in its own layout, and before
        // loadAttributeSet and the style steps, which all write to it.
        mEditText = getEditText();

        loadAttributeSet(context, attributeSet);

        initView();

        initLeftDrawable();
        setLeftDrawable();
        setClearDrawable();

        initEditTextStyle();
        // Runs last, so a subclass override can replace any of the defaults applied just before
        // it.
        setEditTextStyle();
    }

    private void inflateLayoutView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    protected void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    private void initEditTextStyle() {
        mEditText.setTextColor(mInputTextColor);
        mEditText.setText(mInputTextString);
        mEditText.setHintTextColor(mInputTextHintColor);
        mEditText.setHint(mInputTextHintString);

        // Called even for the -1 default, which setInputMaxLength ignores, so no filter is
        // installed in that case.
        setInputMaxLength(mInputMaxLength);

        // A value of 0 means the attribute was absent. The field's IME options are then left as
        // they are, and the field is not forced to single line.
        if (mInputImeOptions != 0) {
            setImeOptions(mInputImeOptions);
        }

        setInputTextGravity(mInputTextGravity);
    }

    /**
     * Empty hook run at the end of init, after the base styling, for styling specific to a
     * subclass.
     */
    protected void setEditTextStyle() {

    }

    /**
     * Reapplies the icon and its visibility together, so the public setters for either one go
     * through here.
     */
    protected void setClearDrawable() {
        mEditText.setClearDrawable(mClearDrawable);

        mEditText.setClearDrawableVisible(mClearDrawableVisible);
    }

    protected abstract void initView();

    @NonNull
    protected abstract HuiEditText getEditText();

    @CallSuper
    protected void loadAttributeSet(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.HuiCommonEditTextStyle);

        mInputTextString = array.getString(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text);
        mInputTextColor = array.getColor(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mInputTextHintString = array.getString(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_hint);
        mInputTextHintColor = array.getColor(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_text_hint_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_20));
        // 默认居左
        mInputTextGravity = array.getInt(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_gravity, 0);

        mClearDrawable = array.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_clear_ic);
        mClearDrawableVisible = array.getBoolean(R.styleable.HuiCommonEditTextStyle_hui_edittext_clear_ic_visible, true);

        mLeftNorDrawable = array.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_nor_ic);
        mLeftPressDrawable = array.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_press_ic);
        mLeftFocusDrawable = array.getDrawable(R.styleable.HuiCommonEditTextStyle_hui_edittext_left_focus_ic);

        mInputMaxLength = array.getInt(R.styleable.HuiCommonEditTextStyle_hui_edittext_input_maxLength, -1);

        mInputImeOptions = array.getInt(R.styleable.HuiCommonEditTextStyle_android_imeOptions, 0);

        array.recycle();

        // Missing press or focus icons fall back to the normal one, so all three states show the
        // same icon when only the normal one is set. The clear icon falls back to a bundled grey
        // drawable.
        if (null == mClearDrawable) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.hui_edittext_ic_empty_grey_24);
        }

        if (null == mLeftFocusDrawable) {
            mLeftFocusDrawable = mLeftNorDrawable;
        }

        if (null == mLeftPressDrawable) {
            mLeftPressDrawable = mLeftNorDrawable;
        }

        // Bounds are set to intrinsic size here, but drawables passed through the public setters
        // later do not get this step.
        setDrawableBounds(mClearDrawable);

        setDrawableBounds(mLeftNorDrawable);
        setDrawableBounds(mLeftFocusDrawable);
        setDrawableBounds(mLeftPressDrawable);

        if (mLeftNorDrawable != null) {
            mLeftStateDrawable = new StateListDrawable();
        }
    }

    private void initLeftDrawable() {
        // A fresh list replaces the old one whenever a normal icon exists, so repeated setter
        // calls do not pile entries onto one list.
        if (null != mLeftNorDrawable) {
            mLeftStateDrawable = new StateListDrawable();
        }

        if (null != mLeftStateDrawable) {
            mLeftStateDrawable.addState(states[0], mLeftPressDrawable);
            mLeftStateDrawable.addState(states[1], mLeftFocusDrawable);
            mLeftStateDrawable.addState(states[2], mLeftNorDrawable);
        }
    }

    protected void setLeftDrawable() {
        // The edit text takes the icons in normal, press, focus order and gets the raw drawables,
        // any of which may be null.
        mEditText.setLeftDrawable(mLeftNorDrawable, mLeftPressDrawable, mLeftFocusDrawable);
    }

    protected int getDefaultPaddingLeftRight() {
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

    public void setInputTextString(String inputTextString) {
        mInputTextString = inputTextString;
        mEditText.setText(mInputTextString);
    }

    public void setInputMaxLength(int maxLength) {
        // A non-negative value replaces all existing input filters with a single length filter, so
        // 0 blocks all typing. A negative value changes nothing, so it cannot lift an earlier
        // limit.
        if (maxLength >= 0) {
            mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setInputTextColor(@ColorInt int inputTextColor) {
        mInputTextColor = inputTextColor;
        mEditText.setTextColor(mInputTextColor);
    }

    public void setInputTextHintString(String inputTextHintString) {
        mInputTextHintString = inputTextHintString;
        mEditText.setHint(mInputTextHintString);
    }

    public void setInputTextHintColor(@ColorInt int inputTextHintColor) {
        mInputTextHintColor = inputTextHintColor;
        mEditText.setHintTextColor(mInputTextHintColor);
    }

    /**
     * Parameters run normal, focus, press, unlike the edit text's normal, press, focus. Unlike XML
     * loading, a null press or focus icon passed here does not fall back to the normal one.
     */
    public void setLeftDrawable(Drawable normal, Drawable focus, Drawable press) {
        mLeftNorDrawable = normal;
        mLeftFocusDrawable = focus;
        mLeftPressDrawable = press;

        initLeftDrawable();
        setLeftDrawable();
    }

    public void setLeftNorDrawable(Drawable normal) {
        mLeftNorDrawable = normal;

        initLeftDrawable();
        setLeftDrawable();
    }

    public void setLeftPressDrawable(Drawable press) {
        mLeftPressDrawable = press;

        initLeftDrawable();
        setLeftDrawable();
    }

    public void setLeftFocusDrawable(Drawable focus) {
        mLeftFocusDrawable = focus;

        initLeftDrawable();
        setLeftDrawable();
    }

    public void setClearDrawable(Drawable drawable) {
        mClearDrawable = drawable;

        setClearDrawable();
    }

    public void setClearDrawableVisible(boolean visible) {
        mClearDrawableVisible = visible;

        setClearDrawable();
    }

    public void setInputTextGravity(int gravity) {
        mInputTextGravity = gravity;

        // 文字居左
        if (mInputTextGravity == 0) {
            mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (mInputTextGravity == 1) {
            mEditText.setGravity(Gravity.CENTER);
        } else if (mInputTextGravity == 2) {
            mEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 禁止EditText复制,粘贴
     * true 禁止
     * false 打开
     */
    public void setForbidCopyAndPaste(boolean forbidCopyAndPaste) {
        // Copy and paste are blocked by disabling long-click and intercepting the action-mode
        // callbacks, which leaves the field editable. Passing false restores the defaults with
        // null callbacks.
        getEditText().setLongClickable(!forbidCopyAndPaste);

        getEditText().setCustomSelectionActionModeCallback(forbidCopyAndPaste ? new ActionModeCallbackInterceptor() : null);
        // The insertion action-mode callback exists only from API 23, so older versions block just
        // long-click and the selection menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getEditText().setCustomInsertionActionModeCallback(forbidCopyAndPaste ? new ActionModeCallbackInterceptor() : null);
        }
    }

    /**
     * Also switches the field to single line, even when 0 is passed here directly.
     */
    public void setImeOptions(int imeOptions) {
        getEditText().setImeOptions(imeOptions);
        getEditText().setSingleLine();
    }

    public void setOnCustomerFocusChangeListener(OnFocusChangeListener l) {
        getEditText().setOnCustomerFocusChangeListener(l);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        getEditText().addCustomerTextChangedListener(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener l) {
        getEditText().setOnEditorActionListener(l);
    }
}
