/*
 * Drives the login screen. start fills the form from cached values. login sends the credentials
 * through the data source; on success it records the user and server in shared preferences,
 * BaseServer statics and PortalInfoCache before telling the view. A failed login may request a new
 * captcha, and it always shows a toast and focuses the offending field. sendGetUserIsSupervisor
 * fetches a client token on a new thread, then queries the supervisor endpoint with the user id
 * that login stored.
 */
package hik.business.pbg.portal.view.login;

import android.graphics.Bitmap;
import android.util.Log;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.ErrorDescUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录Presenter
 */
public class LoginPresenter implements LoginContract.Presenter {
    private LoginDataSource mDataSource;
    private LoginContract.View mView;
    /**
     * Static, so one value is shared by every presenter instance; it starts true.
     */
    public static boolean firstLoginFlag = true;

    /**
     * The presenter registers itself with the view during construction, so the view must be ready
     * to accept setPresenter at that point.
     */
    LoginPresenter(LoginContract.View view) {
        mView = view;
        mDataSource = new RemoteLoginDataSource();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        String username = PortalInfoCache.getInstance().getUserName();
        String ip = PortalInfoCache.getInstance().getServerAddress();
        String port = PortalInfoCache.getInstance().getServerPort();
        if (mView.isActive()) {
            mView.setData(username,ip,port);

        }
    }



    @Override
    public void login(final String username, String password, String verificationCode, final String ip, final String port) {
        // The fourth argument, needModifyPwd, is always true here.
        mDataSource.login(username, password, verificationCode, true, ip, port, new UPMDataSource.UPMLoginCallback() {
            @Override
            public void onSuccess(String ticket,int userType) {
                // All success work, including saving the ticket, is skipped once the view is
                // inactive, so a login that completes after the screen closes stores nothing.
                if (mView.isActive()) {
                    //isee 项目写死
                    SharePrefenceUtil.putValue(AppUtil.getContext(), Constants.SYSTEM_NAME, "isee");
                    // isSupervisor later reads SP_USER_ID back as the login name.
                    SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_USER_ID", username);
                    // Reset to false on every login; the answer from sendGetUserIsSupervisor may
                    // later overwrite it.
                    SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", false);
                    // Global statics, so any code reading BaseServer sees the server from the
                    // latest successful login.
                    BaseServer.SERVER_IP = ip;
                    BaseServer.SERVER_PORT = port;
                    mDataSource.setPushUrl();
                    mDataSource.handleBLogInit();
                    // Only userType 1 marks the user as AD; any other value, e.g. 0, stores false.
                    PortalInfoCache.getInstance().setUserTypeAD(userType == 1);
                    PortalInfoCache.getInstance().setLoginSuccess(true);
                    // The ticket is saved for auto-login, with the username and server that start
                    // reads back to refill the form next time.
                    PortalInfoCache.getInstance().saveAutoLoginTicket(ticket);
                    PortalInfoCache.getInstance().saveUserName(username);
                    PortalInfoCache.getInstance().saveServerAddress(ip);
                    PortalInfoCache.getInstance().saveServerPort(port);
                    mView.onLoginSuccess();

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, boolean isNeedCaptcha, int numberOfLeftTries, long timeOfLocking) {
                if (mView.isActive()) {
                    Log.d("LoginPresenter", "剩余次数==" + numberOfLeftTries);
                    Log.d("LoginPresenter", "锁定剩余次数==" + timeOfLocking);
                    // When the server demands a captcha, a fresh image is fetched for the same
                    // user and server, in addition to the toast below.
                    if (isNeedCaptcha) {
                        getCaptcha(username, ip, port);
                    }
                    // The mapped message goes to the toast, while the raw code and message go to
                    // focusOnErrorWidget so the view can choose the field to highlight.
                    String desc = ErrorDescUtils.getLoginDescWithErrorCode(errorCode, errorMsg);
                    mView.showToast(desc);
                    mView.focusOnErrorWidget(errorCode, errorMsg);
                }
            }

            @Override
            public void onModifyPassword(int i, String s, String s1) {
                if (mView.isActive()) {
                    // Only this path clears the loading indicator; the success and error paths
                    // leave it to the view.
                    mView.setLoadingIndicator(false);
                    String desc = ErrorDescUtils.getLoginDescWithErrorCode(i, s);
                    // The mapped description becomes the dialog title and the third callback
                    // argument becomes its content.
                    mView.showDialog(desc, s1);
                }
            }

        });
    }


    @Override
    public void getCaptcha(String username, String ip, String port) {
        // The captcha is requested with width 120 and height 40.
        mDataSource.getVerifyCode(username, 120, 40, ip, port, new UPMDataSource.UPMInfoCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (mView.isActive()) {
                    mView.showCaptcha(bitmap);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mView.isActive()) {
                    mView.showToast(ErrorDescUtils.getLoginDescWithErrorCode(errorCode, errorMsg));
                }
            }
        });
    }

    @Override
    public void sendGetUserIsSupervisor() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Disposable getTokenDis = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                // subscribeOn runs this token request on a new thread, and observeOn delivers the
                // result on the main thread.
                String tokenStr = HiCoreServerClient.getInstance().requestClientToken(false, true);
                emitter.onSuccess(tokenStr);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String tokenStr) throws Exception {
                        isSupervisor(tokenStr);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures go to HikErrorConsumer's default handling, and isSupervisor is
                        // not called.
                        super.accept(throwable);
                    }
                });

        compositeDisposable.add(getTokenDis);
    }

    private void isSupervisor(String tokenStr) {
        // This is the username written at login; it falls back to an empty string if no login has
        // been stored.
        String loginName = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
        RetrofitHelper.createJsonApi(Apiservice.class)
                .isSupervisor(tokenStr, loginName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Overwrites the false value that login stored.
                        SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", data.booleanValue());
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }
                }));
    }

}
