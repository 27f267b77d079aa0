/*
 * Talks to a remote user-permission server to log in by password, SMS code or auto-login ticket,
 * fetch image and SMS verify codes, load menu permissions and change the password. Each public
 * method wraps blocking `execute()` calls in a `Maybe` or `Single` that runs on the io scheduler.
 * Responses are unwrapped by `successData`, and results or errors reach the caller's callback on
 * the Android main thread. Base addresses come from a protocol kept in `SharedPreferences` plus
 * the given ip and port, and several requests retry once over HTTPS and store that protocol. A
 * successful login installs a `HiAccount` in the `HiCoreServerClient` singleton, which later menu,
 * token and password-change calls read back; this instance also keeps the last verify code id and
 * the system menu list between calls.
 */
package hik.common.isms.upmservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.altelor.GLog;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.corewrapper.network.NetworkClient;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;
import hik.common.isms.upmservice.util.PasswordLevelUtil;
import hik.common.isms.upmservice.util.UPMEncryptUtils;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 远程用户权限数据源
 */
final class RemoteUPMDataSource implements UPMDataSource {

    private static final String TAG = "RemoteUPMDataSource";
    /**
     * Null until `querySystemMenuPermissionMaybe` runs inside `mergeMaybe` after `login` or
     * `autoLogin`. It is written on an io thread and returned as is by `getSystemManageMenuList`.
     */
    private List<String>        mSystemManageMenuList;
    /**
     * Set by `getVerifyCode` only when the server returns a verify code object, and kept unchanged
     * otherwise. `loginOnly` sends it with the next password login whose verify code text is
     * non-empty, so it stays null if no image code was ever fetched.
     */
    private String              mVerifyCodeId;

    /**
     * Transformation passed to `encryptAES2Base64` in `modifyPassword` for both the
     * forget-password and change-password branches.
     */
    private static final String Cipher_Transformation      = "AES/CFB/PKCS5Padding";
    private static final String NET_PROTOCOL_HTTP          = "http";
    private static final String NET_PROTOCOL_HTTPS         = "https";
    /**
     * File and key under which the chosen protocol survives restarts. `getProtocol` reads it for
     * every base address and `saveProtocol` overwrites it when a request is retried.
     */
    private static final String PREFERENCE_FILE_NAME       = "ISUPM_SERVICE_SP_DATA";
    private static final String PREFERENCE_PROTOCOL_KEY    = "UPM_NET_PROTOCOL";

    /**
     * 保存协议
     * 
     * @param protocol 协议
     */
    private void saveProtocol(String protocol) {
        // The preferences come from `HiModuleManager`'s application context, not a context passed
        // in, so this works from any io thread without a caller-supplied context.
        SharedPreferences sp = HiModuleManager.getInstance().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // `apply()` writes to disk in the background, but `SharedPreferences` updates its
        // in-memory copy at once, so the next `getProtocol` in this process already sees the new
        // value.
        sp.edit().putString(PREFERENCE_PROTOCOL_KEY, protocol).apply();
    }

