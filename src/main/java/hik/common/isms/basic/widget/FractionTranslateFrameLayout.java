/*
 * A FrameLayout with a fractionX property that moves it horizontally by a multiple of its width.
 * It has the paired getter and setter that property animators need.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>可按宽度比例平移的 FrameLayout，供 fractionX 属性动画使用(竖屏)</p>
 */
public class FractionTranslateFrameLayout extends FrameLayout {

    private float fractionX;

    public FractionTranslateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FractionTranslateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionTranslateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getFractionX() {
        return fractionX;
    }

    /**
     * Moves the layout by the fraction of its width (1 = one width to the right).
     */
    public void setFractionX(float fractionX) {
        this.fractionX = fractionX;
        // Before the first layout the width is 0, so the screen width stands in. With a width of
        // 1080 and a fraction of 0.5, x becomes 540. setX places the left edge at that x within
        // the parent.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        setX(width * fractionX);
    }
}
