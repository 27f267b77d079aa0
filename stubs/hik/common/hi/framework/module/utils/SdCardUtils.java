// Stand-in for the module framework's storage helper (hik.common.hi framework).
package hik.common.hi.framework.module.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {

    /** The external storage root. */
    public static String getSDCardBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's own directory on external storage, or its internal files directory without one. */
    public static String getSdCardPrivateDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
