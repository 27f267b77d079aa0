/*
 * Static helpers that read the given context's display metrics, for the screen width in pixels and
 * dp-to-pixel conversion.
 */
package hik.business.pbg.portal.view.photoselect.utils;

import android.content.Context;

/**
 * Screen measures of the picker and the attachment grids.
 */
public class OtherUtils {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
