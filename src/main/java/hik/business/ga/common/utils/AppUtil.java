/*
 * Gives the Application context through blankj Utils and reads the package name and version code.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * <p>应用信息与全局 Context</p>
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * The Application context, found without an init call.
     */
    public static Context getContext() {
        return Utils.getApp().getApplicationContext();
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number from the manifest.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 1 when the package cannot be found.
            return 1;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
