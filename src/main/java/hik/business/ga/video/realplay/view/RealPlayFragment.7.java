package hik.business.ga.video.realplay.view;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.realplay.bean.ptz.PTZFunction;
import hik.business.ga.video.realplay.view.customviews.PTZController;
import hik.business.ga.video.realplay.view.customviews.SwitchButton;
import hik.business.ga.video.realplay.view.customviews.WheelAdapterNew;
import hik.business.ga.video.realplay.view.multiframe.RealPlayView;
import hik.business.ga.video.resource.organizestructure.view.intf.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：GA实况播放
 */
public class RealPlayFragment extends Fragment implements OnDismissListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RealPlayView.OnRearrangeListener, RealPlayView.OnDoubleClickListener,
        RealPlayView.OnDragPositionListener, RealPlayView.OnPageChangeListener, RealPlayView.OnItemClickUpListener {

    // -------------------------Animation-----------------------------------
    // PTZ提示动画
    protected Animation mHidePTZAnimation = null;

    // ---------------------View------------------------------------------------------

    /**
     * 单窗口布局
     */
    private SingleViewPanel focusSingleViewPanel;
    /**
     * 单窗口云台操作
     */
    private RealPlayPTZView realPlayPTZView;

    /**
     * Toggles focus adjustment. Focus, aperture, zoom, preset, 3D and auto are exclusive, so every
     * other mode is switched off first. Portrait uses the switches in realPlayPTZView; any other
     * orientation uses the full-screen mFull* switches on ptzViewPanel.
     */
    public void ptzFocusBtnOnClick() {
        // The preset wheel dialog is hidden in both orientations, because only one adjustment
        // dialog may show at a time.
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            // 关闭“缩小”开关
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            // Command 29 is stopped only when auto was on, so no stop is sent for a command that
            // was never started.
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                // 29: 自动轮询命令
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }

            // A second tap on an active focus switch closes its dialog. A first tap opens the
            // dialog with the focus title.
            if (realPlayPTZView.mPTZFocusSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                // With no adjustment dialog open, the current function falls back to PTZ_ZOOM.
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);

            } else {
                realPlayPTZView.mPTZFocusSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_focus);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_FOCUS);
            }
        } else {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            // In full screen the 3D layer and the gesture layer swap visibility. Turning 3D off
            // here must also restore the gesture layer, or direction gestures stay hidden.
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();

            // 关闭“缩小”开关
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }

            if (focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);

            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_focus);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                // 嵌入需要手动提到最前
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_FOCUS);
            }
        }
    }

    /**
     * Toggles aperture adjustment. It follows the same steps as ptzFocusBtnOnClick, with focus and
     * aperture trading places.
     */
    public void ptzApertureBtnOnClick() {
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            // 关闭“其他”开关
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            // 停止自动开关，关闭命令
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }
            // 打开光圈
            if (realPlayPTZView.mPTZApertureSwitchBtn.getButtonState()) {
                realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_aperture);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZApertureSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_APERTURE);
            }
        } else {
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
            focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            // 关闭“其他”开关
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            // 停止自动开关，关闭命令
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);
            }
            // 打开光圈
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZDIalogTitleTxt.setText(R.string.ga_video_realplay_ptz_aperture);
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.VISIBLE);
                // 嵌入需要手动提到最前
                focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.bringToFront();
                focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOn();
                focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_APERTURE);
            }
        }
    }

    /**
     * Toggles the 3D layer. Any open adjustment or preset dialog is closed first, and the function
     * is reset to PTZ_ZOOM, whether 3D is turning on or off.
     */
    public void ptz3dBtnOnClick() {
        // 云台图形化显示按钮
        focusSingleViewPanel.ptzViewPanel.mPTZDialogRL.setVisibility(View.INVISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPTZFunc(PTZFunction.PTZ_ZOOM);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.INVISIBLE);
        // 竖屏
        if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
            // 其他按钮关闭
            realPlayPTZView.mPTZZoomSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZFocusSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZApertureSwitchBtn.setButtonOff();
            realPlayPTZView.mPTZPresetSwitchBtn.setButtonOff();
            if (realPlayPTZView.mPTZAutoSwitchBtn.getButtonState()) {
                // Auto is turned off through its click handler, and only when it is on.
                ptzAutoBtnOnClick();
            }
            if (realPlayPTZView.mPTZ3DSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
                realPlayPTZView.mPTZ3DSwitchBtn.setButtonOff();
            } else {
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.VISIBLE);
                realPlayPTZView.mPTZ3DSwitchBtn.setButtonOn();
            }
        } else { // 横屏
            // 其他按钮关闭
            focusSingleViewPanel.ptzViewPanel.mFullPTZZoomSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZFocusSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.ptzViewPanel.mFullPTZPresetSwitchBtn.setButtonOff();
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                ptzAutoBtnOnClick();
            }
            // In full screen, 3D on shows mFullPTZ3DLayer and hides mFullPTZGestureLayer, and 3D
            // off does the reverse. Only one of the two layers is ever visible after this branch.
            if (focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.getButtonState()) {
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOff();
            } else {
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DLayer.setVisibility(View.VISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZGestureLayer.setVisibility(View.INVISIBLE);
                focusSingleViewPanel.ptzViewPanel.mFullPTZ3DSwitchBtn.setButtonOn();
            }
        }

    }

    /**
     * Always returns 9 slots, numbered 1 to 9. Each slot takes its name from presetPoints where
     * the num matches, otherwise a name built from presetFormat.
     */
    private List<PresetPointInfo> updatePresetPointInfo(List<PresetPointInfo> presetPoints) {
        List<PresetPointInfo> list = new ArrayList<PresetPointInfo>();
        for (int i = 0; i < 9; i++) {
            PresetPointInfo presetPointInfo = new PresetPointInfo();
            // Slot index i holds preset number i + 1. For example, index 2 is preset 3.
            presetPointInfo.name = String.format(PTZViewPanel.presetFormat, i + 1);
            presetPointInfo.num = i + 1;
            list.add(presetPointInfo);
        }
        // A null list leaves all 9 default names. Entries with a num outside 1 to 9 are ignored.
        // For duplicate nums the later entry's name wins.
        if (presetPoints != null) {
            int size = presetPoints.size();
            for (int i = 0; i < size; i++) {
                for (PresetPointInfo presetPointInfo : list) {
                    if (presetPointInfo.num == presetPoints.get(i).num) {
                        presetPointInfo.name = presetPoints.get(i).name;
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * 展示预置点
     *
     * @param presetPoints
     */
    private void showPTZPresetDialog(List<PresetPointInfo> presetPoints) {
        // The adapter and wheel are rebuilt from a fresh 9-slot list each time the dialog opens.
        focusSingleViewPanel.ptzViewPanel.mPresetPointInfos = updatePresetPointInfo(presetPoints);
        focusSingleViewPanel.ptzViewPanel.adapterNew =
                new WheelAdapterNew(focusSingleViewPanel.ptzViewPanel.mPresetPointInfos, PTZViewPanel.presetFormat);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel
                .setAdapter(focusSingleViewPanel.ptzViewPanel.adapterNew);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCyclic(true);
        // Wheel item 0 is preset number 1, so the item and the number are reset together.
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCurrentItem(0);
        focusSingleViewPanel.ptzViewPanel.mCurrentPresetNum = 1;
        focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.setVisibility(View.VISIBLE);
        focusSingleViewPanel.ptzViewPanel.setCurrentPresetNum(1);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setCurrentItem(0);
        focusSingleViewPanel.ptzViewPanel.mPTZPresetWheel.setVisibility(View.VISIBLE);
        // The name shown is taken from wheel index 0, which matches the preset number set above.
        focusSingleViewPanel.ptzViewPanel.setPresetPointName(0);
        realPlayPTZView.mPTZPresetSwitchBtn.setButtonOn();

        // 嵌入需要手动提到最前
        if (!(SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation())) {
            focusSingleViewPanel.ptzViewPanel.mPTZPresetDialogRL.bringToFront();
        }
        // The preset set button is offered only when the camera's cascade flag equals
        // NORMAL_CAMERA.
        if (focusSingleViewPanel.presenter.getCameraInfo().getCascadeFlag() == CameraInfo.NORMAL_CAMERA) {
            focusSingleViewPanel.ptzViewPanel.showPTZPresetSetButton(true);
        } else {
            focusSingleViewPanel.ptzViewPanel.showPTZPresetSetButton(false);
        }
    }


    /**
     * Holds the portrait PTZ switches and receives direction start and stop callbacks from
     * PTZController.
     */
    class RealPlayPTZView implements PTZController.IPTZControllerCallBack {
        /**
         * 云台开关按钮所属父视图
         */
        private View rootView;
        // 云台
        // 关闭
        private ImageButton mPTZCloseImgBtn = null;
        // 光学缩放开关
        private SwitchButton mPTZZoomSwitchBtn = null;
        // 焦距调节开关
        private SwitchButton mPTZFocusSwitchBtn = null;
        // 光圈调节开关
        private SwitchButton mPTZApertureSwitchBtn = null;
        // 预置点开关
        private SwitchButton mPTZPresetSwitchBtn = null;
        // 自动开关
        private SwitchButton mPTZAutoSwitchBtn = null;
        // 方向控制器
        private PTZController mPTZDirectController = null;
        // 3D 按钮
        private SwitchButton mPTZ3DSwitchBtn = null;
        /**
         * The last direction command passed to stopPTZDirectionCmd. It is 0 until the first stop.
         * closePTZBtnOnClick sends a stop for it again.
         */
        private int lastCmd;

        /**
         * A null view returns early and leaves every field null. rootView must be set before
         * getVisibility or setRealPlayPTZViewVisible is called.
         */
        public void setupViews(View itemView) {
            if (itemView == null) {
                return;
            }
            rootView = itemView;
            // The panel starts hidden until something makes it visible.
            setRealPlayPTZViewVisible(View.GONE);

            mPTZCloseImgBtn =
                    (ImageButton) itemView.findViewById(R.id.realplay_ptz_control_close_img_btn);

            mPTZZoomSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_zoom_switch_btn);
            mPTZFocusSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_focus_switch_btn);
            mPTZApertureSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_aperture_switch_btn);
            mPTZPresetSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_preset_switch_btn);
            mPTZAutoSwitchBtn =
                    (SwitchButton) itemView.findViewById(R.id.realplay_ptz_auto_switch_btn);

            mPTZDirectController =
                    (PTZController) itemView.findViewById(R.id.realplay_ptz_direction_controller);
            mPTZDirectController.setPTZControlCallBack(this);

            mPTZ3DSwitchBtn = (SwitchButton) itemView.findViewById(R.id.realplay_ptz_3d_switch_btn);

        }

        public int getVisibility() {
            return rootView.getVisibility();
        }

        /**
         * Returns true when the id belongs to one of these PTZ controls, and false otherwise so
         * the caller can route the click elsewhere. The preset switch id is not handled here.
         */
        public boolean onClick(View v) {
            int id = v.getId();
            if (id == R.id.realplay_ptz_zoom_switch_btn) {
                ptzZoomBtnOnClick();
            } else if (id == R.id.realplay_ptz_focus_switch_btn) {
                ptzFocusBtnOnClick();
            } else if (id == R.id.realplay_ptz_aperture_switch_btn) {
                ptzApertureBtnOnClick();
            } else if (id == R.id.realplay_ptz_auto_switch_btn) {
                ptzAutoBtnOnClick();
            } else if (id == R.id.realplay_ptz_3d_switch_btn) {
                ptz3dBtnOnClick();
            } else if (id == R.id.realplay_ptz_control_close_img_btn) {
                closePTZBtnOnClick();
            } else {
                return false;
            }
            return true;
        }

        /**
         * 关闭云台
         */
        public void closePTZBtnOnClick() {
            realPlayPTZView.setRealPlayPTZViewVisible(View.GONE);
            // A null animation hides the panel without animating it.
            if (null != mHidePTZAnimation) {
                realPlayPTZView.rootView.startAnimation(mHidePTZAnimation);
            }
            mPTZ3DSwitchBtn.setButtonOff();

            mPTZZoomSwitchBtn.setButtonOff();
            mPTZFocusSwitchBtn.setButtonOff();
            mPTZApertureSwitchBtn.setButtonOff();
            focusSingleViewPanel.closePTZ();
            // Going through the auto handler stops command 29 in portrait as well as flipping the
            // switch.
            if (mPTZAutoSwitchBtn.getButtonState()) {
                ptzAutoBtnOnClick();
            }
            // A stop is sent for the last direction command in case a press was still active when
            // the panel closed.
            stopPTZDirectionCmd(lastCmd);
        }

        /**
         * PTZ自动开关按钮事件
         */
        protected void ptzAutoBtnOnClick() {
            // 竖屏
            if (SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()) {
                // 其他按钮关闭
                mPTZ3DSwitchBtn.setButtonOff();
                mPTZZoomSwitchBtn.setButtonOff();
                mPTZFocusSwitchBtn.setButtonOff();
                mPTZApertureSwitchBtn.setButtonOff();
                mPTZPresetSwitchBtn.setButtonOff();
                // In portrait the toggle happens here. On start, the command is sent before the
                // switch shows on. On stop, the switch goes off before the command stops.
                if (mPTZAutoSwitchBtn.getButtonState()) {
                    mPTZAutoSwitchBtn.setButtonOff();
                    focusSingleViewPanel.stopPTZCmd(29);
                } else {
                    focusSingleViewPanel.startPTZCmd(29);
                    mPTZAutoSwitchBtn.setButtonOn();
                }
            }
            // This runs in every orientation, so full-screen auto state is handled by
            // focusSingleViewPanel.
            focusSingleViewPanel.ptzAutoBtnOnClick(getRequestedOrientation());
        }

        /**
         * 显示/隐藏实况播放控制视图
         *
         * @param visible 实况播放控制视图可见状态
         */
        public void setRealPlayPTZViewVisible(int visible) {
            rootView.setVisibility(visible);
        }

        @Override
        public void startPTZDirectionCmd(int cmd) {
            // Starting a direction ends auto mode on both the portrait and full-screen switches,
            // with a single stop of command 29.
            if (mPTZAutoSwitchBtn.getButtonState()
                    || focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.getButtonState()) {
                mPTZAutoSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mFullPTZAutoSwitchBtn.setButtonOff();
                EFLog.d("RealPlayFragment", "开启方向，结束轮询先");
                focusSingleViewPanel.ptzViewPanel.stopPTZCmd(29);

            }
            // Only the portrait 3D switch and layer are cleared here.
            if (mPTZ3DSwitchBtn.getButtonState()) {
                mPTZ3DSwitchBtn.setButtonOff();
                focusSingleViewPanel.ptzViewPanel.mPTZ3DLayer.setVisibility(View.INVISIBLE);
            }
            EFLog.d("RealPlayFragment", "开启方向");
            focusSingleViewPanel.ptzViewPanel.startPTZCmd(cmd);
        }

        @Override
        public void stopPTZDirectionCmd(int cmd) {
            // This is recorded before sending the stop, so closePTZBtnOnClick can repeat it later.
            lastCmd = cmd;
            focusSingleViewPanel.ptzViewPanel.stopPTZCmd(cmd);
        }
    }

    /**
     * Required by RealPlayView.OnPageChangeListener. Scrolling needs no handling here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
