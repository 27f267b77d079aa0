/*
 * Contract between the splash screen and its auto-login presenter, with isActive gating callbacks.
 */
package hik.business.pbg.portal.view.splash;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public interface SplashContract {
    interface Presenter extends BasePresenter {
        /**
         * SplashActivity passes the stored auto-login ticket as pass.
         */
        void autoLogin(String userName, String pass);

        void autoLoginIFAR();
    }

    interface View extends BaseView<Presenter> {
        // 返回false，表示页面退出。Presenter不再执行相关回调
        boolean isActive();

        void loginResult(String error, boolean success);
    }


}
