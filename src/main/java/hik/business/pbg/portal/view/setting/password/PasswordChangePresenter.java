/*
 * Sends a password change to the server through RemoteLoginDataSource, using the server address
 * and port from PortalInfoCache, and turns the async result into view actions. On success it
 * clears the gesture password, sends the user back to login and writes a success audit entry. On
 * error it shows a mapped or generic message and writes a failure audit entry.
 */
package hik.business.pbg.portal.view.setting.password;

import android.text.TextUtils;

import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.utils.ErrorDescUtils;
import hik.business.pbg.portal.view.login.LoginDataSource;
import hik.business.pbg.portal.view.login.RemoteLoginDataSource;
import hik.common.isms.corewrapper.core.HikBusinessLog;
import hik.common.isms.upmservice.UPMDataSource;

/**
 * 描述: 修改密码Presenter
 */
public class PasswordChangePresenter implements PasswordChangeContract.Presenter {
    private LoginDataSource mDataSource;
    private PasswordChangeContract.PasswordView mPasswordView;

    public PasswordChangePresenter(PasswordChangeContract.PasswordView passwordView) {
        mPasswordView = passwordView;
        mDataSource = new RemoteLoginDataSource();
        // Registers itself with the view, so the view can call back into it as soon as
        // construction finishes.
        mPasswordView.setPresenter(this);
    }

    @Override
    public void passwordChange(String originPassword, String newPassword, String oldPasssword) {
        String serverAddress = PortalInfoCache.getInstance().getServerAddress();
        String serverPort = PortalInfoCache.getInstance().getServerPort();
        mDataSource.modifyPassword(originPassword, newPassword, oldPasssword, serverAddress,
                serverPort, new UPMDataSource.UPMInfoCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Callbacks may arrive after the screen has closed; the early return keeps them
                // from driving a detached view.
                if (!mPasswordView.isActive()) {
                    return;
                }
                // A false result shows a generic failure message and writes no audit entry.
                if(result){
                    // 清空手势密码
                    PortalInfoCache.getInstance().clearGesturePwd();
                    mPasswordView.goLoginView();
                    HikBusinessLog.getIns().writePortalLog(
                            "log.moduleId.logMenu_portal.displayName",
                            "log.action.modifyPwd.displayName",
                            "log.objectType.user.displayName",
                            PortalInfoCache.getInstance().getUserName(),
                            "log.actionMessageId.modifyPwd.message", true);
                } else {
                    mPasswordView.showToast("修改失败，请重试");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!mPasswordView.isActive()) {
                    return;
                }
                // An unknown code gives an empty description, which falls back to the generic
                // retry message below.
                String failDesc = ErrorDescUtils.getModifyPasswordDescWithErrorCode(errorCode);
                if(TextUtils.isEmpty(failDesc)){
                    failDesc = "修改失败，请重试";
                }
                mPasswordView.showToast(failDesc);
                HikBusinessLog.getIns().writePortalLog(
                        "log.moduleId.logMenu_portal.displayName",
                        "log.action.modifyPwd.displayName",
                        "log.objectType.user.displayName",
                        PortalInfoCache.getInstance().getUserName(),
                        "log.actionMessageId.modifyPwd.message", false);
            }
        });
    }
}
