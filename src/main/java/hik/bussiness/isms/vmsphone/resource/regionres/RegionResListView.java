/*
 * Shows one card of the region browser: a refreshable, paged list of regions followed by the
 * cameras of the current region, with progress, empty and error overlays on top. User gestures
 * (pull to refresh, reaching the load-more footer, tapping a row, tapping the error text) go to an
 * OnRegionListResourceListener. Results come back through showRootRegions, showRegionList,
 * showResourceList, setResourceIsNull and showError. mIsLoadResource separates two phases: region
 * pages are appended until their total is reached, and only then are resource pages accepted.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altelor.GLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类为资源列表页面类
 */
public class RegionResListView extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnMoreListener {
    private static final String TAG = "RegionResListView";
    private RegionResListAdapter mResourceAdapter;
    private ScrollLayoutRecyclerView mRecyclerView;
    private ISMSEmptyView mEmptyView;
    private ProgressBar mProgressBar;

    private OnRegionListResourceListener mResourceListener;

    /**
     * Local copies of what has been appended, compared against server totals; the adapter holds
     * regions and resources together.
     */
    private List<RegionBean> mRegionList = new ArrayList<>();
    private List<ResourceBean> mResourceList = new ArrayList<>();
    /**
     * Both page counters start at 1 and are only stored and returned here, for the caller to use.
     */
    private int mPageIndexOfRegion = 1;
    private int mPageIndexOfResource = 1;
    /**
     * False while region pages are still arriving; showResourceList ignores results until this
     * becomes true.
     */
    private boolean mIsLoadResource = false;

    //当前区域
    private RegionBean mParentRegion;

    private boolean mIsMultiResource = false;
    private String mResourceType = "preview";


    /**
     * Only this constructor sets the type and flag before initView builds the adapter; the XML
     * constructors keep "preview" and false.
     */
    public RegionResListView(Context context, String resourceType, boolean isMultiResource) {
        super(context);
        mIsMultiResource = isMultiResource;
        mResourceType = resourceType;
        initView();
    }

