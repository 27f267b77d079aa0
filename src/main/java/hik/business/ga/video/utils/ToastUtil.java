/*
 * Shows short toasts with the application context from AppUtil; text built from a resource plus an
 * extra goes through the same path, and empty text or a missing context shows nothing.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import hik.business.ga.common.utils.AppUtil;

/**
 * Toasts from any thread; they are shown on the main thread.
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = AppUtil.getContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once; from other threads it is posted to the
        // main looper, since a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }

    /**
     * Shows the text of resId followed by extra (left out when empty).
     */
    public static void showToast(Context context, int resId, String extra) {
        if (context == null) {
            return;
        }
        String text = context.getString(resId);
        if (!TextUtils.isEmpty(extra)) {
            text = text + extra;
        }
        showToast(text);
    }
}
