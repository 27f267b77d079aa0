/*
 * Shows short toasts through one shared static Toast, cancelling the one on screen so a new
 * message replaces it instead of queueing behind it.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * <p>Toast 提示，新的提示替换正在显示的提示</p>
 */
public class ToastUtil {

    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showToast(String msg) {
        showToast(AppUtil.getContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so the static Toast keeps no activity alive; a null
        // context falls back to AppUtil's.
        Context ctx = context == null ? AppUtil.getContext() : context.getApplicationContext();
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
