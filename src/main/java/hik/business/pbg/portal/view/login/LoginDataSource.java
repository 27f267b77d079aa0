/*
 * Declares the data operations the login flow needs: a captcha image of a given size, password
 * login, auto-login, logout, password change and the user's menu module list. Results come back
 * through UPMDataSource callbacks, not return values. LoginPresenter uses a RemoteLoginDataSource
 * and, after a successful login, calls setPushUrl and then handleBLogInit.
 */
package hik.business.pbg.portal.view.login;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.isms.corewrapper.core.IDataSource;
import hik.common.isms.upmservice.UPMDataSource;

import java.util.List;

public interface LoginDataSource extends IDataSource {

    /**
     * 获取验证码
     *
     * @param userName
     * @param w
     * @param h
     * @param callback
     */
    void getVerifyCode(@NonNull String userName, int w, int h,
                       @NonNull String ip, String port,
                       UPMDataSource.UPMInfoCallback<Bitmap> callback);

    /**
     * 登录
     *
     * @param userName
     * @param password
     * @param verifyCode
     * @param needModifyPwd
     * @param callback
     */
    void login(@NonNull String userName, @NonNull String password, String verifyCode, boolean needModifyPwd,
               @NonNull String ip, String port,
               UPMDataSource.UPMLoginCallback callback);

    /**
     * 登出
     *
     * @param callback
     */
    void logout(UPMDataSource.UPMInfoCallback<Boolean> callback);

    /**
     * The outcome arrives as a Boolean through the callback, and the confirmation password is sent
     * along with the new one.
     */
    void modifyPassword(@NonNull String userName, @NonNull String oldPwd, @NonNull String newPwd, @NonNull String confirmPassword,
                        String verifyCode, UPMDataSource.UPMInfoCallback<Boolean> upmInfoCallback);

    void saveUserModuleList(List<HiMenu> list);

    List<HiMenu> getUserModuleList();

    void handleBLogInit();

    /**
     * Unlike login, this takes no password, and it reports through the same login callback type.
     */
    void autoLogin(@NonNull String userName,@NonNull String clientPriViewIp, @NonNull String mcpPort, String npciCardNo, UPMDataSource.UPMLoginCallback callback);

    void setPushUrl();
}
