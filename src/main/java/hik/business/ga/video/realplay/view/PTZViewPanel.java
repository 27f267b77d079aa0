/*
 * Drives the camera PTZ control UI of a live-view screen: it binds the views found under rootView,
 * shows and hides the full control layout and preset panel, and turns touches, gestures, 3D zoom
 * boxes and button clicks into PTZ commands. Most switch-button clicks are handed to
 * singleViewPanel.fragment, while commands go to singleViewPanel.presenter and are dropped when it
 * is null. Shared state includes mCurrentPTZFunc, which picks what the plus/minus buttons send,
 * the PTZ-mode flag, and the preset list that must stay index-aligned with the wheel. setupViews
 * must run before any other method, since they all use the views it binds.
 */
package hik.business.ga.video.realplay.view;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.customerview.CustomerDialog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;
import hik.business.ga.video.playback.view.customviews.WaitingDialog;
import hik.business.ga.video.realplay.bean.ptz.PTZFunction;
import hik.business.ga.video.realplay.view.customviews.PTZ3DView;
import hik.business.ga.video.realplay.view.customviews.PTZController;
import hik.business.ga.video.realplay.view.customviews.PTZGestureView;
import hik.business.ga.video.realplay.view.customviews.SwitchButton;
import hik.business.ga.video.realplay.view.customviews.WheelAdapterNew;
import hik.business.ga.video.realplay.view.customviews.WheelView;
import hik.business.ga.video.resource.organizestructure.bean.UserCapability;
import hik.business.ga.video.realplay.bean.ptz.PTZCommand;
import hik.common.isms.basic.widget.MarqueeTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 云台操作UI的panel
 *
 */
public class PTZViewPanel implements View.OnTouchListener, PTZ3DView.Zoom3DListener, PTZGestureView.IPTZGestureViewCallBack, PTZController.IPTZControllerCallBack, View.OnClickListener, CustomerDialog.OnAlertViewClickListener, WheelView.WheelViewScrollCallback {

    /**
     * Log tag shared by the EFLog calls in this class.
     */
    private static final String TAG = "PTZPanel";

    /**
     * 以下为PTZ控制面板
     */
    protected RelativeLayout mPTZDialogRL = null; //mPTZDialogRL
    protected ImageButton mPTZDialogSubImgBtn = null; //减号
    protected ImageButton mPTZDialogAddImgBtn = null; //加号
    protected TextView mPTZDIalogTitleTxt = null; //标题
    protected View mPTZPresetDialogRL = null; //mPTZPresetDialogRL
    protected WheelView mPTZPresetWheel = null; //圆柱 滚轮
    protected TextView mPTZPresetSetTxt = null; //设置
    private View viewLine = null; //viewLine
    protected TextView mPTZPresetCallTxt = null; //调用
    protected TextView mPTZPresetEditTxt = null; //编辑
    /**
     * Indexed by the wheel's current item in the rename, confirm and name-display paths, so
     * position i of this list must describe wheel row i; after a successful rename it is rebuilt
     * to the nine-slot shape.
     */
    public List<PresetPointInfo> mPresetPointInfos; //预置点信息list
    /**
     * Replaced by a new adapter after each successful rename; the set and call buttons read the
     * preset number from this adapter, not from mPresetPointInfos.
     */
    public WheelAdapterNew adapterNew; //滚轮 适配器
    private MarqueeTextView presetPointName; //跑马灯的TextView
    /**
     * Chooses which command pair the plus and minus buttons send (zoom, focus or aperture);
     * setupDialogViews and ptzAutoBtnOnClick reset it to PTZ_ZOOM.
     */
    protected PTZFunction mCurrentPTZFunc; //云台信息
    protected PTZ3DView mPTZ3DLayer = null; //PTZ3DView
    /**
     * 以下为PTZ控制布局(竖屏)
     */
    protected PTZ3DView mFullPTZ3DLayer = null; //PTZ3DView
    protected PTZGestureView mFullPTZGestureLayer = null; //PTZGestureView
    protected LinearLayout mFullPTZControlLL = null; //LinearLayout
    protected SwitchButton mFullPTZZoomSwitchBtn = null; //焦距
    protected SwitchButton mFullPTZFocusSwitchBtn = null; //调焦
    protected SwitchButton mFullPTZApertureSwitchBtn = null; //光圈
    protected SwitchButton mFullPTZPresetSwitchBtn = null; //预置点
    protected SwitchButton mFullPTZAutoSwitchBtn = null; //自动
    protected SwitchButton mFullPTZ3DSwitchBtn = null; //3D
    /**
     * PTZ控制布局(全屏) 引导提示
     */
    protected RelativeLayout mFullPTZTipRL = null;
    protected RelativeLayout mFullPTZControlRL = null;
    protected TextView mFullPTZTipTxt = null; //引导提示去掉按钮
    /**
     * 标识当前云台控制的类型，判断是否在云台控制模式
     */
    private boolean mIsPTZMode = false;
    //    预置点、滚轮中默认选中一个预置点名称固定格式
    public static String presetFormat;
    /**
     * ================竖屏云台模式代码==========================
     */
    public int mCurrentPresetNum = 1; //当前预置点
    /**
     * Created lazily by showWaitingDialog and set back to null by hideWaitingDialog, so each show
     * after a hide builds a fresh dialog.
     */
    private Dialog mWaitingDialog; //加载对话框
    /**
     * Source of the fragment, the presenter, and the camera id and capabilities used by this
     * panel.
     */
    private SingleViewPanel singleViewPanel;
    private View rootView;

