/*
 * Runs the PTZ (pan-tilt-zoom) control panel for one selected preview window, with a portrait bar
 * and a landscape bar that mirror each other's buttons. Clicks from either bar go through onClick
 * to handlers that keep the focal, focus, aperture, preset, auto-cruise and 3D-zoom modes
 * exclusive, so selecting one clears the others, and these handlers drive the current
 * PreviewWindowView. Direction gestures arrive from PTZHandShakeView through the start/stop
 * callbacks. setCurrentItemView and setWindowGroupHelper must be called before show, any click or
 * handleExitPtzAction, because those dereference the window and the adapter without null checks.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZHandShakeView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: PTZ操作面板,包含PTZ调整按钮
 */
public class PTZActionBarView extends RelativeLayout implements View.OnClickListener, PTZHandShakeView.PTZHandsShakeCallBack {

    /************************视频播放PTZ操作布局变量start*****************************/
    //视频播放PTZ按钮控制布局
    private RelativeLayout mPtzControlLayout;
    //帮助界面
    private View mHelpPtzView;
    /************************视频播放PTZ操作布局变量end*****************************/

    //全屏PTZ按钮控制布局
    private LinearLayout mLandPtzControlLayout;

    /************************PTZ操作按钮views变量start*****************************/
    //焦距
    private TextView mPtzFocalView;
    //焦点
    private TextView mPtzFocusView;
    //光圈
    private TextView mPtzApertureView;
    //预置点
    private TextView mPtzPresetPointView;

    //自动
    private TextView mPtzAutoView;
    /**
     * Portrait 3D-zoom toggle. It is not in mPtzActionViews, so it is cleared only through
     * handlePtz3dMax or the direct resets in handlePtzAction.
     */
    private TextView mPtz3DZoomView;
    //全屏焦距
    private View mPtzLandFocalView;
    //全屏焦点
    private View mPtzLandFocusView;
    //全屏光圈
    private View mPtzLandApertureView;
    //全屏预置点
    private View mPtzLandPresetPointView;

    //全屏自动
    private View mPtzLandAutoView;
    /**
     * Landscape 3D-zoom toggle. Unlike its portrait twin, it is in mPtzActionViews, so the
     * list-wide clears also deselect it.
     */
    private View mPtzLand3DZoomView;
    /************************PTZ操作按钮views变量end*****************************/

    //当前被选中的PTZ控制的播放窗口
    private PreviewWindowView mCurPlayerView;

    //PTZ view,包含焦距，焦点，光圈，预置点的View的父类容器
    private PTZControlView mPtzView;
    //PTZ相关按钮集合
    private List<View> mPtzActionViews;

