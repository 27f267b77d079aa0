/*
 * Pairs the personal-center view and presenter: the presenter shows a logout confirmation dialog
 * over a given activity, and it reports back to the view through LogoutSuccess.
 */
package hik.business.pbg.portal.view.setting.account;

import android.app.Activity;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

/**
 * 个人中心Contract，相关接口定义
 *
 */

public interface UserAccountContract {
    interface View extends BaseView<Presenter>{
        void LogoutSuccess();
    }
    interface Presenter extends BasePresenter {
        void showLogoutDialog(Activity context);

    }
}
