/*
 * Lets the user walk a tree of groups and check users in one group, using three lists: a
 * horizontal breadcrumb of opened groups, the current group's child groups, and a paged list of
 * that group's users. Loading starts by auto-refreshing the group list. A successful group load
 * picks a group into mGroupId and then auto-refreshes the user list, so a group reload is followed
 * by a user reload. mParentId and mGroupId say which group each list shows, and currentNo and
 * totalNo hold the user paging shared by refresh, load-more and row taps. getSelectPeople reads
 * the checked users back as one comma-separated id string.
 */
package hik.business.pbg.portal.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.bean.GroupItemBean;
import hik.business.pbg.portal.bean.RegionBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.adapter.GroupItemAdapter;
import hik.business.pbg.portal.view.adapter.RegionUserItemAdapter;
import hik.business.pbg.portal.view.adapter.SelectGroupItemAdapter;
import hik.business.pbg.portal.view.inter.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 查询选择联系人
 */
public class RegionSerachFragment extends LazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * These seven view fields are filled in by RegionSerachFragment_ViewBinding from the same ids,
     * and are null before binding and after unbind.
     */
    @BindView(R2.id.rv_select_group)
    RecyclerView mSelectGroupRv;
    @BindView(R2.id.mGroupRecyclerView)
    RecyclerView mGroupRecyclerView;
    @BindView(R2.id.groupRefreshLayout)
    SmartRefreshLayout mGroupRefreshLayout;

    @BindView(R2.id.img_group_no_data)
    ImageView imgGroupNoData;

    @BindView(R2.id.mUserRecyclerView)
    RecyclerView mUserRecyclerView;
    @BindView(R2.id.userRefreshLayout)
    SmartRefreshLayout mUserRefreshLayout;
    @BindView(R2.id.img_user_no_data)
    ImageView imgUserNoData;

    /**
     * groupItemAdapter holds the child groups of mParentId, and regionUserItemAdapter holds every
     * user page loaded so far for mGroupId.
     */
    GroupItemAdapter groupItemAdapter;
    RegionUserItemAdapter regionUserItemAdapter;

    //当前选择分组Id
    private String mParentId = "";
    //右侧显示分组下用户的分组id
    String mGroupId = "";

    //已选分组
    private List<GroupItemBean> selectGroupList = new ArrayList<>();
    /**
     * Shows selectGroupList as the breadcrumb; index 0 is the root entry added in initWidget.
     */
    private SelectGroupItemAdapter selectGroupItemAdapter;
    /**
     * Each request adds its Disposable here in onStart, so clearing the container in onDestroyView
     * disposes any request still pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    //用户页码
    private int currentNo = 1;
    /**
     * Users per page, so page n asks for users (n-1)*20+1 to n*20.
     */
    private final int PAGE_SIZE = 20;
    /**
     * The number of users the last user response counted. Stays -1 until the first response
     * arrives, so load-more only finishes its spinner until then, because 20 < -1 is false.
     */
    int totalNo = -1;

    @Override protected int setContentView() {
        return R.layout.fragment_search_people;
    }

    /**
     * Builds the three lists and their adapters; the refresh layouts and adapters get this
     * fragment's listeners before lazyLoad starts any request.
     */
    @Override protected void initWidget() {
        super.initWidget();

        // Both refresh layouts report to this one fragment, so onRefresh and onLoadMore tell them
        // apart by the layout's view id.
        mGroupRefreshLayout.setOnRefreshListener(this);
        mGroupRefreshLayout.setOnLoadMoreListener(this);
        mUserRefreshLayout.setOnRefreshListener(this);
        mUserRefreshLayout.setOnLoadMoreListener(this);

        groupItemAdapter = new GroupItemAdapter(getActivity());

        mGroupRecyclerView.setAdapter(groupItemAdapter);

        //已选分组item适配器
        selectGroupItemAdapter = new SelectGroupItemAdapter(getActivity());

        //根节点
        GroupItemBean groupItemBean = new GroupItemBean();
        // Later breadcrumb taps trim the list to the tapped index and the next-level button
        // appends, so this root entry is never removed from index 0.
        groupItemBean.setName("根节点");
        selectGroupList.add(groupItemBean);
        selectGroupItemAdapter.setDatas(selectGroupList);
        mSelectGroupRv.setAdapter(selectGroupItemAdapter);
        LinearLayoutManager selectGroupLayoutManager = new LinearLayoutManager(getActivity());
        selectGroupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectGroupRv.setLayoutManager(selectGroupLayoutManager);

        selectGroupItemAdapter.setOnItemClickListener(onSelectGroupItemClickListener);

        // One divider instance is shared by the group list and the user list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // Rows created without their own layout params span the list's full width and wrap their
        // height.
        LinearLayoutManager groupLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mGroupRecyclerView.setLayoutManager(groupLayoutManager);
        mGroupRecyclerView.addItemDecoration(dividerItemDecoration);
        groupItemAdapter.setOnItemClickListener(onGroupItemClickListener);
        groupItemAdapter.setOnNextClickListener(nextOnClickListener);

        regionUserItemAdapter = new RegionUserItemAdapter(getActivity());
        mUserRecyclerView.setAdapter(regionUserItemAdapter);
        // Same full-width row params as the group list.
        LinearLayoutManager userLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        mUserRecyclerView.setLayoutManager(userLayoutManager);
        mUserRecyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Tapping the last breadcrumb entry, the group already shown, does nothing. Example: with
     * [root, A, B], tapping A at position 1 sets mParentId to A's id, trims the list to [root, A]
     * and refreshes the group list.
     */
    private OnItemClickListener onSelectGroupItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position == selectGroupItemAdapter.getItemCount() - 1){
                return;
            }

            //获取选择分组id
            mParentId = selectGroupList.get(position).getId();
            //更新已选分组数据
            selectGroupList = selectGroupList.subList(0, position + 1);
            selectGroupItemAdapter.setDatas(selectGroupList);
            //更新分组列表
            mGroupRefreshLayout.autoRefresh(300);

        }
    };

    /**
     * Tapping a group row shows that group's users from the first page.
     */
    private OnItemClickListener onGroupItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            //获取用户数据
            GroupItemBean groupItemBean = groupItemAdapter.getItem(position);
            // Starts again from page 1 and makes this group the one refresh and load-more use.
            mGroupId = groupItemBean.getId();
            currentNo = 1;
            getUserListByRegion(mGroupId);
        }
    };

    /**
     * Pending requests are disposed before the base class tears down the view, so their callbacks
     * no longer run.
     */
    @Override public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * mParentId is still empty here, so the first group load takes the root branch of
     * getRegionList's onSuccess.
     */
    @Override protected void lazyLoad() {
        //网络加载数据
        mGroupRefreshLayout.autoRefresh(500);
    }

    /**
     * The user branch restarts paging at page 1, and the user list's onSuccess replaces the shown
     * rows only on page 1.
     */
    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (refreshLayout.getLayout().getId() == R.id.groupRefreshLayout) {
            //分组列表刷新 更新左侧分组信息
            getRegionList(mParentId);
        } else {
            //用户列表刷新
            currentNo = 1;
            //更新用户信息
            getUserListByRegion(mGroupId);
        }
    }

    /**
     * The group list has no paging, so its load-more only closes the spinner after 500 ms. For
     * users with totalNo 45: 1*20 < 45 loads page 2, 2*20 < 45 loads page 3, and 3*20 < 45 is
     * false, so the spinner just closes.
     */
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (refreshLayout.getLayout().getId() == R.id.groupRefreshLayout) {
            refreshLayout.finishLoadMore(500);
        } else {
            // Pages forward only while the pages loaded hold fewer users than the last user
            // response counted.
            if (currentNo * PAGE_SIZE < totalNo) {
                currentNo++;
                //加载更多用户信息
                getUserListByRegion(mGroupId);
            } else {
                refreshLayout.finishLoadMore(500);
            }
        }
    }

    //点击事件
    long preTime = 0;
    /**
     * Taps within 1000 ms of the last accepted tap are ignored. The view's tag is cast to int and
     * used as the row's index in groupItemAdapter.
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long curTime = System.currentTimeMillis();
            if ((curTime - preTime) > 1000){
                preTime = curTime;
                int index = (int) v.getTag();
                GroupItemBean groupItemBean = groupItemAdapter.getItem(index);
                // A non-leaf group is added to the breadcrumb and its children are loaded by
                // calling getRegionList directly, without the group refresh spinner.
                if (!groupItemBean.isLeaf()) {
                    //已选分组列表
                    selectGroupList.add(groupItemBean);
                    selectGroupItemAdapter.setDatas(selectGroupList);
                    //非叶子节点 更新子节点列表
                    getRegionList(groupItemBean.getId());
                } else {
                    //叶子节点 无下级节点
                    ToastUtil.showToast(getActivity(), "无下级节点");
                }
            }
        }
    };

    //网络请求 获取该分组下的分组列表
    private void getRegionList(String groupId) {
        // Saving the id here makes a later pull-to-refresh of the group list reload this same
        // group.
        mParentId = groupId;
        // The stored user id, or "" when none is saved.
        String userId = SharePrefenceUtil.getValue(getActivity(), "SP_USER_ID", "");
        // The request is built in a lambda that receives a token. It runs on a new thread, and its
        // results come back on the main thread, where the adapters are updated.
        RetrofitHelper.sendRequest(token -> RetrofitHelper.createJsonApi(Apiservice.class)
                .getRegionList(token, groupId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GroupItemBean>(new BaseHttpCallback<GroupItemBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(GroupItemBean regionResult) {
                        // An empty id asks for the top level: the response itself becomes the only
                        // row. Any other id shows the response's children. In both cases the first
                        // row becomes mGroupId.
                        if (TextUtils.isEmpty(groupId)) {
                            List<GroupItemBean> groupItemBeanList = new ArrayList<>();
                            groupItemBeanList.add(regionResult);
                            groupItemAdapter.setDatas(groupItemBeanList);
                            mGroupId = regionResult.getId();
                        } else {
                            groupItemAdapter.setDatas(regionResult.getChildren());
                            // With no children, mGroupId keeps the group it had before, and the
                            // user refresh below reloads that group.
                            if (!regionResult.getChildren().isEmpty()) {
                                mGroupId = regionResult.getChildren().get(0).getId();
                            }
                        }
                        //更新该分组用户列表数据
                        mUserRefreshLayout.autoRefresh(300);
                    }

                    @Override
                    public void onFinish() {
                        // Both spinners are ended, because this request is started by a refresh or
                        // directly by the next-level tap.
                        mGroupRefreshLayout.finishRefresh();
                        mGroupRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                })));
    }

    //网络获取分组下用户
    private void getUserListByRegion(String groupId) {
        // Reads currentNo at call time, so callers set the page number before calling.
        RetrofitHelper.sendRequest(token -> RetrofitHelper.createJsonApi(Apiservice.class)
                .getUserByRegionId(token, groupId, true, currentNo, PAGE_SIZE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RegionBean>(new BaseHttpCallback<RegionBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(RegionBean regionBean) {
                        // Every response overwrites totalNo, and onLoadMore compares against this
                        // value.
                        totalNo = regionBean.getTotal();
                        if (regionBean.getRecords().isEmpty()) {
                            //无用户数据
                            ToastUtil.showToast(getActivity(), "该节点下无用户");
                        }
                        // Page 1 replaces the rows; a later page goes after the rows shown, which
                        // keep their checks.
                        List<RegionBean.RecordsBean> rows = new ArrayList<>();
                        // Example: on page 2 with 20 rows shown, the 20 rows are copied first and
                        // the new records follow, giving up to 40 rows.
                        if (currentNo > 1) {
                            for (int i = 0; i < regionUserItemAdapter.getItemCount(); i++) {
                                rows.add(regionUserItemAdapter.getItem(i));
                            }
                        }
                        rows.addAll(regionBean.getRecords());
                        regionUserItemAdapter.setDatas(rows);
                    }

                    @Override
                    public void onFinish() {
                        // Ends whichever spinner started the load, the refresh or the load-more.
                        mUserRefreshLayout.finishRefresh();
                        mUserRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                })));
    }

    /**
     * Joins the ids of the checked users with commas, for example "7,9" for two users. With
     * nothing checked it returns "". The trailing comma is cut only when at least one id was
     * appended.
     */
    public String getSelectPeople() {
        List<RegionBean.RecordsBean> selectUserList = regionUserItemAdapter.getSelectData();
        String selectPeopleIds = "";
        for (int i = 0; i < selectUserList.size(); i++) {
            selectPeopleIds = selectPeopleIds + selectUserList.get(i).getUserId() + ",";
        }
        if (selectPeopleIds.length() > 0) {
            selectPeopleIds = selectPeopleIds.substring(0, selectPeopleIds.length() - 1);
        }
        return selectPeopleIds;
    }
}
