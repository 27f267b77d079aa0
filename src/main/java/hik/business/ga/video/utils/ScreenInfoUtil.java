/*
 * Reads screen sizes from a Context: the two float getters use the resources' DisplayMetrics, the
 * two int getters use the default display's real size, and the status bar height comes from a
 * platform dimension resource.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public class ScreenInfoUtil {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static float getStatusBarHight(Context context) {
        // getIdentifier returns 0 when the resource is missing, so the check returns 0 instead of
        // asking for that resource.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(metrics);
        } else {
            // Without a WindowManager the resources' metrics stand in, so the real size may then
            // match the plain one.
            metrics = context.getResources().getDisplayMetrics();
        }
        return metrics;
    }
}
