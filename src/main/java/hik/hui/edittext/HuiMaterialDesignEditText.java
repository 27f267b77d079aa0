/*
 * Container input with a floating label: while the inner HuiEditText has focus, a TextView above
 * it shows the hint text; otherwise the field shows the hint itself. The base class drives setup
 * through the overridden hooks. getLayoutId picks the layout, initView binds the label, and
 * setEditTextStyle styles the inner field and routes its focus changes here. Height is forced to
 * 64dp, and any touch on the container moves focus into the inner field.
 */
package hik.hui.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.hui.edittext.widget.HuiEditText;

/**
 * @desc: 标准样式输入框
 */

public class HuiMaterialDesignEditText extends HuiCommonEditTextStyle implements View.OnFocusChangeListener {

    /**
     * Material Design样式输入提示文本展示控件
     */
    private TextView mTextView;

    public HuiMaterialDesignEditText(Context context) {
        this(context, null);
    }

    public HuiMaterialDesignEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HuiMaterialDesignEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attr) {
        super.init(context, attr);
        setDefaultStyle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_md_edittext_layout;
    }

    @NonNull
    @Override
    public HuiEditText getEditText() {
        // The first call binds the field from the inflated layout, and later calls reuse it.
        if (mEditText == null) {
            mEditText = findViewById(R.id.hui_md_edittext);
        }
        return mEditText;
    }

    private void setDefaultStyle() {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getDefaultPaddingLeftRight(), 0, getDefaultPaddingLeftRight(), 0);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void initView() {
        mTextView = findViewById(R.id.hui_md_hint_text);
        mTextView.setText(mInputTextHintString);
        mTextView.setTextColor(mInputTextHintColor);
        // The label starts hidden; onFocusChange shows it when focus arrives.
        mTextView.setVisibility(View.GONE);
    }

    @Override
    protected void setEditTextStyle() {
        if (!TextUtils.isEmpty(mInputTextString)) {
            mEditText.setText(mInputTextString);
        }
        mEditText.setBackground(null);
        mEditText.setTextColor(mInputTextColor);
        // Through this registration, focus changes of the inner field reach onFocusChange below.
        mEditText.setOnCustomerFocusChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height constraint and measures exactly 64dp; the width spec passes
        // through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.hui_exittext_64dp), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setInputTextHintColor(int inputTextHintColor) {
        super.setInputTextHintColor(inputTextHintColor);
        // Keeps the floating label in step with the stored hint values; mTextView must already be
        // bound by initView.
        mTextView.setTextColor(inputTextHintColor);
    }

    @Override
    public void setInputTextHintString(String inputTextHintString) {
        super.setInputTextHintString(inputTextHintString);
        mTextView.setText(inputTextHintString);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focus moves to the inner field before normal touch handling, so tapping the padding
        // around it also starts editing.
        mEditText.requestFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 获得焦点展示顶部提示文本
            if (!TextUtils.isEmpty(mInputTextHintString)) {
                mTextView.setVisibility(VISIBLE);
                mEditText.setHint("");
            }
        } else {
            // 失去焦点隐藏顶部提示文本
            mTextView.setVisibility(GONE);
            // Puts back the in-field hint that was cleared when focus arrived.
            mEditText.setHint(mInputTextHintString);
        }
    }
}