    /**
     * PTZViewPanel
     *
     * @param singleViewPanel
     * @param rootView
     */
    public PTZViewPanel(SingleViewPanel singleViewPanel, View rootView) {
        // Only stores references; no views are looked up until setupViews runs.
        this.rootView = rootView;
        this.singleViewPanel = singleViewPanel;
        // presetFormat is static, so each new panel overwrites the value seen by all instances; it
        // is the format for default preset names such as the name for number 1.
        presetFormat = AppUtil.getContext().getResources().getString(R.string.ga_video_preset_format);
    }

    /**
     * 设置界面
     */
    public void setupViews() {
        // Each top-level PTZ layout starts hidden and is shown only by enterPTZMode or the
        // fragment.
        mPTZDialogRL = (RelativeLayout) rootView.findViewById(R.id.realplay_ptz_dialog_layout);
        mPTZDialogRL.setVisibility(View.INVISIBLE);
        mPTZ3DLayer = (PTZ3DView) rootView.findViewById(R.id.realplay_ptz_control_3d_layer);
        mPTZ3DLayer.setOnZoom3DListener(this);
        mPTZ3DLayer.setVisibility(View.INVISIBLE);
        mFullPTZTipTxt = (TextView) rootView.findViewById(R.id.realplay_full_ptz_tip_txt);
        mFullPTZTipTxt.setOnClickListener(this);
        mFullPTZTipRL = (RelativeLayout) rootView.findViewById(R.id.realplay_full_ptz_tip_layout);
        mFullPTZTipRL.setVisibility(View.INVISIBLE);
        mFullPTZControlRL = (RelativeLayout) rootView.findViewById(R.id.realplay_full_ptz_control_layout);
        mFullPTZControlRL.setVisibility(View.INVISIBLE);
// 初始化当前云台控制的type和显示panel
        setupDialogViews(rootView);
        // setupPTZPresetDialogViews looks up the same wheel again, so the wheel field is bound by
        // both calls.
        setupPresetDialogViews(rootView);
        setupFullPTZControlViews(rootView);
        setupPTZPresetDialogViews(rootView);
        presetPointName = rootView.findViewById(R.id.presetPointName);
        // Must come after the preset setup calls, because mPTZPresetWheel is null until they bind
        // it.
        mPTZPresetWheel.setWheelViewScrollCallback(this);
    }

