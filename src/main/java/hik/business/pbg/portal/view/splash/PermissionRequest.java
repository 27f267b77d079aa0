/*
 * Requests seven runtime permissions through the AndPermission library and reports back only once
 * all of them are held. Both the granted and the denied actions recheck the full list, because
 * either action can fire while some permissions are still missing. While any are missing,
 * request() runs again, until the library reports one as always denied and the system settings
 * page opens instead. The callback has no failure method, so a refusal only ever shows as another
 * prompt or the settings page.
 */
package hik.business.pbg.portal.view.splash;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for the runtime permissions the app needs at start. All granted: the callback's
 * onSuccessful. Denied: asked again; denied for good: the app's settings page opens with
 * request code 120, and the activity's onActivityResult checks again.
 */
public class PermissionRequest {

    /**
     * The request code the settings page is started with, for the activity's result handling to
     * compare against.
     */
    public static final int REQUEST_CODE_SETTING = 120;

    /**
     * The checks below require every entry, so adding a permission here makes onSuccessful depend
     * on it too.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    private final Activity mContext;
    private final PermissionCallback mCallback;

    public PermissionRequest(Activity context, PermissionCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public void request() {
        AndPermission.with(mContext)
                .runtime()
                .permission(PERMISSIONS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The granted action may cover only part of the list, so the whole set is
                        // checked before reporting success.
                        if (AndPermission.hasPermissions(mContext, PERMISSIONS)) {
                            mCallback.onSuccessful();
                        } else {
                            // Prompts again for whatever is still missing.
                            request();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (AndPermission.hasPermissions(mContext, PERMISSIONS)) {
                            mCallback.onSuccessful();
                        } else if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                            // Nothing in this class hears back from the settings page; the result
                            // goes to the activity with code 120.
                            AndPermission.with(mContext).runtime().setting().start(REQUEST_CODE_SETTING);
                        } else {
                            // The denial can still be asked about, so the prompt repeats for as
                            // long as the user keeps denying.
                            request();
                        }
                    }
                })
                .start();
    }

    public interface PermissionCallback {
        void onSuccessful();
    }
}
