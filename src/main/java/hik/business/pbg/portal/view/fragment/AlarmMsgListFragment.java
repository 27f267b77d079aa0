package hik.business.pbg.portal.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.AlarmListBean;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.business.pbg.portal.view.adapter.AlarmListItemAdapter;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_info.DealActivity;
import hik.business.pbg.portal.view.alarm_info.FeedbackAlarmActivity;
import hik.business.pbg.portal.view.alarm_info.Navigation;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.business.pbg.portal.view.inter.OnItemClickListener;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikBusinessLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 火情信息列表
 */
public class AlarmMsgListFragment extends LazyLoadFragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {

    static final int pageSize = 10;
    private AlarmListItemAdapter adapter;
    private int curPage = 1;
    private boolean hasMoreData = false;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;

    Unbinder unbinder;
    private String msgType = "0"; //根据action区分tab的值
    private int unReadNum = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlarmItemBean bean = (AlarmItemBean) view.getTag();
            if(bean==null){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("bean", bean);
            if (view.getId() == R.id.tv_feedback) {
                intent.setClass(getActivity(), FeedbackAlarmActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.tv_finish) {
                intent.setClass(getActivity(), DealActivity.class);
                startActivity(intent);
            } else if(view.getId() == R.id.iv_navigation){
                Navigation navigation = new Navigation(getActivity());
                navigation.showMapSelectDialog(bean.getLatitude(),bean.getLongitude());
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgType = getArguments().getString("action");
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_alarm_message_list;
    }

    @Override
    protected void lazyLoad() {
        mRefreshLayout.autoRefresh(500);
    }

    @Override
    protected void stopLoad() {
        super.stopLoad();
    }

    @Override
    protected void initWidget() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        if(adapter==null){
            adapter = new AlarmListItemAdapter(getActivity());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnBtnClickListener(onClickListener);
    }

    /**
     * 获取到当前位置后交给列表适配器
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void handleEventBusEvent(AMapLocation location) {
        if(adapter==null){
            adapter = new AlarmListItemAdapter(getActivity());
        }
        adapter.setLocation(location);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventRefreshList(MessageEvent messageEvent) {
        if(messageEvent.getType()==2){
            AlarmItemBean item = (AlarmItemBean) messageEvent.getT();
            if(item!=null){
                adapter.refreshItem(item);
                if(unReadNum>0&&("0".equals(msgType)||msgType.equals(item.getAction()))){
                    unReadNum--;
                    if(getUserVisibleHint()){
                       EventBus.getDefault().post(new MessageEvent(3,""+unReadNum));
                    }
                }
            }
        }else if(messageEvent.getType()==0){
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh(500);
                //获取未读报警信息数量
                sendGetUnreadNumReq();
            }
        }
    }

    private void sendAllAlarmListReq() {
        final CompositeDisposable compositeDisposable = new CompositeDisposable();
        Disposable disposable = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                emitter.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false, true));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        getAllAlarmList(token);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ISMSLoadingUtil.cancel();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        ToastUtil.showToast(getActivity(), getString(R.string.pbg_message_net_or_server_error));
                    }
                });
        compositeDisposable.add(disposable);
    }

    private void getAllAlarmList(String token) {
        String userId = SharePrefenceUtil.getValue(getActivity(), "SP_USER_ID", "");
        RetrofitHelper.createJsonApi(Apiservice.class).getAlarmList(token, userId, curPage, pageSize, msgType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<AlarmListBean>() {
                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onSuccess(AlarmListBean alarmBeanWrapper) {
                        isLoadingSuccess = true;
                        if (curPage == 1) {
                            if (alarmBeanWrapper == null || alarmBeanWrapper.getRecords() == null || alarmBeanWrapper.getRecords().size() == 0) {
                                imgNoData.setVisibility(View.VISIBLE);
                                adapter.setData(new ArrayList<AlarmItemBean>());
                                adapter.notifyDataSetChanged();
                            } else {
                                imgNoData.setVisibility(View.GONE);
                                adapter.setData(alarmBeanWrapper.getRecords());
                                if (alarmBeanWrapper.getRecords().size() == pageSize) {
                                    hasMoreData = true;
                                }
                            }
                            HikBusinessLog.getIns().writePortalLog("消息", "火情查询", "移动端",
                                    SharePrefenceUtil.getValue(getActivity(), "SP_USER_ID", ""),
                                    "火情查询", true);
                        } else {
                            if (alarmBeanWrapper != null && alarmBeanWrapper.getRecords() != null) {
                                adapter.addData(alarmBeanWrapper.getRecords());
                                if (alarmBeanWrapper.getRecords().size() == pageSize) {
                                    hasMoreData = true;
                                } else {
                                    hasMoreData = false;
                                }
                            } else {
                                hasMoreData = false;
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String desc) {
                        ToastUtil.showToast(getActivity(), desc);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        HikBusinessLog.getIns().writePortalLog("消息", "火情查询", "移动端",
                                SharePrefenceUtil.getValue(getActivity(), "SP_USER_ID", ""),
                                "火情查询失败", false);

                    }

                    @Override
                    public void onFinish() {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }));
    }

    private void sendGetUnreadNumReq(){
        RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
            @Override
            public void onSuccess(String token) {
                getUnreadNum(token);
            }
        });
    }

    /**
     * 获取未读报警信息数量
     * @param token
     */
    private void getUnreadNum(String token) {
        String userId = SharePrefenceUtil.getValue(getActivity(), "SP_USER_ID", "");
        RetrofitHelper.createJsonApi(Apiservice.class).getUnreadAlarmNum(token, userId, msgType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<String>() {
                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String data) {
                        unReadNum = ParseUtils.parse2Int(data);
                        if(getUserVisibleHint()){
                            EventBus.getDefault().post(new MessageEvent(3,data));
                        }
                    }

                    @Override
                    public void onFail(String code, String desc) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       EventBus.getDefault().post(new MessageEvent(3,""+unReadNum));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        curPage = 1;
        sendAllAlarmListReq();
        sendGetUnreadNumReq();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (hasMoreData) {
            curPage++;
            sendAllAlarmListReq();
        } else {
            mRefreshLayout.finishLoadMore(500);
        }
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent();
        intent.putExtra("bean", (Serializable) adapter.getDatas().get(pos));
        intent.setClass(getActivity(), AlarmInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
