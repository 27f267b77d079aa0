/*
 * Shows a pageable list of collected resources in a swipe-refreshable RecyclerView, with per-row
 * swipe menus for edit and delete and a multi-select edit mode for batch deletion. mCollectList
 * mirrors the adapter's items and is what adapter positions are resolved against, while
 * mDeleteList holds the rows selected for deletion; edit mode itself is read from the adapter.
 * Taps, menu choices, refreshes and mode changes are reported through OnCollectListListener. The
 * public show, add, update and delete methods change the list and the adapter together, then
 * re-check the empty view. mPage decides whether incoming data replaces or extends the list.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.utils.HuiSDKUtils;
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页-列表分页管理class
 */
public class CollectResourceListView extends RelativeLayout {

    /**
     * These values are passed as the action argument of the listener's item callbacks: plain taps
     * send ACTION_CLICK, region menus send ACTION_EDIT or ACTION_DELETE, and camera menus send
     * ACTION_DELETE.
     */
    public static final int ACTION_CLICK = 1; //点击
    public static final int ACTION_EDIT = 2;  //编辑
    public static final int ACTION_DELETE = 3; //删除

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    private SwipeRecyclerView mRecyclerView;
    private View mEmptyView;
    private ISMSSwipeRefreshLayout mSwipeRefreshLayout;
    private CollectResourcesAdapter mCollectAdapter;
    private LinearLayoutManager mLayoutManager;
    private OnCollectListListener mOnCollectListListener;
    /**
     * Kept in the same order as the adapter's items so that an adapter position indexes directly
     * into it; each add or remove here changes both.
     */
    private List<LocalResource> mCollectList; //总数据
    /**
     * Rows chosen in edit mode. When it becomes empty, checkDeleteResourceIsNull leaves edit mode;
     * selectAllItem replaces this reference with the list the adapter returns.
     */
    private List<LocalResource> mDeleteList = new ArrayList<>();//删除数据
    //页数
    private int mPage = 0;
    //父id、父名字
    private String mParentIndexCode;
    private String mParentName;
    /**
     * Only the constructor taking a resource type sets this, before initView hands it to the
     * adapter; the attribute-set constructors leave it null.
     */
    private String mResourceType;


