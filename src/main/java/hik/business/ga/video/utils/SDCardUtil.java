package hik.business.ga.video.utils;

import android.os.Environment;

/**
 * Whether external storage can be written.
 */
public class SDCardUtil {

    public static boolean checkSDCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
