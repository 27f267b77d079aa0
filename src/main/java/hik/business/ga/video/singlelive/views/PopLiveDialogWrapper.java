/*
 * Hosts a PopLiveDialog live-view fragment inside an activity, configured from intent extras for
 * camera id, name and an optional share mode. In share mode, a single-thread scheduler advances a
 * copy of the server time every 20 seconds and closes the screen once that copy passes the share
 * end time. Closing the dialog, through its close listener or the back button, also finishes the
 * activity, and onDestroy stops the scheduler.
 */
package hik.business.ga.video.singlelive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.bar.ImmersionBar;
import hik.business.ga.video.R;
import hik.business.ga.video.singlelive.views.intrf.PopLiveClickListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PopLiveDialogWrapper extends BaseActivity {

    public static final String CAMERA_ID = "CAMERA_ID";
    public static final String CAMERA_NAME = "CAMERA_NAME";
    public static final String VIDEO_SHARE_FLAG = "video_share_flag";
    public static final String VIDEO_SHARE_SERVERTIME = "video_share_servertime";
    public static final String VIDEO_SHARE_ENDTIME = "video_share_endtime";
    private final String TAG = "DialogWrapper-->";
    private PopLiveDialog mLiveDialog;
    private Activity mActivity;
    private String cameraId, cameraName;
    private ImmersionBar immersionBar;
    private boolean isCenter;
    private ScheduledExecutorService service;

    /**
     * Milliseconds; both times are overwritten from extras in onCreate.
     */
    private long serviceTime = System.currentTimeMillis();

    private long endTime = System.currentTimeMillis();

    private boolean isVideoShare = false;

    /**
     * Seconds. Used as both the scheduler period and the per-tick step of serviceTime (20 * 1000 =
     * 20,000 ms).
     */
    private final int delayTime = 20;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ga_video_poplive_dialog_wrapper);
        mActivity = this;
        Intent intent = getIntent();
        // With no intent, the activity stays open with no dialog and no timer.
        if (null == intent) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).init();

        cameraId = intent.getStringExtra(CAMERA_ID);
        cameraName = intent.getStringExtra(CAMERA_NAME);
        isVideoShare = intent.getBooleanExtra(VIDEO_SHARE_FLAG, false);
        // Both extras default to 12 * 60 * 60 * 1000 = 43,200,000 ms. If neither is passed, the
        // first tick makes serviceTime 43,220,000, which is past endTime, and the screen closes.
        serviceTime = intent.getLongExtra(VIDEO_SHARE_SERVERTIME, 12 * 60 * 60 * 1000);
        endTime = intent.getLongExtra(VIDEO_SHARE_ENDTIME, 12 * 60 * 60 * 1000);
        if (isVideoShare) startTimer();
        isCenter = true;
        mLiveDialog = PopLiveDialog.newInstance(cameraId, cameraName, isCenter, isVideoShare);
        mLiveDialog.setWebGisCall(true);
        mLiveDialog.setListener(closeListener);
        mLiveDialog.show(getSupportFragmentManager(), "LIVE_DIALOG");
    }

    /**
     * Trace: with serviceTime 1,000,000 and endTime 1,050,000, ticks give 1,020,000 at about 1 s,
     * 1,040,000 at 21 s and 1,060,000 at 41 s, which passes endTime and closes the screen. The
     * tick runs on the scheduler thread, so UI work is posted with runOnUiThread.
     */
    private void startTimer() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                serviceTime = serviceTime + delayTime * 1000;
                if (endTime < serviceTime) {
                    Log.e(TAG, "endTime < serviceTime");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // dismissAllowingStateLoss avoids an exception if the activity state
                            // has already been saved.
                            if (mLiveDialog != null) mLiveDialog.dismissAllowingStateLoss();
                            finish();
                            ToastUtil.showToast(PopLiveDialogWrapper.this,
                                    getResources().getString(R.string.ga_video_timeout));
                        }
                    });
                } else {
                    Log.e(TAG, "endTime > serviceTime     " + "endTime = " + endTime + "  , " + "serviceTime = " + serviceTime);
                }
            }
        };

        // Any earlier scheduler is shut down before a new one replaces it.
        if (service != null) service.shutdown();

        service = Executors.newSingleThreadScheduledExecutor();

        service.scheduleAtFixedRate(runnable, 1, delayTime, TimeUnit.SECONDS);
    }

    private PopLiveClickListener closeListener = () -> {
        // Repeated close events do nothing once the first one has cleared mLiveDialog.
        if (mLiveDialog == null) {
            return;
        }
        mLiveDialog.dismiss();
        mLiveDialog = null;
        mActivity.finish();
    };

    @Override
    public void onBackPressed() {
        // The dialog gets its own close handling first; the activity then finishes whether or not
        // a dialog existed.
        if (null != mLiveDialog) {
            mLiveDialog.closeBtnOnClick();
        }
        mLiveDialog = null;
        mActivity.finish();
    }

    @Override
    protected void onDestroy() {
        if (null != immersionBar) {
            immersionBar.destroy();
        }
        if (service != null) {
            // shutdownNow cancels pending ticks, so no timeout fires after the activity is
            // destroyed.
            service.shutdownNow();
            service = null;
        }
        super.onDestroy();
    }
}
