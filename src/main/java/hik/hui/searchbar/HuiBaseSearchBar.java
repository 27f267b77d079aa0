/*
 * A composite search bar that inflates a fixed layout into this RelativeLayout, reads styled XML
 * attributes into fields, and then pushes those fields onto its child views: left label, divider,
 * input field, center text, right icon and right text. The bar listens to its own EditText for
 * text, focus and touch events. It shows a clear icon only while the field has focus and holds
 * text, and it empties the field when a tap lands on that icon. It then forwards text and focus
 * events to a single caller-supplied TextWatcher or focus listener. Construction runs in a fixed
 * order (inflate, read attributes, apply the background, wire the views) because each step reads
 * what the previous one set. A type value of 0 shows the editable field; any other value hides it
 * and shows a center text carrying the hint and the left icon.
 */
package hik.hui.searchbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.edittext.ActionModeCallbackInterceptor;

/**
 * The bar registers itself as the TextWatcher, focus listener and touch listener of its own
 * EditText, so the three callbacks below always receive that field's events.
 */
public class HuiBaseSearchBar extends RelativeLayout implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * mClearDrawable is never null after construction, because loadAttributeSet falls back to a
     * bundled icon when the attribute is absent.
     */
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private Drawable mClearDrawable;
    /**
     * When present, mBackgroundDrawable takes precedence over mBackgroundColor in setDefaultStyle.
     */
    private Drawable mBackgroundDrawable;

    private TextView mLeftTextView;
    private TextView mRightTextView;
    private EditText mEditText;
    private ImageView mRightImageView;
    private RelativeLayout mInputLayout;

    private int mBackgroundColor;

    private int mInputBackgroundColor;
    private @ColorInt
    int mLeftTextColor;
    private @ColorInt
    int mInputTextColor;
    private @ColorInt
    int mHintTextColor;
    private @ColorInt
    int mRightTextColor;

    /**
     * This is a single slot: addTextChangeListener replaces any earlier watcher rather than adding
     * a second one.
     */
    private TextWatcher mTextWatcher;

    //control clear
    private boolean mClearDrawableVisible;
    /**
     * Called after the bar has updated mHasFocus and the clear icon, so the caller sees the icon
     * state already settled.
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Holds the last focus state reported by onFocusChange. The text callback and the clear-icon
     * setters use it to decide whether the icon may show.
     */
    private boolean mHasFocus;

    /**
     * Records the ACTION_DOWN position in the EditText's coordinates, so that ACTION_UP can tell a
     * tap from a drag.
     */
    private float downX = 0;
    private float downY = 0;
    //const
    private static final int MAX_DIS_FOR_CLICK = 50;
    //divide line
    private TextView mCenterTextView;
    private View mDivideLineView;
    private @ColorInt
    int mDivideColor;
    /**
     * The divider becomes visible only when this flag is set, the type is 0 and the left label is
     * visible.
     */
    private boolean mDivideVisible;
    //0 normal 1 center view click focus
    private int mSearchBarType;
    private String mLeftTextString;
    private String mRightTextString;
    private String mInputTextString;
    private String mHintTextString;

    /**
     * The default is -1, which means no length filter is installed.
     */
    private int mInputMaxLength;
    /**
     * A value of 0 leaves the EditText's own IME options and single-line setting untouched.
     */
    private int mInputImeOptions;

    /**
     * Both constructors go through init, so a bar created in code or from XML is built the same
     * way.
     */
    public HuiBaseSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HuiBaseSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The order matters: loadAttributeSet must fill the fields before setDefaultStyle and initView
     * read them, and the layout must be inflated before initView looks up the children.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.hui_base_searchbar_layout, this, true);
        loadAttributeSet(context, attrs);
        setDefaultStyle();
        initView();
    }

    /**
     * Assigns full-width, wrap-height params to the bar itself, then applies either the drawable
     * background or the plain color.
     */
    private void setDefaultStyle() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        if (mBackgroundDrawable == null) {
            setBackgroundColor(mBackgroundColor);
        } else {
            setBackground(mBackgroundDrawable);
        }

    }

    /**
     * Every color attribute has a library color as its fallback, so the color fields always hold a
     * usable value. The drawable and string fields stay null when their attributes are missing.
     */
    private void loadAttributeSet(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HuiBaseSearchBar);
        mBackgroundDrawable = a.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_bg);
        mBackgroundColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_bg_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_100));
        mInputBackgroundColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_input_bg_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        mLeftDrawable = a.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_left_ic);
        mLeftTextString = a.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_left_text);
        mLeftTextColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_left_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mDivideColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_divide_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_12));
        mDivideVisible = a.getBoolean(R.styleable.HuiBaseSearchBar_hui_searchbar_divide_visible, false);
        mRightDrawable = a.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_right_ic);
        mRightTextString = a.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_right_text);
        mRightTextColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_right_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        mInputTextString = a.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_input_text);
        mInputTextColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_input_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mHintTextString = a.getString(R.styleable.HuiBaseSearchBar_hui_searchbar_hint_text);
        mHintTextColor = a.getColor(R.styleable.HuiBaseSearchBar_hui_searchbar_hint_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_20));
        mClearDrawable = a.getDrawable(R.styleable.HuiBaseSearchBar_hui_searchbar_clear_ic);
        mClearDrawableVisible = a.getBoolean(R.styleable.HuiBaseSearchBar_hui_searchbar_clear_visible, true);
        mSearchBarType = a.getInt(R.styleable.HuiBaseSearchBar_hui_searchbar_type, 0);
        mInputMaxLength = a.getInt(R.styleable.HuiBaseSearchBar_hui_searchbar_input_maxLength, -1);
        mInputImeOptions = a.getInt(R.styleable.HuiBaseSearchBar_android_imeOptions, 0);

        // Recycled right after the last read; the TypedArray must not be touched after this point.
        a.recycle();

        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.hui_searchbar_ic_empty_grey_24);
        }

    }

    /**
     * Bounds are set first because EditText.setCompoundDrawables, used for the clear icon, draws
     * with the drawable's own bounds. Later steps depend on earlier ones: the divider checks the
     * left label's visibility, the input alignment checks the divider's visibility, and the input
     * margins check the right text's visibility.
     */
    private void initView() {
        setDrawableBounds(mBackgroundDrawable);
        setDrawableBounds(mLeftDrawable);
        setDrawableBounds(mRightDrawable);
        setDrawableBounds(mClearDrawable);

        mInputLayout = findViewById(R.id.hui_searchbar_edittext_layout);
        mLeftTextView = findViewById(R.id.hui_searchbar_left_label);
        mDivideLineView = findViewById(R.id.hui_searchbar_divide_line);
        mRightTextView = findViewById(R.id.hui_searchbar_right_text);
        mCenterTextView = findViewById(R.id.hui_searchbar_center_text);
        mEditText = findViewById(R.id.hui_searchbar_edittext);
        mRightImageView = findViewById(R.id.hui_searchbar_right_ic);

        mLeftTextView.setTextColor(mLeftTextColor);
        setLeftText(mLeftTextString);
        setLeftDrawable(mLeftDrawable);
        setLeftTextViewStyle();

        setDivideVisible(mDivideVisible);
        mDivideLineView.setBackgroundColor(mDivideColor);

        setRightTextViewStyle();
        // With type 0 the center text is hidden; any other type shows it in place of the editable
        // field.
        mCenterTextView.setVisibility(mSearchBarType == 0 ? GONE : VISIBLE);
        mCenterTextView.setText(mHintTextString);
        mCenterTextView.setTextColor(mHintTextColor);
        //这里直接将左侧text的icon移到中间
        mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, null, null, null);

        setInputEditTextStyle();

        setRightDrawable(mRightDrawable);

        setInputLayoutStyle();

    }

    /**
     * The label is visible only for type 0 and only when it has text or an icon. With text it gets
     * a fixed width of 80dp and 8dp of left padding; with just an icon it wraps its content and
     * gets 4dp.
     */
    private void setLeftTextViewStyle() {

        if (mSearchBarType == 0 && (!TextUtils.isEmpty(mLeftTextString) || mLeftDrawable != null)) {
            mLeftTextView.setVisibility(VISIBLE);
        } else {
            mLeftTextView.setVisibility(GONE);
        }
        ViewGroup.LayoutParams layoutParams = mLeftTextView.getLayoutParams();

        if (!TextUtils.isEmpty(mLeftTextString)) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.hui_searchbar_80dp);
            mLeftTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp), mLeftTextView.getPaddingTop()
                    , mLeftTextView.getPaddingRight(), mLeftTextView.getPaddingBottom());
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLeftTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.hui_searchbar_4dp), mLeftTextView.getPaddingTop()
                    , mLeftTextView.getPaddingRight(), mLeftTextView.getPaddingBottom());
        }
        mLeftTextView.setLayoutParams(layoutParams);

    }

    /**
     * The right text's end padding uses the same margin as the input layout. This lets
     * setInputLayoutStyle drop the input's right margin whenever the right text is shown.
     */
    private void setRightTextViewStyle() {
        mRightTextView.setVisibility(TextUtils.isEmpty(mRightTextString) ? GONE : VISIBLE);
        mRightTextView.setText(mRightTextString);
        mRightTextView.setTextColor(mRightTextColor);
        mRightTextView.setPadding(mRightTextView.getPaddingLeft(), mRightTextView.getPaddingTop()
                , getDefaultPaddingLeftRight(), mRightTextView.getPaddingBottom());
    }

    /**
     * Applies the text, hint and colors, the optional length limit and the IME options, then hides
     * the clear icon. The field cannot have focus yet, so the icon would be hidden by the focus
     * rule anyway.
     */
    private void setInputEditTextStyle() {
        //0 normal 1 center view click focus
        mEditText.setVisibility(mSearchBarType == 0 ? VISIBLE : GONE);
        mEditText.setText(mInputTextString);
        mEditText.setHint(mHintTextString);
        mEditText.setTextColor(mInputTextColor);
        mEditText.setHintTextColor(mHintTextColor);

        setInputMaxLength(mInputMaxLength);

        // Only set when nonzero, because setImeOptions also forces the field to a single line.
        if (mInputImeOptions != 0) {
            setImeOptions(mInputImeOptions);
        }
        //clear icon
        setCompoundDrawables(false);
        //align
        LayoutParams layoutParams = (LayoutParams) mEditText.getLayoutParams();
        // The field sits to the right of the divider when the divider is visible, otherwise to the
        // right of the left label. For this reason setDivideVisible must run first.
        if (mDivideLineView.getVisibility() != VISIBLE) {
            layoutParams.addRule(RIGHT_OF, R.id.hui_searchbar_left_label);
        } else {
            layoutParams.addRule(RIGHT_OF, R.id.hui_searchbar_divide_line);
        }
        mEditText.setLayoutParams(layoutParams);
        //listener
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnTouchListener(this);
    }

    /**
     * A negative value is ignored and leaves any existing filter in place. Zero or more replaces
     * the EditText's whole filter array with a single length filter; for example, 20 caps the
     * input at 20 characters.
     */
    public void setInputMaxLength(int mInputMaxLength) {
        if (mInputMaxLength >= 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxLength)});
        }
    }

    /**
     * The left margin always comes from the shared SDK margin. The right margin is that same value
     * only when the right text is gone, because a visible right text already supplies that spacing
     * through its end padding.
     */
    private void setInputLayoutStyle() {
        LayoutParams layoutParams = (LayoutParams) mInputLayout.getLayoutParams();
        layoutParams.leftMargin = getDefaultMarginLeftRight();
        if (mRightTextView.getVisibility() == GONE) {
            layoutParams.rightMargin = getDefaultMarginLeftRight();
        } else {
            layoutParams.rightMargin = 0;
        }
        mInputLayout.setLayoutParams(layoutParams);

        setInputLayoutBackgroundColor(mInputBackgroundColor);
    }

    /**
     * 设定背景倒圆角
     *
     * @param color  背景颜色
     */
    @SuppressLint("ObsoleteSdkInt")
    public void setInputLayoutBackgroundColor(@ColorInt int color) {
        // A new GradientDrawable is built on every call, with a 4dp corner radius converted by
        // screen density; at density 3 that is 12px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(4));
        mInputLayout.setBackground(drawable);

    }

    /**
     * Null is skipped, so optional icons can pass through unchecked.
     */
    private void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * This and getDefaultPaddingLeftRight compute the same value: the SDK margin in dp, converted
     * to px and truncated to an int.
     */
    private int getDefaultMarginLeftRight() {
        return (int) dpToPx(HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
    }

    private int getDefaultPaddingLeftRight() {
        return (int) dpToPx(HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
    }

    /**
     * Shows mClearDrawable in the field's right slot only if requested and clear icons are
     * enabled. The other three compound slots are read back and kept unchanged.
     */
    private void setCompoundDrawables(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        if (!mClearDrawableVisible) {
            rightDrawable = null;
        }

        mEditText.setCompoundDrawables(mEditText.getCompoundDrawables()[0],
                mEditText.getCompoundDrawables()[1],
                rightDrawable,
                mEditText.getCompoundDrawables()[3]);
    }

    /**
     * The clear action fires only for a tap and only while the clear icon is showing. A tap means
     * up and down are within 50px on each axis; the icon is showing when the right compound slot
     * is non-null. The hit zone starts where the text area ends: with a field width of 600 and a
     * total right padding of 80, any up x above 520 and below the bar's width counts. Setting
     * empty text triggers onTextChanged, which hides the icon again.
     */
    private void handleClickEvent(float downX, float downY, float upX, float upY) {

        if (Math.abs(downX - upX) <= MAX_DIS_FOR_CLICK && Math.abs(downY - upY) <= MAX_DIS_FOR_CLICK
                && mEditText.getCompoundDrawables()[2] != null) {
            boolean isInnerWidth = upX > mEditText.getWidth() - mEditText.getTotalPaddingRight()
                    && upX < getWidth();
            if (isInnerWidth) {
                mEditText.setText("");
            }

        }
    }

    /**
     * dip to px
     *
     * @param dpValue value in dip
     * @return value in px
     */
    private float dpToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    /**
     * The icon goes into the label's right slot, so it appears after the label text. Changing it
     * does not recompute the label's visibility; setSearchBarType does that.
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        this.mLeftDrawable = leftDrawable;
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
    }

    public void setLeftTextColor(@ColorInt int leftTextColor) {
        this.mLeftTextColor = leftTextColor;
        this.mLeftTextView.setTextColor(mLeftTextColor);
    }

    public void setLeftText(String leftText) {
        this.mLeftTextString = leftText;
        mLeftTextView.setText(mLeftTextString);
    }

    public void setDivideColor(@ColorInt int divideColor) {
        this.mDivideColor = divideColor;
        this.mDivideLineView.setBackgroundColor(mDivideColor);
    }

    /**
     * This reads the left label's current visibility, so it must be called after that visibility
     * is settled.
     */
    public void setDivideVisible(boolean divideVisible) {
        this.mDivideVisible = divideVisible;
        if (mDivideVisible && mSearchBarType == 0 && mLeftTextView.getVisibility() == VISIBLE) {
            mDivideLineView.setVisibility(VISIBLE);
        } else {
            mDivideLineView.setVisibility(GONE);
        }
    }

    /**
     * The icon view's visibility follows the type, not the drawable. A null drawable leaves it
     * visible but empty, with zero padding; otherwise it gets 8dp of padding on each side.
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.mRightDrawable = rightDrawable;
        mRightImageView.setVisibility(mSearchBarType == 0 ? VISIBLE : GONE);
        mRightImageView.setImageDrawable(rightDrawable);
        if (rightDrawable != null) {
            mRightImageView.setPadding(getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp), 0
                    , getResources().getDimensionPixelSize(R.dimen.hui_searchbar_8dp), 0);
        } else {
            mRightImageView.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Both steps re-run because showing or hiding the right text changes the input layout's right
     * margin.
     */
    public void setRightTextString(String rightTextString) {
        this.mRightTextString = rightTextString;
        setRightTextViewStyle();
        setInputLayoutStyle();
    }

    public void setRightTextColor(int rightTextColor) {
        this.mRightTextColor = rightTextColor;
        mRightTextView.setTextColor(mRightTextColor);
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public void setInputTextString(String mInputTextString) {
        this.mInputTextString = mInputTextString;
        mEditText.setText(mInputTextString);
    }

    public void setInputTextColor(int mInputTextColor) {
        this.mInputTextColor = mInputTextColor;
        mEditText.setTextColor(mInputTextColor);
    }

    public RelativeLayout getInputLayout() {
        return mInputLayout;
    }

    public void setHintTextString(String mHintTextString) {
        this.mHintTextString = mHintTextString;
        mEditText.setHint(mHintTextString);
    }

    public void setHintTextColor(int mHintTextColor) {
        this.mHintTextColor = mHintTextColor;
        mEditText.setHintTextColor(mHintTextColor);
    }

    public void setClearDrawable(Drawable mClearDrawable) {
        this.mClearDrawable = mClearDrawable;
        // The clear icon needs explicit bounds because setCompoundDrawables does not apply
        // intrinsic bounds.
        setDrawableBounds(this.mClearDrawable);
        // The same rule as the text and focus callbacks: focus and text.
        setCompoundDrawables(mHasFocus && mEditText.getText().length() > 0);
    }

    /**
     * Recomputed at once with the same rule as the callbacks, so disabling hides a visible icon
     * immediately.
     */
    public void setClearDrawableVisible(boolean mClearDrawableVisible) {
        this.mClearDrawableVisible = mClearDrawableVisible;
        setCompoundDrawables(mHasFocus && mEditText.getText().length() > 0);
    }

    /**
     * Repeats the visibility rules from initView so the type can change after construction. The
     * click-listener setters below check visibility at call time, so the type should be set before
     * them.
     */
    public void setSearchBarType(int type) {
        this.mSearchBarType = type;
        if (mSearchBarType == 0 && (!TextUtils.isEmpty(mLeftTextString) || mLeftDrawable != null)) {
            mLeftTextView.setVisibility(VISIBLE);
        } else {
            mLeftTextView.setVisibility(GONE);
        }
        mCenterTextView.setVisibility(mSearchBarType == 0 ? GONE : VISIBLE);
        mEditText.setVisibility(mSearchBarType == 0 ? VISIBLE : GONE);
        setDivideVisible(mDivideVisible);
        mRightImageView.setVisibility(mSearchBarType == 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }


    /**
     * Long-click is turned off, and an ActionModeCallbackInterceptor is installed for selection.
     * On API 23 and above, where the insertion callback exists, one is installed for insertion
     * too. Passing false restores long-click and clears both callbacks.
     */
    public void setForbidCopyAndPaste(boolean forbidCopyAndPaste) {
        getEditText().setLongClickable(!forbidCopyAndPaste);
        getEditText().setCustomSelectionActionModeCallback(forbidCopyAndPaste ? new ActionModeCallbackInterceptor() : null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getEditText().setCustomInsertionActionModeCallback(forbidCopyAndPaste ? new ActionModeCallbackInterceptor() : null);
        }
    }

    /**
     * Also forces the field to a single line, which is why initView calls this only for a nonzero
     * attribute.
     */
    public void setImeOptions(int imeOptions) {
        getEditText().setImeOptions(imeOptions);
        getEditText().setSingleLine();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * The clear icon is re-evaluated on every edit, using the stored focus state and the new
     * length.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        setCompoundDrawables(mHasFocus && s.length() > 0);
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }


    /**
     * The focus state is stored before the icon is recomputed, so later text changes use the
     * current value.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.mHasFocus = hasFocus;
        setCompoundDrawables(hasFocus && mEditText.getText().length() > 0);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }

    }

    /**
     * Only DOWN and UP are tracked; a cancelled gesture leaves the old down point until the next
     * DOWN. The return value comes from the bar's own onTouchEvent, and when it is false the
     * EditText still handles the touch itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                handleClickEvent(downX, downY,x,y);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnCustomerFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    /**
     * Takes effect only if the type is exactly 1 at call time. The listener is attached to the
     * whole input layout, not just the center text.
     */
    public void setOnCenterTextClickListener(@Nullable OnClickListener onClickListener) {
        if (mSearchBarType == 1) {
            mInputLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Ignored if the label is hidden when called, so the label text or icon should be set first.
     */
    public void setLeftBtnViewOnClickListener(@Nullable OnClickListener onClickListener) {
        if (mLeftTextView.getVisibility() == VISIBLE) {
            mLeftTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Attached only if the icon view is visible at call time, which depends on type 0 rather than
     * on a drawable being set.
     */
    public void setRightBtnViewOnClickListener(@Nullable OnClickListener onClickListener) {
        if (mRightImageView.getVisibility() == VISIBLE) {
            mRightImageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Ignored unless right text was already set, since the view is gone while its text is empty.
     */
    public void setRightTextOnClickListener(@Nullable OnClickListener onClickListener) {
        if (mRightTextView.getVisibility() == VISIBLE) {
            mRightTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Goes straight to the EditText; IME options set through setImeOptions decide which actions
     * reach it.
     */
    public void setEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        getEditText().setOnEditorActionListener(onEditorActionListener);
    }



}