    //标识PTZ操作面板是显示状态
    private boolean mPtzActionBarViewShow;
    /**
     * Told VISIBLE in show and GONE in hide; may stay null, and both call sites check for that.
     */
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        mOnVisibilityChangeListener = onVisibilityChangeListener;
    }

    /**
     * The argument must be a PreviewWindowView, or the cast throws ClassCastException. Both
     * callbacks are registered on that window, so a destroyed surface exits PTZ mode and the
     * window's own close-auto signal deselects the cruise buttons.
     */
    public void setCurrentItemView(WindowItemView mCurItemView) {
        this.mCurPlayerView = (PreviewWindowView) mCurItemView;
        mPtzView.setCurrentItemView((PreviewWindowView) mCurItemView);
        mCurPlayerView.setSurfaceCallback(new PreviewWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                handleExitPtzAction();
            }
        });
        mCurPlayerView.setPtzAutoListener(new PreviewWindowView.OnClosePtzAutoListener() {
            @Override
            public void closePtzAuto() {
                handlePtzAuto(null, null);
            }
        });
    }

    /**
     * Used only by handleExitPtzAction to re-enable window-group touch. It must be set before the
     * first exit, or that call throws NullPointerException.
     */
    private WindowGroupAdapter mWindowHelper;

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    /**
     * In portrait the PTZ content height is two thirds of the screen width; for example, a width
     * of 1080 gives (int)(1080 * 0.667f) = 720 px. In landscape it fills the parent. It runs at
     * init and on every configuration change.
     */
    private void layoutPtzActionBarView() {
        LayoutParams layoutParams = (LayoutParams) mPtzView.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            //当前是小屏
            layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.667f);
            mPtzView.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            mPtzView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every constructor goes through initView, so the child views and button lists exist as soon
     * as the view is built.
     */
    public PTZActionBarView(Context context) {
        super(context);
        initView();
    }

    public PTZActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PTZActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless the panel is open or the help overlay is showing. The help
        // acknowledge button can therefore still work while mPtzActionBarViewShow is false.
        if (mPtzActionBarViewShow || mHelpPtzView.getVisibility() == View.VISIBLE) {
            int id = view.getId();
            // Each portrait button and its landscape twin share one branch. The trailing number
            // picks the child window shown by mPtzView: 1 focal, 2 focus, 3 aperture, 4 preset.
            if (id == R.id.isms_image_cancel || id == R.id.isms_video_exit_ptz) {
                handleExitPtzAction();
            } else if (id == R.id.ptz_focal_distance_button || id == R.id.land_ptz_focal_distance_button) {
                handlePtzAction(mPtzFocalView, mPtzLandFocalView, 1);
            } else if (id == R.id.ptz_focus_button || id == R.id.land_ptz_focus_button) {
                handlePtzAction(mPtzFocusView, mPtzLandFocusView, 2);
            } else if (id == R.id.ptz_aperture_button || id == R.id.land_ptz_aperture_button) {
                handlePtzAction(mPtzApertureView, mPtzLandApertureView, 3);
            } else if (id == R.id.ptz_preset_point_button || id == R.id.land_ptz_preset_point_button) {
                handlePtzAction(mPtzPresetPointView, mPtzLandPresetPointView, 4);
            } else if (id == R.id.isms_video_ptz_auto || id == R.id.land_ptz_auto_button) {
                handlePtzAuto(mPtzAutoView, mPtzLandAutoView);
            } else if (id == R.id.isms_video_ptz_3d_zoom || id == R.id.land_ptz_3d_zoom_button) {
                handlePtz3dMax(mPtz3DZoomView, mPtzLand3DZoomView);
            } else if (id == R.id.isms_video_ptz_help_know_btn) {
                // Dismissing help records that it was seen. It then calls show again, and because
                // the help check now fails, the real panel opens.
                showPtzHelpView(false);
                show();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sizes the PTZ content for the new orientation. It does not swap which bar is visible.
        layoutPtzActionBarView();
    }

    @Override
    public void startPTZDirectionCmd(int direction) {
        // Starting a direction move stops auto cruise first, so a manual pan does not run together
        // with cruising.
        if (mCurPlayerView.isPtzAuto()) {
            handlePtzAuto(null, null);
        }
        // A start passes 0 and the matching stop passes 1 to the same ptzControl call. The arrow
        // flag is false on start and true on stop.
        mCurPlayerView.ptzControl(0, direction);
        mCurPlayerView.showPTZArrow(direction, false);
    }

    @Override
    public void stopPTZDirectionCmd(int direction) {
        mCurPlayerView.ptzControl(1, direction);
        mCurPlayerView.showPTZArrow(direction, true);
    }

    /**
     * Hides both bars no matter which is showing, then attaches the slide-down animation only to
     * the bar of the current orientation. It does not touch mPtzActionBarViewShow;
     * handleExitPtzAction does that.
     */
    private void hide() {
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(GONE);

        }
        mPtzControlLayout.setVisibility(GONE);
        mLandPtzControlLayout.setVisibility(GONE);
        // Each branch picks the layout for the current orientation, because only that bar was
        // visible.
        if (ScreenUtils.isPortrait()) {
            mPtzControlLayout.setAnimation(AnimationUtil.moveToViewBottom());
        } else {
            mLandPtzControlLayout.setAnimation(AnimationUtil.moveToViewBottom());
        }
    }

    public void show() {
        // The help check comes before the already-shown guard. In landscape, while the cache still
        // reports a first use, show only brings up the overlay and leaves the flag false.
        if (shouldShowPtzHelpView()) {
            showPtzHelpView(true);
            return;
        }
        // Guards against repeated calls, so the listener and the animations fire once per opening.
        if (mPtzActionBarViewShow) {
            return;
        }
        mPtzActionBarViewShow = true;
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(VISIBLE);
        }
        setActionButtonStatus();
        if (ScreenUtils.isPortrait()) {
            mPtzControlLayout.setVisibility(VISIBLE);
            mLandPtzControlLayout.setVisibility(GONE);
            mPtzControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
            // In portrait, window gestures are turned off while PTZ is active on that window. In
            // landscape they are turned on instead.
            if (mCurPlayerView.isPtzVisible()) {
                //当前显示PTZ操作的是播放窗口,禁用deviceview的滑动
                mCurPlayerView.setGestureAllowTouch(false);
            }
        } else {
            // isVisible reads only the landscape bar, so this skips re-showing and re-animating it
            // when it is already up.
            if (!isVisible()) {
                mLandPtzControlLayout.setVisibility(VISIBLE);
                mPtzControlLayout.setVisibility(GONE);
                mLandPtzControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
                if (mCurPlayerView.isPtzVisible()) {
                    //当前显示PTZ操作的是播放窗口,允许手势操作
                    mCurPlayerView.setGestureAllowTouch(true);
                }
            }
        }

    }

    private void setActionButtonStatus() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        // For the decode tag "ezviz_net", all twelve buttons in both bars are disabled. For any
        // other tag, or a null resource bean, they are all enabled. The state is recomputed on
        // every show.
        if (resourceBean != null && TextUtils.equals(resourceBean.getDecodeTag(), "ezviz_net")) {
            mPtzFocalView.setEnabled(false);
            mPtzFocusView.setEnabled(false);
            mPtzApertureView.setEnabled(false);
            mPtzPresetPointView.setEnabled(false);
            mPtzAutoView.setEnabled(false);
            mPtz3DZoomView.setEnabled(false);

            mPtzLandFocalView.setEnabled(false);
            mPtzLandFocusView.setEnabled(false);
            mPtzLandApertureView.setEnabled(false);
            mPtzLandPresetPointView.setEnabled(false);
            mPtzLandAutoView.setEnabled(false);
            mPtzLand3DZoomView.setEnabled(false);
        } else {
            mPtzFocalView.setEnabled(true);
            mPtzFocusView.setEnabled(true);
            mPtzApertureView.setEnabled(true);
            mPtzPresetPointView.setEnabled(true);
            mPtzAutoView.setEnabled(true);
            mPtz3DZoomView.setEnabled(true);

            mPtzLandFocalView.setEnabled(true);
            mPtzLandFocusView.setEnabled(true);
            mPtzLandApertureView.setEnabled(true);
            mPtzLandPresetPointView.setEnabled(true);
            mPtzLandAutoView.setEnabled(true);
            mPtzLand3DZoomView.setEnabled(true);
        }
    }

    /**
     * Reflects only the landscape bar. In portrait it returns false even while the panel is open.
     */
    public boolean isVisible() {
        return mLandPtzControlLayout.getVisibility() == VISIBLE;
    }

    /******************************PTZ相关操作****************************************/

    public void handlePtzAuto(View autoView, View landAutoView) {
        // Passing null for either view means cancel. Both auto buttons are deselected, and cruise
        // is stopped only if the window reports it running, so calling this when idle is harmless.
        if (autoView == null || landAutoView == null) {
            //取消ptz自动巡航
            mPtzAutoView.setSelected(false);
            mPtzLandAutoView.setSelected(false);
            if (mCurPlayerView.isPtzAuto()) {
                mCurPlayerView.ptzAutoCruise(false);
            }
            return;
        }
        // Turning cruise on first cancels 3D zoom and clears every action button. The landscape
        // auto button is in that list, so it is cleared and then selected again here.
        if (!autoView.isSelected()) {
            handlePtz3dMax(null, null);
            handlePtzAction(null, null, 0);
            autoView.setSelected(true);
            landAutoView.setSelected(true);
            mCurPlayerView.ptzAutoCruise(true);
        } else {
            autoView.setSelected(false);
            landAutoView.setSelected(false);
            mCurPlayerView.ptzAutoCruise(false);
        }
    }

    /**
     * Same pattern as handlePtzAuto. Null cancels 3D zoom in both bars and tells the window only
     * if it was active.
     */
    private void handlePtz3dMax(View ptz3dView, View landPtz3dView) {
        if (ptz3dView == null || landPtz3dView == null) {
            //取消ptz 3D放大
            mPtz3DZoomView.setSelected(false);
            mPtzLand3DZoomView.setSelected(false);
            if (mCurPlayerView.isPtz3DMax()) {
                mCurPlayerView.execute3dMax(false);
            }
            return;
        }
        // Turning 3D zoom on cancels cruise and clears the action buttons before selecting both
        // zoom toggles, which keeps the modes exclusive.
        if (!ptz3dView.isSelected()) {
            handlePtzAuto(null, null);
            handlePtzAction(null, null, 0);
            ptz3dView.setSelected(true);
            landPtz3dView.setSelected(true);
            mCurPlayerView.execute3dMax(true);
        } else {
            ptz3dView.setSelected(false);
            landPtz3dView.setSelected(false);
            mCurPlayerView.execute3dMax(false);
        }
    }

    private void initView() {
        // Order matters here: the layout must be inflated before the find calls, and
        // mPtzActionViews must exist before the two init methods add to it.
        inflate(getContext(), R.layout.vmsphone_layout_ptz_action_bar_control_view, this);
        mPtzView = findViewById(R.id.extral_ptz_content);
        // Any touch on the PTZ content stops auto cruise. The callback's window parameter hides
        // the field of the same name.
        mPtzView.setOnPtzControlViewTouchListener(new PTZControlView.OnPtzControlViewTouchListener() {
            @Override
            public void onPtzControlViewTouch(View view, PreviewWindowView mCurPlayerView) {
                if (mCurPlayerView.isPtzAuto()) {
                    handlePtzAuto(null, null);
                }
            }
        });
        // When the preset view goes GONE, all action selections are cleared and the content resets
        // to child 0, so no button stays highlighted without its panel.
        mPtzView.setOnPresetViewVisibilityChangeListener(new PTZControlView.OnPresetViewVisibilityChangeListener() {
            @Override
            public void onPresetViewVisibilityChange(int visibility) {
                if (visibility == View.GONE) {
                    handlePtzAction(null, null, 0);
                }
            }
        });
        mPtzControlLayout = findViewById(R.id.isms_video_layout_ptz_control_view);
        mLandPtzControlLayout = findViewById(R.id.isms_video_land_ptz_part_control);
        mHelpPtzView = findViewById(R.id.isms_video_land_ptz_help_view);
        mHelpPtzView.findViewById(R.id.isms_video_ptz_help_know_btn).setOnClickListener(this);
        // Ends up with ten views: the four portrait mode buttons plus six landscape buttons. The
        // portrait auto and 3D buttons are left out.
        mPtzActionViews = new ArrayList<>();
        initPtzControlActionBtn();
        initLandPtzControlActionBtn();
        layoutPtzActionBarView();
    }

    /**
     * 初始化PTZ控制按钮
     */
    private void initPtzControlActionBtn() {
        View imageCancel = mPtzControlLayout.findViewById(R.id.isms_image_cancel);
        LinearLayout linearLayoutPtzPart = mPtzControlLayout.findViewById(R.id.isms_video_layout_player_ptz_part_control);
        mPtzFocalView = linearLayoutPtzPart.findViewById(R.id.ptz_focal_distance_button);
        mPtzFocusView = linearLayoutPtzPart.findViewById(R.id.ptz_focus_button);
        mPtzApertureView = linearLayoutPtzPart.findViewById(R.id.ptz_aperture_button);
        mPtzPresetPointView = linearLayoutPtzPart.findViewById(R.id.ptz_preset_point_button);
        PTZHandShakeView ptzHandShakeView = mPtzControlLayout.findViewById(R.id.isms_video_ptz_handshake_view);
        mPtzAutoView = mPtzControlLayout.findViewById(R.id.isms_video_ptz_auto);
        mPtz3DZoomView = mPtzControlLayout.findViewById(R.id.isms_video_ptz_3d_zoom);
        imageCancel.setOnClickListener(this);
        mPtzFocalView.setOnClickListener(this);
        mPtzFocusView.setOnClickListener(this);
        mPtzApertureView.setOnClickListener(this);
        mPtzPresetPointView.setOnClickListener(this);
        ptzHandShakeView.setPTZControlCallBack(this);
        mPtzAutoView.setOnClickListener(this);
        mPtz3DZoomView.setOnClickListener(this);
        mPtzActionViews.add(mPtzFocalView);
        mPtzActionViews.add(mPtzFocusView);
        mPtzActionViews.add(mPtzApertureView);
        mPtzActionViews.add(mPtzPresetPointView);
        // Consumes every touch on the portrait bar, so taps on its empty areas do not reach the
        // video window underneath.
        mPtzControlLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //拦截触摸事件,不向下层传递
                return true;
            }
        });
    }

    /**
     * 初始化全屏PTZ控制按钮
     */
    private void initLandPtzControlActionBtn() {
        View exitPtz = mLandPtzControlLayout.findViewById(R.id.isms_video_exit_ptz);
        mPtzLandFocalView = mLandPtzControlLayout.findViewById(R.id.land_ptz_focal_distance_button);
        mPtzLandFocusView = mLandPtzControlLayout.findViewById(R.id.land_ptz_focus_button);
        mPtzLandApertureView = mLandPtzControlLayout.findViewById(R.id.land_ptz_aperture_button);
        mPtzLandPresetPointView = mLandPtzControlLayout.findViewById(R.id.land_ptz_preset_point_button);
        mPtzLandAutoView = mLandPtzControlLayout.findViewById(R.id.land_ptz_auto_button);
        mPtzLand3DZoomView = mLandPtzControlLayout.findViewById(R.id.land_ptz_3d_zoom_button);
        exitPtz.setOnClickListener(this);
        mPtzLandFocalView.setOnClickListener(this);
        mPtzLandFocusView.setOnClickListener(this);
        mPtzLandApertureView.setOnClickListener(this);
        mPtzLandPresetPointView.setOnClickListener(this);
        mPtzLandAutoView.setOnClickListener(this);
        mPtzLand3DZoomView.setOnClickListener(this);
        // The landscape auto and 3D buttons are added here. This is why the list-wide clears reset
        // them but not their portrait twins.
        mPtzActionViews.add(mPtzLandFocalView);
        mPtzActionViews.add(mPtzLandFocusView);
        mPtzActionViews.add(mPtzLandApertureView);
        mPtzActionViews.add(mPtzLandPresetPointView);
        mPtzActionViews.add(mPtzLandAutoView);
        mPtzActionViews.add(mPtzLand3DZoomView);
    }

    /**
     * 处理退出PTZ控制
     */
    public boolean handleExitPtzAction() {
        // Returns false when the panel is already closed, which makes repeat calls such as the one
        // from surfaceDestroyed do nothing. It returns true after a full teardown.
        if (!mPtzActionBarViewShow) {
            return false;
        }
        // The flag is cleared before the nested handler calls, so any re-entry through callbacks
        // hits the early return.
        mPtzActionBarViewShow = false;
        mPtzView.showPtzViewWindow(0);
        for (View ptzAction : mPtzActionViews) {
            ptzAction.setSelected(false);
        }
        // Cruise and 3D zoom are stopped only if active, which avoids sending needless stop
        // commands to the window.
        if (mCurPlayerView.isPtzAuto()) {
            handlePtzAuto(null, null);
        }
        if (mCurPlayerView.isPtz3DMax()) {
            handlePtz3dMax(null, null);
        }
        mCurPlayerView.setPtzVisible(false);
        mCurPlayerView.executePtz();
        // After PTZ is marked off and executePtz runs on the window, touch on the window group is
        // re-enabled before the bars are hidden.
        mWindowHelper.setIsTouchEnable(true);
        hide();
        return true;
    }


    /**
     * 处理PTZ操作
     */
    private void handlePtzAction(View ptzAction, View landPtzAction, int ptzChildMode) {
        // Null means clear all. Every listed button is deselected and the content shows child 0,
        // without touching cruise or 3D zoom on the window.
        if (ptzAction == null || landPtzAction == null) {
            for (View ptzActionView : mPtzActionViews) {
                ptzActionView.setSelected(false);
            }
            mPtzView.showPtzViewWindow(0);
            return;
        }
        // Choosing any mode button ends 3D zoom and cruise first, whatever was active.
        if (mCurPlayerView.isPtz3DMax()) {
            mPtz3DZoomView.setSelected(false);
            mPtzLand3DZoomView.setSelected(false);
            mCurPlayerView.execute3dMax(false);
        }
        if (mCurPlayerView.isPtzAuto()) {
            handlePtzAuto(null, null);
        }
        // Tapping the selected button again closes its panel (child 0). Tapping another one clears
        // the rest and opens its child window, so at most one mode is selected.
        if (ptzAction.isSelected()) {
            ptzAction.setSelected(false);
            landPtzAction.setSelected(false);
            mPtzView.showPtzViewWindow(0);
        } else {
            for (View ptzActionView : mPtzActionViews) {
                //清空其它按钮状态
                ptzActionView.setSelected(false);
            }
            ptzAction.setSelected(true);
            landPtzAction.setSelected(true);
            mPtzView.setVisibility(VISIBLE);
            mPtzView.showPtzViewWindow(ptzChildMode);
        }
    }

    /**
     * 是否显示PTZ控制帮助界面
     */
    private void showPtzHelpView(boolean isShow) {
        // The first-show flag is written false both when the overlay appears and when it is
        // dismissed.
        VMSInfoCache.getIns().setPtzGestureControlFirshShow(false);
        mHelpPtzView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public interface OnVisibilityChangeListener {
        public void onVisibilityChange(int visibility);
    }

    /**
     * 是否需要显示帮助界面
     */
    private boolean shouldShowPtzHelpView() {
        // True only in landscape while the cache still reports a first use, so portrait never
        // shows the help overlay.
        return ScreenUtils.isLandscape() && VMSInfoCache.getIns()
                .isPtzGestureControlFirstShow();
    }


}
