/*
 * Builds and shows two centered dialogs from layout resources: one with a text field for entering
 * a group name, and one with plain confirm and cancel buttons. Each method inflates its layout and
 * fills the optional icon and title. It then sizes both buttons to equal width, wires click
 * handlers that call the given listener and dismiss, sets the window width from a dimension
 * resource, shows the dialog and returns it. A returned Dialog can later be closed through
 * dismissConfirmDialog, and outside taps close neither dialog.
 */
package hik.business.ga.video.base.customerview;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.ga.video.R;
import hik.business.ga.video.utils.StringUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.util.regex.PatternSyntaxException;

public class CustomerDialog {
    /**
     * Shows the name-entry dialog prefilled with content, and the listener gets the entered name
     * together with parentIndexCode, passed through unchanged. content must not be null, because
     * its length is read to place the cursor.
     */
    public static Dialog showUpdateDialog(Context mContext, int iconRes, String title, String
            content, OnAlertViewClickListener positiveListener, String parentIndexCode) {
        //1.得到布局inflater
        //2.指定布局
        //3.得到布局中的控件
        Dialog dialog = new Dialog(mContext, R.style.ga_video_alertView);
        View updateView = LayoutInflater.from(mContext).inflate(R.layout
                .ga_video_group_create_dialog_layout, null);
        final TextView titleTV = updateView.findViewById(R.id.dialog_titleTextView);
        titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.ga_video_playback_black));

        final ImageView newUpdateIV = updateView.findViewById(R.id.dialog_titleIcon);
        final EditText dialogEditText = (EditText) updateView.findViewById(R.id
                .dialog_input_editText);
        dialogEditText.setText(content);
        dialogEditText.setSelection(content.length());

        // An iconRes of 0 means no icon, so the image view is removed from the layout instead of
        // left empty.
        if (iconRes != 0)
            newUpdateIV.setBackgroundResource(iconRes);
        else
            newUpdateIV.setVisibility(View.GONE);

        // A null or empty title hides the title view.
        if (title != null && !title.equalsIgnoreCase(""))
            titleTV.setText(title);
        else
            titleTV.setVisibility(View.GONE);

        final Button cancleUpdateBtn = updateView.findViewById(R.id.cancle_update);

        // Both buttons use MATCH_PARENT with weight 1 and a fixed height from resources, so they
        // split the row equally.
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, (int)mContext.getResources()
                .getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        cancleUpdateBtn.setLayoutParams(cancel_params);

        final Button updateNowBtn = updateView.findViewById(R.id.update_now);
        // Confirm starts disabled and only the watcher below enables it. That watcher is added
        // after setText, so prefilled content alone leaves the button disabled until the user
        // edits.
        updateNowBtn.setEnabled(false);
        LinearLayout.LayoutParams confirm_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, (int)mContext.getResources()
                .getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        updateNowBtn.setLayoutParams(confirm_params);


        // Cancel notifies the listener if one was given and dismisses the dialog in every case.
        cancleUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != positiveListener) {
                    positiveListener.cancel();
                }
                dialog.dismiss();
            }
        });

        updateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing and the dialog stays open.
                if (null != positiveListener) {
                    final String groupName = dialogEditText.getText().toString();
                    // This check uses the untrimmed text; an empty name shows a hint and keeps the
                    // dialog open.
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string
                                .ga_video_input_groupName));
                    } else {
                        try {
                            // A true result from the name filter rejects the name: a rule hint is
                            // shown and the dialog stays open.
                            if (StringUtil.stringFilterCollectName(groupName)) {
                                hik.business.ga.common.utils.ToastUtil.showToast(mContext, mContext.getResources().getString(R
                                        .string.ga_video_collect_group_name_reg));
                                return;
                            }
                        } catch (PatternSyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only an accepted name reaches the listener, and the dialog is dismissed
                        // after it.
                        positiveListener.confirm(groupName, parentIndexCode);
                        dialog.dismiss();
                    }
                }
            }
        });

