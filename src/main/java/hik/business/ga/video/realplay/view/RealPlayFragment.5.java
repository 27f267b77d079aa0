package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.base.customerview.cameracollected.CameraCollectedDialog;
import hik.business.ga.video.base.customerview.cameracollected.intf.OnCollectedCameraSuccessListener;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.realplay.view.multiframe.WindowInfo;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;
import hik.business.ga.video.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * Hosts the multi-window live view and routes the per-window controls to the focused
 * SingleViewPanel. Most controls exist twice, once in the normal bar (mXxx) and once in the
 * full-screen bar (mFullXxx), and the code keeps both in step.
 */
public class RealPlayFragment extends Fragment implements OnDismissListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RealPlayView.OnRearrangeListener, RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView.OnItemClickUpListener
{
    
    private RealPlayBottomView bottomView;
    
    /**
     * Each WindowInfo's tag is a View whose own tag is its SingleViewPanel. The loops below cast
     * it without a check, so every entry must carry a panel.
     */
    private ArrayList<WindowInfo<View>> dataList;
    
    private SingleViewPanel focusSingleViewPanel;
    
    private RealPlayScrollView realPlayScrollView;
    
    private RealPlayTitleView titleView;
    
    private Dialog mConfirmDialog = null;
    
    private RelativeLayout mSurfaceViewRL = null;
    
    private PopupWindow mModePopWin = null;
    
    private boolean mIsModeBtnOn = false;
    
    private TextView mModeNormalTxt = null;
    
    private TextView mModeHighTxt = null;
    
    // 键 1 对应因开启声音而被强制停止对讲的窗口
    private HashMap<Integer, SingleViewPanel> lastStateMap = new HashMap<>();
    
    private boolean hasCapturePerm = false;
    
