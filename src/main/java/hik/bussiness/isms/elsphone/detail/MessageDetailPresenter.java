/*
 * Connects the detail view to a message data source. Each of the three operations first turns on
 * the view's loading indicator with a message and starts an asynchronous data source call. Its
 * callback then turns the indicator off and hands the result or failure to the view. Every
 * callback checks isActive first, so results that arrive after the view has left the foreground
 * are dropped without touching it. The constructor registers the presenter with the view, so the
 * view must already accept setPresenter when the presenter is built.
 */
package hik.bussiness.isms.elsphone.detail;

import android.text.TextUtils;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.bussiness.isms.elsphone.data.MessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean;

/**
 *@Description: 通道消息详情Presenter
 */
public class MessageDetailPresenter implements MessageDetailContract.Presenter {

    private MessageDetailContract.View mView;
    private final MessageDataSource mDataSource;

    public MessageDetailPresenter(MessageDetailContract.View view, MessageDataSource dataSource) {
        mView = view;
        mView.setPresenter(this);
        mDataSource = dataSource;

    }

    @Override
    public MessageDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public void getEventLogDetail(
        final String eventId, final String happenTime, final boolean showRemark) {
        // An empty or null id is rejected before any loading indicator or request, reporting code
        // -1 with empty id and time strings.
        if (TextUtils.isEmpty(eventId)) {
            mView.showError(-1, "eventId is empty!", showRemark, "", "");
            return;
        }
        mView.setLoadingIndicator(true, R.string.elsphone_loading);
        mDataSource.getChainLogsResult(eventId, happenTime,
            new InfoCallback<EventLogDetail>() {
                @Override
                public void onSuccess(EventLogDetail data) {
                    // When the view is inactive, the loading indicator is left as it is.
                    if (mView.isActive()) {
                        mView.setLoadingIndicator(false, R.string.elsphone_loading);
                        mView.showEventLogDetail(data, showRemark);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (mView.isActive()) {
                        mView.setLoadingIndicator(false, R.string.elsphone_loading);
                        // The original eventId and happenTime are passed back with the error, so
                        // the view knows which request failed.
                        mView.showError(errorCode, errorMsg, showRemark, eventId, happenTime);
                    }
                }
            });
    }

    @Override
    public void setChainRemark(String eventId, String remark) {
        mView.setLoadingIndicator(true, R.string.elsphone_event_committing);
        // Note the argument order: the data source takes remark first and eventId second, the
        // reverse of this method.
        mDataSource.setChainRemark(remark, eventId, new InfoCallback<HandleRemarkBean>() {
            @Override
            public void onSuccess(HandleRemarkBean data) {
                if (mView.isActive()) {
                    mView.setLoadingIndicator(false, R.string.elsphone_event_committing);
                    mView.showSetRemarkResult(true, data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message are discarded; the view only learns that the remark
                // failed and gets a null bean.
                if (mView.isActive()) {
                    mView.setLoadingIndicator(false, R.string.elsphone_event_committing);
                    mView.showSetRemarkResult(false, null);
                }
            }
        });
    }

    @Override
    public void handleEventMessage(String remark, int handleStatus, String eventId, String startTime) {
        mView.setLoadingIndicator(true, R.string.elsphone_event_committing);
        mDataSource.handleEventMessage(
            remark, handleStatus, eventId, startTime, new InfoCallback<HandleRemarkBean>() {
                @Override
                public void onSuccess(HandleRemarkBean data) {
                    if (mView.isActive()) {
                        mView.setLoadingIndicator(false, R.string.elsphone_event_committing);
                        mView.showHandelMessageSuccess(data);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (mView.isActive()) {
                        mView.setLoadingIndicator(false, R.string.elsphone_event_committing);
                        // Only the message reaches the view; the error code is dropped.
                        mView.showHandelMessageFail(errorMsg);
                    }
                }
            });
    }

}
