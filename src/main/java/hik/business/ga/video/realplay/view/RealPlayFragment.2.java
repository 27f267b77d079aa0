package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.main.view.intf.OnTabShowListener;
import hik.business.ga.video.realplay.bean.ptz.PTZFunction;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.organizestructure.CameraSelectWindowFactory;
import hik.business.ga.video.resource.organizestructure.view.CameraSelectWindow;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.resource.organizestructure.view.intf.OnResourceClickListener;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealPlayFragment extends Fragment implements OnDismissListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        RealPlayView.OnRearrangeListener,
        RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener,
        RealPlayView.OnPageChangeListener,
        RealPlayView.OnItemClickUpListener {

    /**
     * 顶部标题栏
     */
    private RealPlayTitleView titleView;

    /**
     * 底部切换屏按钮控制
     */
    private RealPlayBottomView bottomView;

    private ArrayList<WindowInfo<View>> dataList;

    private SingleViewPanel focusSingleViewPanel;

    private RelativeLayout mSurfaceViewRL = null;

    private RealPlayView mRealPlayView;

    protected Animation mHidePTZAnimation = null;

    public CameraSelectWindow mCameraSelectWindow;

    protected Button mFullPTZExitBtn = null;

    private RealPlayPTZView realPlayPTZView;

    public SingleViewPanel getIsPTZPanel() {
        // Returns the first panel in PTZ mode, or null if the list is unset or no panel is in PTZ
        // mode. Each window's tag holds a view whose own tag is its SingleViewPanel.
        if (dataList == null) return null;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (singleViewPanel.ptzViewPanel.isPTZMode()) {
                return singleViewPanel;
            }
        }
        return null;
    }


    private RealPlayScrollView realPlayScrollView;

    private HashMap<Integer, SingleViewPanel> lastStateMap = new HashMap<>();

    private boolean isMultiView = true;
    private OnTabShowListener mTabShowListener;

    private int singlePlayViewSelectIndex;

    /**
     * If only recording is on, the record prompt is used. If only talking is on, the talk prompt
     * is used. Every other case, including both on or both off, uses the combined prompt. The
     * tipId text is always appended.
     */
    public String getSetRecordAndTalkOffTip(int tipId) {
        if (realPlayScrollView.mRecordSwitchBtn.getButtonState() && !realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            return getActivity().getString(R.string.ga_video_realplay_record_stop_confirm_txt) + getActivity().getString(tipId);
        } else if (!realPlayScrollView.mRecordSwitchBtn.getButtonState() && realPlayScrollView.mTalkSwitchBtn.getButtonState()) {
            return getActivity().getString(R.string.ga_video_realplay_talk_stop_confirm_txt) + getActivity().getString(tipId);
        } else {
            return getActivity().getString(R.string.ga_video_realplay_record_and_talk_stop_confirm_txt) + getActivity().getString(tipId);
        }
    }

    /**
     * 回放按钮
     */
    public void tabPlaybackOnClick(final Runnable runnable) {
        // 进行现场流还原
        EFLog.i("RealPlayFragment", "tabPlaybackOnClick.");
        // The order matters here. The list selection is cleared first, then multi-view is restored
        // at the last single-view index. Gestures and long click come back, PTZ is hidden, the
        // saved panel states are cleared, and the mode buttons are reset. Panels are reset last.
        realPlayScrollView.mCustomerHorizonListviewAdapter.cleanStatus();
        realPlayScrollView.mCustomerHorizonListviewAdapter.notifyDataSetChanged();
        // 恢复设置
        isMultiView = true;
        changeToMultiView(singlePlayViewSelectIndex);
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        if (realPlayPTZView.getVisibility() == View.VISIBLE) {
            realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
            if (mHidePTZAnimation != null) {
                realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
            }
        }
        lastStateMap.clear();
        realPlayScrollView.sinMulBtn.setButtonOff();
        bottomView.mFullSinMulBtn.setButtonOff();
        resetAllSinglePanel(runnable);
    }

    /**
     * 功能描述:还原所有面板
     */
    public void resetAllSinglePanel(final Runnable runnable) {
        EFLog.i("RealPlayFragment", "resetAllSinglePanel.");
        if (dataList == null) return;

        // 没有对讲中的面板时直接执行回调
        if (getIsTalkPanel() == null) {
            if (runnable != null) {
                runnable.run();
            }
        }
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            if (singleViewPanel.isTalking()) {
                singleViewPanel.tabPlaybackOnClick(runnable);
            } else {
                singleViewPanel.tabPlaybackOnClick(null);
            }
        }
        resetViews();
    }

    private boolean clickable = true;

    /**
     * 点击事件分发
     **/
    public void onClick(final View v) {
        if (!clickable) return;
        clickable = false;
        // 为防止用户狂点连续点击两次，弹出两窗口，增加每次间隔
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 200);
        //防抖动
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Two separate delays apply. The clickable flag blocks every dispatch for 200 ms,
                // so a fast double tap cannot open two windows. Only the tapped view stays
                // disabled, for 600 ms.
                v.setEnabled(true);
            }
        }, 600);
        int id = v.getId();
        // Sub-views get the click first, in this order. The first one that returns true consumes
        // it, and the title and exit-button checks below never run.
        if (bottomView != null && bottomView.onClick(v)) return;
        if (realPlayScrollView != null && realPlayScrollView.onClick(v)) return;

        if (realPlayPTZView != null && realPlayPTZView.onClick(v)) return;

        // 点击标题区域，隐藏标题
        if (id == R.id.realplay_title_rl || id == R.id.realplay_full_title_rl) {
            titleView.setTitleVisibility(View.GONE);
        }
        if (id == R.id.realplay_full_refresh_exit_btn) {
            // 全屏模式下的刷新按钮
            fullRefreshExitBtnOnClick();
        }
        // 电子放大退出按钮
        if (id == R.id.realplay_full_digital_exit_btn) {
            fullDigitalExitBtnOnClick();
        }
        // 云台退出按钮
        if (id == R.id.realplay_full_ptz_exit_btn) {
            fullPTZExitBtnOnClick();
        }
    }

    private Button mFullDigitalExitBtn = null;

    /**
     * 全屏云台退出按钮操作
     */
    public void fullPTZExitBtnOnClick() {
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        // 多画面模式下还原到多画面
        if (isMultiView && dataList != null) {
            if (focusSingleViewPanel != null) {
                changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
            }
        }
        mFullPTZExitBtn.setVisibility(View.INVISIBLE);
        // The last PTZ direction command is stopped before the panel leaves PTZ mode.
        realPlayPTZView.stopPTZDirectionCmd(realPlayPTZView.lastCmd);
        focusSingleViewPanel.ptzViewPanel.fullPTZExitBtnOnClick();
    }

    private void fullDigitalExitBtnOnClick() {
        if (focusSingleViewPanel == null)
            return;
        focusSingleViewPanel.exitDigital();
        mFullDigitalExitBtn.setVisibility(View.INVISIBLE);
        handleDigitalTipHide();
        if (isMultiView) {
            changeToMultiView(getSelectPanelIndex(focusSingleViewPanel));
        }
        mRealPlayView.needGesture(true);
        mRealPlayView.setOnItemLongClickListener(this);
        // The full-screen single/multi button is made clickable again once digital zoom ends.
        bottomView.mFullSinMulBtn.setClickable(true);
        focusSingleViewPanel.getDigitalTipRL().setVisibility(View.GONE);
    }

    /**
     * 全屏模式下的刷新按钮
     */
    private void fullRefreshExitBtnOnClick() {
        toPortraitBtnOnClick();
    }

    /**
     * 功能描述: 切换全屏布局
     */
    private void toLandBtnOnClick() {
        if (mCameraSelectWindow != null) {
            mCameraSelectWindow.dismiss();
        }
        EFLog.d("RealPlayFragment", "toLandBtnOnClick()");
        setPlayerAlph(1.0f);
        // The full-screen relayout waits 200 ms. The timer is cancelled before it is restarted so
        // that only one runs.
        mSurfaceViewRL.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelTimer();
                startTimer();
                hideTitleAndControlViews();
                showTitleAndControlViews(0, titleView.mFullCameraNamaTv.getText().toString(),
                        bottomView.mFullCollectSwitchBtn.getButtonState());
                EFLog.i("RealPlayFragment", "toLandBtnOnClick isMultiView:" + isMultiView);
                // The current mode is inverted when passed here, and 0 is used as the index.
                switchViewMode(!isMultiView, 0);
                // 刷新全屏view状态
                setupLandSurfaceViewRL();
            }
        }, 200);
        // Preview panels are drawn fully opaque during the switch, then return to 0.5 alpha after
        // 1500 ms.
        mSurfaceViewRL.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayerAlph(0.5f);
            }
        }, 1500);
    }

    private void setPlayerAlph(float alpha) {
        if (dataList == null) return;
        for (WindowInfo<View> windowInfo : dataList) {
            SingleViewPanel singleViewPanel = (SingleViewPanel) windowInfo.getTag().getTag();
            // Only panels showing a preview stream change alpha.
            if (singleViewPanel.isPreviewStream()) {
                singleViewPanel.setPlayerAlph(alpha);
            }
        }
    }

    private void setTabTitleVisible(int visibility) {
        if (mTabShowListener != null) {
            // INVISIBLE and GONE both dismiss the tab title. VISIBLE shows it, and any other value
            // is ignored.
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                mTabShowListener.disMissTabTitle();
            } else if (visibility == View.VISIBLE) {
                mTabShowListener.showTabTitle();
            }
        }
    }

    /**
     * 功能描述: 显示资源选择窗口
     */
    protected void resourceRLOnClick(SingleViewPanel lastSelectedPanel) {
        if (mCameraSelectWindow == null) {
            mCameraSelectWindow = CameraSelectWindowFactory.build(getActivity(), new OnResourceClickListener() {
                @Override
                public void onResourceClickListener(CameraInfo cameraInfo) {
                    resourceClick(cameraInfo);
                }

                @Override
                public void onCollectCameraSuccess(String groupId) {
                    // Only the group id is known on collect success, so a GroupInfo carrying just
                    // that id is passed on.
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setGroupId(groupId);
                    updateAllPanelCollectState(groupInfo, true);
                }

                @Override
                public void onCancelCollectCameraSuccess(CameraInfo cameraInfo) {
                    updateAllPanelCollectState(cameraInfo, false);
                }
            },true);
        }

        // The window is built once and reused, so layout, gravity and background are set again on
        // every show. Landscape slides in from the end, sized to the focused panel, so
        // focusSingleViewPanel must be set. Portrait slides up from the bottom, sized to the
        // surface area.
        if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == getRequestedOrientation()) {
            mCameraSelectWindow.setAnim(R.style.ga_video_j_timepopwindow_land_anim_style);
            mCameraSelectWindow.setWidth(focusSingleViewPanel.getRootView());
            mCameraSelectWindow.setHeight(null);
            mCameraSelectWindow.setGrivaty(Gravity.END);
            mCameraSelectWindow.setBackUpVisibility(View.INVISIBLE);
            mCameraSelectWindow.setBackground(R.color.ga_video_transparent_color);
            mCameraSelectWindow.setShowCameraDetail(false);
        } else {
            mCameraSelectWindow.setAnim(R.style.ga_video_j_timepopwindow_anim_style);
            mCameraSelectWindow.setWidth(null);
            mCameraSelectWindow.setHeight(mSurfaceViewRL);
            mCameraSelectWindow.setGrivaty(Gravity.BOTTOM);
            mCameraSelectWindow.setBackUpVisibility(View.VISIBLE);
            mCameraSelectWindow.setBackground(R.mipmap.ga_video_resource_window_bg);
            mCameraSelectWindow.setShowCameraDetail(true);
        }
        mCameraSelectWindow.show();
        mCameraSelectWindow.setOnDismissListener(this);
        setTabTitleVisible(View.GONE);
        // 设置当前选中的单通道
        changeSelectSinglePanel(lastSelectedPanel);
    }

    /**
     * 预览图片按钮，跳转文件管理
     */
    public void previewImgOnClick() {
        // 选择确认框的显示
        showDialogInRT(new Runnable() {
            @Override
            public void run() {
                setAllRecordAndTalkOff();
                gotoFilePlugin();
            }
        }, R.string.ga_video_video_goto_file_plugin_confirm_txt);
    }

    /**
     * Holds a Configuration.ORIENTATION_* value and starts at 1, which is ORIENTATION_PORTRAIT. It
     * is passed to the file manager.
     */
    private int screenOrientation = 1;

    /**
     * 记录当前屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = newConfig.orientation;
    }

    private Dialog mConfirmDialog = null;

    // 录像或对讲中时显示确认框，否则直接执行
    public boolean showDialogInRT(final Runnable runnable, int imgType) {

        // Returns false when nothing is recording or talking: everything is switched off and the
        // runnable runs at once. Returns true when a confirm dialog is shown instead. Then the
        // runnable runs only on confirm, and cancel leaves everything as it was.
        if (getIsTalkPanel() == null && !getIsRecording()) {
            setAllRecordAndTalkOff();
            if (runnable != null) {
                runnable.run();
            }
            return false;
        }
        // imgType is used as a string resource id and appended to the record/talk stop prompt.
        String content = getSetRecordAndTalkOffTip(imgType);
        mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, content, new CustomerDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void cancel() {

            }
        });
        return true;
    }

    /**
     * 功能描述:跳转文件管理
     */
    private void gotoFilePlugin() {
        EFLog.d("RealPlayFragment", "gotoFilePlugin");

        // Needs a focused panel.
        gotoFilePlugin(focusSingleViewPanel.getPreviewType());
    }

    /**
     * 功能描述：跳转到文件插件
     */
    private void gotoFilePlugin(int index) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FilesManagerActivity.class);
        // NEW_TASK is added to the launch flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The focused panel's preview type picks which tab the file manager opens on.
        intent.putExtra("file_intent_index", index);
        intent.putExtra("screenOrientation", screenOrientation);
        getActivity().startActivity(intent);
    }

    /**
     * 云台预置点按钮操作
     */
    protected void ptzPresetBtnOnClick() {
        if (focusSingleViewPanel == null) return;
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        // Choosing presets resets the current PTZ function to zoom and turns off the 3D, zoom,
        // focus and aperture toggles, so that only one PTZ mode is active.
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        // 不同PTZ按钮之间的切换互斥操作
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) { // 竖屏状态下的云台控制
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }
            // The preset button is a toggle. When it is already on, it is turned off and the
            // dialog hidden. When it is off, preset points are fetched and the dialog is shown.
            if (realPlayPTZView.mPTZPresetSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
            } else {
                // 显示预置点弹出框
                focusSingleViewPanel.presenter.findPresetPoints(focusSingleViewPanel.presenter.getCameraId(),
                        1, new BaseNetCallback<List<PresetPointInfo>>() {
                            @Override
                            public void onStart(Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(List<PresetPointInfo> data) {
                                showPTZPresetDialog(data);
                            }

                            @Override
                            public void onFail(String code, String description) {
                                // The dialog is still shown on failure, with null data.
                                showPTZPresetDialog(null);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }


        } else {
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            // In full screen, the gesture layer is brought back while the 3D layer is hidden.
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            } else {
                // 显示预置点弹出框
                focusSingleViewPanel.presenter.findPresetPoints(focusSingleViewPanel.presenter.getCameraId(),
                        1, new BaseNetCallback<List<PresetPointInfo>>() {
                            @Override
                            public void onStart(Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(List<PresetPointInfo> data) {
                                showPTZPresetDialog(data);
                            }

                            @Override
                            public void onFail(String code, String description) {
                                showPTZPresetDialog(null);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }
    }

    protected void updateCameraInfo(CollectFlagEnum flagEnum, String groupId) {
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            // The enum's ordinal is stored, so reordering CollectFlagEnum constants changes the
            // stored flag values.
            cameraInfo.setCollectedFlag(flagEnum.ordinal());
            cameraInfo.setGroupId(groupId);
            setCameraInfo(cameraInfo);
        }
    }


    public void updateStartTalkFailView(SingleViewPanel singleViewPanel) {
        // The wait dialog is always hidden. The button and mark states change only when the failed
        // panel is the focused one. Held sound is reopened and both sound buttons are turned back
        // on.
        hideWaitDialog();
        if (focusSingleViewPanel != null && singleViewPanel == focusSingleViewPanel) {
            // 恢复被保持的声音，关闭对讲按钮
            if (focusSingleViewPanel.isSoundHold()) {
                focusSingleViewPanel.openSound();
                bottomView.mSoundSwitchBtn.setButtonOn();
                bottomView.mFullSoundSwitchBtn.setButtonOn();
            }
            realPlayScrollView.mTalkSwitchBtn.setButtonOff();
            focusSingleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            bottomView.mFullTalkSwitchBtn.setButtonOff();
        }
    }

    private Animation mRecordMarkEnterAnimation = null;
    private Animation mRecordAndTalkMarkEnterAnimation = null;
    private Animation mRecordAndTalkMarkEnter1Animation = null;

    public void updateStopRecordFailView(SingleViewPanel singleViewPanel) {
        // Record buttons are switched back on only for the focused panel. The record mark is shown
        // on whichever panel failed.
        if (focusSingleViewPanel == singleViewPanel) {
            realPlayScrollView.mRecordSwitchBtn.setButtonOn();
            bottomView.mFullRecordSwitchBtn.setButtonOn();
        }
        singleViewPanel.getRecordMarkRL().setVisibility(View.VISIBLE);
        if (singleViewPanel.isTalking()) {
            singleViewPanel.getRecordMarkRL().startAnimation(mRecordMarkEnterAnimation);
        } else {
            singleViewPanel.getTalkMarkRL().setVisibility(View.GONE);
            singleViewPanel.getRecordMarkRL().startAnimation(mRecordAndTalkMarkEnterAnimation);
            singleViewPanel.getRecordAndTalkMarkRL().setVisibility(View.VISIBLE);
            singleViewPanel.getRecordAndTalkMarkRL().startAnimation(mRecordAndTalkMarkEnter1Animation);
        }
    }
}
