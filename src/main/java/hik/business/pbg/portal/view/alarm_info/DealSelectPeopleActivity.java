/*
 * Lets the user pick fire-alarm recipients on one of two tabs, then sends a disposal request for
 * the alarm to the server. initView reads alarmId and fireType from the launching intent and
 * builds a region tab and an organization tab that share one container. Each tab's fragment is
 * added the first time that tab is loaded; after that, switching tabs only shows one fragment and
 * hides the other. The push button reads the selection from the fragment that matches the selected
 * tab, gets a token through RetrofitHelper.sendRequest and calls disposalAlarm. A success, or a
 * failure with code "-2", sets RESULT_OK and closes the screen.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.fragment.GroupSerachFragment;
import hik.business.pbg.portal.view.fragment.RegionSerachFragment;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.common.isms.basic.utils.ISMSLoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 火情处理
 */
public class DealSelectPeopleActivity extends BaseActivity {


    /**
     * These views are null until ButterKnife.bind in onCreate assigns them through
     * DealSelectPeopleActivity_ViewBinding.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_push)
    Button mBtnPush;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tab_top)
    TabLayout mTab;
    /**
     * Both fragments are created lazily, so each stays null until its tab is first loaded.
     */
    private RegionSerachFragment mRegionSerachFragment;
    private GroupSerachFragment mGroupSearchFragment;
    /**
     * ft is replaced with a new transaction on every load call, because a committed transaction
     * cannot be reused.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;

    /**
     * alarmId and fireType come from the intent extras and are null when the caller does not
     * supply them.
     */
    String alarmId;
    String fireType;
    /**
     * userIds is overwritten on each press of the push button with the selected tab's selection.
     */
    String userIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_people);
        // Binding has to come before initView, because initView uses the bound views straight
        // away.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        alarmId = getIntent().getStringExtra("alarmId");
        fireType = getIntent().getStringExtra("fireType");
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(v -> finish());
        mBtnPush.setOnClickListener(v -> {
            // Position 0 is the region tab because it is added first below, and its fragment is
            // loaded in initView, so it is not null here.
            if (mTab.getSelectedTabPosition() == 0) {
                userIds = mRegionSerachFragment.getSelectPeople();
            } else {
                userIds = mGroupSearchFragment.getSelectPeople();
            }
            // A null or empty selection only shows a toast, and no request is sent.
            if (TextUtils.isEmpty(userIds)) {
                ToastUtil.showToast(DealSelectPeopleActivity.this,"请选择火情接收人");
                return;
            }
            // The loading indicator shown here is cancelled in the onFinish callback of the
            // disposalAlarm observer.
            ISMSLoadingUtil.show(DealSelectPeopleActivity.this);
            RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
                @Override
                public void onSuccess(String token) {
                    // The action sent is the fixed string "1", and the intent's fireType becomes
                    // alarmType.
                    disposalAlarm(token,alarmId,"1",fireType,userIds);
                }
            });

        });

        // fm must be set before the loadRegionFragment call at the end of this method.
        fm = getSupportFragmentManager();
        mTvTitle.setVisibility(View.GONE);
        mTab.setVisibility(View.VISIBLE);
        // The order of these addTab calls sets the positions that the push button and the tab
        // listener check.
        mTab.addTab(mTab.newTab().setText("行政区"));
        mTab.addTab(mTab.newTab().setText("按组织"));

        // The first tab added to an empty TabLayout is selected before this listener exists, so
        // that selection does not reach it; this is why loadRegionFragment is called explicitly
        // below.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    loadRegionFragment();
                } else {
                    loadGroupFragment();
                }
            }

            // Unselect and reselect need no handling, because each load method hides the other
            // fragment itself.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadRegionFragment();

    }

    /**
     * The first call adds the group fragment and hides the region fragment; later calls show the
     * group fragment and hide the region one.
     */
    private void loadGroupFragment() {
        ft = fm.beginTransaction();
        if (mGroupSearchFragment == null) {
            mGroupSearchFragment = new GroupSerachFragment();
            ft.add(R.id.fragment_container, mGroupSearchFragment);
            if (mRegionSerachFragment != null) {
                ft.hide(mRegionSerachFragment);
            }
        } else {
            ft.show(mGroupSearchFragment);
            if (mRegionSerachFragment != null) {
                ft.hide(mRegionSerachFragment);
            }

        }
        ft.commit();
    }

    /**
     * The first call, from initView, only adds the region fragment because nothing else is in the
     * container yet; later calls show it and hide the group fragment.
     */
    private void loadRegionFragment() {
        ft = fm.beginTransaction();
        if (mRegionSerachFragment == null) {
            mRegionSerachFragment = new RegionSerachFragment();
            ft.add(R.id.fragment_container, mRegionSerachFragment);

        } else {
            ft.show(mRegionSerachFragment);
            if (mGroupSearchFragment != null) {
                ft.hide(mGroupSearchFragment);
            }

        }
        ft.commit();
    }

    /**
     * 火情处置，推送给所选的接收人
     */
    final void disposalAlarm(String token, String alarmId, String action, String alarmType, String userIds) {
        // The body carries action, alarmType, the selected userIds and the current user's id from
        // shared preferences, which is "" if not stored; the token and alarmId go to the API call
        // as separate arguments.
        JSONObject objInfo = new JSONObject();
        String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
        try {
            objInfo.put("action", action);
            objInfo.put("alarmType", alarmType);
            objInfo.put("userId", userId);
            objInfo.put("userIds", userIds);

        } catch (Exception e) {
            e.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), objInfo.toString());

        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // update the UI and finish the activity.
        RetrofitHelper.
                createJsonApi(Apiservice.class).
                disposalAlarm(token, alarmId, body).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<>(new BaseHttpCallback<List>() {
                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List list) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Code "-2" means another terminal has already handled the alarm; the
                        // screen still reports RESULT_OK so the caller reacts as it does to a
                        // success.
                        if ("-2".equals(code)) {
                            showToastMsg("该火情已经在其他终端处理");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToastMsg(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The loading indicator is cancelled here and not in onSuccess or onFail,
                        // so it is cleared on both paths.
                        ISMSLoadingUtil.cancel();
                    }
                }));
    }

    private void showToastMsg(String msg) {
        ToastUtil.showToast(this, msg);
    }


}
