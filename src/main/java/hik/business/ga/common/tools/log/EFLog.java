/*
 * Static wrappers over android.util.Log at four levels; the debug and error calls can also be made
 * without a tag, and then use "EFLog".
 */
package hik.business.ga.common.tools.log;

import android.util.Log;

/**
 * <p>日志输出</p>
 */
public class EFLog {

    private static final String DEFAULT_TAG = "EFLog";

    private EFLog() {
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Shares the error path and the default tag with the calls below.
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
