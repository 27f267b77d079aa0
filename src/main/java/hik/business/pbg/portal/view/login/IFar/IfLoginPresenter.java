/*
 * Runs login against a server the user picks. login asks LoginModel for the password exchange; on
 * code "0" it stores the server, user, ticket and token in shared state, then chains the user-info
 * and menu requests. Every response reaches one observer on the main thread, which tells the
 * responses apart by the type of their data. A failed login response becomes a message, a dialog
 * or a new captcha request, and the captcha result goes to the view. BaseServer.SERVER_IP and
 * SERVER_PORT are shared static fields, written from both the background chain and the main-thread
 * observer.
 */
package hik.business.pbg.portal.view.login.IFar;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.SystemUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.RspBean.LoginResponseBean;
import hik.business.pbg.portal.RspBean.UserInfosResponseBean;
import hik.business.pbg.portal.RspBean.VerifyCodeResponseBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.view.login.LoginContract;
import hik.business.pbg.portal.view.login.RemoteLoginDataSource;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Keeps only the context and view given at construction and the shared LoginModel; all login state
 * it produces is written to BaseServer, preferences, PortalInfoCache and HiCoreServerClient.
 */
public class IfLoginPresenter implements IfLoginContract.Presenter {
    private Context mContext;
    private LoginContract.View mLoginView;
    private LoginModel mLoginModel;

    public IfLoginPresenter(Context context, LoginContract.View view) {
        this.mContext = context;
        this.mLoginView = view;
        mLoginModel = LoginModel.getInstance();
    }

