/*
 * Shows one page of search results for a single event level and loads them page by page through
 * the activity's SearchViewModel. The activity sets the keyword with searchEvent(String), which
 * resets to page 1 and clears the list. Pull-to-refresh and the error view's retry also go back to
 * page 1. Showing the load-more footer moves to the next page. Each response is handled for the
 * page number it asked for: page 1 replaces the rows, later pages append.
 */
package hik.bussiness.isms.elsphone.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.bussiness.isms.elsphone.Constants;
import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.center.MessageListAdapter;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;

import java.util.List;

/**
 * 信息列表 Fragment
 */
public class SearchListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private MessageListAdapter mAdapter;
    private EasyRecyclerView mRecyclerView;
    private SearchViewModel mViewModel;
    /**
     * Level falls back to "all" when no arguments are set; mPageNum is 1-based and drives paging.
     */
    private int mEventLevel = Constants.EVENT_LIST_LEVEL_ALL, mPageNum = 1;
    /**
     * Keyword sent with every page request; empty until the activity searches, and reset by
     * cleanData.
     */
    private String mRemark = "";
    private static final String MESSAGE_EVENT_LEVEL = "message_event_level";

    /**
     * The level goes through arguments so it survives the fragment being recreated by the
     * FragmentManager.
     */
    public static SearchListFragment newInstance(int level) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MESSAGE_EVENT_LEVEL, level);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SearchListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.isms_layout_search_list, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        initRecyclerView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mEventLevel = getArguments().getInt(MESSAGE_EVENT_LEVEL);//事件等级
        }
        // Scoped to the activity with no factory, so this relies on MessageSearchActivity having
        // already created the instance in its onCreate.
        mViewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel.class);
    }

    /**
     * 尾布局、空布局、表头，等状态，EasyRecyclerView 并进行响应设置
     */
    private void initRecyclerView() {
        //设置RecyclerView布局样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //EasyRecyclerView的基础高度以及背景色
        DividerDecoration dividerDecoration = new DividerDecoration(
                ISMSUtils.getColor(R.color.isms_skin_common_bg), SizeUtils.dp2px(15), 0, 0);
        mRecyclerView.setLayoutManager(layoutManager);
        //加载分割线
        mRecyclerView.addItemDecoration(dividerDecoration);
        mAdapter = new MessageListAdapter(getActivity());
        //设置错误提示的view，Error retry
        mAdapter.setError(R.layout.isms_item_load_error, new RecyclerArrayAdapter.OnErrorListener() {

            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Undoes the increment made for the failed page. When load-more shows again,
                // onMoreShow raises it back, so the same page is requested, e.g. page 3 fails,
                // 3→2, then 2→3.
                mPageNum--;
                mAdapter.resumeMore();//继续加载更多
            }
        });
        //设置加载更多UI
        mAdapter.setMore(R.layout.isms_item_load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Advances before loading, so the footer appearing for page 1's rows asks for page
                // 2.
                mPageNum++;
                searchEvent();//依据当前查询条件查询，加载第 mPageNum 页数据
            }

            @Override
            public void onMoreClick() {
            }
        });
        //加载更多无数据时显示的文案
        mAdapter.setNoMore(R.layout.isms_item_load_no_more);

        //item 点击事件
        mAdapter.setOnItemClickListener(position -> {
            // A negative position can arrive for non-item rows, so these are ignored.
            if (position < 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);//信息详情
            EventLogDetail data = mAdapter.getItem(position);//单个信息数据加载
            if (data != null) {
                intent.putExtra("eventId", data.getId());
                intent.putExtra("happenTime", data.getStartTime());
                intent.putExtra("event_log_detail", data);
            }
            if (getActivity() != null) {
                startActivity(intent);
            }
        });
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.hui_brand, R.color.hui_link, R.color.hui_success);//设置刷新时进度条的颜色
        mRecyclerView.setAdapterWithProgress(mAdapter);//设置适配器并显示加载状态
        ISMSEmptyView errorView = (ISMSEmptyView) mRecyclerView.getErrorView();
        // Retry from the full-screen error restarts from page 1 with the current keyword.
        errorView.setErrorTextClickListener(view -> {
            mRecyclerView.showProgress();//显示加载状态
            onRefresh();//刷新RecyclerView
        });
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;//页数
        searchEvent();
    }

    /**
     * 加载当前 eventLevel等级 keyword条件 第 mPageNum 页数据
     *
     * @param keyword 关键字
     */
    public void searchEvent(String keyword) {
        // A new keyword always starts over at page 1 with an empty adapter, and shows the progress
        // view until the first response arrives.
        mRemark = keyword;
        mPageNum = 1;
        mAdapter.clear();//清除全部数据
        mRecyclerView.showProgress();//显示加载状态
        searchEvent();
    }

    /**
     * 清空数据
     */
    public void cleanData() {
        mRemark = "";
        mPageNum = 1;
        // Null check because the activity can call this before onCreateView has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.clear();//清除全部数据
        }
    }

    /**
     * 显示信息列表
     *
     * @param eventList 信息数据
     */
    private void showEventList(List<EventLogDetail> eventList, int pageNum) {
        mRecyclerView.showRecycler();//设置list显示状态正常
        // An empty page 1 clears the list, while an empty later page only stops load-more so the
        // footer shows "no more".
        if (eventList.isEmpty()) {
            if (pageNum == 1) {
                mAdapter.clear();//清除全部数据
            } else {
                mAdapter.stopMore();//停止加载更多数据
            }
        } else {//添加到相应的，状态显示
            // Page 1 replaces rows so a refresh or new keyword never appends to old results.
            if (pageNum == 1) {
                mAdapter.clear();//清除全部数据
            }
            mAdapter.addAll(eventList);//加载数据
        }

        // The empty view is shown only for page 1; a later empty page keeps the rows already
        // loaded.
        if (pageNum == 1 && mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();//显示空页面
        }
    }

    /**
     * 显示错误页面
     *
     * @param resultCode 错误码
     */
    private void showErrorInfo(int resultCode) {
        // With no rows, the full error view (with its retry) is shown. With rows, a toast plus
        // pauseMore keeps them and leaves load-more waiting for the error footer's retry.
        if (mAdapter.getCount() == 0) {
            mRecyclerView.showError();//显示错误页面
        } else {
            ToastUtils.showShort(R.string.elsphone_request_data_error);
            mAdapter.pauseMore();
        }
    }

    /**
     * 加载当前 eventLevel等级 关键字 第 mPageNum 页数据
     */
    private void searchEvent() {
        // Captured so the observer handles the page it requested, even if mPageNum changes before
        // the response arrives.
        final int pageNum = mPageNum;
        // Each call observes a new LiveData tied to the view lifecycle, so observers end when the
        // view is destroyed.
        mViewModel.searchEvent(pageNum, mEventLevel, mRemark).observe(getViewLifecycleOwner(), listResource -> {
            // Any status ends the pull-to-refresh spinner; only SUCCESS and ERROR change the list.
            mRecyclerView.setRefreshing(false);//设置是否为刷新状态
            switch (listResource.status) {
                case SUCCESS:
                    showEventList(listResource.data, pageNum);
                    break;
                case ERROR:
                    showErrorInfo(listResource.code);
                    break;
                default:
                    break;
            }
        });
    }
}
