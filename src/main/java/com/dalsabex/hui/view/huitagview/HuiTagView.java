/*
 * Draws a text tag whose background, text colour and optional icon follow a style code, and whose
 * height, padding and text size follow a size code. The two-argument constructor reads the style,
 * corner, size and delete flags from XML attributes, applies the style and installs the click
 * handler. setLabelStyle sends a style code to setLaybelCorner, which builds a new
 * GradientDrawable and may call setDrawble to add an icon. A click toggles selectedState, tells
 * the listener, and hides the tag when it is deletable. onMeasure overrides the measured height
 * for size codes 0, 1 and 2.
 */
package com.dalsabex.hui.view.huitagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalsabex.hui.view.huitagview.utils.HuiTagViewUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

public class HuiTagView extends AppCompatTextView {
    private String TAG = HuiTagView.class.getSimpleName();
    /**
     * Style codes read from the laybel_style attribute and passed to setLabelStyle.
     */
    public static final int laybelStyleNormal = 0;
    public static final int laybelStyleGray = 1;
    public static final int laybelStyleMulticolor = 2;
    public static final int laybelStyleEmphasize = 3;
    public static final int laybelStyleSimple = 4;
    public static final int laybelStyleCompoundDrawable = 5;

    /**
     * deleteable chooses the icon side and hide-on-click; round and heightType keep the
     * attribute's -1 when the attribute is absent.
     */
    private boolean deleteable;
    private boolean selectedState;
    private int laybelStyle;
    private int round;
    private int heightType;

    /**
     * Neither this constructor nor the three-argument one applies a style or click handler. Their
     * round and heightType stay at 0, so they get 2dp corners and a forced 20dp height.
     */
    public HuiTagView(Context context) {
        super(context);
    }