    /**
     * 点击摄像头左上角的停止按钮，或者全屏模式下左下角的暂停按钮可以触发
     */
    private void stopBtnOnClick()
    {
        // While talking or recording, stopping needs a confirmation, and both must be switched off
        // before playback stops. Cancelling leaves everything running.
        if (focusSingleViewPanel.isTalking() || focusSingleViewPanel.isRecording())
        {
            String message = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_stop_play_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, message,
                new CustomerDialog.OnConfirmListener()
            {
                @Override
                public void confirm()
                {
                    // The wait dialog appears only when talk has to be closed; recording alone
                    // closes without one.
                    if (focusSingleViewPanel.isTalking())
                    {
                        // 正在对讲，显示等待框
                        showWaitDialog(getActivity().getResources().getString(
                            R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                    }
                    
                    // Talk is closed on a worker thread. Recording shutdown and stopRealplay are
                    // posted back to the UI thread only after stopTalk returns, so the order is
                    // always talk, then recording, then playback.
                    Executors.newCachedThreadPool().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 先关闭对讲
                            if (focusSingleViewPanel.isTalking())
                            {
                                showWaitDialog(getActivity().getResources().getString(
                                    R.string.ga_video_realplay_talk_close_wait_dialog_txt));
                                
                                focusSingleViewPanel.stopTalk(true);
                            }
                            
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // 再关闭录像
                                    setRecordAndTalkOff(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // 关闭等待框
                                            hideWaitDialog();
                                            
                                            stopRealplay();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    
                }
                
                @Override
                public void cancel()
                {
                    // 不做操作
                }
            });
            
        }
        else
        {
            stopRealplay();
        }
    }
    
    /**
     * 单窗口分享按钮
     */
    private void sharedBtnOnClick()
    {
        if (!focusSingleViewPanel.isCanShare())
        {
            Toast.makeText(getContext(), R.string.ga_video_realplay_share_no_capability, Toast.LENGTH_SHORT).show();
            return;
        }
        
        showWaitDialog("");
        // The URL is fetched off the UI thread. onPostExecute runs on the UI thread, so the dialog
        // and the toast are handled there.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                return focusSingleViewPanel.getSharedVideoURL();
            }
            
            @Override
            protected void onPostExecute(String url)
            {
                super.onPostExecute(url);
                hideWaitDialog();
                // A false result means the URL or the dao was missing. A true result produces no
                // further UI.
                if (!popSharedVideo(url, focusSingleViewPanel.presenter.getRecentPlayDao()))
                {
                    Toast.makeText(getContext(), R.string.ga_video_realplay_share_param_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }.execute();
    }
    
    /**
     * 校验分享链接，分享功能本身已不再执行
     *
     * @param url            分享链接
     * @param recentPlayDao
     * @return 链接和 recentPlayDao 都有效时返回 true
     */
    private boolean popSharedVideo(String url, RecentPlayDao recentPlayDao)
    {
        // Returns false for a null or empty URL or a null dao, and true otherwise. The dao is only
        // checked here, not used.
        if (TextUtils.isEmpty(url) || recentPlayDao == null)
        {
            EFLog.i("RealPlayFragment", "url or recentPlayDao is null.");
            return false;
        }
        Logger.d("RealPlayFragment",
            "\u5206\u4eab\u529f\u80fd\u5df2\u7ecf\u780d\u6389,\u5982\u6709\u9700\u8981\u89e3\u5f00\u4ee5\u4e0b\u6ce8\u91ca");
        return true;
  
    }
    
    /**
     * 单窗口声音按钮事件
     */
    @SuppressWarnings("unchecked")
    private void soundBtnOnClick()
    {
        // Cancel-then-start restarts the auto-hide countdown on every tap.
        cancelTimer();
        startTimer();
        
        // While any window is talking, sound cannot be toggled at all; the user only gets the
        // toast.
        SingleViewPanel panel = getIsTalkPanel();
        if (panel != null)
        {
            ToastUtil.showToast(getActivity().getString(R.string.ga_video_realplay_talk_stop_confirm_txt));
            return;
        }
        // Opening sound, or reopening a held one, keeps sound on one window only. Every other
        // window whose sound is open and not held gets held.
        if (!focusSingleViewPanel.isSoundOpen() || focusSingleViewPanel.isSoundHold())
        {
            if (dataList == null)
            {
                return;
            }
            // 开启关闭声音
            for (WindowInfo<View> info : dataList)
            {
                View view = info.getTag();
                SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
                // 单窗监控控制逻辑：如果对讲被强制停止,记录状态
                if (singleViewPanel.isTalking())
                {
                    // Only one window is remembered under key 1, so a later talking window found
                    // in the loop overwrites an earlier one.
                    lastStateMap.put(1, singleViewPanel);
                    
                    //如果对讲被强制停止，更新对讲UI
                    singleViewPanel.stopTalk(false);
                    
                }
                if (singleViewPanel.isSoundOpen() && !singleViewPanel.isSoundHold())
                {
                    singleViewPanel.holdSound();
                }
                
            }
            
            // The switches turn on at once. updateOpenSoundFailView turns them back off if opening
            // fails.
            focusSingleViewPanel.openSound();
            bottomView.mSoundSwitchBtn.setButtonOn();
            bottomView.mFullSoundSwitchBtn.setButtonOn();
        }
        else
        {
            // The switches turn off at once. updateCloseSoundFailView turns them back on if
            // closing fails.
            focusSingleViewPanel.closeSound();
            bottomView.mSoundSwitchBtn.setButtonOff();
            bottomView.mFullSoundSwitchBtn.setButtonOff();
            
        }
        
    }
    
    /**
     * 单窗口收藏按钮事件
     */
    private void collectBtnOnClick()
    {
        cancelTimer();
        startTimer();
        collectCamera();
    }
    
    /**
     * 收藏监控点
     */
    private void collectCamera()
    {
        CameraCollectedDialog.build(getActivity(),
            mSurfaceViewRL,
            getCameraInfo(),
            new OnCollectedCameraSuccessListener()
            {
                @Override
                public void onCollectCameraSuccess(String cameraId)
                {
                    // Marks every window showing the focused window's camera as collected, not
                    // just the focused one.
                    updateAllPanelCollectState(focusSingleViewPanel.getCameraInfo(), true);
                }
            },
            true);
        
    }   
 
    
    /**
     * 为解决当摄像头在多窗的情况下,如果收藏按钮属于监控控制(如收藏),需要实现多窗控制效果
     * 1.摄像头对应的窗口显示收藏状态
     * 2.所有指向的摄像头都会显示收藏状态
     *
     * @param cameraInfo
     */
    private void updateAllPanelCollectState(CameraInfo cameraInfo, boolean collected)
    {
        // Windows are matched by camera id. Windows with no camera or an empty id are skipped, and
        // a null or empty argument changes nothing.
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getId()))
        {
            return;
        }
        if (dataList == null)
        {
            return;
        }
        
        //更新所有View的收藏状态
        for (WindowInfo<View> info : dataList)
        {
            View view = info.getTag();
            SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
            if (singleViewPanel.getCameraInfo() == null || TextUtils.isEmpty(singleViewPanel.getCameraInfo().getId()))
            {
                continue;
            }
            // 指向同1个摄像头
            if (singleViewPanel.getCameraInfo().getId().equals(cameraInfo.getId()))
            {
                singleViewPanel.setCollect(collected);
                cameraInfo.setCollectedFlag(collected
                        ? CollectFlagEnum.COLLECT_CAMERA.ordinal()
                        : CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());
                // The bottom switches only ever reflect the focused window.
                if (singleViewPanel == focusSingleViewPanel)
                {
                    if (collected)
                    {
                        bottomView.mCollectSwitchBtn.setButtonOn();
                        bottomView.mFullCollectSwitchBtn.setButtonOn();
                    }
                    else
                    {
                        bottomView.mCollectSwitchBtn.setButtonOff();
                        bottomView.mFullCollectSwitchBtn.setButtonOff();
                        
                    }
                }
            }
        }
    }
    
    /**
     * 为解决当摄像头在多窗的情况下,如果收藏按钮属于监控控制(如收藏),需要实现多窗控制效果
     * 1.摄像头对应的窗口显示收藏状态
     * 2.所有指向的摄像头都会显示收藏状态
     *
     * @param groupInfo
     */
    private void updateAllPanelCollectState(GroupInfo groupInfo, boolean collected)
    {
        // Same as the camera version, but windows are matched by group id, and each matching
        // window's own CameraInfo gets the flag.
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroupId()))
        {
            return;
        }
        if (dataList == null)
        {
            return;
        }
        
