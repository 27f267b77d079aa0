/*
 * Pairs an alarm detail screen with its presenter. The presenter takes requests keyed by alarm or
 * tower ID, and the view takes results through methods such as setContent, showFeedbackList,
 * signSuccess and hasDealedByOthers, with showLoading and dismissLoading available around the
 * requests.
 */
package hik.business.pbg.portal.view.contract;

import hik.business.pbg.portal.bean.AlarmInfoBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.FeedBackBean;
import hik.business.pbg.portal.bean.TowerBean;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

import java.util.List;

public interface IAlarmInfoContract {
    interface View extends BaseView<Presenter> {
        void setContent(AlarmInfoBean alarmInfo);

        void showFeedbackList(List<FeedBackBean> feedBackBean);

        void getAswInfoSuccess(AswInfo aswInfo);

        void showLoading(int resId);

        void dismissLoading();

        void setReadSuccess();


        void signSuccess();

        void showToastMsg(String msg);

        void showTowerDevicesList(List<TowerBean> towerBeans);

        //告警已经被签收过了
        void hasDealedByOthers();

        void doDealSuccess();


    }

    interface Presenter extends BasePresenter {
        void sendAlarmInfoReq(String alarmId);

        void sendGetDevicesReq(String towerId);

        void sendFeedbackListReq(String alarmId);

        void sendSetAlarmReadReq(String alarmId);

        void sendGetAkSk();

        void sendSignAlarmRequest(String alarmId);

        /**
         * Carries the disposal type, the result and the assessment note as plain strings alongside
         * the alarm ID.
         */
        void sendDisposalAlarm(String alarmId,String disposalType,
                               String disposalResult,String assessNote);
    }
}
