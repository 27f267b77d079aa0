/*
 * Builds a fixed-height title bar from a left view, a centred title and two right-hand views, all
 * TextViews that can show text or a leading drawable. Construction reads every text, drawable,
 * colour, size, visibility flag and padding from XML attributes into fields, then inflates the
 * layout and applies those fields to the children, so loadAttributeSet must run before initView.
 * The second right view is anchored either to the right edge or to the left of the first right
 * view, depending on whether the first one is gone. The title narrows while the second right view
 * is visible. Public setters change one view at a time, and position 0 addresses the first right
 * view while 1 addresses the second.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.HuiSDKUtils;
import hik.common.isms.basic.utils.ISMSUtils;

/**
 * <pre>
 *     desc   : 公共标题栏
 * </pre>
 */
public class IsmsCommonTitleBar extends RelativeLayout {
    /**
     * Child views found in initView; every public setter relies on the layout having been inflated
     * by the constructor.
     */
    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private TextView mRight1TextView;
    private TextView mRight2TextView;
    /**
     * Leading drawables. The left one falls back to a default arrow when its attribute is missing,
     * and the right ones may stay null.
     */
    private Drawable mLeftTextImg;
    private Drawable mRight1TextImg;
    private Drawable mRight2TextImg;
    private String mLeftTextStr;
    private String mTitleTextStr;
    private String mRight1TextStr;
    private String mRight2TextStr;
    @ColorInt
    private int mLeftTextColor;
    @ColorInt
    private int mTitleTextColor;
    private int mRight1TextColor;
    private int mRight2TextColor;
    private float mLeftTextSize;
    private float mTitleTextSize;
    private float mRight1TextSize;
    private float mRight2TextSize;
    /**
     * Starting visibility from XML: the left and first right views default to shown, and the
     * second right view to hidden.
     */
    private boolean mLeftTextViewVisible;
    private boolean mRight1TextViewVisible;
    private boolean mRight2TextViewVisible;
    /**
     * Pixel margins applied to the left view and to whichever right view sits at the right edge.
     */
    private int mPaddingLeft;
    private int mPaddingRight;

    public IsmsCommonTitleBar(Context context) {
        this(context, null);
    }

