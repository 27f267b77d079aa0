package hik.business.ga.video.realplay.view;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.realplay.bean.ptz.PTZFunction;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.collectpackage.view.CollectPackageDialog;
import hik.business.ga.video.resource.collectpackage.view.intf.OnDeleteBtnClickListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Hosts the multi-window real-play view and routes toolbar actions (record, talk, digital zoom,
 * PTZ, collect) to focusSingleViewPanel. Most actions keep two buttons in step: the portrait one
 * on realPlayScrollView or realPlayPTZView, and the full-screen one on bottomView or ptzViewPanel.
 */
public class RealPlayFragment extends Fragment implements OnDismissListener,
                                                          AdapterView.OnItemClickListener,
                                                          AdapterView.OnItemLongClickListener,
                                                          RealPlayView.OnRearrangeListener,
                                                          RealPlayView.OnDoubleClickListener,
                                                          RealPlayView.OnDragPositionListener,
                                                          RealPlayView.OnPageChangeListener,
                                                          RealPlayView.OnItemClickUpListener {

    private RelativeLayout mSurfaceViewRL = null;
    private Animation mRecordAndTalkMarkExitAnimation = null;
    protected Animation mShowPTZAnimation = null;
    protected Animation mHidePTZAnimation = null;

    //常用播放界面窗分组功能弹出框
    public CollectPackageDialog mCollectPackageDialog = null;

    private ArrayList<WindowInfo<View>> dataList;
    private boolean isMultiView = true;

    private Button mFullDigitalExitBtn = null;
    protected Button mFullPTZExitBtn = null;
    private RealPlayView mRealPlayView;

    private RealPlayScrollView realPlayScrollView;

    private RealPlayBottomView bottomView;

    private RealPlayPTZView realPlayPTZView;

    private SingleViewPanel focusSingleViewPanel;


    /**
     * Toggles recording on the focused panel and sets both the portrait and full-screen record
     * buttons. If startRecord returns false, a toast is shown and both buttons stay as they were.
     */
    private void functionRecordOnClick() {
        if (focusSingleViewPanel.isRecording()) {
            focusSingleViewPanel.stopRecord();
            realPlayScrollView.mRecordSwitchBtn.setButtonOff();
            bottomView.mFullRecordSwitchBtn.setButtonOff();
        } else {
            if (!focusSingleViewPanel.startRecord()) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_video_record_no_capability, "");
                return;
            }
            realPlayScrollView.mRecordSwitchBtn.setButtonOn();
            bottomView.mFullRecordSwitchBtn.setButtonOn();
        }
    }

    /**
     * Only one panel talks at a time. If another panel is talking, the focused panel's capability
     * and cascade checks run first, so a refused request leaves the existing talk running.
     */
    private void functionTalkOnClick() {
        final SingleViewPanel panel = getIsTalkPanel();
        if (panel != null && focusSingleViewPanel != panel) {
            if (!focusSingleViewPanel.isCanTalk()) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_no_capability, "");
                return;
            }

            // Cameras whose cascade flag is 1 are refused for talk.
            if (getCameraInfo() != null && (getCameraInfo().getCascadeFlag() == 1)) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_not_support_cascade, "");
                return;
            }

            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));

            // The other panel's talk is stopped off the UI thread, with a 500 ms pause before the
            // UI thread hides its talk mark and starts talk on the focused panel.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    panel.stopTalk(true);
                    SystemClock.sleep(500);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panel.getTalkMarkRL().setVisibility(View.GONE);
                            panel.getTalkMarkRL().startAnimation(mRecordAndTalkMarkExitAnimation);
                            hideWaitDialog();
                            talkOnClick();
                        }
                    });
                }
            });
        } else {
            talkOnClick();
        }
    }

    /**
     * Toggles talk on the focused panel. startTalk and stopTalk run on a background thread, but
     * the buttons are switched at once, so they show the request, not its outcome.
     */
    private void talkOnClick() {
        if (focusSingleViewPanel.isTalking()) {
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_close_wait_dialog_txt));
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.stopTalk(true);
                }
            });

            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            bottomView.mFullTalkSwitchBtn.setButtonOff();
        } else {
            if (getCameraInfo() != null && (getCameraInfo().getCascadeFlag() == 1)) {
                ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_talk_not_support_cascade, "");
                return;
            }

            if (dataList == null) {//防止觸發後報空指針異常
                return;
            }
            // Each window's tag holds a View whose own tag is its SingleViewPanel. Open sound is
            // held rather than closed. Panels already held are skipped so holdSound is not called
            // twice.
            for (WindowInfo<View> windowInfo : dataList) {
                SingleViewPanel panel = (SingleViewPanel) windowInfo.getTag().getTag();
                if (panel.isSoundOpen() && !panel.isSoundHold()) {
                    panel.holdSound();
                }
            }

            // Both sound buttons are shown off while talk is starting.
            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
            showWaitDialog(getActivity().getResources().getString(R.string.ga_video_realplay_talk_open_wait_dialog_txt));
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    focusSingleViewPanel.startTalk();
                }
            });
            realPlayScrollView.mTalkSwitchBtn.setButtonOn();
            bottomView.mFullTalkSwitchBtn.setButtonOn();
        }
    }

    /**
     * Shows the digital zoom tip and restarts the toolbar timer.
     */
    private void showDigitalTip() {
        focusSingleViewPanel.getDigitalTipRL().setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * In landscape this only enters digital zoom and shows the full-screen exit button. In
     * portrait it toggles digital zoom.
     */
    private void functionDigitalOnClick() {
        //1. 判断是否开启硬解码，如果开启硬解码，提示用户不支持数字放大。
        if (focusSingleViewPanel.isHardDecode()) {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_digital, "");
            return;
        }
        //2. 停止工具条状态管理timer，隐藏标题栏和控制栏
        cancelTimer();
        hideTitleAndControlViews();
        //3. 判断是否为横屏，如果为横屏，则显示退出数字放大的按钮。
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // While digital zoom is on, window gestures and long-press are turned off. The
            // portrait exit branch restores both.
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
            focusSingleViewPanel.enterDigital();

            // Digital zoom always shows the focused panel as a single window.
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));

            //进入数字放大模式后开始计时
            startTimer();

            mFullDigitalExitBtn.setVisibility(View.VISIBLE);
            EFLog.d("RealPlayFragment", "functionDigitalOnClick()::is first digital:" + SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true));
            // The first-use tip shows while the preference "is_first_digital" is true. It defaults
            // to true when the key is unset.
            if (getActivity()!= null && (boolean) SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true)) {
                showDigitalTip();
            }
            bottomView.mFullSinMulBtn.setEnabled(true);
        } else { // 竖屏时

            // 如果已经为数字放大模式
            if (focusSingleViewPanel.isDigital()) {
                realPlayScrollView.mDigitalSwitchBtn.setButtonOff();
                focusSingleViewPanel.exitDigital();

                // isMultiView records whether the grid was showing before, so single-window users
                // stay in single view.
                if (isMultiView) {
                    changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
                }

                mRealPlayView.needGesture(true);
                mRealPlayView.setOnItemLongClickListener(this);

                // The frame-switch controls were disabled on entry and must be re-enabled on exit.
                realPlayScrollView.mSwitchFrameBtn.setEnabled(true);
                realPlayScrollView.mSwitchFrameRL.setEnabled(true);

                focusSingleViewPanel.getDigitalTipRL().setVisibility(View.GONE);
            } else {
                //进入数字放大模式，开启后计时开始
                realPlayScrollView.mDigitalSwitchBtn.setButtonOn();
                mRealPlayView.needGesture(false);
                mRealPlayView.setOnItemLongClickListener(null);
                focusSingleViewPanel.enterDigital();
                realPlayScrollView.mSwitchFrameBtn.setEnabled(false);
                realPlayScrollView.mSwitchFrameRL.setEnabled(false);

                changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));

                startTimer();

                EFLog.d("RealPlayFragment", "functionDigitalOnClick()::is first digital:" + SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true));
                if (getActivity() != null && (boolean) SharePrefenceUtil.getValue(getActivity(), "is_first_digital", true)) {
                    showDigitalTip();
                }
            }
        }
    }

    // Returns -1 for an empty list, and the list size when the panel is not found.
    private int getSelectPanelIndex(SingleViewPanel panel) {
        int index = -1;
        if (dataList != null && !dataList.isEmpty()) {
            index = 0;
            // Panels are matched by reference. With four windows and the panel in the third, this
            // returns 2.
            while (index < dataList.size() && dataList.get(index).getTag().getTag() != panel) {
                index++;
            }
        }
        return index;
    }

    /**
     * Toggles auto command 29 for the focused panel. It first hides the preset and PTZ dialogs,
     * turns the other PTZ buttons off and resets the current function to zoom. Portrait uses the
     * realPlayPTZView buttons. Any other orientation uses the full-screen buttons on ptzViewPanel.
     */
    protected void ptzAutoBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        //竖屏
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);

            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();

            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            } else {
                focusSingleViewPanel.ptzViewPanel.startPTZCmd(29);
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOn();
            }
        } else {
            //全屏
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);

            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();

            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);

            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            } else {
                focusSingleViewPanel.ptzViewPanel.startPTZCmd(29);
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOn();
            }
        }
    }

    /**
     * The collect dialog is built on first use and then reused. The orientation at that first
     * build fixes its animation style. The delete and dismiss listeners are set again on every
     * show.
     */
    private void collectRLOnClick() {

        OnResourceClickListener listener = new OnResourceClickListener() {
            @Override
            public void onResourceClickListener(CameraInfo cameraInfo) {
                RealPlayFragment.this.resourceClick(cameraInfo);
            }

            @Override
            public void onCollectCameraSuccess(String groupId) {
                refreshCollectCameraInfoList();
                // Only the group id is known after a collect, so a GroupInfo carrying just that id
                // is used to mark panels as collected.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroupId(groupId);
                updateAllPanelCollectState(groupInfo, true);
            }

            @Override
            public void onCancelCollectCameraSuccess(CameraInfo collectGroupInfo) {
                refreshCollectCameraInfoList();
                updateAllPanelCollectState(collectGroupInfo, false);
            }
        };

        // The tab title is hidden while the dialog is open. This fragment is its dismiss listener.
        setTabTitleVisible(View.GONE);
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            if (null == mCollectPackageDialog) {
                mCollectPackageDialog = CollectPackageDialog.build(getActivity(), mSurfaceViewRL, listener, true);
            }
        } else {
            if (null == mCollectPackageDialog) {
                mCollectPackageDialog = CollectPackageDialog.build(getActivity(), mSurfaceViewRL, listener, R.style.ga_video_j_timepopwindow_land_anim_style, true);
            }
        }

        mCollectPackageDialog.setOnDeleteBtnClickListener(new OnDeleteBtnClickListener() {
            @Override
            public void onDeleteClickListener(List<CameraInfo> cameraInfoList) {
                EFLog.d("RealPlayFragment", "onDeleteClickListener is call");
                changeCollectBtnStatus(cameraInfoList);
            }

            @Override
            public void onDeleteGroupInfoClickListener(List<GroupInfo> cameraInfoList) {
                EFLog.d("RealPlayFragment", "onDeleteGroupInfoClickListener is call");
                changeCollectBtnStatusByGroup(cameraInfoList);
            }
        });

        mCollectPackageDialog.setOnDismissListener(this);
        mCollectPackageDialog.show();
    }

    /**
     * A null or empty list is logged and ignored. Each group marks matching panels as not
     * collected.
     */
    private void changeCollectBtnStatusByGroup(List<GroupInfo> cameraInfoList) {
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            Log.d("RealPlayFragment", "changeCollectBtnStatusByGroup()::groupInfoList is null");
            return;
        }
        for (GroupInfo groupInfo : cameraInfoList) {
            updateAllPanelCollectState(groupInfo, false);
        }
    }

    /**
     * A null or empty list is logged and ignored. Each camera marks matching panels as not
     * collected.
     */
    private void changeCollectBtnStatus(List<CameraInfo> cameraInfoList) {
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            Log.d("RealPlayFragment", "changeCollectBtnStatus()::cameraInfoList is null");
            return;
        }
        for (CameraInfo cameraInfo : cameraInfoList) {

            updateAllPanelCollectState(cameraInfo, false);

        }
    }

    /**
     * Does nothing before the dialog has first been built.
     */
    private void refreshCollectCameraInfoList() {
        if (mCollectPackageDialog != null) {
            mCollectPackageDialog.refreshCollectCameraInfoList();
        }
    }

    /**
     * Leaves PTZ mode from portrait. It hides the PTZ layers, turns the PTZ buttons off, hides the
     * PTZ view, and restores multi-view, gestures and long-press.
     */
    public void closePTZBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.setPTZMode(false);

        focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);

        realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
        realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();

        // ptzAutoBtnOnClick toggles, so it is called only while auto is on. Calling it otherwise
        // would start the auto command.
        if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
            ptzAutoBtnOnClick();
        }

        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();

        //恢复成多窗口模式
        realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
        if (mHidePTZAnimation != null) {
            realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
        }
        if (isMultiView) {
            changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
        }
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
    }

    /**
     * Capability and ability are checked separately, each with its own toast. Either failure
     * leaves the current mode unchanged.
     */
    private void functionPTZOnClick() {
        if (!focusSingleViewPanel.isCanPTZCapability()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_ptz_no_capability));
            return;
        }

        if (!focusSingleViewPanel.isCanPTZAbility()) {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_ptz_no_ability));
            return;
        }

        // The toolbar timer is stopped before the title and control views are hidden.
        cancelTimer();
        hideTitleAndControlViews();

        // Digital zoom and PTZ are not kept on together. In portrait, functionDigitalOnClick takes
        // its exit branch here because isDigital is true.
        if (focusSingleViewPanel.isDigital()) {
            handleDigitalTipHide();
            functionDigitalOnClick();
        }
        // The orientation is passed in so the panel can choose between its portrait and
        // full-screen PTZ layers.
        focusSingleViewPanel.enterPTZMode(getRequestedOrientation());

        // Portrait shows the PTZ control view with its animation. Landscape shows only the
        // full-screen exit button. Both switch to the focused window alone and turn off gestures
        // and long-press.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            realPlayPTZView.setRealPlayPTZViewVisible(View.VISIBLE);
            if (mShowPTZAnimation != null) {
                realPlayPTZView.rootView.startAnimation(mShowPTZAnimation);
            }
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
        } else {
            mFullPTZExitBtn.setVisibility(View.VISIBLE);
            changeToSingleView(getSelectPanelIndex(focusSingleViewPanel));
            mRealPlayView.needGesture(false);
            mRealPlayView.setOnItemLongClickListener(null);
        }
    }

    /**
     * Delegates the direction command to the portrait PTZ view.
     */
    public void startPTZDirectionCmd(int PTZCmd) {
        realPlayPTZView.startPTZDirectionCmd(PTZCmd);
    }

    /**
     * Toggles the zoom dialog. Other PTZ buttons are turned off, and the auto command is stopped
     * if it is running. The current function is zoom in both branches.
     */
    protected void ptzZoomBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        //竖屏
        if (Configuration.ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);

            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            //自动巡航
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }

            //点击变焦按钮
            if (realPlayPTZView.mPTZZoomSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else { // 之前ZOOM处于未打开状态
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_zoom);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZZoomSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            }

        } else {
            //全屏
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);

            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            //自动巡航
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }

            //点击变焦按钮
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else { // 之前ZOOM处于未打开状态
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_zoom);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                // In full screen the dialog is brought to the front so it is drawn above the
                // gesture layer made visible above.
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            }
        }

    }

}
