/*
 * Styles a text-only link button: every background state is transparent and only the text color
 * changes with state. Each constructor runs setup, which takes the text color from XML or the
 * color object's brand color and applies it. setup then makes the backgrounds transparent.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.button.base.HUIButton;

/**
 * description：超链接按钮
 */
public class HUIHyperlink extends HUIButton {
    private int primaryTextColor = 0;

    public HUIHyperlink(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        primaryTextColor = a.getColor(R.styleable.huihyperlink_btn_primaryTextColor, getColorValue(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        setPrimaryTextColor(primaryTextColor);
        a.recycle();
        initDefault();
    }

    private void initDefault() {
        setStateBackgroundColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        mNormalTextColor = primaryTextColor;
        // Pressed text keeps the normal RGB at alpha 0x66, so 0xFF336699 presses to 0x66336699.
        // Disabled text is a fixed opaque color, whatever the input.
        mPressedTextColor = Color.argb(0x66, (mNormalTextColor >> 16) & 0x000000FF, (mNormalTextColor >> 8) & 0x000000FF, (mNormalTextColor) & 0x000000FF);
        mUnableTextColor = Color.rgb(0X22, 0X46, 0X69);
        setStateTextColor(mNormalTextColor, mPressedTextColor, mUnableTextColor);
    }

    public void revertActiviedColor() {
        // Reapplies the current pressed background and text colors through the parent's activied
        // setters. After setup, that background is transparent.
        setActiviedBackground(mPressedBackgroundColor);
        setActiviedTextColor(mPressedTextColor);
    }
}
