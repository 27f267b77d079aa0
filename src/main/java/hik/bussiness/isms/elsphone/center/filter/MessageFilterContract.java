/*
 * Declares the filter screen's view and presenter pair: the presenter has one load call, and the
 * view takes either an EventRulesAndLevels bundle or an error code and message, plus an isActive
 * check.
 */
package hik.bussiness.isms.elsphone.center.filter;

import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

public class MessageFilterContract {


    interface View extends BaseView<Presenter> {
        /**
         * 是否是顶层Activity
         */
        boolean isActive();

        void showEventLevelAndRules(EventRulesAndLevels eventRulesAndLevels);

        void showFailed(int errorCode, String error);
    }

    interface Presenter extends BasePresenter {

        void getEventLevelAndRules();

    }
}