    /**
     * 竖屏云台控制
     *
     * @param: rootView 视图
     */
    private void setupFullPTZControlViews(View rootView) {
        mFullPTZ3DLayer = (PTZ3DView) rootView.findViewById(R.id.realplay_full_ptz_control_3d_layer);
        mFullPTZ3DLayer.setOnZoom3DListener(this);
        mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
        mFullPTZGestureLayer = (PTZGestureView) rootView.findViewById(R.id.include_realplay_full_ptz_gesture_lay);
        mFullPTZGestureLayer.setPTZGestureViewCallBack(this);
        mFullPTZControlLL = (LinearLayout) rootView.findViewById(R.id.realplay_full_ptz_control_ll);
//焦距
        mFullPTZZoomSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_zoom_switch_btn);
        mFullPTZZoomSwitchBtn.setOnClickListener(this);
        //调焦
        mFullPTZFocusSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_focus_switch_btn);
        mFullPTZFocusSwitchBtn.setOnClickListener(this);
        //光圈
        mFullPTZApertureSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_aperture_switch_btn);
        mFullPTZApertureSwitchBtn.setOnClickListener(this);
        //预置点
        mFullPTZPresetSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_preset_switch_btn);
        mFullPTZPresetSwitchBtn.setOnClickListener(this);
        //自动
        mFullPTZAutoSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_auto_switch_btn);
        mFullPTZAutoSwitchBtn.setOnClickListener(this);
        //3D
        mFullPTZ3DSwitchBtn = (SwitchButton) rootView.findViewById(R.id.realplay_full_ptz_3d_switch_btn);
        mFullPTZ3DSwitchBtn.setOnClickListener(this);
    }

    /**
     * 设置dialog View
     *
     * @param rootView:预览界面
     */
    private void setupDialogViews(View rootView) {
        mPTZDialogSubImgBtn = (ImageButton) rootView.findViewById(R.id.realplay_ptz_control_dialog_sub_img_btn);
        mPTZDialogSubImgBtn.setOnTouchListener(this);
        mPTZDialogAddImgBtn = (ImageButton) rootView.findViewById(R.id.realplay_ptz_control_dialog_add_img_btn);
        mPTZDialogAddImgBtn.setOnTouchListener(this);
        mPTZDIalogTitleTxt = (TextView) rootView.findViewById(R.id.realplay_ptz_control_dialog_title);
        mCurrentPTZFunc = PTZFunction.PTZ_ZOOM;
    }

    /**
     * 设置预置点的布局
     *
     * @param rootView
     */
    private void setupPresetDialogViews(View rootView) {
        mPTZPresetWheel = (WheelView) rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_num_select_wheel);
    }

    /**
     * 设置事件
     *
     * @param rootView
     */
    private void setupPTZPresetDialogViews(View rootView) {
        EFLog.i(TAG, "setupPTZPresetDialogViews->");
        mPTZPresetDialogRL = rootView.findViewById(R.id.realplay_ptz_preset_dialog_layout);
        mPTZPresetDialogRL.setVisibility(View.INVISIBLE); //一开始都是不显示的
        mPTZPresetWheel = (WheelView) rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_num_select_wheel);
        mPTZPresetSetTxt = (TextView) rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_set_txt);
        mPTZPresetSetTxt.setOnClickListener(this);
        viewLine = rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_center_view);
        mPTZPresetCallTxt = (TextView) rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_call_txt);
        mPTZPresetCallTxt.setOnClickListener(this);
        mPTZPresetEditTxt = rootView.findViewById(R.id.realplay_ptz_control_preset_dialog_edit_txt);
        mPTZPresetEditTxt.setOnClickListener(this);
    }

    /**
     * 显示ptz设置按钮
     *
     * @param status 用户权限
     */
    public void showPTZPresetSetButton(boolean status) {
        // The divider line follows the set button so that no stray separator remains when the set
        // action is hidden.
        if (status) {
            mPTZPresetSetTxt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            mPTZPresetSetTxt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示界面，处理横竖屏切换界面的显示问题
     *
     * @param landscape，界面是否是横屏
     */
    public void resetViews(int landscape) {
        // Only the value 0 triggers teardown; any other value leaves every view as it is.
        if (landscape == 0) {
            if (mFullPTZTipRL.getVisibility() == View.VISIBLE) {
                // Dismissing the guide here also stores the first-time flag as false, so the guide
                // is not shown again.
                fullPTZTipBtnOnClick();
            }
            if (mFullPTZControlRL.getVisibility() == View.VISIBLE) {
                // Mirrors fullPTZExitBtnOnClick, except that auto pan is switched off through this
                // panel's own ptzAutoBtnOnClick and the layout ends GONE instead of animating out.
                mIsPTZMode = false;
                mPTZ3DLayer.setVisibility(View.INVISIBLE);
                mFullPTZ3DSwitchBtn.setButtonOff();
                mPTZDialogRL.setVisibility(View.INVISIBLE);
                mFullPTZZoomSwitchBtn.setButtonOff();
                mFullPTZFocusSwitchBtn.setButtonOff();
                mFullPTZApertureSwitchBtn.setButtonOff();
                if (mFullPTZAutoSwitchBtn.getButtonState()) {
                    // With landscape 0 this takes the full-layout path of ptzAutoBtnOnClick, which
                    // sees the button on, turns it off and sends the stop for auto pan.
                    ptzAutoBtnOnClick(landscape);
                }
                mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
                mFullPTZPresetSwitchBtn.setButtonOff();
                mFullPTZControlRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否在“云台控制模式”中
     *
     * @param:
     * @return true: 是 false: 不是
     */
    public boolean isPTZMode() {
        return mIsPTZMode;
    }

    /**
     * 设置为“云台控制模式”, ”开启“云台控制按钮后调用..
     *
     * @param bIsPTZMode
     */
    public void setPTZMode(boolean bIsPTZMode) {
        mIsPTZMode = bIsPTZMode;
    }

    /**
     * 设置横竖屏切换时布局
     *
     * @param: landscape，界面是否是横屏
     */
    public void enterPTZMode(int landscape) {
        // The mode flag is set for every landscape value, but the full control layout is shown
        // only when landscape is 0.
        setPTZMode(true);
        if (landscape == 0) {
            mFullPTZControlRL.setVisibility(View.VISIBLE);
            mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            // The preference defaults to true, so on first use the guide overlay is shown and the
            // gesture layer stays hidden until fullPTZTipBtnOnClick clears the flag.
            if (SharePrefenceUtil.getValue(singleViewPanel.fragment.getActivity(), "is_first_land_ptz", true)) {
                mFullPTZTipRL.setVisibility(View.VISIBLE);
                mFullPTZGestureLayer.setVisibility(View.INVISIBLE);
            }
            mFullPTZControlLL.setVisibility(View.VISIBLE);
            // The animation is optional; with none, the controls simply appear.
            if (singleViewPanel.fragment.mShowPTZAnimation != null) {
                mFullPTZControlLL.startAnimation(singleViewPanel.fragment.mShowPTZAnimation);
            }
        }
    }

    /**
     * 全屏PTZ教学
     */
    private void fullPTZTipBtnOnClick() {
        // Swaps the guide overlay for the live gesture layer and persists that the guide has been
        // seen.
        mFullPTZTipRL.setVisibility(View.INVISIBLE);
        mFullPTZGestureLayer.setVisibility(View.VISIBLE);
        mFullPTZControlLL.setVisibility(View.VISIBLE);
        SharePrefenceUtil.putValue(singleViewPanel.fragment.getActivity(), "is_first_land_ptz", false);
    }

    /**
     * 设置当前浮动面板的类型
     *
     * @param: ptzType操作类型
     */
    public void setCurrentPTZFunc(PTZFunction ptzType) {
        mCurrentPTZFunc = ptzType;
    }

    /**
     * 设置ptz现在编码
     *
     * @param: currentPtzPreset
     */
    public void setCurrentPresetNum(int currentPtzPreset) {
        mCurrentPresetNum = currentPtzPreset;
    }

    /**
     * 全屏PTZ界面点击事件
     *
     * @param v：按钮的view
     */
    @Override
    public void onClick(View v) {
        // Zoom, focus, aperture, preset, auto and 3D switches are forwarded to the fragment, which
        // owns their toggle logic; only the guide, call, set and edit actions are handled here.
        if (v.getId() == R.id.realplay_full_ptz_zoom_switch_btn) {
//焦距按钮
            singleViewPanel.fragment.ptzZoomBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_focus_switch_btn) {
//调焦按钮
            singleViewPanel.fragment.ptzFocusBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_aperture_switch_btn) {
//光圈按钮
            singleViewPanel.fragment.ptzApertureBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_preset_switch_btn) {
//预置点按钮
            singleViewPanel.fragment.ptzPresetBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_auto_switch_btn) {
//自动按钮
            singleViewPanel.fragment.ptzAutoBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_3d_switch_btn) {
//3D按钮
            singleViewPanel.fragment.ptz3dBtnOnClick();
        } else if (v.getId() == R.id.realplay_full_ptz_tip_txt) {
//PTZ教学控制按钮
            fullPTZTipBtnOnClick();
        } else if (v.getId() == R.id.realplay_ptz_control_preset_dialog_call_txt) {
//调用预置点按钮
            ptzPresetCallBtnOnClick();
        } else if (v.getId() == R.id.realplay_ptz_control_preset_dialog_set_txt) {
//设置预置点按钮
            if (singleViewPanel.getCameraInfo().getUserCapability().contains(UserCapability.PTZ_CONSOLECONF.getValue()) && singleViewPanel.getCameraInfo().getUserAuths().contains(UserCapability.PTZ_CONSOLECONF.getValue())) {
                // Reached only when the camera's capability list and the user's auth list both
                // contain the PTZ_CONSOLECONF value; either missing shows the no-permission toast
                // instead.
                ptzPresetSetBtnOnClick();
            } else {
                ToastUtil.showToast(singleViewPanel.fragment.getActivity(), singleViewPanel.fragment.getActivity().getString(R.string.ga_video_realplay_ptz_no_configure));
            }
        } else if (v.getId() == R.id.realplay_ptz_control_preset_dialog_edit_txt) {
//编辑预置点按钮
            saveOrUpdatePresetPoint();
        }
    }

    /**
     * 设置预置点按钮
     *
     * @param:
     */
    private void ptzPresetSetBtnOnClick() {
        // The wheel index is zero-based, so mCurrentPresetNum stores it plus one (row 0 gives 1),
        // while the command uses the num held by the adapter's entry at that index.
        mCurrentPresetNum = mPTZPresetWheel.getCurrentItem() + 1;
        int number = adapterNew.getPresetPointInfo(mPTZPresetWheel.getCurrentItem()).num;
        sendPresetPTZCmd(PTZCommand.PTZ_CMD_SETPRESET, number);
    }

    /**
     * 调用预置点按钮
     *
     * @param:
     */
    private void ptzPresetCallBtnOnClick() {
        // Same lookup as the set button, but sends the go-to-preset command for the selected
        // entry's num.
        mCurrentPresetNum = mPTZPresetWheel.getCurrentItem() + 1;
        int number = adapterNew.getPresetPointInfo(mPTZPresetWheel.getCurrentItem()).num;
        sendPresetPTZCmd(PTZCommand.PTZ_CMD_GOTOPRESET, number);
    }

    /**
     * Commands are silently skipped when no presenter is attached.
     */
    private void sendPresetPTZCmd(int iCmd, int iPresetNumber) {
        if (singleViewPanel.presenter != null) {
            singleViewPanel.presenter.sendPresetPTZCmd(iCmd, iPresetNumber);
        }
    }

    /**
     * 全屏PTZ控制部分退出按钮
     *
     * @param:
     */
    public void fullPTZExitBtnOnClick() {
        // Auto pan is turned off through the fragment only when its button is on, so the stop
        // command is sent just once.
        mIsPTZMode = false;
        mFullPTZ3DSwitchBtn.setButtonOff();
        mPTZDialogRL.setVisibility(View.INVISIBLE);
        mFullPTZZoomSwitchBtn.setButtonOff();
        mFullPTZFocusSwitchBtn.setButtonOff();
        mFullPTZApertureSwitchBtn.setButtonOff();
        if (mFullPTZAutoSwitchBtn.getButtonState()) {
            singleViewPanel.fragment.ptzAutoBtnOnClick();
        }
        mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        mFullPTZPresetSwitchBtn.setButtonOff();
        if (singleViewPanel.fragment.mHidePTZAnimation != null) {
            // The hide animation starts before the controls are marked INVISIBLE; with no
            // animation they disappear at once.
            mFullPTZControlLL.startAnimation(singleViewPanel.fragment.mHidePTZAnimation);
        }
        mFullPTZControlLL.setVisibility(View.INVISIBLE);
        mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
        mFullPTZGestureLayer.setVisibility(View.INVISIBLE);
    }

    /**
     * 自动按钮
     *
     * @param: landscape,界面是否是横屏
     */
    public void ptzAutoBtnOnClick(int landscape) {
        // Always closes both floating panels and resets the plus/minus function to zoom before
        // toggling.
        mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        mPTZDialogRL.setVisibility(View.INVISIBLE);
        mCurrentPTZFunc = PTZFunction.PTZ_ZOOM;
        // Any value other than 1 takes the full-layout path; with 1 only the 3D layer is hidden
        // and no command is sent.
        if (1 != landscape) {
            mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            mFullPTZ3DSwitchBtn.setButtonOff();
            mFullPTZZoomSwitchBtn.setButtonOff();
            mFullPTZFocusSwitchBtn.setButtonOff();
            mFullPTZApertureSwitchBtn.setButtonOff();
            mFullPTZPresetSwitchBtn.setButtonOff();
            mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            // Acts as a toggle: an on button is turned off and AUTOPAN stopped, an off button
            // starts AUTOPAN and then shows as on.
            if (mFullPTZAutoSwitchBtn.getButtonState()) {
                mFullPTZAutoSwitchBtn.setButtonOff();
                stopPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
            } else {
                startPTZCmd(PTZCommand.PTZ_CMD_AUTOPAN);
                mFullPTZAutoSwitchBtn.setButtonOn();
            }
        } else {
            mPTZ3DLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止PTZ指令
     *
     * @param: iCmd
     */
    public void stopPTZCmd(int iCmd) {
        // Forwards the stop for the given command; nothing happens without a presenter.
        if (singleViewPanel.presenter != null) {
            singleViewPanel.presenter.stopPTZCmd(iCmd);
        }
    }

    /**
     * 启动PTZ指令
     *
     * @param: iCmd
     */
    public void startPTZCmd(int iCmd) {
        // Forwards the start for the given command; nothing happens without a presenter.
        if (singleViewPanel.presenter != null) {
            singleViewPanel.presenter.startPTZCmd(iCmd);
        }
    }

    /**
     * 打开PTZ指令
     *
     * @param: iCmd
     */
    @Override
    public void startPTZDirectionCmd(int iCmd) {
        // Direction starts go through the fragment, while the matching stop in stopPTZDirectionCmd
        // goes straight to the presenter.
        singleViewPanel.fragment.startPTZDirectionCmd(iCmd);
    }

    /**
     * 关闭PTZ指令
     *
     * @param: iCmd
     */
    @Override
    public void stopPTZDirectionCmd(int iCmd) {
        EFLog.d("PTZPanel", "stopPTZDirectionCmd");
        stopPTZCmd(iCmd);
    }

    /**
     * 控制面板里的+-按钮
     * @param v, 控件的 View
     * @param event, 处理事件
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so these buttons act only through the down, up and
        // cancel handling below and never as normal clicks.
        if (v.getId() == R.id.realplay_ptz_control_dialog_sub_img_btn) {
            ptzDialogSubBtnOnClick(event, v);
        } else if (v.getId() == R.id.realplay_ptz_control_dialog_add_img_btn) {
            ptzDialogAddBtnOnClick(event, v);
        }
        return true;
    }

    /**
     * ZOOM3D的事件
     *
     * @param callType, preview  playback的类型
     * @param first,    上面的值
     * @param second，  下面的值
     * @param third     左面的值
     * @param fourth    右面的值
     */

    @Override
    public void onZoom3D(int callType, int first, int second, int third, int fourth) {
        // callType is not used; the four values reach the presenter in order as horizontal,
        // vertical, offset width and offset height.
        send3DPTZCmd(PTZCommand.PTZ_CMD_3D_ENLARGE, first, second, third, fourth);
    }

    /**
     * - 按钮的点击事件
     *
     * @param event, 点击的事件 ACTION_DOWN开始按下  MotionEvent.ACTION_UP抬起
     * @param view,  点击的-按钮
     */

    private void ptzDialogSubBtnOnClick(MotionEvent event, View view) {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL act here. Moves and other actions change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Press starts the minus command for the current function and highlights the button;
            // release or cancel sends the stop and restores the transparent background.
            startPTZCmd(getPTZCmd(false));
            view.setBackgroundResource(R.color.ga_video_realplay_ptz_control_preset_divide_color);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopPTZCmd(getPTZCmd(false));
            view.setBackgroundResource(R.color.ga_video_realplay_transparent_color);
        }
    }

    /**
     * 弹框里面的 + 按钮点击事件
     *
     * @param event:点击事件
     * @param view：点击的view
     */
    private void ptzDialogAddBtnOnClick(MotionEvent event, View view) {
        // Same press-and-hold pattern as the minus button, but with the plus direction: zoom in,
        // focus near or brighten.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startPTZCmd(getPTZCmd(true));
            view.setBackgroundResource(R.color.ga_video_realplay_ptz_control_preset_divide_color);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopPTZCmd(getPTZCmd(true));
            view.setBackgroundResource(R.color.ga_video_realplay_transparent_color);
        }
    }

    /**
     * send3DPTZCmd的事件
     *
     * @param iCmd,
     * @param iHorizontal,
     * @param iVertical,
     * @param iOffsetWidth,
     * @param iOffsetHeight,
     */

    private void send3DPTZCmd(int iCmd, int iHorizontal, int iVertical, int iOffsetWidth, int iOffsetHeight) {
        if (singleViewPanel.presenter != null) {
            EFLog.d(TAG, "send3DPTZCmd：");
            singleViewPanel.presenter.send3DPTZCmd(iCmd, iHorizontal, iVertical, iOffsetWidth, iOffsetHeight);
        }
    }

    /**
     * 判断当前是哪一个功能
     *
     * @param subOneOrAdd,false,true
     * @return 云台指令
     */

    private int getPTZCmd(boolean subOneOrAdd) {
        // Stays 0 when mCurrentPTZFunc is none of the three handled functions. Example: PTZ_FOCUS
        // with plus gives FOCUSNEAR and with minus gives FOCUSFAR.
        int iCmd = 0;
        if (PTZFunction.PTZ_ZOOM == mCurrentPTZFunc) {
            iCmd = subOneOrAdd ? PTZCommand.PTZ_CMD_ZOOMIN : PTZCommand.PTZ_CMD_ZOOMOUT;
        } else if (PTZFunction.PTZ_FOCUS == mCurrentPTZFunc) {
            iCmd = subOneOrAdd ? PTZCommand.PTZ_CMD_FOCUSNEAR : PTZCommand.PTZ_CMD_FOCUSFAR;
        } else if (PTZFunction.PTZ_APERTURE == mCurrentPTZFunc) {
            iCmd = subOneOrAdd ? PTZCommand.PTZ_CMD_BRIGHTEN : PTZCommand.PTZ_CMD_DARKEN;
        }
        return iCmd;
    }

    /**
     * 更新预置点信息
     *
     * @param presetPointInfosService
     * @return 预置点信息list
     */
    private List<PresetPointInfo> updatePresetPointInfo(List<PresetPointInfo> presetPointInfosService) {
        // Always returns exactly nine entries numbered 1 to 9 with default names from
        // presetFormat; a null input keeps all the defaults.
        List<PresetPointInfo> presetPointInfos = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            PresetPointInfo presetPointInfo = new PresetPointInfo();
            presetPointInfo.name = String.format(presetFormat, i + 1);
            presetPointInfo.num = i + 1;
            presetPointInfos.add(presetPointInfo);
        }
        // Overrides names by matching num: an input entry with num 3 and name Gate renames slot
        // index 2. Entries outside 1 to 9 are ignored, and with duplicate nums the later entry's
        // name wins.
        if (null != presetPointInfosService) {
            int size = presetPointInfosService.size();
            for (int i = 0; i < size; i++) {
                for (PresetPointInfo presetPoint : presetPointInfos) {
                    if (presetPoint.num == presetPointInfosService.get(i).num) {
                        presetPoint.name = presetPointInfosService.get(i).name;
                        break;
                    }
                }
            }
        }
        return presetPointInfos;
    }

    private void saveOrUpdatePresetPoint() {
        // Opens the rename dialog prefilled with the selected preset's current name; the result
        // comes back through confirm or cancel on this listener.
        CustomerDialog.showUpdateDialog(singleViewPanel.fragment.getContext(), 0, AppUtil.getContext().getString(R.string.ga_video_preset_point_input_name), mPresetPointInfos.get(mPTZPresetWheel.getCurrentItem()).name, this, null);
    }

    /**
     * 确认修改预置点名字
     *
     * @param result 修改的名字
     * @param extra  额外的参数
     */

    @Override
    public void confirm(final String result, String extra) {
//修改预置点名字
        final UpdatePresetPointRequestBean updatePresetPointRequestBean = new UpdatePresetPointRequestBean();
        // The request carries the camera id, the new name and the selected entry's num; type is
        // fixed at 1.
        updatePresetPointRequestBean.cameraIndexCode = singleViewPanel.getCameraId();
        updatePresetPointRequestBean.name = result;
        updatePresetPointRequestBean.num = mPresetPointInfos.get(mPTZPresetWheel.getCurrentItem()).num;
        updatePresetPointRequestBean.type = 1;
        // An unchanged name returns before any network call, so no dialog or toast appears.
        if (result.equals(mPresetPointInfos.get(mPTZPresetWheel.getCurrentItem()).name)) {
            return;
        }
        singleViewPanel.presenter.saveOrUpdatePresetPoint(updatePresetPointRequestBean, new BaseNetCallback<UpdatePresetPointResponse>() {
            @Override
            public void onStart(Disposable disposable) {
                // The waiting dialog covers the request from start until success or failure hides
                // it.
                showWaitingDialog();
            }

            @Override
            public void onSuccess(UpdatePresetPointResponse response) {
                hideWaitingDialog();
                ToastUtil.showToast(AppUtil.getContext(), AppUtil.getContext().getResources().getString(R.string.ga_video_preset_point_update_name_success));
                // Updates the local entry first, then rebuilds the list into the nine-slot form
                // and installs a new adapter so the wheel shows the new name.
                for (PresetPointInfo presetPoint : mPresetPointInfos) {
                    if (presetPoint.num == updatePresetPointRequestBean.num) {
                        presetPoint.name = result;
                        break;
                    }
                }
                // The marquee label is set straight away, since rebuilding the adapter does not go
                // through the scroll callback.
                presetPointName.setText(result);
                mPresetPointInfos = updatePresetPointInfo(mPresetPointInfos);
                adapterNew = new WheelAdapterNew(mPresetPointInfos, presetFormat);
                mPTZPresetWheel.setAdapter(adapterNew);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                hideWaitingDialog();
                // On failure the local list and wheel are left unchanged.
                ToastUtil.showToast(AppUtil.getContext(), AppUtil.getContext().getResources().getString(R.string.ga_video_preset_point_update_name_fail));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showWaitingDialog() {
        // The dialog is built with the fragment's context and reused while it is not null.
        if (mWaitingDialog == null) {
            mWaitingDialog = WaitingDialog.createWaitingDialog(singleViewPanel.fragment.getContext(), AppUtil.getContext().getResources().getString(R.string.ga_video_resource_loading));
        }
        mWaitingDialog.show();
    }

    public void hideWaitingDialog() {
        // Dismisses only a showing dialog; the field is cleared afterwards so the next show
        // creates a fresh dialog.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void onWheelViewScrollCallback(int position) {
        // Keeps the marquee name label in step with the wheel as it scrolls.
        setPresetPointName(position);
    }

    /**
     * 设置预置点名称
     *
     * @param currentItem 当前竖轴滚到的预置点
     */
    public void setPresetPointName(int currentItem) {
        // Indexes mPresetPointInfos directly, so the list must be set and hold at least
        // currentItem plus one entries.
        presetPointName.setText(mPresetPointInfos.get(currentItem).name);
    }

    /**
     * 取消按钮点击事件
     */
    @Override
    public void cancel() {
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
    }

}