    public IsmsCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        loadAttributeSet(attrs);
        initView();
    }

    private void loadAttributeSet(AttributeSet attrs) {
        // With a null attrs, as passed by the one-argument constructor, every value below takes
        // its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IsmsCommonTitleBar);

        mLeftTextStr = typedArray.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text);
        mLeftTextImg = typedArray.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_img);
        mLeftTextColor = typedArray.getColor(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text_color, ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
        // Sizes are read as plain floats and later passed to setTextSize(float), which treats them
        // as scaled pixels. The defaults come from HuiSDKUtils.
        mLeftTextSize = typedArray.getFloat(
                R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_text_size,
                HuiSDKUtils.getMajorTextSize());
        mLeftTextViewVisible = typedArray.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_left_visible, true);

        mTitleTextStr = typedArray.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text);
        mTitleTextColor = typedArray.getColor(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text_color, ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
        mTitleTextSize = typedArray.getFloat(
                R.styleable.IsmsCommonTitleBar_isms_common_titlebar_title_text_size,
                HuiSDKUtils.getImportantInfoTitleSize());

        mRight1TextStr = typedArray.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text);
        mRight1TextImg = typedArray.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_img);
        mRight1TextColor = typedArray.getColor(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text_color, ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
        mRight1TextSize = typedArray.getFloat(
                R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_text_size,
                HuiSDKUtils.getMajorTextSize());
        mRight1TextViewVisible = typedArray.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right1_visible, true);

        mRight2TextStr = typedArray.getString(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text);
        mRight2TextImg = typedArray.getDrawable(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_img);
        mRight2TextColor = typedArray.getColor(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text_color, ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_text));
        mRight2TextSize = typedArray.getFloat(
                R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_text_size,
                HuiSDKUtils.getMajorTextSize());
        mRight2TextViewVisible = typedArray.getBoolean(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_right2_visible, false);

        // The default right padding is the shared margin minus 6dp converted to pixels, truncated
        // to int. For example, a 16px margin at density 2 gives 16 - 12 = 4px.
        int paddingRightDefault = (int) (HuiSDKUtils.getMarginDimension() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        mPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_padding_left, 0);
        mPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.IsmsCommonTitleBar_isms_common_titlebar_padding_right,
                paddingRightDefault);

        // Recycling here is allowed because every value has already been copied into fields and
        // nothing below reads the array.
        typedArray.recycle();
        if (mLeftTextImg == null) {
            mLeftTextImg = ContextCompat.getDrawable(getContext(), R.drawable.isms_ic_arrow_lg_left_w_white_24);
        }
        // setDrawableBounds skips null, so right views without a drawable need no check here.
        setDrawableBounds(mLeftTextImg);
        setDrawableBounds(mRight1TextImg);
        setDrawableBounds(mRight2TextImg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is always 44dp in pixels, whatever the parent asks for, while the
        // width is taken from the spec. The children were already measured by the super call
        // against the original spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
    }

    private void initView() {
        // The background colour is set in code after the super constructor has run, so it replaces
        // any background given in XML.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_bg));
        LayoutInflater.from(getContext()).inflate(R.layout.isms_layout_view_title_bar, this);

        mLeftTextView = findViewById(R.id.isms_common_titlebar_left_tv);
        mLeftTextView.setText(mLeftTextStr);
        mLeftTextView.setTextSize(mLeftTextSize);
        mLeftTextView.setTextColor(mLeftTextColor);
        mLeftTextView.setVisibility(mLeftTextViewVisible ? VISIBLE : GONE);
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftTextImg, null, null, null);
        // The left padding is applied as a left margin on the left view, not as padding on the
        // bar.
        setLeftMargin(mLeftTextView, mPaddingLeft);

        mTitleTextView = findViewById(R.id.isms_common_titlebar_title_tv);
        mTitleTextView.setText(mTitleTextStr);
        mTitleTextView.setTextSize(mTitleTextSize);
        mTitleTextView.setTextColor(mTitleTextColor);
        /*
          如果右边第二个textView不显示，将中间title选项加宽
         */
        LayoutParams titleLayoutParams = (LayoutParams) mTitleTextView.getLayoutParams();
        if (mRight2TextViewVisible) {
            titleLayoutParams.width = ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_180dp);
        } else {
            titleLayoutParams.width = ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_240dp);
        }
        mTitleTextView.setLayoutParams(titleLayoutParams);

        mRight1TextView = findViewById(R.id.isms_common_titlebar_right1_tv);
        mRight1TextView.setText(mRight1TextStr);
        mRight1TextView.setTextSize(mRight1TextSize);
        mRight1TextView.setTextColor(mRight1TextColor);
        mRight1TextView.setCompoundDrawablesWithIntrinsicBounds(mRight1TextImg, null, null, null);
        mRight1TextView.setVisibility(mRight1TextViewVisible ? VISIBLE : GONE);
        setRightMargin(mRight1TextView, mPaddingRight);

        mRight2TextView = findViewById(R.id.isms_common_titlebar_right2_tv);
        mRight2TextView.setText(mRight2TextStr);
        mRight2TextView.setTextSize(mRight2TextSize);
        mRight2TextView.setTextColor(mRight2TextColor);
        mRight2TextView.setCompoundDrawablesWithIntrinsicBounds(mRight2TextImg, null, null, null);
        mRight2TextView.setVisibility(mRight2TextViewVisible ? VISIBLE : GONE);
        // Must come after the first right view's visibility is set, because the anchor choice
        // reads it.
        setRight2TextViewLayoutParam();
    }

    /**
     * Picks the second right view's anchor from the first right view's current visibility. If the
     * first is gone, LEFT_OF is cleared by passing 0 and the view aligns to the parent's right
     * edge with the right padding as its margin. Otherwise the edge rule is cleared and the view
     * sits directly left of the first, with no margin. Both rules are written every time, so an
     * earlier anchor does not linger.
     */
    private void setRight2TextViewLayoutParam() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mRight2TextView.getLayoutParams();
        if (mRight1TextView.getVisibility() == GONE) {
            setRightMargin(mRight2TextView, mPaddingRight);
            layoutParams.addRule(LEFT_OF, 0);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            setRightMargin(mRight2TextView, 0);
            layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(LEFT_OF, R.id.isms_common_titlebar_right1_tv);
        }
        mRight2TextView.setLayoutParams(layoutParams);
    }

    /**
     * Writes the margin into the existing RelativeLayout params and reassigns them so a new layout
     * pass happens. The cast requires the view's parent to be a RelativeLayout.
     */
    private void setRightMargin(TextView textView, int margin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.rightMargin = margin;
        textView.setLayoutParams(layoutParams);
    }

    private void setLeftMargin(TextView textView, int margin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = margin;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 设置左侧视图文本
     *
     * @param str 文本
     */
    public void setLeftTextStr(String str) {
        // Text and the left drawable are exclusive: setting text removes the drawable from the
        // view, although mLeftTextImg still holds the last one.
        mLeftTextStr = str;
        mLeftTextView.setText(mLeftTextStr);
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * 设置左侧文本视图是否显示
     *
     * @param visible 是否显示
     */
    public void setLeftTextViewVisible(boolean visible) {
        mLeftTextViewVisible = visible;
        mLeftTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置左侧视图图片
     *
     * @param resid 图片资源
     */
    public void setLeftTextImg(@DrawableRes int resid) {
        // This is the reverse of setLeftTextStr: the view shows only the new drawable and its text
        // is cleared, while mLeftTextStr keeps its old value.
        mLeftTextImg = ContextCompat.getDrawable(getContext(), resid);
        mLeftTextView.setText("");
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftTextImg, null, null, null);
    }

    /**
     * 设置左侧文本颜色
     *
     * @param color 颜色
     */
    public void setLeftTextColor(@ColorInt int color) {
        mLeftTextColor = color;
        mLeftTextView.setTextColor(mLeftTextColor);
    }

    /**
     * 设置左侧文本视图字号
     *
     * @param textSize 字号
     */
    public void setLeftTextSize(float textSize) {
        mLeftTextSize = textSize;
        mLeftTextView.setTextSize(mLeftTextSize);
    }

    /**
     * 获取左侧文本视图
     */
    public TextView getLeftView() {
        return mLeftTextView;
    }

    /**
     * 获取中间文本视图
     */
    public TextView getCenterView() {
        return mTitleTextView;
    }

    /**
     * 获取右侧指定文本视图
     */
    public TextView getRightView(int position) {
        // Any position other than 0, including negatives, returns the second right view.
        return position == 0 ? mRight1TextView : mRight2TextView;
    }

    /**
     * 设置标题文本
     *
     * @param str 文本
     */
    public void setTitleTextStr(String str) {
        mTitleTextStr = str;
        mTitleTextView.setText(mTitleTextStr);
    }

    /**
     * 设置标题文本颜色
     *
     * @param color 颜色
     */
    public void setTitleTextColor(@ColorInt int color) {
        mTitleTextColor = color;
        mTitleTextView.setTextColor(mTitleTextColor);
    }

    /**
     * 设置标题文本视图字号
     *
     * @param textSize 字号
     */
    public void setTitleTextSize(float textSize) {
        mTitleTextSize = textSize;
        mTitleTextView.setTextSize(mTitleTextSize);
    }

    /**
     * 设置右侧指定位置的文本或图片，不管之前是否设置文本和图片，这里显示文本和图片只能二选一
     *
     * @param content  文本、图片资源ID或Drawable
     * @param position 位置
     */
    public void setRightViewContent(Object content, int position) {
        // Positions other than 0 and 1 are ignored.
        if (position == 0) {
            setRightViewContent(mRight1TextView, content);
        } else if (position == 1) {
            setRightViewContent(mRight2TextView, content);
        }
    }


    /**
     * 可以按照position 依次设置右侧view的文本和图片，不管之前是否设置文本和图片，这里显示文本和图片只能二选一
     *
     * @param contents 资源文件或字符串
     */
    public void setRightViewContents(Object... contents) {
        // contents[0] goes to the first right view and contents[1] to the second. Further elements
        // are ignored, and a single element leaves the second view unchanged.
        if (contents == null || contents.length == 0) {
            return;
        }
        setRightViewContent(mRight1TextView, contents[0]);

        if (contents.length < 2) {
            return;
        }
        setRightViewContent(mRight2TextView, contents[1]);
    }

    /**
     * 设置右侧TextView
     */
    private void setRightViewContent(TextView textView, Object content) {
        // Text and drawable are both cleared first, so the view ends up showing only the new
        // content. A null or an unsupported type leaves it blank, and an Integer is treated as a
        // drawable resource id, not a string id.
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (content instanceof String) {
            textView.setText((String) content);
        } else if (content instanceof Integer) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), (int) content);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (content instanceof Drawable) {
            textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) content, null, null, null);
        }
    }

    /**
     * 设置右侧文本颜色
     *
     * @param colors 颜色
     */
    public void setRightViewTextColor(@ColorInt int... colors) {
        // This follows the same positional rule as setRightViewContents: the first colour goes to
        // the first right view, the second to the second, and the rest are ignored.
        if (colors == null || colors.length == 0) {
            return;
        }
        mRight1TextView.setTextColor(colors[0]);
        if (colors.length < 2) {
            return;
        }
        mRight2TextView.setTextColor(colors[1]);
    }

    /**
     * 按照右侧 视图的postion 依次设置视图字号
     *
     * @param textSizes 字号
     */
    public void setRightViewTextSize(float... textSizes) {
        if (textSizes == null || textSizes.length == 0) {
            return;
        }
        mRight1TextView.setTextSize(textSizes[0]);
        if (textSizes.length < 2) {
            return;
        }
        mRight2TextView.setTextSize(textSizes[1]);
    }

    /**
     * 设置第几个右侧文本具体可见
     *
     * @param visible  是否显示
     * @param position 位置
     */
    public void setRightTextViewVisible(boolean visible, int position) {
        // Changing the first right view re-anchors the second through
        // setRight2TextViewLayoutParam, and changing the second resizes the title. Other positions
        // do nothing.
        if (position == 0) {
            mRight1TextView.setVisibility(visible ? VISIBLE : GONE);
            setRight2TextViewLayoutParam();
        } else {
            if (position == 1) {
                mRight2TextView.setVisibility(visible ? VISIBLE : GONE);
                setTitleWidth(visible);
            }
        }
    }

    /**
     * 分别设置右侧两个视图是否具体可见
     *
     * @param visible 右侧视图是否显示
     */
    public void setRightTextViewVisible(boolean... visible) {
        if (visible == null || visible.length == 0) {
            return;
        }
        // The first flag is applied and the second view re-anchored before the length check, so a
        // single flag still updates the anchor.
        mRight1TextViewVisible = visible[0];
        mRight1TextView.setVisibility(visible[0] ? VISIBLE : GONE);
        setRight2TextViewLayoutParam();

        if (visible.length < 2) {
            return;
        }
        mRight2TextViewVisible = visible[1];
        mRight2TextView.setVisibility(visible[1] ? VISIBLE : GONE);
        setTitleWidth(visible[1]);
    }

    /**
     * The title is narrower while the second right view shows, so that the two don't overlap.
     */
    private void setTitleWidth(boolean right2Visible) {
        LayoutParams titleLayoutParams = (LayoutParams) mTitleTextView.getLayoutParams();
        titleLayoutParams.width = ISMSUtils.getDimensionPixelSize(right2Visible ? R.dimen.isms_size_180dp : R.dimen.isms_size_240dp);
        mTitleTextView.setLayoutParams(titleLayoutParams);
    }

    /**
     * 设置右侧指定视图的点击事件
     *
     * @param onClickListener 点击监听器
     * @param postion         指定右侧视图的位置
     */
    public void setRightViewOnClickListener(OnClickListener onClickListener, int postion) {
        // Positions other than 0 and 1 are ignored.
        if (postion == 0) {
            mRight1TextView.setOnClickListener(onClickListener);
        } else if (postion == 1) {
            mRight2TextView.setOnClickListener(onClickListener);
        }
    }


    /**
     * 设置右侧内容的点击事件
     *
     * @param onClickListeners 点击监听器
     */
    public void setRightViewOnClickListener(OnClickListener... onClickListeners) {
        if (onClickListeners == null || onClickListeners.length == 0) {
            return;
        }
        mRight1TextView.setOnClickListener(onClickListeners[0]);

        if (onClickListeners.length < 2) {
            return;
        }
        mRight2TextView.setOnClickListener(onClickListeners[1]);
    }

    /**
     * 设置左侧视图的点击事件
     *
     * @param onClickListener 点击监听器
     */
    public void setLeftViewOnClickListener(OnClickListener onClickListener) {
        mLeftTextView.setOnClickListener(onClickListener);
    }

    private void setDrawableBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Gives the drawable its intrinsic size as bounds. Null is skipped so that optional right
        // drawables can be passed without a check.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
}
