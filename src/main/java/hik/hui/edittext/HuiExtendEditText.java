/*
 * A compound text input with an optional left label or left icon, a label above, an optional
 * bottom line, a clear icon and a container for right-hand buttons. Attributes are read into
 * fields in loadAttributeSet. initView binds the child views and applies the labels, the line and
 * the right button. setEditTextStyle sets the line mode, height and padding, then registers focus
 * and text listeners. Both listeners feed setClearImageView. They share mHasFocus, because the
 * text callback gets no focus state. The clear icon shows only when it is enabled, has a drawable,
 * the input is focused and its text is not empty.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;
import hik.hui.edittext.widget.HuiTextViewAndTip;

/**
 * 左侧带有文字，右侧带字母清空按钮，横线下方有其他的上方提示文字的输入框
 */
public class HuiExtendEditText extends HuiCommonEditTextStyle implements TextWatcher {

    private String mLeftTextString;
    private String mTopTextString;

    @ColorInt
    private int mLeftTextColor;
    @ColorInt
    private int mTopTextColor;
    @ColorInt
    private int mBottomLineColor;

    private Drawable mRightDrawable;

    private HuiTextViewAndTip mLeftTextView;
    private ImageView mLeftImageView;
    private HuiTextViewAndTip mTopTextView;
    private ImageView mClearImageView;
    private RelativeLayout mRightBtnLayout;
    private View mBottomLineView;

    /**
     * Height in pixels, used only in multi-line mode; 0 when the attribute is absent.
     */
    private int mEditTextHeight;
    private int mInputRequireGravity;

    private boolean mInputTextMultiLine;
    private boolean mBottomLineVisible;
    private boolean mIsInputRequire;
    /**
     * Last focus state reported by the focus listener, read again by onTextChanged and
     * setClearDrawableVisible.
     */
    private boolean mHasFocus;

    public HuiExtendEditText(Context context) {
        this(context, null);
    }

