/*
 * Pairs a feedback screen with a presenter that sends an alarm's feedback as an OkHttp RequestBody
 * and answers through loading, toast and feedbackSuccess calls.
 */
package hik.business.pbg.portal.view.contract;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

import okhttp3.RequestBody;

/**
 * 反馈的契约类
 *
 */
public interface IFeedbackContract {
    interface View extends BaseView<Presenter> {
        void showLoading(int resId);

        void dismissLoading();

        void showToast(String resource);

        void feedbackSuccess();
    }

    interface Presenter extends BasePresenter{
        void sendFeedBackReq(final String alarmId, RequestBody requestBody);
    }
}
