/*
 * Runs one live-video tile. It binds the tile's views from a root layout and owns a
 * RealPlayPresenter that does the streaming work. It also implements IRealPlayView, so the
 * presenter's result callbacks land here. User taps and fragment calls pass through thin wrappers
 * to the presenter, and the presenter answers through the update...View callbacks. Those callbacks
 * switch overlays (add button, refresh, loading, watermark preview, record and talk marks,
 * stream-mode tips) and pass results on to the owning RealPlayFragment. Local flags for preview,
 * recording, talking, digital zoom, sound and automatic stream fallback mirror presenter state and
 * are reset together when playback ends; setupViews must run first, since it assigns every view
 * field and creates the presenter.
 */
package hik.business.ga.video.realplay.view;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.WaterMarkUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.ActivityStatusEnum;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.presenter.RealPlayPresenter;
import hik.business.ga.video.realplay.view.customviews.CustomRect;
import hik.business.ga.video.realplay.view.customviews.CustomSurfaceView;
import hik.business.ga.video.realplay.view.customviews.PlayerSurfaceView;
import hik.business.ga.video.realplay.view.intf.IRealPlayView;
import hik.business.ga.video.utils.TimerUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Acts as the surface callback for both the main and the temporary surface, and as the click
 * listener for the add, refresh, mode-tip close and preview-image views.
 */
public class SingleViewPanel implements PlayerSurfaceView.surfaceStateChange, IRealPlayView, View.OnClickListener {
    private static final String TAG = "SingleViewPanel";
    /**
     * Filled from presenter.getIsCollect() when a stream starts, and cleared by resetViews,
     * resetState and a successful cancel-collect callback.
     */
    private boolean isCollect = false;
    /**
     * Written and cleared only by the presenter through setPicPath and clearPicPath; other code
     * reads it through getPicPath.
     */
    private String tmpPicPath = null;
    private View rootView;

    /**
     * Created in setupViews after the tile's own views. Every PTZ call on this panel is forwarded
     * to it.
     */
    protected PTZViewPanel ptzViewPanel;
    //水印处理定时器
    private TimerUtil mWaterPicTimer;
    //自动隐藏时间
    private static final int HIDE_WATER_DELAY_TIME = 3000;
    //进入全屏模式提示view
    private View singleTipView;

    /**
     * The sound flags are bits: holdSound can OR PLAY_STATE 1 with HOLDING_STATE 2 into 3.
     * END_STATE 4 shares no bit with either, so isSoundOpen and isSoundHold both report false for
     * it.
     */
    public static final int END_STATE = 4;//末端状态
    public static final int HOLDING_STATE = 2;//暂停状态
    public static final int PLAY_STATE = 1;//播放状态
    /**
     * Once setDestroyed(true) is called, showLoading, hideLoading and the presenter callbacks
     * return at once, so views of a torn-down page are not touched.
     */
    private boolean isDestroyed;

    protected RealPlayFragment fragment;

