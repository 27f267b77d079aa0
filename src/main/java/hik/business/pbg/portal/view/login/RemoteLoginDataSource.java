/*
 * Implements the portal login data source. Login, auto-login, verify-code and password changes
 * pass straight to a UPMDataSource obtained at construction. Logout, push setup and business-log
 * setup each run their own RxJava chain on the io scheduler. After login, setPushUrl looks up the
 * message push service address, stores it in PortalInfoCache and hands off to SetPushTypeUtil,
 * which reads it back from that cache to open the push connection. handleBLogInit resolves the log
 * service address through getLogAddressObservable, parses it into a TransServerInfo and configures
 * business log upload, then writes a login entry once that succeeds. PortalInfoCache holds the
 * user name, login flag and push URL that these paths share.
 */
package hik.business.pbg.portal.view.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.altelor.GLog;
import com.dalsabex.businesslog.TransModeInfo;
import com.dalsabex.businesslog.TransServerInfo;

import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikBusinessLog;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

/**
 * 登录用例实现类
 */

public class RemoteLoginDataSource extends HikDataResource implements LoginDataSource {
    private static final String TAG = "RemoteLoginDataSource";
    /**
     * Delegate for the four credential operations; it is assigned once in the constructor and
     * never replaced.
     */
    private UPMDataSource mDataSource;

    public RemoteLoginDataSource() {
        mDataSource = UPMDataSourceInjection.provideDataSourceFactory();
    }

    @Override
    public void login(@NonNull String userName, @NonNull String password, String verifyCodeId, boolean isPasswordEncrypted, @NonNull String verifyCodeUrl, String verifyCode, UPMDataSource.UPMLoginCallback callback) {
        // Every argument is passed through unchanged, and the outcome reaches the caller only
        // through callback.
        mDataSource.login(userName, password, verifyCodeId, isPasswordEncrypted, verifyCodeUrl, verifyCode, callback);
    }

    @Override
    public void autoLogin(@NonNull String userName, @NonNull String sessionId, @NonNull String keepAliveInterval, String userIndex, UPMDataSource.UPMLoginCallback callback) {
        mDataSource.autoLogin(userName, sessionId, keepAliveInterval, userIndex, callback);
    }

    @Override
    public void getVerifyCode(@NonNull String verifyCodeId, int width, int height, @NonNull String verifyCodeUrl, String verifyCodeJavaScript, UPMDataSource.UPMInfoCallback<Bitmap> callback) {
        mDataSource.getVerifyCode(verifyCodeId, width, height, verifyCodeUrl, verifyCodeJavaScript, callback);
    }

    @Override
    public void modifyPassword(@NonNull String userName, @NonNull String oldPassword, @NonNull String newPassword, @NonNull String confirmPassword, String verifyCode, UPMDataSource.UPMInfoCallback<Boolean> callback) {
        mDataSource.modifyPassword(userName, oldPassword, newPassword, confirmPassword, verifyCode, callback);
    }