    public RegionResListView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView();
    }

    public RegionResListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_video_resource, this);
        setBackground(null);
        mProgressBar = (ProgressBar) findViewById(R.id.recycler_progress);
        mEmptyView = (ISMSEmptyView) findViewById(R.id.recycler_empty_view);
        // Tapping the error text hides the overlay, shows the spinner and runs the same request as
        // pull-to-refresh.
        mEmptyView.setErrorTextClickListener(v -> {
            mEmptyView.setVisibility(View.GONE);
            showProgress();
            onRefresh();
        });
        mRecyclerView = findViewById(R.id.resource_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ISMSUtils.getActivity(this)));
        mResourceAdapter = new RegionResListAdapter(ISMSUtils.getActivity(this), mResourceType, mIsMultiResource);
        mRecyclerView.setRefreshListener(this);
        // Registers the load-more footer; when it comes into view the adapter calls onMoreShow.
        mResourceAdapter.setMore(R.layout.isms_item_load_more, this);
        mResourceAdapter.setOnMyItemClickListener(new RegionResListAdapter.OnMyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from a row holder that has already dropped negative
                // positions.
                Object item = mResourceAdapter.getItem(position);
                if (mResourceListener != null) {
                    mResourceListener.onRegionResItemClick(item);
                }
            }
        });
        mRecyclerView.setRefreshingColorResources(R.color.hui_brand);
        mRecyclerView.setAdapterWithProgress(mResourceAdapter);

        // Hairline dividers with 48dp and 0 padding, also drawn under the last row.
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        DividerDecoration itemDecoration = new DividerDecoration(
                getResources().getColor(R.color.hui_neutral_12),
                dividerHeight, SizeUtils.dp2px(48), 0);
        itemDecoration.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The spinner shows from creation until a non-empty result, the empty state or the error
        // state hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if (mResourceListener != null) {
            mResourceListener.onRegionResRefresh();
        }
    }

    @Override
    public void onMoreShow() {
        if (mResourceListener != null) {
            mResourceListener.onRegionResLoadMore();
        }
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * 改变被选择的元素
     */
    public void notifyCheckStateChanged(String resourceType, boolean isMultiResource) {
        mIsMultiResource = isMultiResource;
        mResourceType = resourceType;
        mRecyclerView.setAssociatedRecyclerView();
        if (mResourceAdapter != null) {
            mResourceAdapter.notifyDataSetChanged(mResourceType, mIsMultiResource);
        }
    }

    /**
     * Replaces all adapter rows with the root regions and returns to the region phase. An empty
     * list leaves the spinner and overlays as they were.
     */
    public void showRootRegions(List<RegionBean> regionList) {
        mIsLoadResource = false;
        mResourceAdapter.clear();
        mResourceAdapter.addAll(regionList);
        if (!regionList.isEmpty()) {
            hideAll();
        }
    }


    /**
     * 显示区域列表
     *
     * @param list          区域列表
     * @param total         总数
     * @param isResetPageNo 是否重置页码
     */
    public void showRegionList(List<RegionBean> list, int total, boolean isResetPageNo) {
        mIsLoadResource = false;
        // On reset both local lists and the adapter are cleared before appending, so a refresh
        // replaces the content; otherwise the page is appended.
        if (isResetPageNo) {
            mResourceList.clear();
            mRegionList.clear();
            mResourceAdapter.clear();
        }
        mRegionList.addAll(list);
        mResourceAdapter.addAll(list);
        if (!mRegionList.isEmpty()) {
            stopProgress();
            mEmptyView.setVisibility(View.GONE);
        }
        // Once the region count held reaches the total, region paging ends and the resource phase
        // starts. Example: a total of 25 with pages of 20 and 5 switches after the second page.
        if (total <= mRegionList.size()) {
            GLog.w(TAG, "WEB SERVER already don`t have data of organization!");
            mIsLoadResource = true;
        }
        // A total of 0 has just set the resource flag above, so the listener is asked to load more
        // at once instead of waiting for the footer.
        if (0 == total) {
            onMoreShow();
        }
    }


    /**
     * 显示资源列表
     *
     * @param list          资源列表
     * @param total         总数
     * @param isResetPageNo 是否刷新页码
     */
    public void showResourceList(List<ResourceBean> list, int total, boolean isResetPageNo) {
        // Resource results that arrive while regions are still being paged are dropped.
        if (!mIsLoadResource) {
            return;
        }
        // Appends only while the total exceeds what is held; otherwise the footer stops and the
        // page is discarded. Example: total 30 with 30 held stops load-more.
        if (total > mResourceList.size()) {
            mResourceList.addAll(list);
            mResourceAdapter.addAll(list);
        } else {
            stopLoadMore();
        }
        if (isResetPageNo) {
            stopRefresh();
        }
        if (!mResourceList.isEmpty()) {
            stopProgress();
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置资源为空
     */
    public void setResourceIsNull(boolean isResetPageNo) {
        // An empty resource page also ends the region phase. If nothing is shown, the empty view
        // appears; otherwise only the footer stops.
        mIsLoadResource = true;
        if (isResetPageNo) {
            stopRefresh();
        }
        if (mResourceAdapter.getAllData().isEmpty()) {
            showEmpty();
        } else {
            stopLoadMore();
        }
    }

    /**
     * 显示错误信息
     */
    public void showError(boolean isResetPageNo, int status) {
        // Status 467459 skips the toast; the presenter handles that code on its own.
        if(status != 467459){
            ToastUtils.showShort(R.string.vmsphone_load_data_failed);
        }
        
        // A failed refresh always replaces the content with the error view. A failed later page
        // keeps the existing rows and only clears the indicators, unless there are none.
        if (isResetPageNo) {
            showError();
        } else {
            if (mResourceAdapter.getAllData().isEmpty()) {
                showError();
            } else {
                hideAll();
            }
        }
    }

    /**
     * 隐藏所有View
     */
    private void hideAll() {
        // Guarded on the recycler only; clears the refresh spinner, the footer, the progress bar
        // and the overlay together.
        if (null != mRecyclerView) {
            mRecyclerView.setRefreshing(false);
            mResourceAdapter.stopMore();
            mProgressBar.setVisibility(GONE);
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        if (null != mEmptyView) {
            hideAll();
            // Clears the adapter so the empty view is not shown over stale rows.
            mResourceAdapter.clear();
            mEmptyView.setVisibility(VISIBLE);
            mEmptyView.showEmptyView();
        }
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        if (null != mEmptyView) {
            hideAll();
            mResourceAdapter.clear();
            mEmptyView.setVisibility(VISIBLE);
            mEmptyView.showErrorView();
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        if (null != mProgressBar) {
            // The spinner and the empty view are never shown together.
            mEmptyView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 移除进度条
     */
    private void stopProgress() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        if (null != mRecyclerView) {
            mRecyclerView.setRefreshing(false);
        }
    }

    /**
     * 移除加载更多
     */
    private void stopLoadMore() {
        if (null != mResourceAdapter) {
            mResourceAdapter.stopMore();
        }
    }

    /**
     * 垂直方向移动
     *
     * @param translationY 移动距离
     */
    public void setTranslationMoveY(float translationY) {
        // Moves only the overlays, not the list.
        mEmptyView.setTranslationY(translationY);
        mProgressBar.setTranslationY(translationY);
    }

    /**
     * 设置区域列表页码
     *
     * @param index 页码
     */
    public void setPageIndexOfRegion(int index) {
        mPageIndexOfRegion = index;
    }

    /**
     * 获取区域列表页码
     *
     * @return 页码
     */
    public int getPageIndexOfRegion() {
        return mPageIndexOfRegion;
    }

    /**
     * 获取资源列表页码
     */
    public int getPageIndexOfResource() {
        return mPageIndexOfResource;
    }

    /**
     * 设置资源列表页码
     *
     * @param index 页码
     */
    public void setPageIndexOfResource(int index) {
        mPageIndexOfResource = index;
    }

    /**
     * 获取父区域
     */
    public RegionBean getParentRegion() {
        return mParentRegion;
    }

    /**
     * 设置父区域
     *
     * @param regionBean 父区域
     */
    public void setParentRegion(RegionBean regionBean) {
        mParentRegion = regionBean;
    }

    /**
     * 是否处于加载资源数据的阶段
     */
    public boolean isLoadResource() {
        return mIsLoadResource;
    }

    /**
     * 设置页面内的监听回调
     *
     * @param onRegionListResourceListener 监听回调
     * @return {@link RegionResListView}
     */
    public RegionResListView setOnResourceListener(OnRegionListResourceListener onRegionListResourceListener) {
        this.mResourceListener = onRegionListResourceListener;
        return this;
    }

    public void setViewRefreshUsed(boolean enable) {
        // Does nothing if the recycler or its swipe layout is missing.
        if (mRecyclerView != null && mRecyclerView.getSwipeToRefresh() != null) {
            SwipeRefreshLayout swipeRefreshLayout = mRecyclerView.getSwipeToRefresh();
            swipeRefreshLayout.setEnabled(enable);
        }
    }


    /**
     * 区域树上滑到顶部
     */
    public void scrollToFirstItem() {
        mRecyclerView.scrollToPosition(0);
    }


    /**
     * Refresh and load-more carry no arguments; the page indexes and the parent region stored in
     * this view are available through its getters.
     */
    interface OnRegionListResourceListener {

        void onRegionResRefresh();

        void onRegionResLoadMore();

        void onRegionResItemClick(Object obj);
    }
}
