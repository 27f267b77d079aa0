package hik.bussiness.isms.elsphone.detail;

import androidx.annotation.StringRes;

import hik.bussiness.isms.elsphone.data.MessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

/**
 *@Description: 通道消息详情MvpContract
 */
public interface MessageDetailContract {

    /**
     * The presenter delivers every result, including turning the loading indicator off, only while
     * isActive() returns true.
     */
    interface View extends BaseView<Presenter> {

        /**
         * @param active 设置View状态
         * @param message 设置信息
         */
        void setLoadingIndicator(boolean active, @StringRes int message);

        /**
         * 展示消息详情
         *
         * @param eventLogDetail 事件详情实体类
         */
        void showEventLogDetail(EventLogDetail eventLogDetail, boolean showRemark);

        /**
         * 展示获取消息报错
         *
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         * @param showRemark 是否显示备注
         * @param eventId 错误事件id
         * @param happenTime 错误事件发生时间
         */
        void showError(int errorCode, String errorMsg, boolean showRemark,
                       String eventId, String happenTime);

        /**
         * 展示处理消息结果
         *
         * @param bean 处理消息结果实体类
         */
        void showHandelMessageSuccess(HandleRemarkBean bean);

        /**
         * 展示处理消息结果Fail结果
         *
         * @param errorMsg 处理消息Fail信息
         */
        void showHandelMessageFail(String errorMsg);

        /**
         * 展示设置备注结果
         *
         * @param isSetSucceed 是否设置成功
         * @param newRemarkBean 后台返回备注实体
         */
        void showSetRemarkResult(boolean isSetSucceed, HandleRemarkBean newRemarkBean);

        /**
         * 是否View均在前台展示
         */
        boolean isActive();
    }

    /**
     * getEventLogDetail with an empty eventId reports error code -1 right away and never reaches
     * the data source.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取消息数据
         *
         * @param eventId 事件id
         * @param happenTime 事件发生时间
         * @param showRemark 是否显示备注
         */
        void getEventLogDetail(String eventId, String happenTime, boolean showRemark);

        /**
         * 设置/提交备注
         *
         * @param eventId 事件ID
         * @param remark 备注
         */
        void setChainRemark(String eventId, String remark);

        /**
         * 处理通道消息
         *
         * @param remark 处理结果备注
         * @param handleStatus the handle status to set
         * @param eventId 事件Id
         * @param startTime the event's start time
         */
        void handleEventMessage(String remark, int handleStatus, String eventId, String startTime);

        /**
         * 获取dataSource
         */
        MessageDataSource getDataSource();
    }

}