    /**
     * Only stores references; view fields and the presenter stay null until setupViews runs.
     */
    public SingleViewPanel(RealPlayFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The presenter reports success through checkCameraInfoSuccess, which restarts playback with
     * the stored holder and mModeIndex.
     */
    public void checkCameraInfo() {
        if (presenter != null)
            presenter.checkCameraInfo();
    }

    /*初始化界面*/
    public void setupViews() {
        // Both surfaces call back into this panel. surfaceCreated keeps whichever holder was
        // created last in mSurfaceHolder, and the refresh and restart paths depend on that holder.
        mSurfaceView = (PlayerSurfaceView) rootView.findViewById(R.id.realplay_surfaceView);
        mSurfaceView.setSurfaceChangeCallback(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceLayout = (ViewGroup) rootView.findViewById(R.id.surface_layout);
        tmpSurfaceView = (PlayerSurfaceView) rootView.findViewById(R.id.tmp_realplay_surfaceView);
        tmpSurfaceView.setSurfaceChangeCallback(this);
        tmpSurfaceLayout = (ViewGroup) rootView.findViewById(R.id.tmp_surface_layout);

        mAddBtn = rootView.findViewById(R.id.realplay_add_img_btn);
        mAddBtn.setOnClickListener(this);
        // measure(0, 0) passes an UNSPECIFIED spec, so the result is the button's natural size. It
        // is kept as the full-size baseline that switchViewMode scales from; the other measure
        // calls below work the same way.
        mAddBtn.measure(0, 0);
        mAddViewParam = new ViewSize(mAddBtn.getMeasuredWidth(), mAddBtn.getMeasuredHeight());
        mAddViewRL = rootView.findViewById(R.id.addView_layout);

        mPreviewImg = (ImageView) rootView.findViewById(R.id.realplay_preview_img);
        mPreviewImg.setOnClickListener(this);
        mPreviewImg.setVisibility(View.INVISIBLE);

        mPreviewWaterImg = (ImageView) rootView.findViewById(R.id.realplay_preview_water_img);
        mPreviewWaterImg.setVisibility(View.INVISIBLE);

        mPreviewLayoutRL = rootView.findViewById(R.id.include_realplay_preview_layout);
        mPreviewLayoutRL.measure(0, 0);
        mPreviewLayoutParam = new ViewSize(mPreviewLayoutRL.getMeasuredWidth(),
                mPreviewLayoutRL.getMeasuredHeight());

        mWaitStreamDialogRL = (RelativeLayout) rootView.findViewById(R.id.realplay_wait_stream_dialog_layout);
        mWaitStreamDialogRL.setVisibility(View.INVISIBLE);
        mWaitStreamDialog = rootView.findViewById(R.id.realplay_wait_stream_dialog);
        mWaitStreamDialog.setVisibility(View.INVISIBLE);

        mTryHighTxt = (TextView) rootView.findViewById(R.id.realplay_wait_stream_try_high_txt);
        mTryHighTxt.setVisibility(View.GONE);

        mDigitalTipRL = (RelativeLayout) rootView.findViewById(R.id.realplay_digital_tip_layout);
        mDigitalTipRL.setVisibility(View.INVISIBLE);

        // Adds the watermark labels before the overlay panels are set up; the remaining setup
        // steps only bind and hide views.
        initWaterView(rootView);


        setupRefreshViews(rootView);
        setupRecordAndMarkViews(rootView);
        setupModeChangeViews(rootView);
        ptzViewPanel = new PTZViewPanel(this, rootView);
        ptzViewPanel.setupViews();
        //实例化presenter
        presenter = new RealPlayPresenter(fragment.getContext(), this);
        // switchViewMode reads the sizes measured above and in setupRefreshViews and
        // setupModeChangeViews, so it must stay after those calls. The presenter already exists at
        // this point.
        switchViewMode(false, fragment.getRequestedOrientation());
        mModeIndex = fragment.getSPMode();
        // The array order is significant: updateSurface maps index 0 to the main surface and any
        // other index to the temporary one, matching main layout first, temporary layout second.
        if (presenter != null) {
            presenter.setSurfaceTmpContainer(new ViewGroup[]{mSurfaceLayout, tmpSurfaceLayout});
        }
    }

    private void initWaterView(View rootView) {
        // 获取水印信息
        List<String> textList = WaterMarkUtil.getWaterLabels(fragment.getContext(), SharePrefenceUtil.getValue(fragment.getContext(), "common.watermark.video", 7));
        // Joins each label with a trailing newline, so ["A", "B"] becomes "A\nB\n". For a null or
        // empty list the text view keeps its layout-defined state.
        if (null != textList && textList.size() > 0) {
            TextView textView = (TextView) rootView.findViewById(R.id.waterMark_tv);
            textView.setVisibility(View.VISIBLE);
            // The value is in scaled pixels, as setTextSize(float) uses SP by default.
            textView.setTextSize(8);
            StringBuffer centerText = new StringBuffer();
            for (int i = 0; i < textList.size(); i++) {
                String item = textList.get(i);
                centerText.append(item);
                centerText.append("\n");
            }
            textView.setText(centerText.toString());
        }
    }

    public void setDestroyed(boolean destroyed) {
        isDestroyed = destroyed;
    }

    /*初始化模式切换相关提示*/
    private void setupModeChangeViews(View rootView) {
        mModeChangeTipTv = (TextView) rootView.findViewById(R.id.realplay_mode_change_tip_tv);
        mModeChangeTipTv.measure(0, 0);
        // getTextSize returns pixels. This baseline is divided by the tile count in switchViewMode
        // for every mode-tip text view.
        mModeChangeTipTvSize = mModeChangeTipTv.getTextSize();
        mModeChangeTipTv1 = (TextView) rootView.findViewById(R.id.realplay_mode_change_success_tip_tv1);
        mModeChangeTipTv2 = (TextView) rootView.findViewById(R.id.realplay_mode_change_success_tip_tv2);
        mModeChangeTipTv3 = (TextView) rootView.findViewById(R.id.realplay_mode_change_success_tip_tv3);

        mModeChangeSuccessTipRL = (RelativeLayout) rootView.findViewById(R.id.realplay_mode_change_success_tip_rl);
        mModeChangeSuccessTipRL.setVisibility(View.GONE);
        // Text set on a successful stream switch goes to the second of the three success-tip text
        // views.
        mModeChangeSuccessTipTv = mModeChangeTipTv2;
        mModeChangeTipCloseImgBtn = (ImageButton) rootView.findViewById(R.id.realplay_mode_change_tip_close_img_btn);
        mModeChangeTipCloseImgBtn.measure(0, 0);
        mModeChangeTipCloseImgParam = new ViewSize(mModeChangeTipCloseImgBtn.getMeasuredWidth(),
                mModeChangeTipCloseImgBtn.getMeasuredHeight());
        mModeChangeTipCloseImgBtn.setOnClickListener(this);
        mModeChangeTipRL = (RelativeLayout) rootView.findViewById(R.id.realplay_mode_change_layout);
        mModeChangeTipRL.setVisibility(View.GONE);
        // Stays hidden until showSingTip shows it briefly.
        singleTipView = rootView.findViewById(R.id.show_single_view_tip);
        singleTipView.setVisibility(View.GONE);
    }

    /*初始化录像, 对讲相关view*/
    private void setupRecordAndMarkViews(View rootView) {
        // The record/talk wrapper starts INVISIBLE; the talk and record marks are measured before
        // being hidden, though only the other panels' sizes are stored.
        mRecordAndTalkMarkRL = rootView.findViewById(R.id.realplay_record_and_talk_mark_rl);
        mRecordAndTalkMarkRL.setVisibility(View.INVISIBLE);
        mTalkMarkRL = (RelativeLayout) rootView.findViewById(R.id.realplay_talk_mark_rl);
        mTalkMarkRL.measure(0, 0);
        mTalkMarkRL.setVisibility(View.GONE);

        mRecordMarkRL = (RelativeLayout) rootView.findViewById(R.id.realplay_record_mark_rl);
        mRecordMarkRL.measure(0, 0);
        mRecordMarkRL.setVisibility(View.INVISIBLE);
        mRecordMarkImg = (ImageView) rootView.findViewById(R.id.realplay_record_mark_img);
        mRecordTime = (TextView) rootView.findViewById(R.id.realplay_record_tip_tv);

        mMarkInvisibleRL = (RelativeLayout) rootView.findViewById(R.id.realplay_invisible_mark_rl);
        mMarkInvisibleRL.setVisibility(View.GONE);
    }

    /*进入全屏显示提示*/
    public void showSingTip() {
        // Reuses HIDE_WATER_DELAY_TIME, so the tip disappears 3000 ms after being shown. Each call
        // posts its own hide, and the first hide to fire removes the tip.
        if (null != singleTipView) {
            singleTipView.setVisibility(View.VISIBLE);
            singleTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    singleTipView.setVisibility(View.GONE);
                }
            }, HIDE_WATER_DELAY_TIME);
        }
    }

    /**
     * 是否正在预览
     *
     * @return boolean
     */
    public boolean isPreviewStream() {
        // True only from updateStartSuccessView until a stop, failure, no-data or reset path
        // clears it.
        return isPreviewStreaming;
    }


    public boolean isChangeStreamMode() {
        // Reports whether the stream-switch tip is being shown: showModeChangeTip sets it, and
        // success, failure or closing the tip clears it.
        return mIsModeTipShow;
    }

    /**
     * init refresh view
     */
    private void setupRefreshViews(View rootView) {
        // The refresh button's natural size is kept for switchViewMode; both the layout and the
        // button stay hidden until showRefreshView.
        mRefreshLayout = (RelativeLayout) rootView.findViewById(R.id.realplay_refresh_layout);
        mRefreshLayout.setVisibility(View.INVISIBLE);
        mRefreshBtn = rootView.findViewById(R.id.realplay_refresh_img_btn);
        mRefreshBtn.measure(0, 0);
        mRefreshParam = new ViewSize(mRefreshBtn.getMeasuredWidth(), mRefreshBtn.getMeasuredHeight());
        mRefreshBtn.setOnClickListener(this);
        mRefreshBtn.setVisibility(View.INVISIBLE);
    }


    public View getRecordAndTalkMarkRL() {
        return mRecordAndTalkMarkRL;
    }

    public View getTalkMarkRL() {
        return mTalkMarkRL;
    }

    public View getDigitalTipRL() {
        return mDigitalTipRL;
    }

    public PlayerSurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public View getModeChangeTipRL() {
        return mModeChangeTipRL;
    }

    public View getModeChangeSuccessTipRL() {
        return mModeChangeSuccessTipRL;
    }

    public View getRecordMarkRL() {
        return mRecordMarkRL;
    }

    public View getMarkInvisibleRL() {
        return mMarkInvisibleRL;
    }

    public void setCurrentStatus(ActivityStatusEnum status) {

        if (presenter != null) {
            presenter.setCurrentStatus(status);
        }
    }

    /**
     * isSendCmd is passed straight through; stopRealPlayBtnOnClick uses true, destroyPresenter
     * uses false.
     */
    public void stopRealplay(boolean isSendCmd) {
        if (presenter != null) {

            presenter.stopRealplay(isSendCmd);
        }
    }

    /**
     * Stops without sending a stop command, then releases the presenter. The presenter field keeps
     * its reference, so later wrapper calls still reach it.
     */
    public void destroyPresenter() {
        if (presenter == null)
            return;
        presenter.stopRealplay(false);
        presenter.release();
    }

    public void hideWaterPicture() {
        // Uses GONE, unlike the INVISIBLE set during setup; showWaterPicture brings both views
        // back.
        mPreviewImg.setVisibility(View.GONE);
        mPreviewWaterImg.setVisibility(View.GONE);
    }

    private void setCurrentPlayStatus(RealplayStatusEnum status) {
        if (presenter != null) {
            presenter.setCurrentPlayStatus(status);
        }
    }

    private void cancelTimeOutTimer() {
        if (presenter != null) {
            presenter.cancelTimeOutTimer();
        }
    }

    private void cancelFlow() {
        if (presenter != null) {
            presenter.cancelFlow();
        }
    }

    public void setNeedCurFlow(boolean needCurFlow) {
        if (presenter != null) {

            presenter.setNeedCurFlow(needCurFlow);
        }
    }

    /**
     * Returns the tile to idle. It tells the fragment to disable function views, paints the
     * placeholder background, cancels flow and timeout timers and marks the play status STOP.
     * resetState clears the same flags but leaves views, timers and zoom alone.
     */
    public void resetViews() {
        fragment.updateFunctionUnableViews();
        mSurfaceView.setBackgroundResource(R.color.ga_video_realplay_surface_bg_color);
        cancelFlow();
        cancelTimeOutTimer();
        setCurrentPlayStatus(RealplayStatusEnum.STOP);
        //重置页面可见性
        isPreviewStreaming = false;
        // Zoom teardown (listener removal and presenter zoom off) runs only in landscape; the
        // isDigital flag itself is cleared on the next line in every orientation.
        if (fragment.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && isDigital()) {
            exitDigital();
        }
        isDigital = false;
        // END_STATE clears both the open and the hold bit, so later sound checks report closed.
        soundState = END_STATE;
        isCollect = false;
        isRecording = false;
        isTalking = false;
        // Re-arms the one-shot automatic stream fallback used by updateReStartFailView.
        isNeedAutoChangeMode = true;
        ptzViewPanel.setPTZMode(false);
        if (mModeChangeTipRL.getVisibility() == View.VISIBLE) {
            mModeChangeTipRL.setVisibility(View.GONE);
            mIsModeTipShow = false;
        }
        mTalkMarkRL.setVisibility(View.GONE);
        mRecordAndTalkMarkRL.setVisibility(View.GONE);
        mModeChangeTipRL.setVisibility(View.GONE);
        mModeChangeTipTv.setVisibility(View.GONE);
        hideWaterPicture();
        ptzViewPanel.resetViews(fragment.getRequestedOrientation());
    }

    /**
     * Clears the same flags as resetViews without touching timers, surfaces, zoom listeners or
     * marks; used by the no-data path, where the fragment resets its own views.
     */
    private void resetState() {
        //重置页面可见性
        isPreviewStreaming = false;
        isDigital = false;
        soundState = END_STATE;
        isCollect = false;
        isRecording = false;
        isTalking = false;
        isNeedAutoChangeMode = true;
        ptzViewPanel.setPTZMode(false);
        if (mModeChangeTipRL.getVisibility() == View.VISIBLE) {
            mModeChangeTipRL.setVisibility(View.GONE);
            mIsModeTipShow = false;
        }
    }

    /*进入数字变焦*/
    public void enterDigital() {
        // With no surface view nothing is installed and isDigital stays false. Each zoom gesture
        // forwards both rectangles to the presenter with zoom enabled.
        if (null != mSurfaceView) {
            mSurfaceView.setOnZoomListener(new CustomSurfaceView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect oldRect, CustomRect newRect) {
                    startDigitalZoom(true, oldRect, newRect);
                }
            });
            isDigital = true;
        }
    }

    public void cancelSurfaceViewZoomListener() {

        // Does nothing unless digital zoom is active. It does not clear isDigital; exitDigital
        // does that after calling here.
        if (!isDigital()) {
            return;
        }
        if (null != mSurfaceView) {
            mSurfaceView.setOnZoomListener(null);
        }
        // Null rectangles with false switch presenter-side zoom off.
        startDigitalZoom(false, null, null);
    }

    //退出数字变焦
    public void exitDigital() {
        cancelSurfaceViewZoomListener();
        isDigital = false;
    }


    private void startDigitalZoom(boolean isEnableDigital, CustomRect oldRect, CustomRect currentRect) {
        if (null != presenter) {
            presenter.startDigitalZoom(isEnableDigital, oldRect, currentRect);
        }
    }

    public boolean isDigital() {
        return isDigital;
    }

    public CameraInfo getCameraInfo() {
        // Null while no presenter exists, for example before setupViews.
        if (null == presenter) {
            return null;
        }
        return presenter.getCameraInfo();
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        // The PTZ panel is updated only when a presenter exists, so both hold the same camera.
        // setCameraInfo(null) from updateNoNetWorkView clears both.
        if (null != presenter) {
            presenter.setCameraInfo(cameraInfo);
            if (ptzViewPanel != null) {
                ptzViewPanel.setCameraInfo(cameraInfo);
            }
        }
    }

    public RealplayStatusEnum getCurrentPlayStatus() {
        // Falls back to STOP when no presenter exists; handleViewRestart and updateNoNetWorkView
        // rely on this for their STOP/PLAY checks.
        return null != presenter ? presenter.getCurrentPlayStatus() : RealplayStatusEnum.STOP;
    }

    public void setCurrentMode(StreamTypeEnum mCurrentMode) {
        // mCurrentMode is the stream type the plain refresh path plays with and the one confirmed
        // by a successful mode change. mModeIndex, set below, is what restart paths use and what
        // the automatic fallback inspects.
        this.mCurrentMode = mCurrentMode;
    }

    public StreamTypeEnum getCurrentMode() {
        return mCurrentMode;
    }

    public void setModeIndex(StreamTypeEnum mModeIndex) {
        this.mModeIndex = mModeIndex;
    }

    public StreamTypeEnum getModeIndex() {
        return mModeIndex;
    }

    /**
     * Reached through checkCameraInfoSuccess. It restarts with the last created holder and
     * mModeIndex, then makes the surface visible even when no presenter exists.
     */
    protected void restartRealPlay() {
        if (presenter != null) {
            presenter.restartRealPlay(mSurfaceHolder, mModeIndex);
        }
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    public void getAllRecentPlayResource() {
        if (presenter != null) {
            presenter.getAllRecentPlayResource();
        }
    }

    public void hideRefreshView() {
        // mIsRefreshShow, not the layout's visibility, is what handleViewRestart and
        // updateNoNetWorkView test, so both must change together.
        mRefreshLayout.setVisibility(View.INVISIBLE);
        mIsRefreshShow = false;
    }

    public void talkOff() {
        // Only hides the record mark layout; isTalking is left unchanged.
        mRecordMarkRL.setVisibility(View.GONE);
    }

    public boolean isTalking() {
        return isTalking;
    }

    public boolean isSoundOpen() {
        // True for soundState 1 (playing) and 3 (playing plus held); false for END_STATE 4.
        return (soundState & PLAY_STATE) == PLAY_STATE;
    }

    public boolean isSoundHold() {
        // True only for 3, the value holdSound produces from 1.
        return (soundState & HOLDING_STATE) == HOLDING_STATE;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        // isRecording is cleared at once, without waiting for the presenter's stop callback.
        if (presenter != null) {
            presenter.stopRecord();
        }
        isRecording = false;
    }

    /**
     * Returns true only when the presenter reports it can record and the start request is sent.
     * isRecording becomes true later, in updateStartRecordSuccessView.
     */
    public boolean startRecord() {
        if (presenter != null) {
            //如果可以录像
            if (presenter.getIsCanRecord()) {
                //开始录像
                presenter.startRecord();
                return true;
            }
        }
        return false;
    }

    /**
     * Tears the tile down before switching to playback. action runs after any open talk has
     * stopped, and before the rest of the teardown when no talk is open.
     */
    public void tabPlaybackOnClick(final Runnable action) {
        EFLog.i(TAG, "tabPlaybackOnClick.");
        // Both modes are reset to the fragment's saved mode, so the next start uses the stored
        // preference.
        mCurrentMode = fragment.getSPMode();
        mModeIndex = mCurrentMode;
        EFLog.d(TAG, "stopRealPlay()::current Mode:" + mCurrentMode);
        //停止预览
        hideWaterPicture();
        isPreviewStreaming = false;
        mIsModeTipShow = false;
        hideLoading();
        mRefreshLayout.setVisibility(View.GONE);
        exitDigital();
        stopRecord();
        showAddView();
        hideRefreshView();
        if (isDigital()) {
            exitDigital();
        }
        // A held state (3) already had presenter audio closed by holdSound, so only the flag is
        // reset. That reset turns 3 into 4 first, so the next check does not call closeSound a
        // second time. Plain open sound (1) is closed through the presenter.
        if (isSoundHold()) {
            soundState = END_STATE;
        }
        if (isSoundOpen() && !isSoundHold()) {
            closeSound();
        }

        // Stopping talk runs on a worker thread, and the action is then posted back to the UI
        // thread through mRefreshLayout.post. Without an open talk the action runs synchronously
        // here.
        if (isTalking()) {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    stopTalk(true);
                    if (null != action) {
                        mRefreshLayout.post(action);
                    }
                }
            });
        } else {
            if (null != action) {
                action.run();
            }
        }
        // The wrapper's animation is cleared before hiding it, so the mark does not stay on screen
        // behind a running animation.
        getRecordAndTalkMarkRL().clearAnimation();
        getRecordAndTalkMarkRL().setVisibility(View.GONE);
        getTalkMarkRL().setVisibility(View.GONE);
        if (isRecording()) {
            stopRecord();
        }
        if (ptzViewPanel.isPTZMode()) {
            ptzViewPanel.fullPTZExitBtnOnClick();
        }
        fragment.updateFunctionUnableViews();
        // Last step: sends the stop command and hides the surface view.
        stopRealPlayBtnOnClick();
    }

    /**
     * isTalking is cleared after the presenter call whatever its result. This method may run on a
     * worker thread when called from stopRealPlay or tabPlaybackOnClick.
     */
    public void stopTalk(boolean needClose) {
        if (presenter != null) {
            presenter.stopTalk(needClose);
        }
        isTalking = false;
    }

    /**
     * 判断是否可以对讲
     *
     * @return boolean
     */
    public boolean isCanTalk() {
        // False when no presenter exists.
        return presenter != null && presenter.getIsCanTalk();
    }

    /**
     * isTalking is set only later, by updateStartTalkSuccessView.
     */
    public void startTalk() {
        if (presenter != null) {
            EFLog.d(TAG, "startTalk.");

            presenter.startTalk();
        }
    }

    /**
     * 捕获图片
     *
     * @return boolean
     */
    public boolean capture() {
        // Returns true when a capture request was sent; the bitmap comes back through
        // updateCaptureSuccessView, which shows it as a watermarked preview.
        if (presenter != null) {
            if (presenter.getIsCanCapture()) {
                //开始捕获
                presenter.capture();
                return true;
            }
        }
        return false;
    }

    public boolean isCanPTZAbility() {
        return null != presenter && presenter.getHasPTZAbility();
    }

    public boolean isCanPTZCapability() {
        return null != presenter && presenter.getHasPTZCapability();
    }

    public boolean isCanShare() {
        return null != presenter && presenter.getIsCanShare();
    }

    /*进入对应ID的云台界面*/
    public void enterPTZMode(int layoutId) {
        ptzViewPanel.enterPTZMode(layoutId);
    }

    /*关闭云台界面*/
    public void closePTZ() {
        fragment.closePTZBtnOnClick();
    }

    public void ptzAutoBtnOnClick(int layoutId) {
        ptzViewPanel.ptzAutoBtnOnClick(layoutId);
    }

    public void stopPTZCmd(int cmd) {
        ptzViewPanel.stopPTZDirectionCmd(cmd);
    }

    public void startPTZCmd(int direction) {
        ptzViewPanel.startPTZDirectionCmd(direction);
    }

    /*开启高清预览*/
    private void startHighRealPlay(SurfaceHolder mSurfaceHolder2) {
        // Used only by the automatic fallback from normal to high stream; failure is reported
        // through updateStartHighFailView.
        if (null != presenter) {
            presenter.restartHighRealPlay(mSurfaceHolder2);
        }
    }

    /**
     * isReStartPlay decides what the next refresh tap does. With true, refreshBtnOnClick restarts
     * with mModeIndex; with false, it starts with mCurrentMode. bringToFront keeps the overlay
     * above the surfaces.
     */
    public void showRefreshView(boolean isReStartPlay) {
        EFLog.i(TAG, "showRefreshView");
        mIsNeedRefreshTwice = isReStartPlay;
        mRefreshLayout.setVisibility(View.VISIBLE);
        mIsRefreshShow = true;
        mRefreshBtn.setVisibility(View.VISIBLE);
        fragment.showFullExit();
        mRefreshLayout.bringToFront();
        //隐藏添加界面
        hideAddView();
        //隐藏加载界面
        hideLoading();
        fragment.hideTitleAndControlViews();
    }

    private void hideAddView() {
        mAddViewRL.setVisibility(View.GONE);
    }

    private boolean isAddViewShow() {
        // The add layout's visibility doubles as state for handleViewRestart and
        // updateNoNetWorkView.
        return mAddViewRL.getVisibility() == View.VISIBLE;
    }

    private void showAddView() {
        mAddViewRL.setVisibility(View.VISIBLE);
    }

    //保存最近播放资源
    private void saveRecentPlayResource() {
        if (null != presenter) {
            presenter.saveRecentPlayResource();
        }
    }

    @Override
    public void onClick(final View v) {
        // The tapped view is disabled for 600 ms, so a quick second tap on the same view is
        // ignored.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != v) {
                    v.setEnabled(true);
                }
            }
        }, 600);
        int id = v.getId();
        if (id == R.id.realplay_refresh_img_btn) {
            // Passing this makes the fragment select this tile before the action runs.
            refreshBtnOnClick(true, this);
        } else if (id == R.id.realplay_add_img_btn) {
            addBtnOnClick(this);
        } else if (id == R.id.realplay_mode_change_tip_close_img_btn) {
            modeChangeCloseBtnOnClick(this);
        } else if (id == R.id.realplay_preview_img) {
            fragment.changeSelectSinglePanel(this);
            fragment.previewImgOnClick();
        }
    }

    /**
     * Apart from selecting the panel (which may be null when called from handleViewRestart),
     * nothing happens until a surface has been created and its holder stored.
     */
    public void refreshBtnOnClick(boolean isFullScreenOnclick, SingleViewPanel singleViewPanel) {
        fragment.changeSelectSinglePanel(singleViewPanel);
        if (mSurfaceHolder != null) {
            fragment.updateFunctionUnableViews();
            EFLog.d(TAG, "refreshBtnOnClick::mCurrentMode:" + mCurrentMode);
            hideRefreshView();
            // mIsNeedRefreshTwice comes from the last showRefreshView call. Example: a
            // no-capability error called showRefreshView(true), so this tap restarts instead of
            // starting fresh.
            if (!mIsNeedRefreshTwice) {
                EFLog.d(TAG, "refreshBtnOnClick()::refresh");
                refreshRealPlayBtnOnClick(mSurfaceHolder, mCurrentMode, isFullScreenOnclick);

            } else {
                EFLog.d(TAG, "refreshBtnOnClick()::restart");
                restartRealPlay(mSurfaceHolder);
            }
        }
    }

    public void handleViewRestart(boolean isFull) {
        EFLog.d(TAG, "handleViewRestart::mIsRefreshShow:" + mIsRefreshShow+",getCurrentPlayStatus:"+getCurrentPlayStatus());
        // Three separate cases. Only the add view shown: re-show it. Only refresh shown: re-show
        // refresh with a plain start. Neither shown and the status is STOP: start playing again.
        // Both shown, or neither while playing, changes nothing.
        if (isAddViewShow() && !mIsRefreshShow) {
            hideLoading();
            hideRefreshView();
            showAddView();
        } else if (!isAddViewShow() && mIsRefreshShow) {
            hideLoading();
            hideAddView();
            showRefreshView(false);
        } else if (!isAddViewShow() && !mIsRefreshShow && RealplayStatusEnum.STOP==getCurrentPlayStatus()) {
            refreshBtnOnClick(isFull, null);
        }
    }

    /*重启预览*/
    private void restartRealPlay(SurfaceHolder mSurfaceHolder) {
        // Same as the no-argument restart but with an explicit holder; the surface is made visible
        // even without a presenter.
        if (presenter != null) {
            presenter.restartRealPlay(mSurfaceHolder, mModeIndex);
        }
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    /*处理纯刷新控件的点击事件: 關閉-開啟流程*/
    private void refreshRealPlayBtnOnClick(SurfaceHolder mSurfaceHolder, StreamTypeEnum mStreamTypeEnum, boolean isFullScreenOnclick) {
        hideRefreshView();
        if (presenter != null) {
            // isFullScreenOnclick is forwarded unchanged; handleViewRestart supplies its isFull
            // argument here.
            presenter.startRealplay(mSurfaceHolder, mStreamTypeEnum, isFullScreenOnclick);
        }
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    public void setNeedAutoChangeMode(boolean b) {
        isNeedAutoChangeMode = b;
    }

    //停止预览，
    public void stopRealPlay() {
        // Full stop driven by this tile. It restores the add view, hides loading and refresh,
        // leaves zoom, stops recording, stops talk in the background, stops the stream, and then
        // resets mode, preview, tip and sound state.
        showAddView();
        hideLoading();
        mRefreshLayout.setVisibility(View.GONE);
        exitDigital();
        stopRecord();
        // Talk stops asynchronously, so isTalking can still be true for a moment after this method
        // returns.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                stopTalk(false);
            }
        });
        //停止预览
        stopRealPlayBtnOnClick();
        fragment.updateFunctionUnableViews();
        // The mode goes back to the fragment's saved preference, so a later refresh plays that
        // stream type.
        mCurrentMode = fragment.getSPMode();
        EFLog.d(TAG, "stopRealPlay()::current Mode:" + mCurrentMode);
        hideWaterPicture();
        isPreviewStreaming = false;
        mIsModeTipShow = false;
        soundState = END_STATE;
        fragment.updateRecentState(getCameraInfo(), false);
        mModeChangeTipRL.setVisibility(View.GONE);
    }


    /*停止预览*/
    private void stopRealPlayBtnOnClick() {
        // Sends the stop command (true), unlike destroyPresenter, and hides the surface whether or
        // not a presenter exists.
        if (presenter != null) {
            presenter.stopRealplay(true);
        }
        mSurfaceView.setVisibility(View.GONE);
    }

    /**
     * The flag is set to END_STATE immediately. If the presenter later reports a close failure,
     * updateCloseSoundFailView puts PLAY_STATE back.
     */
    public void closeSound() {
        EFLog.i(TAG, "closeSound");
        if (null != presenter) {
            presenter.closeSound();
        }
        soundState = END_STATE;
    }

    /**
     * The flag is set to PLAY_STATE immediately. updateOpenSoundFailView reverts it to END_STATE
     * on failure.
     */
    public void openSound() {
        if (null != presenter) {
            presenter.openSound();
        }
        soundState = PLAY_STATE;
    }

    public void holdSound() {
        // Acts only on plain playing sound (1). Closed (4) or already held (3) returns early, so
        // repeated holds leave 3 unchanged; 1 becomes 1|2 = 3.
        if (soundState != PLAY_STATE) {
            return;
        }
        EFLog.i(TAG, "holdSound");
        if (null != presenter) {
            presenter.closeSound();
        }
        soundState = soundState | HOLDING_STATE;
    }

    public void cancelCollectCamera() {
        if (null != presenter) {
            presenter.cancelCollectCamera();
        }
    }

    public void pausePlay() {
        if (presenter != null) {
            // pauseRealplay is not followed by any view change here; resumePlay shows loading and
            // updateRealPlayResumeResult hides it.
            presenter.pauseRealplay();
            EFLog.i(TAG, "[" + this + "]pausePlay.");
        }
    }

    public void resumePlay() {
        if (presenter != null) {
            // Loading is shown before resuming. updateRealPlayResumeResult hides it whatever the
            // result.
            showLoading();
            presenter.resumeRealplay();
            EFLog.i(TAG, "[" + this + "]resumePlay.");
        }
    }

    /*切换码流*/
    public void modeChangeBtnOnClick(StreamTypeEnum mode) {
        if (presenter != null) {
            // The result arrives through updateModeChangeSuccessView or updateModeChangeFailView.
            presenter.changeMode(mode);
        }
    }

    //获得分享链接
    public String getSharedVideoURL() {
        return null == presenter ? null : presenter.getSharedVideoURL();
    }

    /*展示码流切换条*/
    public void showModeChangeTip() {
        // Setting this flag also stops the delayed hide scheduled by an earlier
        // updateModeChangeSuccessView from removing the tip.
        mIsModeTipShow = true;
        mModeChangeTipRL.setVisibility(View.VISIBLE);
        mModeChangeTipTv.setVisibility(View.VISIBLE);
        mModeChangeTipTv.setText(R.string.ga_video_realplay_mode_change_tip_txt);
        mModeChangeSuccessTipRL.setVisibility(View.GONE);
    }

    //获取水印图片类型
    public int getPreviewType() {
        // 0 after a capture preview, 1 after a record preview; stays 0 until the first preview.
        return mPreviewType;
    }

    /*展示抓图或录像的预览水印*/
    private void showWaterPicture(Bitmap bitmap, boolean isCapture) {
        // A null bitmap shows nothing and leaves mPreviewType unchanged.
        if (null != bitmap) {
            mPreviewWaterImg.setVisibility(View.VISIBLE);
            if (isCapture) {
                mPreviewWaterImg.setImageResource(R.mipmap.ga_video_realplay_capture_bg);
                mPreviewType = 0;
            } else {
                mPreviewWaterImg.setImageResource(R.mipmap.ga_video_realplay_record_bg);
                mPreviewType = 1;
            }
            mPreviewImg.setVisibility(View.VISIBLE);
            mPreviewImg.setImageBitmap(bitmap);
            if (mWaterPicTimer == null) {
                mWaterPicTimer = new TimerUtil();
            }
            Runnable timeRunable = new Runnable() {
                @Override
                public void run() {
                    hideWaterPicture();
                }
            };
            mWaterPicTimer.cancelTime();
            mWaterPicTimer.startTime(timeRunable, HIDE_WATER_DELAY_TIME);

        }
    }

    private void addBtnOnClick(SingleViewPanel singleViewPanel) {
        // Passes this panel so the fragment knows which tile picks the new resource.
        fragment.resourceRLOnClick(singleViewPanel);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder, int index) {
        EFLog.d(TAG, "surfaceCreated.");
        mSurfaceHolder = holder;
        if (presenter != null) {
            presenter.surfaceCreate(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int index, int format, int width, int height) {
        EFLog.i(TAG, "surfaceChanged.index:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder, int index) {
        EFLog.i(TAG, "surfaceDestroyed.");
        if (presenter != null) {
            presenter.surfaceDestroyed();
        }
    }

    @Override
    public void showLoading() {
        // Ignored after destruction. It paints the placeholder background, brings the wait dialog
        // to the front and hides the add view.
        if (isDestroyed) {
            return;
        }
        EFLog.d(TAG, "showLoading");
        mSurfaceView.setBackgroundResource(R.color.ga_video_realplay_surface_bg_color);
        mWaitStreamDialogRL.setVisibility(View.VISIBLE);
        mWaitStreamDialog.setVisibility(View.VISIBLE);
        mWaitStreamDialogRL.bringToFront();
        mAddViewRL.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (isDestroyed) {
            return;
        }
        EFLog.d(TAG, "hideLoading");
        // Clearing the background lets the decoded video show through. The fallback notice in
        // mTryHighTxt is hidden too.
        mSurfaceView.setBackgroundDrawable(null);
        mWaitStreamDialogRL.setVisibility(View.INVISIBLE);
        mWaitStreamDialog.setVisibility(View.INVISIBLE);
        mTryHighTxt.setVisibility(View.GONE);
    }

    @Override
    public void updateNoNetWorkView() {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Playing with no overlay: toast, show refresh (plain start mode) and reset the views.
        if (!mIsRefreshShow && !isAddViewShow() && RealplayStatusEnum.PLAY == getCurrentPlayStatus()) {
            //通知网络不可用
            ToastUtil.showToast(fragment.getActivity(), R.string.ga_video_video_network_unavailable, "");
            //隐藏添加控件
            hideAddView();
            hideLoading();
            showRefreshView(false);
            resetViews();
        } else if (!mIsRefreshShow && !isAddViewShow() && RealplayStatusEnum.PLAY != getCurrentPlayStatus()) {
            //通知网络不可用
            ToastUtil.showToast(fragment.getActivity(), R.string.ga_video_video_network_unavailable, "");
            //隐藏加载view
            hideLoading();
            hideRefreshView();
            setCameraInfo(null);
            resetViews();
            showAddView();
        }
        // Runs in every case past the guards. stopRealPlay shows the add view and hides the
        // refresh layout, so that is the final visible state even after the first branch.
        stopRealPlay();
    }

    @Override
    public void updateReStartFailView(String errorCodeString) {
        if (isDestroyed) {
            return;
        }

        // An empty error string does nothing. A no-capability error is matched case-insensitively
        // against the localized message and leaves refresh in restart mode.
        if (!TextUtils.isEmpty(errorCodeString) && null != fragment) {
            if (errorCodeString.equalsIgnoreCase(fragment.getActivity().getString(R.string.ga_video_no_realplay_capability))) {//无预览权限
                //提示语
                ToastUtil.showToast(errorCodeString);
                showRefreshView(true);
            } else {
                EFLog.i(TAG, "realplay fail, current mode is:" + getCurrentMode());
                //停止播放
                isPreviewStreaming = false;
                // Stops first, then shows refresh and records the camera as no longer playing,
                // before any fallback attempt below.
                stopRealPlay();
                //隐藏添加控件
                hideAddView();
                //显示刷新控件
                showRefreshView(false);
                fragment.updateRecentState(getCameraInfo(), false);
                // Fallback runs only while armed. Start success and mode-change success disarm it;
                // resetViews and resetState re-arm it.
                if (isNeedAutoChangeMode) {
                    String highStr = mTryHighTxt.getResources().getString(R.string.ga_video_realplay_mode_high);
                    String normalStr = mTryHighTxt.getResources().getString(R.string.ga_video_realplay_mode_normal);
                    String formatString = mTryHighTxt.getResources().getString(R.string.ga_video_realplay_try_high);
                    if (getModeIndex() == StreamTypeEnum.NORMAL) {
                        //更新标记
                        mTryHighTxt.setText(String.format(formatString, normalStr, highStr));
                        mTryHighTxt.setVisibility(View.VISIBLE);
                        fragment.setMode(StreamTypeEnum.HIGH);
                        // This branch keeps mModeIndex and calls the presenter's high restart
                        // directly. The HIGH branch below sets mModeIndex to NORMAL first, because
                        // the generic restart reads it.
                        startHighRealPlay(mSurfaceHolder);
                        // 隐藏刷新view
                        hideRefreshView();
                        // 显示等待界面
                        showLoading();

                    } else if (getModeIndex() == StreamTypeEnum.HIGH) {

                        //更新标记
                        mTryHighTxt.setText(String.format(formatString, highStr, normalStr));
                        mTryHighTxt.setVisibility(View.VISIBLE);
                        fragment.setMode(StreamTypeEnum.NORMAL);
                        setModeIndex(StreamTypeEnum.NORMAL);
                        restartRealPlay(mSurfaceHolder);
                        // 隐藏刷新view
                        hideRefreshView();
                        // 显示等待界面
                        showLoading();
                    }
                }
            }
        }
    }

    @Override
    public void updateStartHighFailView(String errorCodeString) {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // Refresh is left in restart mode, and the fragment's mode goes back to the saved
        // preference.
        showRefreshView(true);
        fragment.setMode(fragment.getSPMode());
        ToastUtil.showToast(errorCodeString);
    }

    @Override
    public void updateStartFailView(String errorCodeString) {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Unlike updateReStartFailView, a start failure never tries the other stream; it stops,
        // shows refresh in plain start mode and updates the recent state.
        isPreviewStreaming = false;
        ToastUtil.showToast(errorCodeString);
        stopRealPlay();
        //隐藏添加时图片控件
        hideAddView();
        //显示刷新控件
        showRefreshView(false);
        fragment.updateRecentState(getCameraInfo(), false);
    }

    @Override
    public void updateCurrentNoDataView(String errorCodeString) {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        EFLog.i(TAG, "updateCurrentNoDataView:" + errorCodeString);
        ToastUtil.showToast(errorCodeString);
        //重置页面可见性
        isPreviewStreaming = false;
        //显示刷新控件
        showRefreshView(false);
        // This path does not call stopRealPlay. Flags are cleared by resetState, and the fragment
        // resets its views and closes record, talk and PTZ displays for this tile.
        resetState();
        fragment.resetViews();
        fragment.updateStopRecordSuccessView(this);
        fragment.updateStopTalkSuccessView(this);
        fragment.updateRecentState(getCameraInfo(), false);
        fragment.closePTZBtnOnClick();
    }

    public String getCameraName() {
        return null != presenter ? presenter.getCameraName() : "";
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public void updateStartSuccessView() {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // Disarms the automatic fallback once a stream is running.
        isNeedAutoChangeMode = false;
        if (null != presenter) {
            // isCollect is read before the title is shown, because the title call takes it.
            isCollect = presenter.getIsCollect();
        }
        fragment.showTitleAndControlViews(fragment.getRequestedOrientation(), getCameraName(), isCollect);
        EFLog.d(TAG, "updateStartSuccessView");
        // Removes the placeholder colour that showLoading and resetViews paint, so the video is
        // visible.
        mSurfaceView.setBackground(null);
        hideRefreshView();
        hideAddView();
        fragment.startTimer();
        fragment.updateFunctionViews();
        // 保存最近播放预览流地址
        saveRecentPlayResource();
        isPreviewStreaming = true;
        fragment.updateRecentState(getCameraInfo(), true);
        // Syncs the fragment's mode with mModeIndex, which may be NORMAL after a HIGH-to-NORMAL
        // fallback.
        fragment.setMode(getModeIndex());
    }

    @Override
    public void updateStopSuccessView() {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }

        // Puts the placeholder colour back over the stopped surface and shows the add view.
        mSurfaceView.setBackgroundResource(R.color.ga_video_realplay_surface_bg_color);
        isPreviewStreaming = false;
        fragment.updateRecentState(getCameraInfo(), false);
        showAddView();
    }

    @Override
    public void updateModeChangeFailView() {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        mIsModeTipShow = false;
        // A null panel is passed, so the fragment's selection call receives null on this path.
        modeChangeCloseBtnOnClick(null);
        fragment.updateModeChangeFailView();
    }

    /*关闭码流切换提示条*/
    private void modeChangeCloseBtnOnClick(SingleViewPanel singleViewPanel) {
        // singleViewPanel is this panel for a tap on the close button and null when the mode
        // change failed.
        fragment.changeSelectSinglePanel(singleViewPanel);
        mModeChangeTipRL.setVisibility(View.GONE);
        mModeChangeTipTv.setVisibility(View.GONE);
        mIsModeTipShow = false;
        fragment.updateFunctionAbleViews();
    }

    @Override
    public void updateModeChangeSuccessView(final StreamTypeEnum type) {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // The fragment builds the success text that is then shown in the success tip.
        String toastString = fragment.updateModeChangeSuccessView(this,type);
        setNeedAutoChangeMode(false);
        // If sound was open before the switch, openSound runs again 500 ms later on a new thread.
        if (isSoundOpen()) {
            EFLog.i(TAG,"before stream mode change the sound is open.");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(500);
                    openSound();
                }
            }).start();

        }
        mIsModeTipShow = false;
        mCurrentMode = type;
        EFLog.d(TAG, "updateModeChangeSuccessView::" + mCurrentMode);
        mModeChangeSuccessTipTv.setText(toastString);
        mModeChangeTipTv.setVisibility(View.GONE);
        mModeChangeSuccessTipRL.setVisibility(View.VISIBLE);
        mModeChangeTipRL.setVisibility(View.VISIBLE);
        // The tip hides after 3000 ms unless showModeChangeTip has set mIsModeTipShow again in the
        // meantime.
        mModeChangeTipRL.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsModeTipShow) {
                    mModeChangeTipRL.setVisibility(View.GONE);
                }
            }
        }, 3000);

        saveRecentPlayResource();
        fragment.updateRecentState(getCameraInfo(), true);
    }

    @Override
    public void updateSurface(int index) {
        if (isDestroyed) {
            return;
        }
        // Index 0 selects the main surface and any other value the temporary one, matching the
        // container order given to the presenter.
        if (0 == index) {
            mSurfaceView = (PlayerSurfaceView) rootView.findViewById(R.id.realplay_surfaceView);
        } else {
            mSurfaceView = (PlayerSurfaceView) rootView.findViewById(R.id.tmp_realplay_surfaceView);
        }
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPicPath(String picPath) {
        this.tmpPicPath = picPath;
    }

    @Override
    public void clearPicPath() {
        this.tmpPicPath = null;
    }

    @Override
    public void checkCameraInfoSuccess() {
        // Restarts playback once the presenter has confirmed the camera info.
        restartRealPlay();
    }

    public String getPicPath() {
        return tmpPicPath;
    }

    @Override
    public void updateCurrentFlowView(String curFlowInfo) {
        if (isDestroyed) {
            return;
        }
        if (null != fragment) {
            fragment.setCurFlow(curFlowInfo);
        }
    }

    @Override
    public void updateTotalFlowView(String totalFlowInfo) {
        if (isDestroyed) {
            return;
        }
        if (null != fragment) {
            fragment.setTotalFlow(totalFlowInfo);
        }
    }

    /*开启声音失败*/
    @Override
    public void updateOpenSoundFailView() {
        if (isDestroyed) {
            return;
        }
        // Reverts the optimistic PLAY_STATE set by openSound.
        EFLog.i(TAG, "updateOpenSoundFailView.");
        if (null != fragment) {
            fragment.updateOpenSoundFailView(this);
        }
        soundState = END_STATE;
    }

    @Override
    public void updateCloseSoundFailView() {
        if (isDestroyed) {
            return;
        }
        if (null != fragment) {
            fragment.updateCloseSoundFailView(this);
        }
        // Reverts the optimistic END_STATE set by closeSound.
        soundState = PLAY_STATE;
    }

    @Override
    public void updateCloseSoundSuccessView() {
        if (isDestroyed) {
            return;
        }
        if (null != fragment) {
            fragment.updateOpenSoundSuccessView();
        }
        soundState = PLAY_STATE;
    }

    @Override
    public void updateCancelCollectCameraFailView(String str) {
        if (isDestroyed) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // On failure the fragment is still told to run its cancel-success update for this panel,
        // but isCollect keeps its value.
        fragment.hideWaitDialog();
        ToastUtil.showToast(str);
        fragment.updateCancelCollectCameraSuccessView(this);
    }

    @Override
    public void updateCancelCollectCameraSuccessView() {
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            fragment.updateCancelCollectCameraSuccessView(this);
        }
        isCollect = false;
    }

    @Override
    public void updateCaptureSuccessView(Bitmap bmp) {
        // Shows the captured bitmap with the capture watermark (mPreviewType 0).
        showWaterPicture(bmp, true);
    }

    @Override
    public void updateStartRecordFailView() {
        if (isDestroyed) {
            return;
        }
        // Hides the record mark and reverts isRecording.
        mRecordMarkRL.setVisibility(View.INVISIBLE);
        isRecording = false;
        if (fragment != null) {
            fragment.updateStartRecordFailView();
        }
    }

    @Override
    public void updateStartRecordSuccessView() {
        if (isDestroyed) {
            return;
        }
        isRecording = true;
        if (fragment != null) {
            fragment.updateStartRecordSuccessView();
        }
    }

    /**
     * Elapsed recording time in seconds. Each updateRecordMarkView call adds one, and either
     * stop-record callback resets it to 0.
     */
    private int second;


    @Override
    public void updateRecordMarkView(boolean isVisiable) {
        // The count goes up before the destroyed check, so it keeps counting while views are no
        // longer updated.
        second++;
        if (isDestroyed) {
            return;
        }
        if (isVisiable) {
            mRecordMarkImg.setVisibility(View.VISIBLE);
        } else {
            mRecordMarkImg.setVisibility(View.INVISIBLE);
        }
        // Example: after 75 calls the text reads 00:01:15.
        mRecordTime.setText(getStringTime(second));
    }

    @Override
    public void updateStopRecordFailView() {
        // Reset happens before the destroyed check, so the next recording starts at zero either
        // way.
        second = 0;
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            fragment.updateStopRecordFailView(this);
        }
        mRecordTime.setText("00:00:00");
    }

    @Override
    public void updateStopRecordSuccessView(Bitmap bmp) {
        second = 0;
        if (isDestroyed) {
            return;
        }
        EFLog.i(TAG, "updateStopRecordSuccessView.");
        // The record preview uses the record watermark (mPreviewType 1).
        showWaterPicture(bmp, false);
        isRecording = false;
        if (fragment != null) {
            fragment.updateStopRecordSuccessView(this);
        }
        mRecordTime.setText("00:00:00");
    }

    @Override
    public void updateStartTalkFailView() {
        if (isDestroyed) {
            return;
        }
        isTalking = false;
        if (fragment != null) {
            fragment.updateStartTalkFailView(this);
        }
    }

    @Override
    public void updateStartTalkSuccessView() {
        if (isDestroyed) {
            return;
        }
        isTalking = true;
        if (fragment != null) {
            fragment.updateStartTalkSuccessView(this);
        }
    }

    @Override
    public void updateStopTalkFailView() {
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            fragment.updateStopTalkFailView(this);
        }
    }

    @Override
    public void updateStopTalkSuccessView() {
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            fragment.updateStopTalkSuccessView(this);
        }
    }

    /*查询到最近数据*/
    @Override
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> dataList) {
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            fragment.queryRecentPlayInfoSuccess(dataList);
        }
    }

    @Override
    public void updateSaveRealplayInfoToDB() {
        if (isDestroyed) {
            return;
        }
        if (fragment != null) {
            // getRecentPlayDao returns null when destroyed or without a presenter; the destroyed
            // check above rules out the first case.
            fragment.updateSaveRealplayInfoToDB(getRecentPlayDao());
        }
    }

    @Override
    public void updateRealPlayResumeResult(boolean result) {
        if (isDestroyed) {
            return;
        }
        // The loading overlay from resumePlay is hidden whether the resume succeeded or not.
        hideLoading();
    }

    public RecentPlayDao getRecentPlayDao() {
        if (isDestroyed) {
            return null;
        }
        return null != presenter ? presenter.getRecentPlayDao() : null;
    }

    public boolean isHardDecode() {
        return null != presenter && presenter.isHardDecode();
    }

    /**
     * The value is passed unchanged to the presenter.
     */
    public void setPlayerAlph(float alph) {
        if (null != presenter) {
            presenter.setPlayerAlph(alph);
        }
    }

    public void switchViewMode(boolean isFullMode, int orientation) {
        // Total tile count; every overlay size below is scaled against it.
        int ScreenCount = RealPlayFragment.COL * RealPlayFragment.ROW;
        ViewGroup.LayoutParams addBtnLP = mAddBtn.getLayoutParams();
        ViewGroup.LayoutParams refreshBtnLP = mRefreshBtn.getLayoutParams();
        ViewGroup.LayoutParams previewRLLP = mPreviewLayoutRL.getLayoutParams();
        ViewGroup.LayoutParams closeImgBtnLP = mModeChangeTipCloseImgBtn.getLayoutParams();
        if (isFullMode) {//全屏模式下, 还原加号, 刷新, 预览, 码流切换提示图标大小
            // Full mode restores the measured natural sizes; only the tip text is scaled, by 1.5 /
            // ScreenCount.
            addBtnLP.height = mAddViewParam.h;
            addBtnLP.width = mAddViewParam.w;
            refreshBtnLP.height = mRefreshParam.h;
            refreshBtnLP.width = mRefreshParam.w;
            previewRLLP.height = mPreviewLayoutParam.h;
            previewRLLP.width = mPreviewLayoutParam.w;
            float textSize = mModeChangeTipTvSize / ScreenCount * 1.5f;
            mModeChangeTipTv.setTextSize(textSize);
            mModeChangeTipTv1.setTextSize(textSize);
            mModeChangeTipTv2.setTextSize(textSize);
            mModeChangeTipTv3.setTextSize(textSize);
            closeImgBtnLP.height = mModeChangeTipCloseImgParam.h;
            closeImgBtnLP.width = mModeChangeTipCloseImgParam.w;
        } else {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//非横屏时按分屏数调整大小
                // Portrait example with 4 tiles and a measured height of 90: add button 90 * 1.5 /
                // 4 = 33, refresh 90 / 4 * 2 = 22 * 2 = 44 (integer division first), preview 90 *
                // 2 / 4 = 45, close button 90 / 4 = 22, text multiplied by 0.3.
                addBtnLP.height = (int) (mAddViewParam.h * 1.5f / ScreenCount);
                addBtnLP.width = (int) (mAddViewParam.w * 1.5f / ScreenCount);
                refreshBtnLP.height = mRefreshParam.h / ScreenCount * 2;
                refreshBtnLP.width = mRefreshParam.w / ScreenCount * 2;
                previewRLLP.height = mPreviewLayoutParam.h * 2 / ScreenCount;
                previewRLLP.width = mPreviewLayoutParam.w * 2 / ScreenCount;
                float textSize = mModeChangeTipTvSize / ScreenCount * 1.2f;
                mModeChangeTipTv.setTextSize(textSize);
                mModeChangeTipTv1.setTextSize(textSize);
                mModeChangeTipTv2.setTextSize(textSize);
                mModeChangeTipTv3.setTextSize(textSize);
                closeImgBtnLP.height = mModeChangeTipCloseImgParam.h / ScreenCount;
                closeImgBtnLP.width = mModeChangeTipCloseImgParam.w / ScreenCount;
            } else {//横屏时按分屏数的一半调整大小
                // Landscape divides by half the tile count with integer division. For 4 tiles the
                // divisor is 2, so 90 becomes 45, and the text divisor 4 / 2 * 1.5 = 3.0 gives a
                // third of the baseline.
                addBtnLP.height = mAddViewParam.h / (ScreenCount / 2);
                addBtnLP.width = mAddViewParam.w / (ScreenCount / 2);
                refreshBtnLP.height = mRefreshParam.h / (ScreenCount / 2);
                refreshBtnLP.width = mRefreshParam.w / (ScreenCount / 2);
                previewRLLP.height = mPreviewLayoutParam.h / (ScreenCount / 2);
                previewRLLP.width = mPreviewLayoutParam.w / (ScreenCount / 2);
                float textSize = mModeChangeTipTvSize / (ScreenCount / 2 * 1.5f);
                mModeChangeTipTv.setTextSize(textSize);
                mModeChangeTipTv1.setTextSize(textSize);
                mModeChangeTipTv2.setTextSize(textSize);
                mModeChangeTipTv3.setTextSize(textSize);
                closeImgBtnLP.height = mModeChangeTipCloseImgParam.h / (ScreenCount / 2);
                closeImgBtnLP.width = mModeChangeTipCloseImgParam.w / (ScreenCount / 2);
            }
        }
        // The layout params were changed in place, so a layout pass is requested to apply them.
        rootView.requestLayout();
    }

    public String getCameraId() {
        return null == presenter ? null : presenter.getCameraId();
    }

    /**
     * Two constructors fill separate fields: the size one sets only w and h, and the margin one
     * leaves them 0. Only the size constructor is used here, with measured natural sizes.
     */
    public class ViewSize {
        int w;
        int h;
        int tm;
        int bm;
        int lm;
        int rm;

        public ViewSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public ViewSize(int tm, int bm, int lm, int rm) {
            this.tm = tm;
            this.bm = bm;
            this.lm = lm;
            this.rm = rm;
        }

    }


    private ViewSize mAddViewParam;
    private ViewSize mRefreshParam;
    /*码流切换提示条主文字大小*/
    private float mModeChangeTipTvSize;
    private ViewSize mModeChangeTipCloseImgParam;
    private ViewSize mPreviewLayoutParam;


    /*取得当前时间, 转换为可显示字符串*/
    private String getStringTime(int cnt) {
        // Example: 3725 gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds, so "01:02:05".
        // Hours have no cap, so 360000 prints as "100:00:00".
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        // This local shadows the second field inside this method.
        int second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    /**
     * Created in setupViews; every wrapper tolerates null so calls made before setup do nothing.
     */
    protected RealPlayPresenter presenter;
    /*预览Surface*/
    private PlayerSurfaceView mSurfaceView = null;
    /*Surface父布局*/
    private ViewGroup mSurfaceLayout = null;
    /*临时预览Surface*/
    private PlayerSurfaceView tmpSurfaceView = null;
    /*Surface临时父布局*/
    private ViewGroup tmpSurfaceLayout = null;
    /*Surface*/
    private SurfaceHolder mSurfaceHolder = null;
    //页面刷新相关
    private RelativeLayout mRefreshLayout = null;
    private View mRefreshBtn;
    //是否显示刷新提示
    private boolean mIsRefreshShow = false;

    /*加号按钮*/
    private View mAddBtn = null;
    /**
     * Its visibility is read back by isAddViewShow as tile state.
     */
    private View mAddViewRL = null;
    //录像标记相关
    private View mRecordAndTalkMarkRL = null;
    /*对讲标记*/
    private RelativeLayout mTalkMarkRL = null;
    /*录像标记*/
    private RelativeLayout mRecordMarkRL = null;
    /*录像使用的标记图片*/
    private ImageView mRecordMarkImg = null;
    /*录像时间*/
    private TextView mRecordTime = null;
    /*录像时隐藏标记*/
    private RelativeLayout mMarkInvisibleRL = null;
    /*预览图父布局*/
    private View mPreviewLayoutRL;
    /*本地cut控件*/
    private ImageView mPreviewImg = null;
    /*水印图像控件*/
    private ImageView mPreviewWaterImg = null;
    /*显示正在申请视频对话框*/
    private RelativeLayout mWaitStreamDialogRL = null;
    private View mWaitStreamDialog = null;
    /**
     * Shows the automatic-fallback notice; hideLoading hides it again.
     */
    private TextView mTryHighTxt = null;


    private TextView mModeChangeTipTv = null;
    private TextView mModeChangeTipTv1 = null;
    private TextView mModeChangeTipTv2 = null;
    private TextView mModeChangeTipTv3 = null;
    /*码流切换成功后, 应该展示的提示*/
    private RelativeLayout mModeChangeSuccessTipRL = null;
    //码流切换提示->切换成功提示
    private TextView mModeChangeSuccessTipTv = null;
    //码流切换提示->关闭按钮
    private ImageButton mModeChangeTipCloseImgBtn = null;
    /*清晰度视图父空间*/
    private RelativeLayout mModeChangeTipRL = null;
    /*数字变焦提示条展示父容器*/
    private RelativeLayout mDigitalTipRL;
    //码流切换提示层是否展示
    protected boolean mIsModeTipShow = false;
    /**
     * Starts as NORMAL; setupViews and stop paths replace it with the fragment's saved mode.
     */
    private StreamTypeEnum mCurrentMode = StreamTypeEnum.NORMAL;//_NORMAL,_HIGH
    private StreamTypeEnum mModeIndex = StreamTypeEnum.NORMAL;
    /**
     * Set only by showRefreshView; true makes the next refresh tap restart instead of starting
     * fresh.
     */
    private boolean mIsNeedRefreshTwice = false;
    /*播放状态标志位*/
    private boolean isPreviewStreaming = false;
    /**
     * 0 for a capture preview, 1 for a record preview.
     */
    private int mPreviewType = 0;
    //标识声音是否开启
    private int soundState = END_STATE;
    private boolean isDigital;//当前是否处于数字变焦模式
    /*是否自动切换码流标志位*/
    private boolean isNeedAutoChangeMode = true;
    private boolean isRecording;//记录是否处于录像标记状态
    private boolean isTalking;//记录是否处于对讲开启状态

    public boolean openingStream = false;

}
