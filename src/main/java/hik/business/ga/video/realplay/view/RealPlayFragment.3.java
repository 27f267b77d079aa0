package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.utils.TimerUtil;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment for live preview across several windows. The switch buttons in the scroll and bottom
 * views show the state of the focused panel only. Panels are reached through each WindowInfo tag's
 * own tag.
 */
public class RealPlayFragment extends Fragment implements OnDismissListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RealPlayView.OnRearrangeListener, RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView.OnItemClickUpListener {
    private RealPlayScrollView realPlayScrollView;
    private RealPlayTitleView titleView;
    private RealPlayBottomView bottomView;

    /**
     * 确认对话框
     */
    private Dialog mConfirmDialog = null;
    private RealPlayView mRealPlayView;
    public CameraSelectWindow mCameraSelectWindow;
    private SingleViewPanel focusSingleViewPanel;
    private View mFullRefreshExitBtn;
    /**
     * 实时预览控制layout
     */
    private RelativeLayout mSurfaceViewRL = null;
    private PopupWindow mModePopWin = null;
    private boolean mIsModeBtnOn = false;

    private TimerUtil mTitleTimer = null;
    private Handler mTimerHandler = null;

    private Animation mRecordMarkEnterAnimation = null;
    private Animation mRecordAndTalkMarkEnterAnimation = null;
    private Animation mRecordAndTalkMarkEnter1Animation = null;
    private Animation mRecordMarkExitAnimation = null;
    private Animation mRecordAndTalkMarkExit1Animation = null;
    private Animation mRecordAndTalkMarkExitAnimation = null;
    private Animation mRecordMarkMoveLeftAnimation = null;

    private ArrayList<WindowInfo<View>> dataList;
    private boolean isMultiView = true;

