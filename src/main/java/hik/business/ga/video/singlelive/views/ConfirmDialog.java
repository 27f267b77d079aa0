/*
 * Builds and shows a centered two-button confirmation dialog from a layout resource, and returns
 * it so the caller can dismiss it later. The icon and title are optional. Each button first calls
 * the optional OnConfirmListener and then dismisses the dialog, so one click gives one callback
 * followed by dismissal.
 */
package hik.business.ga.video.singlelive.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.video.R;

public class ConfirmDialog {
    public static Dialog showConfirmDialog(Context context, int icon, String title, final OnConfirmListener confirmListener) {
        final Dialog confirmDialog = new Dialog(context, R.style.ga_video_video_confirm_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        View localView = inflater.inflate(R.layout.ga_video_video_confirm_dialog, null);

        TextView tv = (TextView) localView.findViewById(R.id.confirm_dialog_title_txt);
        tv.setTextColor(ContextCompat.getColor(context, R.color.ga_video_video_confirm_dialog_title_txt_color));
        ImageView tipImg = (ImageView) localView.findViewById(R.id.confirm_dialog_title_icon);
        // An icon id of 0 hides the icon view instead of setting a background.
        if (0 != icon) {
            tipImg.setBackgroundResource(icon);
        } else {
            tipImg.setVisibility(View.GONE);
        }
        // A null or empty title hides the title view.
        if (null != title && !title.equalsIgnoreCase("")) {
            tv.setText(title);
        } else {
            tv.setVisibility(View.GONE);
        }

        Button cancelBtn = (Button) localView.findViewById(R.id.confirm_dialog_cancel_btn);
        // Both buttons get the same height from a dimension resource and a weight of 1, so in a
        // horizontal LinearLayout they take equal shares of the row.
        LinearLayout.LayoutParams layoutParams_left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        cancelBtn.setLayoutParams(layoutParams_left);

        Button confirmBtn = (Button) localView.findViewById(R.id.confirm_dialog_confirm_btn);
        LinearLayout.LayoutParams layoutParams_right = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        confirmBtn.setLayoutParams(layoutParams_right);

        // The listener may be null; the dialog is dismissed either way.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (null != confirmListener) {
                    confirmListener.cancel();
                }
                confirmDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (null != confirmListener) {
                    confirmListener.confirm();
                }
                confirmDialog.dismiss();
            }
        });

        // Touches outside the dialog do not close it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(localView);

        // Width comes from a dimension resource and height wraps the content. The decor view's
        // padding is zeroed so the content fills that width.
        Window localWindow = confirmDialog.getWindow();
        WindowManager.LayoutParams layoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.CENTER);
        localWindow.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.ga_video_video_confirm_dialog_width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        confirmDialog.show();
        return confirmDialog;
    }

    public interface OnConfirmListener {
        void cancel();

        void confirm();
    }
}
