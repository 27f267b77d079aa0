/*
 * Static helpers that load an animation resource, start it on a view, and set the view's
 * visibility when the animation begins. AnimationShow makes the view visible at the start, and
 * AnimationDisMiss hides it at the start. Neither helper does anything on repeat or end.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 动画工具类
 */
public class AnimationUtil {
    /**
     * 渐显动画
     *
     * @param context 上下文
     * @param view    控件
     * @param animID  动画Id
     */
    public static void AnimationShow(final Context context, final View view,
                                     final int animID) {
        final Animation anim_select = AnimationUtils.loadAnimation(context, animID);
        view.startAnimation(anim_select);
        // The listener is attached after startAnimation, yet it still receives onAnimationStart,
        // because the animation only starts when the view is next drawn.
        anim_select.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }

    public static void AnimationDisMiss(final Context context, final View view,
                                        final int animID) {
        final Animation anim_select = AnimationUtils.loadAnimation(context, animID);
        view.startAnimation(anim_select);
        anim_select.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // A parent still draws a child with a running animation while the child is
                // invisible, so the exit animation plays out; INVISIBLE keeps the view's layout
                // space once it ends.
                view.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }

}
