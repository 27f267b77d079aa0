/*
 * Contract between the change-password presenter and view. The presenter runs the request, and the
 * view reports loading, its active state and messages, and moves to the screen that follows.
 */
package hik.business.pbg.portal.view.setting.password;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public interface PasswordChangeContract {
    interface Presenter extends BasePresenter {
        void passwordChange(String password, String newPassword, String confirmPassword);
    }

    interface PasswordView extends BaseView<Presenter> {
        /**
         * 是否需要显示等待
         */
        void setLoadingIndicator(boolean show);

        /**
         * View是否处于Active状态
         */
        boolean isActive();

        /**
         * Toast消息显示
         */
        void showToast(String msg);

        /**
         * Entry point from the confirm button; the view implementation validates the input before
         * it calls the presenter.
         */
        void passwordChange(String modifyId, String password);

        void goMainView();

        void goLoginView();
    }
}
