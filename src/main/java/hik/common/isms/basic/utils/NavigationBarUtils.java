/*
 * Decides whether a device shows an on-screen navigation bar and estimates its size in pixels, and
 * also gives the real screen width less a notch allowance. Detection combines the framework's
 * config_showNavigationBar resource with a system property read by reflection and a settings
 * value. Height comes from the platform navigation_bar_height dimension on some manufacturer and
 * portrait paths, or else from the gap between the real and usable display size. Failures along
 * these paths give 0, or ScreenUtils.getScreenWidth() for the width.
 */
package hik.common.isms.basic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

import java.lang.reflect.Method;

/**
 * 底部虚拟导航栏 获取底部导航栏高度工具类
 */
public class NavigationBarUtils {
    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * Returns true when the device is judged to show an on-screen bar, taking the resource as the
     * default and letting the property and setting override it.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasMenuKey = false;
        boolean hasBackKey = false;
        Resources resources = context.getResources();
        // If the resource id is not found, getIdentifier returns 0 and hasMenuKey stays false.
        int limId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (limId > 0) {
            hasMenuKey = resources.getBoolean(limId);
        }
        try {
            // SystemProperties is a hidden class reached by reflection; get is static, so the
            // receiver passed to invoke does not matter.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(clazz, "qemu.hw.mainkeys");
            int navigationbarIsMin = 0;
            // From N on the value is read from Settings.Global, and earlier from Settings.System;
            // a missing key reads as 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断手机版本是否大于等于7.0
                navigationbarIsMin = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navigationbarIsMin = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
            // Precedence: property "1" gives false, then a setting of 1 gives false, then property
            // "0" gives true, and otherwise the resource value is used; for example an empty
            // property with setting 0 returns config_showNavigationBar.
            if ("1".equals(navBarOverride)) {
                hasBackKey = false;
            } else if (1 == navigationbarIsMin) {
                hasBackKey = false;
            } else if ("0".equals(navBarOverride)) {
                hasBackKey = true;
            } else {
                hasBackKey = hasMenuKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection or settings failure falls back to the resource value alone.
            hasBackKey = hasMenuKey;
        }
        return hasBackKey;
    }


    /**
     * 判断虚拟键盘高度
     *
     * @return 0 异常
     */
    public static int getNavigationBarHeight(Context context, boolean isPortrait) {
        // A return of 0 covers a missing context, no bar, a full-screen mode and a failed
        // measurement alike.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        //小米机型上单独处理
        if (TextUtils.equals("Xiaomi", Build.MANUFACTURER) && isPortrait && Build.VERSION.SDK_INT >= 17) {
            // In portrait on API 17 or later for this manufacturer, a nonzero force_fsg_nav_bar
            // gives 0 and otherwise the resource-based height is used.
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                return 0;//全面屏
            } else {
                return getNavigationBarHeight(context);
            }
        }

        //华为机型上处理
        if (TextUtils.equals("HUAWEI", Build.MANUFACTURER) && isPortrait) {
            // For this manufacturer in portrait the resource-based height is used with no settings
            // check.
            return getNavigationBarHeight(context);
        }

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills in the full display size while getHeight and getWidth report
            // the usable area, so the difference is the bar; for example a real height of 2340 and
            // a usable height of 2210 give 130 in portrait, and landscape uses the widths instead.
            method.invoke(display, displayMetrics);
            return isPortrait ? (displayMetrics.heightPixels - wm.getDefaultDisplay().getHeight()) : (displayMetrics.widthPixels - wm.getDefaultDisplay().getWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }




    /**
     * 获取实际的宽度 除去耳朵区
     */
    public static int getRealScreenWidth(Context context) {
        if (context == null) {
            // With no context or window manager, this falls back to ScreenUtils.getScreenWidth().
            return ScreenUtils.getScreenWidth();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return ScreenUtils.getScreenWidth();
        }

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            // The full real width less the notch allowance; for example 2340 minus 80 gives 2260.
            return displayMetrics.widthPixels - getExtraWidth(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ScreenUtils.getScreenWidth();
    }

    /**
     * 获取耳朵部分的宽度 针对横屏耳朵区
     */
    public static int getExtraWidth(Context context) {
        // From P on this returns 0; below P it takes NotchUtils.getNotchHeight, which is 0 unless
        // a manufacturer branch there reports a notch.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 0 : NotchUtils.getNotchHeight(context);
    }

    /**
     * Gives the platform navigation_bar_height dimension only when checkDeviceHasNavigationBar
     * says a bar is shown, and 0 when there is no bar or the dimension is missing.
     */
    public static int getNavigationBarHeight(Context mContext) {
        boolean hasNavigationBar = checkDeviceHasNavigationBar(mContext);
        int result = 0;
        if (hasNavigationBar) {
            Resources rs = mContext.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                result = rs.getDimensionPixelSize(id);
            }
        }
        return result;
    }
}