    public HuiTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLaybel);
        // A tag is deletable unless the XML says otherwise.
        deleteable = typedArray.getBoolean(R.styleable.CustomLaybel_deleteable, true);
        laybelStyle = typedArray.getInt(R.styleable.CustomLaybel_laybel_style, laybelStyleNormal);
        // With the default -1, setLaybelCorner takes its non-zero branch and gives 32dp corners.
        round = typedArray.getInt(R.styleable.CustomLaybel_round, -1);
        heightType = typedArray.getInt(R.styleable.CustomLaybel_height_type, -1);
        // The style is applied after all four attributes are read, because setLaybelCorner reads
        // round and deleteable.
        setLabelStyle(laybelStyle);
        typedArray.recycle();
        init();
    }

    public HuiTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener check, so it toggles even when no listener is
                // set.
                selectedState = !selectedState;

                if (onSelectListener == null) {
                    return;
                }
                onSelectListener.onSelectListener((HuiTagView) v, selectedState);
                if (deleteable) {
                    // INVISIBLE hides the tag but keeps its space in the layout.
                    setVisibility(View.INVISIBLE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化为默认状态
     */
    public void setNormalState() {
        // These three presets repaint the tag only. They change neither the laybelStyle field,
        // which setDrawble checks, nor selectedState.
        setLabelStyle(HuiTagView.laybelStyleNormal);
    }

    /**
     * 初始化为轻度选中状态
     */
    public void setLightSelectedState() {
        setLabelStyle(HuiTagView.laybelStyleMulticolor);
    }

    /**
     * 初始化为重度选中状态
     */
    public void setHeavySelectedState() {
        setLabelStyle(HuiTagView.laybelStyleEmphasize);
    }

    /**
     * Every known code goes to setLaybelCorner unchanged; an unknown code leaves the current
     * background as it is.
     */
    private void setLabelStyle(int labelStyle) {
        switch (labelStyle) {
            case laybelStyleNormal:
                setLaybelCorner(laybelStyleNormal);
                break;

            case laybelStyleGray:
                setLaybelCorner(laybelStyleGray);
                break;

            case laybelStyleMulticolor:
                setLaybelCorner(laybelStyleMulticolor);
                break;

            case laybelStyleEmphasize:
                setLaybelCorner(laybelStyleEmphasize);
                break;
            case laybelStyleSimple:
                setLaybelCorner(laybelStyleSimple);
                break;

            case laybelStyleCompoundDrawable:
                setLaybelCorner(laybelStyleCompoundDrawable);
                break;
            default:
                break;
        }
    }

    public void setDrawble(Drawable drawble) {
        // Uses the style stored from the attributes, not the style last painted, so only tags
        // declared simple or compound-drawable accept an icon.
        if (laybelStyle != laybelStyleSimple && laybelStyle != laybelStyleCompoundDrawable) {
            return;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to a
        // 16dp square first.
        drawble.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.drawble_16dp),
                getResources().getDimensionPixelSize(R.dimen.drawble_16dp));
        setClickable(true);
        // 垂直居中
        setGravity(Gravity.CENTER_VERTICAL);
        // 设置图片和文字之间的间距
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp));
        // 可删除时把图标放到文字右边，否则放到左边
        if (deleteable) {
            setCompoundDrawables(null, null, drawble, null);
            // When setLaybelCorner made this call, its setBackground replaces this flat colour
            // afterwards. A direct call leaves the flat colour in place of the gradient.
            setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9()));
        } else {
            setCompoundDrawables(drawble, null, null, null);
        }
    }

    private int getLaybelStyle() {
        return laybelStyle;
    }

    private void setLaybelCorner(int laybelStyle) {
        // A new drawable each time, so no stroke or fill from an earlier style carries over.
        GradientDrawable gradientDrawable = new GradientDrawable();
        switch (laybelStyle) {
            case laybelStyleNormal:
                // Normal gets a neutral6 outline and no fill colour.
                gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp)
                        , Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral6()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
            case laybelStyleGray:
                gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp)
                        , Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral6()));
                gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
            case laybelStyleMulticolor:
                String brand = HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand();
                gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp), Color.parseColor(brand));
                // The fill is the brand colour made translucent with percentage 8, under a full
                // brand stroke.
                String appendTransARGB = HuiTagViewUtils.percentToARGB(8, brand, brand);
                gradientDrawable.setColor(Color.parseColor(appendTransARGB));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
                break;
            case laybelStyleEmphasize: {
                gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
                break;
            }

            case laybelStyleSimple:
                // The simple style only adds a dot icon; its drawable gets no stroke or fill.
                setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdot));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                break;

            case laybelStyleCompoundDrawable:
                // A deletable tag gets a delete icon on the right with a grey outline and fill,
                // and a non-deletable one gets a camera icon on the left with no outline.
                if (deleteable) {
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdelete));
                    gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                            Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral6()));
                    gradientDrawable.setColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9()));
                } else {
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagcamera));
                }
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                break;

            default:
                break;
        }
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));

        Log.d(TAG, "setLaybelCorner: " + round);
        // This replaces the 2dp radius set just above unless round is 0, so any other value, the
        // default -1 included, gives 32dp corners.
        if (round == 0) {
            gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        } else {
            gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_32dp));
        }

        setBackground(gradientDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size codes 0, 1 and 2 replace the measured height with 20, 24 or 32dp and keep the
        // measured width. They also set horizontal padding of 4, 8 or 12dp and text of 10, 12 or
        // 14sp; any other code keeps the normal measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightType == 0) {
            setMeasuredDimension(getMeasuredWidth(), getResources()
                    .getDimensionPixelSize(R.dimen.height_20dp));

            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0);
            // setTextSize(float) expects sp, so the pixel dimension is turned back into sp before
            // it is passed on.
            setTextSize(HuiTagViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.text_size_10sp)));
        } else if (heightType == 1) {
            setMeasuredDimension(getMeasuredWidth(), getResources()
                    .getDimensionPixelSize(R.dimen.height_24dp));

            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0);
            setTextSize(HuiTagViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.text_size_12sp)));
        } else if (heightType == 2) {
            setMeasuredDimension(getMeasuredWidth(), getResources()
                    .getDimensionPixelSize(R.dimen.height_32dp));

            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0);
            setTextSize(HuiTagViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.text_size_14sp)));
        }
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    /**
     * Only stores the flag; it changes no colours and calls no listener.
     */
    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        /**
         * Receives the tag and its state after the toggle.
         */
        void onSelectListener(HuiTagView huiTagView, boolean selectedState);
    }
}
