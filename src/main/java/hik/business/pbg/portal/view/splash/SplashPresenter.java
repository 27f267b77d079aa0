/*
 * Runs the splash screen's auto-login in one of two ways. autoLogin goes through
 * RemoteLoginDataSource with the cached server address and port. autoLoginIFAR posts the cached
 * ticket, user name, phone IP and MAC through LoginModel. A successful login records the login
 * state and BaseServer address, starts push and log setup, and reports to the view through
 * loginResult. Every view call is guarded by isActive, but the IFAR success path saves the account
 * data before that check.
 */
package hik.business.pbg.portal.view.splash;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.net.AddLogsModel;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.SystemUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.ReqBean.AutoLoginRequestBean;
import hik.business.pbg.portal.RspBean.LoginResponseBean;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.ErrorDescUtils;
import hik.business.pbg.portal.view.login.IFar.LoginModel;
import hik.business.pbg.portal.view.login.LoginDataSource;
import hik.business.pbg.portal.view.login.RemoteLoginDataSource;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter implements SplashContract.Presenter {
    /**
     * Used by autoLogin and by the push and log setup on success in both routes.
     */
    private LoginDataSource mDataSource;
    private SplashContract.View mView;

    private LoginModel mLoginModel;

    /**
     * setPresenter hands this instance to the view, which needs it before its timer calls
     * autoLogin.
     */
    public SplashPresenter(SplashContract.View view) {
        mView = view;
        mView.setPresenter(this);

        mDataSource = new RemoteLoginDataSource();

        mLoginModel = new LoginModel();
    }


    /**
     * password carries the auto-login ticket supplied by SplashActivity.
     */
    @Override
    public void autoLogin(String userName, String password) {
        final String serverAddr = PortalInfoCache.getInstance().getServerAddress();
        final String serverPort = PortalInfoCache.getInstance().getServerPort();
        mDataSource.autoLogin(userName, password, serverAddr, serverPort, new UPMDataSource.UPMLoginCallback() {
            @Override
            public void onSuccess(String msg, int pwdLevel) {
                // Once the view has gone, nothing is recorded: no login state and no server
                // address.
                if (!mView.isActive()) {
                    return;
                }

                //初始化
                mDataSource.setPushUrl();
                mDataSource.handleBLogInit();

                PortalInfoCache.getInstance().setLoginSuccess(true);
                BaseServer.SERVER_IP = serverAddr;
                BaseServer.SERVER_PORT = serverPort;

                Map<String, Object> countMap = new HashMap<>();
                countMap.put("isLogin", "0");
                HiModuleManager.getInstance().receiveRemoteNotification(false, countMap);


                mView.loginResult("", true);
            }

            @Override
            public void onError(int lockType, String key, boolean logintype, int clientVer, long serverVer) {
                if (!mView.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(false);
                PortalInfoCache.getInstance().saveAutoLoginTicket("");
                String errorDesc = ErrorDescUtils.getLoginDescWithErrorCode(lockType, key);
                mView.loginResult(errorDesc, false);
            }

            @Override
            public void onModifyPassword(int lockType, String key, String msg) {
                if (!mView.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(false);
                PortalInfoCache.getInstance().saveAutoLoginTicket("");
                String errorDesc = ISMSUtils.getString(R.string.pbg_portal_error_password_reset);
                mView.loginResult(errorDesc, false);
            }
        });
    }

    @Override
    public void autoLoginIFAR() {
        String serverAddr = PortalInfoCache.getInstance().getServerAddress();
        String serverPort = PortalInfoCache.getInstance().getServerPort();
        String curServerAddr = serverAddr + ":" + serverPort;

        AutoLoginRequestBean bean = new AutoLoginRequestBean();
        bean.autoLoginTicket = PortalInfoCache.getInstance().getAutoLoginTicket();
        bean.userName = PortalInfoCache.getInstance().getUserName();
        bean.clientIP = SystemUtil.getPhoneIp();
        bean.clientMAC = SystemUtil.getPhoneMac(AppUtil.getContext());

        mLoginModel.autoLogin(curServerAddr, bean, new BaseNetCallback<LoginResponseBean>() {
            @Override
            public void onStart(Disposable d) {

            }

            @Override
            public void onSuccess(LoginResponseBean responseData) {

                // Stored before the isActive check, so a success is persisted even after the
                // splash has closed.
                SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_USER_ID", bean.userName);
                // Storing "ifar" as the system name makes SplashActivity take this route on the
                // next launch.
                SharePrefenceUtil.putValue(AppUtil.getContext(), Constants.SYSTEM_NAME, "ifar");
                PortalInfoCache.getInstance().saveUserName(bean.userName);
                PortalInfoCache.getInstance().setLoginSuccess(true);
                BaseServer.SERVER_IP = serverAddr;
                BaseServer.SERVER_PORT = serverPort;
                // saveAccount reads BaseServer.SERVER_IP, so it must come after the assignment
                // above.
                saveAccount(bean.userName, responseData);
                // The token the video module's requests read, kept as the IFAR login keeps it.
                RetrofitHelper.sendRequest(token -> SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_TOKEN", token));

                if (!mView.isActive()) {
                    return;
                }

                //初始化
                mDataSource.setPushUrl();
                mDataSource.handleBLogInit();

                PortalInfoCache.getInstance().setLoginSuccess(true);

                mView.loginResult("", true);
            }

            @Override
            public void onFail(String errorCode, String msg) {
                AddLogsModel.addLogs(AddLogsModel.COMPONENT_LOGIN, AddLogsModel.DO_FAILED, AddLogsModel.ACTION_LOGIN, null, null);
                if (!mView.isActive()) {
                    return;
                }
                mView.loginResult(msg, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds the account for HiCoreServerClient from the login response. The platform address is
     * SERVER_IP with the BaseServer.HTTPS text removed, and multiRouteId is stored as a string.
     */
    private void saveAccount(String userName, LoginResponseBean responseData) {
        HiAccount hiAccount = new HiAccount();
        hiAccount.setAccountName(userName);
        hiAccount.setPlatformAddress(BaseServer.SERVER_IP.replace(BaseServer.HTTPS, ""));
        hiAccount.setUserIndexCode(responseData.userId);
        hiAccount.setMultiRouteId(String.valueOf(responseData.multiRouteId));
        hiAccount.setCTGT(responseData.ctgt);
        hiAccount.setCoreAddress(responseData.coreAddr);
        hiAccount.setCasAddress(responseData.casAddr);
        hiAccount.setPersonName(responseData.personName);
        hiAccount.setPersonId(responseData.personId);

        HiCoreServerClient.getInstance().setAccountInfo(hiAccount);
    }
}
