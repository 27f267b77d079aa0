/*
 * Styles a text-only link button from the huihyperlink attributes, with disabled text of black at
 * alpha 0x33 and an extra setter that takes a color key. Each constructor runs setup, which
 * applies the XML or brand text color. setup then clears every background state to transparent, so
 * only the text color marks the state.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.button.base.HUIButton;

/**
 * description：超链接按钮
 */
public class HUIHyperlinkButton extends HUIButton {
    private int primaryTextColor = 0;

    public HUIHyperlinkButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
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


    public void setPrimaryTextColor(String key) {
        // Resolves the key through the parent's getColorValue and sends the resulting int through
        // the int overload.
        setPrimaryTextColor(getColorValue(key));
    }

    public void setPrimaryTextColor(int primaryTextColor) {
        mNormalTextColor = primaryTextColor;
        // Pressed text keeps the RGB at alpha 0x66, so 0xFF336699 presses to 0x66336699. Disabled
        // text ignores the input entirely.
        mPressedTextColor = Color.argb(0x66, (mNormalTextColor >> 16) & 0x000000FF, (mNormalTextColor >> 8) & 0x000000FF, (mNormalTextColor) & 0x000000FF);
        mUnableTextColor = Color.argb(0X33, 0x00, 0X00, 0X00);
        setStateTextColor(mNormalTextColor, mPressedTextColor, mUnableTextColor);
    }

    private void initDefault() {
        setStateBackgroundColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
    }
}
