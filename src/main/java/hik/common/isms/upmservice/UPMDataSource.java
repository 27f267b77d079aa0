package hik.common.isms.upmservice;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * UPM登录接口
 *
 */
@Keep
public interface UPMDataSource {
    /**
     * 修改密码
     * @param userName 用户名
     * @param verifyCode 验证码
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param token token
     */
    void modifyPassword(@NonNull String userName,
                        @NonNull String oldPassword,
                        @Nullable String verifyCode,
                        @NonNull String newPassword,
                        @NonNull String token,
                        @NonNull UPMInfoCallback<Boolean> callback);

    /**
     * 账号密码登陆
     * @param userName 用户名
     * @param password 密码
     * @param rememberPassword 是否记住密码
     * @param ip ip
     * @param port port
     * @param verifyCode 验证码
     */
    void login(@NonNull String userName,
               @NonNull String password,
               @Nullable String verifyCode,
               boolean rememberPassword,
               @NonNull String ip,
               @NonNull String port,
               @NonNull UPMLoginCallback callback);

    /**
     * 自动登录
     * @param ip ip
     * @param port port
     * @param userName 用户名
     * @param password 密码
     */
    void autoLogin(@NonNull String userName,
                   @NonNull String password,
                   @NonNull String ip,
                   @NonNull String port,
                   @NonNull UPMLoginCallback callback);

    /**
     * 手机号自动登录
     * @param ip ip
     * @param port port
     * @param phoneNo 手机号码
     * @param areaCode 国家码
     * @param smsVerifyCode 验证码
     */
    void autoLoginByPhone(@NonNull String phoneNo,
                          int areaCode,
                          @NonNull String ip,
                          @NonNull String port,
                          @NonNull String smsVerifyCode,
                          UPMLoginCallback callback);

    /**
     * 获取验证码图片
     * @param userName 用户名
     * @param requestWidth 请求宽度
     * @param requestHeight 请求高度
     * @param ip ip
     * @param port port
     */
    void getVerifyCode(@NonNull String userName,
                       int requestWidth,
                       int requestHeight,
                       @NonNull String ip,
                       @NonNull String port,
                       @NonNull UPMInfoCallback<Bitmap> callback);

    /**
     * 云用户通过手机验证码登录
     * @param ip ip
     * @param port port
     * @param phoneNo 手机号码
     * @param smsVerifyCode 验证码
     */
    void loginByPhone(@NonNull String phoneNo,
                      @NonNull String smsVerifyCode,
                      @NonNull String ip,
                      @NonNull String port,
                      UPMLoginCallback callback);

    /**
     * 获取手机验证码
     * @param phoneNo 手机号
     * @param ip ip
     * @param port port
     */
    void getSmsVerifyCode(@NonNull String phoneNo,
                          @NonNull String ip,
                          @NonNull String port,
                          @NonNull UPMInfoCallback<Boolean> callback);

    /**
     * 获取云用户系统管理权限列表
     */
    List<String> getSystemManageMenuList();

    /**
     * 获取app-UPM获取的必备权限
     * @param callback 获取权限列表的回调
     */
    void getAppPermissionMenuList(@NonNull UPMInfoCallback<List<String>> callback);

    /**
     * Result of the login calls. Failure is split into onModifyPassword and onError, so callers
     * handle both as well as onSuccess.
     */
    interface UPMLoginCallback {
        /**
         * code may be null on success, and userType is always supplied.
         */
        void onSuccess(@Nullable String code, int userType);
        /**
         * Carries an error code and message like onError. userCode may be null.
         */
        void onModifyPassword(int errorCode, String errorMessage, @Nullable String userCode);
        /**
         * remainingTimes and lockedTime arrive together with errorCode, and tipError is passed
         * through to the caller.
         */
        void onError(int errorCode, String errorMessage, boolean tipError, int remainingTimes, long lockedTime);
    }

    /**
     * Generic result callback for the non-login calls.
     */
    interface UPMInfoCallback<T> {
        /**
         * info may be null even on success, so callers must check before use.
         */
        void onSuccess(@Nullable T info);
        /**
         * Failure reports only a code and a message, with no retry or lock data.
         */
        void onError(int errorCode, String errorMessage);
    }

}