    /**
     * Builds each row's right-side menu. Region rows (view type 1) get edit and then delete, other
     * rows get delete only, so menu index 0 means edit only on region rows.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_collect_delete_bg))
                    .setText(R.string.vmsphone_menu_delete)
                    .setTextColor(HuiSDKUtils.getNeutralf())
                    .setTextSize((int) HuiSDKUtils.getMajorTextSize())
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //编辑rightMenu
            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(HuiSDKUtils.getNeutral6_12())
                    .setText(R.string.vmsphone_menu_edit)
                    .setTextSize((int) HuiSDKUtils.getMajorTextSize())
                    .setTextColor(HuiSDKUtils.getNeutral2_70())
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            int layoutId = mCollectAdapter.getItemViewType(viewType);
            // 区域条目才有编辑菜单
            if (layoutId == 1) {
                rightMenu.addMenuItem(editItem); // 在Item右边添加一个菜单。
            }
            rightMenu.addMenuItem(deleteItem); // 在Item右边添加一个菜单。
        }
    };

    /**
     * Closes the open menu first, then routes by the row's view type: type 1 goes to
     * handleRegionMenuClick together with the tapped menu index, and any other type is handled as
     * a camera delete.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int position = menuBridge.getPosition();
            int layoutId = mCollectAdapter.getItemViewType(adapterPosition);
            if (layoutId == 1) {
                handleRegionMenuClick(adapterPosition, position);
            } else {
                handleCameraMenuClick(adapterPosition);
            }
        }
    };


    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CollectResourceListView(@NonNull Context context, String resourceType) {
        super(context);
        mResourceType = resourceType;
        initView();
    }

    /**
     * mCollectList is created before any listener can fire. The adapter is built before
     * setListener, which registers the item click listener on it.
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_collect_resource_list, this);
        setBackground(null);

        mRecyclerView = findViewById(R.id.collect_recycler);
        mSwipeRefreshLayout = findViewById(R.id.collect_refreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.hui_brand));
        mEmptyView = findViewById(R.id.collect_empty_view);
        mCollectList = new ArrayList<>();

        //设置item 分割线
        int height = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        // Adds a 0.5 dp divider in the neutral colour with padding arguments of 48 dp and 0, and
        // setDrawLastItem(true) draws it below the final row too.
        DividerDecoration divider = new DividerDecoration(getContext().getResources().getColor(R.color.hui_neutral_12), height, SizeUtils.dp2px(48), 0);
        divider.setDrawLastItem(true);
        mRecyclerView.addItemDecoration(divider);


        //设置LinearLayoutManager + Orientation
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);


        //设置侧滑
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        mCollectAdapter = new CollectResourcesAdapter();
        mCollectAdapter.setResourceType(mResourceType);
        mRecyclerView.setAdapter(mCollectAdapter);
        setListener();
    }

    private void setListener() {
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new ISMSSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging to 0 so that the next showLocalResourceList call
                // replaces the list rather than appending to it.
                mPage = 0;
                if (mOnCollectListListener != null) {
                    mOnCollectListListener.refreshCallback();
                }
            }
        });

        mCollectAdapter.setOnItemClickListener(new CollectResourcesAdapter.OnItemClickListener() {
            @Override
            public void onCameraItemClick(ImageView view, int position) {
                // Returns when there are no items, before any position lookup.
                if (mCollectList == null || mCollectList.isEmpty()) {
                    return;
                }

                LocalResource localResource = mCollectList.get(position);
                if (!isEditModel()) {
                    //点击
                    if (mOnCollectListListener != null) {
                        mOnCollectListListener.onCameraItemClick(localResource, ACTION_CLICK);
                    }
                } else { //编辑时
                    // In edit mode the icon's selected state stands for membership in mDeleteList.
                    // A selected icon is removed from the list (matched by index code) and any
                    // other is added, then the icon is flipped to match.
                    boolean isSelected = view.isSelected();
                    //当前已选中数据
                    if (isSelected) {
                        deleteFromList(mDeleteList, localResource);
                    } else {
                        mDeleteList.add(localResource);
                    }
                    view.setSelected(!isSelected);
                    //设置空，回到正常模式
                    checkDeleteResourceIsNull();

                }
            }

            @Override
            public void onRegionClick(int position) {
                // Region taps are ignored while editing; outside edit mode they go to the listener
                // as ACTION_CLICK.
                if (isEditModel()) {//编辑模式，取消点击事件
                    return;
                }

                LocalResource localResource = mCollectList.get(position);
                //点击
                if (mOnCollectListListener != null) {
                    mOnCollectListListener.onRegionItemClick(localResource, ACTION_CLICK);
                }

            }

            @Override
            public void onEditViewClick(ImageView view, int position) {
                //正常模式下，点击编辑进入编辑模式
                if (mCollectList == null || mCollectList.isEmpty()) {
                    return;
                }
                // The tapped item is selected before edit mode is switched on, so entering edit
                // mode this way starts with one selected row.
                LocalResource localResource = mCollectList.get(position);
                mDeleteList.add(localResource);//添加当前数据到等待删除列表中
                mCollectAdapter.setEdit(true);
                // 使 Adapter rebind
                mCollectAdapter.notifyDataSetChanged(mDeleteList);

                if (mOnCollectListListener != null) {
                    mOnCollectListListener.onEditModeChange(true, mDeleteList);
                }
            }
        });
    }

    /**
     * delete from {@link this.mDeleteList}
     *
     * @param localResource
     */
    private void deleteFromList(List<LocalResource> list, LocalResource localResource) {
        // Does nothing for a null or empty list or a null item.
        if (list == null || list.isEmpty() || localResource == null) {
            return;
        }

        // Matches by index code through TextUtils.equals, so a different instance with the same
        // code is found; the loop stops at the first match.
        LocalResource data = null;
        for (LocalResource resource : list) {
            if (TextUtils.equals(resource.getIndexCode(), localResource.getIndexCode())) {
                data = resource;
                break;
            }
        }

        list.remove(data);
    }

    /**
     * 显示本地，此处为父id下的资源
     *
     * @param list    本地数据
     * @param refresh 是否为刷新
     */
    public void showLocalResourceList(List<LocalResource> list, boolean refresh) {
        // Page 0 clears the list and the adapter first, and later pages append. For example, page
        // 0 with 3 items shows 3, and a following page 1 with 2 items shows 5.
        if (mPage == 0) {
            mCollectList.clear();
            mCollectAdapter.clear();
        }

        mCollectList.addAll(list);
        mCollectAdapter.addAll(list);
        // Only a refresh scrolls back to the top and stops the spinner; other loads keep the
        // scroll position.
        if (refresh) {
            mRecyclerView.scrollToPosition(0);
            setRefreshing(false);
        }
        checkResourceIsNull();
    }