    @Override
    public void logout(final UPMDataSource.UPMInfoCallback<Boolean> callback) {
        // The chain runs on the io scheduler and delivers on the main thread, so callback is
        // invoked on the main thread in both the success and the error consumer.
        new CompositeDisposable().add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // 退出
                PortalInfoCache.getInstance().setLoginSuccess(false);
                // The login flag is cleared first, so it is already false even if the server
                // logout below fails. The push connection is closed only when the network is
                // connected and the push manager reports that it is receiving.
                if (NetworkUtils.isConnected()) {
                    if (HiMessagePushManager.getInstance().isReceivedAvaliable()) {
                        HiMessagePushManager.getInstance().close();
                    }
                }
                // Any exception thrown here is routed by Single.create to the error consumer,
                // which reports false to callback.
                boolean isLoginOut = HiCoreServerClient.getInstance().logout();
                emitter.onSuccess(isLoginOut);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // On the success path the callback always gets true, whatever logout()
                        // returned. On the error path the callback gets false.
                        callback.onSuccess(true);
                        // The audit entry uses the user name still held in PortalInfoCache, which
                        // this method does not clear.
                        HikBusinessLog.getIns().writePortalLog(
                                "log.moduleId.logMenu_portal.displayName",
                                "log.action.logout.displayName",
                                "log.objectType.user.displayName",
                                PortalInfoCache.getInstance().getUserName(),
                                "log.actionMessageId.logout.message",
                                true);
                        GLog.d(TAG, "logout success");
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The failure is written as a business log entry with result false before
                        // callback is told, mirroring the success path.
                        HikBusinessLog.getIns().writePortalLog(
                                "log.moduleId.logMenu_portal.displayName",
                                "log.action.logout.displayName",
                                "log.objectType.user.displayName",
                                PortalInfoCache.getInstance().getUserName(),
                                "log.actionMessageId.logout.message",
                                false);
                        GLog.e(TAG, "logout failed : " + apiException.getMessage());
                        callback.onSuccess(false);
                    }
                }));
    }

    @Override
    public void setPushUrl() {
        new CompositeDisposable().add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                GLog.v("ISMSDataResource", "subscribe: getAddressSingle = " + Thread.currentThread().getName());
                // Looks up the message push service. A missing service or an empty address list is
                // emitted as an error, carrying the last framework error when one exists.
                HiService hiService = HiCoreServerClient.getInstance().queryService("mps", "mps");
                if (hiService == null || hiService.getServiceAddresses() == null || hiService.getServiceAddresses().isEmpty()) {
                    final HiError error = HiErrorManager.getLastError();
                    if (error != null) {
                        emitter.onError(new HikApiException(error.getErrorCode(), error.getErrorMessage()));
                    } else {
                        emitter.onError(new HikApiException(2002, "current not keepLive"));
                    }
                } else {
                    List<HiServiceAddress> hiServices = hiService.getServiceAddresses();
                    String webSocketUrl = "";
                    for (HiServiceAddress addr : hiServices) {
                        if (TextUtils.equals("websocketPort", addr.getKey())) {
                            webSocketUrl = String.format(Locale.getDefault(), "%s://%s:%d", addr.getNetProtocol(), addr.getIP(), Integer.valueOf(addr.getPort()));
                            break;
                        }
                    }
                    emitter.onSuccess(webSocketUrl);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pushUrl) throws Exception {
                        handleMessagePush(pushUrl);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go only to the shared error consumer, so the stored push URL and
                        // push type stay unchanged.
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * The URL must be in PortalInfoCache before setPushType runs, because setPushType reads it
     * from there to build the push attributes. The saved push type defaults to WebSocket, which
     * setPushType handles in its websocket branch.
     */
    private void handleMessagePush(String pushUrl) {
        PortalInfoCache.getInstance().setPushUrl(pushUrl);
        String pushType = SharePrefenceUtil.getValue(AppUtil.getContext(), "CURRENT_PUSH_TYPE", "WebSocket");
        SetPushTypeUtil.setPushType(pushType);
    }

    @Override
    public void handleBLogInit() {
        HikBusinessLog.getIns().setUserName(PortalInfoCache.getInstance().getUserName());
        HikBusinessLog.getIns().setIsPad(false);
        // The map step runs on the io scheduler, and so does the subscriber, because observeOn
        // also uses io; nothing in this chain runs on the main thread.
        new CompositeDisposable().add(getLogAddressObservable().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String logAddressUrl) throws Exception {
                GLog.i(TAG, "get log service Url is :" + logAddressUrl);
                boolean result = false;
                // An empty address yields false without touching the business log configuration.
                if (TextUtils.isEmpty(logAddressUrl)) {
                    return result;
                }
                TransServerInfo info = new TransServerInfo();

                String str;
                if (logAddressUrl.startsWith("http://")) {
                    str = logAddressUrl.substring(7);
                    info.setProtoType(0);
                } else {
                    str = logAddressUrl.substring(8);
                    info.setProtoType(1);
                }
                String attr[] = str.split(":");
                if (attr.length <= 2) {
                    return result;
                }
                info.setIP(attr[0]);
                info.setPort(attr[1]);
                info.setURLContent(attr[2]);
                // The client token is kept both in the transfer info and in shared preferences
                // under SP_SESSION_ID.
                info.setToken(HiCoreServerClient.getInstance().requestClientToken(false, true));
                SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_SESSION_ID", info.getToken());

                // The local log database path is built under the SD card base directory and passed
                // through toUtf8; a null result aborts with false.
                String logPath = SdCardUtils.getSDCardBaseDir() + File.separator
                        + "ny" + File.separator + "dataBase.db";
                logPath = toUtf8(logPath);
                if (logPath == null) {
                    return result;
                }
                TransModeInfo transModeInfo = new TransModeInfo();
                transModeInfo.setFilePath(logPath);
                transModeInfo.setLogSize(20L);
                transModeInfo.setTimeInteval(60L);
                transModeInfo.setTransMode(1);

                // deleteBLog is called before the new transfer settings are applied, and only a
                // return code of 0 from BLSetTransInfo counts as success.
                HikBusinessLog.getIns().deleteBLog();
                int errorCode = HikBusinessLog.getIns().getBLog().BLSetTransInfo(info, transModeInfo);
                result = (errorCode == 0);
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean isSetLogTransToServerSuccess) throws Exception {
                                   GLog.e(TAG, "set businesslog transServerInfo "
                                           + (isSetLogTransToServerSuccess ? "success" : "false"));
                                   // The login audit entry is written only after the transfer
                                   // settings were accepted. The user index is set first when
                                   // account info is available, so the entry carries it.
                                   if (isSetLogTransToServerSuccess) {
                                       HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
                                       if (account != null) {
                                           HikBusinessLog.getIns().setUserIndex(account.getUserIndexCode());
                                       }
                                       String userName = PortalInfoCache.getInstance().getUserName();
                                       HikBusinessLog.getIns().setUserName(userName);
                                       HikBusinessLog.getIns().writePortalLog(
                                               "log.moduleId.logMenu_portal.displayName",
                                               "log.action.login.displayName",
                                               "log.objectType.user.displayName",
                                               PortalInfoCache.getInstance().getUserName(),
                                               "log.actionMessageId.login.message",
                                               true);
                                   }
                               }
                           },
                        new HikErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                GLog.e(TAG, "set businesslog transServerInfo failed");
                            }
                        }));
    }

    @Override
    public Single<String> getLogAddressObservable() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                GLog.v("ISMSDataResource", "subscribe: getAddressSingle = " + Thread.currentThread().getName());
                HiService hiService = HiCoreServerClient.getInstance().queryService("logservice", "log");
                if (hiService == null || hiService.getServiceAddresses() == null || hiService.getServiceAddresses().isEmpty()) {
                    final HiError error = HiErrorManager.getLastError();
                    if (error != null) {
                        emitter.onError(new HikApiException(error.getErrorCode(), error.getErrorMessage()));
                    } else {
                        emitter.onError(new HikApiException(2002, "current not keepLive"));
                    }
                } else {
                    List<HiServiceAddress> hiServices = hiService.getServiceAddresses();
                    String webPortUrl = "";
                    for (HiServiceAddress addr : hiServices) {
                        if (TextUtils.equals("webPort", addr.getKey())) {
                            webPortUrl = String.format(Locale.getDefault(), "%s://%s:%d", addr.getNetProtocol(), addr.getIP(), Integer.valueOf(addr.getPort()));
                            break;
                        }
                    }
                    List<HiServiceConfig> configs = hiService.getServiceConfigs();
                    // If no config has the @context key, the URL gets no context part, and
                    // handleBLogInit then rejects it because the split yields only two parts.
                    for (HiServiceConfig config : configs) {
                        if (TextUtils.equals("@context", config.getKey())) {
                            String context = config.getValue();
                            webPortUrl = webPortUrl + ":" + (context.startsWith("/") ? context.substring(1) : context);
                            break;
                        }
                    }

                    emitter.onSuccess(webPortUrl);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Encodes and decodes with UTF-8. It returns null only when the charset is reported
     * unsupported, which handleBLogInit treats as failure.
     */
    private String toUtf8(String source) {
        try {
            return new String(source.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void saveUserModuleList(@NonNull List<HiMenu> menuList) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter completableEmitter) throws Exception {
                // Each menu key is followed by a comma, so keys a and b give a,b, built on the io
                // scheduler.
                StringBuilder builder = new StringBuilder();
                for (HiMenu menu : menuList) {
                    builder.append(menu.getKey());
                    builder.append(",");
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public List<HiMenu> getUserModuleList() {
        return null;
    }
}
