/*
 * Input row with a left label, an optional vertical divider, the inner HuiEditText and an optional
 * right icon, inside a RelativeLayout-based layout. loadAttributeSet reads the label text, color
 * and width, the divider color and visibility, and the right icon into fields. initView binds the
 * child views and applies those values. setEditTextStyle then anchors the field and sets its right
 * padding from what is visible. The public setters update both the stored field and the bound
 * view, so they need initView to have run.
 */
package hik.hui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.hui.edittext.widget.HuiEditText;

/**
 * @desc: 带下拉框输入框
 */

public class HuiSelectEditText extends HuiCommonEditTextStyle {

    /**
     * 分割线是否显示（默认显示）
     */
    private boolean mDivideVisible;

    /**
     * 分割线颜色
     */
    private int mDivideColor;

    /**
     * 最左边文本内容
     */
    private String mLeftTextString;

    /**
     * 右侧按钮图标
     */
    private Drawable mRightDrawable;

    /**
     * 最左边文本内容颜色
     */
    private int mLeftTextColor;

    /**
     * 分割线
     */
    private View mDivideView;

    /**
     * 左侧文本展示控件
     */
    private TextView mLeftTextView;

    /**
     * 右侧按钮
     */
    private ImageView mRightImageView;

    /**
     * 左侧按钮宽度
     */
    private int mLeftButtonWidth;

