/*
 * Moves itself horizontally by a fraction of the screen width and fades out completely at the two
 * extreme positions. The width is captured in onSizeChanged, so setFractionX moves the view only
 * after it has been sized. Each call updates position and alpha, then notifies the optional
 * listener with the same fraction.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.isms.basic.utils.NavigationBarUtils;

/**
 * <pre>
 *     desc   : 按屏幕宽度比例水平平移的布局，偏移到±1时透明
 * </pre>
 */
public class LandFractionTranslateFrameLayout extends FrameLayout {
    private float fractionX;
    private int screenWidth;
    private OnLayoutTranslateListener onLayoutTranslateListener;

    public LandFractionTranslateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LandFractionTranslateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LandFractionTranslateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is the real screen width minus the navigation bar height, not the view's own
        // w, so the fraction is measured against the screen.
        screenWidth = NavigationBarUtils.getRealScreenWidth(getContext()) - NavigationBarUtils.getNavigationBarHeight(getContext(), false);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public float getFractionX() {
        return fractionX;
    }

    public void setFractionX(float fractionX) {
        this.fractionX = fractionX;
        // Before any size is known, screenWidth is 0 and the view is placed at 0. With a width of
        // 1000px, a fraction of 0.5 puts the left edge at 500px and -1 puts it at -1000px.
        setX(screenWidth > 0 ? screenWidth * fractionX : 0);
        // Only exactly 1 or -1 makes the view fully transparent; every other value restores full
        // opacity if it had changed.
        if (fractionX == 1 || fractionX == -1) {
            setAlpha(0);
        } else if ((fractionX < 1 || fractionX > -1) && getAlpha() != 1) {
            setAlpha(1);
        }
        if (onLayoutTranslateListener != null) {
            onLayoutTranslateListener.onLayoutTranslate(this, fractionX);
        }
    }

    public void setOnLayoutTranslateListener(OnLayoutTranslateListener onLayoutTranslateListener) {
        this.onLayoutTranslateListener = onLayoutTranslateListener;
    }

    public interface OnLayoutTranslateListener {
        /**
         * 当前布局偏移回调
         *
         * @param view      当前布局对象
         * @param fractionX 当前偏移比
         */
        void onLayoutTranslate(LandFractionTranslateFrameLayout view, float fractionX);
    }
}
