/*
 * Logs debug messages under one fixed tag, printing a null message as "null".
 */
package hik.com.hui.huiseekbar.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "HuiSeekBar";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
