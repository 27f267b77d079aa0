/*
 * Hosts the main tabbed screen shown after sign-in. It fills a five-slot fragment array, adds
 * every filled slot to one container and shows only the selected one. The bottom tab bar picks the
 * page, and for video a top preview/playback tab bar picks between two slots. onCreate opens a
 * device database for the current server and user, builds the tabs, drawer and toolbar, and starts
 * a one-shot location fix that is posted over EventBus; it also fires background requests for an
 * app update, the app title and the fire-reason type list. Rotation and fullscreen callbacks from
 * the video fragments hide or restore the bars. A back press leaves landscape or closes the drawer
 * first; otherwise it needs a second press within two seconds before the task moves to the
 * background.
 */
package hik.business.pbg.portal.view.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.DialogUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.dialog.VersionDialog;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.database.DataBaseHelper;
import hik.business.ga.video.main.view.intf.OnChangeScreenListener;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.playback.PlaybackFragment;
import hik.business.ga.video.realplay.view.RealPlayFragment;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AppBean;
import hik.business.pbg.portal.bean.AppTitleBean;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.bean.TypeBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_upload.FireSubmitFragment;
import hik.business.pbg.portal.view.fragment.TabMsgFragment;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.business.pbg.portal.view.setting.SettingFragment;
import hik.bussiness.isms.elsphone.center.MessageCenterFragment;
import hik.bussiness.isms.vmsphone.playback.MultiPlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.player.ISMSPlayerLib;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabMainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, AMapLocationListener, OnChangeScreenListener, OnTabShowListener, View.OnClickListener {
    private static final String TAG = "TabMainActivity";
    /**
     * Titles for the bottom tabs in display order. Index 3 is the title of the event page, which
     * lives in slot 4 of arrayFragments because the video tab covers both slots 2 and 3.
     * onTabSelected matches tabs by these strings, so each must differ from the others for tabs to
     * be told apart.
     */
    private final String[] MENUS = {HiFrameworkApplication.getInstance().getString(R.string.istrawphone_msg),
            HiFrameworkApplication.getInstance().getString(R.string.istrawphone_submit_firealarm),
            HiFrameworkApplication.getInstance().getString(R.string.istrawphone_video),
            HiFrameworkApplication.getInstance().getString(R.string.istrawphone_msg_center)};
    // 底部导航，tab信息对应码
    private static final int ISTRAWPHONE_MESSAGE_INDEX = 0;
    /**
     * These are slots in arrayFragments, not positions in tabBottom: with four bottom tabs, the
     * fourth tab opens slot 4.
     */
    private static final int ISTRAWPHONE_UPLOAD_FIRE_INDEX = 1;
    private static final int VMSPHONE_PREVIEW_INDEX = 2;
    /**
     * Preview and playback share one bottom tab, and tabTop chooses between these two slots.
     */
    private static final int VMSPHONE_REPLAY_INDEX = 3;
    private static final int ELSPHONE_EVENT_INDEX = 4;

    /**
     * Preview/playback switcher, visible only while the video tab is selected and both video slots
     * are filled.
     */
    @BindView(R.id.tab_top)
    TabLayout tabTop;
    /** Whether the landscape (full screen) hid the top tabs, which portrait shows again. */
    private boolean tabTopHidden;

    @BindView(R.id.tab_bottom)
    TabLayout tabBottom;

    @BindView(R.id.tv_menu)
    TextView tvMenu;

    private FragmentManager fragmentManager;
    private SettingFragment settingFragment;
    private Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_drawer)
    DrawerLayout layDrawer;
    @BindView(R.id.lay_menu)
    LinearLayout layMenu;

    //高德定位参数
    private AMapLocationClient mLocationClient;

    private PlaybackFragment mPlaybackFragment;
    private RealPlayFragment mRealPlayFragment;
    /**
     * Records which of the two video slots was last chosen in tabTop. It starts true, and
     * selecting the video bottom tab again reopens that slot.
     */
    private boolean isPreviewShow = true;
    /**
     * Shared static list. getListByType fills it with "fireReason" types.
     */
    public static List<TypeBean> ALARM_LIST = new ArrayList<>();

    /**
     * 登录后返回的fragment类集合,顺序保持和tabBottom中相同即可
     */
    private Fragment[] arrayFragments = new Fragment[5];

    /**
     * 上报火警点击
     */
    private View.OnClickListener uploadOnclickListener = new View.OnClickListener() {
        // Relies on slot 1 always holding a FireSubmitFragment, which filterFragmentTemp creates
        // in every case. setTopTitle and onTabSelected attach this listener to tvMenu on the
        // upload page.
        @Override
        public void onClick(View v) {
            ((FireSubmitFragment) arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX]).startUploadFireAlarm();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Views are bound before initWidget, which uses tabTop, tabBottom, tvTitle and layDrawer.
        ButterKnife.bind(this);
        initDatabase();
        // Set back to false in onDestroy, so the stored flag is true only between this onCreate
        // and onDestroy.
        SharePrefenceUtil.putValue(this, "IS_MAIN", true);
        initWidget();
        // Registered after the bottom tabs exist, because handleEventUnreadNum reads the custom
        // view of tab 0.
        EventBus.getDefault().register(this);
        // The three requests below run off the main thread, and their results arrive later on the
        // main thread.
        updateApp();
        sendGetTitlRequest();
        sendGetTypeReq("fireReason");
        // an alarm that a notification opened before the sign-in
        Serializable pushed = getIntent().getSerializableExtra("bean");
        if (pushed != null) {
            // The alarm opens on top of this screen, so backing out of its details returns here.
            startActivity(new Intent(this, AlarmInfoActivity.class).putExtra("bean", pushed));
        }
    }


    /**
     * 创建设备数据库,并初始化
     */
    private void initDatabase() {
        ServerInfoUtil.setServerInfo(getApplicationContext());
        ServerInfo serverInfo = ServerInfoUtil.getServerInfo();
        String userName = serverInfo.getUserName();
        // Example: an MSP address "a/b" and user "u" give "ab_u.db". Each server and user pair
        // gets its own file, and the name holds no slashes.
        String dbName = serverInfo.getMspAddr().replace("/", "") + "_" + userName + ".db";
        EFLog.d(TAG, "initDatabase()::dbName:" + dbName);
        DataBaseHelper.getInstance(getApplicationContext()).init(getApplicationContext(), dbName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player and media libraries are initialised on every resume, not only once in
        // onCreate.
        ISMSPlayerLib.init(true);
        ISMSPlayerLib.setPrintEZ(true);
        Utils.init(HiFrameworkApplication.getInstance());
        // 媒体库初始化
        HiMediaManager.getInstance().init(HiFrameworkApplication.getInstance());
    }

    private void initWidget() {
        fragmentManager = getSupportFragmentManager();
        // Initial title only; showFragment(-1) at the end of filterFragmentTemp sets it again from
        // the first shown slot.
        tvTitle.setText(MENUS[0]);
        initBottomTabItem();
        //访问高德定位
        mLocationClient = new AMapLocationClient(this);
        // Configures a one-shot, high-accuracy fix; the result arrives in onLocationChanged.
        AMapLocationClientOption option = new AMapLocationClientOption();
        /**
         * 设置定位监听
         */
        mLocationClient.setLocationListener(this);
        /**
         * 设置高精度定位模式
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /**
         * 设置定位加载的类型，如果为单次定位，sdk在定位完成之后，会自动关闭定位API相当于调用
         * stopLocation，直到再次调用startLocation才会进行下次定位；
         */
        option.setOnceLocation(true);
        /**
         * 设置定位参数给定位client
         */
        mLocationClient.setLocationOption(option);
        // Started before the fragments are added. onLocationChanged posts the fix as a sticky
        // event, so it stays available to subscribers that register later.
        mLocationClient.startLocation();
        // Fragments and bottom tabs are built first; initSlideMenu then adds the settings fragment
        // to the drawer in its own transaction.
        filterFragmentTemp();
        initSlideMenu();

    }

    /**
     * 初始化侧滑界面
     */
    private void initSlideMenu() {
        // The settings fragment is created once and placed in the drawer container lay_menu.
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.lay_menu, settingFragment);
        transaction.commit();
        //初始化toolbar
        mToolbar = findViewById(R.id.lay_titleView);
        // An empty toolbar title leaves the visible title to tvTitle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //左上角开关
        ActionBarDrawerToggle abtToggle = new ActionBarDrawerToggle(this, layDrawer, mToolbar, R.string.pbg_portal_open,
                R.string.pbg_portal_close) {
            // Opening and closing the drawer both invalidate the options menu, so it is rebuilt
            // for the drawer's new state.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                TabMainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                TabMainActivity.this.invalidateOptionsMenu();
            }
        };
        layDrawer.addDrawerListener(abtToggle);
        // syncState sets the drawer indicator to match whether the drawer is currently open.
        abtToggle.syncState();
    }


    private void initBottomTabItem() {
        // Position 0 is preview and position 1 is playback; the listener below depends on this
        // order.
        tabTop.addTab(tabTop.newTab().setText("预览"));
        tabTop.addTab(tabTop.newTab().setText("回放"));
        // 顶部预览/回放切换监听
        tabTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the chosen slot and records the choice in isPreviewShow. It then flips the
                // visibility hints so only the shown video fragment is marked as visible.
                if (tab.getPosition() == 0) {
                    showFragment(VMSPHONE_PREVIEW_INDEX);
                    isPreviewShow = true;
                    arrayFragments[VMSPHONE_PREVIEW_INDEX].setUserVisibleHint(true);
                    arrayFragments[VMSPHONE_REPLAY_INDEX].setUserVisibleHint(false);
                } else if (tab.getPosition() == 1) {
                    showFragment(VMSPHONE_REPLAY_INDEX);
                    isPreviewShow = false;
                    arrayFragments[VMSPHONE_PREVIEW_INDEX].setUserVisibleHint(false);
                    arrayFragments[VMSPHONE_REPLAY_INDEX].setUserVisibleHint(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 创建底部tab
     *
     * @param tab_name tab名称
     * @param res_id   tab图片
     */
    private TabLayout.Tab createBottomTab(String tab_name, int res_id) {
        // Each tab inflates tab_customview. It contains tab_icon, tab_text (read back by
        // onTabSelected to identify the tab) and tv_num (the unread badge that
        // handleEventUnreadNum updates on tab 0).
        TabLayout.Tab tab = tabBottom.newTab();
        tab.setCustomView(R.layout.tab_customview);
        ImageView iv_tab = (ImageView) tab.getCustomView().findViewById(R.id.tab_icon);
        TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tab_text);

        //设置标签按钮icon图片和文字
        iv_tab.setImageResource(res_id);
        tv_tab.setText(tab_name);
        return tab;
    }

    private void filterFragmentTemp() {
        //根据不同的平台显示tab
        String system_name = SharePrefenceUtil.getValue(TabMainActivity.this, Constants.SYSTEM_NAME, "isee");
        //初始化tab界面
        arrayFragments[ISTRAWPHONE_MESSAGE_INDEX] = new TabMsgFragment();
        arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX] = new FireSubmitFragment();
        // With "isee", all five slots are filled and four tabs are added. Any other value uses
        // RealPlayFragment and PlaybackFragment, leaves slot 4 empty and adds three tabs.
        if ("isee".equals(system_name)) {
            arrayFragments[VMSPHONE_PREVIEW_INDEX] = MultiPreviewFragment.newInstance();
        } else {
            // The non-"isee" video fragments are also kept in fields, so onDestroy can dismiss
            // their camera-select window and collect dialog.
            mRealPlayFragment = RealPlayFragment.getInstance();
            arrayFragments[VMSPHONE_PREVIEW_INDEX] = mRealPlayFragment;
        }
        if ("isee".equals(system_name)) {
            arrayFragments[VMSPHONE_REPLAY_INDEX] = MultiPlaybackFragment.newInstance();
        } else {
            mPlaybackFragment = PlaybackFragment.getInstance();
            arrayFragments[VMSPHONE_REPLAY_INDEX] = mPlaybackFragment;
        }

        if ("isee".equals(system_name)) {
            arrayFragments[ELSPHONE_EVENT_INDEX] = MessageCenterFragment.newInstance();
        }


        // Every filled slot goes into fragment_container in one transaction; showFragment then
        // hides all but the selected one.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //遍历fragments,没有则跳过
        for (int i = 0; i < arrayFragments.length; i++) {
            if (arrayFragments[i] != null)
                transaction.add(R.id.fragment_container, arrayFragments[i]);
        }
        transaction.commit();
        // Tabs are added in slot order. TabLayout selects the first added tab before the listener
        // below is attached, so onTabSelected does not run for it, and showFragment(-1) sets up
        // the first page instead.
        tabBottom.addTab(createBottomTab(MENUS[0], R.drawable.tab_news));
        tabBottom.addTab(createBottomTab(MENUS[1], R.drawable.tab_submit_firealarm));
        tabBottom.addTab(createBottomTab(MENUS[2], R.drawable.tab_video));
        if ("isee".equals(system_name)) {
            tabBottom.addTab(createBottomTab(MENUS[3], R.drawable.tab_setting));
        }
        tabBottom.addOnTabSelectedListener(this);
        // -1 shows the first non-null slot, here slot 0, and sets its title.
        showFragment(-1);
    }

    private void filterFragment() {
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        if (menus == null || menus.isEmpty()) {
            tvTitle.setText(getString(R.string.real_name));
            return;
        }
        //根据不同的平台格式根据底部menu显示tab
        String system_name = SharePrefenceUtil.getValue(TabMainActivity.this, Constants.SYSTEM_NAME, "isee");
        for (HiMenu hiMenu : menus) {
            if ("istrawphone_message".equals(hiMenu.getKey())) {
                arrayFragments[ISTRAWPHONE_MESSAGE_INDEX] = new TabMsgFragment();
            } else if ("istrawphone_uploadfire".equals(hiMenu.getKey())) {
                arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX] = new FireSubmitFragment();
            } else if ("vmsphone_preview".equals(hiMenu.getKey())) {
                //根据不同的平台加载不同页面
                if ("isee".equals(system_name)) {
                    arrayFragments[VMSPHONE_PREVIEW_INDEX] = MultiPreviewFragment.newInstance();
                } else {
                    arrayFragments[VMSPHONE_PREVIEW_INDEX] = RealPlayFragment.getInstance();
                }


            } else if ("vmsphone_replay".equals(hiMenu.getKey())) {
                //根据不同的平台加载不同页面
                if ("isee".equals(system_name)) {
                    arrayFragments[VMSPHONE_REPLAY_INDEX] = MultiPlaybackFragment.newInstance();
                } else {
                    arrayFragments[VMSPHONE_REPLAY_INDEX] = PlaybackFragment.getInstance();
                }
            } else if ("elsphone_event".equals(hiMenu.getKey())) {
                if ("isee".equals(system_name)) {
                    arrayFragments[ELSPHONE_EVENT_INDEX] = MessageCenterFragment.newInstance();
                }
            }
        }
        arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX] = new FireSubmitFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //遍历fragments,没有则跳过
        for (int i = 0; i < arrayFragments.length; i++) {
            if (arrayFragments[i] != null)
                transaction.add(R.id.fragment_container, arrayFragments[i]);
        }
        transaction.commit();
        if (arrayFragments[ISTRAWPHONE_MESSAGE_INDEX] != null) {
            tabBottom.addTab(createBottomTab(MENUS[0], R.drawable.tab_news));
        }
        if (arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX] != null) {
            tabBottom.addTab(createBottomTab(MENUS[1], R.drawable.tab_submit_firealarm));
        }
        if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null || arrayFragments[VMSPHONE_REPLAY_INDEX] != null) {
            tabBottom.addTab(createBottomTab(MENUS[2], R.drawable.tab_video));
        }
        if (arrayFragments[ELSPHONE_EVENT_INDEX] != null) {
            tabBottom.addTab(createBottomTab(MENUS[3], R.drawable.tab_setting));
        }


        tabBottom.addOnTabSelectedListener(this);
        showFragment(-1);
    }


    /**
     * Shows slot index and hides every other filled slot in one transaction. An index of -1 is
     * replaced by the first non-null slot; for example, with slot 0 filled it becomes 0 and the
     * title follows slot 0. commitNow applies the change before setTopTitle runs and before
     * callers set visibility hints.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //遍历设置fragment显示隐藏
        Fragment fragment;
        for (int i = 0; i < arrayFragments.length; i++) {
            fragment = arrayFragments[i];
            if (fragment != null) {
                if (index == -1) {
                    index = i;
                }
                if (i == index)
                    transaction.show(fragment);
                else
                    transaction.hide(fragment);
            }
        }
        transaction.commitNow();

        setTopTitle(index);

    }

    /**
     * Sets the title bar for the shown slot. The upload page gets the upload action on tvMenu, and
     * the event page in slot 4 takes MENUS[3]. A video slot clears the title only when both video
     * slots exist, since tabTop then stands in for it; otherwise the previous title stays.
     */
    private void setTopTitle(int index) {
        if (index == ISTRAWPHONE_MESSAGE_INDEX) {
            tvTitle.setText(MENUS[index]);
            tvMenu.setVisibility(View.GONE);
        } else if (index == ISTRAWPHONE_UPLOAD_FIRE_INDEX) {
            tvTitle.setText(MENUS[index]);
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setText("上报");
            tvMenu.setOnClickListener(uploadOnclickListener);
        } else if (index == ELSPHONE_EVENT_INDEX) {
            tvTitle.setText(MENUS[3]);
            tvMenu.setVisibility(View.GONE);

        } else if (index == VMSPHONE_PREVIEW_INDEX || index == VMSPHONE_REPLAY_INDEX) {
            tvMenu.setVisibility(View.GONE);
            if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null && arrayFragments[VMSPHONE_REPLAY_INDEX] != null) {
                tabTop.setVisibility(View.VISIBLE);
                tvTitle.setText("");
            } else {
                tabTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, newConfig.orientation + "");
        // 2 is Configuration.ORIENTATION_LANDSCAPE; every other orientation takes the portrait
        // branch.
        if (newConfig.orientation == 2) {//切换成横屏

            tabBottom.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
            // the top tabs too, so that the video's full screen takes the whole screen
            tabTopHidden |= tabTop.getVisibility() == View.VISIBLE;
            tabTop.setVisibility(View.GONE);
        } else {//切换成竖屏

            tabBottom.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            // Only top tabs hidden by landscape come back; if they were not showing before
            // rotation, they stay hidden.
            if (tabTopHidden) {
                tabTop.setVisibility(View.VISIBLE);
                tabTopHidden = false;
            }

        }
    }

    //更新app检测
    private void updateApp() {
        // Asks the update service for the newest android build of this package. The stream
        // subscribes on a new thread and is observed on the main thread, so the dialog can be
        // shown from onNext.
        Observable<AppBean> observable = RetrofitCreateHelper.createXmlApi("www.appupdate.example", Apiservice.class).getLatestApp(AppUtil.getPackageName(this), "android");
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppBean>() {
                    AppBean appBeanResult;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the user sees nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final AppBean appBean) {

                        Log.d("code==>>>>>>>", appBean.getStatus() + "");
                        appBeanResult = appBean;
                        // Any status other than 200 is reported as a failed version lookup.
                        if (appBeanResult.getStatus() == 200) {
                            // Compared for inequality, so a server version code that differs in
                            // either direction shows the dialog.
                            if (AppUtil.getAppVersion(TabMainActivity.this) != appBeanResult.getParams().getAppInfo().getVersionCode()) {
                                final VersionDialog dialog = new VersionDialog(TabMainActivity.this);
                                dialog.setContent(appBeanResult.getParams().getAppInfo().getUpdateInfo());
                                dialog.setListener(new DialogUtil.DialogItemClickListener() {
                                    @Override
                                    public void confirm(View view, String s) {
                                        dialog.dismiss();
                                        // Confirming opens the returned address in whichever app
                                        // handles ACTION_VIEW for that URI.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(appBeanResult.getParams().getAppInfo().getAddress()));
                                        startActivity(intent);
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            ToastUtil.showToast(TabMainActivity.this, "获取版本信息失败");
                        }
                    }
                });

    }

    //获取定位成功后地址
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means the fix succeeded. Failed fixes are dropped, and with the one-shot
        // option nothing here starts another attempt.
        if (aMapLocation.getErrorCode() == 0) {

            EventBus.getDefault().postSticky(aMapLocation);
        }
    }


    /**
     * Only type-3 events are handled, and the payload is the unread count as a string. Counts
     * above 0 show the badge on bottom tab 0; others hide it and stop. Example: "7" shows "7" at
     * 10sp. "150" shows "99+" at 8sp, with the "+" (characters 2 to 3) raised and set to 6dp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventUnreadNum(MessageEvent event) {
        // 3：未读消息数量事件
        if (event.getType() == 3) {
            String num = (String) event.getT();
            //未读消息数量
            TextView tvNum = (TextView) tabBottom.getTabAt(0).getCustomView().findViewById(R.id.tv_num);
            if (ParseUtils.parse2Int(num) > 0) {
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
                return;
            }
            if (ParseUtils.parse2Int(num) > 99) {
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                SpannableString spannableString = new SpannableString("99+");
                spannableString.setSpan(new SuperscriptSpan(), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(6, true), 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvNum.setText(spannableString);
            } else {
                tvNum.setText(num);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Tabs are identified by their text, not their position, because the video tab spans slots 2
     * and 3 and the fourth tab opens slot 4. The first block sets tabTop and the video fragments'
     * visibility hints; the second block shows the page.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        String menuText = textView.getText().toString();
        if (MENUS[2].equals(menuText)) {
            if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null && arrayFragments[VMSPHONE_REPLAY_INDEX] != null) {
                tabTop.setVisibility(View.VISIBLE);
            } else {
                tabTop.setVisibility(View.GONE);
            }
            // Only the video fragment last chosen in tabTop is told it is visible again; leaving
            // the video tab clears both hints in the else branch.
            if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null) {
                if (isPreviewShow) {
                    arrayFragments[VMSPHONE_PREVIEW_INDEX].setUserVisibleHint(true);
                }
            }
            if (arrayFragments[VMSPHONE_REPLAY_INDEX] != null) {
                if (!isPreviewShow) {
                    arrayFragments[VMSPHONE_REPLAY_INDEX].setUserVisibleHint(true);
                }
            }
        } else {
            tabTop.setVisibility(View.GONE);
            if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null) {
                arrayFragments[VMSPHONE_PREVIEW_INDEX].setUserVisibleHint(false);
            }
            if (arrayFragments[VMSPHONE_REPLAY_INDEX] != null) {
                arrayFragments[VMSPHONE_REPLAY_INDEX].setUserVisibleHint(false);
            }
        }
        if (MENUS[0].equals(menuText)) {
            //消息界面
            tvMenu.setVisibility(View.GONE);
            showFragment(ISTRAWPHONE_MESSAGE_INDEX);
        } else if (MENUS[1].equals(menuText)) {

            showFragment(ISTRAWPHONE_UPLOAD_FIRE_INDEX);
            ((FireSubmitFragment) arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX]).setMapVisiable(View.VISIBLE);
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setText("上报");
            tvMenu.setOnClickListener(uploadOnclickListener);
        } else if (MENUS[2].equals(menuText)) {
            tvMenu.setVisibility(View.GONE);

            ((FireSubmitFragment) arrayFragments[ISTRAWPHONE_UPLOAD_FIRE_INDEX]).setMapVisiable(View.GONE);
            //现在在预览页面，包括预览的fragmentview和回放fragmentview
            if (isPreviewShow) {
                showFragment(VMSPHONE_PREVIEW_INDEX);
            } else {
                showFragment(VMSPHONE_REPLAY_INDEX);
            }
        } else if (MENUS[3].equals(menuText)) {
            tvMenu.setVisibility(View.GONE);
            showFragment(ELSPHONE_EVENT_INDEX);
        }


    }

    @Override
    protected void onDestroy() {
        // Popups owned by the non-"isee" video fragments are dismissed and cleared before the
        // activity is destroyed. Under "isee" these fields stay null and the checks skip them.
        if (mPlaybackFragment != null && mPlaybackFragment.mCameraSelectWindow != null) {
            mPlaybackFragment.mCameraSelectWindow.dismiss();
            mPlaybackFragment.mCameraSelectWindow = null;
        }
        if (mPlaybackFragment != null && mPlaybackFragment.mCollectPackageDialog != null) {
            mPlaybackFragment.mCollectPackageDialog.dismiss();
            mPlaybackFragment.mCollectPackageDialog = null;
        }
        if (mRealPlayFragment != null && mRealPlayFragment.mCameraSelectWindow != null) {
            mRealPlayFragment.mCameraSelectWindow.dismiss();
            mRealPlayFragment.mCameraSelectWindow = null;
        }
        if (mRealPlayFragment != null && mRealPlayFragment.mCollectPackageDialog != null) {
            mRealPlayFragment.mCollectPackageDialog.dismiss();
            mRealPlayFragment.mCollectPackageDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with onCreate: the flag returns to false, and the server info loaded in
        // initDatabase is cleared.
        SharePrefenceUtil.putValue(this, "IS_MAIN", false);
        ServerInfoUtil.clearServerInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: landscape first returns to portrait, then an open drawer is
        // closed, and only after that does the two-press exit apply.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) { //横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true; //不向上传递
            }
            if (layDrawer.isDrawerOpen(Gravity.START)) {
                layDrawer.closeDrawer(Gravity.START);
                return true;
            } else {
                // Example: a press at time t shows the hint and stores t. A second press before
                // t+2000 ms moves the task to the background without finishing the activity, while
                // a later press shows the hint again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    exitTime = System.currentTimeMillis();
                    ToastUtil.showToast(this, "再按一次返回键退出程序");
                } else {
                    Log.i("ForestMainActivity", "exitApp");
                    moveTaskToBack(true);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取app title
     */
    public void sendGetTitlRequest() {
        // The token is fetched first; getAppTitle runs only from its success callback.
        RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
            @Override
            public void onSuccess(String token) {
                getAppTitle(token);
            }
        });
    }

    /**
     * 获取app标题并保存
     *
     * @param token
     *         请求token
     */
    private void getAppTitle(String token) {
        RetrofitHelper.createJsonApi(Apiservice.class)
                .getSplashTitle(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(new BaseHttpCallback<String>() {
                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The title parsed from the JSON reply is stored under AP_APP_TITLE in
                        // shared preferences. On failure a toast appears and the stored title is
                        // left as it was.
                        AppTitleBean appTitleBean = gson.fromJson(result, AppTitleBean.class);
                        SharePrefenceUtil.putValue(AppUtil.getContext(), "AP_APP_TITLE", appTitleBean.getTitle());

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showToast(TabMainActivity.this, "失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * 获取类型列表
     */
    private void sendGetTypeReq(String type) {
        // Same token-first pattern as sendGetTitlRequest; the type list is requested only once a
        // token arrives.
        RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
            @Override
            public void onSuccess(String token) {
                getListByType(token, type);
            }
        });
    }

    private void getListByType(String token, String type) {
        RetrofitHelper.createJsonApi(Apiservice.class)
                .getTypes(token, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TypeBean>>(new BaseHttpCallback<List<TypeBean>>() {
                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<TypeBean> result) {
                        // Results replace the contents of the static list.
                        ALARM_LIST.clear();
                        // clear plus addAll keeps the same list object, so code holding a
                        // reference to ALARM_LIST sees the new entries.
                        ALARM_LIST.addAll(result);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Called by a video fragment going fullscreen: hides the toolbar, forces landscape, and sets
     * the fullscreen window flag while clearing the force-not-fullscreen flag.
     */
    @Override
    public void changeToLandScape() {
        Log.d("text11111", "切换到横屏");
        mToolbar.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    }

    /**
     * Reverses changeToLandScape: shows the toolbar, forces portrait and swaps the two window
     * flags back.
     */
    @Override
    public void changeToPortrait() {
        Log.d("text11111", "切换到竖屏");
        mToolbar.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * showTabTitle and disMissTabTitle toggle only the toolbar; the tab bars are left as they are.
     */
    @Override
    public void showTabTitle() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void disMissTabTitle() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        if (arrayFragments[VMSPHONE_PREVIEW_INDEX] != null) {
            RealPlayFragment fragment = (RealPlayFragment) arrayFragments[VMSPHONE_PREVIEW_INDEX];
            fragment.onClick(view);
        }

    }
}
