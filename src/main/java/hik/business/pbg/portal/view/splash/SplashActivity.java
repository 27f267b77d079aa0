/*
 * Shows a launch screen with a configurable title, makes sure a fixed set of runtime permissions
 * is granted, then initialises LitePal and logging. It waits until at least MIN_LOADING_TIME has
 * passed since onCreate and then auto-logs in through the presenter. The stored system name
 * selects the route, and a missing ticket or user name sends the user straight to the login
 * screen. The presenter answers through loginResult, which opens a gesture check, the main tabs or
 * the login screen, and finishes this activity. mActive tells the presenter whether callbacks
 * should still reach this view.
 */
package hik.business.pbg.portal.view.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.altelor.GLog;
import com.yanzhenjie.permission.AndPermission;

import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.config.Constants.GESTURE;
import hik.business.pbg.portal.config.PortalInfoCache;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.view.login.LoginActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.setting.gesture.GestureCheckActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.isms.basic.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class SplashActivity extends BaseActivity implements SplashContract.View, PermissionRequest.PermissionCallback {
    private static final String TAG = "SplashActivity";
    /**
     * Minimum time in milliseconds between onCreate and the auto-login attempt.
     */
    private static final long MIN_LOADING_TIME = 2000L;

    /**
     * Filled by SplashPresenter's constructor calling setPresenter, which is the only reference
     * this class keeps to it.
     */
    private SplashContract.Presenter mPresenter;

    /**
     * Pending timer that triggers autoLogin. It is disposed before a new one starts and in
     * onDestroy, so at most one attempt is queued and none fires after destruction.
     */
    private Disposable mSubscription = null;
    /**
     * Set once in onCreate; waitForJump measures the elapsed splash time from it.
     */
    private long mStartTime;
    /**
     * True from onCreate until onDestroy; the presenter's callbacks return early once it is false.
     */
    private boolean mActive;

    private TextView appTitleText;

    //运行时权限请求封装类
    private PermissionRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        setContentView(R.layout.pbg_portal_activity_splash);
        mStartTime = System.currentTimeMillis();

        // The presenter registers itself through setPresenter in its constructor, so mPresenter is
        // set before any autoLogin call.
        new SplashPresenter(this);
        mActive = true;

        appTitleText = findViewById(R.id.textView2);
        // The title comes from shared preferences under "AP_APP_TITLE" and falls back to the
        // app_name string.
        String appTitle = SharePrefenceUtil.getValue(this, "AP_APP_TITLE", getString(R.string.app_name));

        appTitleText.setText(appTitle);

    }

    /**
     * Runs on every resume, also after returning from other screens or the settings page, so
     * waitForJump may be reached several times. Each call replaces the previous timer.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //判断是否获取所有runtime权限
        if (AndPermission.hasPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        })
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //litepal初始化
            LitePal.initialize(this);
            //免登
            waitForJump();
        } else {
            //需要请求运行时权限
            mRequest = new PermissionRequest(this, this);
            // The outcome comes back either through onSuccessful or through onActivityResult with
            // REQUEST_CODE_SETTING.
            mRequest.request();
        }
    }

    /**
     * Hides the navigation bar in immersive mode and lays content out behind a translucent
     * navigation bar.
     */
    @TargetApi(19)
    private void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * mActive is cleared before super so that presenter callbacks arriving later are ignored.
     */
    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }

        mActive = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page re-checks the same permission set as onResume. onResume
        // follows anyway, and the timer replacement in waitForJump keeps one pending attempt.
        if (requestCode == PermissionRequest.REQUEST_CODE_SETTING) {
            if (AndPermission.hasPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            })
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //litepal初始化
                LitePal.initialize(this);
                //免登
                waitForJump();
            } else {
                // Asks again while any permission is still missing.
                mRequest.request();
            }
        }
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * On success the supervisor flag is fetched and the next screen opens. On failure the login
     * screen opens, and a toast appears only for a non-empty error.
     */
    @Override
    public void loginResult(String error, boolean success) {
        if (success) {
            // The request is asynchronous, so the flag is written to preferences after this
            // activity has already moved on.
            getIsSupervisor();
            goToMain();
            GLog.d(TAG, "auto login success");
        } else {
            gotoLogin();

            if (!TextUtils.isEmpty(error)) {
                ToastUtils.showLong(error);
            }
        }
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    /**
     * Schedules autoLogin after the rest of the minimum loading time. With 500 ms elapsed,
     * duration is 2000 - 500 = 1500 ms. With 3000 ms elapsed, the condition fails and duration
     * stays 0, so the attempt fires at once.
     */
    private void waitForJump() {
        //初始化GLog打印日志的组件
        initGLog();

        long currTime = System.currentTimeMillis();
        long duration = 0;
        if (currTime - mStartTime <= MIN_LOADING_TIME) {
            duration = MIN_LOADING_TIME - (currTime - mStartTime);
        }

        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }

        // The timer emits off the main thread; observeOn moves autoLogin and the screen changes
        // that follow onto the UI thread.
        mSubscription = Observable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        autoLogin();
                    }
                });
    }

    /**
     * Runs on every waitForJump call. It logs to a "ny" folder under the SD card base directory,
     * enables crash monitoring, and picks level 0 or 3 from the cached log switch.
     */
    private void initGLog() {
        GLog.getInstance().init(HiFrameworkApplication.getInstance(), SdCardUtils.getSDCardBaseDir() + File.separator + "ny");
        GLog.getInstance().initWriteLogger("", true);

        //启用崩溃日志监控
        GLog.getInstance().startCrashMonitoring();

        //根据配置信息设置日志输出级别
        boolean logSwitcherState = PortalInfoCache.getInstance().getLogSwitcherState();
        if (logSwitcherState) {
            GLog.getInstance().setLogLevel(0);
        } else {
            GLog.getInstance().setLogLevel(3);
        }
        //控制台log打印
        GLog.getInstance().enableConsoleLogger(true);
        GLog.d(TAG, "LogSwitcherState：" + (logSwitcherState ? "open" : "closed"));
    }

    /**
     * CLEAR_TOP plus finish removes the splash from the back stack.
     */
    private void gotoLogin() {
        GLog.d(TAG, "go to Login");
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        //清空返回栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A stored gesture password routes through GestureCheckActivity in check mode; without one,
     * TabMainActivity opens directly. Both carry this activity's intent extras.
     */
    private void goToMain() {

        if (!TextUtils.isEmpty(PortalInfoCache.getInstance().getGesturePwd())) {
            //有手势密码去校验手势密码
            Intent intent = new Intent(this, GestureCheckActivity.class);
            intent.putExtra("gesture_password_mode", GESTURE.MODE_CHECK);
            intent.putExtra("gesture_check_enable_back", false);
            intent.putExtra("gesture_check_go_to_main", true);
            // an alarm that a notification opened goes on to the main screen
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        } else {
            //没手势密码直接进首页
            startActivity(new Intent(this, TabMainActivity.class).putExtras(getIntent()));
            finish();
        }
    }

    /**
     * Permission callback path; it goes straight to waitForJump.
     */
    @Override
    public void onSuccessful() {
        waitForJump();
    }

    /**
     * An empty ticket or user name skips the network and opens the login screen. Otherwise the
     * stored system name, defaulting to "isee", selects the route: "isee" passes name and ticket
     * to the presenter, and any other value uses the IFAR route, which reads both from the cache
     * itself.
     */
    private void autoLogin() {
        String autoLoginTicket = PortalInfoCache.getInstance().getAutoLoginTicket();
        String userName = PortalInfoCache.getInstance().getUserName();
        if (TextUtils.isEmpty(autoLoginTicket) || TextUtils.isEmpty(userName)) {
            gotoLogin();
        } else {
            String systemName = SharePrefenceUtil.getValue(this, Constants.SYSTEM_NAME, "isee");
            if ("isee".equals(systemName)) {
                mPresenter.autoLogin(userName, autoLoginTicket);
            } else {
                mPresenter.autoLoginIFAR();
            }

            GLog.d(TAG, "go to autoLogin");
        }
    }

    /**
     * sendRequest supplies a ticket to the lambda, and the user id comes from "SP_USER_ID" (empty
     * by default). Only success writes "SP_IS_SUPERVISOR"; on failure the previously stored value
     * stays.
     */
    private void getIsSupervisor() {
        RetrofitHelper.sendRequest((ticket) -> {
            String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
            RetrofitHelper.createJsonApi(Apiservice.class).isSupervisor(ticket, userId).subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(new BaseHttpCallback<Boolean>() {

                @Override
                public void onStart(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean responseData) {
                    boolean isSupervisor = responseData;
                    SharePrefenceUtil.putValue(AppUtil.getContext(), "SP_IS_SUPERVISOR", isSupervisor);
                }

                @Override
                public void onFail(String errorCode, String msg) {

                }

                @Override
                public void onFinish() {

                }
            }));
        });
    }

}