        //更新所有View的收藏状态
        for (WindowInfo<View> info : dataList)
        {
            View view = info.getTag();
            SingleViewPanel singleViewPanel = (SingleViewPanel) view.getTag();
            if (singleViewPanel.getCameraInfo() == null || TextUtils.isEmpty(singleViewPanel.getCameraInfo().getGroupId()))
            {
                continue;
            }
            // 指向同一个分组
            if (singleViewPanel.getCameraInfo().getGroupId().equals(groupInfo.getGroupId()))
            {
                singleViewPanel.setCollect(collected);
                singleViewPanel.getCameraInfo().setCollectedFlag(collected
                        ? CollectFlagEnum.COLLECT_CAMERA.ordinal()
                        : CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());
                if (singleViewPanel == focusSingleViewPanel)
                {
                    if (collected)
                    {
                        bottomView.mCollectSwitchBtn.setButtonOn();
                        bottomView.mFullCollectSwitchBtn.setButtonOn();
                    }
                    else
                    {
                        bottomView.mCollectSwitchBtn.setButtonOff();
                        bottomView.mFullCollectSwitchBtn.setButtonOff();
                        
                    }
                }
            }
        }
    }
    
    
    /**
     * 取消收藏监控点
     */
    private void cancelCollectCamera()
    {
        // This only starts the cancellation; the wait dialog stays until something else hides it.
        showWaitDialog(getActivity().getResources()
                .getString(R.string.ga_video_realplay_cancel_collect_camera_wait_dialog_txt));
        focusSingleViewPanel.cancelCollectCamera();
    }
    
    /**
     * 更新当前摄像头的流量信息
     *
     * @param curFlow 当前流量文本
     */
    public void setCurFlow(String curFlow)
    {
        titleView.mCurrentFlowTv.setText(curFlow);
        titleView.mFullCurrentFlowTv.setText(curFlow);
    }
    
    /**
     * 更新当前摄像头的总计流量信息
     *
     * @param totalFlow 总流量文本
     */
    public void setTotalFlow(String totalFlow)
    {
        titleView.mAllFlowTv.setText(totalFlow);
        titleView.mFullAllFlowTv.setText(totalFlow);
    }
    
    /**
     * 开启声音失败
     */
    public void updateOpenSoundFailView(SingleViewPanel singleViewPanel)
    {
        // 跟焦点窗不一致时，直接返回
        if (focusSingleViewPanel != singleViewPanel)
        {
            return;
        }
        bottomView.mSoundSwitchBtn.setButtonOff();
        bottomView.mFullSoundSwitchBtn.setButtonOff();
        
        // 查询之前强制关闭过对讲的窗口
        SingleViewPanel view = lastStateMap.get(1);
        //之前有过对讲，则开启
        if (view != null)
        {
            // Talk that was stopped to open sound is restarted. The entry is then removed so it
            // cannot be restarted twice.
            view.startTalk();
        }
        lastStateMap.remove(1);
    }
    
    /**
     * 关闭声音失败
     */
    public void updateCloseSoundFailView(SingleViewPanel singleViewPanel)
    {
        // 跟焦点窗不一致时，直接返回
        if (focusSingleViewPanel != singleViewPanel)
        {
            return;
        }
        bottomView.mSoundSwitchBtn.setButtonOn();
        bottomView.mFullSoundSwitchBtn.setButtonOn();
    }
    
    /**
     * 开启声音成功
     */
    public void updateOpenSoundSuccessView()
    {
        // 单窗监控控制逻辑：如果对讲是被强制停止,开启声音成功,需要重新开启对讲
        SingleViewPanel singleViewPanel = lastStateMap.get(1);
        // Talk is restarted on success as well, so the stopped talk comes back whichever way the
        // sound attempt ends.
        if (singleViewPanel != null)
        {
            singleViewPanel.startTalk();
        }
        lastStateMap.remove(1);
    }
    
    /**
     * 画面模式按钮点击事件
     */
    private void modeBtnOnClick()
    {
        // 硬解码不支持码流切换
        if (focusSingleViewPanel.isHardDecode())
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_mode, "");
            return;
        }
        cancelTimer();
        // The controls stay visible while the mode popup is up, because the timer is cancelled
        // first. It restarts on uncheck or on dismiss.
        showTitleAndControlViews(getRequestedOrientation(),
            titleView.mCameraNamaTv.getText().toString(),
            bottomView.mCollectSwitchBtn.getButtonState());
        
        // mIsModeBtnOn makes the button a toggle: the first tap opens the popup, the next restores
        // the button.
        if (!mIsModeBtnOn)
        {
            setModeBtnCheck();
            showModePopWindow();
        }
        else
        {
            setModeBtnUnCheck();
            startTimer();
        }
    }
    
    /**
     * 模式切换
     *
     * @param selectedStreamTypeEnum
     */
    private void onModeChange(final StreamTypeEnum selectedStreamTypeEnum)
    {
        // Same confirmation rule as stopping: talk and recording must be switched off before the
        // stream type changes.
        if (focusSingleViewPanel.isTalking() || focusSingleViewPanel.isRecording())
        {
            String message = getSetRecordAndTalkOffTip(R.string.ga_video_realplay_mode_change_confirm_txt);
            mConfirmDialog = CustomerDialog.showConfirmDialog(getActivity(), 0, message,
                new CustomerDialog.OnConfirmListener()
            {
                @SuppressWarnings("unchecked")
                @Override
                public void confirm()
                {
                    setRecordAndTalkOff(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            confirmModeChange(selectedStreamTypeEnum);
                        }
                    });
                }
                
                @Override
                public void cancel()
                {
                }
            });
        }
        else
        {
            confirmModeChange(selectedStreamTypeEnum);
        }
    }
    
    /**
     * 执行模式切换
     *
     * @param selectedStreamTypeEnum
     */
    private void confirmModeChange(final StreamTypeEnum selectedStreamTypeEnum)
    {
        // The UI is locked before the switch starts. The function buttons, digital channel and PTZ
        // stay disabled until updateModeChangeSuccessView or updateModeChangeFailView runs.
        hideModePopWindow();
    
        cancelTimer();        // 取消定时框消失
    
        hideTitleAndControlViews();
        focusSingleViewPanel.showModeChangeTip();
    
        updateFunctionUnableViews();
    
        // 数字通道切换
        realPlayScrollView.mDigitalSwitchBtn.setEnabled(false);
        bottomView.mFullDigitalImgBtn.setEnabled(false);
    
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(false);
        bottomView.mFullPTZImgBtn.setEnabled(false);
    
        // The actual switch is issued last, after every conflicting control is disabled.
        focusSingleViewPanel.modeChangeBtnOnClick(selectedStreamTypeEnum);
    }
    
    /**
     * 更新切流失败 view
     */
    public void updateModeChangeFailView()
    {
        cancelTimer();
        startTimer();
    
        // On failure the controls reappear with a fresh auto-hide countdown, and digital channel
        // and PTZ are enabled again.
        showTitleAndControlViews(getRequestedOrientation(),
            titleView.mCameraNamaTv.getText().toString(),
            bottomView.mCollectSwitchBtn.getButtonState());
        enableDigitalAndPTZViews();
    }
    
    /**
     * 更新切流成功 view
     * 只更新UI方面的变化
     */
    public String updateModeChangeSuccessView(SingleViewPanel panel, StreamTypeEnum newStreamTypeEnum)
    {
        // mModeNormalTxt is null until the popup has been shown once. In that case the method
        // returns "" and changes nothing, including the mode.
        if (mModeNormalTxt == null)
        {
            return "";
        }
        cancelTimer();
        
        hideTitleAndControlViews();
        
        String txtChanged = "";
        // 切流成功，更新码流模式文字显示
        if (newStreamTypeEnum == StreamTypeEnum.NORMAL)
        {
            mModeNormalTxt.setEnabled(false);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
            
            mModeHighTxt.setEnabled(true);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
            txtChanged = getActivity().getResources().getString(R.string.ga_video_realplay_mode_normal);
        }
        else if (newStreamTypeEnum == StreamTypeEnum.HIGH)
        {
            mModeHighTxt.setEnabled(false);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
            
            mModeNormalTxt.setEnabled(true);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_pop_win_txt_color));
            
            txtChanged = getActivity().getResources().getString(R.string.ga_video_realplay_mode_high);
        }
        
        updateFunctionViews();
        
        enableDigitalAndPTZViews();
    
        startTimer();
    
        // setMode runs last, after the UI reflects the new stream.
        setMode(newStreamTypeEnum);
        
        return txtChanged;
    }
    
    /**
     * 显示模式切换 PopWindow
     */
    private void showModePopWindow()
    {
        // 初始化 PopupWindow 的内部控件
        LayoutInflater inflater =
                (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        ViewGroup popLL = (ViewGroup) inflater.inflate(R.layout.ga_video_include_realplay_mode_popwinow, null, true);
        
        // 普通模式
        mModeNormalTxt = (TextView) popLL.findViewById(R.id.realplay_mode_normal_txt);
        mModeNormalTxt.setOnClickListener(mOnPopWndClickListener);
        
        // 高清模式
        mModeHighTxt = (TextView) popLL.findViewById(R.id.realplay_mode_high_txt);
        mModeHighTxt.setOnClickListener(mOnPopWndClickListener);
        
        // 初始化当前流的状态
        StreamTypeEnum selectedStreamTypeEnum = focusSingleViewPanel.getModeIndex();
        // On opening, the current mode's entry is disabled the same way as after a successful
        // switch.
        if (selectedStreamTypeEnum == StreamTypeEnum.NORMAL)
        {
            mModeNormalTxt.setEnabled(false);
            mModeNormalTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
        }
        else if (selectedStreamTypeEnum == StreamTypeEnum.HIGH)
        {
            mModeHighTxt.setEnabled(false);
            mModeHighTxt.setTextColor(getActivity().getResources()
                    .getColor(R.color.ga_video_realplay_mode_txt_color));
        }
        
        // getDimension returns pixels as a float; the casts truncate them.
        int PopWinWidth = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width);
        int PopWinHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_height);
        int normalControlHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_surface_control_height);
        int fullControlHeight = (int) getActivity().getResources()
                .getDimension(R.dimen.ga_video_realplay_surface_full_control_height);
        
        // A focusable popup takes key events. The non-null background lets it be dismissed by the
        // back key or an outside tap.
        mModePopWin = new PopupWindow(popLL, PopWinWidth, PopWinHeight, true);
        mModePopWin.setBackgroundDrawable(new BitmapDrawable());
        /** 监听PopupWindow 关闭 */
        mModePopWin.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Every dismissal path comes through here: it clears mModePopWin, restarts the
                // auto-hide countdown and unchecks the button.
                EFLog.d("RealPlayFragment", "KEYCODE_BACK DOWN");
                mModePopWin = null;
                cancelTimer();
                startTimer();
                setModeBtnUnCheck();
            }
        });
        
        try
        {
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation())
            {
                // 竖屏
                final int offsetX = (int) ((getActivity().getResources()
                        .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width)
                        - bottomView.mModeTxt.getWidth()) / 2.0F);
                
                // Worked example, with a control bar of 80 px, a button of 40 px, a popup of 100
                // px and a margin of 10 px: (80-40)/2 + 40 + 100 + 10 = 170. Lifting the popup 170
                // px from the button's bottom edge leaves its bottom 10 px above the bar, provided
                // the button is vertically centred in the bar. The first term uses integer
                // division.
                final int offsetY =
                        (int) ((normalControlHeight - bottomView.mModeTxt.getHeight()) / 2
                                + bottomView.mModeTxt.getHeight() + PopWinHeight
                                + getActivity().getResources()
                                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_margin_bottom));
                
                mModePopWin.showAsDropDown(bottomView.mModeTxt, -offsetX, -offsetY);
                
            }
            else
            {
                // 横屏
                final int offsetX = (int) ((getActivity().getResources()
                        .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_width)
                        - bottomView.mFullModeTxt.getWidth()) / 2.0F);
                final int offsetY =
                        (int) ((fullControlHeight - bottomView.mFullModeTxt.getHeight()) / 2
                                + bottomView.mFullModeTxt.getHeight() + PopWinHeight
                                + getActivity().getResources()
                                .getDimension(R.dimen.ga_video_realplay_mode_change_pop_win_margin_bottom));
                
                mModePopWin.showAsDropDown(bottomView.mFullModeTxt, -offsetX, -offsetY);
                
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If showing the popup fails, the button is unchecked so the toggle does not stay on.
            setModeBtnUnCheck();
        }
        
    }
    
    /**
     * 设置 模式按钮 按下事件
     */
    private void setModeBtnCheck()
    {
        // Sets the toggle flag and highlights both the normal and the full-screen mode buttons.
        mIsModeBtnOn = true;
        bottomView.mModeTxt.setTextColor(getActivity().getResources()
                .getColor(R.color.ga_video_realplay_mode_txt_color));
        bottomView.mModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_sel_shape);
        
        bottomView.mFullModeTxt.setTextColor(getActivity().getResources()
                .getColor(R.color.ga_video_realplay_mode_txt_color));
        bottomView.mFullModeTxt.setBackgroundResource(R.drawable.ga_video_realplay_mode_btn_sel_shape);
    }
    
    /**
     * 功能列表的“抓拍”按钮点击事件处理
     */
    private void functionCaptureOnClick()
    {
        // not support capture with hard decode
        if (focusSingleViewPanel.isHardDecode())
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_realplay_hard_decord_not_support_capture, "");
            return;
        }
        
        focusSingleViewPanel.getCameraInfo();
        // capture returns false when the camera lacks the capability. That case shows a toast and
        // starts no cooldown.
        boolean capabilityEnabled = focusSingleViewPanel.capture();
        if (!capabilityEnabled)
        {
            ToastUtil.showToast(getActivity(), R.string.ga_video_video_capture_no_capability, "");
            return;
        }
        
        // hasCapturePerm is set only after a capture succeeds; nothing here resets it.
        hasCapturePerm = true;
        // 短时间内禁止重复抓拍
        realPlayScrollView.mCaptureRL.setEnabled(false);
        // The button comes back after 500 ms. Handler() binds to the calling thread's looper,
        // which is the UI thread for a click.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                realPlayScrollView.mCaptureRL.setEnabled(true);
            }
        }, 500);
    }
    
    /**
     * 置灰功能栏按钮
     */
    public void updateFunctionUnableViews()
    {
        // Disables capture, record, talk, digital channel and PTZ together;
        // updateFunctionAbleViews is the exact reverse.
        realPlayScrollView.mCaptureRL.setEnabled(false);
        realPlayScrollView.mRecordRL.setEnabled(false);
        realPlayScrollView.mTalkRL.setEnabled(false);
        
        // 数字通道切换
        realPlayScrollView.mDigitalRL.setEnabled(false);
        
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(false);
    }
    
    /**
     * 使能功能栏按钮
     */
    public void updateFunctionAbleViews()
    {
        realPlayScrollView.mCaptureRL.setEnabled(true);
        realPlayScrollView.mRecordRL.setEnabled(true);
        realPlayScrollView.mTalkRL.setEnabled(true);
        
        // 数字通道切换
        realPlayScrollView.mDigitalRL.setEnabled(true);
    
        // 云台控制
        realPlayScrollView.mPTZRL.setEnabled(true);
    
    }
    
   
    /**
     * 外界主动切换选中框
     * @param panel
     */
    public void changeSelectSinglePanel(SingleViewPanel panel){
        // Panels are matched by identity, and the first match is selected. A null panel, no list
        // or no match leaves the selection unchanged.
        if (panel==null||dataList==null)
        {
            return;
        }
    
        for (int i = 0; i < dataList.size(); i++)
        {
            if (dataList.get(i).getTag().getTag()==panel)
            {
                updateSelectViewIndex(i);
                break;
            }
        }
    }
    
}
