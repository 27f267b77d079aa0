/*
 * Lets the user walk an organization tree and pick users from the group currently shown. A
 * horizontal breadcrumb row (selectGroupList) starts with a root entry. Tapping a group's next
 * control pushes that group and loads its children through getGroupList. Tapping an earlier
 * breadcrumb cuts the path back and triggers a group refresh. A group refresh loads the children
 * of mParentId, sets mGroupId and then auto-refreshes the user list, which loads the users of
 * mGroupId. Every request's Disposable goes into one CompositeDisposable that is cleared with the
 * view, and getSelectPeople joins the chosen users' ids with commas.
 */
package hik.business.pbg.portal.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.R2;
import hik.business.pbg.portal.bean.GroupItemBean;
import hik.business.pbg.portal.bean.UserItemBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.adapter.GroupItemAdapter;
import hik.business.pbg.portal.view.adapter.SelectGroupItemAdapter;
import hik.business.pbg.portal.view.adapter.UserItemAdapter;
import hik.business.pbg.portal.view.inter.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupSerachFragment extends LazyLoadFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Group whose children the group list loads on refresh. An empty value takes the else branch
     * in getGroupList's onSuccess, which shows the returned group itself as a single row.
     */
    private String mParentId = "";
    /**
     * Group whose users the user list reloads on pull-to-refresh. getGroupList and a plain group
     * row click set it.
     */
    String mGroupId = "";
    GroupItemAdapter groupItemAdapter;
    UserItemAdapter userItemAdapter;

    /**
     * Breadcrumb path shown in mSelectGroupRv. Index 0 is the root entry added in initWidget, and
     * later entries are non-leaf groups entered through nextOnClickListener.
     */
    private List<GroupItemBean> selectGroupList = new ArrayList<>();
    private SelectGroupItemAdapter selectGroupItemAdapter;
    /**
     * Holds each request's Disposable from onStart, so onDestroyView can dispose any request still
     * pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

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

    private OnItemClickListener onSelectGroupItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The last breadcrumb is the level already shown, so tapping it does nothing. Example:
            // with path [root, A, B], tapping index 2 returns at once; tapping index 1 keeps
            // [root, A], sets mParentId to A's id and refreshes.
            if (position == selectGroupItemAdapter.getItemCount() - 1) {
                return;
            }
            GroupItemBean groupItemBean = selectGroupList.get(position);
            mParentId = groupItemBean.getId();
            selectGroupList = selectGroupList.subList(0, position + 1);
            selectGroupItemAdapter.setDatas(selectGroupList);
            //选择组织树时，执行刷新，然后一次性刷新左侧列表数据和右侧表格数据
            mGroupRefreshLayout.autoRefresh(300);
        }
    };

    private OnItemClickListener onGroupItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            GroupItemBean groupItemBean = groupItemAdapter.getItem(position);
            // Shows this group's users and keeps mGroupId on it, so a later pull on the user list
            // reloads the same group.
            mGroupId = groupItemBean.getId();
            getUserListByGroup(mGroupId);
        }
    };

    @Override
    public void onDestroyView() {
        // Pending requests are disposed before the base class unbinds the views, so no callback
        // reaches a nulled view field.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_search_people;
    }

    @Override
    protected void lazyLoad() {
        // The first visible load goes through the group refresh layout, so onRefresh calls
        // getGroupList with the current mParentId, which is empty at first.
        mGroupRefreshLayout.autoRefresh(500);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Both refresh layouts share this fragment as their listener, and onRefresh tells them
        // apart by view id.
        mGroupRefreshLayout.setOnRefreshListener(this);
        mGroupRefreshLayout.setOnLoadMoreListener(this);

        mUserRefreshLayout.setOnRefreshListener(this);
        mUserRefreshLayout.setOnLoadMoreListener(this);

        //左侧组织列表
        groupItemAdapter = new GroupItemAdapter(getActivity());
        mGroupRecyclerView.setAdapter(groupItemAdapter);

        //组织树列表
        selectGroupItemAdapter = new SelectGroupItemAdapter(getActivity());
        // The root breadcrumb entry has only a name set here.
        GroupItemBean groupItemBean = new GroupItemBean();
        groupItemBean.setName("根节点");
        selectGroupList.add(groupItemBean);
        selectGroupItemAdapter.setDatas(selectGroupList);

        mSelectGroupRv.setAdapter(selectGroupItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mSelectGroupRv.setLayoutManager(linearLayoutManager);
        selectGroupItemAdapter.setOnItemClickListener(onSelectGroupItemClickListener);

        // One divider decoration instance is added to both the group list and the user list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        // Rows created without their own layout params get full width and wrap their content
        // height.
        LinearLayoutManager groupLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mGroupRecyclerView.setLayoutManager(groupLinearLayoutManager);

        mGroupRecyclerView.addItemDecoration(dividerItemDecoration);

        groupItemAdapter.setOnItemClickListener(onGroupItemClickListener);
        groupItemAdapter.setOnNextClickListener(nextOnClickListener);

        //用户数据列表
        userItemAdapter = new UserItemAdapter(getActivity());
        mUserRecyclerView.setAdapter(userItemAdapter);

        LinearLayoutManager userLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mUserRecyclerView.setLayoutManager(userLinearLayoutManager);

        mUserRecyclerView.addItemDecoration(dividerItemDecoration);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Any layout other than the group layout is treated as the user layout.
        if (refreshlayout.getLayout().getId() == R.id.groupRefreshLayout) {
            getGroupList(mParentId);
        } else {
            getUserListByGroup(mGroupId);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Load-more requests nothing; it only closes the loading footer after 500 ms.
        refreshlayout.finishLoadMore(500);
    }

    private void getGroupList(String groupId) {
        // Records the level being loaded, so a later pull on the group list reloads the same
        // level.
        mParentId = groupId;
        // The request is subscribed on a new thread and observed on the main thread, so the
        // callbacks below update adapters and layouts on the UI thread.
        RetrofitHelper.sendRequest(token -> RetrofitHelper.createJsonApi(Apiservice.class).getGroup(token, groupId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<GroupItemBean>() {
                    @Override
                    public void onStart(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(GroupItemBean data) {
                        // A non-empty id shows that group's children and preselects the first
                        // child as mGroupId. If there are no children, mGroupId keeps its old
                        // value. An empty id shows the returned group itself and selects it.
                        if (!TextUtils.isEmpty(groupId)) {
                            groupItemAdapter.setDatas(data.getChildren());
                            if (!data.getChildren().isEmpty()) {
                                mGroupId = data.getChildren().get(0).getId();
                            }
                        } else {
                            List<GroupItemBean> list = new ArrayList<>();
                            list.add(data);
                            groupItemAdapter.setDatas(list);
                            mGroupId = data.getId();
                        }

                        //组织数据刷新完成自动刷新用户数据
                        mUserRefreshLayout.autoRefresh(300);
                    }

                    @Override
                    public void onFail(String code, String error) {
                        ToastUtil.showToast(getActivity(), error);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull indicator on the group layout that this request's refresh
                        // started.
                        mGroupRefreshLayout.finishRefresh();
                        mGroupRefreshLayout.finishLoadMore();
                    }
                })));
    }

    private void getUserListByGroup(String groupId) {
        RetrofitHelper.sendRequest(token -> RetrofitHelper.createJsonApi(Apiservice.class).getUserByGroupId(token, groupId, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<List<UserItemBean>>() {
                    @Override
                    public void onSuccess(List<UserItemBean> data) {
                        // An empty result is still passed to setDatas, so the previous group's
                        // users are replaced by an empty list.
                        if (data.isEmpty()) {
                            ToastUtil.showToast(getActivity(), "该节点下无用户");
                        }
                        userItemAdapter.setDatas(data);
                    }

                    @Override
                    public void onFinish() {
                        mUserRefreshLayout.finishRefresh();
                        mUserRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(String code, String error) {
                        ToastUtil.showToast(getActivity(), error);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        mDisposables.add(d);
                    }
                })));
    }

    /**
     * Time in milliseconds of the last accepted next click. It starts at 0, so the first click
     * always passes.
     */
    long preTime = 0;

    /**
     * 左侧item点击事件，点击进入
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 快速点击过滤
            long curtime = System.currentTimeMillis();
            // Debounce example: a click accepted at t is followed by one at t+800 ms, which is
            // ignored, and one at t+1200 ms, which is accepted.
            if (curtime - preTime > 1000) {
                preTime = curtime;
                // Expects the clicked view's tag to hold the row's adapter position as an Integer.
                int position = (int) v.getTag();
                GroupItemBean groupItemBean = groupItemAdapter.getItem(position);
                // Only a non-leaf joins the path, since nothing is loaded for a leaf.
                if (!groupItemBean.isLeaf()) {
                    selectGroupList.add(groupItemBean);
                    selectGroupItemAdapter.setDatas(selectGroupList);
                    getGroupList(groupItemBean.getId());
                } else {
                    ToastUtil.showToast(getActivity(), "无下级节点");
                }
            }
        }
    };

    /**
     * Joins the selected users' ids with commas and strips the trailing comma. For example, ids a
     * and b give "a,b", and an empty selection gives an empty string.
     */
    public String getSelectPeople() {
        List<UserItemBean> userItemBeans = userItemAdapter.getSelectData();
        String userIds = "";
        for (int i = 0; i < userItemBeans.size(); i++) {
            userIds += userItemBeans.get(i).getId() + ",";
        }
        if (userIds.length() > 0) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }
        return userIds;
    }
}
