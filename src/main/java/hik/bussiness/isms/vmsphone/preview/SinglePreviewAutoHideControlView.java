/*
 * Auto-hiding overlay of playback controls for one preview window, with a title strip, a portrait
 * bottom bar, a landscape bottom bar and a stream-quality picker. Callers bind it to a window with
 * setCurrentItemView and to the window group with setWindowGroupHelper. Clicks then flow through
 * onClick into handlers that act on mCurPlayerView and, for sound, talk, PTZ and fish-eye, also on
 * the group's other windows. Showing posts a delayed hide that each accepted click reschedules,
 * and attach or rotation redoes the layout. A timer-driven task sums the traffic of playing
 * windows into three labels. setCurrentItemView must run before show, hide or any handler, since
 * all of them dereference mCurPlayerView.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.ISMSTimer;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.VideoDescUtils;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.utils.ISMSTrafficUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.hui.dialog.HuiModalDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 单个预览自动隐藏播放控制View
 */
@SuppressWarnings("deprecation")
public class SinglePreviewAutoHideControlView extends RelativeLayout implements View.OnClickListener,
        PreviewWindowView.OnSurfaceViewCallback, PreviewWindowView.OnVoiceTalkOpenListener {
    /**
     * Delay in milliseconds (10 s) before hideControlViewTask hides the bars, counted from show,
     * from layoutVideoControlView or from the last accepted click.
     */
    private static final int DELAY_TIME = 10000;

    //竖屏标题栏
    private View mTopItemLayout;
    /**
     * Back button inside the title strip; layoutVideoControlView shows it only in landscape, and
     * its clicks reach handlerPortraitAction through the back_image_button branch of onClick.
     */
    private ImageButton mBackToPortraitButtonOfTopItem;
    /**
     * Camera name label, refreshed from mCurPlayerView by setCurrentItemView and by show.
     */
    private TextView mCameraNameView;
    /**
     * Traffic label in the title strip; it is visible exactly when the two multi-mode traffic
     * labels are hidden, as set by setMultiNetworkSpeedViewShow and show.
     */
    private TextView mNetWorkSpeedView;

    //竖屏底部操作栏
    private View mAutoHideControlLayout;
    /**
     * Portrait voice toggle; its selected state mirrors isOpenAudio of the current window.
     */
    private View mVoiceControlView;
    /**
     * Portrait collect button, set GONE in initAutoHideControlLayout but still wired to onClick.
     */
    private View mCameraCollectView;
    /**
     * Portrait quality button; its text names the current stream type and it is selected while the
     * quality picker is open.
     */
    private Button mStreamQualityView;
    //分屏模式下的流量与页码显示
    private TextView mMultiModeNetWorkSpeedView;
    /**
     * Page label, shown together with mDividerView by setWindowPageText and hidden by
     * hideWindowPageText.
     */
    private TextView mWindowPageText;
    private View mDividerView;

    /**
     * Close image; showDeleteBar sets its drawable and background, changeDeleteBarColor sets its
     * visibility in landscape.
     */
    private ImageView mCloseVideoImage;
    //横屏返回按钮
    private ImageButton mBackToPortraitButton;

    //横屏底部
    private View mLandAutoHideControlLayout;
    private View mLandVoiceControlView;
    private View mLandCaptureView;
    private View mLandRecordView;
    /**
     * Landscape talk button; selected while getVoiceTalkStatus of the current window returns 1.
     */
    private View mLandTalkView;
    /**
     * Landscape playback button, set GONE at init; its enabled state comes from
     * isPlaybackViewEnable.
     */
    private View mLandPlaybackView;
    private View mLandPtzView;
    private View mLandFishEyeView;
    private View mLandCameraCollectView;
    private Button mLandStreamQualityView;
    /**
     * Landscape window-mode buttons, both GONE at init and for modes 1 and 2 in
     * setWindowModeButton; switchWindowMode swaps their visibility.
     */
    private View mLandOneModelView;
    private View mLandFourModelView;
    //分屏模式下的流量与页码显示
    private TextView mLandMultiModeNetWorkSpeedView;
    private TextView mLandWindowPageText;
    private View mLandDividerView;

    private View mHighQualityView;
    private View mStandQualityView;
    private View mFluentQualityView;

    //质量控制按钮
    private View mStreamQualitySwitchLayout;

    /**
     * The three picker options in high, standard, fluent order, so a loop can clear every
     * selection before one option is selected.
     */
    private View[] mQualityViews;

    /**
     * Window all controls act on; set by setCurrentItemView and never null-checked afterwards.
     */
    private PreviewWindowView mCurPlayerView;
    /**
     * Adapter of the window group; handlers check it for null, but mTrafficRefreshTask uses it
     * directly, so it must be set before startTrafficTimer.
     */
    private WindowGroupAdapter mWindowHelper;

    /**
     * Whether the controls count as shown; onClick drops every click except the landscape back
     * button while it is false. It can differ from isVisible, which reads the title strip: show
     * sets it true even when a stopped window keeps the bars hidden.
     */
    private boolean mPreviewAutoHideControlViewShow;

    //全局当前播放窗口模式
    private int mCurrentWindowMode;

    //流量更新定时器
    private ISMSTimer mTrafficTimer;
    //总流量
    private long mTotalTraffic;

    private OnVisibilityChangeListener mViewVisibilityChangeListener;

    private OnActionBtnClickListener mOnActionBtnClickListener;

    private OnStopPlayListener mOnStopPlayListener;

    /**
     * Portrait control view whose talk button handleSoundAction deselects; it must be set before a
     * sound click arrives while talk status is 1.
     */
    private PreviewPortraitControlView mPortraitControlView;

    /**
     * Created on the first talk click without the record-audio permission and reused by later
     * clicks and by the failure retry.
     */
    private PermissionRequest mRequest;

    /**
     * Receives the result of the record-audio request started in handleTalkAction.
     */
    private final PermissionRequest.PermissionCallback mPermissionCallback = new PermissionRequest.PermissionCallback() {
        @Override
        public void onSuccessful() {
            // Runs the talk action that handleTalkAction deferred while the permission was
            // missing, then mirrors status 1 on the landscape talk button.
            mCurPlayerView.executeTalk();
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mLandTalkView.setSelected(true);
            } else {
                mLandTalkView.setSelected(false);
            }
        }

        @Override
        public void onFailure() {
            // On refusal the same request is issued again with the same arguments.
            mRequest.request(Manifest.permission.RECORD_AUDIO, 2132018457);
        }
    };

    /**
     * Every constructor ends in initView, so all child views and the traffic timer exist as soon
     * as construction returns.
     */
    public SinglePreviewAutoHideControlView(Context context) {
        super(context);
        initView();
    }

    public SinglePreviewAutoHideControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SinglePreviewAutoHideControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnActionBtnClickListener(OnActionBtnClickListener onActionBtnClickListener) {
        mOnActionBtnClickListener = onActionBtnClickListener;
    }

    /**
     * Called by the bound window when its surface goes away; every active feature on that window
     * is switched off and the action buttons are disabled.
     */
    @Override
    public void surfaceDestroyed() {
        resetAllActionButtonStatus();
    }

    @Override
    public void openResult(boolean isFinished) {
        mLandTalkView.setSelected(isFinished);
    }

    public void setOnStopPlayListener(OnStopPlayListener onStopPlayListener) {
        mOnStopPlayListener = onStopPlayListener;
    }

    /**
     * Exactly one traffic display is visible afterwards: either both multi-mode labels or the
     * title label.
     */
    public void setMultiNetworkSpeedViewShow(boolean isShow) {
        if (isShow) {
            mMultiModeNetWorkSpeedView.setVisibility(VISIBLE);
            mLandMultiModeNetWorkSpeedView.setVisibility(VISIBLE);
            mNetWorkSpeedView.setVisibility(GONE);
        } else {
            mMultiModeNetWorkSpeedView.setVisibility(GONE);
            mLandMultiModeNetWorkSpeedView.setVisibility(GONE);
            mNetWorkSpeedView.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts only from a stopped timer, so repeated calls do not schedule mTrafficRefreshTask
     * twice; the task re-arms itself on each run.
     */
    public void startTrafficTimer() {
        if (mTrafficTimer.isStop()) {
            mTrafficTimer.startTime(mTrafficRefreshTask);
        }
    }

    /**
     * After stopping, all three labels show a current rate of zero and the accumulated
     * mTotalTraffic, which is kept for the next start.
     */
    public void stopTrafficTimer() {
        if (!mTrafficTimer.isStop()) {
            mTrafficTimer.stopTime();
        }
        String networkSpeedText = getResources().getString(R.string.vmsphone_traffic_pattern);
        mNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText, ISMSTrafficUtils.getCurrentTraffic(0),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
        mMultiModeNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText, ISMSTrafficUtils.getCurrentTraffic(0),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
        mLandMultiModeNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText, ISMSTrafficUtils.getCurrentTraffic(0),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
    }

    public void setPortraitControlView(PreviewPortraitControlView controlView) {
        mPortraitControlView = controlView;
    }

    public void setVoiceControlViewSelected(boolean isSelected) {
        mVoiceControlView.setSelected(isSelected);
        mLandVoiceControlView.setSelected(isSelected);
    }

    /**
     * The same text goes to the portrait and landscape labels, each shown with its divider.
     */
    public void setWindowPageText(String text) {
        mDividerView.setVisibility(VISIBLE);
        mWindowPageText.setVisibility(VISIBLE);
        mWindowPageText.setText(text);

        mLandDividerView.setVisibility(VISIBLE);
        mLandWindowPageText.setVisibility(VISIBLE);
        mLandWindowPageText.setText(text);
    }

    public void hideWindowPageText() {
        mDividerView.setVisibility(GONE);
        mWindowPageText.setVisibility(GONE);
        mLandDividerView.setVisibility(GONE);
        mLandWindowPageText.setVisibility(GONE);
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener viewVisibilityChangeListener) {
        mViewVisibilityChangeListener = viewVisibilityChangeListener;
    }

    /**
     * The item must be a PreviewWindowView or the cast throws. This view registers as its talk and
     * surface listener, so surfaceDestroyed and openResult come from the bound window; listeners
     * of a previously bound window are not cleared here.
     */
    public void setCurrentItemView(WindowItemView itemView) {
        mCurPlayerView = (PreviewWindowView) itemView;
        mCurPlayerView.setVoiceTalkOpenListener(this);
        mCurPlayerView.setSurfaceCallback(this);
        mCameraNameView.setText(mCurPlayerView.getPlayCameraName());
        // Margin and button states are recomputed for the new window, since both depend on its
        // stream type and player status.
        initWindowViewQualitySwitchDescParam();
        setAllActionButtonStatus();
    }

    /**
     * Bottom margin of the window's quality description: 44dp in portrait or 52dp in landscape
     * when mode is 1 and the bars are visible, otherwise 4dp. Example: mode 2 in landscape gives
     * 4dp.
     */
    public void initWindowViewQualitySwitchDescParam() {
        if (mCurrentWindowMode == 1 && isVisible()) {
            if (ScreenUtils.isPortrait()) {
                mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) (getResources().getDimension(R.dimen.isms_size_44dp)));
            } else {
                mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) (getResources().getDimension(R.dimen.isms_size_52dp)));
            }
        } else {
            mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) (getResources().getDimension(R.dimen.isms_size_4dp)));
        }
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    /**
     * Records the mode for later checks; for modes 1 and 2 both landscape mode buttons are hidden,
     * any other value leaves them unchanged.
     */
    public void setWindowModeButton(int windowMode) {
        mCurrentWindowMode = windowMode;
        switch (windowMode) {
            case 1:
                mLandOneModelView.setVisibility(GONE);
                mLandFourModelView.setVisibility(GONE);
                break;
            case 2:
                mLandOneModelView.setVisibility(GONE);
                mLandFourModelView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        layoutVideoControlView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach lays out for the current orientation, shows the bars and schedules the auto
        // hide.
        layoutVideoControlView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending hide and stopping the timer keeps neither from running against a
        // detached view.
        removeCallbacks(hideControlViewTask);
        //脱离窗口时停止流量定时器
        mTrafficTimer.stopTime();
    }

    @Override
    public void onClick(View view) {
        // The landscape back button is handled first, before the shown check, so it works even
        // while the controls count as hidden.
        int viewId = view.getId();
        if (viewId == R.id.land_back_image_button) {
            handlerPortraitAction();
        } else {
            if (mPreviewAutoHideControlViewShow) {
                // Quality options sit in their own if chain; their IDs match none of the action
                // branches below, so each click runs at most one handler.
                if (viewId == R.id.quality_high_layout) {
                    switchQuality(mHighQualityView, StreamType.MAIN_STREAM_HIGH);
                } else if (viewId == R.id.quality_standard_layout) {
                    switchQuality(mStandQualityView, StreamType.SUB_STREAM_STANDARD);
                } else if (viewId == R.id.quality_fluent_layout) {
                    switchQuality(mFluentQualityView, StreamType.SUB_STREAM_LOW);
                }

                if (viewId == R.id.isms_video_preview_stop_view || viewId == R.id.isms_video_land_preview_stop_view) {
                    handleStopAction();
                } else if (viewId == R.id.isms_video_preview_voice_view || viewId == R.id.isms_video_land_preview_voice_view) {
                    handleSoundAction();
                } else if (viewId == R.id.isms_video_preview_collect_view || viewId == R.id.isms_video_land_preview_collect_view) {
                    handleCollectResAction();
                } else if (viewId == R.id.isms_video_preview_swap_stream_view || viewId == R.id.isms_video_land_preview_swap_stream_view) {
                    handleStreamQualityAction();
                } else if (viewId == R.id.isms_video_preview_landscape_view) {
                    handlerLandscapeAction();
                } else if (viewId == R.id.isms_video_preview_portrait_view || viewId == R.id.back_image_button) {
                    handlerPortraitAction();
                } else if (viewId == R.id.isms_video_land_preview_capture_view) {
                    handleCaptureAction();
                } else if (viewId == R.id.isms_video_land_preview_record_view) {
                    handleRecordAction();
                } else if (viewId == R.id.isms_video_land_preview_talk_view) {
                    handleTalkAction();
                } else if (viewId == R.id.isms_video_land_preview_ptz_view) {
                    handlePtzAction(view);
                } else if (viewId == R.id.isms_video_land_preview_fish_eye) {
                    handleFishEyeAction(view);
                } else if (viewId == R.id.isms_video_land_preview_model_one_view) {
                    switchWindowMode(mLandOneModelView, mLandFourModelView, 1);
                } else if (viewId == R.id.isms_video_land_preview_model_four_view) {
                    switchWindowMode(mLandFourModelView, mLandOneModelView, 2);
                } else if (viewId == R.id.isms_video_land_preview_playback_view) {
                    handleSinglePlayback();
                }

                // 每次点击后重置计时器；
                removeCallbacks(hideControlViewTask);
                postDelayed(hideControlViewTask, DELAY_TIME);
            }
        }
    }

    /**
     * The flag is cleared on every call, but views change only while the title strip is visible.
     * The picker, multi-mode labels, title and current orientation's bar are hidden with slide
     * animations, the listener hears false, and the pending auto hide is cancelled.
     */
    public void hide() {
        mPreviewAutoHideControlViewShow = false;
        if (isVisible()) {
            resetQualityView();
            mStreamQualitySwitchLayout.setVisibility(GONE);
            mCurPlayerView.setQualityVisible(false);
            mMultiModeNetWorkSpeedView.setVisibility(GONE);
            mLandMultiModeNetWorkSpeedView.setVisibility(GONE);
            mTopItemLayout.setVisibility(GONE);
            mTopItemLayout.setAnimation(AnimationUtil.moveToViewTop());
            if (ScreenUtils.isPortrait()) {
                mAutoHideControlLayout.setVisibility(GONE);
                mAutoHideControlLayout.setAnimation(moveToViewBottom());
            } else {
                mLandAutoHideControlLayout.setVisibility(GONE);
                mLandAutoHideControlLayout.setAnimation(moveToViewBottom());
            }
            if (mViewVisibilityChangeListener != null) {
                mViewVisibilityChangeListener.visibilityChange(false);
            }
            removeCallbacks(hideControlViewTask);
        }
    }

    /**
     * Slides the view down by its own height over 2000 ms, slowing toward the end.
     */
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.0f);
        mHiddenAction.setInterpolator(new DecelerateInterpolator());
        mHiddenAction.setDuration(2000);
        return mHiddenAction;
    }

    /**
     * The flag is set on every call, but the bars appear only when the window is neither IDLE nor
     * STOPPED and the title strip is hidden. Example: for a STOPPED window nothing becomes
     * visible, yet later clicks still pass the shown check in onClick.
     */
    public void show() {
        mPreviewAutoHideControlViewShow = true;
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.IDLE
                && mCurPlayerView.getPlayerStatus() != PlayerStatus.STOPPED
                && !isVisible()) {
            setAllActionButtonStatus();
            mCameraNameView.setText(mCurPlayerView.getPlayCameraName());
            // The picker layout becomes visible, but its options stay GONE until
            // handleStreamQualityAction reveals them.
            mStreamQualitySwitchLayout.setVisibility(VISIBLE);
            // Mode 1 uses the title traffic label; every other mode uses the two multi-mode
            // labels.
            if (mCurrentWindowMode != 1) {
                mMultiModeNetWorkSpeedView.setVisibility(VISIBLE);
                mLandMultiModeNetWorkSpeedView.setVisibility(VISIBLE);
                mNetWorkSpeedView.setVisibility(GONE);
            } else {
                mMultiModeNetWorkSpeedView.setVisibility(GONE);
                mLandMultiModeNetWorkSpeedView.setVisibility(GONE);
                mNetWorkSpeedView.setVisibility(VISIBLE);
            }
            if (ScreenUtils.isPortrait()) {
                mAutoHideControlLayout.setVisibility(VISIBLE);
                mLandAutoHideControlLayout.setVisibility(GONE);
                mAutoHideControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
            } else {
                mAutoHideControlLayout.setVisibility(GONE);
                mLandAutoHideControlLayout.setVisibility(VISIBLE);
                mLandAutoHideControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
            }
            mTopItemLayout.setVisibility(VISIBLE);
            mTopItemLayout.setAnimation(AnimationUtil.moveToViewTopLocation());
            if (mViewVisibilityChangeListener != null) {
                mViewVisibilityChangeListener.visibilityChange(true);
            }
            // Starts the 10 s countdown to hideControlViewTask.
            postDelayed(hideControlViewTask, DELAY_TIME);
        }
    }

    /**
     * Visibility is judged by the title strip alone, which hide, show and layoutVideoControlView
     * always change along with the bars.
     */
    public boolean isVisible() {
        return mTopItemLayout.getVisibility() == VISIBLE;
    }

    /**
     * Acts only in landscape: on add, the close image is aligned to the parent top and shown,
     * otherwise it is hidden.
     */
    public void changeDeleteBarColor(boolean isAdd) {
        if (ScreenUtils.isLandscape()) {
            if (isAdd) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseVideoImage.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mCloseVideoImage.setVisibility(VISIBLE);
            } else {
                mCloseVideoImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Both arguments are resource IDs: a drawable for the image and a background resource.
     */
    public void showDeleteBar(int background, int closeImage) {
        mCloseVideoImage.setVisibility(VISIBLE);
        mCloseVideoImage.setImageDrawable(getResources().getDrawable(closeImage));
        mCloseVideoImage.setBackgroundResource(background);
    }

    /**
     * Inflates the layout into this view, binds each child and wires clicks to onClick. Both
     * bottom bars start GONE, so nothing shows until layoutVideoControlView or show runs.
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_preview_auto_hide_control_content, this);

        mCloseVideoImage = findViewById(R.id.land_delete_image);
        mBackToPortraitButton = findViewById(R.id.land_back_image_button);
        mBackToPortraitButton.setOnClickListener(this);

        mTopItemLayout = findViewById(R.id.isms_video_player_auto_hide_title);
        mStreamQualitySwitchLayout = findViewById(R.id.isms_video_player_quality_control_layout);

        mAutoHideControlLayout = findViewById(R.id.isms_video_player_preview_hide_control_view);
        mAutoHideControlLayout.setVisibility(GONE);
        mLandAutoHideControlLayout = findViewById(R.id.isms_video_land_preview_hide_control_view);
        mLandAutoHideControlLayout.setVisibility(GONE);

        initTopItemLayout();
        initAutoHideControlLayout();
        initLandAutoHideControlLayout();
        initStreamQualityLayout();

        // The timer is bound to this view; startTrafficTimer and stopTrafficTimer drive it.
        mTrafficTimer = new ISMSTimer(this);
    }

    private void initTopItemLayout() {
        mBackToPortraitButtonOfTopItem = mTopItemLayout.findViewById(R.id.back_image_button);
        mBackToPortraitButtonOfTopItem.setOnClickListener(this);
        mCameraNameView = mTopItemLayout.findViewById(R.id.isms_video_preview_camera_name);
        mNetWorkSpeedView = mTopItemLayout.findViewById(R.id.isms_video_preview_network_speed);
    }

    private void initAutoHideControlLayout() {
        View stopView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_stop_view);
        mVoiceControlView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_voice_view);
        mCameraCollectView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_collect_view);
        mCameraCollectView.setVisibility(GONE);
        mStreamQualityView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_swap_stream_view);
        mMultiModeNetWorkSpeedView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_multi_mode_network_speed);
        mWindowPageText = mAutoHideControlLayout.findViewById(R.id.isms_video_window_page_text);
        mDividerView = mAutoHideControlLayout.findViewById(R.id.isms_video_action_divider);
        View landscapeView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_landscape_view);

        stopView.setOnClickListener(this);
        mVoiceControlView.setOnClickListener(this);
        mCameraCollectView.setOnClickListener(this);
        mStreamQualityView.setOnClickListener(this);
        landscapeView.setOnClickListener(this);
    }

    private void initLandAutoHideControlLayout() {
        View landStopView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_stop_view);
        mLandVoiceControlView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_voice_view);
        mLandCaptureView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_capture_view);
        mLandRecordView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_record_view);
        mLandTalkView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_talk_view);
        mLandPlaybackView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_playback_view);
        mLandPlaybackView.setVisibility(GONE);
        mLandPtzView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_ptz_view);
        mLandFishEyeView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_fish_eye);
        mLandCameraCollectView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_collect_view);
        mLandCameraCollectView.setVisibility(GONE);
        mLandStreamQualityView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_swap_stream_view);
        mLandOneModelView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_model_one_view);
        mLandFourModelView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_model_four_view);
        mLandOneModelView.setVisibility(GONE);
        mLandFourModelView.setVisibility(GONE);
        mLandMultiModeNetWorkSpeedView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_preview_land_multi_mode_network_speed);
        mLandWindowPageText = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_window_page_text);
        mLandDividerView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_action_divider);
        View landPortraitView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_preview_portrait_view);

        landStopView.setOnClickListener(this);
        mLandVoiceControlView.setOnClickListener(this);
        mLandCaptureView.setOnClickListener(this);
        mLandRecordView.setOnClickListener(this);
        mLandTalkView.setOnClickListener(this);
        mLandPlaybackView.setOnClickListener(this);
        mLandPtzView.setOnClickListener(this);
        mLandFishEyeView.setOnClickListener(this);
        mLandCameraCollectView.setOnClickListener(this);
        mLandStreamQualityView.setOnClickListener(this);
        mLandOneModelView.setOnClickListener(this);
        mLandFourModelView.setOnClickListener(this);

        landPortraitView.setOnClickListener(this);
    }

    /**
     * Picker options are looked up inside the picker layout and collected into mQualityViews for
     * the selection loops.
     */
    private void initStreamQualityLayout() {
        mHighQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_high_layout);
        mStandQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_standard_layout);
        mFluentQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_fluent_layout);
        mHighQualityView.setOnClickListener(this);
        mStandQualityView.setOnClickListener(this);
        mFluentQualityView.setOnClickListener(this);
        mQualityViews = new View[]{mHighQualityView, mStandQualityView, mFluentQualityView};
    }

    /**
     * Each active feature on the current window is switched off through its execute call, which
     * the guards imply toggles it. Then capture, voice, record, talk, playback, PTZ and fish-eye
     * buttons are disabled and collect and quality buttons deselected.
     */
    public void resetAllActionButtonStatus() {
        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
        }
        if (mCurPlayerView.isRecording()) {
            mCurPlayerView.executeRecord();
        }
        if (mCurPlayerView.isZoom()) {
            mCurPlayerView.executeZoom();
        }
        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
        }
        // The PTZ flag is cleared before executePtz, the same order resetPtzView uses to close
        // PTZ.
        if (mCurPlayerView.isPtzVisible()) {
            mCurPlayerView.setPtzVisible(false);
            mCurPlayerView.executePtz();
        }
        if (mCurPlayerView.getVoiceTalkStatus() == 1) {
            mCurPlayerView.executeTalk();
        }
        mLandCaptureView.setEnabled(false);
        mVoiceControlView.setEnabled(false);
        mLandVoiceControlView.setEnabled(false);
        mLandRecordView.setEnabled(false);
        mLandTalkView.setEnabled(false);
        mLandPlaybackView.setEnabled(false);
        mLandPtzView.setEnabled(false);
        mLandFishEyeView.setEnabled(false);

        mLandCameraCollectView.setSelected(false);
        mLandStreamQualityView.setSelected(false);

        mCameraCollectView.setSelected(false);
        mStreamQualityView.setSelected(false);
    }

    /**
     * Syncs every button with the current window. When PLAYING, buttons are enabled, talk,
     * playback and fish-eye subject to their checks, and selections mirror audio, record and talk
     * state. Otherwise all are disabled, except playback, which isPlaybackViewEnable can still
     * enable for a FAILED window.
     */
    public void setAllActionButtonStatus() {
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {
            mLandCaptureView.setEnabled(true);
            mVoiceControlView.setEnabled(true);
            mLandVoiceControlView.setEnabled(true);
            mLandRecordView.setEnabled(true);
            mLandTalkView.setEnabled(isTalkViewEnable());
            mLandPlaybackView.setEnabled(isPlaybackViewEnable());
            mLandPtzView.setEnabled(true);
            mLandFishEyeView.setEnabled(isFishEyeViewEnable());

            mVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());
            mLandVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());

            mLandRecordView.setSelected(mCurPlayerView.isRecording());
            mLandTalkView.setSelected(mCurPlayerView.getVoiceTalkStatus() == 1);
        } else {
            mLandCaptureView.setEnabled(false);
            mVoiceControlView.setEnabled(false);
            mVoiceControlView.setSelected(false);
            mLandVoiceControlView.setEnabled(false);
            mLandVoiceControlView.setSelected(false);
            mLandRecordView.setEnabled(false);
            mLandTalkView.setEnabled(false);
            // Example: a FAILED window with the replay menu present keeps playback enabled here
            // while every other action is disabled.
            mLandPlaybackView.setEnabled(isPlaybackViewEnable());
            mLandPtzView.setEnabled(false);
            mLandFishEyeView.setEnabled(false);

            mStreamQualityView.setSelected(false);
            mLandStreamQualityView.setSelected(false);
        }

        // Quality text and picker selection follow the stream type; any other type leaves both
        // unchanged.
        if (mCurPlayerView.getStreamType() == StreamType.MAIN_STREAM_HIGH) {
            mStreamQualityView.setText(R.string.vmsphone_quality_high);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_high);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }
            mHighQualityView.setSelected(true);
        } else if (mCurPlayerView.getStreamType() == StreamType.SUB_STREAM_STANDARD) {
            mStreamQualityView.setText(R.string.vmsphone_quality_standard);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_standard);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }
            mStandQualityView.setSelected(true);
        } else if (mCurPlayerView.getStreamType() == StreamType.SUB_STREAM_LOW) {
            mStreamQualityView.setText(R.string.vmsphone_quality_fluent);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_fluent);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }
            mFluentQualityView.setSelected(true);
        }

        //视频异常状态下，播放控件直接隐藏，返回小屏状态下不需要显示播放控件

        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            hide();
            if (ScreenUtils.isLandscape()) {
                mBackToPortraitButton.setVisibility(VISIBLE);
            }
        } else {
            if (mBackToPortraitButton.getVisibility() == VISIBLE) {
                mBackToPortraitButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Talk is allowed when the window has no resource; a cascaded resource (isCascade 1) is
     * refused. One decode tag is refused unless VMSInfoCache allows direct preview, and two other
     * decode tags are always refused.
     */
    private boolean isTalkViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        if (resourceBean.getIsCascade() == 1) {
            return false;
        }
        String decode = resourceBean.getDecodeTag();
        if (!VMSInfoCache.getIns().getEzvizDirectPreview()
                && TextUtils.equals("ezviz_net", decode)) {
            return false;
        }

        return !TextUtils.equals("dahua", decode)
                && !TextUtils.equals("onvif_net", decode);
    }

    /**
     * Fish-eye is allowed for a missing resource or any decode tag other than the single tag
     * compared here.
     */
    private boolean isFishEyeViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        String decode = resourceBean.getDecodeTag();
        return !TextUtils.equals("ezviz_net", decode);
    }

    /**
     * Playback needs the replay menu from HikUtils.hasMenu and a window that is PLAYING or FAILED;
     * LOADING, IDLE and STOPPED give false.
     */
    private boolean isPlaybackViewEnable() {
        if (!HikUtils.hasMenu("vmsphone_replay")) {
            return false;
        }
        return mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED;
    }

    @SuppressLint("CheckResult")
    private void switchQuality(final View currentView, final StreamType stream) {
        if (currentView.isSelected()) {
            return;
        }
        // When not recording, the dialog Single emits at once and accept runs inside this call;
        // when recording, accept runs later from a dialog button.
        showStopRecordDialog().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isCanStopRecord) throws Exception {
                if (!isCanStopRecord) {
                    hide();
                    return;
                }

                // Only the chosen option stays selected.
                for (View view : mQualityViews) {
                    view.setSelected(false);
                }
                currentView.setSelected(true);
                if (mCurPlayerView.isRecording()) {
                    mLandRecordView.setSelected(false);
                    mCurPlayerView.executeRecord();
                }
                if (mCurPlayerView.isOpenAudio()) {
                    mLandVoiceControlView.setSelected(false);
                    mCurPlayerView.executeSound();
                }
                // Talk status 1 is ended through executeTalk, and status 4 through closeVoiceTalk.
                if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                    mLandTalkView.setSelected(false);
                    mCurPlayerView.executeTalk();
                }
                if (mCurPlayerView.getVoiceTalkStatus() == 4) {
                    mCurPlayerView.closeVoiceTalk();
                }

                // Both quality buttons show the new type's description before executeQuality
                // switches the stream.
                mStreamQualityView.setText(VideoDescUtils.getStreamDesc(stream));
                mLandStreamQualityView.setText(VideoDescUtils.getStreamDesc(stream));
                mCurPlayerView.executeQuality(stream);
                mCurPlayerView.setQualityVisible(true);
                hide();
            }
        });
    }

    /**
     * Nothing happens for an IDLE or STOPPED window. Otherwise the bars hide and the listener
     * receives the window's index code before playback stops, so listeners still see the window in
     * its playing state.
     */
    private void handleStopAction() {
        //播放停止按钮功能实现
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED) {
            // 如果当前没有播放视频的话，不执行停止操作
            return;
        }
        hide();
        if (mOnStopPlayListener != null) {
            mOnStopPlayListener.onStopPlay(mCurPlayerView.getStringDataType(StringDataType.INDEX_CODE));
        }
        //停止播放时将与之关联的Listener设置为null
        mCurPlayerView.setSurfaceCallback(null);
        mCurPlayerView.setVoiceTalkOpenListener(null);
        mCurPlayerView.setPtzAutoListener(null);
        mCurPlayerView.stopPlay();
        mCurPlayerView.release();
        // The window then shows its idle state, and setAllActionButtonStatus hides the bars for
        // that state on the next sync.
        mCurPlayerView.showPlayIdle();
    }

    /**
     * 设备标记为收藏资源，打开一个收藏Dialog
     */
    private void handleCollectResAction() {
        //设备标记为收藏资源，打开一个收藏Dialog
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.IDLE) {
            ShowCollectEvent event = new ShowCollectEvent();
            event.setEventId(Constants.EventBus.EVENT_SHOW_COLLECT);
            event.setResourceType("preview");
            event.setCollectLocal(false);
            List<ResourceBean> list = new ArrayList<>();
            list.add(mCurPlayerView.getResourceBean());
            event.setResourceList(list);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Only a PLAYING window with the audioRecv control can toggle sound; without the control a
     * toast is shown.
     */
    private void handleSoundAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        if (!mCurPlayerView.queryHaveControl("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        //关闭分屏中打开声音或者对讲的
        if (mWindowHelper != null) {
            List<WindowItemView> itemViews = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView itemView : itemViews) {
                PreviewWindowView playerView = (PreviewWindowView) itemView;
                if (!playerView.equals(mCurPlayerView)) {
                    if (playerView.getVoiceTalkStatus() == 1) {
                        playerView.executeTalk();
                    }
                    if (playerView.getVoiceTalkStatus() == 4) {
                        playerView.closeVoiceTalk();
                    }
                    if (playerView.isOpenAudio()) {
                        playerView.executeSound();
                    }
                }
            }
        }
        // Talk on the current window is also ended before sound toggles; status 1 deselects both
        // the landscape and the portrait talk buttons.
        if (mCurPlayerView.getVoiceTalkStatus() == 4) {
            mCurPlayerView.closeVoiceTalk();
        }
        if (mCurPlayerView.getVoiceTalkStatus() == 1) {
            mCurPlayerView.executeTalk();
            mLandTalkView.setSelected(false);
            mPortraitControlView.setTalkViewSelected(false);
        }
        // executeSound toggles, so both voice buttons read isOpenAudio afterwards instead of
        // assuming on.
        mCurPlayerView.executeSound();
        mVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());
        mLandVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());
    }

    /**
     * Requests landscape orientation from the activity that ISMSUtils resolves for this view;
     * onConfigurationChanged then relays out the controls.
     */
    private void handlerLandscapeAction() {
        ISMSUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns true when it requested portrait because the screen was landscape, false when already
     * portrait and nothing was done.
     */
    protected boolean handlerPortraitAction() {
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 抓拍
     */
    private void handleCaptureAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeCapture();
    }

    /**
     * 录像
     */
    private void handleRecordAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeRecord();
        mLandRecordView.setSelected(mCurPlayerView.isRecording());
    }

    /**
     * Ignored while IDLE or LOADING; STOPPED and FAILED windows still open the picker. Zoom is
     * ended first, then the picker toggles.
     */
    private void handleStreamQualityAction() {
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.LOADING) {
            return;
        }
        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }
        if (mCurPlayerView.isQualityVisible()) {
            resetQualityView();
        } else {
            // Opening shows the layout, reveals all three options deselected, selects the one
            // matching the stream type and selects both quality buttons.
            mStreamQualitySwitchLayout.setVisibility(VISIBLE);
            mCurPlayerView.setQualityVisible(true);
            for (View view : mQualityViews) {
                view.setSelected(false);
                view.setVisibility(VISIBLE);
            }
            switch (mCurPlayerView.getStreamType()) {
                case MAIN_STREAM_HIGH:
                    mHighQualityView.setSelected(true);
                    break;
                case SUB_STREAM_STANDARD:
                    mStandQualityView.setSelected(true);
                    break;
                case SUB_STREAM_LOW:
                    mFluentQualityView.setSelected(true);
                    break;
                default:
                    break;
            }
            mStreamQualityView.setSelected(true);
            mLandStreamQualityView.setSelected(true);
        }
    }

    /**
     * Closes the picker: the options are hidden and deselected while the picker layout itself
     * keeps its visibility, and both quality buttons are deselected.
     */
    public void resetQualityView() {
        mCurPlayerView.setQualityVisible(false);
        for (View view : mQualityViews) {
            view.setSelected(false);
            view.setVisibility(GONE);
        }
        mStreamQualityView.setSelected(false);
        mLandStreamQualityView.setSelected(false);
    }

    /**
     * Talk needs a PLAYING, non-cascaded window. Talk and sound end in every other window and
     * sound ends in this one, so talk runs alone.
     */
    private void handleTalkAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean != null && resourceBean.getIsCascade() == 1) {
            ToastUtils.showShort(R.string.vmsphone_cascade_device_not_support_voice_talk);
            return;
        }
        if (mWindowHelper != null) {
            List<WindowItemView> itemViews = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView itemView : itemViews) {
                PreviewWindowView playerView = (PreviewWindowView) itemView;
                if (!playerView.equals(mCurPlayerView)) {
                    if (playerView.getVoiceTalkStatus() == 1) {
                        playerView.executeTalk();
                    }
                    if (playerView.getVoiceTalkStatus() == 4) {
                        playerView.closeVoiceTalk();
                    }
                }
                if (!playerView.equals(mCurPlayerView) && playerView.isOpenAudio()) {
                    playerView.executeSound();
                }
            }
        }
        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
            setVoiceControlViewSelected(false);
        }
        // With the permission granted, talk toggles at once: an open talk (status 1) deselects the
        // button, otherwise the bars hide before talk starts.
        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mLandTalkView.setSelected(false);
            } else {
                hide();
            }
            mCurPlayerView.executeTalk();
        } else {
            // Without the permission, the request runs and mPermissionCallback performs the talk
            // on success.
            if (mRequest == null) {
                mRequest = new PermissionRequest(ISMSUtils.getActivity(this), mPermissionCallback);
            }
            mRequest.request(Manifest.permission.RECORD_AUDIO, 2132018457);
        }
    }

    /**
     * 云台控制
     */
    private void handlePtzAction(View view) {
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING) {
            if (!mCurPlayerView.queryHaveControl("ptzControl")) {
                ToastUtils.showShort(R.string.vmsphone_no_permission);
            } else {
                if (mCurPlayerView.isZoom()) {
                    resetZoomView();
                }
                if (mCurPlayerView.isPtzVisible()) {
                    resetPtzView();
                } else {
                    mCurPlayerView.setPtzVisible(true);
                    mCurPlayerView.setGestureAllowTouch(true);
                    if (mWindowHelper != null) {
                        if (mWindowHelper.getWindowMode() != 1) {
                            mWindowHelper.setWindowMode(1);
                        }
                        mWindowHelper.setIsTouchEnable(false);
                    }
                    mCurPlayerView.executePtz();
                }
                if (mOnActionBtnClickListener != null) {
                    mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isPtzVisible());
                }

            }
        }
    }

    /**
     * PTZ closes only when shown, but group touch is re-enabled in both cases.
     */
    private void resetPtzView() {
        if (mCurPlayerView.isPtzVisible()) {
            mCurPlayerView.setPtzVisible(false);
            mCurPlayerView.executePtz();
        }
        if (mWindowHelper != null) {
            mWindowHelper.setIsTouchEnable(true);
        }
    }

    /**
     * 恢复正常视频画面
     */
    private void resetZoomView() {
        mCurPlayerView.executeZoom();
        if (mWindowHelper != null) {
            mWindowHelper.setIsAllowScroller(true);
        }
    }

    /**
     * Fish-eye needs a PLAYING window whose fetch stream type is not 2. The picker, zoom and PTZ
     * are closed first, so fish-eye is the only overlay. Opening forces mode 1 and disables group
     * touch; the listener gets the new state.
     */
    private void handleFishEyeAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        if (mCurPlayerView.getFetchStreamType() == 2) {
            ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }
        if (mCurPlayerView.isQualityVisible()) {
            resetQualityView();
        }
        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }
        if (mCurPlayerView.isPtzVisible()) {
            resetPtzView();
        }
        if (mCurPlayerView.isFishEyeVisible()) {
            resetFishEyeView();
        } else {
            mCurPlayerView.setFishEyeVisible(true);
            if (mWindowHelper != null) {
                if (mWindowHelper.getWindowMode() != 1) {
                    mWindowHelper.setWindowMode(1);
                }
                mWindowHelper.setIsTouchEnable(false);
            }
        }
        if (mOnActionBtnClickListener != null) {
            mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isFishEyeVisible());
        }

    }

    /**
     * The fish-eye flag is cleared, fish-eye mode closed only if active, and group touch
     * re-enabled.
     */
    private void resetFishEyeView() {
        mCurPlayerView.setFishEyeVisible(false);
        if (mCurPlayerView.isFishEyeMode()) {
            mCurPlayerView.closeFishEyeMode();
        }
        if (mWindowHelper != null) {
            mWindowHelper.setIsTouchEnable(true);
        }
    }

    /**
     * Acts only while the clicked button is unselected: the group switches to the given mode, then
     * the clicked button hides and the other shows, so the pair acts as one toggle.
     */
    private void switchWindowMode(View currentModel, View otherModel, int windowMode) {
        if (!currentModel.isSelected()) {
            //修改窗口分屏个数
            if (mWindowHelper != null) {
                mWindowHelper.setWindowMode(windowMode);
            }
            currentModel.setVisibility(GONE);
            otherModel.setVisibility(VISIBLE);
        }
    }

    /**
     * 单个回放
     */
    private void handleSinglePlayback() {
        if (!mCurPlayerView.queryHaveControl("playback")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
        } else {
            hide();
            EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));
            SinglePlaybackFragment fragment = SinglePlaybackFragment.newInstance(mCurPlayerView.getResourceBean());
            // The host activity must be a FragmentActivity or this cast throws.
            FragmentTransaction transaction = ((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            transaction.add(android.R.id.content, fragment, "error_fragment_preview");
            transaction.commit();
        }
    }

    /**
     * 展示停止录像的Dialog
     */
    private Single<Boolean> showStopRecordDialog() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!mCurPlayerView.isRecording()) {
                    emitter.onSuccess(true);
                } else {
                    final HuiModalDialog huiModalDialog = new HuiModalDialog.Build(getContext())
                            .setContentText(getResources().getString(R.string.vmsphone_preview_stop_record_tip))
                            .setButtonText(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_continue))
                            .setCanceledOnTouchOutside(false)
                            .setCancleable(false)
                            .build();
                    huiModalDialog.show();
                    huiModalDialog.setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            huiModalDialog.dismiss();
                            emitter.onSuccess(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // handleRecordAction toggles recording only while PLAYING; for any
                            // other status recording stays on, yet true is still emitted.
                            handleRecordAction();
                            huiModalDialog.dismiss();
                            emitter.onSuccess(true);
                            if (mOnActionBtnClickListener != null) {
                                mOnActionBtnClickListener.onActionBtnClick(mLandRecordView, false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posted with postDelayed and removed on detach, on hide, on layout and before each reschedule
     * in onClick.
     */
    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Cancels the pending hide, forces the title strip visible and sets its height to 24dp in
     * portrait or 36dp in landscape. The bar for the orientation is shown, the shown flag set, the
     * buttons synced and a new hide scheduled.
     */
    private void layoutVideoControlView() {
        removeCallbacks(hideControlViewTask);
        mTopItemLayout.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mTopItemLayout.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            layoutParams.height = SizeUtils.dp2px(24);
            mAutoHideControlLayout.setVisibility(VISIBLE);
            mLandAutoHideControlLayout.setVisibility(GONE);
            // In portrait both back buttons are hidden; in landscape only the title back button is
            // shown and the landscape back button is left as it was.
            mBackToPortraitButton.setVisibility(GONE);
            mBackToPortraitButtonOfTopItem.setVisibility(GONE);
            mPreviewAutoHideControlViewShow = true;
        } else {
            layoutParams.height = SizeUtils.dp2px(36);
            mAutoHideControlLayout.setVisibility(GONE);
            mLandAutoHideControlLayout.setVisibility(VISIBLE);
            mBackToPortraitButtonOfTopItem.setVisibility(VISIBLE);
            mPreviewAutoHideControlViewShow = true;
        }
        mTopItemLayout.setLayoutParams(layoutParams);
        // For an IDLE or STOPPED window this sync calls hide, undoing the forced show.
        setAllActionButtonStatus();
        postDelayed(hideControlViewTask, DELAY_TIME);
    }

    /**
     * Sums current and previous totals over the PLAYING windows of getWindowItemStructList, then
     * stores each current total as the new previous. Example: A at 5000 over 3000 and B at 2000
     * over 2000 give currentTraffic 2000, which adds 2000 to mTotalTraffic.
     */
    private final Runnable mTrafficRefreshTask = new Runnable() {
        @Override
        public void run() {
            long currentTotalTraffic = 0; //当前窗口总流量
            long lastTotalTraffic = 0; //上次窗口总流量
            List<WindowItemView> windowList = mWindowHelper.getWindowItemStructList();
            for (WindowItemView itemView : windowList) {
                PreviewWindowView playerView = (PreviewWindowView) itemView;
                if (playerView.getPlayerStatus() == PlayerStatus.PLAYING) {
                    currentTotalTraffic += playerView.getTotalTraffic();
                    lastTotalTraffic += playerView.getLastTotalTraffic();
                    playerView.setLastTotalTraffic(playerView.getTotalTraffic());
                }
            }

            long currentTraffic = currentTotalTraffic - lastTotalTraffic;
            // Only a positive difference is added to the total; a zero or negative difference is
            // still shown as the current rate.
            if (currentTraffic > 0) {
                mTotalTraffic += currentTraffic;
            }
            String networkSpeedText = getResources().getString(R.string.vmsphone_traffic_pattern);
            mNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText,
                    ISMSTrafficUtils.getCurrentTraffic(currentTraffic),
                    ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            mMultiModeNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText,
                    ISMSTrafficUtils.getCurrentTraffic(currentTraffic),
                    ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            mLandMultiModeNetWorkSpeedView.setText(MessageFormat.format(networkSpeedText,
                    ISMSTrafficUtils.getCurrentTraffic(currentTraffic),
                    ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            // Re-arms mTrafficTimer with 1000, so the task repeats until stopTrafficTimer or a
            // detach stops it.
            mTrafficTimer.updateTime(1000);
        }
    };

    //底部buttonbar是否可见监听
    public interface OnVisibilityChangeListener {
        void visibilityChange(boolean isVisible);
    }

    /**
     * Notified with the clicked view and whether its feature (PTZ, fish-eye or record) is on after
     * the action.
     */
    public interface OnActionBtnClickListener {
        void onActionBtnClick(View view, boolean isShow);
    }

    public interface OnStopPlayListener {
        /**
         * Receives the index code of the window being stopped, sent before playback stops.
         */
        void onStopPlay(String dataType);
    }
}