    /**
     * Only shows the empty view. Hiding it again is left to checkResourceIsNull, which does so
     * once the list has items.
     */
    public void showEmpty(boolean refresh) {
        //空
        mEmptyView.setVisibility(VISIBLE);
        if (refresh) {
            setRefreshing(false);
        }
    }

    /**
     * 添加新节点
     *
     * @param localResource
     */
    public void addRegionToList(LocalResource localResource) {
        //添加在最顶端
        mCollectList.add(0, localResource);
        // Inserting at index 0 in both the list and the adapter keeps their positions aligned.
        mCollectAdapter.insert(localResource, 0);
        mRecyclerView.scrollToPosition(0);
        checkResourceIsNull();
    }

    /**
     * 设置正常模式，非编辑模式
     */
    public void setToNormalMode() {
        // Clears the selection, turns off edit and select-all in the adapter, rebinds the rows and
        // re-checks the empty view. It also runs automatically when the last selection is removed.
        mDeleteList.clear();
        mCollectAdapter.setEdit(false);
        mCollectAdapter.setSelectAll(false);
        mCollectAdapter.notifyDataSetChanged(mDeleteList);
        checkResourceIsNull();
    }


    /**
     * 删除一个
     *
     * @param localResource
     */
    public void deleteResource(LocalResource localResource) {
        // Matching uses equals through contains and remove. If the item was also selected during
        // edit mode, it leaves mDeleteList and checkDeleteResourceIsNull may end edit mode and
        // notifies the listener; otherwise only the empty view is re-checked.
        if (mCollectList.contains(localResource)) {
            mCollectList.remove(localResource);
            mCollectAdapter.remove(localResource);
            if (isEditModel() && mDeleteList.contains(localResource)) {
                mDeleteList.remove(localResource);
            } else {
                checkResourceIsNull();
                return;
            }
            checkDeleteResourceIsNull();
        } else {
            checkResourceIsNull();
        }
    }

    /**
     * 删除多个
     *
     * @param localResource
     */
    public void deleteResources(List<LocalResource> localResource) {
        // Removes the items from the list, the selection and the adapter. The selection check runs
        // first and may call setToNormalMode before the final empty-view check.
        mCollectList.removeAll(localResource);
        mDeleteList.removeAll(localResource);
        mCollectAdapter.removeList(localResource);
        checkDeleteResourceIsNull();
        checkResourceIsNull();
    }

    /**
     * 删除时，选择数量
     */
    public void checkDeleteResourceIsNull() {
        // An empty selection ends edit mode, and the listener then always receives the current
        // mode and selection, for example false with an empty list after the last row is
        // deselected.
        if (mDeleteList.isEmpty()) {
            setToNormalMode();
        }
        if (mOnCollectListListener != null) {
            mOnCollectListListener.onEditModeChange(isEditModel(), mDeleteList);
        }
    }

    private void checkResourceIsNull() {
        //resource 为空
        if (mCollectList.isEmpty()) {
            // Shows the placeholder without touching the refresh spinner.
            showEmpty(false);
        } else {
            mEmptyView.setVisibility(GONE);
        }
    }

    /**
     * 全选
     */
    public void selectAllItem() {
        // The list returned by setSelectAll(true) becomes mDeleteList directly, and the listener
        // is told that edit mode is on.
        List<LocalResource> list = mCollectAdapter.setSelectAll(true);
        mCollectAdapter.notifyDataSetChanged();
        mDeleteList = list;
        if (mOnCollectListListener != null) {
            mOnCollectListListener.onEditModeChange(true, mDeleteList);
        }
    }

    public void updateRegion(String regionName, LocalResource localResource) {
        // Renames the item in place through setName, writes it back at the same index and updates
        // that adapter row. Items not in the list are ignored.
        if (mCollectList.contains(localResource)) {
            int index = mCollectList.indexOf(localResource);
            localResource.setName(regionName);
            mCollectList.set(index, localResource);
            mCollectAdapter.update(localResource, index);
        }
    }

