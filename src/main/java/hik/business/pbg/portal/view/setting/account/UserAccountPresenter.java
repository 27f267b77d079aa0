/*
 * Runs the personal-center logout. showLogoutDialog builds a LogoutDialog on its first call and
 * reuses it afterwards, and confirming the dialog runs logout. logout asks RemoteLoginDataSource
 * to log out, and both its success and its error callbacks call the view's LogoutSuccess. The
 * IS_MAIN flag and the gesture password are cleared at once, without waiting for either callback.
 */
package hik.business.pbg.portal.view.setting.account;

import android.app.Activity;
import android.app.Dialog;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.DialogUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.widgets.dialog.LogoutDialog;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginDataSource;
import hik.business.pbg.portal.view.login.RemoteLoginDataSource;
import hik.common.isms.upmservice.UPMDataSource;

/**
 * 个人中心Presenter
 *
 */

public class UserAccountPresenter implements UserAccountContract.Presenter {

    private LoginDataSource mDataSource;

    private UserAccountContract.View mView;

    /**
     * Created on the first showLogoutDialog call and kept afterwards, so its context is always the
     * activity passed that first time.
     */
    LogoutDialog dialog = null;


    public UserAccountPresenter(UserAccountContract.View view) {
        mView = view;
        mDataSource = new RemoteLoginDataSource();
        // The presenter registers with the view while it is being constructed, so the view holds
        // it as soon as the constructor returns.
        mView.setPresenter(this);
    }

    private void logout() {
        mDataSource.logout(new UPMDataSource.UPMInfoCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                mView.LogoutSuccess();
            }

            @Override
            public void onError(int errorCode, String message) {
                //退出失败也只能让用户强制登出
                mView.LogoutSuccess();
            }

        });

        // This runs straight after the logout request is issued, so it may happen before either
        // callback fires.
        SharePrefenceUtil.putValue(AppUtil.getContext(), "IS_MAIN", false);

        PortalInfoCache.getInstance().clearGesturePwd();
    }

    @Override
    public void showLogoutDialog(Activity context) {
        final DialogUtil.DialogOnClick cb = new DialogUtil.DialogOnClick() {
            @Override
            public void cancelBtnOnClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void okBtnOnClick(Dialog dialog) {
                dialog.dismiss();
                logout();
            }
        };
        // The listener is attached only when the dialog is created; later calls show the same
        // dialog with the same callbacks.
        if (dialog == null) {
            dialog = new LogoutDialog(context);
            dialog.setListener(cb);
        }
        dialog.show();
    }
}