    public HuiSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuiSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attr) {
        super.init(context, attr);
        // Gives the container a neutral background after the base setup.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_select_edittext_layout;
    }

    @NonNull
    @Override
    public HuiEditText getEditText() {
        // The first call binds the field from the inflated layout, and later calls reuse it.
        if (mEditText == null) {
            mEditText = findViewById(R.id.hui_select_edittext);
        }
        return mEditText;
    }

    /**
     * 加载自定义属性
     *
     * @param context 上下文
     * @param attr    属性集
     */
    @Override
    protected void loadAttributeSet(Context context, AttributeSet attr) {
        // super runs first, so the shared attributes are loaded before this class reads its own
        // styleable.
        super.loadAttributeSet(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.HuiSelectEditText);
        mLeftTextString = typedArray.getString(R.styleable.HuiSelectEditText_hui_edittext_left_text);
        mLeftTextColor = typedArray.getColor(R.styleable.HuiSelectEditText_hui_edittext_left_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        // A missing width yields WRAP_CONTENT, a negative value, which initView treats as no fixed
        // width.
        mLeftButtonWidth = typedArray.getDimensionPixelOffset(R.styleable.HuiSelectEditText_hui_edittext_left_text_width, LayoutParams.WRAP_CONTENT);
        mDivideColor = typedArray.getColor(R.styleable.HuiSelectEditText_hui_edittext_vertical_divide_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
        mDivideVisible = typedArray.getBoolean(R.styleable.HuiSelectEditText_hui_edittext_vertical_divide_visible, true);
        // Null when the attribute is missing; setRightDrawable then hides the icon.
        mRightDrawable = typedArray.getDrawable(R.styleable.HuiSelectEditText_hui_edittext_right_ic);
        typedArray.recycle();
    }

    @Override
    protected void initView() {
        mLeftTextView = findViewById(R.id.hui_select_left_label);
        mDivideView = findViewById(R.id.hui_select_divide_line);
        mRightImageView = findViewById(R.id.hui_select_right_ic);

        // Sets the icon's visibility from the attribute; setEditTextStyle later reads that
        // visibility to choose the field's right padding.
        setRightDrawable(mRightDrawable);

        mLeftTextView.setText(mLeftTextString);
        mLeftTextView.setTextColor(mLeftTextColor);
        // Without label text, no gap is added before the label's trailing drawable, so a drawable
        // shown alone is not pushed right.
        mLeftTextView.setCompoundDrawablePadding(TextUtils.isEmpty(mLeftTextString) ? 0 : getResources().getDimensionPixelSize(R.dimen.hui_exittext_8dp));
        // Only the left padding is replaced, with the default horizontal padding.
        mLeftTextView.setPadding(getDefaultPaddingLeftRight(), mLeftTextView.getPaddingTop(),
                mLeftTextView.getPaddingRight(), mLeftTextView.getPaddingBottom());

        // A non-negative attribute fixes the width, and the WRAP_CONTENT default falls to the
        // 120dp cap. Example: an attribute of 80dp gives a label exactly 80dp wide; with no
        // attribute the label wraps its text, up to 120dp.
        if (mLeftButtonWidth >= 0) {
            mLeftTextView.setWidth(mLeftButtonWidth);
        } else {
            // 左侧按钮默认最宽120dp
            mLeftTextView.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, getResources().getDisplayMetrics()));
        }

        mDivideView.setBackgroundColor(mDivideColor);
        mDivideView.setVisibility(mDivideVisible ? VISIBLE : GONE);
    }

    @Override
    protected void setEditTextStyle() {
        // With the icon hidden, the field needs the default right padding of its own; with the
        // icon visible, the icon provides the gap, so the padding is 0.
        int rightPadding = mRightImageView.getVisibility() != VISIBLE ? getDefaultPaddingLeftRight() : 0;
        mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(),
                rightPadding, mEditText.getPaddingBottom());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
        // The field anchors to the divider when the divider shows and to the label otherwise;
        // addRule replaces any earlier RIGHT_OF rule. The anchor and padding are set only here, so
        // later setDivideVisible or setRightDrawable calls change visibility but not these.
        if (mDivideView.getVisibility() != VISIBLE) {
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_left_label);
        } else {
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_divide_line);
        }
        // Setting the params again makes the changed rule take effect in the next layout.
        mEditText.setLayoutParams(lp);
    }

    @Override
    protected void setLeftDrawable() {
        // The base class's state drawable is placed to the right of the label text at its
        // intrinsic size.
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mLeftStateDrawable, null);
    }

    /**
     * 设置左侧文本
     *
     * @param leftTextString 文本字符串
     */
    public void setLeftTextString(String leftTextString) {
        mLeftTextString = leftTextString;
        mLeftTextView.setText(leftTextString);
    }

    /**
     * 设置左侧文本颜色
     *
     * @param leftTextColor 颜色值
     */
    public void setLeftTextColor(@ColorInt int leftTextColor) {
        mLeftTextColor = leftTextColor;
        mLeftTextView.setTextColor(leftTextColor);
    }

    /**
     * 设置分割线颜色
     *
     * @param divideColor 颜色值
     */
    public void setDivideColor(@ColorInt int divideColor) {
        mDivideColor = divideColor;
        mDivideView.setBackgroundColor(divideColor);
    }

    /**
     * 设置分割线显隐藏
     *
     * @param visible 显隐藏状态
     */
    public void setDivideVisible(boolean visible) {
        mDivideVisible = visible;
        mDivideView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置右侧按钮资源
     *
     * @param rightDrawable 右侧按钮资源
     */
    public void setRightDrawable(Drawable rightDrawable) {
        mRightDrawable = rightDrawable;
        mRightImageView.setImageDrawable(rightDrawable);
        // A null drawable hides the icon with GONE, so it takes no space.
        mRightImageView.setVisibility(rightDrawable == null ? GONE : VISIBLE);
    }

    /**
     * 右侧按钮点击事件
     *
     * @param onClickListener 按钮点击监听
     */
    public void setOnRightBtnOnClickListener(OnClickListener onClickListener) {
        mRightImageView.setOnClickListener(onClickListener);
    }

    /**
     * 左侧按钮点击事件
     *
     * @param onClickListener 按钮点击监听
     */
    public void setOnLeftBtnOnClickListener(OnClickListener onClickListener) {
        mLeftTextView.setOnClickListener(onClickListener);
    }
}