    /**
     * Edit mode is held only by the adapter, so this view and the adapter always agree on it.
     */
    public boolean isEditModel() {
        return mCollectAdapter.isEdit();
    }


    public void setIsAllowShowSpinner(boolean allowShowSpinner) {
        mSwipeRefreshLayout.setIsAllowShowSpinner(allowShowSpinner);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }


    /**
     * Pull-to-refresh resets mPage to 0; apart from that it changes only through setPage.
     */
    public int getPage() {
        return mPage;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }


    public String getParentIndexCode() {
        return mParentIndexCode;
    }

    public void setParentIndexCode(String mParentIndexCode) {
        this.mParentIndexCode = mParentIndexCode;
    }


    public String getParentName() {
        return mParentName;
    }

    public void setParentName(String mParentName) {
        this.mParentName = mParentName;
    }

    public void setEmptyViewTranslationY(float y) {
        mEmptyView.setTranslationY(y);
    }


    /**
     * Load-more footer 50 dp high. It becomes visible with a spinner and loading text in
     * onLoading; after loading finishes, while waiting, or on an error it is set INVISIBLE, which
     * keeps its space. When there is no more data the spinner is hidden and the text switches to
     * the no-more message.
     */
    class CollectLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView {

        private ProgressBar mLoadingView; // 显示进度
        private TextView mMessageText; // 显示文本

        public CollectLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50)));
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
            setOrientation(HORIZONTAL);

            inflate(context, R.layout.vmsphone_layout_collect_fotter_loadmore, this);
            mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
            mMessageText = (TextView) findViewById(R.id.message_text);
        }

        /**
         * 加载更多刚开始的时候会调用这里。
         */
        @Override
        public void onLoading() {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mMessageText.setText(R.string.isms_more_loading);
        }

        /**
         * 加载完成的时候会调用这里。
         *
         * @param dataEmpty 是否请求了空数据。
         * @param hasMore   还有没有更多数据。
         */
        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            if (!hasMore) {
                setVisibility(INVISIBLE);
                mLoadingView.setVisibility(GONE);
                mMessageText.setText(R.string.isms_no_more);
            } else {
                setVisibility(INVISIBLE);
            }
        }

        /**
         * 等待加载的时候会先调用这个。
         *
         * @param loadMoreListener listener。
         */
        @Override
        public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
            setVisibility(INVISIBLE);
        }

        /**
         * 加载更多出错。
         *
         * @param errorCode    错误码。
         * @param errorMessage error message.
         */
        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            setVisibility(INVISIBLE);
        }
    }


    /**
     * 菜单点击
     *
     * @param adapterPosition
     * @param menuPosition
     */
    private void handleRegionMenuClick(int adapterPosition, int menuPosition) {
        // The menu index chooses the action: 0 is edit, 1 is delete, and any other index keeps the
        // ACTION_DELETE default. This matches region rows, which list edit before delete.
        LocalResource localResource = mCollectList.get(adapterPosition);
        int action = ACTION_DELETE;
        switch (menuPosition) {
            case 0: //编辑
                action = ACTION_EDIT;
                break;
            case 1: //删除
                action = ACTION_DELETE;
                break;
            default:
                break;
        }
        if (mOnCollectListListener != null) {
            mOnCollectListListener.onRegionItemClick(localResource, action);
        }
    }

    /**
     * Camera rows have only the delete item, so the listener is told first and the row is then
     * removed locally through deleteResource.
     */
    private void handleCameraMenuClick(int position) {
        LocalResource localResource = mCollectList.get(position);
        if (mOnCollectListListener != null) {
            mOnCollectListListener.onCameraItemClick(localResource, ACTION_DELETE);
        }

       deleteResource(localResource);

    }


    public CollectResourceListView setOnCollectListListener(OnCollectListListener onCollectListListener) {
        mOnCollectListListener = onCollectListListener;
        return this;
    }

    public interface OnCollectListListener {

        void refreshCallback();

        void loadMoreCallback(int page);

        void onCameraItemClick(LocalResource localResource, int action);

        void onRegionItemClick(LocalResource localResource, int action);

        /**
         * 编辑模式变化
         *
         * @param isEdit true 为进入编辑模式；false为退出编辑模式
         */
        void onEditModeChange(boolean isEdit, List<LocalResource> localResources);

    }
}
