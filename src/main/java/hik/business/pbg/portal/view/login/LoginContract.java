/*
 * Pairs the login screen's view and presenter contracts: the presenter runs login, captcha
 * fetching and a supervisor check, and reports back only through the view's display methods. The
 * view's isActive lets the presenter drop results once the screen is gone, and LoginPresenter
 * checks it before each view call made from its callbacks.
 */
package hik.business.pbg.portal.view.login;

import android.graphics.Bitmap;

import hik.business.pbg.portal.RspBean.VerifyCodeResponseBean;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showCaptcha(Bitmap bitmap);

        void showIfarCaptcha(VerifyCodeResponseBean result);

        void setData(String username, String ip, String port);

        void onLoginSuccess();

        void showDialog(String title, String content);

        void focusOnErrorWidget(int errorCode, String errorMsg);

        void showToast(String message);

        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void start();

        void login(String username, String password, String verificationCode, String ip, String port);

        void getCaptcha(String username, String ip, String port);

        void sendGetUserIsSupervisor();
    }
}
