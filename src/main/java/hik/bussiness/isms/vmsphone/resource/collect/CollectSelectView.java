/*
 * Lets the user choose where to save collected resources, either the root or one listed region,
 * and lets them create new regions. init wires the title bar, the root row, the save button and a
 * paged adapter. The presenter fills the list through showCollectRegions, and each load-more
 * footer shown asks it for the next page. mCurrentSelectNum is shared by the click handlers and
 * the save path: it holds SELECT_NULL until something is picked, SELECT_ROOT for the root row, or
 * else an adapter position. setPresenter must run before refresh, save, region creation or back
 * navigation, since all of them call the presenter.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.RefreshCollectEvent;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.basic.widget.FractionTranslateFrameLayout;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源所在区域视图
 */
public class CollectSelectView extends FractionTranslateFrameLayout implements View.OnClickListener, CollectSelectContract.View, RecyclerArrayAdapter.OnMoreListener {

    /**
     * 根节点视图位置
     */
    private static final int SELECT_ROOT = -1;

    /**
     * 没有选中任何视图项
     */
    private static final int SELECT_NULL = -2;

    /**
     * Paged list of regions; its adapter appends each page the presenter delivers.
     */
    private EasyRecyclerView mRecyclerView;
    //顶部状态栏
    private IsmsCommonTitleBar mTitleLayout;
    /**
     * mRootSelectView is the indicator shown only while the root row is selected; mLoadingView
     * covers the list until the first page arrives.
     */
    private View mRootSelectView, mLoadingView;

    private CollectSelectAdapter mAdapter;

    private CollectSelectContract.Presenter mPresenter;
    //当前页
    private int mPage = 0;
    //当前选中的区域
    private int mCurrentSelectNum = SELECT_NULL;

    /**
     * True only between attach and detach; exposed through isActive().
     */
    private boolean mIsActive;
    //原有的资源选择列表
    private List<ResourceBean> mResourceList = new ArrayList<>();
    //原有的资源选择列表
    private List<LocalResource> mLocalResourceList = new ArrayList<>();

    public CollectSelectView(Context context) {
        super(context);
        init();
    }