    /**
     * Buttons change only when the stopped panel is focused. Marks change on any panel. A talking
     * panel keeps its talk mark, so only the record mark leaves. Otherwise the combined mark
     * leaves too.
     */
    public void updateStopRecordSuccessView(SingleViewPanel panel) {
        if (panel == focusSingleViewPanel) {
            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
        }
        EFLog.i("RealPlayFragment", "updateStopRecordSuccessView..");
        panel.getRecordMarkRL().setVisibility(View.INVISIBLE);
        if (panel.isTalking()) {
            panel.getRecordMarkRL().startAnimation(mRecordMarkExitAnimation);
        } else {
            panel.getRecordAndTalkMarkRL().setVisibility(View.INVISIBLE);
            panel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkExit1Animation);
            panel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
        }
    }

    /**
     * Buttons follow the focused panel only. The combined mark appears only when the panel is not
     * also recording.
     */
    public void updateStartTalkSuccessView(SingleViewPanel panel) {
        hideWaitDialog();
        if (panel == focusSingleViewPanel) {
            realPlayScrollView.mTalkSwitchBtn.setButtonOn();
            bottomView.mFullTalkSwitchBtn.setButtonOn();
        }
        panel.getTalkMarkRL().setVisibility(View.VISIBLE);
        panel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
        if (panel.isRecording()) {
            panel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
        } else {
            panel.getRecordMarkRL().setVisibility(View.INVISIBLE);
            panel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            panel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }

    /**
     * Other panels are ignored. An already hidden talk mark means the stop was handled, so nothing
     * is replayed.
     */
    public void updateStopTalkSuccessView(SingleViewPanel panel) {
        hideWaitDialog();
        if (focusSingleViewPanel != null && focusSingleViewPanel == panel) {
            if (panel.getTalkMarkRL().getVisibility() != View.VISIBLE) {
                return;
            }
            // Sound that was held for talking is reopened here.
            if (focusSingleViewPanel.isSoundHold()) {
                focusSingleViewPanel.openSound();
                bottomView.mSoundSwitchBtn.setButtonOn();
                bottomView.mFullSoundSwitchBtn.setButtonOn();
            }
            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            bottomView.mFullTalkSwitchBtn.setButtonOff();
            // The record button decides the animation: with recording on, the record mark moves
            // left. Otherwise the combined mark leaves.
            if (realPlayScrollView.mRecordSwitchBtn.getButtonState()) {
                focusSingleViewPanel.getMarkInvisibleRL().startAnimation(mRecordMarkMoveLeftAnimation);
                focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkMoveLeftAnimation);
            } else {
                focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.INVISIBLE);
                focusSingleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkExit1Animation);
            }
            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            focusSingleViewPanel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
        }
    }

    /**
     * Null is treated as failure and leaves the empty view as it was. Any list, even an empty one,
     * hides the empty view.
     */
    public void queryRecentPlayInfoSuccess(List<RecentPlayDao> recentPlayDaos) {
        if (recentPlayDaos == null) {
            EFLog.d("RealPlayFragment", "queryRecentPlayInfoSuccess() fail");
        } else {
            //有值，则显示最近浏览列表
            realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged(recentPlayDaos);
            realPlayScrollView.recentEmptyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the adapter exists. Afterwards the list scrolls back to its start.
     */
    public void updateSaveRealplayInfoToDB(RecentPlayDao dao) {
        if (realPlayScrollView.mCustomerHorizonListviewAdapter == null) {
            return;
        }
        // 成功更新界面
        updateRecentState(dao, true);
        realPlayScrollView.recentEmptyViewLayout.setVisibility(View.GONE);
        realPlayScrollView.mHorizontalListView.scrollTo(0);
    }

    /**
     * Reverts the focused panel to the talking state after a failed stop.
     */
    public void updateStopTalkFailView(SingleViewPanel panel) {
        hideWaitDialog();
        if (focusSingleViewPanel != panel) {
            return;
        }
        realPlayScrollView.mTalkSwitchBtn.setButtonOn();
        focusSingleViewPanel.getTalkMarkRL().setVisibility(View.VISIBLE);
        bottomView.mFullTalkSwitchBtn.setButtonOn();
    }

    public void updateStartRecordFailView() {
        realPlayScrollView.mRecordSwitchBtn.setButtonOff();
        bottomView.mFullRecordSwitchBtn.setButtonOff();
    }

    /**
     * Acts on the focused panel, not on a passed panel.
     */
    public void updateStartRecordSuccessView() {
        if (focusSingleViewPanel == null) {
            return;
        }
        realPlayScrollView.mRecordSwitchBtn.setButtonOn();
        bottomView.mFullRecordSwitchBtn.setButtonOn();
        focusSingleViewPanel.getRecordMarkRL().setVisibility(View.VISIBLE);
        if (realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkEnterAnimation);
        } else {

            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);

            focusSingleViewPanel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
            focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            focusSingleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }

    public void updateCancelCollectCameraSuccessView(SingleViewPanel singleViewPanel) {
        ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_cancel_collect_success));
        hideWaitDialog();
        updateAllPanelCollectState(singleViewPanel.getCameraInfo(), false);
    }

    private void setCameraInfo(CameraInfo cameraInfo) {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.setCameraInfo(cameraInfo);
        }
    }

    private CameraInfo getCameraInfo() {
        if (focusSingleViewPanel == null) {
            return null;
        } else {
            return focusSingleViewPanel.getCameraInfo();
        }
    }

    /**
     * A null camera or an empty ID does nothing. Only the ID is carried into the lookup entry.
     */
    public void updateRecentState(CameraInfo cameraInfo, boolean isRefresh) {
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getId())) {
            return;
        }
        RecentPlayDao info = new RecentPlayDao();
        info.setCameraID(cameraInfo.getId());
        updateRecentState(info, isRefresh);
    }

    /**
     * With isRefresh the entry is pushed into the adapter. Otherwise it is removed unless some
     * previewing panel still shows the same camera ID.
     */
    public void updateRecentState(RecentPlayDao info, boolean isRefresh) {
        if (isRefresh) {
            realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged(info);
        } else {
            if (dataList == null) {
                return;
            }
            for (WindowInfo<View> windowInfo : dataList) {
                SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
                if (info != null && panel != null && panel.getRecentPlayDao() != null
                        && panel.isPreviewStream()) {
                    if (panel.getRecentPlayDao().getCameraID().equals(info.getCameraID())) {
                        return;
                    }
                }
            }
            realPlayScrollView.mCustomerHorizonListviewAdapter.removeData(info);
        }
    }

    /**
     * Checks run in this order: same camera already playing, a preview still starting, then
     * recording or talking. Only the last asks for confirmation before switching.
     */
    private void resourceClick(final CameraInfo cameraInfo) {
        if (cameraInfo == null || focusSingleViewPanel == null) {
            return;
        }
        EFLog.d("RealPlayFragment", "showResourceWindow()::id:" + cameraInfo.getId());
        EFLog.d("RealPlayFragment", "showResourceWindow()::name:" + cameraInfo.getName());
        if (getCurrentPlayStatus() == RealplayStatusEnum.PLAY // 当前状态为预览成功
                && getCameraInfo() != null && getCameraInfo().getId().equalsIgnoreCase(cameraInfo.getId())
                && focusSingleViewPanel.isPreviewStream()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_same_camera));
            return;
        }
        if (getCurrentPlayStatus() == RealplayStatusEnum.STARTING) // 当前状态为正在预览
        {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_current_loading));
            return;
        }
        if (focusSingleViewPanel.isRecording() || focusSingleViewPanel.isTalking()) {
            String msg = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_change_camera_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0,
                    msg, new CustomerDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            // The old camera's recent entry is dropped while the focused panel
                            // still shows it, so the reference count above includes this panel.
                            removeRecentState(focusSingleViewPanel.getCameraInfo());
                            showWaitDialog(getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                            setRecordAndTalkOff(new Runnable() {

                                @Override
                                public void run() {
                                    updateStopTalkSuccessView(focusSingleViewPanel);
                                    changeCamera(cameraInfo);
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            removeRecentState(focusSingleViewPanel.getCameraInfo());
            changeCamera(cameraInfo);
        }
    }

    /**
     * A camera can preview in several windows. Its recent-play entry is removed only when fewer
     * than two previewing panels show it. Callers pass the focused panel's camera while that panel
     * still holds it, so the focused panel counts itself. Example: camera in windows 1 and 3 gives
     * a count of 2 and the entry stays; camera only in window 1 gives 1 and the entry is removed.
     * A count of 0 also removes it.
     */
    public void removeRecentState(CameraInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }
        if (dataList == null) {
            return;
        }
        int refrenceCount = 0;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (panel.isPreviewStream() && panel.getCameraInfo().getId().equals(info.getId())) {
                refrenceCount++;
                // Counting past two cannot change the outcome, so the loop stops early.
                if (refrenceCount >= 2) {
                    break;
                }
            }
        }
        if (refrenceCount < 2) {
            RecentPlayDao recentPlayDao = new RecentPlayDao();
            recentPlayDao.setCameraID(info.getId());
            realPlayScrollView.mCustomerHorizonListviewAdapter.removeData(recentPlayDao);
        }
    }

    /**
     * With no focused panel, the status is STOP.
     */
    private RealplayStatusEnum getCurrentPlayStatus() {
        if (focusSingleViewPanel != null) {
            return focusSingleViewPanel.getCurrentPlayStatus();
        }
        return RealplayStatusEnum.STOP;
    }

    /**
     * Timeline from the click: full opacity at once, the layout switch and timer restart at 200
     * ms, and dimming to 0.5 at 1500 ms. So the dimming lands 1300 ms after the switch.
     */
    private void toPortraitBtnOnClick() {
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        setPlayerAlph(1.0f);
        mSurfaceViewRL.postDelayed(new Runnable() {

            @Override
            public void run() {
                cancelTimer();
                startTimer();
                EFLog.i("RealPlayFragment", "toPortraitBtnOnClick isMultiView:" + isMultiView);
                // Toggles between multi-view and single view.
                switchViewMode(!isMultiView, 1);
                mFullRefreshExitBtn.setVisibility(View.INVISIBLE);
                hideTitleAndControlViews();
                setupPortraitSurfaceViewRL();
            }
        }, 200);

        mSurfaceViewRL.postDelayed(new Runnable() {

            @Override
            public void run() {
                setPlayerAlph(0.5f);
            }
        }, 1500);
    }

    /**
     * The tab title is hidden only in landscape.
     */
    @Override
    public void onDialogDismissListener() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setTabTitleVisible(View.VISIBLE);
        } else {
            setTabTitleVisible(View.GONE);
        }
    }

    private void getAllRecentPlayResource() {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.getAllRecentPlayResource();
        }
    }

    public void showLoading() {
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.showLoading();
        }
    }

    // action 在对讲关闭后于UI线程执行；未在对讲时直接执行
    // 如果需要在talk和record都关闭的情况下才执行，那么需要使用这个接口
    public void setRecordAndTalkOff(final Runnable action) {
        if (focusSingleViewPanel == null) {
            return;
        }
        // Recording is stopped synchronously on the calling thread. Talking is stopped on a worker
        // thread.
        if (focusSingleViewPanel.isRecording()) {
            focusSingleViewPanel.stopRecord();

            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
            focusSingleViewPanel.stopRecord();
        }
        if (focusSingleViewPanel.isTalking()) {
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
            ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.stopTalk(true);
                    if (action != null) {
                        getActivity().runOnUiThread(action);
                    }
                }
            });
        } else {
            if (action != null) {
                action.run();
            }
        }

        // This runs at once in both branches, without waiting for the worker's stopTalk to finish.
        focusSingleViewPanel.talkOff();

        realPlayScrollView.mTalkSwitchBtn.setButtonOff();
        bottomView.mFullTalkSwitchBtn.setButtonOff();
        focusSingleViewPanel.getRecordAndTalkMarkRL().clearAnimation();
        focusSingleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.GONE);
        focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
        focusSingleViewPanel.hideWaterPicture();
    }

    /**
     * Unlike setRecordAndTalkOff, this stops talk synchronously on the caller's thread for every
     * panel. The shared talk buttons are switched off if any panel was talking.
     */
    public void setAllRecordAndTalkOff() {
        if (dataList == null) {
            return;
        }
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (panel.isTalking()) {
                panel.stopTalk(true);
                realPlayScrollView.mTalkSwitchBtn.setButtonOff();
                bottomView.mFullTalkSwitchBtn.setButtonOff();
            }
            if (panel.isRecording()) {
                panel.stopRecord();
            }
        }
    }

    /**
     * Acts only while the tip is visible. It stores is_first_digital as false, so the tip counts
     * as seen.
     */
    private void handleDigitalTipHide() {
        if (focusSingleViewPanel == null) {
            return;
        }
        if (focusSingleViewPanel.getDigitalTipRL().getVisibility() == View.VISIBLE) {
            realPlayScrollView.mDigitalSwitchBtn.setEnabled(true);
            focusSingleViewPanel.getDigitalTipRL().setVisibility(View.INVISIBLE);
            SharePrefenceUtil.putValue(getActivity(), "is_first_digital", false);
        }
    }

    protected void resetViews() {
        EFLog.i("RealPlayFragment", "resetViews.");
        CustomerDialog.dismissConfirmDialog(mConfirmDialog);
        hideTitleAndControlViews();
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        if (focusSingleViewPanel != null) {
            focusSingleViewPanel.resetViews();
        }

        hideModePopWindow();
        if (bottomView.mSoundSwitchBtn.getButtonState()) {
            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
        }
        handleDigitalTipHide();

        // Digital zoom is switched off only outside landscape. The zoom listener is cleared first.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (realPlayScrollView.mDigitalSwitchBtn.getButtonState()) {
                if (focusSingleViewPanel != null) {
                    focusSingleViewPanel.getSurfaceView().setOnZoomListener(null);
                }
                realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
            }
        }
        realPlayScrollView.mTalkSwitchBtn.setButtonOff();
        showFullExit();
    }

    /**
     * The field is cleared only after dismiss succeeds. If dismiss throws, the timer and mode
     * button are left as they were.
     */
    public void hideModePopWindow() {
        if (mModePopWin != null) {
            try {
                mModePopWin.dismiss();
                mModePopWin = null;
                cancelTimer();
                startTimer();
                setModeBtnUnCheck();
                return;
            } catch (Exception e) {
            }
        }
    }

    public void cancelTimer() {
        if (mTitleTimer != null) {
            mTitleTimer.cancelTime();
        }
    }

    /**
     * A single TimerUtil is reused. Callers cancel first so that each call restarts the 5000 ms
     * countdown. When it fires, the message code depends on whether the focused panel is in
     * digital mode.
     */
    public void startTimer() {
        if (mTitleTimer == null) {
            mTitleTimer = new TimerUtil();
        }
        mTitleTimer.startTime(new Runnable() {

            @Override
            public void run() {
                if (focusSingleViewPanel != null && focusSingleViewPanel.isDigital()) {
                    sendMsg(1503, "");
                } else {
                    sendMsg(1501, "");
                }

            }
        }, 5000);
    }

    /**
     * If no handler is set, the message is dropped.
     */
    private void sendMsg(int type, Object obj) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = obj;
        if (mTimerHandler != null) {
            mTimerHandler.sendMessage(msg);
        }
    }

    private void setModeBtnUnCheck() {
        mIsModeBtnOn = false;
        bottomView.mModeTxt.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
        bottomView.mModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_shape);

        bottomView.mFullModeTxt.setTextColor(getActivity().getResources().getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
        bottomView.mFullModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_shape);
    }

    /**
     * A detached fragment is treated as portrait.
     */
    public int getRequestedOrientation() {
        if (getActivity() != null) {
            return getActivity().getRequestedOrientation();
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 隐藏标题、控制按钮
     */
    protected void hideTitleAndControlViews() {
        titleView.setTitleVisibility(View.GONE);
        bottomView.setBottomVisible(View.GONE);
    }
}
