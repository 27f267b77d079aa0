/*
 * Styles a filled button whose background defaults to the theme brand colour and whose text
 * defaults to white, with a corner radius from the attributes. setup loads HuiCommonSDK's colour
 * and font objects before it reads the attributes, because setPrimaryColor compares its input with
 * the brand colour. A brand input takes the theme's brand, brand-pressed and disable colours. Any
 * other input gives a darker pressed shade and a translucent disabled shade.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.dalsabex.huicommon.HuiCommonSDK;
import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.font.FontObject;

import hik.hui.button.base.HUIButton;

/**
 * Description ：hui智能控件库-主要功能的按钮控件
 */
public class HUIPrimaryButton extends HUIButton {
    protected ColorObject colorObject;
    protected FontObject fontObject;
    protected int primaryColor = 0;
    protected int primaryTextColor = 0;

    public HUIPrimaryButton(Context context) {
        super(context);
        // With null attrs every attribute falls back to its default.
        this.setup(null);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());
        fontObject = HuiCommonSDK.getInstance().getFontObject(getContext());


        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.huiprimarybutton);
        this.primaryColor = typeArray.getColor(R.styleable.huiprimarybutton_btn_primaryColor, getColorValue(colorObject.getBrand()));
        this.setPrimaryColor(primaryColor);

        this.primaryTextColor = typeArray.getColor(R.styleable.huiprimarybutton_btn_primaryTextColor, getColorValue("#FFFFFF"));
        // Plain setTextColor, so one text colour serves every state.
        this.setTextColor(primaryTextColor);

        mRadius = typeArray.getDimensionPixelSize(R.styleable.huiprimarybutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        this.setRadius((int) mRadius);
        typeArray.recycle();
    }

    /**
     * 设置按钮的背景颜色，默认为品牌色
     *
     * @param color 背景颜色
     */
    public void setPrimaryColor(@ColorInt int color) {
        //品牌色使用主题中的各状态颜色
        if (color == getColorValue(colorObject.getBrand())) {
            this.primaryColor = color;
            this.mNormalBackgroundColor = getColorValue(colorObject.getBrand());
            this.mPressedBackgroundColor = getColorValue(colorObject.getBrandPre());
            this.mUnableBackgroundColor = getColorValue(colorObject.getDisable());
        } else {
            //允许用户自定义颜色
            this.primaryColor = color;
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            // Example 0xFF2080FF: normal 0xFF2080FF, pressed rgb(28, 115, 229) from the 0.9
            // scaling, disabled 0x662080FF, where alpha 0x66 is 102, the disabled alpha the other
            // buttons use.
            this.mNormalBackgroundColor = Color.rgb(r, g, b);
            this.mPressedBackgroundColor = Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));//按压时颜色加深
            //处在不可用状态
            this.mUnableBackgroundColor = ((color & 0x00FFFFFF) | 0x66000000);
        }

        this.setStateBackgroundColor(mNormalBackgroundColor, mPressedBackgroundColor, mUnableBackgroundColor);
    }
}
