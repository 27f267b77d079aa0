/*
 * Gives pixel sizes from dp values and the screen width in pixels, both read from the display
 * metrics.
 */
package hik.hui.radiobox.util;

import android.content.Context;

public class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 16 dp at
        // density 2.75 is 44.0 + 0.5 = 44.5, which truncates to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
