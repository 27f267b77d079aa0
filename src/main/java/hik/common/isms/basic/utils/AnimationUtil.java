package hik.common.isms.basic.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * <p>常用的进出场动画</p>
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    private AnimationUtil() {
    }

    private static Animation translateY(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * From the current place down out of view.
     */
    public static Animation moveToViewBottom() {
        return translateY(0f, 1f);
    }

    /**
     * From below into the current place.
     */
    public static Animation moveToViewLocation() {
        return translateY(1f, 0f);
    }

    /**
     * From the current place up out of view.
     */
    public static Animation moveToViewTop() {
        return translateY(0f, -1f);
    }

    /**
     * From above into the current place.
     */
    public static Animation moveToViewTopLocation() {
        return translateY(-1f, 0f);
    }

    /**
     * A short white flash over the picture after a capture.
     */
    public static void takePictureFlash(final View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