    public HuiExtendEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HuiExtendEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_extend_edittext_layout;
    }

    @NonNull
    @Override
    public HuiEditText getEditText() {
        // The input view is looked up once by id and cached.
        if (mEditText == null) {
            mEditText = findViewById(R.id.hui_extend_edittext);
        }
        return mEditText;
    }

    /**
     * parse the attribute set that user custom defined.
     *
     * @param context
     * @param attributeSet
     */
    @Override
    protected void loadAttributeSet(Context context, AttributeSet attributeSet) {
        super.loadAttributeSet(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HuiExtendEditText);

        mBottomLineColor = typedArray.getColor(R.styleable.HuiExtendEditText_hui_edittext_bottom_line_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
        // The bottom line and multi-line input are off unless the attributes turn them on.
        mBottomLineVisible = typedArray.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_bottom_line_visible, false);
        mInputTextMultiLine = typedArray.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_multi_line, false);
        mLeftTextString = typedArray.getString(R.styleable.HuiExtendEditText_hui_edittext_left_text);
        mLeftTextColor = typedArray.getColor(R.styleable.HuiExtendEditText_hui_edittext_left_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mTopTextString = typedArray.getString(R.styleable.HuiExtendEditText_hui_edittext_top_text);
        mTopTextColor = typedArray.getColor(R.styleable.HuiExtendEditText_hui_edittext_top_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        // Left at 0 when absent, which makes a multi-line input wrap its content.
        mEditTextHeight = typedArray.getDimensionPixelOffset(R.styleable.HuiExtendEditText_hui_edittext_input_height, 0);
        mIsInputRequire = typedArray.getBoolean(R.styleable.HuiExtendEditText_hui_edittext_input_require, false);
        mInputRequireGravity = typedArray.getInt(R.styleable.HuiExtendEditText_hui_edittext_input_require_gravity, 0);
        mRightDrawable = typedArray.getDrawable(R.styleable.HuiExtendEditText_hui_edittext_right_ic);

        typedArray.recycle();
    }

    @Override
    protected void initView() {
        // The input is bound here directly by id, the same view getEditText finds.
        mEditText = findViewById(R.id.hui_extend_edittext);
        mBottomLineView = findViewById(R.id.hui_extend_edittext_bottom_line);
        mLeftTextView = findViewById(R.id.hui_extend_edittext_left_text);
        mLeftImageView = findViewById(R.id.hui_extend_edittext_left_ic);
        mClearImageView = findViewById(R.id.hui_extend_edittext_clear_ic);
        mTopTextView = findViewById(R.id.hui_extend_edittext_top_text);
        mRightBtnLayout = findViewById(R.id.hui_extend_edittext_right_button_layout);

        setDrawableBounds(mRightDrawable);

        mBottomLineView.setVisibility(mBottomLineVisible ? VISIBLE : GONE);
        mBottomLineView.setBackgroundColor(mBottomLineColor);

        setInputLabelStyle();

        // A right button is only added when the right icon attribute supplied a drawable.
        setRightBtnDrawable(mRightDrawable);
    }

    private void setInputLabelStyle() {

        // Each label shows only when its text is non-empty; the require marker, gravity, text and
        // colour are applied only to a visible label.
        mLeftTextView.setVisibility(TextUtils.isEmpty(mLeftTextString) ? GONE : VISIBLE);
        if (mLeftTextView.getVisibility() == VISIBLE) {
            mLeftTextView.setInputRequire(mIsInputRequire);
            mLeftTextView.setInputRequireGravity(mInputRequireGravity);
            mLeftTextView.setText(mLeftTextString);
            mLeftTextView.setTextColor(mLeftTextColor);
        }

        mTopTextView.setVisibility(TextUtils.isEmpty(mTopTextString) ? GONE : VISIBLE);
        if (mTopTextView.getVisibility() == VISIBLE) {
            mTopTextView.setInputRequire(mIsInputRequire);
            mTopTextView.setInputRequireGravity(mInputRequireGravity);
            mTopTextView.setText(mTopTextString);
            mTopTextView.setTextColor(mTopTextColor);
        }

    }

    @Override
    protected void setLeftDrawable() {

        // A null left state drawable hides the icon, and its padding is then zeroed.
        mLeftImageView.setVisibility(null == mLeftStateDrawable ? GONE : VISIBLE);
        mLeftImageView.setImageDrawable(mLeftStateDrawable);

        if (mLeftImageView.getVisibility() == VISIBLE) {
            // The icon and the left text share the left slot, so a visible icon hides the left
            // label.
            mLeftTextView.setVisibility(GONE);
            // Left padding is the shared default; top, right and bottom are 12dp.
            mLeftImageView.setPadding(getDefaultPaddingLeftRight(),
                    getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                    getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                    getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp));
        } else {
            mLeftImageView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void setClearDrawable() {
        // The clear icon starts hidden and only appears after focus and text callbacks.
        setClearImageView(false);
    }

    @Override
    protected void setEditTextStyle() {

        setInputTextMultiLine(mInputTextMultiLine);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
        if (mInputTextMultiLine) {

            // Multi-line height: a 60dp attribute stays 60dp, while 0 or anything under 48dp
            // becomes WRAP_CONTENT.
            layoutParams.height = mEditTextHeight < getResources().getDimensionPixelOffset(R.dimen.hui_exittext_48dp) ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : mEditTextHeight;

        } else {
            // Single-line inputs are fixed at 48dp whatever the height attribute says.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_48dp);
        }

        // No start padding is needed when a left label or icon is showing; otherwise the default
        // padding is used on both sides.
        int paddingStart = mLeftTextView.getVisibility() == VISIBLE || mLeftImageView.getVisibility() == VISIBLE
                ? 0 : getDefaultPaddingLeftRight();
        mEditText.setPadding(paddingStart, mEditText.getPaddingTop(), getDefaultPaddingLeftRight(), mEditText.getPaddingBottom());
        mEditText.setLayoutParams(layoutParams);
        mEditText.setOnCustomerFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The focus state is stored because onTextChanged needs it and receives none.
                mHasFocus = hasFocus;
                setClearImageView(mHasFocus && mEditText.getText().length() > 0);
            }
        });
        // The view itself is the TextWatcher, so onTextChanged re-evaluates the clear icon on each
        // edit.
        mEditText.addTextChangedListener(this);
    }

    private void setClearImageView(boolean isVisible) {

        // All three conditions must hold: the icon is enabled, a drawable is set and the caller
        // asks for it.
        if (mClearDrawableVisible && null != mClearDrawable && isVisible) {
            mClearImageView.setVisibility(VISIBLE);
        } else {
            mClearImageView.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
        int paddingEnd = getDefaultPaddingLeftRight();
        // A visible clear icon sits directly right of the input, so the input's end padding
        // becomes 0 and it is laid out left of the icon. Otherwise the input is laid out left of
        // the right button container, with default end padding.
        if (mClearImageView.getVisibility() == VISIBLE) {
            mClearImageView.setImageDrawable(mClearDrawable);
            paddingEnd = 0;
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.hui_extend_edittext_clear_ic);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.hui_extend_edittext_right_button_layout);
        }

        mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), paddingEnd, mEditText.getPaddingBottom());
        mEditText.setLayoutParams(layoutParams);

        // Clearing the text fires onTextChanged with length 0, which hides the icon again.
        mClearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
            }
        });
    }

    /**
     * @param visible
     * @attr name hui_edittext_bottom_line_visible
     */
    public void setBottomLineVisible(boolean visible) {
        mBottomLineVisible = visible;
        mBottomLineView.setVisibility(mBottomLineVisible ? VISIBLE : GONE);
    }

    /**
     * @param bottomLineColor
     * @attr name hui_edittext_bottom_line_color
     */
    public void setBottomLineColor(@ColorInt int bottomLineColor) {
        mBottomLineColor = bottomLineColor;
        // The same colour is sent to the input and to the separate line view.
        mEditText.setBottomLineColor(mBottomLineColor, mBottomLineColor);
        mBottomLineView.setBackgroundColor(mBottomLineColor);
    }

    /**
     * @param inputTextMultiLine
     * @attr name hui_edittext_multi_line
     */
    public void setInputTextMultiLine(boolean inputTextMultiLine) {
        mInputTextMultiLine = inputTextMultiLine;

        // Multi-line adds the multi-line flag to plain text input, and the single-line mode is set
        // to the opposite.
        mEditText.setInputType(mInputTextMultiLine ?
                EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE : EditorInfo.TYPE_CLASS_TEXT);
        mEditText.setSingleLine(!mInputTextMultiLine);
    }

    @Override
    public void setClearDrawable(Drawable rightDrawable) {
        mClearDrawable = rightDrawable;
        // Only the image changes; visibility waits for the next focus or text change.
        mClearImageView.setImageDrawable(mClearDrawable);
    }

    @Override
    public void setClearDrawableVisible(boolean rightDrawableVisible) {
        mClearDrawableVisible = rightDrawableVisible;
        // As in the focus and text callbacks, the icon needs focus and non-empty text.
        setClearImageView(mHasFocus && mEditText.getText().length() > 0);
    }

    /**
     * @param leftStr
     * @attr name hui_edittext_left_text
     */
    public void setLeftTextString(String leftStr) {
        mLeftTextString = leftStr;

        mLeftTextView.setText(mLeftTextString);
        // The label's visibility follows the new text, but the input's start padding is not
        // recomputed here.
        mLeftTextView.setVisibility(TextUtils.isEmpty(leftStr) ? GONE : VISIBLE);
        mLeftTextView.setPadding(getDefaultPaddingLeftRight(), mLeftTextView.getPaddingTop(),
                mLeftTextView.getPaddingRight(), mLeftTextView.getPaddingBottom());
    }

    /**
     * @param color
     * @attr name hui_edittext_left_text_color
     */
    public void setLeftTextColor(@ColorInt int color) {
        mLeftTextColor = color;
        mLeftTextView.setTextColor(mLeftTextColor);
    }

    /**
     * @param topTextStr
     * @attr name hui_edittext_top_text
     */
    public void setTopTextString(String topTextStr) {
        mTopTextString = topTextStr;

        // The visibility is recomputed from the new text, and the label gets the default padding
        // on both sides.
        mTopTextView.setVisibility(TextUtils.isEmpty(topTextStr) ? GONE : VISIBLE);
        mTopTextView.setText(mTopTextString);
        mTopTextView.setPadding(getDefaultPaddingLeftRight(), mTopTextView.getPaddingTop(),
                getDefaultPaddingLeftRight(), mTopTextView.getPaddingBottom());
    }

    /**
     * @param color
     * @attr name hui_edittext_top_text_color
     */
    public void setTopTextColor(@ColorInt int color) {
        mTopTextColor = color;
        mTopTextView.setTextColor(mTopTextColor);
    }

    /**
     * @param requireIconVisible
     * @attr name hui_edittext_input_require
     */
    public void setIsInputRequire(boolean requireIconVisible) {
        mIsInputRequire = requireIconVisible;
        // Both labels are updated, including one that is currently hidden, so they are ready if
        // shown later.
        mLeftTextView.setInputRequire(mIsInputRequire);
        mTopTextView.setInputRequire(mIsInputRequire);
    }

    /**
     * @param gravity
     * @attr name hui_edittext_input_require_gravity
     */
    public void setInputRequireGravity(int gravity) {
        mInputRequireGravity = gravity;
        mLeftTextView.setInputRequireGravity(mInputRequireGravity);
        mTopTextView.setInputRequireGravity(mInputRequireGravity);
    }

    /**
     * @param height
     * @attr name hui_edittext_input_height
     */
    public void setHeight(int height) {
        // The height is in pixels and only affects a multi-line input; setEditTextStyle is re-run
        // to apply it.
        mEditTextHeight = height;
        setEditTextStyle();
    }

    /**
     * @param rightDrawable
     * @attr name hui_edittext_right_ic
     */
    public void setRightBtnDrawable(Drawable rightDrawable) {
        // A null drawable is ignored; each non-null call adds another ImageView rather than
        // replacing one.
        if (null != rightDrawable) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(rightDrawable);
            addRightBtnView(imageView);
        }
    }

    public void addRightBtnView(View view) {
        // The container gets 12dp on its left and the default padding on its right, and the
        // input's end padding drops to 0 because the container now borders it.
        mRightBtnLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                0, getDefaultPaddingLeftRight(), 0);
        mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), 0, mEditText.getPaddingBottom());
        mRightBtnLayout.addView(view);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text presence comes from the new sequence and focus from the stored state, so typing
        // into an unfocused input never shows the icon.
        setClearImageView(mHasFocus && charSequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 右侧按钮点击事件
     *
     * @param onClickListener
     */
    public void setOnRightBtnViewClickListener(OnClickListener onClickListener) {
        // The listener is set on the whole right container, so a tap on any button added there
        // reaches it.
        mRightBtnLayout.setOnClickListener(onClickListener);
    }

    /**
     * 左侧图标点击事件
     *
     * @param onClickListener
     */
    public void setOnLeftBtnViewClickListener(OnClickListener onClickListener) {
        // Only the left icon is clickable; the left text label gets no listener.
        mLeftImageView.setOnClickListener(onClickListener);
    }

}