    public CollectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout first, because every findViewById below depends on it.
     */
    private void init() {
        inflate(getContext(), R.layout.vmsphone_view_collect_select, this);
        mTitleLayout = findViewById(R.id.toolbar);

        mTitleLayout.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

        mTitleLayout.setRightViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateRegionDialog();
            }
        });

        findViewById(R.id.root_collect_view).setOnClickListener(this);
        findViewById(R.id.save_view).setOnClickListener(this);
        mRootSelectView = findViewById(R.id.root_select_view);
        mLoadingView    = findViewById(R.id.loading_layout);

        mRecyclerView = findViewById(R.id.easy_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int size = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        // Divider 0.5dp thick, inset 48dp on the left and 0 on the right.
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.hui_neutral_12), size, SizeUtils.dp2px(48), 0);
        mRecyclerView.addItemDecoration(decoration);

        mAdapter = new CollectSelectAdapter(getContext());
        // When this footer comes into view, onMoreShow fires and requests the next page.
        mAdapter.setMore(R.layout.isms_item_load_more, this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Hides the root indicator so only one selection shows; handleSaveAction later
                // reads the item at this position.
                mRootSelectView.setVisibility(View.GONE);
                mAdapter.setSelectedPos(position);
                mCurrentSelectNum = position;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsActive = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_collect_view:
                //选择根节点
                mAdapter.setSelectedPos(SELECT_ROOT);
                mRootSelectView.setVisibility(VISIBLE);
                mCurrentSelectNum = SELECT_ROOT;
                break;
            case R.id.save_view:
                //点击保存到
                handleSaveAction();
                break;
        }
    }

    /**
     * Landscape uses the collect title background with black icons; portrait uses the skin title
     * colours with white icons.
     */
    public void changTitleColor(boolean isLandScape) {
        if(isLandScape) {
            mTitleLayout.setBackgroundResource(R.color.vmsphone_collect_land_title_bg);
            mTitleLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
            mTitleLayout.setTitleTextColor(getResources().getColor(R.color.hui_neutral_90));
            mTitleLayout.setRightViewContents(R.drawable.isms_ic_add_black_24);
        }else {
            mTitleLayout.setBackgroundResource(R.color.isms_skin_titlebar_bg);
            mTitleLayout.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
            mTitleLayout.setTitleTextColor(getResources().getColor(R.color.isms_skin_titlebar_text));
            mTitleLayout.setRightViewContents(R.drawable.isms_ic_add_white_24);
        }
    }

    /**
     * 保存收藏图像
     */
    private void handleSaveAction() {
        // Nothing picked yet, which is the state at start and after refresh, so nothing is saved.
        if(mCurrentSelectNum == SELECT_NULL) {
            ToastUtils.showShort(R.string.vmsphone_collect_to_tips);
            return;
        }

        LocalResource region = null;
        // Any position of 0 or more is a list item; SELECT_ROOT leaves region null, which means
        // the root. For example, 2 gives getItem(2) and -1 gives null.
        if(mCurrentSelectNum > SELECT_ROOT) {
            region = mAdapter.getItem(mCurrentSelectNum);
        }

        boolean isSuccess = checkCouldSave(region);
        if(!isSuccess) {return;}
        mPresenter.saveCollectCameras(region);
        // The event's root flag is true exactly when the save target was the root.
        sendRefreshCollectEvent(region == null);
        ToastUtils.showShort(R.string.vmsphone_collect_success);
        onBackPress();
    }

    //发送刷新我的收藏区域的消息
    private void sendRefreshCollectEvent(boolean isRoot) {
        RefreshCollectEvent collectEvent = new RefreshCollectEvent();
        collectEvent.setEventId(Constants.EventBus.EVENT_REFRESH_COLLECT);
        collectEvent.setRoot(isRoot);
        EventBus.getDefault().post(collectEvent);
    }

    /**
     * 检查是否可以保存
     */
    private boolean checkCouldSave(LocalResource region) {
        // The root has no bean, so a fixed key stands in for its index code.
        String regionIndex = "root_collect_parent";
        if(region != null) {
            regionIndex = region.getRegionIndexCode();
        }
        // Asks how many entries the target already holds; the second argument is 0 here and 1 when
        // counting the root's regions.
        int regionInUse = mPresenter.getCollectNumInRegion(regionIndex, 0);
        // The presenter decides whether the pending resources fit alongside that count; if they
        // don't, a toast is shown and the save is refused.
        if (!mPresenter.checkCollectListNum(region, regionInUse)) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_is_full);
            return false;
        }
        return true;
    }

    //展示创建新的区域
    private void showCreateRegionDialog() {
        //检查当前是否有空闲区域，最多可以创建100个区域
        int firstLevelInRoot = mPresenter.getCollectNumInRegion("root_collect_parent", 1);
        // Region creation is blocked once the root's first-level count reaches COLLECT_REGION_MAX.
        if(firstLevelInRoot >= Constants.COLLECT_REGION_MAX) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_have_enough);
            return;
        }

        final CreateRegionDialog createRegionDialog = new CreateRegionDialog(ISMSUtils.getActivity(this));
        createRegionDialog.show();
        createRegionDialog.setOnPositiveClick(new CreateRegionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(String content) {
                String collectedTitle = getResources().getString(R.string.vmsphone_resource_title_collected);
                // Rejects names that are already collected or that equal the fixed "collected"
                // title string; the dialog stays open so the user can edit.
                if(mPresenter.isRegionCollected(content) ||
                        TextUtils.equals(collectedTitle, content)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }
                LocalResource localResource = new LocalResource();
                localResource.setName(content);
                // Inserting at the top shifts every existing row down by one.
                mAdapter.insert(localResource, 0);
                mRecyclerView.scrollToPosition(0);

                // Keeps the selection on the same item: for example, a selection at 3 becomes 4.
                // Root and no selection are not affected.
                if(mCurrentSelectNum > SELECT_ROOT) {
                    mCurrentSelectNum++;
                    mAdapter.setSelectedPos(mCurrentSelectNum);
                }
                mPresenter.saveCollectRegion(localResource);
                sendRefreshCollectEvent(true);
                // The dialog closes only after a region is actually created.
                createRegionDialog.dismissDialog();
            }
        });
    }

    public void showProgress(boolean isShow) {
        mLoadingView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The fragment tag comes from the resource type: "playback" selects the playback fragment and
     * anything else the preview one. In portrait the hosting fragment is hidden; in landscape this
     * view hides itself with a slide-out animation.
     */
    private void onBackPress() {
        String tag = "fragment_preview";
        if(TextUtils.equals(mPresenter.getResourceType(), "playback")) {
            tag = "fragment_playback";
        }
        if(ScreenUtils.isPortrait()) {
            // Casts the hosting activity to FragmentActivity to reach its fragment manager.
            ISecurePhoneFragmentUtils.hideFragmentFromActivity(((FragmentActivity)ISMSUtils.getActivity(this)).getSupportFragmentManager(), tag);
        }else {
            this.setVisibility(GONE);
            Animation animation = AnimationUtils.makeOutAnimation(getContext(), true);
            startAnimation(animation);
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void showCollectRegions(List<LocalResource> regions) {
        // Hides the loading view first, so an empty result also clears it.
        showProgress(false);
        // A null or empty page ends paging through stopMore, so the footer stops requesting;
        // otherwise the page is appended.
        if(regions == null || regions.isEmpty()) {
            mAdapter.stopMore();
        }else {
            mAdapter.addAll(regions);
        }
    }

    @Override
    public void setPresenter(CollectSelectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onMoreShow() {
        // Advances the page and then requests it; the results return through showCollectRegions.
        mPage++;
        mPresenter.getCollectRegions(mPage);
    }

    @Override
    public void onMoreClick() {}

    /**
     * Returns to page 0 with an empty list, no selection and the root indicator hidden, then lets
     * presenter.start load the first page.
     */
    public void refresh() {
        mPage = 0;
        showProgress(true);
        mAdapter.setSelectedPos(SELECT_ROOT);
        mAdapter.clear();
        mCurrentSelectNum = SELECT_NULL;
        mRootSelectView.setVisibility(GONE);
        mPresenter.start();
    }

    /**
     * Only one of the two lists is kept at a time: the presenter's other list is set to null and
     * both local copies are cleared before copying. A null argument throws at addAll.
     */
    public void setLocalResourceList(List<LocalResource> localResourceList) {
        mPresenter.setResourceList(null);
        mPresenter.setLocalResourceList(localResourceList);
        mLocalResourceList.clear();
        mResourceList.clear();
        mLocalResourceList.addAll(localResourceList);
    }

    /**
     * Mirror of setLocalResourceList for server resources; the local list is dropped.
     */
    public void setResourceList(List<ResourceBean> resourceList) {
        mPresenter.setLocalResourceList(null);
        mPresenter.setResourceList(resourceList);
        mLocalResourceList.clear();
        mResourceList.clear();
        mResourceList.addAll(resourceList);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ResourceBean> getResourceList() {
        return mResourceList;
    }

    public List<LocalResource> getLocalResourceList() {
        return mLocalResourceList;
    }
}
