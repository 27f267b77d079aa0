/*
 * Drives the fish-eye correction action bar for a preview window. It inflates one layout that
 * holds a portrait control panel and a landscape control panel, each with eight correction buttons
 * and a cancel button. Each portrait button is paired with a landscape button, so a click on
 * either one selects both and asks the current PreviewWindowView to open or close the matching
 * correction type. show() enables buttons according to the window's fish-eye type and shows the
 * panel for the current orientation. The cancel buttons, a destroyed surface and
 * handleExitFishEyeAction() all lead to one reset-and-hide path. mCurPlayerView is used without a
 * null check, so setCurrentItemView has to run before show().
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.player.bean.CorrectType;

import java.util.ArrayList;
import java.util.List;

public class FishEyeActionBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * 鱼眼item
     */
    private List<View> mFishEyeViews;
    /**
     * 竖屏鱼眼模式控制View
     */
    private View mFishEyeControlView;
    /**
     * 横屏鱼眼模式控制View
     */
    private View mLandFishEyeControlView;
    /**
     * 当前选中的窗口
     */
    private PreviewWindowView mCurPlayerView;
    /**
     * 原始按钮
     */
    private TextView fishEyeOriginButton;
    /**
     * 横屏原始按钮
     */
    private View landFishEyeOriginButton;
    /**
     * ptz矫正
     */
    private TextView fishEyePtzButton;
    /**
     * 横屏ptz矫正
     */
    private View landFishEyePtzButton;
    /**
     * 180度矫正
     */
    private TextView fishEye180Button;
    /**
     * 横屏180度矫正
     */
    private View landFishEye180Button;
    /**
     * 360度矫正
     */
    private TextView fishEye360Button;
    /**
     * 横屏360度矫正
     */
    private View landFishEye360Button;
    /**
     * 按钮 球面展开
     */
    private TextView fishEyeSemButton;
    /**
     * 按钮 柱面展开
     */
    private TextView fishEyeCycButton;
    /**
     * 按钮 平面展开
     */
    private TextView fishEyePlaButton;
    /**
     * 按钮 圆柱展开
     */
    private TextView fishEyeCycSplButton;
    /**
     * 横屏按钮 球面展开
     */
    private View landFishEyeSemButton;
    /**
     * 横屏按钮 柱面展开
     */
    private View landFishEyeCycButton;
    /**
     * 横屏按钮 平面展开
     */
    private View landFishEyePlaButton;
    /**
     * 横屏按钮 圆柱展开
     */
    private View landFishEyeCycSplButton;
    /**
     * 鱼眼操作栏是否显示
     */
    private boolean mFishEyeActionBarViewShow;
    /**
     * 鱼眼操作栏显示状态变化监听器
     */
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    /**
     * 窗口助手
     */
    private WindowGroupAdapter mWindowHelper;

    /**
     * All three constructors call initView, so the layout, the button fields and the click
     * listeners exist whichever constructor inflation picks.
     */
    public FishEyeActionBarView(Context context) {
        super(context);
        initView(context);
    }

    public FishEyeActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FishEyeActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called with View.VISIBLE from show() and View.GONE from hide(), in both cases before the
     * panels' own visibility is changed.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

    public void setCurrentItemView(WindowItemView windowItemView) {
        // The cast throws ClassCastException unless the item is a PreviewWindowView; it replaces
        // any surface callback the window already had.
        mCurPlayerView = (PreviewWindowView) windowItemView;
        mCurPlayerView.setSurfaceCallback(new PreviewWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                // When the window's surface is destroyed, the bar leaves fish-eye mode; this does
                // nothing if the bar is already hidden, because handleExitFishEyeAction checks the
                // shown flag.
                handleExitFishEyeAction();
            }
        });
        // Switching windows clears all selections and recomputes the enabled buttons from the new
        // window's fish-eye type.
        setAllActionButtonStatus();
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        // Only the adapter is kept; resetFishEyeView uses it to re-enable window touch, and that
        // step is skipped if this was never called.
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        this.mOnVisibilityChangeListener = onVisibilityChangeListener;
    }

    public void show() {
        // The flag is set first because onClick ignores clicks and handleExitFishEyeAction does
        // nothing while it is false.
        mFishEyeActionBarViewShow = true;
        setAllActionButtonStatus();
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(View.VISIBLE);
        }
        // Exactly one panel is visible at a time, chosen by the orientation at the moment of
        // showing, and that panel gets the enter animation.
        if (ScreenUtils.isPortrait()) {
            mFishEyeControlView.setVisibility(View.VISIBLE);
            mLandFishEyeControlView.setVisibility(View.GONE);
            mFishEyeControlView.setAnimation(AnimationUtil.moveToViewLocation());
        } else {
            mFishEyeControlView.setVisibility(View.GONE);
            mLandFishEyeControlView.setVisibility(View.VISIBLE);
            mLandFishEyeControlView.setAnimation(AnimationUtil.moveToViewLocation());
        }
    }

    private void hide() {
        // Clearing the flag here makes later clicks on the still-animating panel no-ops.
        mFishEyeActionBarViewShow = false;
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(View.GONE);
        }
        // Both panels are hidden whatever the orientation, so a rotation while shown cannot leave
        // the other panel visible; only the current orientation's panel gets the exit animation.
        mFishEyeControlView.setVisibility(View.GONE);
        mLandFishEyeControlView.setVisibility(View.GONE);
        if (ScreenUtils.isPortrait()) {
            mFishEyeControlView.setAnimation(AnimationUtil.moveToViewBottom());
        } else {
            mLandFishEyeControlView.setAnimation(AnimationUtil.moveToViewBottom());
        }
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so findViewById below finds both panels.
        inflate(context, R.layout.vmsphone_layout_fish_eye_action_bar_control_view, this);
        // The list has to exist before the two init methods add to it; afterwards it holds the
        // eight portrait and eight landscape correction buttons, but not the cancel buttons, so
        // resets never disable cancel.
        mFishEyeViews = new ArrayList<>();
        mFishEyeControlView = findViewById(R.id.isms_video_fisheye_part_control);
        mLandFishEyeControlView = findViewById(R.id.isms_video_land_fisheye_part_control);

        initFishEyeActionView();
        initLandFishEyeActionView();
    }

    private void initFishEyeActionView() {
        // The cancel button is kept only as a local; it needs a listener but no state changes.
        View mCancelButton = mFishEyeControlView.findViewById(R.id.isms_image_fisheye_cancel);
        fishEyePtzButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_ptz_button);
        fishEye180Button = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_180_button);
        fishEye360Button = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_360_button);
        fishEyeOriginButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_origin_button);
        fishEyeSemButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_sem_button);
        fishEyeCycButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_cyc_button);
        fishEyePlaButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_pla_button);
        fishEyeCycSplButton = (TextView) mFishEyeControlView.findViewById(R.id.fish_eye_cyc_spl_button);
        mCancelButton.setOnClickListener(this);
        fishEyePtzButton.setOnClickListener(this);
        fishEye180Button.setOnClickListener(this);
        fishEye360Button.setOnClickListener(this);
        fishEyeOriginButton.setOnClickListener(this);
        fishEyeSemButton.setOnClickListener(this);
        fishEyeCycButton.setOnClickListener(this);
        fishEyePlaButton.setOnClickListener(this);
        fishEyeCycSplButton.setOnClickListener(this);
        mFishEyeViews.add(fishEyePtzButton);
        mFishEyeViews.add(fishEye180Button);
        mFishEyeViews.add(fishEye360Button);
        mFishEyeViews.add(fishEyeOriginButton);
        mFishEyeViews.add(fishEyeSemButton);
        mFishEyeViews.add(fishEyeCycButton);
        mFishEyeViews.add(fishEyePlaButton);
        mFishEyeViews.add(fishEyeCycSplButton);
        // Returning true consumes every touch on the portrait panel, so touches there do not fall
        // through to the views beneath it.
        mFishEyeControlView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initLandFishEyeActionView() {
        // The landscape views are kept as plain View; only selected and enabled state is changed
        // on them, so no TextView cast is needed.
        View mLandCancelButton = mLandFishEyeControlView.findViewById(R.id.isms_video_exit_fish_eye);
        landFishEyePtzButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_ptz_button);
        landFishEye180Button = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_180_button);
        landFishEye360Button = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_360_button);
        landFishEyeOriginButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_origin_button);
        landFishEyeSemButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_sem_button);
        landFishEyeCycButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_cyc_button);
        landFishEyePlaButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_pla_button);
        landFishEyeCycSplButton = mLandFishEyeControlView.findViewById(R.id.land_fish_eye_cyc_spl_button);
        mLandCancelButton.setOnClickListener(this);
        landFishEyePtzButton.setOnClickListener(this);
        landFishEye180Button.setOnClickListener(this);
        landFishEye360Button.setOnClickListener(this);
        landFishEyeOriginButton.setOnClickListener(this);
        landFishEyeSemButton.setOnClickListener(this);
        landFishEyeCycButton.setOnClickListener(this);
        landFishEyePlaButton.setOnClickListener(this);
        landFishEyeCycSplButton.setOnClickListener(this);
        mFishEyeViews.add(landFishEyePtzButton);
        mFishEyeViews.add(landFishEye180Button);
        mFishEyeViews.add(landFishEye360Button);
        mFishEyeViews.add(landFishEyeOriginButton);
        mFishEyeViews.add(landFishEyeSemButton);
        mFishEyeViews.add(landFishEyeCycButton);
        mFishEyeViews.add(landFishEyePlaButton);
        mFishEyeViews.add(landFishEyeCycSplButton);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the bar is hidden, for example during the exit animation.
        if (!mFishEyeActionBarViewShow) {
            return;
        }
        int i = view.getId();
        // Each branch maps the portrait id and the landscape id to the same button pair and a
        // fixed correction type from 0 to 7; for example, tapping the landscape 180 button calls
        // handleFishEyeAction(fishEye180Button, landFishEye180Button, 1).
        if (i == R.id.fish_eye_ptz_button || i == R.id.land_fish_eye_ptz_button) {
            handleFishEyeAction(fishEyePtzButton, landFishEyePtzButton, 0);

        } else {
            if (i == R.id.fish_eye_180_button || i == R.id.land_fish_eye_180_button) {
                handleFishEyeAction(fishEye180Button, landFishEye180Button, 1);

            } else {
                if (i == R.id.fish_eye_360_button || i == R.id.land_fish_eye_360_button) {
                    handleFishEyeAction(fishEye360Button, landFishEye360Button, 2);

                } else {
                    if (i == R.id.fish_eye_origin_button || i == R.id.land_fish_eye_origin_button) {
                        handleFishEyeAction(fishEyeOriginButton, landFishEyeOriginButton, 3);

                    } else {
                        if (i == R.id.fish_eye_sem_button || i == R.id.land_fish_eye_sem_button) {
                            handleFishEyeAction(fishEyeSemButton, landFishEyeSemButton, 4);

                        } else {
                            if (i == R.id.fish_eye_cyc_button || i == R.id.land_fish_eye_cyc_button) {
                                handleFishEyeAction(fishEyeCycButton, landFishEyeCycButton, 5);

                            } else {
                                if (i == R.id.fish_eye_pla_button || i == R.id.land_fish_eye_pla_button) {
                                    handleFishEyeAction(fishEyePlaButton, landFishEyePlaButton, 6);

                                } else {
                                    if (i == R.id.fish_eye_cyc_spl_button || i == R.id.land_fish_eye_cyc_spl_button) {
                                        handleFishEyeAction(fishEyeCycSplButton, landFishEyeCycSplButton, 7);
                                    } else if (R.id.isms_image_fisheye_cancel == i || R.id.isms_video_exit_fish_eye == i) {
                                        handleExitFishEyeAction();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles one correction. Selection is read only from the portrait button (viewFocus), and
     * both buttons of the pair are always written together, so the two panels stay in sync. A
     * selected pair is deselected and fish-eye mode is closed. Otherwise all sixteen buttons are
     * cleared first, so at most one pair is selected, and then the type is opened.
     */
    private void handleFishEyeAction(View viewFocus, View viewFull, @CorrectType int type) {
        if (viewFocus.isSelected()) {
            viewFocus.setSelected(false);
            viewFull.setSelected(false);
            mCurPlayerView.closeFishEyeMode();
        } else {
            for (View v : mFishEyeViews) {
                v.setSelected(false);
            }
            // Both buttons take the result of openFishEyeMode, so if opening type 2 returns false,
            // no button is left selected even though the previous selection was already cleared.
            boolean isSuc = mCurPlayerView.openFishEyeMode(type);
            viewFocus.setSelected(isSuc);
            viewFull.setSelected(isSuc);
        }
    }

    /**
     * Returns true only when the bar was shown and has now been reset and hidden, and false when
     * it was already hidden, so a caller can tell whether the call had any effect.
     */
    public boolean handleExitFishEyeAction() {
        if (mFishEyeActionBarViewShow) {
            resetFishEyeView();
            hide();
            return true;
        }
        return false;
    }

    private void resetFishEyeView() {
        // The window's fish-eye display is switched off before the buttons are reset.
        mCurPlayerView.setFishEyeVisible(false);
        for (View view : mFishEyeViews) {
            view.setSelected(false);
            // Re-enabling every button undoes the type-based disabling from
            // setAllActionButtonStatus.
            view.setEnabled(true);
        }
        // closeFishEyeMode is called only when the window reports it is in fish-eye mode, so
        // exiting without an active correction does not close it.
        if (mCurPlayerView.isFishEyeMode()) {
            mCurPlayerView.closeFishEyeMode();
        }

        // Touch on the window group is turned back on when the bar exits; without an adapter this
        // step is skipped.
        if (mWindowHelper != null) {
            mWindowHelper.setIsTouchEnable(true);
        }
    }

    /**
     * Starts from a clean state, with every button unselected and enabled, and then disables the
     * buttons that do not apply to the current window's fish-eye type. Both panels always get the
     * same enabled pattern.
     */
    private void setAllActionButtonStatus() {
        for (View view : mFishEyeViews) {
            view.setSelected(false);
            view.setEnabled(true);
        }

        // Type 1 disables six buttons in each panel, leaving only the PTZ and origin buttons
        // usable.
        if (1 == mCurPlayerView.getFishEyeType()) {
            fishEye180Button.setEnabled(false);
            fishEye360Button.setEnabled(false);
            fishEyeSemButton.setEnabled(false);
            fishEyeCycButton.setEnabled(false);
            fishEyePlaButton.setEnabled(false);
            fishEyeCycSplButton.setEnabled(false);

            landFishEye180Button.setEnabled(false);
            landFishEye360Button.setEnabled(false);
            landFishEyeSemButton.setEnabled(false);
            landFishEyePlaButton.setEnabled(false);
            landFishEyeCycButton.setEnabled(false);
            landFishEyeCycSplButton.setEnabled(false);
        } else if (2 == mCurPlayerView.getFishEyeType()) {
            fishEyeOriginButton.setEnabled(false);
            fishEye180Button.setEnabled(false);
            fishEye360Button.setEnabled(false);
            fishEyePtzButton.setEnabled(false);

            landFishEyeOriginButton.setEnabled(false);
            landFishEye180Button.setEnabled(false);
            landFishEye360Button.setEnabled(false);
            landFishEyePtzButton.setEnabled(false);
        } else if (3 == mCurPlayerView.getFishEyeType()) {
            fishEyeOriginButton.setEnabled(false);
            fishEye180Button.setEnabled(false);
            fishEye360Button.setEnabled(false);
            fishEyePtzButton.setEnabled(false);

            landFishEyeOriginButton.setEnabled(false);
            landFishEye180Button.setEnabled(false);
            landFishEye360Button.setEnabled(false);
            landFishEyePtzButton.setEnabled(false);
        } else {

            fishEyeOriginButton.setEnabled(false);

            landFishEyeOriginButton.setEnabled(false);
        }
    }

}
