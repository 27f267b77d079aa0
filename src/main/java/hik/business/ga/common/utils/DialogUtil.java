/*
 * Builds and immediately shows app dialogs, then returns them so callers can keep a handle and
 * dismiss them. Most builders inflate a layout into a plain Dialog with the alertView style and
 * wire its buttons to a callback interface declared at the bottom; the others construct a custom
 * dialog class and hand it the listener. In the inflated dialogs, each callback is skipped when
 * the listener is null, and the button handlers never close the dialog themselves, except the
 * account dialog's button and the password dialog's cancel button. The DialogOnClick and
 * CameraDialogClick callbacks receive the dialog so the listener can dismiss it.
 */
package hik.business.ga.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hik.business.ga.common.R;
import hik.business.ga.common.widgets.dialog.ChosePicDialog;
import hik.business.ga.common.widgets.dialog.LoadingDialog;
import hik.business.ga.common.widgets.dialog.LogoutDialog;
import hik.business.ga.common.widgets.dialog.VersionDialog;

public class DialogUtil {

    /**
     * 创建加载的dialog
     */
    public static LoadingDialog createWaitingDialog() {
        // Passes null to the factory and does not show the dialog, unlike the other builders, so
        // the caller must display it.
        return LoadingDialog.newInstance(null);
    }


    /**
     * 创建没有网络时提示对话框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog getNetDialog(Context context,
                                      final NetDialogOnClick listener) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with a null parent means layout_* attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.dialog_net, null);

        TextView okTextView = (TextView) view.findViewById(R.id.net_dialog_ok);
        TextView cancelTextView = (TextView) view
                .findViewById(R.id.net_dialog_cancel);

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing and the dialog stays open.
                if (listener != null) {
                    listener.netOkOnClick();
                }
            }
        };

        OnClickListener onCancel = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.netCancelOnClick();
                }
            }
        };

        okTextView.setOnClickListener(onClickListener);
        cancelTextView.setOnClickListener(onCancel);

        Dialog dialog = new Dialog(context, R.style.alertView);
        // Outside touches do not close the dialog, but the back key still can, since cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 创建有新版本提示对话框
     *
     * @param context
     * @param version
     * @param listener
     * @return
     */
    public static Dialog getNewVersionDialog(Context context, String version, final DialogItemClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The version text and listener are set before show() so the dialog is complete when it
        // appears.
        VersionDialog dialog = new VersionDialog(context);
        dialog.setContent(version);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 创建退出提示对话框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog getLogoutDialog(Context context, final DialogOnClick listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LogoutDialog dialog = new LogoutDialog(context);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    public static Dialog getCameraDialog(Context context, final CameraDialogClick listener) {
        ChosePicDialog dialog = new ChosePicDialog(context);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 创建更新确定对话框
     *
     * @param context
     * @param content
     * @param listener
     * @return
     */
    public static Dialog getUpdateDialog(Context context, String content,
                                         final UpdateDialogOnClick listener) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_update, null);

        TextView contentTextView = (TextView) view
                .findViewById(R.id.dialog_content_txt);
        Button okButton = (Button) view.findViewById(R.id.update_dialog_ok_btn);
        Button noButton = (Button) view.findViewById(R.id.update_dialog_cancel_btn);

        contentTextView.setText(content);

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnOnClick();
                }
            }
        };

        OnClickListener onCancel = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelBtnOnClick();
                }
            }
        };

        okButton.setOnClickListener(onClickListener);
        noButton.setOnClickListener(onCancel);

        Dialog dialog = new Dialog(context, R.style.alertView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 创建通知Dialog
     *
     * @param context
     * @param content
     * @param listener
     * @return
     */
    public static Dialog getNoticeDialog(Context context, String content, final DialogOnClick listener) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_notice, null);

        TextView contentTextView = (TextView) view.findViewById(R.id.dialog_content_txt);
        Button okButton = (Button) view.findViewById(R.id.update_dialog_ok_btn);
        Button noButton = (Button) view.findViewById(R.id.update_dialog_cancel_btn);

        contentTextView.setText(content);

        // Created before the click handlers so they can pass this instance to the listener, which
        // decides whether to dismiss.
        final Dialog dialog = new Dialog(context, R.style.alertView);

        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.okBtnOnClick(dialog);
                }
            }
        };

        OnClickListener onCancel = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelBtnOnClick(dialog);
                }
            }
        };

        okButton.setOnClickListener(onClickListener);
        noButton.setOnClickListener(onCancel);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    /**
     * 弹出账户名称不一致提示
     *
     * @param context
     */
    public static Dialog showAccountDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.alertView);
        // Back key and outside touches cannot close it, so the OK button below is its only exit.
        dialog.setCancelable(false);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_pwd_not_same, null);
        dialog.setContentView(content);
        content.findViewById(R.id.pwd_not_same_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 显示确认密码弹框
     *
     * @param context
     * @param listener
     * @return
     */
    public static Dialog showPasswordConfirmDialog(Context context, final DialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.alertView);
        // Not cancelable, so cancel is the only built-in exit; OK leaves the dialog open for the
        // listener.
        dialog.setCancelable(false);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_pwd, null);
        dialog.setContentView(content);
        final EditText editText = (EditText) content.findViewById(R.id.edittext);
        content.findViewById(R.id.update_dialog_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.update_dialog_ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the EditText itself along with its current text, so the listener can
                    // check the input and change or clear the field.
                    listener.confirm(editText, editText.getText().toString());
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 创建更新确定回调接口
     */
    public interface UpdateDialogOnClick {
        void okBtnOnClick();

        void cancelBtnOnClick();
    }

    /**
     * 网络提示对话框回调接口
     */
    public interface NetDialogOnClick {
        void netOkOnClick();

        void netCancelOnClick();
    }

    /**
     * Each callback receives the ChosePicDialog instance so the listener can close it after the
     * user picks.
     */
    public interface CameraDialogClick {
        void toCamera(Dialog dialog);

        void toAlbum(Dialog dialog);

        void cancelBtnOnClick(Dialog dialog);
    }

    /**
     * getNoticeDialog passes the dialog shown, so the listener must dismiss it; getLogoutDialog
     * forwards the listener to LogoutDialog.
     */
    public interface DialogOnClick {
        void okBtnOnClick(Dialog dialog);

        void cancelBtnOnClick(Dialog dialog);
    }

    public interface DialogItemClickListener {
        /**
         * Receives the view the value came from and its text; getPasswordConfirmDialog passes the
         * EditText.
         */
        void confirm(View view, String str);
    }
}
