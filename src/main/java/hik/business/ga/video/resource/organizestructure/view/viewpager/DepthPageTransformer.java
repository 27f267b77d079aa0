package hik.business.ga.video.resource.organizestructure.view.viewpager;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * <p> 深度 切换 动画 </p>
 *
 */
public class DepthPageTransformer implements ViewPager.PageTransformer
{
    private static float MIN_SCALE = 0.75f;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position)
    {

        // Position is relative to the centred page: 0 is centred, -1 one page left, 1 one page
        // right. A right page at 0.5 on a 1080px view gets alpha 0.5 and translationX -540,
        // holding it in place while it fades.
        int width = view.getWidth();

        if (position < -1)
        { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(1);

        }
        else if (position <= 0)
        { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Resets values a page may carry from the (0,1] branch, so it slides normally again.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        }
        else if (position <= 1)
        { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(width * -position);

            // The scale factor is computed but the page keeps its full size
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(1);
            view.setScaleY(1);

        }
        else
        { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