    /**
     * 获取协议
     * <p>
     * 默认协议是HTTPS
     * 
     * @return 协议
     */
    private String getProtocol() {
        SharedPreferences sp = HiModuleManager.getInstance().getApplicationContext()
            .getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREFERENCE_PROTOCOL_KEY, NET_PROTOCOL_HTTPS);
    }

    /**
     * 判断请求结果是否成功并返回数据
     *
     * @param response 结果
     * @param <T>      返回数据类型
     * @return 数据
     */
    private static <T> T successData(HikApiResponse<T> response) {
        // A non-success response becomes an exception carrying the server's error code and
        // message. Inside the `create` blocks below this throw ends the stream with `onError`,
        // which the `HikErrorConsumer` subscribers turn into callback errors. On success the data
        // is returned as is and may be null, which is why callers check it.
        if (!response.isSuccess()) {
            throw new HikApiException(response.errorCode(), response.getMsg());
        }
        return response.getData();
    }

    /**
     * 判断是否需要多行配置
     *
     * @param info 登录信息
     * @return 判断结果
     */
    private boolean checkMultiRouteConfig(LoginInfo info) {
        // True only when both the CAS and core addresses are non-empty and the multi-route id is
        // not -1. For example, casAddr "a", coreAddr "b" and id -1 gives false, and the login path
        // then fails with 112201761 before any account is installed.
        return !(TextUtils.isEmpty(info.getCasAddr())
            || TextUtils.isEmpty(info.getCoreAddr())
            || info.getMultiRouteId() == -1);
    }

    /**
     * 获取完整地址
     *
     * @param protocol 协议
     * @param ip       IP地址
     * @param port     端口
     * @return 完整地址
     * HTTP协议该头为：http://
     * HTTPS协议该头为：https://
     */
    private String getFullAddress(String protocol, String ip, String port) {
        return MessageFormat.format("{0}://{1}:{2}/isupm/", protocol, ip, port);
    }

    /**
     * Builds a new account from the login response and hands it to `HiCoreServerClient`, replacing
     * any earlier one. The user id fills both the account name and the user index code, and the
     * multi-route id is stored as its decimal string. `getAppPermissionMenuList` and
     * `modifyPassword` read these fields back later.
     */
    private void setHiAccount(LoginInfo info) {
        HiAccount account = new HiAccount();
        account.setPlatformAddress(info.getLoginAddress());
        account.setAccountName(info.getUserId());
        account.setUserIndexCode(info.getUserId());
        account.setCTGT(info.getCTGT());
        account.setCasAddress(info.getCasAddr());
        account.setCoreAddress(info.getCoreAddr());
        account.setMultiRouteId(info.getMultiRouteId() + "");
        account.setPersonId(info.getPersonId());
        account.setPersonName(info.getPersonName());
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @WorkerThread
    private UPMApiService getApiService(String address) {
        // The service is requested from `NetworkClient` for each call with the given base address,
        // so a change of protocol takes effect on the next call without any cached instance here.
        return NetworkClient.getInstance().getApiService(UPMApiService.class, address);
    }

    @WorkerThread
    private String getToken() {
        // The token from `HiCoreServerClient` is passed as the first argument to the menu query
        // and the password change request.
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    @WorkerThread
    private EncryptParam getEncryptParam(String address, String userName) throws IOException {
        // Runs synchronously. A network failure surfaces as `IOException` and a non-success reply
        // as the exception thrown by `successData`. `userName` may be null, as both
        // `getEncryptParam(address, null)` calls in `modifyPassword` do.
        return successData(HikApiResponse.create(getApiService(address).encryptParam(userName).execute()));
    }

    @WorkerThread
    private List<String> queryMenuPermission(String address, String userId, String componentId, String type)
        throws IOException {
        // `type` selects the menu set: the calls here use "3" for the app menus handed to
        // `HiMenuManager` and "1" for the system management list. `componentId` is added only when
        // non-empty, and every call here passes null.
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("type", type);
        if (!TextUtils.isEmpty(componentId)) {
            param.put("componentId", componentId);
        }

        PlatformMenusList platformMenusList = successData(HikApiResponse.create(
            getApiService(address).queryMenu(getToken(), param).execute()));
        // A null payload or an empty menu list both become an immutable empty list, so callers get
        // either the server's list or an empty one.
        if (platformMenusList == null || platformMenusList.getMenus().isEmpty()) {
            return Collections.emptyList();
        }
        return platformMenusList.getMenus();
    }

    /**
     * 登录
     *
     * @param username           用户名
     * @param password           密码
     * @param verifyCode         验证码
     * @param isRememberPassword 是否记住密码
     * @param ip                 服务器IP
     * @param port               服务器端口
     * @return 登录信息
     */
    private Maybe<LoginInfo> loginOnly(String username,
                                       String password,
                                       String verifyCode,
                                       boolean isRememberPassword,
                                       String ip,
                                       String port) {
        // Password login only, without the follow-up queries. It first asks the server for the
        // user's type, then encrypts the password to match that type, then posts the login form.
        // On success it checks multi-route data, records the address and installs the account.
        // Failures become an exception whose info map `handleLoginException` uses later.
        return Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                String address;
                String encryptedPassword = "";
                String codeId = "";
                // The stored protocol is tried first; the retry below may switch it to HTTPS and
                // persist that for all later requests.
                String protocol = getProtocol();
                address = getFullAddress(protocol, ip, port);
                HikApiResponse<UserAttr> userTypeResponse = null;

                try {
                    // An `IOException` on this first attempt is only logged, leaving the response
                    // null so the retry below runs instead of the stream failing.
                    userTypeResponse = HikApiResponse.create(getApiService(address).userType(username).execute());
                } catch (IOException e) {
                    GLog.e(TAG, e.getMessage());
                }

                // The retry runs when there is no response or `isResponseFailed()` reports one. A
                // response that arrived but carries a server error code skips the retry and fails
                // in `successData` below.
                if (userTypeResponse == null || userTypeResponse.isResponseFailed()) {
                    // 请求失败，改用HTTPS重试（不降级为HTTP）
                    protocol = NET_PROTOCOL_HTTPS;
                    saveProtocol(protocol);
                    address = getFullAddress(protocol, ip, port);
                    GLog.e(TAG, "Network request failed, retry over HTTPS!");
                    // Unlike the first attempt, this call is not wrapped in a try, so an
                    // `IOException` here ends the `Maybe` with `onError`.
                    userTypeResponse = HikApiResponse.create(getApiService(address).userType(username).execute());
                }
                UserAttr userAttr = successData(userTypeResponse);

                // The user type picks the encoding. For type 1 the password is encrypted with the
                // public key from the user-type reply. For type 0 it becomes
                // sha256(sha256(password + salt) + vCode), using parameters fetched separately,
                // and the code id is kept. Any other type leaves the encrypted password as the
                // empty initial value.
                if (userAttr.getUserType() == 1) {
                    encryptedPassword = UPMEncryptUtils.encryptPassword(userAttr.getPublicKey(), password);
                } else if (userAttr.getUserType() == 0) {
                    EncryptParam encryptParam = getEncryptParam(address, username);
                    // If the parameter reply carries no data, both the password and the code id
                    // stay at their empty initial values and the login is still posted.
                    if (encryptParam != null) {
                        encryptedPassword = UPMEncryptUtils.encryptSHA256(
                            UPMEncryptUtils.encryptSHA256(password + encryptParam.getSalt()) + encryptParam.getVCode());
                        codeId = encryptParam.getCodeId();
                    }
                }

                Map<String, Object> param = new HashMap<>();

                // Only type 0 logins send `codeId`, matching the branch above that filled it from
                // the encryption parameters.
                if (userAttr.getUserType() == 0) {
                    param.put("codeId", codeId);
                }

                // The id and value travel together only when the user typed a code, so an old
                // `mVerifyCodeId` is not sent with a login that has no code.
                if (!TextUtils.isEmpty(verifyCode)) {
                    param.put("verifyCodeId", mVerifyCodeId);
                    param.put("verifyCodeValue", verifyCode);
                }
                // Colons in the MAC become hyphens, for example "aa:bb:cc:dd:ee:ff" becomes
                // "aa-bb-cc-dd-ee-ff". The same string is sent as both `deviceIdentify` and
                // `clientMAC`.
                String mac = DeviceUtils.getMacAddress().replace(":", "-");
                param.put("userName", username);
                param.put("password", encryptedPassword);
                param.put("serviceAddress", ip);
                param.put("servicePort", port);
                // The boolean is sent as 1 or 0.
                param.put("rememberPassword", isRememberPassword ? 1 : 0);
                param.put("authType", userAttr.getUserType());
                param.put("deviceIdentify", mac);
                param.put("clientMAC", mac);
                // `getIPAddress(true)` asks the utility library for the IPv4 form of the device
                // address.
                param.put("clientIP", NetworkUtils.getIPAddress(true));

                RequestBody requestBody = NetworkClient.getRequestBody(param);
                HikApiResponse<LoginInfo> response = HikApiResponse.create(
                    getApiService(address).clientLogin(requestBody).execute());

                // Server-side success still goes through `successData` to take the data.
                // Multi-route data is checked before anything is stored, so a failed check leaves
                // the previous account in place.
                if (response.isSuccess()) {
                    LoginInfo info = successData(response);
                    
                    //检查多路由配置
                    if (!checkMultiRouteConfig(info)) {
                        emitter.onError(new HikApiException(112201761,
                                "Multi line unconfigured or configured error"));
                        return;
                    }
                    
                    // The full base address, protocol included, is saved on the info. The menu
                    // queries in `mergeMaybe` use it, and `setHiAccount` stores it as the platform
                    // address.
                    info.setLoginAddress(address);
                    setHiAccount(info);
                    emitter.onSuccess(info); // 成功
                    return;
                } else {
                    Map<String, Object> errorInfoMap = new HashMap<>();

                    // For these two codes the account is still installed from the response data.
                    // `handleLoginException` sends both to `onModifyPassword`, and
                    // `modifyPassword` then reads the account name and user index code from that
                    // account. Code 112201741 also goes to `onModifyPassword` but is not handled
                    // here.
                    if (response.errorCode() == 112201754
                        || response.errorCode() == 112201743) {
                        LoginInfo info = response.getData();
                        if (info != null) {
                            info.setLoginAddress(address);
                            setHiAccount(info);
                        }
                    }

                    // Detail fields are copied only when the response itself did not fail and
                    // carries data; otherwise the map stays empty. The keys are the ones
                    // `handleLoginException` reads for the lock and verify-code decisions.
                    if (!response.isResponseFailed()) {
                        LoginInfo tempInfo = response.getData();
                        if (tempInfo != null) {
                            errorInfoMap.put("modifyPswId", tempInfo.getModifyPswId());
                            errorInfoMap.put("globalPswStrength", tempInfo.getGlobalPswStrength());
                            errorInfoMap.put("verifyCodeThreshold", tempInfo.getVerifyCodeThreshold());
                            errorInfoMap.put("loginFailTimes", tempInfo.getLoginFailTimes());
                            errorInfoMap.put("numToLock", tempInfo.getNumToLock());
                            errorInfoMap.put("timeToUnlock", tempInfo.getTimeToUnlock());
                        }
                    }

                    // Both the code and the message come from the server response, with the map
                    // attached for `handleLoginException`.
                    HikApiException e = new HikApiException(response.errorCode(), response.getMsg(), errorInfoMap);
                    emitter.onError(e); // 失败，错误码相关信息分析
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 自动登录获取信息
     *
     * @param username        用户名
     * @param autoLoginTicket 自动登录凭证
     * @param ip              服务器IP
     * @param port            服务器端口
     * @return 登录信息
     */
    private Maybe<LoginInfo> autoLoginOnly(String username, String autoLoginTicket, String ip, String port) {
        // Ticket-based login that mirrors `loginOnly` without the user-type lookup, password
        // encryption or HTTPS retry. It uses the stored protocol as is and fails straight to
        // `onError` on an `IOException`.
        return Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                String address = getFullAddress(getProtocol(), ip, port);

                Map<String, Object> param = new HashMap<>();

                // Same hyphenated MAC format as the password login, sent as both device identity
                // and client MAC.
                String mac = DeviceUtils.getMacAddress().replace(":", "-");

                param.put("userName", username);
                param.put("autoLoginTicket", autoLoginTicket);
                param.put("serviceAddress", ip);
                param.put("servicePort", port);
                param.put("deviceIdentify", mac);
                param.put("clientMAC", mac);
                param.put("clientIP", NetworkUtils.getIPAddress(true));

                RequestBody requestBody = NetworkClient.getRequestBody(param);
                HikApiResponse<LoginInfo> response =
                    HikApiResponse.create(getApiService(address).autoLogin(requestBody).execute());

                // Success handling matches `loginOnly`: the multi-route check, then the login
                // address, then the account install.
                if (response.isSuccess()) {
                    LoginInfo info = successData(response);
                    
                    //检查多路由配置
                    if (!checkMultiRouteConfig(info)) {
                        emitter.onError(new HikApiException(112201761,
                                "Multi line unconfigured or configured error"));
                        return;
                    }
                    
                    info.setLoginAddress(address);
                    setHiAccount(info);
                    emitter.onSuccess(info); // 成功
                } else {
                    Map<String, Object> errorInfoMap = new HashMap<>();

                    // Only the modify-password id and global password strength are collected here.
                    // The lock and verify-code keys that `loginOnly` adds are not present in this
                    // map.
                    if (!response.isResponseFailed()) {
                        LoginInfo tempInfo = response.getData();
                        if (tempInfo != null) {
                            errorInfoMap.put("modifyPswId", tempInfo.getModifyPswId());
                            errorInfoMap.put("globalPswStrength", tempInfo.getGlobalPswStrength());
                        }
                    }
                    HikApiException e = new HikApiException(response.errorCode(), response.getMsg(), errorInfoMap);
                    emitter.onError(e); // 失败，错误码相关信息分析
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Each of these four helpers runs one blocking step on its own io worker and emits true. An
     * exception from the step ends the helper with `onError` instead.
     */
    private Maybe<Boolean> queryProductsMaybe() {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                HiCoreServerClient.getInstance().queryProducts();
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> startKeepAliveMaybe() {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> queryAppMenuPermissionMaybe(LoginInfo loginInfo) {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                // Type "3" fetches the app menu keys for the user at the address saved during
                // login. Passing that ordered list to `HiMenuManager` filters its menus to those
                // keys, and an empty list is passed too when the server returns none.
                List<String> menuList = queryMenuPermission(
                        loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "3");
                HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuList);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> querySystemMenuPermissionMaybe(LoginInfo loginInfo) {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                // Type "1" fills the field that `getSystemManageMenuList` returns. Nothing is
                // stored if the query throws.
                mSystemManageMenuList = queryMenuPermission(
                        loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "1");
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * `zip` subscribes all four sources, and each has its own `subscribeOn(io)`, so the menu
     * queries, product query and keep-alive start run concurrently. The combined result is the
     * original login info once all four have emitted, and an error from any one of them fails the
     * whole login. The account was installed before this runs, so it stays set after such a
     * failure.
     */
    private Maybe<LoginInfo> mergeMaybe(LoginInfo loginInfo) {
        return Maybe.zip(querySystemMenuPermissionMaybe(loginInfo),
                queryProductsMaybe(), queryAppMenuPermissionMaybe(loginInfo),
                startKeepAliveMaybe(), (sysMenusQueried, productsQueried, appMenusQueried, keepAliveStarted) -> loginInfo);
    }

    @Override
    public List<String> getSystemManageMenuList() {
        // Returns the field as it stands: null before any successful `mergeMaybe`, otherwise the
        // last system menu query result.
        return mSystemManageMenuList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAppPermissionMenuList(@NonNull final UPMInfoCallback<List<String>> callback) {

        // With no account installed the callback gets an empty list at once on the calling thread,
        // and no request is made.
        final HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();

        if (accountInfo == null) {
            callback.onSuccess(Collections.emptyList());
            return;
        }

        Maybe.create(new MaybeOnSubscribe<List<String>>() {
            @Override
            public void subscribe(MaybeEmitter<List<String>> emitter) throws Exception {
                String platformAddress = accountInfo.getPlatformAddress();
                String userIndexCode = accountInfo.getUserIndexCode();
                // An account missing its platform address or user index code also yields an empty
                // list instead of a request.
                if (TextUtils.isEmpty(platformAddress) || TextUtils.isEmpty(userIndexCode)) {
                    emitter.onSuccess(Collections.emptyList());
                    return;
                }
                // The platform address is the full `.../isupm/` base address that the login
                // stored, so the query reuses the protocol chosen at login.
                List<String> menuList = queryMenuPermission(
                        accountInfo.getPlatformAddress(), accountInfo.getUserIndexCode(), null, "3");

                emitter.onSuccess(menuList);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> menuList) throws Exception {
                callback.onSuccess(menuList);
            }
        }, new HikErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // `apiException`, a member of `HikErrorConsumer`, is read only after
                // `super.accept(throwable)` has run.
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginByPhone(@NonNull final String phoneNum,
                             @NonNull final String verifyCode,
                             @NonNull final String ip,
                             @NonNull final String port,
                             final UPMLoginCallback callback) {

        // Phone login with the SMS code. It retries once over HTTPS like the password login,
        // rejects an empty or failed result, checks multi-route data, installs the account and
        // starts keep-alive directly. Unlike `login`, it runs neither the menu queries nor the
        // product query.
        Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                String protocol = getProtocol();
                String address = getFullAddress(protocol, ip, port);
                HikApiResponse<LoginInfo> loginInfoResponse = loginByPhone(
                        address, ip, port, phoneNum, verifyCode);

                // The helper returns null on an `IOException`, so a null here means the network
                // call failed and the HTTPS retry runs.
                if (loginInfoResponse == null || loginInfoResponse.isResponseFailed()) {
                    // 请求失败，改用HTTPS重试（不降级为HTTP）
                    protocol = NET_PROTOCOL_HTTPS;
                    saveProtocol(protocol);
                    GLog.e(TAG, "getCaptcha request failed, retry over HTTPS!");
                    address = getFullAddress(protocol, ip, port);
                    // 重新请求
                    loginInfoResponse = loginByPhone(address, ip, port, phoneNum, verifyCode);
                }
                // Reached only when the retry also returned null; the error carries code 404 and
                // "Response is empty".
                if (loginInfoResponse == null) {
                    throw new HikApiException(404, "Response is empty");
                }
                LoginInfo loginInfo = successData(loginInfoResponse);
                // A success reply without data fails here instead of at the multi-route check.
                if (loginInfo == null) {
                    throw new HikApiException("loginInfo is null");
                }
                //检查多路由配置
                if (!checkMultiRouteConfig(loginInfo)) {
                    emitter.onError(new HikApiException(112201761,
                            "Multi line unconfigured or configured error"));
                    return;                    
                }
                loginInfo.setLoginAddress(address);
                setHiAccount(loginInfo);
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(loginInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        GLog.d(TAG, "login success");
                        // The ticket from the response goes to the caller, with -1 in place of the
                        // user type.
                        callback.onSuccess(loginInfo.getAutoLoginTicket(), -1);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        GLog.e(TAG, "login failed:" + apiException.getMessage());
                        // Phone-login errors bypass `handleLoginException`, so every failure
                        // reports false, 0 and 0L whatever the server code.
                        callback.onError(apiException.getErrorCode(), apiException.getMessage(), false, 0, 0L);
                    }
                });
    }

    /**
     * Builds the phone-login form with a fixed "zh_CN" language and the same MAC and IP fields as
     * the other logins. Any `IOException` is logged and null is returned, and the caller uses that
     * null to decide on the HTTPS retry.
     */
    private HikApiResponse<LoginInfo> loginByPhone(String address, String ip, String port, String phoneNum,
                                                   String verifyCode) {
        Map<String, Object> param = new HashMap<>();
        HikApiResponse<LoginInfo> response = null;
        String mac = DeviceUtils.getMacAddress().replace(":", "-");
        param.put("multiLanguage", "zh_CN");
        param.put("serviceAddress", ip);
        param.put("servicePort", port);
        param.put("phoneNo", phoneNum);
        param.put("smsVerifyCode", verifyCode);
        param.put("deviceIdentify", mac);
        param.put("clientMAC", mac);
        param.put("clientIP", NetworkUtils.getIPAddress(true));
        try {
            RequestBody requestBody = NetworkClient.getRequestBody(param);
            response = HikApiResponse.create(getApiService(address).loginByPhoneNum(
                    requestBody).execute());
        } catch (IOException e) {
            GLog.e(TAG, e.getMessage());
        }
        return response;
    }

    @SuppressLint("CheckResult")
    @Override
    public void login(@NonNull final String username,
                      @NonNull final String password,
                      @Nullable final String verifyCode,
                      final boolean isRememberPassword,
                      @NonNull final String ip,
                      @NonNull final String port,
                      @NonNull final UPMLoginCallback callback) {

        // Chains the password login into `mergeMaybe`, so the callback fires only after the
        // permission, product and keep-alive steps have also succeeded. Those steps already run on
        // io workers, so only the delivery thread is switched here.
        loginOnly(username, password, verifyCode, isRememberPassword, ip, port)
            .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                @Override
                public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                    return mergeMaybe(loginInfo);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LoginInfo>() {
                @Override
                public void accept(LoginInfo loginInfo) throws Exception {
                    // On success the caller gets the auto-login ticket and the user type from the
                    // login response.
                    callback.onSuccess(loginInfo.getAutoLoginTicket(), loginInfo.getUserType());
                }
            }, new HikErrorConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    // Errors from either stage are routed by code through `handleLoginException`,
                    // using the info map that `loginOnly` attached.
                    handleLoginException(apiException.getErrorCode(), apiException.getMessage(),
                        apiException.getErrorInfoMap(), callback);
                }
            });
    }

    @SuppressLint("CheckResult")
    @Override
    public void autoLoginByPhone(@NonNull final String phoneNum,
                                 int endUserType,
                                 @NonNull final String autoLoginTicket,
                                 @NonNull final String serverAddress,
                                 @NonNull final String serverPort,
                                 final UPMLoginCallback callback) {
        // Ticket login for phone users through `autoLoginV2`, with the end user type added to the
        // form. It uses the stored protocol without retry, and after the multi-route check and
        // account install it starts keep-alive directly, as `loginByPhone` does.
        Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                String address = getFullAddress(getProtocol(), serverAddress, serverPort);

                Map<String, Object> param = new HashMap<>();

                String mac = DeviceUtils.getMacAddress().replace(":", "-");
                param.put("userName", phoneNum);
                param.put("autoLoginTicket", autoLoginTicket);
                param.put("serviceAddress", serverAddress);
                param.put("servicePort", serverPort);
                param.put("endUserType", endUserType);
                param.put("deviceIdentify", mac);
                param.put("clientMAC", mac);
                param.put("clientIP", NetworkUtils.getIPAddress(true));

                RequestBody requestBody = NetworkClient.getRequestBody(param);
                HikApiResponse<LoginInfo> autoLoginInfoResponse =
                    HikApiResponse.create(getApiService(address).autoLoginV2(requestBody).execute());
                // A server error reply throws here, and a success reply without data throws just
                // below, so both end in the plain `onError` callback.
                LoginInfo loginInfo = successData(autoLoginInfoResponse);
                if (loginInfo == null) {
                    throw new HikApiException("loginInfo is null");
                }
                //检查多路由配置
                if (!checkMultiRouteConfig(loginInfo)) {
                    emitter.onError(new HikApiException(112201761,
                            "Multi line unconfigured or configured error"));
                    return;                    
                }
                loginInfo.setLoginAddress(address);
                setHiAccount(loginInfo);
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(loginInfo);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<LoginInfo>() {
              @Override
              public void accept(LoginInfo loginInfo) throws Exception {
                  // No new ticket is passed back on success, only null and -1.
                  callback.onSuccess(null, -1);
              }
          }, new HikErrorConsumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  super.accept(throwable);
                  callback.onError(apiException.getErrorCode(), apiException.getMessage(), false, 0, 0L);
              }
          });

    }

    @SuppressLint("CheckResult")
    @Override
    public void autoLogin(@NonNull final String username,
                          @NonNull final String autoLoginTicket,
                          @NonNull final String ip,
                          @NonNull final String port,
                          @NonNull final UPMLoginCallback callback) {

        // Ticket login followed by the same `mergeMaybe` steps as `login`. The callback receives
        // null and -1 instead of a ticket and user type.
        autoLoginOnly(username, autoLoginTicket, ip, port)
            .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                @Override
                public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                    return mergeMaybe(loginInfo);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LoginInfo>() {
                @Override
                public void accept(LoginInfo loginInfo) throws Exception {
                    callback.onSuccess(null, -1);
                }
            }, new HikErrorConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    // Errors use the reduced info map from `autoLoginOnly`, which holds only the
                    // modify-password id and password strength when it is not empty.
                    handleLoginException(apiException.getErrorCode(), apiException.getMessage(),
                            apiException.getErrorInfoMap(), callback);
                }
            });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSmsVerifyCode(@NonNull final String phoneNum,
                                 @NonNull final String ip,
                                 @NonNull final String port,
                                 @NonNull final UPMInfoCallback<Boolean> callback) {

        // Requests an SMS code for the phone number with the same one-time HTTPS retry as the
        // logins. The reply's data is ignored, and only success or failure matters.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                String protocol = getProtocol();
                String address = getFullAddress(protocol, ip, port);
                HikApiResponse<String> response = null;

                try {
                    response = HikApiResponse.create(
                            getApiService(address).getSmsVerifyCode(phoneNum).execute());
                } catch (IOException e) {
                    GLog.e(TAG, e.getMessage());
                }

                // The retry runs on a null response, which the swallowed `IOException` above
                // produces, or when `isResponseFailed()` reports one; a second `IOException` fails
                // the stream.
                if (response == null || response.isResponseFailed()) {
                    // 请求失败，改用HTTPS重试（不降级为HTTP）
                    protocol = NET_PROTOCOL_HTTPS;
                    saveProtocol(protocol);
                    GLog.e(TAG, "getCaptcha request failed, retry over HTTPS!");
                    address = getFullAddress(protocol, ip, port);
                    // 重新请求
                    response = HikApiResponse.create(
                            getApiService(address).getSmsVerifyCode(phoneNum).execute());
                }
                // 请求结果
                successData(response);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object result) throws Exception {
                  callback.onSuccess(true);
              }
          }, new HikErrorConsumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  super.accept(throwable);
                  callback.onError(apiException.getErrorCode(), apiException.getMessage());
                  GLog.e(TAG, "getCaptcha failed : " + apiException.getMessage());
              }
          });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getVerifyCode(@NonNull final String username,
                              int width,
                              int height,
                              @NonNull final String ip,
                              @NonNull final String port,
                              @NonNull final UPMInfoCallback<Bitmap> callback) {

        // Fetches an image verify code sized to width by height and stores its id for the next
        // password login, then decodes the image to a `Bitmap` on the main thread. It uses the
        // same HTTPS retry as the other pre-login requests.
        Single.create(new SingleOnSubscribe<UPMVerifyCode>() {
            @Override
            public void subscribe(SingleEmitter<UPMVerifyCode> emitter) throws Exception {
                Log.e(TAG, "getVerifyCode: deviceIdentify = " + DeviceUtils.getMacAddress().replace(":", "-"));
                String protocol = getProtocol();
                String address = getFullAddress(protocol, ip, port);

                Map<String, Object> param = new HashMap<>();
                param.put("userName", username);
                // The form field named "ip" carries the hyphenated MAC address, the same value
                // logged just above.
                param.put("ip", DeviceUtils.getMacAddress().replace(":", "-"));
                param.put("width", width);
                param.put("height", height);

                HikApiResponse<UPMVerifyCode> response = null;

                try {
                    response = HikApiResponse.create(getApiService(address).verifyCode(param).execute());
                } catch (IOException e) {
                    GLog.e(TAG, e.getMessage());
                }

                // The parameter map is built once and reused unchanged for the retry.
                if (response == null || response.isResponseFailed()) {
                    // 请求失败，改用HTTPS重试（不降级为HTTP）
                    protocol = NET_PROTOCOL_HTTPS;
                    saveProtocol(protocol);
                    address = getFullAddress(protocol, ip, port);
                    GLog.e(TAG, "Network request failed, retry over HTTPS!");
                    // 重新请求
                    response = HikApiResponse.create(getApiService(address).verifyCode(param).execute());
                }
                // 响应结果
                if (!response.isSuccess()) {
                    throw new HikApiException(response.errorCode(), response.getMsg());
                }
                UPMVerifyCode verifyCode = response.getData();
                // Only a returned code updates `mVerifyCodeId`. With no data the caller gets an
                // empty `UPMVerifyCode`, whose image is passed to `getBitmap` as it is, and the
                // previous id stays.
                if (verifyCode != null) {
                    mVerifyCodeId = verifyCode.getVerifyCodeId();
                    emitter.onSuccess(verifyCode);
                } else {
                    emitter.onSuccess(new UPMVerifyCode());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<UPMVerifyCode>() {
              @Override
              public void accept(UPMVerifyCode verifyCode) throws Exception {
                  callback.onSuccess(UPMVerifyCode.getBitmap(verifyCode.getBase64Image()));
              }
          }, new HikErrorConsumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  super.accept(throwable);
                  callback.onError(apiException.getErrorCode(), apiException.getMessage());
              }
          });
    }

    @SuppressLint("CheckResult")
    @Override
    public void modifyPassword(@NonNull final String oldPassword,
                               @NonNull final String newPassword,
                               @Nullable final String modifyId,
                               @NonNull final String ip,
                               @NonNull final String port,
                               @NonNull final UPMInfoCallback<Boolean> callback) {

        // Changes the password, or resets it when `modifyId` is given, which the forget-password
        // flow supplies. In both modes the new password is salted, hashed and AES-encrypted with a
        // key derived from a secret: the hashed old password for a change, the modify id for a
        // reset. It reads the account installed by a login, so with none installed the call fails
        // through `onError`.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                String address = getFullAddress(getProtocol(), ip, port);
                HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
                String userName = accountInfo.getAccountName();
                // The strength level is computed locally from the account name and the new
                // password, and is sent as `passwordLevel`.
                int pwLevel = PasswordLevelUtil.computePwLevel(userName, newPassword);
                EncryptParam encryptParam = null;
                // A non-empty `modifyId` selects the reset mode. It also becomes the password
                // identity in place of the account's user index code.
                final boolean isForgetPassword = !TextUtils.isEmpty(modifyId);
                String passwordIdentity =
                    TextUtils.isEmpty(modifyId) ? accountInfo.getUserIndexCode() : modifyId;
                String password = "";
                byte[] newPasswordAES;
                String codeId;
                String salt;
                if (isForgetPassword) {
                    encryptParam = getEncryptParam(address, null);
                    // Reset key derivation: pw = sha256(sha256(modifyId) + vCode). The first 16
                    // characters of pw are the AES key, and the first 16 characters of sha256(key)
                    // are the IV. The encrypted plaintext is the bytes of sha256(newPassword +
                    // salt), all from one parameter fetch made without a user name.
                    String pw = UPMEncryptUtils.encryptSHA256(UPMEncryptUtils.encryptSHA256(modifyId)
                        + encryptParam.getVCode());
                    String aesKey = pw.substring(0, 16);
                    String aesIV = UPMEncryptUtils.encryptSHA256(aesKey).substring(0, 16);
                    byte[] collect = UPMEncryptUtils.encryptSHA256(newPassword
                        + encryptParam.getSalt()).getBytes();
                    newPasswordAES = UPMEncryptUtils.encryptAES2Base64(collect, aesKey.getBytes(),
                        Cipher_Transformation, aesIV.getBytes());
                    codeId = encryptParam.getCodeId();
                    salt = encryptParam.getSalt();
                } else {
                    // Parameters for the user supply the code id and the salt and vCode used to
                    // hash the old password.
                    encryptParam = getEncryptParam(address, userName);

                    codeId = encryptParam.getCodeId();
                    // 处理加密逻辑
                    if (encryptParam.getPwEncrypt() != 1) {
                        password = UPMEncryptUtils.encryptSHA256(
                            UPMEncryptUtils.encryptSHA256(oldPassword + encryptParam.getSalt())
                                + encryptParam.getVCode());
                    } else {
                        password = UPMEncryptUtils.encryptSHA256(
                            UPMEncryptUtils.MD5(oldPassword + encryptParam.getSalt())
                                + encryptParam.getVCode());
                    }
                    // The key and IV are taken as in the reset branch: the first 16 characters of
                    // the hashed old password, and the first 16 characters of its SHA-256.
                    String aesKey = password.substring(0, 16);
                    String aesIV = UPMEncryptUtils.encryptSHA256(aesKey).substring(0, 16);
                    // A second fetch without a user name provides the salt for the new password.
                    // The request therefore pairs the first fetch's code id with this fetch's
                    // salt.
                    EncryptParam newEncryptParam = getEncryptParam(address, null);

                    byte[] newPw = UPMEncryptUtils.encryptSHA256(newPassword
                        + newEncryptParam.getSalt()).getBytes();
                    newPasswordAES = UPMEncryptUtils.encryptAES2Base64(newPw, aesKey.getBytes(),
                        Cipher_Transformation, aesIV.getBytes());
                    salt = newEncryptParam.getSalt();
                }
                Map<String, Object> param = new HashMap<>();

                // The hashed old password is sent only when changing, since a reset has no old
                // password to prove.
                if (!isForgetPassword) {  // 忘记密码，并不需要旧密码参数
                    param.put("optPassword", password);
                }
                // The request type is 1 for a reset and 2 for a change.
                param.put("type", isForgetPassword ? 1 : 2);
                param.put("passwordIdentity", passwordIdentity);
                // The encryption result is Base64 bytes, turned into a `String` with the platform
                // default charset.
                param.put("newPassword", new String(newPasswordAES));
                param.put("passwordLevel", pwLevel);
                param.put("codeId", codeId);
                param.put("salt", salt);
                RequestBody requestBody = NetworkClient.getRequestBody(param);

                HikApiResponse<String> response = HikApiResponse.create(
                    getApiService(address).modifyPassword(getToken(), requestBody).execute());

                if (response.isSuccess()) {
                    // After a successful change the client is logged out through
                    // `HiCoreServerClient` before success is emitted, so the caller has to log in
                    // again with the new password.
                    HiCoreServerClient.getInstance().logout();
                    emitter.onSuccess(true);
                    return;
                }

                // A failed change reports the server's code and message; no info map is attached
                // here.
                HikApiException e = new HikApiException(response.errorCode(), response.getMsg());
                emitter.onError(e); // 修改密码失败
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean aBoolean) throws Exception {
                  callback.onSuccess(true);
              }
          }, new HikErrorConsumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  super.accept(throwable);
                  callback.onError(apiException.getErrorCode(), apiException.getMessage());
              }
          });
    }


    /**
     * Turns a login error code into the matching callback. Three codes go to `onModifyPassword`
     * with the stored modify-password id, which is null when the map lacks it. For 112201735 the
     * third `onError` argument is true when failures reached the threshold: threshold 3 with 3
     * failures gives true, and 2 failures gives false. Codes 112201756 to 112201759 always pass
     * true and 112201755 false, each with lock count and unlock time from the map. An empty map
     * for 112201735, or any unlisted code, gives false, 0 and 0L.
     */
    private void handleLoginException(int code, String msg, Map<String, Object> errorInfo,
                                      UPMLoginCallback callback) {
        switch (code) {
            case 112201741:
            case 112201743:
            case 112201754:
                callback.onModifyPassword(code, msg, (String) errorInfo.get("modifyPswId"));
                break;
            case 112201735:
                if (errorInfo.isEmpty()) {
                    callback.onError(code, msg, false, 0, 0L);
                    break;
                }
                // The `(int)` casts unbox the `Integer` values `loginOnly` stored; this branch
                // runs only when the map has entries.
                int threshold = (int) errorInfo.get("verifyCodeThreshold");
                int count = (int) errorInfo.get("loginFailTimes");
                callback.onError(code, msg, (count >= threshold), (Integer) errorInfo.get("numToLock"),
                        (Long) errorInfo.get("timeToUnlock"));
                break;
            case 112201756:
            case 112201757:
            case 112201758:
            case 112201759:
                callback.onError(code, msg, true, (Integer) errorInfo.get("numToLock"),
                    (Long) errorInfo.get("timeToUnlock"));
                break;
            case 112201755:
                callback.onError(code, msg, false, (Integer) errorInfo.get("numToLock"),
                    (Long) errorInfo.get("timeToUnlock"));
                break;
            default:
                // Unlisted codes are logged with their number before the plain error callback.
                GLog.e(TAG, "[ " + code + " ] login error ! ");
                callback.onError(code, msg, false, 0, 0L);
                break;
        }
    }
}
