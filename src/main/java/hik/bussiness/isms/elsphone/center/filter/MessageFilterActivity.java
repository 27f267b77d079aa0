/*
 * Lets the user narrow the event message list to one rule, one severity level and one handle
 * status, then hands the picks back to the calling screen. The current picks arrive as Intent
 * extras and live in mEventRuleId, mEventLevel and mEventHandleStatus; the checkboxes and the rule
 * list highlight only mirror those fields. After the views exist, the presenter loads the rules,
 * the level names and colors, and the server version together; the callback fills the list,
 * restores the incoming picks and shows or hides the status section. Tapping a pick again clears
 * it, reset clears all, and the finish button returns the four values under the same extra keys.
 */
package hik.bussiness.isms.elsphone.center.filter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;
import hik.bussiness.isms.elsphone.data.bean.EventRulesBreviaryBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.bussiness.isms.elsphone.data.bean.MessageRulesBean;
import hik.bussiness.isms.elsphone.widgets.MessageMaxListView;
import hik.bussiness.isms.elsphone.widgets.TextDrawable;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.utils.HikUtils;

import java.util.List;

public class MessageFilterActivity extends BaseActivity implements MessageFilterContract.View,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private String mEventRuleId = "";//事件规则id
    private String mEventRuleName = "";//事件规则名称
    private MessageFilterContract.Presenter mPresenter;

    private boolean mIsActive; //当前视图是否顶层
    private MessageRuleListAdapter mMessageRuleListAdapter;
    /**
     * Null until the presenter's callback supplies the list; the adapter and onItemClick both
     * index into this same list.
     */
    private List<EventRulesBreviaryBean> mRulesBreviaryData;

    private ISMSEmptyView mEmptyView;

    private LinearLayout mHandleStatusLayout;//事件处理状态
    private CheckBox mEventUnhandleBox;
    private CheckBox mEventHandleBox;
    /**
     * The two status boxes are cleared and then checked again from this value, so at most one of
     * them is checked.
     */
    private int mEventHandleStatus = Constants.EVENT_HANDLE_STATUS_NULL;//事件状态 已处理为(1)和未处理(0)


    private View mLevelLayout;
    private ImageView mLevelHighColor;
    private ImageView mLevelMiddleColor;
    private ImageView mLevelLowColor;
    private TextView mLevelHighText;
    private TextView mLevelMiddleText;
    private TextView mLevelLowText;

    private String mEventLevel = "";//高严重度3 中严重度2 低严重度1
    private CheckBox mLevelHighBox;
    private CheckBox mLevelMiddleBox;
    private CheckBox mLevelLowBox;
    private TextView mRulesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elsphone_activity_event_filter);
        // The four extras use the keys the finish button writes back, so passing a previous
        // result's extras in restores those picks.
        if (getIntent() != null) {
            mEventHandleStatus = getIntent().getIntExtra("event_handle_status", Constants.EVENT_HANDLE_STATUS_NULL);
            mEventRuleId = getIntent().getStringExtra("event_rule_id");
            mEventLevel = getIntent().getStringExtra("event_level");
            mEventRuleName = getIntent().getStringExtra("event_rule_name");
        }
        // Views are looked up before the presenter exists, because the presenter's callbacks touch
        // them.
        initView();
        initTitleBarAndLoadView();
        mPresenter = new MessageFilterPresenter(this);
        mPresenter.getEventLevelAndRules();
    }

    private void initView() {
        mHandleStatusLayout = findViewById(R.id.handle_status_layout);
        mEventUnhandleBox = findViewById(R.id.event_unhandle_box);
        mEventHandleBox = findViewById(R.id.event_handle_box);
        mLevelLayout = findViewById(R.id.message_level_layout);
        mLevelHighColor = findViewById(R.id.level_high_color);
        mLevelMiddleColor = findViewById(R.id.level_middle_color);
        mLevelLowColor = findViewById(R.id.level_low_color);
        mLevelHighText = findViewById(R.id.level_high_text);
        mLevelMiddleText = findViewById(R.id.level_middle_text);
        mLevelLowText = findViewById(R.id.level_low_text);

        mLevelHighBox = findViewById(R.id.level_high_box);
        mLevelMiddleBox = findViewById(R.id.level_middle_box);
        mLevelLowBox = findViewById(R.id.level_low_box);
        mRulesText = findViewById(R.id.message_rules_text);
        findViewById(R.id.message_filter_finish_text).setOnClickListener(this);
        MessageMaxListView listView = findViewById(R.id.message_rules_view);
        // The list is still null here; the rules reach the adapter later in
        // setMessageRuleBreviary.
        mMessageRuleListAdapter = new MessageRuleListAdapter(this, mRulesBreviaryData);
        listView.setAdapter(mMessageRuleListAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.message_filter_reset_text).setOnClickListener(this);
        findViewById(R.id.level_high_layout).setOnClickListener(this);
        findViewById(R.id.level_middle_layout).setOnClickListener(this);
        findViewById(R.id.level_low_layout).setOnClickListener(this);
        findViewById(R.id.event_handle_layout).setOnClickListener(this);
        findViewById(R.id.event_unhandle_layout).setOnClickListener(this);


        // INVISIBLE keeps the level block's space but hides its unnamed, uncolored rows until
        // setMessageEventLevel fills them and shows the block.
        mLevelLayout.setVisibility(View.INVISIBLE);

    }

    private void initTitleBarAndLoadView() {
        IsmsCommonTitleBar titleBarView = findViewById(R.id.title_bar);
        // Leaving this way finishes without setResult, so the caller gets the activity's default
        // canceled result.
        titleBarView.setLeftViewOnClickListener(v -> finish());
        mEmptyView = findViewById(R.id.empty_view);
        // The error text retries the same load and shows the loading state in the meantime;
        // showFailed brings the error view back if it fails again.
        mEmptyView.setErrorTextClickListener(v -> {
            mEmptyView.showLoading();
            mPresenter.getEventLevelAndRules();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActive reports true only between onResume and onPause.
        mIsActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActive = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Single selection: tapping the selected rule clears its id, name and highlight, and
        // tapping another rule replaces all three. Position i indexes the same list the adapter
        // was given, so it matches the tapped row.
        if (mRulesBreviaryData != null && mRulesBreviaryData.size() > 0) {
            EventRulesBreviaryBean rulesBreviaryBean = mRulesBreviaryData.get(i);
            if (rulesBreviaryBean != null) {
                if (mEventRuleId.equals(rulesBreviaryBean.getEventRuleId())) {
                    mEventRuleId = "";
                    mEventRuleName = "";
                    mMessageRuleListAdapter.setSelectPos(-1);
                } else {
                    mEventRuleId = rulesBreviaryBean.getEventRuleId();
                    mEventRuleName = rulesBreviaryBean.getRuleName();
                    mMessageRuleListAdapter.setSelectPos(i);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_filter_finish_text) {//完成
            // The result carries the four current picks under the keys onCreate reads; an empty
            // string or EVENT_HANDLE_STATUS_NULL means nothing was picked for that field.
            Intent intent = new Intent();
            intent.putExtra("event_level", mEventLevel);
            intent.putExtra("event_handle_status", mEventHandleStatus);
            intent.putExtra("event_rule_id", mEventRuleId);
            intent.putExtra("event_rule_name", mEventRuleName);
            MessageFilterActivity.this.setResult(Constants.ACTIVITY_INTENT_RESULT_CODE, intent);
            finish();
        } else if (id == R.id.level_high_layout) {
            clickCheckView(Constants.EVENT_LEVEL_HIGH);
        } else if (id == R.id.level_middle_layout) {
            clickCheckView(Constants.EVENT_LEVEL_MIDDLE);
        } else if (id == R.id.level_low_layout) {
            clickCheckView(Constants.EVENT_LEVEL_LOW);
        } else if (id == R.id.event_handle_layout) {
            clickStatusView(Constants.EVENT_HANDLE_STATUS_YES);
        } else if (id == R.id.event_unhandle_layout) {
            clickStatusView(Constants.EVENT_HANDLE_STATUS_NO);
        } else if (id == R.id.message_filter_reset_text) {//重置
            clickReset();
        }
    }

    /**
     * Toggles one handle status. Example: from NULL, tapping handled sets YES and checks the
     * handled box; tapping it again returns to NULL with both boxes clear.
     */
    private void clickStatusView(int checkNo) {
        if (checkNo == mEventHandleStatus) {
            mEventHandleBox.setChecked(false);
            mEventUnhandleBox.setChecked(false);
            mEventHandleStatus = Constants.EVENT_HANDLE_STATUS_NULL;
        } else {
            mEventHandleBox.setChecked(false);
            mEventUnhandleBox.setChecked(false);
            mEventHandleStatus = checkNo;
            if (checkNo == Constants.EVENT_HANDLE_STATUS_YES) {
                mEventHandleBox.setChecked(true);
            } else if (checkNo == Constants.EVENT_HANDLE_STATUS_NO) {
                mEventUnhandleBox.setChecked(true);
            }
        }
    }

    /**
     * The same toggle for the severity level, keyed by the string constants: picking middle while
     * high is set unchecks high and checks middle, and picking middle again leaves no level.
     */
    private void clickCheckView(String checkNo) {
        if (checkNo.equals(mEventLevel)) {//同号
            mEventLevel = "";
            mLevelHighBox.setChecked(false);
            mLevelMiddleBox.setChecked(false);
            mLevelLowBox.setChecked(false);
        } else {
            mEventLevel = checkNo;
            mLevelHighBox.setChecked(false);
            mLevelMiddleBox.setChecked(false);
            mLevelLowBox.setChecked(false);
            if (TextUtils.equals(checkNo, Constants.EVENT_LEVEL_HIGH)) {
                mLevelHighBox.setChecked(true);
            } else if (TextUtils.equals(checkNo, Constants.EVENT_LEVEL_MIDDLE)) {
                mLevelMiddleBox.setChecked(true);
            } else if (TextUtils.equals(checkNo, Constants.EVENT_LEVEL_LOW)) {
                mLevelLowBox.setChecked(true);
            }
        }
    }


    /**
     * Only clears the picks on screen; nothing goes back to the caller until the finish button
     * sends the cleared values.
     */
    private void clickReset() {
        mEventHandleStatus = Constants.EVENT_HANDLE_STATUS_NULL;
        mEventLevel = "";
        mEventRuleId = "";
        mEventRuleName = "";
        mEventHandleBox.setChecked(false);
        mEventUnhandleBox.setChecked(false);
        mLevelHighBox.setChecked(false);
        mLevelMiddleBox.setChecked(false);
        mLevelLowBox.setChecked(false);
        mMessageRuleListAdapter.setSelectPos(-1);

    }

    @Override
    public void showEventLevelAndRules(EventRulesAndLevels eventRulesAndLevels) {
        mEmptyView.setVisibility(View.GONE);
        setMessageRuleBreviary(eventRulesAndLevels.messageRulesBean);
        setMessageEventLevel(eventRulesAndLevels.messageLevelListBean);
        setEventHandleStatus(eventRulesAndLevels.elsVersion);
    }

    @Override
    public void showFailed(int errorCode, String error) {
        // The error view's text retries the load through the listener set in
        // initTitleBarAndLoadView.
        mEmptyView.showErrorView();
    }


    private void setEventHandleStatus(String version) {
        // The status section shows only when compareVersion ranks the server version at or above
        // 1.2.0; while it is hidden, mEventHandleStatus keeps its incoming value and is still
        // returned on finish.
        if (HikUtils.compareVersion(version, "1.2.0") >= 0) {
            mHandleStatusLayout.setVisibility(View.VISIBLE);
            if (mEventHandleStatus == Constants.EVENT_HANDLE_STATUS_NO) {
                mEventUnhandleBox.setChecked(true);
                mEventHandleBox.setChecked(false);
            } else if (mEventHandleStatus == Constants.EVENT_HANDLE_STATUS_YES) {
                mEventHandleBox.setChecked(true);
                mEventUnhandleBox.setChecked(false);
            } else {
                mEventHandleBox.setChecked(false);
                mEventUnhandleBox.setChecked(false);
            }

        } else {
            mHandleStatusLayout.setVisibility(View.GONE);
        }
    }

    private void setMessageEventLevel(MessageLevelListBean messageLevelListBean) {

        // Restores the incoming level: all boxes are cleared, then the one matching mEventLevel is
        // checked; an empty level checks none.
        mLevelHighBox.setChecked(false);
        mLevelMiddleBox.setChecked(false);
        mLevelLowBox.setChecked(false);

        switch (mEventLevel) {
            case Constants.EVENT_LEVEL_LOW:
                mLevelLowBox.setChecked(true);
                break;
            case Constants.EVENT_LEVEL_MIDDLE:
                mLevelMiddleBox.setChecked(true);
                break;
            case Constants.EVENT_LEVEL_HIGH:
                mLevelHighBox.setChecked(true);
                break;
        }
        if (messageLevelListBean != null && !messageLevelListBean.getList().isEmpty()) {
            List<MessageLevelBean> messageEventLevelList = messageLevelListBean.getList();
            for (MessageLevelBean messageEventLevelBean : messageEventLevelList) {
                // Each level gets a rounded swatch built from its color and its display name; a
                // key that matches none of the three constants is skipped.
                TextDrawable drawable = TextDrawable.builder()
                        .buildRoundRect("", Color.parseColor(messageEventLevelBean.getColor()), SizeUtils.dp2px(4));
                String eventLevelName = messageEventLevelBean.getValue();
                switch (String.valueOf(messageEventLevelBean.getKey())) {
                    case Constants.EVENT_LEVEL_HIGH:
                        mLevelHighColor.setImageDrawable(drawable);
                        mLevelHighText.setText(eventLevelName);
                        break;
                    case Constants.EVENT_LEVEL_MIDDLE:
                        mLevelMiddleColor.setImageDrawable(drawable);
                        mLevelMiddleText.setText(eventLevelName);
                        break;
                    case Constants.EVENT_LEVEL_LOW:
                        mLevelLowColor.setImageDrawable(drawable);
                        mLevelLowText.setText(eventLevelName);
                        break;
                }

            }
        }

        // Shown even when the level list is null or empty, in which case the labels keep whatever
        // the layout defines.
        mLevelLayout.setVisibility(View.VISIBLE);

    }

    public void setMessageRuleBreviary(MessageRulesBean messageRulesBean) {
        if (messageRulesBean == null) {
            mEmptyView.showEmptyView();
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mRulesBreviaryData = messageRulesBean.getList();
        mMessageRuleListAdapter.setData(mRulesBreviaryData);
        mMessageRuleListAdapter.notifyDataSetChanged();
        // An empty list hides the rules heading; otherwise the row whose id equals the incoming
        // rule id is highlighted, and if several rows share that id the last one stays selected.
        if (mRulesBreviaryData == null || mRulesBreviaryData.size() == 0) {
            mRulesText.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mRulesBreviaryData.size(); i++) {
                if (mEventRuleId.equals(mRulesBreviaryData.get(i).getEventRuleId())) {
                    mMessageRuleListAdapter.setSelectPos(i);
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void setPresenter(MessageFilterContract.Presenter presenter) {
        // Replaces the presenter created in onCreate; the error-text retry uses whichever
        // presenter was set last.
        mPresenter = presenter;
    }

}
