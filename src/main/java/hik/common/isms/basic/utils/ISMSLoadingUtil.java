/*
 * Shows a modal loading dialog built in code: a progress spinner with optional text on a
 * translucent black panel. The dialog is kept in one static field. Each show first cancels the
 * dialog already held, so at most one is tracked at a time, and cancel dismisses it and forgets
 * it.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * <p>加载中对话框，同一时间只显示一个</p>
 */
public class ISMSLoadingUtil {

    private static Dialog sDialog;

    private ISMSLoadingUtil() {
    }

    public static void show(Activity activity) {
        show(activity, 0, true);
    }

    public static void show(Activity activity, int resId) {
        show(activity, resId, true);
    }

    public static void show(Activity activity, boolean cancelable) {
        show(activity, 0, cancelable);
    }

    public static void show(Activity activity, int resId, boolean cancelable) {
        // No dialog is built for a missing or finishing activity, and the dialog already held
        // stays as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancel();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp in pixels: at density 3.0 this is 48px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#B3000000"));
        layout.addView(new ProgressBar(activity));
        // 0 means no text, so the overloads without a resource id show only the spinner.
        if (resId != 0) {
            TextView textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setText(resId);
            layout.addView(textView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The back key dismisses the dialog only when cancelable is true; touches outside never
        // do.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sDialog = dialog;
    }

    public static void cancel() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window of a finished activity is already gone
            }
            // Cleared even when dismiss throws, so a later show or cancel never tries to dismiss
            // this dialog again.
            sDialog = null;
        }
    }
}
