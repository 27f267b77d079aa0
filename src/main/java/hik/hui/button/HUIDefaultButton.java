/*
 * Styles a bordered button whose pressed and disabled colors are derived from one normal color,
 * with reference colors taken from a shared color object. setup reads the XML attributes and falls
 * back to neutral colors and dimension resources. It pushes each value through the setters, which
 * fill the inherited normal, pressed and disabled fields and hand them to the parent's setState*
 * methods. The setters compare their input against colorObject, so that object must be loaded
 * before any of them runs.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * description： 默认按钮
 */
public class HUIDefaultButton extends HUIPrimaryButton {
    private int borderWidth = 1;
    private int borderColor = 0xFF000000;

    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // The setters called below read this object, so it is fetched before any of them.
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        primaryColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryColor, getColorValue(colorObject.getNeutralf()));
        setPrimaryColor(primaryColor);
        primaryTextColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, getColorValue(colorObject.getNeutral2()));
        setPrimaryTextColor(primaryTextColor);
        mRadius = a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius, getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) mRadius);
        setBorderWidth(a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth, getContext().getResources().getDimensionPixelSize(R.dimen.border)));
        setBorderColor(a.getColor(R.styleable.huidefaultbutton_btn_borderColor, getColorValue(colorObject.getNeutral5())));
        a.recycle();
    }

    @Override
    public void setPrimaryColor(@ColorInt int primaryColor) {
        // Three cases are checked in order. The neutral f color gets the neutral 6 and neutral 9
        // shades. Any other color whose RGB bits are all white, whatever its alpha, gets
        // translucent black overlays: alpha 0x1F when pressed and 0x0A when disabled. For example,
        // 0x80FFFFFF qualifies because the mask drops alpha. Every other color is left to
        // HUIPrimaryButton.setPrimaryColor.
        if (primaryColor == getColorValue(colorObject.getNeutralf())) {
            this.mNormalBackgroundColor = primaryColor;
            this.mPressedBackgroundColor = getColorValue(colorObject.getNeutral6());
            this.mUnableBackgroundColor = getColorValue(colorObject.getNeutral9());
            setStateBackgroundColor(mNormalBackgroundColor, mPressedBackgroundColor, mUnableBackgroundColor);
        } else if ((primaryColor & 0xFFFFFF) == 0xFFFFFF) {
            this.mNormalBackgroundColor = primaryColor;
            this.mPressedBackgroundColor = 0x1F000000;
            this.mUnableBackgroundColor = 0x0A000000;
            setStateBackgroundColor(mNormalBackgroundColor, mPressedBackgroundColor, mUnableBackgroundColor);
        } else {
            super.setPrimaryColor(primaryColor);
        }
    }

    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        this.mNormalTextColor = primaryTextColor;
        this.mPressedTextColor = primaryTextColor;
        // Pressed text matches normal text. Disabled text is neutral 5 when the input equals
        // neutral 2; otherwise it is the same RGB at alpha 0x33. So 0xFF336699 becomes 0x33336699,
        // and the input's own alpha is dropped.
        int red = (primaryTextColor >> 16)  & 0x000000FF;
        int green = (primaryTextColor >> 8) & 0x000000FF;
        int blue = (primaryTextColor) & 0x000000FF;
        if (primaryTextColor == getColorValue(colorObject.getNeutral2())) {
            this.mUnableTextColor = getColorValue(colorObject.getNeutral5());
        } else {
            this.mUnableTextColor = Color.argb(0X33, red, green, blue);
        }
        setStateTextColor(mNormalTextColor, mPressedTextColor, mUnableTextColor);
    }

    public void setBorderWidth(int borderWidth) {
        // One width serves all three states, so the border thickness does not change on press or
        // disable.
        setStateStrokeWidth(borderWidth, borderWidth, borderWidth);
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.mNormalStrokeColor = borderColor;
        this.mPressedStrokeColor = borderColor;
        int red = (borderColor >> 16)   & 0x000000FF;
        int green = (borderColor >> 8)  & 0x000000FF;
        int blue = (borderColor) & 0x000000FF;
        // Same scheme as the text color, but the disabled stroke uses alpha 0x14: 0xFF336699 gives
        // 0x14336699, while neutral 5 maps to neutral 7 instead.
        if (borderColor == getColorValue(colorObject.getNeutral5())) {
            this.mUnableStrokeColor = getColorValue(colorObject.getNeutral7());
        } else {
            this.mUnableStrokeColor = Color.argb(0X14, red, green, blue);
        }
        setStateStrokeColor(mNormalStrokeColor, mPressedStrokeColor, mUnableStrokeColor);
    }
}
