/*
 * Shows the live event message list with pull-to-refresh, paged load-more, a filter screen and a
 * new-message hint bar. Requests go out by posting a page number to the view model's page
 * LiveData: onRefresh posts 1, and the load-more footer posts the next page or repeats the current
 * one. Results arrive on the view model's event list LiveData, and SUCCESS goes to showEventList
 * while ERROR goes to showErrorInfo. onRefresh sets mDragdownRefreshing and either result clears
 * it; while it is set, visibility changes and the hint button do not start another refresh.
 * EventBus events mark the last opened item handled, show the hint, or reload after a time-offset
 * change.
 */
package hik.bussiness.isms.elsphone.center;

import static hik.bussiness.isms.elsphone.Constants.ACTIVITY_INTENT_RESULT_CODE;
import static hik.bussiness.isms.elsphone.Constants.EVENT_HANDLE_STATUS_NO;
import static hik.bussiness.isms.elsphone.Constants.EVENT_HANDLE_STATUS_NULL;
import static hik.bussiness.isms.elsphone.Constants.EVENT_HANDLE_STATUS_YES;
import static hik.bussiness.isms.elsphone.Constants.EVENT_LOG_DETAIL;
import static hik.bussiness.isms.elsphone.Constants.HAPPEN_TIME;
import static hik.bussiness.isms.elsphone.Constants.INTENT_MESSAGE_EVENT_HANDLE;
import static hik.bussiness.isms.elsphone.Constants.INTENT_MESSAGE_EVENT_LEVEL;
import static hik.bussiness.isms.elsphone.Constants.INTENT_MESSAGE_EVENT_RULE_ID;
import static hik.bussiness.isms.elsphone.Constants.INTENT_MESSAGE_EVENT_RULE_NAME;
import static hik.bussiness.isms.elsphone.Constants.LOG_EVENT_ONPAUSE;
import static hik.bussiness.isms.elsphone.Constants.MENU_NAME_MESSAGE;
import static hik.bussiness.isms.elsphone.Constants.MESSAGE_EVENT_ID;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.center.filter.MessageFilterActivity;
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.eventbus.RefreshListBus;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.function.msg.entity.TimeDiffSwitch;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.NotificationDotEvent;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时消息中心
 * 可查看事件发生时间/设备来源/设备位置等基础信息
 * 可通过过滤Action对查询条目进行过滤
 */
