/*
 * Builds the network calls of the login flow as RxJava streams, each against a UPMService created
 * for the server address passed in. clientLogin fetches the encryption parameters and the user
 * type in parallel and builds a LoginRequestBean with a salted, hashed password, then posts the
 * login. The other methods fetch user info, menus or a captcha, or run an auto login. The class
 * holds no per-call state, and a single shared instance is created on first use.
 */
package hik.business.pbg.portal.view.login.IFar;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.net.retrofit.BaseNetObserver;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.EnCode;
import hik.business.ga.common.utils.SystemUtil;
import hik.business.pbg.portal.ReqBean.AutoLoginRequestBean;
import hik.business.pbg.portal.ReqBean.LoginRequestBean;
import hik.business.pbg.portal.ReqBean.UserInfoRequestBean;
import hik.business.pbg.portal.RspBean.EncryptParamResponseBean;
import hik.business.pbg.portal.RspBean.LoginResponseBean;
import hik.business.pbg.portal.RspBean.MenuResponseBean;
import hik.business.pbg.portal.RspBean.UserInfosResponseBean;
import hik.business.pbg.portal.RspBean.UserTypeResponseBean;
import hik.business.pbg.portal.RspBean.VerifyCodeResponseBean;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.network.UPMService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginModel {

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile LoginModel mInstance;

    public static LoginModel getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (LoginModel.class) {
                if (mInstance == null) {
                    mInstance = new LoginModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * verifyCode and verifyCodeId come before the address, and a null verifyCode sends the login
     * without captcha fields. A failure of either preliminary call reaches the subscriber's
     * onError with that call's msg.
     */
    public Observable<BaseResponseBean<LoginResponseBean>> clientLogin(final String userName, final String password, final String verifyCode, final String verifyCodeId, String mServerAddress) {
        //获取salt，vcode，pwEncrypt等加密参数及用户类型
        final UPMService upmService = RetrofitHelper.createJsonApi(mServerAddress, UPMService.class);
        // zip waits for both responses, each fetched on an io thread, and pairs them once into a
        // LoginRequestBean.
        return Observable
                .zip(upmService.getEncryptParam(userName).subscribeOn(Schedulers.io()),
                        upmService.getUserType(userName).subscribeOn(Schedulers.io()),
                        new BiFunction<BaseResponseBean<EncryptParamResponseBean>,
                                BaseResponseBean<UserTypeResponseBean>,
                                LoginRequestBean>() {
                            @Override
                            public LoginRequestBean apply(BaseResponseBean<EncryptParamResponseBean> getEncryptParamResp,
                                                          BaseResponseBean<UserTypeResponseBean> getUserTypeResp) throws Exception {
                                LoginRequestBean loginRequestBean = new LoginRequestBean();
                                if ("0".equals(getEncryptParamResp.code) && "0".equals(getUserTypeResp.code)) {
                                    if (getEncryptParamResp.data != null && getUserTypeResp.data != null) {
                                        loginRequestBean.authType = getUserTypeResp.data.userType;
                                        loginRequestBean.codeId = getEncryptParamResp.data.codeId;
                                        // The password is set only when pwEncrypt is 0. It is
                                        // SHA-256 of (SHA-256 of password + salt) + vcode, so
                                        // password "p", salt "s" and vcode "v" give
                                        // sha256(sha256("ps") + "v").
                                        if (getEncryptParamResp.data.pwEncrypt == 0) {
                                            loginRequestBean.password = EnCode.enCodeBySHA256(EnCode.enCodeBySHA256(password + getEncryptParamResp.data.salt) + getEncryptParamResp.data.vcode);
                                        }
                                        if (verifyCode != null) {
                                            loginRequestBean.verifyCodeValue = verifyCode;
                                            loginRequestBean.verifyCodeId = verifyCodeId;
                                        }
                                        // clientMAC and deviceIdentify both take the phone MAC,
                                        // and rememberPassword is always 1.
                                        loginRequestBean.clientIP = SystemUtil.getPhoneIp();
                                        loginRequestBean.clientMAC = SystemUtil.getPhoneMac(AppUtil.getContext());
                                        loginRequestBean.rememberPassword = 1;
                                        loginRequestBean.userName = userName;
                                        loginRequestBean.deviceIdentify = SystemUtil.getPhoneMac(AppUtil.getContext());
                                    }
                                } else {
                                    // The encryption-parameter check runs first, so when both
                                    // calls fail its msg is the one reported.
                                    if (!"0".equals(getEncryptParamResp.code)) {
                                        throw new Exception(getEncryptParamResp.msg);
                                    }
                                    if (!"0".equals(getUserTypeResp.code)) {
                                        throw new Exception(getUserTypeResp.msg);
                                    }
                                }

                                return loginRequestBean;
                            }
                        })
                .observeOn(Schedulers.io())
                .flatMap(new Function<LoginRequestBean, Observable<BaseResponseBean<LoginResponseBean>>>() {
                    @Override
                    public Observable<BaseResponseBean<LoginResponseBean>> apply(LoginRequestBean loginRequestBean)
                            throws Exception {
                        // This runs on an io thread because of the observeOn above. The login
                        // response is emitted unchanged, so the presenter's flatMap also runs on
                        // that thread.
                        return upmService.clientLogin(loginRequestBean);
                    }
                });
    }

    public Observable<BaseResponseBean<UserInfosResponseBean>> getUserInfo(String mServerAddress, String userId) {
        UPMService upmService = RetrofitHelper.createJsonApi(mServerAddress, UPMService.class);
        // userIds becomes an array holding only this one id.
        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        List idList = new ArrayList();
        idList.add(userId);
        requestBean.userIds = (String[]) idList.toArray(new String[idList.size()]);
        return upmService.getUserInfo(requestBean);
    }

    public Observable<BaseResponseBean<List<MenuResponseBean>>> queryMenu(String mServerAddress, String userId) {
        UPMService upmService = RetrofitHelper.createJsonApi(mServerAddress, UPMService.class);
        // Sends the default locale's country code as the second argument, for example "CN" under a
        // zh_CN locale.
        return upmService.queryMenu(userId, Locale.getDefault().getCountry());
    }

    public Observable<BaseResponseBean<VerifyCodeResponseBean>> getVerifyCode(String userName, String ip, String mServerAddress) {
        UPMService upmService = RetrofitHelper.createJsonApi(mServerAddress, UPMService.class);
        // mServerAddress is the joined host:port string from the presenter, and ip is passed
        // through as the second argument.
        return upmService.getVerifyCode(userName, ip);
    }

    /**
     * Subscribes at once and returns nothing. The request runs on io, and the callback, wrapped in
     * BaseNetObserver, is reached on the main thread.
     */
    public void autoLogin(String mServerAddress, AutoLoginRequestBean requestBean, BaseNetCallback<LoginResponseBean> callback) {
        UPMService service = RetrofitHelper.createJsonApi(mServerAddress, UPMService.class);
        service.autoLogin(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver<>(callback));
    }

}
