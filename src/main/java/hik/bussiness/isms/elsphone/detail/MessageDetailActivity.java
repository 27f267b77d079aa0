/*
 * Builds the event detail screen from its launch intent. It reads the event id, the happen time
 * and an optional parcelled detail, then creates the view. It wires the view to a presenter backed
 * by a remote data source and asks the presenter to load the detail. A later intent delivered to
 * the running activity reuses the same presenter to load another event.
 */
package hik.bussiness.isms.elsphone.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.common.isms.basic.base.BaseActivity;

/**
 *@Description: 通道消息详情Activity
 */
public class MessageDetailActivity extends BaseActivity {
    private MessageDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect before the window and views
        // are created.
        setTheme(R.style.ISecureCenterTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        String eventId = null;
        String happenTime = null;
        EventLogDetail eventLogDetail = null;
        Intent intent = getIntent();
        if (intent != null) {
            eventId = getIntent().getStringExtra("eventId");
            happenTime = getIntent().getStringExtra("happenTime");
            eventLogDetail = getIntent().getParcelableExtra("event_log_detail");
        }
        MessageDetailView messageDetailView;
        if (eventLogDetail != null) {
            messageDetailView = new MessageDetailView(this, eventLogDetail);
        } else {
            messageDetailView = new MessageDetailView(this);
        }
        setContentView(messageDetailView);
        RemoteMessageDataSource dataSource = new RemoteMessageDataSource();
        mPresenter = new MessageDetailPresenter(messageDetailView, dataSource);
        // showRemark is true only when no parcelled detail arrived. A missing or empty eventId
        // makes the presenter report error code -1 instead of loading.
        mPresenter.getEventLogDetail(eventId, happenTime, eventLogDetail == null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String eventId = intent.getStringExtra("eventId");
        String happenTime = intent.getStringExtra("happenTime");
        // An intent without an event id is ignored and the current detail stays on screen; an
        // accepted one always loads with showRemark true.
        if (!TextUtils.isEmpty(eventId)) {
            mPresenter.getEventLogDetail(eventId, happenTime, true);
        }
    }


}