public class MessageCenterFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private EventCenterViewModel mViewModel;
    /**
     * Hint bar shown when an unread-message notification arrives. hideHintViewTask hides it three
     * seconds after the last notification, or it is hidden at once when tapped.
     */
    private LinearLayout mNewMessageRefreshView;
    private EasyRecyclerView mRecyclerView;
    private MessageListAdapter mAdapter;
    /**
     * Adapter position of the item last opened in the detail screen, or -1 when there is none.
     * Every refresh resets it because the rebuilt list's positions may hold other items.
     * handleListItemStatus uses it to mark that item handled.
     */
    private int mLastSelectPosition = -1;
    /**
     * Looked up on first use in setPortalBadageNum and reused after that.
     */
    private IHiPortalEntry mHiPortalEntry;
    //下拉刷新状态标识
    private boolean mDragdownRefreshing = false;
    // Set when the error footer is tapped so the next load-more requests the same page again.
    private boolean mRetryLoadMore = false;

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The views are looked up before initView and initRecyclerView use them. initViewModel
        // runs last so the list observer is attached only after mAdapter and the recycler view are
        // set up.
        View rootView = inflater.inflate(R.layout.elsphone_fragment_event_center, container, false);
        mNewMessageRefreshView = rootView.findViewById(R.id.message_new_refresh_hint_layout);
        mRecyclerView = rootView.findViewById(R.id.message_recyclerView);
        initView(rootView);
        initRecyclerView();
        initViewModel();
        return rootView;
    }

    private EventCenterViewModel getViewModel() {
        // ViewModelProviders calls the factory only when this fragment has no EventCenterViewModel
        // yet. The same model, with its filter and page state, is therefore returned again on
        // later calls and across configuration changes.
        return ViewModelProviders.of(this,
            new ViewModelProvider.Factory() {
                @NonNull
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new EventCenterViewModel(new RemoteMessageDataSource());
                }
            }).get(EventCenterViewModel.class);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Starting or ending the statistics event follows every visibility change, whether or not
        // a refresh is running.
        setUmengDataStatistics(isVisible);
        //未处于下拉刷新状态且页面从不可见到可见刷新列表
        if (isVisible && !mDragdownRefreshing) {
            // Resetting before onRefresh makes the reload on each return to this page use default
            // filter conditions instead of the ones last chosen in the filter screen.
            mViewModel.resetFilterCondition();
            onRefresh();
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.message_new_click_refresh_button).setOnClickListener(v -> {
            // Tapping the hint hides it and cancels its pending hide task, so the task cannot run
            // later on a bar that is already gone. Then it shows the spinner and reloads unless a
            // refresh is already running.
            mNewMessageRefreshView.setVisibility(View.GONE);
            mNewMessageRefreshView.removeCallbacks(hideHintViewTask);
            //未处于下拉刷新状态下请求数据
            if (!mDragdownRefreshing) {
                mRecyclerView.setRefreshing(true);
                onRefresh();
            }
        });

        ImageButton filterButton = view.findViewById(R.id.message_filter_button);
        filterButton.setOnClickListener(v -> {
            // The current filter is passed in under the same extra keys that onActivityResult
            // reads back. This lets the filter screen start from the current choice.
            Intent intent = new Intent(getActivity(), MessageFilterActivity.class);
            intent.putExtra(INTENT_MESSAGE_EVENT_RULE_NAME, mViewModel.getEventRuleName());
            intent.putExtra(INTENT_MESSAGE_EVENT_RULE_ID, mViewModel.getEventRuleId());
            intent.putExtra(INTENT_MESSAGE_EVENT_LEVEL, mViewModel.getEventLevel());
            intent.putExtra(INTENT_MESSAGE_EVENT_HANDLE, mViewModel.getEventHandleStatus());
            startActivityForResult(intent, ACTIVITY_INTENT_RESULT_CODE);
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
            LinearLayoutManager.VERTICAL, false);
        DividerDecoration dividerDecoration = new DividerDecoration(
            ISMSUtils.getColor(R.color.isms_skin_common_bg), SizeUtils.dp2px(15), 0, 0);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerDecoration);
        mAdapter = new MessageListAdapter(getActivity());
        //设置加载错误视图
        mAdapter.setError(R.layout.isms_item_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                mRetryLoadMore = true;
                mAdapter.resumeMore();
            }
        });
        //设置加载更多展示布局
        mAdapter.setMore(R.layout.isms_item_load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // This advances the page number in the view model, or requests the same page again
                // after an error. showEventList treats any page other than 1 as an append.
                if (mRetryLoadMore) {
                    // The flag is cleared first so only this one showing repeats the page. Posting
                    // the unchanged page number still delivers a value to the LiveData's
                    // observers.
                    mRetryLoadMore = false;
                    mViewModel.getPageNumLive().postValue(mViewModel.getPageNum());
                    return;
                }
                // Normal case: the view model moves on to the next page.
                mViewModel.pageNumIncrease();
            }

            @Override
            public void onMoreClick() {

            }
        });
        //已无更多数据
        mAdapter.setNoMore(R.layout.isms_item_load_no_more);
        //设置事件列表详情点击响应事件
        mAdapter.setOnItemClickListener(position -> {
            // Negative positions are ignored. The detail screen receives the event id, the start
            // time and the whole item. The position is remembered only when an activity is
            // attached, because the later handled-status update depends on it.
            if (position < 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            EventLogDetail listModel = mAdapter.getItem(position);
            if (listModel != null) {
                intent.putExtra(MESSAGE_EVENT_ID, listModel.getId());
                intent.putExtra(HAPPEN_TIME, listModel.getStartTime());
                intent.putExtra(EVENT_LOG_DETAIL, listModel);
            }
            if (getActivity() != null) {
                mLastSelectPosition = position;
                startActivity(intent);
            }
        });
        // A pull gesture calls onRefresh on this fragment.
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(
            R.color.hui_brand, R.color.hui_link, R.color.hui_success);
        //初始时展示加载视图
        mRecyclerView.setAdapterWithProgress(mAdapter);
        //设置EmptyView错误内容点击
        ISMSEmptyView errorView = (ISMSEmptyView) mRecyclerView.getErrorView();
        // The full-screen error view acts as a retry: it switches to the progress view and reloads
        // page 1.
        errorView.setErrorTextClickListener(v -> {
            //显示进度加载View
            mRecyclerView.showProgress();
            onRefresh();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and the filter screen must return
        // ACTIVITY_INTENT_RESULT_CODE. Any other result, such as a cancel, keeps the current
        // filter. A missing handle status becomes EVENT_HANDLE_STATUS_NULL, and the new filter
        // takes effect by reloading page 1 with the spinner shown.
        if (resultCode == ACTIVITY_INTENT_RESULT_CODE) {
            mViewModel.setEventHandleStatus(data
                .getIntExtra(INTENT_MESSAGE_EVENT_HANDLE, EVENT_HANDLE_STATUS_NULL));
            mViewModel.setEventRuleId(data
                .getStringExtra(INTENT_MESSAGE_EVENT_RULE_ID));
            mViewModel.setEventRuleName(data
                .getStringExtra(INTENT_MESSAGE_EVENT_RULE_NAME));
            mViewModel.setEventLevel(data
                .getStringExtra(INTENT_MESSAGE_EVENT_LEVEL));
            //刷新列表
            mRecyclerView.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Recyclerview下拉刷新响应事件
     */
    @Override
    public void onRefresh() {
        //表示当前处于下拉刷新状态
        mDragdownRefreshing = true;
        // The selected position is cleared because page 1 rebuilds the list and old positions stop
        // matching their items.
        mLastSelectPosition = -1;
        // This only posts page 1; the request and its result travel through the LiveData observed
        // in initViewModel. postValue delivers later on the main thread, so mDragdownRefreshing is
        // already set before any result can arrive.
        mViewModel.getPageNumLive().postValue(1);
    }

    /**
     * 初始化ViewModle
     */
    private void initViewModel() {
        mViewModel = getViewModel();
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is attached again with each new view.
        mViewModel.getEventListLive().observe(getViewLifecycleOwner(), listResource -> {
            // LOADING falls to the empty default and changes nothing. SUCCESS and ERROR both end
            // the refresh state and stop the spinner before the list is touched.
            switch (listResource.status) {
                case SUCCESS:
                    //下拉刷新状态表示查询结束
                    mDragdownRefreshing = false;
                    mRecyclerView.setRefreshing(false);
                    //展示成功
                    showEventList(listResource.data, mViewModel.getPageNum());
                    break;
                case ERROR:
                    //下拉刷新状态表示查询结束
                    mDragdownRefreshing = false;
                    mRecyclerView.setRefreshing(false);
                    //展示错误提示信息
                    showErrorInfo(listResource.code);
                    break;
                default:
            }
        });
    }

    /**
     * 展示实时消息列表
     *
     * @param list    实时消息列表
     * @param pageNum 加载页面PageNum
     */
    private void showEventList(List<EventLogDetail> list, int pageNum) {
        // Page 1 replaces the list and any other page appends to it. For example, page 1 with 20
        // items clears the list, clears the portal badge and adds 20. Page 3 with no items calls
        // stopMore, which shows the no-more footer.
        mRecyclerView.showRecycler();
        //当前页为无数据
        if (list.isEmpty()) {
            //第一页
            if (pageNum == 1) {
                mAdapter.clear();
            } else {
                mAdapter.stopMore();
            }
        } else {
            //第一页
            if (pageNum == 1) {
                mAdapter.clear();
                // The unread badge is cleared only when a non-empty first page is shown.
                setPortalBadageNum();
            }
            mAdapter.addAll(list);
        }
        // Only an empty first page shows the empty view. An empty later page leaves the items
        // already listed in place.
        if (pageNum == 1 && mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        }
    }


    /**
     * 错误信息提示
     * 如果当前列表展示为空使用EmptyView提示
     * 如果该页有数据，使用吐司提示
     */
    private void showErrorInfo(int errorCode) {
        // Whether the full error view or a toast is used depends on what is already listed, not on
        // the page number. pauseMore shows the error footer set in initRecyclerView, and tapping
        // that footer retries the same page.
        if (mAdapter.getCount() == 0) {
            mRecyclerView.showError();
        } else {
            ToastUtils.showShort(R.string.elsphone_request_data_error);
            mAdapter.pauseMore();
        }
    }

    /**
     * 处理Eventbus 发送的消息
     *
     * @param bus 消息中心发送的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListItemStatus(RefreshListBus bus) {
        // Only the item opened from this list is updated. It must still sit at
        // mLastSelectPosition, have the bus event's id and still be unhandled. A refresh since
        // opening it (position -1) or a different event id leaves the list untouched.
        if (mAdapter == null || mLastSelectPosition < 0) {
            return;
        }
        EventLogDetail eventLogDetail = mAdapter.getItem(mLastSelectPosition);
        if (eventLogDetail != null
            && TextUtils.equals(eventLogDetail.getId(), bus.eventId)
            && eventLogDetail.getHandleStatus() == EVENT_HANDLE_STATUS_NO) {
            mAdapter.getItem(mLastSelectPosition).setHandleStatus(EVENT_HANDLE_STATUS_YES);
            mAdapter.notifyItemChanged(mLastSelectPosition);
        }
    }

    /**
     * 当收到未读消息展示"新消息拉取"刷新提示并且3秒内没有收到新的消息后自己隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationDotEvent(NotificationDotEvent event) {
        // Only notifications with this event id are handled; all others are ignored.
        if (event.getEventId() == 4100) {
            //首先判断是否为MAIN FRAGMENT可见，将不可见时的通知全部隐藏
            if (!isFragmentVisible()) {
                return;
            }
            // Each dot notification restarts the 3000 ms hide timer: a hidden bar slides in, and a
            // visible bar has its pending hide removed first. The bar therefore stays until 3000
            // ms pass with no further notification.
            if (event.isShowDot()) {
                if (mNewMessageRefreshView.getVisibility() == View.GONE) {
                    mNewMessageRefreshView.setVisibility(View.VISIBLE);
                    mNewMessageRefreshView.setAnimation(AnimationUtil.moveToViewTopLocation());
                } else if (mNewMessageRefreshView.getVisibility() == View.VISIBLE) {
                    mNewMessageRefreshView.removeCallbacks(hideHintViewTask);
                }
                mNewMessageRefreshView.postDelayed(hideHintViewTask, 3000);
            }
        }
    }

    /**
     * 处理夏令时改变事件
     *
     * @param tds 夏令时事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDstEvent(TimeDiffSwitch tds) {
        //收到事件，说明需要重新刷新界面，时间
        onRefresh();
    }

    /**
     * Kept as a single instance so removeCallbacks can cancel the exact Runnable that postDelayed
     * queued.
     */
    private final Runnable hideHintViewTask = () -> {
        mNewMessageRefreshView.setVisibility(View.GONE);
        mNewMessageRefreshView.setAnimation(AnimationUtil.moveToViewTop());
    };

    @Override
    public void onPause() {
        super.onPause();
        // The pause event is logged only while this fragment is the visible page.
        if (isFragmentVisible()) {
            HiDataStatistics.getInstance().logEvent(getActivity(), LOG_EVENT_ONPAUSE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus事件监听
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setUmengDataStatistics(boolean isVisible) {
        // Becoming visible starts the timed statistics event named MENU_NAME_MESSAGE, and becoming
        // hidden ends it.
        if (isVisible) {
            HiDataStatistics.getInstance().onEventStart(getActivity(), MENU_NAME_MESSAGE, null, false);
        } else {
            HiDataStatistics.getInstance().onEventEnd(getActivity(), MENU_NAME_MESSAGE, null);
        }
    }

    private void setPortalBadageNum() {
        // 重置消息模块的未读红点标识
        if (mHiPortalEntry == null) {
            mHiPortalEntry = HiModuleManager.getInstance()
                .getNewObjectWithInterface(IHiPortalEntry.class);
        }
        if (mHiPortalEntry != null) {
            mHiPortalEntry.clearMessageBadageNum(MENU_NAME_MESSAGE);
        }
    }
}
