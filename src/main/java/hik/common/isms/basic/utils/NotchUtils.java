/*
 * Detects display cutouts and estimates their height, using DisplayCutout on API 28 and later and
 * checks per manufacturer for older releases. The API 28 methods read the decor view's root window
 * insets, which are null until the view is attached, so earlier calls report no cutout and a
 * height of 0. getNotchHeight switches on DeviceUtils.getManufacturer() to a single vendor check,
 * and on a match it takes either the status bar height or a value parsed from a system property.
 * Vendor checks go through reflection or package-manager features and return false or 0 when the
 * listed exceptions occur.
 */
package hik.common.isms.basic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 检测手机屏幕是否有挖孔、刘海以及水滴屏的工具类 <br/>
 * 支持华为、小米、OPPO、VIVO的相关屏幕适配方案
 */
public class NotchUtils {

    /**
     * A value of -1 means not yet measured; it is set only to a positive height, so a result of 0
     * is recomputed on every call.
     */
    private static int NOTCH_HEIGHT = -1;

    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasNotchInScreen(Activity activity) {
        boolean hasNotchInScreen = false;
        //android P Google原生API
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout displayCutout;
        if (windowInsets != null) {
            displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                // Any bounding rectangle counts as a cutout, whichever edge it lies on.
                if (rects != null && rects.size() > 0) {
                    hasNotchInScreen = true;
                }
            }

        }
        return hasNotchInScreen;
    }


    /**
     * 适配API28以上刘海
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getNotchHeight28(Activity activity) {
        // Once cached, this value is returned for every later call, whatever activity or
        // orientation is passed.
        if (NOTCH_HEIGHT != -1) return NOTCH_HEIGHT;
        int notchHeight = 0;
        DisplayCutout displayCutout;
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null)
            displayCutout = windowInsets.getDisplayCutout();
        else return 0;
        if (displayCutout == null) {
            return 0;
        }
        // The result is the gap between the top and bottom safe insets, so top 80 and bottom 0
        // give 80; equal top and bottom insets give 0, and left and right insets are not read.
        notchHeight = Math.abs(displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom());
        if (notchHeight > 0) {
            NOTCH_HEIGHT = notchHeight;
        }
        return notchHeight;
    }

    /**
     * 通过厂商适配计算 刘海高度
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        // The match is exact and case-sensitive; any unlisted manufacturer, and the case that only
        // breaks, return 0.
        switch (DeviceUtils.getManufacturer()) {
            case "Xiaomi": //小米 判断是否有刘海 使用状态栏的高度表示刘海的高度
                if (hasXiaoMiNotchInScreen(context)) {
                    notchHeight = BarUtils.getStatusBarHeight();
                }
                break;
            case "HUAWEI": //华为
                //不需要适配刘海
                break;
            case "OPPO": //OPPO
                if (hasOppoNotchInScreen(context)) {
                    notchHeight = getOppoNotchHeight();
                }
                break;
            case "vivo": //VIVO
                if (hasVivoNotchInScreen(context)) {
                    notchHeight = BarUtils.getStatusBarHeight();
                }
                break;
        }
        return notchHeight;
    }

    /**
     * 判断是否是华为手机以及是否有刘海
     */
    public static boolean hasHuaWeiNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the context's class loader; if it is absent,
            // ClassNotFoundException is logged and the result is false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchUtils", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchUtils", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchUtils", "hasNotchInScreen Exception");
        }
        return ret;
    }

    /**
     * 判断是否是小米手机以及是否有刘海
     */
    public static boolean hasXiaoMiNotchInScreen(Context context) {
        boolean ret = false;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class[] arguments = new Class[2];
            arguments[0] = String.class;
            arguments[1] = int.class;
            Method method = cls.getMethod("getInt", arguments);
            Object[] param = new Object[2];
            param[0] = "ro.miui.notch";
            param[1] = 0;
            // The property is read with getInt and a default of 0, and only a value of exactly 1
            // counts as a notch; any failure, including newInstance, leaves false.
            ret = (int) method.invoke(cls.newInstance(), param) == 1;
        } catch (ClassNotFoundException e) {
            Log.e("NotchUtils", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchUtils", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchUtils", "hasNotchInScreen Exception");
        }
        return ret;
    }

    /**
     * 获取小米刘海的高度
     *
     * @return 小米刘海高度，默认0
     */
    public static int getXiaomiNotchHeight(Context context) {
        // Returns 0 when the dimension resource is not defined on the device.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 判断是否是OPPO手机以及是否有刘海
     */
    public static boolean hasOppoNotchInScreen(Context context) {
        boolean ret = false;
        try {
            // The answer is the package manager's feature flag, and an exception is logged and
            // gives false.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取OPPO刘海的高度
     *
     * @return OPPO刘海高度，默认0
     */
    public static int getOppoNotchHeight() {
        String result = "";
        try {
            Class<?> mClassType = Class.forName("android.os.SystemProperties");
            Method mGetMethod = mClassType.getMethod("get", String.class);
            // If reflection fails, result stays empty and the method returns 0 below.
            result = (String) mGetMethod.invoke(mClassType.newInstance(), "ro.oppo.screen.heteromorphism");
        } catch (ClassNotFoundException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (NoSuchMethodException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (InstantiationException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (IllegalAccessException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (IllegalArgumentException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (InvocationTargetException e) {
            Log.e("NotchUtils", "get error() ", e);
        }
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        int index = result.lastIndexOf(",");
        // No comma (-1), a comma at position 0 or a comma as the last character all return 0.
        if (index > 0 && index < result.length() && index != result.length() - 1) {
            String nochHeight = result.substring(index, result.length() - 1);
            int notchHeight = 0;
            try {
                notchHeight = Integer.parseInt(nochHeight);
            } catch (Exception e) {
                // A parse failure is logged and leaves notchHeight at 0.
                Log.e("NotchUtils", "get error() ", e);
            }
            return notchHeight;
        } else {
            return 0;
        }
    }

    /**
     * 判断是否是VIVO手机以及是否有刘海
     */
    public static boolean hasVivoNotchInScreen(Context context) {
        boolean ret = false;
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method method = cls.getMethod("isFtFeatureSupport", Integer.TYPE);
            // The feature constant is passed as it stands, and any of the caught reflection
            // failures leaves the result false.
            ret = (boolean) method.invoke(cls.newInstance(), 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (NoSuchMethodException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (InstantiationException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (IllegalAccessException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (IllegalArgumentException e) {
            Log.e("NotchUtils", "get error() ", e);
        } catch (InvocationTargetException e) {
            Log.e("NotchUtils", "get error() ", e);
        }
        return ret;
    }
}
