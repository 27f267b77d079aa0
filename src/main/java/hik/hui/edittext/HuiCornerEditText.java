/*
 * A rounded input box with an optional label above it, built on HuiCommonEditTextStyle.
 * loadAttributeSet reads the label text and colour, the input background and a height type into
 * fields. initView binds the label, setEditTextStyle paints the input and adjusts its left
 * padding, and init finally sizes the input from the height type. The public setters change one
 * field and push it straight to the matching child view.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;
import hik.hui.edittext.widget.HuiTextViewAndTip;

public class HuiCornerEditText extends HuiCommonEditTextStyle {

    private String mTopTextString;

    @ColorInt
    private int mTopTextColor;

    @ColorInt
    private int mBackgroundColor;

    private int mInputHeightType;

    private HuiTextViewAndTip mTopTextView;
    private Drawable mBackgroundDrawable;

    public HuiCornerEditText(Context context) {
        this(context, null);
    }

    public HuiCornerEditText(Context context, AttributeSet attributeSet) {
        // The two-argument form chains to the three-argument one with the HuiCornerEditTextStyle
        // resource as the third argument.
        this(context, attributeSet, R.style.HuiCornerEditTextStyle);
    }

    public HuiCornerEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attributeSet) {
        // initLayout reads mEditText's layout params and mInputHeightType, so it must run after
        // super.init has set them up.
        super.init(context, attributeSet);
        initLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_corner_edittext_layout;
    }

    @NonNull
    @Override
    public HuiEditText getEditText() {
        // The input view is looked up once by id and cached in mEditText.
        if (mEditText == null) {
            mEditText = findViewById(R.id.hui_corner_edittext);
        }
        return mEditText;
    }

    @Override
    protected void loadAttributeSet(Context context, AttributeSet attributeSet) {
        super.loadAttributeSet(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HuiCornerEditText);

        mTopTextString = typedArray.getString(R.styleable.HuiCornerEditText_hui_edittext_top_text);
        mTopTextColor = typedArray.getColor(R.styleable.HuiCornerEditText_hui_edittext_top_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mBackgroundDrawable = typedArray.getDrawable(R.styleable.HuiCornerEditText_hui_edittext_input_bg);
        mBackgroundColor = typedArray.getColor(R.styleable.HuiCornerEditText_hui_edittext_input_bg_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        // Height type 0 is the default, which initLayout maps to 32dp.
        mInputHeightType = typedArray.getInt(R.styleable.HuiCornerEditText_hui_edittext_input_height_type, 0);

        typedArray.recycle();
        // Padding goes on the whole container, 12dp left and right and 6dp top and bottom, not on
        // the input.
        setPadding(getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_6dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_12dp),
                getResources().getDimensionPixelSize(R.dimen.hui_exittext_6dp));
    }

    @Override
    protected void initView() {

        mTopTextView = findViewById(R.id.hui_corner_edittext_top_text);
        // The label is hidden when the top text is null or empty, so a box with no top text takes
        // no space for it.
        mTopTextView.setVisibility(TextUtils.isEmpty(mTopTextString) ? GONE : VISIBLE);
        mTopTextView.setText(mTopTextString);
        mTopTextView.setTextColor(mTopTextColor);
    }

    @Override
    protected void setEditTextStyle() {

        // An input background drawable takes precedence; the colour is only used when no drawable
        // was given.
        if (null == mBackgroundDrawable) {
            mEditText.setBackgroundColor(mBackgroundColor);
        } else {
            mEditText.setBackground(mBackgroundDrawable);
        }

        int startPadding = mEditText.getPaddingLeft();
        // With a left state drawable the left padding is reduced to 4dp; otherwise the input keeps
        // whatever left padding it had.
        startPadding = mLeftStateDrawable != null ? getResources().getDimensionPixelSize(R.dimen.hui_exittext_4dp) : startPadding;
        mEditText.setPadding(startPadding, mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
    }

    private void initLayout() {
        ViewGroup.LayoutParams layoutParams = mEditText.getLayoutParams();
        // Type 0 gives 32dp and type 1 gives 28dp; any other value keeps the current height,
        // though the params are still reapplied.
        if (mInputHeightType == 0) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_32dp);
        } else if (mInputHeightType == 1) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.hui_exittext_28dp);
        }
        mEditText.setLayoutParams(layoutParams);

    }

    /**
     * @param inputHeightType
     * @attr name hui_edittext_input_height_type
     */
    public void setInputHeightType(int inputHeightType) {
        mInputHeightType = inputHeightType;
        initLayout();
    }

    /**
     * @param topTextStr
     * @attr name hui_edittext_top_text
     */
    public void setTopTextString(String topTextStr) {
        mTopTextString = topTextStr;
        // Only the text changes here; the label's visibility stays as initView left it.
        mTopTextView.setText(mTopTextString);
    }

    /**
     * 设置顶部文字颜色
     *
     * @param color
     */
    public void setTopTextColor(@ColorInt int color) {
        mTopTextColor = color;
        mTopTextView.setTextColor(mTopTextColor);
    }

    /**
     * 设置输入框背景色
     *
     * @param color
     */
    public void setInputBackgroundColor(@ColorInt int color) {
        mBackgroundColor = color;
        // setBackgroundColor replaces any drawable on the input, but mBackgroundDrawable is kept.
        mEditText.setBackgroundColor(mBackgroundColor);
    }

    /**
     * 设置输入框背景
     *
     * @param bg
     */
    public void setInputBackground(Drawable bg) {
        mBackgroundDrawable = bg;
        // Passing null clears the input's background.
        mEditText.setBackground(mBackgroundDrawable);
    }

}
