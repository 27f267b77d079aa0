/*
 * Gathers device and app facts for the rest of the program: a device identifier, the first IPv4
 * address, the app version name, whether a package or which activity is in front, and whether the
 * default language is Chinese, plus a call that turns the screen on. Every method is static and
 * keeps no state, reading only from Android system services, Settings or java.net. getPhoneMac
 * falls back to getUUID when no Wi-Fi MAC is available, and isTopApp picks one of two private
 * checks by SDK level. Most lookups swallow failures and return null, an empty string or false
 * instead of throwing.
 */
package hik.business.ga.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class SystemUtil {

    /**
     * 获取手机mac地址：优先获取Wifi mac地址，如果获取不到使用uuid
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getPhoneMac(Context context) {
        // A null context yields null rather than an identifier, so callers must handle null.
        if (context == null) {
            return null;
        }
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager
                .getConnectionInfo());
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }

        // A missing or empty MAC, for example when the Wi-Fi service is unavailable, falls back to
        // the identifier built by getUUID.
        if (macAddress == null || macAddress.equals("")) {
            return getUUID(context);
        }
        return macAddress;
    }

    /**
     * 获取UUID
     *
     * @param context 上下文
     * @return uuid
     */
    public synchronized static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID uuid = null;
        try {
            // nameUUIDFromBytes hashes the ID bytes, so the same ANDROID_ID always gives the same
            // UUID; a null ID or one equal to this literal goes to the device-id branch instead.
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                final String deviceId = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // Without a device id a random UUID is returned, which differs on every call, so
                // the result is stable only when one of the two IDs exists.
                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                        .getBytes("utf8")) : UUID.randomUUID();
            }
            return uuid.toString();
        } catch (UnsupportedEncodingException e) {
            // The UTF-8 charset is always present in Java, so this unchecked wrap only keeps the
            // checked exception out of the signature.
            throw new RuntimeException(e);
        }

    }

    /**
     * 获取手机IPv4地址
     *
     * @return IP地址
     */
    public static String getPhoneIp() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback IPv4 address in interface enumeration order wins, so
                    // with several active interfaces the result depends on that order; IPv6
                    // addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("Wifi IpAddress", e.toString());
        }
        // Reached when no such address exists or enumeration throws.
        return null;
    }


    /**
     * 唤醒屏幕：方式为立即唤醒，保持屏幕开启（可变暗）
     *
     * @param context 上下文
     */
    public static void acquireWakeLock(Context context) {
        if (context == null) {
            return;
        }
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but lets it dim, and ACQUIRE_CAUSES_WAKEUP
        // turns it on immediately; the lock is acquired without a timeout.
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bright"
        );
        if (wl != null) {
            wl.acquire();
        }
    }


    /**
     * 获取应用版本
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name becomes an empty string; an exception from the package lookup
            // also leaves the initial empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", e.toString());
        }
        return versionName;
    }

    /**
     * 判断该应用是否处于前台
     * @param packageName 包名
     * @param context ：上下文
     * @return boolean
     */
    public static boolean isTopApp(String packageName, Context context) {
        // On LOLLIPOP and later the running-process list is checked; earlier versions inspect the
        // top task instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? isTopAppAboveLollipop(packageName, context)
                : isTopAppBelowLollipop(packageName, context);
    }

    private static boolean isTopAppBelowLollipop(String packageName, Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
                    .getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ComponentName componentName = runningTasks.get(0).topActivity;
                String fileName = componentName.getPackageName().trim();
                // Both names are trimmed and compared ignoring case; any exception, such as a null
                // topActivity, ends in false.
                if (packageName.trim().equalsIgnoreCase(fileName)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    private static boolean isTopAppAboveLollipop(String packageName, Context context) {
        try {
            Set<String> runningTopApp = new HashSet<>();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList == null) {
                return false;
            }

            //聚合所有的前台包包名集合
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcessInfoList) {
                // Only processes at foreground importance count, and every package they host is
                // added; the set removes duplicates.
                if (runningAppProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    runningTopApp.addAll(Arrays.asList(runningAppProcess.pkgList));
                }
            }
            //存储当前活跃的所有前台包名集合
            String[] runningTopAppHolder = runningTopApp.toArray(new String[runningTopApp.size()]);
            if (runningTopAppHolder == null) {
                return false;
            }
            //循环比对看是否有相同的
            for (String topApp : runningTopAppHolder) {
                // Each stored name is trimmed and compared ignoring case with packageName as
                // passed in.
                if (topApp.trim().equalsIgnoreCase(packageName)) {
                    return true;
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is queried for each check and again below; any missing task, component
        // or class name yields an empty string.
        if (am == null || am.getRunningTasks(1) == null || am.getRunningTasks(1).isEmpty()
                || am.getRunningTasks(1).get(0) == null) {
            return "";
        }
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return "";
        }
        if (cn.getClassName() == null) {
            return "";
        }
        return cn.getClassName();
    }

    /**
     * 判断系统语言是否为zh
     *
     * @return 是中文返回true,非中文返回false
     */
    public static boolean isZhLocalLanguage() {
        // Only the language part of the default locale is compared, so any Chinese region or
        // script variant returns true.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            return true;
        }
        return false;
    }
}