// 判断input是否为空,去除首尾空格,不为空即启用确认按钮
        dialogEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Moves the cursor back to the end after every change, including pasted text.
                dialogEditText.setSelection(dialogEditText.length());
            }

            //Disable the button if no valid getText is entered.
            @Override
            public void afterTextChanged(Editable s) {
                String getText = s.toString();
                // The trim keeps the button disabled, with the dimmer text colour, for text of
                // spaces only. For example, "  " disables it and " a " enables it.
                if (!TextUtils.isEmpty(getText.trim())) {
                    updateNowBtn.setEnabled(true);
                    updateNowBtn.setTextColor(ContextCompat.getColor(mContext, R.color
                            .ga_video_alert_dialog_confirm_button_text_color));
                } else {
                    updateNowBtn.setEnabled(false);
                    updateNowBtn.setTextColor(ContextCompat.getColor(mContext, R.color
                            .ga_video_alert_dialog_button_text_color));
                }
            }
        });

        //4.使用dialog setContentVIew指定布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(updateView);

        //5.获得相应的window对象，来设置dialog的位置和大小
        android.view.WindowManager.LayoutParams params;
        // The window exists once the dialog is created, and center gravity places the dialog in
        // the middle of the screen.
        Window createWindow = dialog.getWindow();
        createWindow.setGravity(Gravity.CENTER);

        // Zero decor padding makes the width set below the visible width.
        createWindow.getDecorView().setPadding(0, 0, 0, 0);
        params = createWindow.getAttributes();
        // Width comes from a dimension resource, and the height wraps the content.
        params.width = (int)mContext.getResources().getDimension(R.dimen
                .ga_video_group_create_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The dialog is shown before it is returned, so callers receive a visible dialog they can
        // dismiss later.
        dialog.show();

        return dialog;
    }

    /**
     * Simpler variant with no input. Both buttons dismiss the dialog whatever the listener does,
     * and a null listener just closes it.
     */
    public static Dialog showConfirmDialog(Context mContext, int iconRes, String title, final
    OnConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ga_video_video_confirm_dialog_style);
        View updateView = LayoutInflater.from(mContext).inflate(R.layout
                .ga_video_video_confirm_dialog, null);
        final TextView titleTV = updateView.findViewById(R.id.confirm_dialog_title_txt);
        titleTV.setTextColor(ContextCompat.getColor(mContext, R.color
                .ga_video_video_confirm_dialog_title_txt_color));

        final ImageView newUpdateIV = updateView.findViewById(R.id.confirm_dialog_title_icon);
        if (iconRes != 0) {
            newUpdateIV.setBackgroundResource(iconRes);
        } else {
            newUpdateIV.setVisibility(View.GONE);
        }
        if (title != null && !title.equalsIgnoreCase("")) {
            titleTV.setText(title);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        final Button cancelBtn = updateView.findViewById(R.id.confirm_dialog_cancel_btn);
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, (int)mContext.getResources()
                .getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        cancelBtn.setLayoutParams(cancel_params);
        final Button okBtn = updateView.findViewById(R.id.confirm_dialog_confirm_btn);
        LinearLayout.LayoutParams confirm_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, (int)mContext.getResources()
                .getDimension(R.dimen.ga_video_video_confirm_dialog_btn_height), 1);
        okBtn.setLayoutParams(confirm_params);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != confirmListener) {
                    confirmListener.cancel();
                }
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != confirmListener) {
                    confirmListener.confirm();
                }
                dialog.dismiss();
            }
        });
        // Outside taps are ignored, so within this code only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(updateView);


        Window createWindow = dialog.getWindow();
        createWindow.setGravity(Gravity.CENTER);
        createWindow.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams params;
        params = createWindow.getAttributes();
        // Uses the confirm-dialog width dimension, not the one used by the name-entry dialog.
        params.width = (int)mContext.getResources().getDimension(R.dimen
                .ga_video_video_confirm_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        return dialog;
    }

    //隐藏dialog
    public static void dismissConfirmDialog(Dialog dialog) {
        // Does nothing for null or an already hidden dialog, and works for a dialog from either
        // builder here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Callback for the name-entry dialog. confirm receives the accepted name and the
     * parentIndexCode given to showUpdateDialog, and cancel runs on the cancel button.
     */
    public interface OnAlertViewClickListener {
        void confirm(String content, String parentIndexCode);

        void cancel();
    }

    /**
     * Callback for the confirm dialog; each method runs before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        void confirm();

        void cancel();
    }
}
