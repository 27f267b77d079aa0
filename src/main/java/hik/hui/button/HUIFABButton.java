/*
 * Draws a square, round floating action button with a bitmap icon centred over the parent's
 * background. The constructors chain down to the three-argument one, which calls setup once the
 * parent is built. setup reads the icon, icon size and side length, then applies the background
 * color and side length. On each draw pass the icon is rescaled through getIcon and dimmed while
 * pressed by imgAlpha, which setPrimaryColor chooses; the parent then draws on top.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.hui.button.base.HUIButton;

public class HUIFABButton extends HUIButton {

    public HUIFABButton(Context context) {
        this(context, null);
    }

    public HUIFABButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public HUIFABButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    private int iconWidth;
    private int iconHeight;
    private int sideLength;
    private Paint vPaint = new Paint();
    // 按下时图标的透明度
    private int imgAlpha = 255;
    private Bitmap icon;

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huifabbutton);
        int iconId = a.getResourceId(R.styleable.huifabbutton_btn_icon, 0);
        if (iconId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconId);
            vPaint.setStyle(Paint.Style.STROKE);
        }
        iconWidth = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.img_height));
        sideLength = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_sideLength, getContext().getResources().getDimensionPixelSize(R.dimen.side_length));
        // A zero normal background, which is fully transparent black, is treated as unset and
        // replaced by the opaque 0xFFE72528.
        if (mNormalBackgroundColor == 0) {
            mNormalBackgroundColor = 0xFFE72528;
        }
        a.recycle();
        setPrimaryColor(mNormalBackgroundColor);
        setSideLength(sideLength);
    }

    public void setPrimaryColor(@ColorInt int primaryColor) {
        this.mNormalBackgroundColor = primaryColor;
        int red = (primaryColor >> 16)  & 0x000000FF;
        int green = (primaryColor >> 8) & 0x000000FF;
        int blue = (primaryColor) & 0x000000FF;
        // 白色背景时按下态不变色，改为降低图标透明度
        if ((primaryColor & 0xFFFFFF) == 0xFFFFFF) {
            // All three background states stay equal here, and onDraw applies the 0x66 alpha to
            // the icon only while pressed.
            this.mPressedBackgroundColor = mNormalBackgroundColor;
            this.mUnableBackgroundColor = mPressedBackgroundColor;
            imgAlpha = 0x66;
        } else {
            imgAlpha = 0xFF;
            // Pressed and disabled share one shade, with each channel scaled by 0.9, truncated and
            // made opaque by Color.rgb. For example, 0xFFE72528 has channels 231, 37 and 40, which
            // give 207, 33 and 36, i.e. 0xFFCF2124.
            this.mPressedBackgroundColor = Color.rgb((int)(red * 0.9), (int)(green * 0.9), (int)(blue * 0.9));
            this.mUnableBackgroundColor = mPressedBackgroundColor;
        }
        setStateBackgroundColor(mNormalBackgroundColor, mPressedBackgroundColor, mUnableBackgroundColor);

    }

    public void setSideLength(int sideLength) {
        // Width and height both take the side length, which onDraw relies on for centring.
        // Elevation 10 is set only from API 21, where View elevation exists.
        this.sideLength = sideLength;
        setWidth(this.sideLength);
        setHeight(this.sideLength);
        setRound(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10F);
        }
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        postInvalidate();
    }

    public void setIcon(int iconRes) {
        this.icon = BitmapFactory.decodeResource(getResources(), iconRes);
        postInvalidate();
    }

    private void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        postInvalidate();
    }

    private Bitmap getIcon() {
        // Builds a new bitmap on each call. If iconWidth or iconHeight is 0, the matrix stays
        // identity and the icon keeps its size. Otherwise a 48x48 icon with both set to 24 is
        // scaled by 0.5 to 24x24, with filtering.
        if (null == icon) {
            return null;
        }
        float width = icon.getWidth();
        float height = icon.getHeight();
        Matrix matrix = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            matrix.postScale(iconWidth / width, iconHeight / height);
        }
        return Bitmap.createBitmap(
                icon, 0, 0, (int) width, (int) height, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        Bitmap iconBitmap = getIcon();
        if (iconBitmap != null) {
            // Both offsets use the measured height, which also centres horizontally because
            // setSideLength makes the view square. For example, side 56 and icon 24 give a left
            // and top of 16.
            int iconLeft = (getMeasuredHeight() - iconBitmap.getWidth()) / 2;
            int iconTop = (getMeasuredHeight() - iconBitmap.getHeight()) / 2;
            if (isPressed()) {
                vPaint.setAlpha(imgAlpha);
                canvas.drawBitmap(iconBitmap, iconLeft, iconTop, vPaint);
            } else {
                // vPaint is shared and keeps the last alpha set, so it is reset to opaque when the
                // button is not pressed.
                vPaint.setAlpha(0xFF);
                canvas.drawBitmap(iconBitmap, iconLeft, iconTop, vPaint);
            }
        }
        // Restores the canvas before the parent draws, so the parent's drawing lands on top of the
        // icon.
        canvas.restoreToCount(saveCount);
        super.onDraw(canvas);
    }
}