    @Override
    public void login(final String username, final String password, String verifyCodeID, final String verifyCode, final String ip, final String port) {
        // The model takes one host:port string, so ip "host" and port "443" become "host:443".
        String mServerAddress = ip + ":" + port;

        //登录
        mLoginModel.clientLogin(username, password, verifyCode, verifyCodeID, mServerAddress)
                .flatMap(new Function<BaseResponseBean<LoginResponseBean>, Observable<Object>>() {
                    @Override
                    public Observable<Object> apply(BaseResponseBean<LoginResponseBean> responseBean) throws Exception {
                        // This runs on an io thread, because clientLogin ends with
                        // observeOn(Schedulers.io()), so the synchronous token request below stays
                        // off the main thread. Any code other than "0" skips all storage and
                        // passes the response on unchanged for dealLoginErrorCode.
                        if ("0".equals(responseBean.code)) {
                            // Set before saveAccount, which reads SERVER_IP to build the platform
                            // address.
                            BaseServer.SERVER_IP = ip;
                            BaseServer.SERVER_PORT = port;
                            SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_USER_ID", username);
                            SharePrefenceUtil.putValue(mContext, Constants.SYSTEM_NAME, "ifar");
                            PortalInfoCache.getInstance().saveUserName(username);
                            PortalInfoCache.getInstance().saveServerAddress(ip);
                            PortalInfoCache.getInstance().saveServerPort(port);
                            PortalInfoCache.getInstance().setLoginSuccess(true);
                            PortalInfoCache.getInstance().saveAutoLoginTicket(responseBean.data.autoLoginTicket);
                            saveAccount(username, responseBean.data);
                            // The token is requested only after saveAccount has handed the account
                            // to HiCoreServerClient, and it is then stored under SP_TOKEN.
                            String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                            SharePrefenceUtil.putValue(mContext, "SP_TOKEN", token);
                            // 获取用户信息和菜单
                            return Observable.concat(mLoginModel.getUserInfo(mServerAddress, responseBean.data.userId), mLoginModel.queryMenu(mServerAddress, responseBean.data.userId));
                        } else {
                            return Observable.just(responseBean);
                        }
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object responseBean) {
                        // On success this fires twice, user info first and then menus, because
                        // concat subscribes to queryMenu only after getUserInfo completes. On
                        // failure it fires once, with the login response.
                        mLoginView.setLoadingIndicator(false);
                        if (responseBean instanceof BaseResponseBean) {
                            BaseResponseBean baseResponseBean = (BaseResponseBean) responseBean;
                            // Only the login response carries LoginResponseBean data, so this
                            // branch is the failure path. The server fields are set again here so
                            // that a captcha request from dealLoginErrorCode goes to the server
                            // just tried.
                            if (baseResponseBean.data instanceof LoginResponseBean) {
                                BaseServer.SERVER_IP = ip;
                                BaseServer.SERVER_PORT = port;
                                dealLoginErrorCode(username, (BaseResponseBean<LoginResponseBean>) baseResponseBean);
                            } else if (!(baseResponseBean.data instanceof UserInfosResponseBean)) {
                                // The menu list is matched as an ArrayList; it registers the push
                                // URL and reports success. Any response whose data is null,
                                // including a failed login with no body, falls to the toast with
                                // the server msg.
                                if (baseResponseBean.data instanceof ArrayList) {
                                    RemoteLoginDataSource loginDataSource = new RemoteLoginDataSource();
                                    loginDataSource.setPushUrl();
                                    mLoginView.onLoginSuccess();
                                } else {
                                    mLoginView.setLoadingIndicator(false);
                                    mLoginView.showToast(baseResponseBean.msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, a 404 among them, hides the indicator and shows its message.
                        mLoginView.setLoadingIndicator(false);
                        mLoginView.showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies the login result into a HiAccount for HiCoreServerClient. The platform address is
     * BaseServer.SERVER_IP with the BaseServer.HTTPS prefix removed, so SERVER_IP must already
     * hold the current server.
     */
    private void saveAccount(String accountName, LoginResponseBean responseBean) {
        HiAccount account = new HiAccount();
        account.setAccountName(accountName);
        account.setPlatformAddress(BaseServer.SERVER_IP.replace(BaseServer.HTTPS, ""));
        account.setUserIndexCode(responseBean.userId);
        account.setMultiRouteId(String.valueOf(responseBean.multiRouteId));
        account.setCTGT(responseBean.ctgt);
        account.setCoreAddress(responseBean.coreAddr);
        account.setCasAddress(responseBean.casAddr);
        account.setPersonName(responseBean.personName);
        account.setPersonId(responseBean.personId);
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    /**
     * responseBean.data is non-null here, since the only caller first checks that it is a
     * LoginResponseBean. Each branch fills errorMsg for one toast at the end, or acts directly and
     * leaves errorMsg empty, or does both.
     */
    private void dealLoginErrorCode(String username, BaseResponseBean<LoginResponseBean> responseBean) {
        String errorCode = responseBean.code;
        String errorMsg = "";
        // This branch opens the change-password dialog with modifyPswId and also fills errorMsg,
        // so the same text is shown again as a toast.
        if ("0x0d901010".equals(errorCode)) {
            // 首次登录修改密码
            errorMsg = mContext.getString(R.string.ga_login_first_login);
            mLoginView.setLoadingIndicator(false);
            mLoginView.showDialog(errorMsg, responseBean.data.modifyPswId);
        } else if ("0x0d901009".equals(errorCode)) {
            // 密码过于简单
            errorMsg = mContext.getString(R.string.ga_login_password_low);
        } else if ("0x0d901011".equals(errorCode)) {
            // 密码过期
            mLoginView.showToast(mContext.getString(R.string.ga_login_pwd_expired));
        } else if ("0x0d901008".equals(errorCode)) {
            // 密码已改变，重新登录
            errorMsg = mContext.getString(R.string.ga_login_paasword_changed);
        } else if ("0x0d901015".equals(errorCode) || "0x0d901014".equals(errorCode)) {
            // 需要输入验证码，重新获取验证码
            getVerifyCode(username, BaseServer.SERVER_IP, BaseServer.SERVER_PORT);
        } else if ("0x0d901002".equals(errorCode)) {
            // 用户名或密码错误
            if (responseBean.data != null && responseBean.data.loginFailTimes >= 3 && responseBean.data.loginFailTimes < 5) {
                // 失败次数较多时重新获取验证码
                getVerifyCode(username, BaseServer.SERVER_IP, BaseServer.SERVER_PORT);
            } else if (responseBean.data == null || responseBean.data.loginFailTimes != responseBean.data.lockTime) {
                // Worked cases: loginFailTimes 4 fetches a new captcha without a toast; 2 with
                // lockTime 5 toasts the wrong-credentials text; 5 with lockTime 5 shows nothing.
                errorMsg = mContext.getString(R.string.ga_login_username_or_pwd_wrong);
            }
        } else if ("0x0d901007".equals(errorCode)) {
            // 移动端不支持登录
            errorMsg = mContext.getString(R.string.ga_login_user_not_support_moblie_login);
        } else if ("0x0d901006".equals(errorCode)) {
            // 鉴权模式出错
            errorMsg = mContext.getString(R.string.ga_login_auth_type_error);
        } else if ("0x0d901012".equals(errorCode)) {
            // 用户过期
            errorMsg = mContext.getString(R.string.ga_login_user_expired);
        } else if ("0x0d901022".equals(errorCode)) {
            // 用户被禁用
            errorMsg = mContext.getString(R.string.ga_login_user_forbidden);
        } else if ("0x06b01006".equals(errorCode)) {
            // 用户不存在
            errorMsg = mContext.getString(R.string.ga_login_user_not_found);
        } else if ("0x0d901003".equals(errorCode)) {
            // IP锁定
            errorMsg = mContext.getString(R.string.ga_login_ip_forbidden);
        } else if ("0x0d901004".equals(errorCode)) {
            // MAC地址为空
            errorMsg = mContext.getString(R.string.ga_login_mac_empty);
        } else if ("0x0d901005".equals(errorCode)) {
            // MAC锁定
            errorMsg = mContext.getString(R.string.ga_login_mac_forbidden);
        } else if ("0x0d901016".equals(errorCode)) {
            // 账号已被锁定
            errorMsg = mContext.getString(R.string.ga_login_user_ip_is_locked);
        } else if ("0x0d901013".equals(errorCode)) {
            // 用户输入的验证码有错误
            errorMsg = mContext.getString(R.string.ga_login_verify_code_wrong);
        } else if ("0x0d901023".equals(errorCode)) {
            // 验证码已过期
            errorMsg = mContext.getString(R.string.ga_login_code_id_code_overdue);
        } else if ("0x0d901016".equals(errorCode)) {
            // 用户已被锁定
            errorMsg = mContext.getString(R.string.ga_login_code_user_islocked);
        } else {
            // Unknown codes fall back to the server's msg; a null or empty msg gives no toast.
            errorMsg = responseBean.msg;
        }

        // Branches that toast directly, such as the expired-password one, or that only request a
        // captcha leave errorMsg empty, so they produce no second toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            mLoginView.showToast(errorMsg);
        }
    }

    @Override
    public void getVerifyCode(String userName, String mServerAddress, String mServerPort) {
        // Host and port arrive separately and are joined as in login. The phone's own IP is sent
        // as the client address.
        String ifsUrl = mServerAddress + ":" + mServerPort;

        mLoginModel.getVerifyCode(userName, SystemUtil.getPhoneIp(), ifsUrl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver<>(new BaseNetCallback<VerifyCodeResponseBean>() {

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(VerifyCodeResponseBean response) {
                        // Delivered on the main thread because of observeOn, so the view can show
                        // the captcha directly.
                        mLoginView.showIfarCaptcha(response);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        mLoginView.showToast(msg);
                    }
                }));
    }

    @Override
    public void handleRelogin(int headerResponseErrorCode) {

    }

    @Override
    public void patternLogin() {

    }

    @Override
    public void attemptLogin(String accountName, String password, String verifyCodeID, String verifyCode) {

    }
}
