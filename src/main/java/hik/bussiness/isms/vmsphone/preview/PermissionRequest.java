/*
 * Runs the AndPermission runtime flow for one permission and reports the outcome through a
 * two-method callback. When the permission is granted, the grant is checked again and the callback
 * gets success or failure. When it is denied, success is still reported if the permission turns
 * out to be held; a permanent denial opens a dialog that leads to the app settings; any other
 * denial starts a fresh request. On the dialog path neither callback method is called.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.R;

import java.util.List;

public class PermissionRequest {

    private Activity mContext;
    private PermissionCallback mCallback;

    /**
     * Request code passed when the settings screen is started, so the hosting activity can
     * recognise that result.
     */
    public static final int REQUEST_CODE_SETTING = 1;

    private static final String TAG = "PermissionRequest";

    public PermissionRequest(Activity mContext, PermissionCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
    }

    /**
     * @param permission         权限名称
     * @param permissionDescribe 权限描述
     */
    public void request(final String permission, @StringRes final int permissionDescribe) {
        AndPermission.with(mContext)
                .runtime()
                .permission(permission)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {// 用户未同意权限
                        // The denial callback can fire even though the permission is held, so this
                        // check is made first and such a case counts as success.
                        if (AndPermission.hasPermissions(mContext, permission)) {
                            Log.i(TAG, "虽然失败了，但实际您已经拥有 位置权限了");
                            mCallback.onSuccessful();
                            return;
                        }
                        // If the denial is not permanent, request calls itself again. The user
                        // keeps being prompted until they grant the permission or choose never to
                        // be asked again.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permission)) {
                            showDialog(permissionDescribe);
                        } else {
                            // 继续申请权限
                            request(permission, permissionDescribe);
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {// 返回用户所有同意的权限
                        // The grant is checked again; if the permission is still missing,
                        // onFailure is reported.
                        if (AndPermission.hasPermissions(mContext, permission)) {
                            mCallback.onSuccessful();
                        } else {
                            Log.e(TAG, "虽然您打开了权限，但实际您没有 位置权限");
                            mCallback.onFailure();
                        }
                    }
                }).start();
    }


    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button opens the settings
     * screen; the negative button only closes the dialog, and the callback is not called.
     */
    private void showDialog(@StringRes int message) {
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.vmsphone_toast_title)
                .setMessage(message)
                .setPositiveButton(R.string.vmsphone_ptz_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton(R.string.vmsphone_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * 设置权限
     */
    private void setPermission() {
        // Opens this app's permission settings page through AndPermission, tagged with
        // REQUEST_CODE_SETTING.
        AndPermission.with(mContext)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }


    /**
     * onSuccessful follows any confirmed hold of the permission. onFailure is called only when a
     * grant callback is not confirmed by the check.
     */
    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }
}
