package hik.business.ga.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * <p>存储卡路径</p>
 */
public class SDCardUtil {

    private SDCardUtil() {
    }

    public static boolean checkSDCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The folder downloaded plugin packages go to (inside the app's external files).
     */
    public static String getPluginApkDir() {
        File dir = AppUtil.getContext().getExternalFilesDir("plugin");
        if (dir == null) {
            dir = new File(AppUtil.getContext().getFilesDir(), "plugin");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The last path segment of a url, without its query.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
