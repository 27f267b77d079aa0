/*
 * Styles an outlined button whose background defaults to white and whose text and border default
 * to the brand colour of HuiCommonSDK's colour object. Each colour setter first checks whether its
 * input equals the brand colour. If it does, the theme's brand, brand-pressed and disable colours
 * fill the three states; otherwise the pressed and disabled colours are derived from the input.
 * The results go to the inherited state setters for background, text and stroke.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * Description ：hui智能控件库-其他功能的按钮控件
 */
public class HUIOtherButton extends HUIDefaultButton {
    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // Must be set before any setter below, since each one compares its input with the brand
        // value from this object.
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());

        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        // The background defaults to white, so the custom-colour branch of setPrimaryColor handles
        // it unless white equals the brand colour.
        this.primaryColor = typeArray.getColor(R.styleable.huidefaultbutton_btn_primaryColor, getColorValue("#FFFFFF"));
        this.setPrimaryColor(primaryColor);

        this.primaryTextColor = typeArray.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, getColorValue(colorObject.getBrand()));
        this.setPrimaryTextColor(primaryTextColor);

        mRadius = typeArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        this.setRadius((int) mRadius);

        // The border width falls back to the border dimension and the border colour to the brand
        // colour.
        this.setBorderWidth(typeArray.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth, getContext().getResources().getDimensionPixelSize(R.dimen.border)));
        this.setBorderColor(typeArray.getColor(R.styleable.huidefaultbutton_btn_borderColor, getColorValue(colorObject.getBrand())));

        typeArray.recycle();
    }

    /**
     * 设置按钮的背景颜色
     *
     * @param color 背景颜色
     */
    @Override
    public void setPrimaryColor(@ColorInt int color) {
        //品牌色使用主题中的各状态颜色
        if (color == getColorValue(colorObject.getBrand())) {
            // In the brand branch all three states come from the theme, whatever the input's
            // alpha.
            this.mNormalBackgroundColor = getColorValue(colorObject.getBrand());
            this.mPressedBackgroundColor = getColorValue(colorObject.getBrandPre());
            this.mUnableBackgroundColor = getColorValue(colorObject.getDisable());
        } else {
            //允许用户自定义颜色
            this.primaryColor = color;
            // A custom background keeps one colour for normal and pressed; disabled keeps the RGB
            // at alpha 102, e.g. 0xFFFF0000 becomes 0x66FF0000.
            this.mNormalBackgroundColor = color;
            this.mPressedBackgroundColor = color;
            //处在不可用状态
            this.mUnableBackgroundColor = Color.argb(102, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
        }
        this.setStateBackgroundColor(mNormalBackgroundColor, mPressedBackgroundColor, mUnableBackgroundColor);
    }
    /**
     * 设置按钮的字体颜色，默认为品牌色
     *
     * @param color 字体颜色
     */
    @Override
    public void setPrimaryTextColor(@ColorInt int color) {
        if (color == getColorValue(colorObject.getBrand())) {
            this.mNormalTextColor = getColorValue(colorObject.getBrand());
            this.mPressedTextColor = getColorValue(colorObject.getBrandPre());
            this.mUnableTextColor = getColorValue(colorObject.getDisable());
        } else {
            //允许用户自定义颜色
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            // Color.rgb makes normal opaque, dropping the input alpha; pressed scales each channel
            // by 0.9 and truncates, e.g. 200 becomes 180 and 255 becomes 229.
            this.mNormalTextColor = Color.rgb(r, g, b);
            this.mPressedTextColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));//按压时颜色加深

            //按钮的不可用状态，仅仅为透明度变化
            this.mUnableTextColor = Color.argb(102, r, g, b);
        }

        this.setStateTextColor(mNormalTextColor, mPressedTextColor, mUnableTextColor);
    }

    /**
     * 设置各状态相同的边框宽度
     *
     * @param width
     */
    @Override
    public void setBorderWidth(int width) {
        // One width for the normal, pressed and disabled states.
        this.setStateStrokeWidth(width, width, width);
    }

    /**
     * 设置按钮边框颜色，默认为品牌色
     *
     * @param color
     */
    @Override
    public void setBorderColor(@ColorInt int color) {
        if (color == getColorValue(colorObject.getBrand())) {
            this.mNormalStrokeColor = getColorValue(colorObject.getBrand());
            this.mPressedStrokeColor = getColorValue(colorObject.getBrandPre());
            this.mUnableStrokeColor = getColorValue(colorObject.getDisable());
        } else {
            //允许用户自定义颜色
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;

            // The normal border keeps the input colour with its alpha; the pressed border ends as
            // the channels times 0.9, and disabled as the RGB at alpha 102.
            this.mNormalStrokeColor = color;
            this.mPressedStrokeColor = color;
            this.mPressedStrokeColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));//按压时颜色加深

            //按钮的不可用状态，仅仅为半透明变化
            this.mUnableStrokeColor = Color.argb(102, r, g, b);
        }
        this.setStateStrokeColor(mNormalStrokeColor, mPressedStrokeColor, mUnableStrokeColor);
    }
}
