/*
 * Reports the display's pixel width and height through the Context it is given.
 */
package hik.business.ga.common.utils;

import android.content.Context;

/**
 * <p>屏幕尺寸</p>
 */
public class DensityUtil {

    private final Context context;

    public DensityUtil(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        // The value follows the current orientation, so width and height swap when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
