/*
 * A RelativeLayout overlay for the live preview screen that shows a top bar (camera name, traffic)
 * and either a portrait or a landscape bottom bar of action buttons, and hides them again after
 * Constants.HIDE_TIMEOUT_IN_MS. It acts on one current PreviewWindowView, bound through
 * setCurrentItemView, and acts on the other windows through the WindowGroupAdapter set by
 * setWindowGroupHelper. Clicks go through onClick to handle* methods that toggle features on the
 * window and then re-sync button state through setAllActionButtonStatus. A timer-driven task adds
 * up the byte counters of the playing windows into a running total and a per-tick rate. The
 * current window must be bound before the view is attached, because onAttachedToWindow already
 * reads its player status; the group helper must be set before startTrafficTimer.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.ISMSTimer;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.VideoDescUtils;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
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
 * Description :预览界面自动隐藏控制条
 */
public class PreviewAutoHideControlView extends RelativeLayout implements View.OnClickListener,
        PreviewWindowView.OnSurfaceViewCallback, PreviewWindowView.OnVoiceTalkOpenListener {

    /**
     * Adapter of the window group, obtained in setWindowGroupHelper and null until then; every use
     * except the traffic refresh task checks it for null before calling it.
     */
    private WindowGroupAdapter mWindowHelper;
    /**
     * 当前窗口视图
     */
    private PreviewWindowView mCurPlayerView;
    /**
     * Set from outside through setPortraitControlView; handleSoundAction calls it without a null
     * check when the current window is in talk status 1, so it must be set before sound can be
     * toggled during a talk.
     */
    private PreviewPortraitControlView mPortraitControlView;
    /**
     * 顶部布局
     */
    private View mTopItemLayout;
    /**
     * 码流选择视图
     */
    private View mStreamQualitySwitchLayout;

    /**
     * 控制条视图
     */
    private View mAutoHideControlLayout;

    /**
     * Landscape counterpart of mAutoHideControlLayout; layoutVideoControlView, show and hide pick
     * between the two with ScreenUtils.isPortrait, so at most one bottom bar is made visible at a
     * time.
     */
    private View mLandAutoHideControlLayout;
    /**
     * Dividers sit beside the window page text in each bottom bar and are shown and hidden
     * together with it by setWindowPageText and hideWindowPageText.
     */
    private View mDividerView;
    private View mLandDividerView;
    private TextView mCameraNameView;
    /**
     * Top-bar traffic text; show and setMultiNetworkSpeedViewShow make it visible only when the
     * two multi-mode texts in the bottom bars are gone, and the reverse.
     */
    private TextView mNetWorkSpeedView;
    private TextView mMultiModeNetWorkSpeedView;
    private TextView mLandMultiModeNetWorkSpeedView;

    private TextView mLandWindowPageText;
    private TextView mWindowPageText;

    /**
     * Back button found on the root layout rather than in the top bar; setAllActionButtonStatus
     * shows it in landscape only while the player is idle or stopped, when the bars themselves are
     * hidden.
     */
    private ImageButton mBackToPortraitButton;

    /**
     * Back button inside the top bar; layoutVideoControlView shows it in landscape and hides it in
     * portrait.
     */
    private ImageButton mBackToPortraitButtonOfTopItem;

    /**
     * Close image whose placement and drawables are set by changeDeleteBarColor and showDeleteBar.
     */
    private ImageView mCloseVideoImage;

    /**
     * 控制条中的声音控制按钮
     */
    private View mVoiceControlView;
    /**
     * Landscape sound button; its selected state is kept equal to the portrait one by
     * setVoiceControlViewSelected, handleSoundAction and setAllActionButtonStatus.
     */
    private View mLandVoiceControlView;

    /**
     * 全屏码流切换参数控制按钮
     */
    private Button mStreamQualityView;

    /**
     * Capture button, enabled only while the current window is PLAYING.
     */
    private View mLandCaptureView;

    /**
     * 录像按钮
     */
    private View mLandRecordView;

    /**
     * 控制条中的云台控制按钮
     */
    private View mLandPtzView;
    /**
     * Fish-eye button, enabled only while PLAYING and isFishEyeViewEnable allows it.
     */
    private View mLandFishEyeView;
    /**
     * 控制条中中的收藏按钮
     */
    private View mCameraCollectView;
    /**
     * Landscape collect button; both collect buttons post the same ShowCollectEvent.
     */
    private View mLandCameraCollectView;

    /**
     * 控制条中个回放按钮
     */
    private View mLandPlaybackView;

    /**
     * 控制条中的对讲按钮
     */
    private View mLandTalkView;

    /**
     * 控制条中的码流切换控制按钮
     */
    private Button mLandStreamQualityView;

    /**
     * Window-mode buttons; only one of the pair is visible, the one that switches away from the
     * current mode (see setWindowModeButton and switchWindowMode).
     */
    private View mLandOneModelView;
    private View mLandFourModelView;

    /**
     * The three entries of the quality panel; mQualityViews holds them in the order high,
     * standard, fluent so loops can clear or hide them together.
     */
    private View mHighQualityView;
    private View mStandQualityView;
    private View mFluentQualityView;
    private View[] mQualityViews;

    /**
     * Listeners are optional; every call site checks them for null.
     */
    private OnActionBtnClickListener mOnActionBtnClickListener;
    private OnStopPlayListener mOnStopPlayListener;
    private OnVisibilityChangeListener mViewVisibilityChangeListener;

    /**
     * True after show or layoutVideoControlView, false after hide; onClick ignores all bar buttons
     * while it is false, leaving only the back button and the talk-fail tip controls active.
     */
    private boolean mPreviewAutoHideControlViewShow;
    /**
     * Only changed by setWindowModeButton, not by switchWindowMode; 1 is the value the one-model
     * button passes, and show and initWindowViewQualitySwitchDescParam treat 1 differently from
     * every other value.
     */
    private int mCurrentWindowMode;

    /**
     * Talk-fail tip shown when the current window's talk status is 2 or 3 or when openResult
     * reports failure.
     */
    private View mTalkFailTipLayout;
    private TextView mTalkFailTipView;
    private TextView mTalkFailDetailView;

    /**
     * Error code last shown in the talk-fail tip, so showTalkFailTipLayout can skip a redraw and
     * animation when the same code is reported again.
     */
    private int mCurTalkErrorCode;

    /**
     * Each constructor inflates the layout through initView, so all view fields are non-null
     * afterwards; mCurPlayerView, mWindowHelper, mPortraitControlView and the listeners stay null
     * until their setters run.
     */
    public PreviewAutoHideControlView(Context context) {
        super(context);
        initView();
    }

    public PreviewAutoHideControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PreviewAutoHideControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnActionBtnClickListener(OnActionBtnClickListener listener) {
        mOnActionBtnClickListener = listener;
    }

    /**
     * Called by the current window when its surface is destroyed; turns every active feature off
     * and disables the buttons through resetAllActionButtonStatus.
     */
    @Override
    public void surfaceDestroyed() {
        resetAllActionButtonStatus();
    }

    /**
     * Result of opening voice talk on the current window: success selects the talk button and
     * removes the tip, failure shows the tip with the window's current error code.
     */
    @Override
    public void openResult(boolean open) {
        mLandTalkView.setSelected(open);
        if (open) {
            hideTalkFailTipLayout();
        } else {
            showTalkFailTipLayout();
        }
    }

    public void setOnStopPlayListener(OnStopPlayListener listener) {
        mOnStopPlayListener = listener;
    }

    /**
     * Chooses where traffic is shown: true moves it into both bottom bars, false into the top bar;
     * the three views are never visible together.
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
     * Starts the timer only when it is stopped so the refresh task is never scheduled twice; the
     * task reads mWindowHelper without a null check.
     */
    public void startTrafficTimer() {
        if (mTrafficTimer.isStop()) {
            mTrafficTimer.startTime(mTrafficRefreshTask);
        }
    }

    /**
     * After stopping, all three traffic texts are rewritten with a current rate of 0 and the
     * accumulated mTotalTraffic, which is kept, so a later start continues the same total.
     */
    public void stopTrafficTimer() {
        if (!mTrafficTimer.isStop()) {
            mTrafficTimer.stopTime();
        }

        String trafficFormat = getResources().getString(R.string.vmsphone_traffic_pattern);
        mNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                ISMSTrafficUtils.getCurrentTraffic(0L),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
        mMultiModeNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                ISMSTrafficUtils.getCurrentTraffic(0L),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
        mLandMultiModeNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                ISMSTrafficUtils.getCurrentTraffic(0L),
                ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
    }

    public void setPortraitControlView(PreviewPortraitControlView talkView) {
        mPortraitControlView = talkView;
    }

    /**
     * Keeps the portrait and landscape sound buttons in the same selected state.
     */
    public void setVoiceControlViewSelected(boolean selected) {
        mVoiceControlView.setSelected(selected);
        mLandVoiceControlView.setSelected(selected);
    }

    /**
     * Shows the page text with its divider in both bars at once, so it is still correct after an
     * orientation change.
     */
    public void setWindowPageText(String pageText) {
        mDividerView.setVisibility(View.VISIBLE);
        mWindowPageText.setVisibility(VISIBLE);
        mWindowPageText.setText(pageText);

        mLandDividerView.setVisibility(View.VISIBLE);
        mLandWindowPageText.setVisibility(VISIBLE);
        mLandWindowPageText.setText(pageText);
    }

    public void hideWindowPageText() {
        mDividerView.setVisibility(View.GONE);
        mWindowPageText.setVisibility(GONE);

        mLandDividerView.setVisibility(View.GONE);
        mLandWindowPageText.setVisibility(GONE);
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mViewVisibilityChangeListener = listener;
    }

    /**
     * The item must be a PreviewWindowView or the cast throws; this view registers itself as the
     * window's talk and surface callback, then syncs name, quality-text margin, talk tip and
     * button states to the new window.
     */
    public void setCurrentItemView(WindowItemView itemView) {
        mCurPlayerView = (PreviewWindowView) itemView;
        mCurPlayerView.setVoiceTalkOpenListener(this);
        mCurPlayerView.setSurfaceCallback(this);
        mCameraNameView.setText(mCurPlayerView.getPlayCameraName());

        initWindowViewQualitySwitchDescParam();

        // 对讲状态 2、3 时显示对讲失败提示
        if (mCurPlayerView.getVoiceTalkStatus() == 2
                || mCurPlayerView.getVoiceTalkStatus() == 3) {
            showTalkFailTipLayout();
        } else {
            hideTalkFailTipLayout();
        }

        // Re-enables and re-selects every button from the new window's state, which may also hide
        // the bars if that window is idle or stopped.
        setAllActionButtonStatus();
    }

    /**
     * 初始化窗口ItemView中码流切换视图边距参数
     *
     * @see {@link PreviewWindowView#setQualitySwitchDescribeViewMarginBottom(int)}
     */
    public void initWindowViewQualitySwitchDescParam() {
        // The quality description is raised above the bottom bar only in mode 1 with the bars
        // visible: 44dp in portrait, 52dp in landscape; every other case uses 4dp, for example
        // mode 2 in landscape.
        if (mCurrentWindowMode == 1 && isVisible()) {
            if (ScreenUtils.isPortrait()) {
                mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_44dp));
            } else {
                mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_52dp));
            }
        } else {
            mCurPlayerView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_4dp));
        }
    }

    /**
     * Runs on attach and on every configuration change: it cancels the pending hide, shows the top
     * bar with a height of 24dp in portrait or 36dp in landscape, shows the bottom bar for that
     * orientation, then re-arms the hide timer.
     */
    private void layoutVideoControlView() {
        removeCallbacks(hideControlViewTask);
        mTopItemLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = mTopItemLayout.getLayoutParams();

        if (ScreenUtils.isPortrait()) {
            params.height = SizeUtils.dp2px(24);
            mAutoHideControlLayout.setVisibility(View.VISIBLE);
            mLandAutoHideControlLayout.setVisibility(View.GONE);
            mBackToPortraitButton.setVisibility(View.GONE);
            mBackToPortraitButtonOfTopItem.setVisibility(View.GONE);
            mPreviewAutoHideControlViewShow = true;
        } else {
            params.height = SizeUtils.dp2px(36);
            mAutoHideControlLayout.setVisibility(View.GONE);
            mLandAutoHideControlLayout.setVisibility(View.VISIBLE);
            mBackToPortraitButtonOfTopItem.setVisibility(View.VISIBLE);
            mPreviewAutoHideControlViewShow = true;
        }

        mTopItemLayout.setLayoutParams(params);
        // This may call hide() when the player is idle or stopped, so the bars just shown are
        // removed again in that case.
        setAllActionButtonStatus();
        // One pending hide at most, because the earlier removeCallbacks cancelled any older one.
        postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
    }

    /**
     * 设置窗口组控制辅助器
     *
     * @param windowGroup
     */
    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    /**
     * Stores the mode and swaps the window-mode buttons: 1 shows the four-model button, 2 shows
     * the one-model button, any other value only updates mCurrentWindowMode.
     */
    public void setWindowModeButton(int windowMode) {
        mCurrentWindowMode = windowMode;
        switch (windowMode) {
            case 1:
                mLandOneModelView.setVisibility(View.GONE);
                mLandFourModelView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLandOneModelView.setVisibility(View.VISIBLE);
                mLandFourModelView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Re-lays out the bars for the new orientation, which ScreenUtils.isPortrait reads from
        // the current configuration.
        layoutVideoControlView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires mCurPlayerView to be bound already, because layoutVideoControlView reads its
        // player status.
        layoutVideoControlView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending hide and stops traffic refreshes so neither runs on a detached view.
        removeCallbacks(hideControlViewTask);
        mTrafficTimer.stopTime();
    }

    /**
     * A few ids are handled before the visibility guard so they work while the bars are hidden:
     * the standalone back button and the talk-fail tip controls.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.land_back_image_button) {
            handlerPortraitAction();
            return;
        }

        if (viewId == R.id.vmsphone_talk_fail_detail) {
            showTalkFailDetailView();
            return;
        }

        if (viewId == R.id.vmsphone_talk_fail_tip_close) {
            // Closing the tip sets the window's talk status back to 0, so setCurrentItemView will
            // not show the tip again for this window.
            mCurPlayerView.setVoiceTalkStatus(0);
            hideTalkFailTipLayout();
            return;
        }

        // Bar buttons may still receive clicks while their hide animation runs; this flag makes
        // them do nothing once hide() has started.
        if (!mPreviewAutoHideControlViewShow) {
            return;
        }

        // Quality entries are handled here; their ids match nothing in the chain below, so they go
        // straight on to re-arming the hide timer.
        if (viewId == R.id.quality_high_layout) {
            switchQuality(mHighQualityView, StreamType.MAIN_STREAM_HIGH);
        } else if (viewId == R.id.quality_standard_layout) {
            switchQuality(mStandQualityView, StreamType.SUB_STREAM_STANDARD);
        } else if (viewId == R.id.quality_fluent_layout) {
            switchQuality(mFluentQualityView, StreamType.SUB_STREAM_LOW);
        }

        // Portrait and landscape buttons with the same job share one handler, so both bars behave
        // the same way.
        if (viewId == R.id.isms_video_preview_stop_view || viewId == R.id.isms_video_land_preview_stop_view) {
            handleStopAction();
        } else if (viewId == R.id.isms_video_preview_landscape_view) {
            handlerLandscapeAction();
        } else if (viewId == R.id.isms_video_preview_portrait_view || viewId == R.id.back_image_button) {
            handlerPortraitAction();
        } else if (viewId == R.id.isms_video_preview_voice_view || viewId == R.id.isms_video_land_preview_voice_view) {
            handleSoundAction();
        } else if (viewId == R.id.isms_video_land_preview_capture_view) {
            handleCaptureAction();
        } else if (viewId == R.id.isms_video_land_preview_record_view) {
            handleRecordAction();
        } else if (viewId == R.id.isms_video_preview_swap_stream_view || viewId == R.id.isms_video_land_preview_swap_stream_view) {
            handleStreamQualityAction();
        } else if (viewId == R.id.isms_video_land_preview_talk_view) {
            handleTalkAction();
        } else if (viewId == R.id.isms_video_land_preview_ptz_view) {
            handlePtzAction(view);
        } else if (viewId == R.id.isms_video_land_preview_fish_eye) {
            handleFishEyeAction(view);
        } else if (viewId == R.id.isms_video_preview_collect_view || viewId == R.id.isms_video_land_preview_collect_view) {
            handleCollectResAction();
        } else if (viewId == R.id.isms_video_land_preview_model_one_view) {
            switchWindowMode(mLandOneModelView, mLandFourModelView, 1);
        } else if (viewId == R.id.isms_video_land_preview_model_four_view) {
            switchWindowMode(mLandFourModelView, mLandOneModelView, 2);
        } else if (viewId == R.id.isms_video_land_preview_playback_view) {
            handleSinglePlayback();
        }

        // Any click that got past the guard restarts the auto-hide countdown; if the handler
        // already hid the bars, the re-posted task finds the top bar gone and only clears the show
        // flag.
        removeCallbacks(hideControlViewTask);
        postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
    }

    /**
     * Returns early when already gone so the slide-up animation is not restarted.
     */
    public void hideTalkFailTipLayout() {
        if (mTalkFailTipLayout.getVisibility() == View.GONE) {
            return;
        }
        mTalkFailTipLayout.setVisibility(View.GONE);
        mTalkFailTipLayout.setAnimation(AnimationUtil.moveToViewTop());
    }

    /**
     * A redraw is skipped only when the tip is already visible and the error code is unchanged; a
     * new code on a visible tip updates its text and replays the animation.
     */
    private void showTalkFailTipLayout() {
        int errorCode = mCurPlayerView.getTalkISMSState().getErrorCode();
        if (mTalkFailTipLayout.getVisibility() == View.VISIBLE && errorCode == mCurTalkErrorCode) {
            return;
        }
        mCurTalkErrorCode = errorCode;

        // The message depends on whether the fetch stream type is 2, the error code, the request
        // error code and the talk status.
        mTalkFailTipView.setText(VideoDescUtils.getTalkErrorDescId(
                mCurPlayerView.getFetchStreamType() == 2, errorCode,
                mCurPlayerView.getTalkISMSState().getQuestErrorCode(), mCurPlayerView.getVoiceTalkStatus()));

        // The detail link stays for the first listed code, is hidden for the next two, and for any
        // other code is hidden only when the fetch stream type is 2.
        boolean showDetailView = true;
        switch (errorCode) {
            case 63963145:
                break;
            case 63963163:
            case 63963156:
                showDetailView = false;
                break;
            default:
                if (mCurPlayerView.getFetchStreamType() == 2) {
                    showDetailView = false;
                }
                break;
        }
        mTalkFailDetailView.setVisibility(showDetailView ? View.VISIBLE : View.GONE);
        mTalkFailTipLayout.setVisibility(View.VISIBLE);

        mTalkFailTipLayout.setAnimation(AnimationUtil.moveToViewTopLocation());
    }

    /**
     * The list passed to ErrorNoteFragment has five entries in a fixed order: error code as hex,
     * camera name, index code, talk URL and talk trace id.
     */
    private void showTalkFailDetailView() {
        ArrayList<String> protocolData = new ArrayList<>(5);
        protocolData.add(VideoDescUtils.convertToHexString(false,
                mCurPlayerView.getTalkISMSState().getErrorCode()));
        protocolData.add(mCurPlayerView.getPlayCameraName());
        protocolData.add(mCurPlayerView.getStringDataType(StringDataType.INDEX_CODE));
        protocolData.add(mCurPlayerView.getStringDataType(StringDataType.TALK_URL));
        protocolData.add(mCurPlayerView.getStringDataType(StringDataType.TALK_TRACE_ID));

        // The tag "error_fragment_talk" is the same one hideErrorFragment looks up, so the
        // fragment's own back action removes it through that method.
        ErrorNoteFragment fragment = ErrorNoteFragment.newInstance(protocolData, "error_fragment_talk");
        fragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View view) {
                hideErrorFragment();
            }
        });

        // The activity holding this view must be a FragmentActivity, or the cast throws.
        FragmentActivity activity = (FragmentActivity) ISMSUtils.getActivity(PreviewAutoHideControlView.this);

        ISecurePhoneFragmentUtils.addFragmentToActivity(activity.getSupportFragmentManager(), fragment, android.R.id.content, "error_fragment_talk",
                R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
    }

    /**
     * Returns true only when a visible fragment with the talk-error tag was found and removed, and
     * false when none is shown.
     */
    public boolean hideErrorFragment() {
        FragmentActivity activity = (FragmentActivity) ISMSUtils.getActivity(PreviewAutoHideControlView.this);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment errorFragment = fragmentManager.findFragmentByTag("error_fragment_talk");
        if (errorFragment != null && errorFragment.isVisible()) {
            ISecurePhoneFragmentUtils.removeFragmentFromActivity(fragmentManager, "error_fragment_talk",
                    R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            return true;
        }
        return false;
    }

    /**
     * One Runnable instance, so removeCallbacks can cancel whatever hide is pending before a new
     * one is posted.
     */
    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    // 流量刷新任务
    private final Runnable mTrafficRefreshTask = new Runnable() {
        @Override
        public void run() {
            // For every window that is PLAYING, the current and last byte counters are summed,
            // then the last counter is moved forward so the next run measures only new bytes;
            // windows in any other state are left out.
            long totalBytes = 0;
            long oldTotalBytes = 0;
            List<WindowItemView> windowItemViewList = mWindowHelper.getWindowItemStructList();
            for (WindowItemView windowItemView : windowItemViewList) {
                PreviewWindowView previewView = (PreviewWindowView) windowItemView;
                if (previewView.getPlayerStatus() == PlayerStatus.PLAYING) {
                    totalBytes += previewView.getTotalTraffic();
                    oldTotalBytes += previewView.getLastTotalTraffic();

                    // 更新流量点
                    previewView.setLastTotalTraffic(previewView.getTotalTraffic());
                }
            }

            // 计算总流量和瞬时流量
            long traffic = totalBytes - oldTotalBytes;
            // A zero or negative difference leaves the total unchanged but is still passed to
            // getCurrentTraffic as this run's rate.
            if (traffic > 0) {
                mTotalTraffic += traffic;
            }

            // 更新流量显示
            String trafficFormat = getResources().getString(R.string.vmsphone_traffic_pattern);
            mNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                    ISMSTrafficUtils.getCurrentTraffic(traffic), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            mMultiModeNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                    ISMSTrafficUtils.getCurrentTraffic(traffic), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));
            mLandMultiModeNetWorkSpeedView.setText(MessageFormat.format(trafficFormat,
                    ISMSTrafficUtils.getCurrentTraffic(traffic), ISMSTrafficUtils.getTotalTraffic(mTotalTraffic)));

            // Called at the end of every run with 1000, the interval this run's difference is
            // measured over.
            mTrafficTimer.updateTime(1000);
        }
    };

    // 流量统计定时器
    private ISMSTimer mTrafficTimer;
    // 总流量
    private long mTotalTraffic;

    /**
     * 取消预览视频自动隐藏动画
     * 视图消失
     */
    public void hide() {
        // The flag is cleared before the visibility check, so bar clicks are ignored even when
        // there is nothing to hide.
        mPreviewAutoHideControlViewShow = false;
        //如果非显示的情况下，view不需要隐藏
        if (!isVisible()) {
            return;
        }
        // Closes the quality panel and clears the window's quality flag before the bars go away.
        resetQualityView();
        mStreamQualitySwitchLayout.setVisibility(View.GONE);
        mCurPlayerView.setQualityVisible(false);
        mMultiModeNetWorkSpeedView.setVisibility(GONE);
        mLandMultiModeNetWorkSpeedView.setVisibility(GONE);
        mTopItemLayout.setVisibility(View.GONE);
        // The top bar slides up while only the bottom bar for the current orientation slides down;
        // the other one is already gone.
        mTopItemLayout.setAnimation(AnimationUtil.moveToViewTop());
        if (ScreenUtils.isPortrait()) {
            mAutoHideControlLayout.setVisibility(View.GONE);
            mAutoHideControlLayout.setAnimation(moveToViewBottom());
        } else {
            mLandAutoHideControlLayout.setVisibility(View.GONE);
            mLandAutoHideControlLayout.setAnimation(moveToViewBottom());
        }

        // Called only when the bars were actually visible, because the early return above skips
        // it.
        if (mViewVisibilityChangeListener != null) {
            mViewVisibilityChangeListener.visibilityChange(false);
        }

        // Cancels any pending hide so a stale task cannot run after the bars were hidden here.
        removeCallbacks(hideControlViewTask);
    }

    /**
     * Moves a view down by its own full height, from 0 to 1.0 of self, over 2000 ms with a
     * decelerating curve.
     */
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setInterpolator(new DecelerateInterpolator());
        mHiddenAction.setDuration(2000);
        return mHiddenAction;
    }

    /**
     * 视图显示动画
     */
    public void show() {
        // The flag is set even when the method returns early for an idle or stopped player, so bar
        // clicks are accepted though nothing is shown.
        mPreviewAutoHideControlViewShow = true;
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED) {
            return;
        }

        //如果已经显示，view不需要动画状态显示
        if (isVisible()) {
            return;
        }
        setAllActionButtonStatus();

        mCameraNameView.setText(mCurPlayerView.getPlayCameraName());
        mStreamQualitySwitchLayout.setVisibility(View.VISIBLE);
        // Any mode other than 1 shows traffic in both bottom bars; mode 1 shows it in the top bar.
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
            mAutoHideControlLayout.setVisibility(View.VISIBLE);
            mLandAutoHideControlLayout.setVisibility(View.GONE);
            mAutoHideControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
        } else {
            mAutoHideControlLayout.setVisibility(View.GONE);
            mLandAutoHideControlLayout.setVisibility(View.VISIBLE);
            mLandAutoHideControlLayout.setAnimation(AnimationUtil.moveToViewLocation());
        }
        mTopItemLayout.setVisibility(View.VISIBLE);
        mTopItemLayout.setAnimation(AnimationUtil.moveToViewTopLocation());

        if (mViewVisibilityChangeListener != null) {
            mViewVisibilityChangeListener.visibilityChange(true);
        }

        // Starts the countdown to auto-hide; every click that gets past the guard in onClick
        // restarts it.
        postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS);
    }


    /**
     * Visibility is judged by the top bar alone, which show, hide and layoutVideoControlView
     * always change together with the bottom bar.
     */
    public boolean isVisible() {
        return mTopItemLayout.getVisibility() == VISIBLE;
    }

    /**
     * Acts only in landscape: when combined is true the close image is aligned to the parent's top
     * and shown, otherwise it is hidden; in portrait nothing changes.
     */
    public void changeDeleteBarColor(boolean combined) {
        if (ScreenUtils.isLandscape()) {
            if (combined) {
                RelativeLayout.LayoutParams lp = (LayoutParams) mCloseVideoImage.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mCloseVideoImage.setVisibility(View.VISIBLE);
            } else {
                mCloseVideoImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both arguments are resource ids; the image is made visible whatever the orientation.
     */
    public void showDeleteBar(int backgroundRes, int deleteImageRes) {
        mCloseVideoImage.setVisibility(View.VISIBLE);
        mCloseVideoImage.setImageDrawable(getResources().getDrawable(deleteImageRes));
        mCloseVideoImage.setBackgroundResource(backgroundRes);
    }

    /**
     * The bottom layouts must be looked up before the init* helpers run, because each helper
     * searches inside its own layout; all three auto-hidden layouts start GONE.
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
        mTalkFailTipLayout = findViewById(R.id.isms_video_player_talk_fail_layout);
        mTalkFailTipLayout.setVisibility(View.GONE);

        initTopItemLayout();
        initAutoHideControlLayout();
        initLandAutoHideControlLayout();
        initStreamQualityLayout();
        initTalkFailTipLayout();

        // The timer is created stopped and tied to this view, which is why startTrafficTimer
        // checks isStop first.
        mTrafficTimer = new ISMSTimer(this);
    }

    /**
     * Both tip controls route through onClick, where they are handled before the visibility guard.
     */
    private void initTalkFailTipLayout() {
        mTalkFailTipView = mTalkFailTipLayout.findViewById(R.id.vmsphone_talk_result_describe);
        mTalkFailDetailView = mTalkFailTipLayout.findViewById(R.id.vmsphone_talk_fail_detail);
        ImageView closeFailTip = mTalkFailTipLayout.findViewById(R.id.vmsphone_talk_fail_tip_close);

        mTalkFailDetailView.setOnClickListener(this);
        closeFailTip.setOnClickListener(this);
    }

    /**
     * 预览视频顶部控制栏
     */
    private void initTopItemLayout() {
        // Its clicks go to handlerPortraitAction through the back_image_button id in onClick.
        mBackToPortraitButtonOfTopItem = mTopItemLayout.findViewById(R.id.back_image_button);
        mBackToPortraitButtonOfTopItem.setOnClickListener(this);

        mCameraNameView = mTopItemLayout.findViewById(R.id.isms_video_preview_camera_name);
        mNetWorkSpeedView = mTopItemLayout.findViewById(R.id.isms_video_preview_network_speed);
    }

    /**
     * 预览视频尾部控制栏
     */
    private void initAutoHideControlLayout() {
        // Only the portrait bar has the landscape-switch button; the landscape bar's switch button
        // (below) goes back to portrait instead.
        View stopPlayButton = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_stop_view);
        mVoiceControlView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_voice_view);
        mCameraCollectView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_collect_view);
        mStreamQualityView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_swap_stream_view);
        mMultiModeNetWorkSpeedView = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_multi_mode_network_speed);
        mWindowPageText = mAutoHideControlLayout.findViewById(R.id.isms_video_window_page_text);
        mDividerView = mAutoHideControlLayout.findViewById(R.id.isms_video_action_divider);
        View landScapeButton = mAutoHideControlLayout.findViewById(R.id.isms_video_preview_landscape_view);

        stopPlayButton.setOnClickListener(this);
        mVoiceControlView.setOnClickListener(this);
        mCameraCollectView.setOnClickListener(this);
        mStreamQualityView.setOnClickListener(this);
        landScapeButton.setOnClickListener(this);

    }

    /**
     * 预览视频横屏尾部控制栏
     */
    private void initLandAutoHideControlLayout() {
        // Besides the action buttons, this layout holds its own traffic text, page text and
        // divider, which are kept in step with their portrait twins.
        View stopPlayButton = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_stop_view);
        mLandVoiceControlView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_voice_view);
        mLandCaptureView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_capture_view);
        mLandRecordView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_record_view);
        mLandTalkView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_talk_view);
        mLandPlaybackView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_playback_view);
        mLandPtzView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_ptz_view);
        mLandFishEyeView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_fish_eye);
        mLandCameraCollectView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_collect_view);
        mLandStreamQualityView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_swap_stream_view);
        mLandOneModelView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_model_one_view);
        mLandFourModelView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_preview_model_four_view);
        mLandMultiModeNetWorkSpeedView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_preview_land_multi_mode_network_speed);
        mLandWindowPageText = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_window_page_text);
        mLandDividerView = mLandAutoHideControlLayout.findViewById(R.id.isms_video_land_action_divider);
        // Carries the portrait-view id, so onClick sends it to handlerPortraitAction.
        View landScapeButton = mLandAutoHideControlLayout.findViewById(R.id.isms_video_preview_portrait_view);

        stopPlayButton.setOnClickListener(this);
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
        landScapeButton.setOnClickListener(this);

    }

    /**
     * The panel entries use this view as click listener and are matched by their layout ids in
     * onClick.
     */
    private void initStreamQualityLayout() {
        mHighQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_high_layout);
        mStandQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_standard_layout);
        mFluentQualityView = mStreamQualitySwitchLayout.findViewById(R.id.quality_fluent_layout);

        mHighQualityView.setOnClickListener(this);
        mStandQualityView.setOnClickListener(this);
        mFluentQualityView.setOnClickListener(this);
        mQualityViews = new View[] {mHighQualityView, mStandQualityView, mFluentQualityView};
    }

    /**
     * Turns off every feature still active on the current window by calling its toggle while the
     * state reads on, sets talk status to 0, then disables the buttons and clears the selected
     * states; the quality labels are not changed.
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

        // The visibility flag is cleared before executePtz, the same order resetPtzView uses.
        if (mCurPlayerView.isPtzVisible()) {
            mCurPlayerView.setPtzVisible(false);
            mCurPlayerView.executePtz();
        }

        if (mCurPlayerView.getVoiceTalkStatus() == 1) {
            mCurPlayerView.executeTalk();
        }

        mCurPlayerView.setVoiceTalkStatus(0);
        hideTalkFailTipLayout();

        mLandCaptureView.setEnabled(false);
        mVoiceControlView.setEnabled(false);
        mLandVoiceControlView.setEnabled(false);
        mLandRecordView.setEnabled(false);
        mLandTalkView.setEnabled(false);
        mLandPlaybackView.setEnabled(false);
        mLandPtzView.setEnabled(false);
        mLandFishEyeView.setEnabled(false);
        /*将收藏按钮设置为未收藏*/
        mLandCameraCollectView.setSelected(false);
        mLandStreamQualityView.setSelected(false);
        mCameraCollectView.setSelected(false);
        mStreamQualityView.setSelected(false);

    }

    /**
     * While PLAYING, the buttons are enabled (talk, playback and fish-eye through their checks)
     * and their selected state is copied from the window; in every other state they are disabled,
     * except playback, which isPlaybackViewEnable also allows when FAILED.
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
            mLandPlaybackView.setEnabled(isPlaybackViewEnable());
            mLandPtzView.setEnabled(false);
            mLandFishEyeView.setEnabled(false);
            mStreamQualityView.setSelected(false);
            mLandStreamQualityView.setSelected(false);
        }

        // Sets both quality labels and selects the single matching panel entry; any other stream
        // type leaves labels and panel selection as they were.
        StreamType type = mCurPlayerView.getStreamType();
        if (type == StreamType.MAIN_STREAM_HIGH) {
            mStreamQualityView.setText(R.string.vmsphone_quality_high);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_high);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }

            mHighQualityView.setSelected(true);
        } else if (type == StreamType.SUB_STREAM_STANDARD) {
            mStreamQualityView.setText(R.string.vmsphone_quality_standard);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_standard);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }

            mStandQualityView.setSelected(true);
        } else if (type == StreamType.SUB_STREAM_LOW) {
            mStreamQualityView.setText(R.string.vmsphone_quality_fluent);
            mLandStreamQualityView.setText(R.string.vmsphone_quality_fluent);
            for (View view : mQualityViews) {
                view.setSelected(false);
            }

            mFluentQualityView.setSelected(true);
        }

        // An idle or stopped player hides the bars; in landscape the standalone back button is
        // then shown so the user can still return to portrait.
        if ((mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE)
                || (mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED)) {
            hide();
            if (ScreenUtils.isLandscape()) {
                mBackToPortraitButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBackToPortraitButton.getVisibility() == View.VISIBLE) {
                mBackToPortraitButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A missing resource bean allows talk; a cascade value of 1 disables it; then one decode tag
     * is rejected unless the cached direct-preview flag in VMSInfoCache is on, and two other tags
     * are always rejected.
     */
    private boolean isTalkViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }

        if (resourceBean.getIsCascade() == 1) {
            return false;
        }
        final String decodeTag = resourceBean.getDecodeTag();
        if (!VMSInfoCache.getIns().getEzvizDirectPreview() && TextUtils.equals("ezviz_net", decodeTag)) {
            return false;
        }
        if (TextUtils.equals("dahua", decodeTag)) {
            return false;
        }

        return !TextUtils.equals("onvif_net", decodeTag);
    }

    /**
     * Allowed when there is no resource bean; otherwise disabled for one decode tag only.
     */
    private boolean isFishEyeViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }

        return !TextUtils.equals("ezviz_net", resourceBean.getDecodeTag());
    }

    /**
     * Requires the "vmsphone_replay" menu from HikUtils.hasMenu, and then a player that is PLAYING
     * or FAILED.
     */
    private boolean isPlaybackViewEnable() {
        if (!HikUtils.hasMenu("vmsphone_replay")) {
            return false;
        }

        return mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED;
    }

    /**
     * Re-selecting the current quality does nothing; otherwise the change waits for
     * showStopRecordDialog, and a refusal only hides the bars.
     */
    @SuppressLint("CheckResult")
    private void switchQuality(final View view, StreamType type) {
        if (view.isSelected()) {
            return;
        }

        showStopRecordDialog().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isOk) throws Exception {
                if (!isOk) {
                    hide();
                    return;
                }

                // On confirmation the new entry is selected, then recording, sound and an open
                // talk are turned off before executeQuality switches the stream.
                for(View qualityView : mQualityViews) {
                    qualityView.setSelected(false);
                }
                view.setSelected(true);
                if (mCurPlayerView.isRecording()) {
                    mLandRecordView.setSelected(false);
                    mCurPlayerView.executeRecord();
                }

                if (mCurPlayerView.isOpenAudio()) {
                    mLandVoiceControlView.setSelected(false);
                    mCurPlayerView.executeSound();
                }

                if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                    mLandTalkView.setSelected(false);
                    mCurPlayerView.executeTalk();
                }

                // Status 4 is closed through closeVoiceTalk instead of the executeTalk toggle used
                // for status 1.
                if ( mCurPlayerView.getVoiceTalkStatus() == 4) {
                    mCurPlayerView.closeVoiceTalk();
                }

                mStreamQualityView.setText(VideoDescUtils.getStreamDesc(type));
                mLandStreamQualityView.setText(VideoDescUtils.getStreamDesc(type));
                mCurPlayerView.executeQuality(type);
                mCurPlayerView.setQualityVisible(true);
                hide();
            }
        });
    }

    /**
     * Does nothing for an idle or stopped player; the listener gets the index code before the
     * window is stopped and released.
     */
    private void handleStopAction() {
        if ((mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE)
                || (mCurPlayerView.getPlayerStatus() == PlayerStatus.STOPPED)) {
            return;
        }
        hide();
        hideTalkFailTipLayout();
        if (mOnStopPlayListener != null) {
            mOnStopPlayListener.onStopPlay(mCurPlayerView.getStringDataType(StringDataType.INDEX_CODE));
        }

        // This view's callbacks are detached from the window before stopPlay and release run.
        mCurPlayerView.setSurfaceCallback(null);
        mCurPlayerView.setVoiceTalkOpenListener(null);
        mCurPlayerView.setPtzAutoListener(null);
        mCurPlayerView.stopPlay();
        mCurPlayerView.release();
        mCurPlayerView.showPlayIdle();
    }

    /**
     * Only IDLE is refused; the event carries a one-element list with the window's resource bean,
     * which is whatever getResourceBean returns.
     */
    private void handleCollectResAction(){
        if (mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE) {
            return;
        }
        ShowCollectEvent event = new ShowCollectEvent();
        event.setEventId(Constants.EventBus.EVENT_SHOW_COLLECT);
        event.setResourceType("preview");
        event.setCollectLocal(false);
        List<ResourceBean> beanList = new ArrayList<>();
        beanList.add(mCurPlayerView.getResourceBean());
        event.setResourceList(beanList);
        EventBus.getDefault().post(event);
    }

    /**
     * 声音打开和关闭
     * 点击事件的handler
     */
    private void handleSoundAction() {
        // Needs a PLAYING window and the "audioRecv" control, otherwise a no-permission toast is
        // shown.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        if(!mCurPlayerView.queryHaveControl("audioRecv")){
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // Talk and sound are turned off on every other window first, so only the current window
        // plays audio after the toggle.
        if (mWindowHelper != null) {
            List<WindowItemView> windowItemStructAll = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView item : windowItemStructAll) {
                PreviewWindowView previewWindowView = (PreviewWindowView)item;
                if (!previewWindowView.equals(mCurPlayerView)) {
                    if (previewWindowView.getVoiceTalkStatus() == 1) {
                        previewWindowView.executeTalk();
                    }

                    if (previewWindowView.getVoiceTalkStatus() == 4) {
                        previewWindowView.closeVoiceTalk();
                    }

                    if (previewWindowView.isOpenAudio()) {
                        previewWindowView.executeSound();
                    }
                }
            }
        }

        // Talk on the current window is stopped before sound is toggled, and the talk button is
        // cleared in both the landscape bar and the portrait control view.
        if (mCurPlayerView.getVoiceTalkStatus() == 4) {
            mCurPlayerView.closeVoiceTalk();
        }
        if (mCurPlayerView.getVoiceTalkStatus() == 1) {
            mCurPlayerView.executeTalk();
            mLandTalkView.setSelected(false);
            mPortraitControlView.setTalkViewSelected(false);
        }

        // executeSound toggles, so both sound buttons are set from isOpenAudio afterwards rather
        // than assuming the new state.
        mCurPlayerView.executeSound();
        mVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());
        mLandVoiceControlView.setSelected(mCurPlayerView.isOpenAudio());
    }

    /**
     * Requests landscape on the activity; the bars are then re-laid out when
     * onConfigurationChanged runs.
     */
    private void handlerLandscapeAction() {
        ISMSUtils.getActivity(PreviewAutoHideControlView.this)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Returns true only when the screen was landscape and portrait was requested; in portrait
     * nothing happens and false is returned.
     */
    protected boolean handlerPortraitAction() {
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    private void handleCaptureAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // Only a PLAYING window can capture; any other state is silently ignored.
        mCurPlayerView.executeCapture();
    }

    private void handleRecordAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // The button is set from isRecording after the toggle, so it follows the window's real
        // recording state.
        mCurPlayerView.executeRecord();
        mLandRecordView.setSelected(mCurPlayerView.isRecording());
    }

    /**
     * Refused only for IDLE and LOADING, so a STOPPED or FAILED window can still open the panel;
     * an active zoom is ended first.
     */
    private void handleStreamQualityAction() {
        if ((mCurPlayerView.getPlayerStatus() == PlayerStatus.IDLE)
                || (mCurPlayerView.getPlayerStatus() == PlayerStatus.LOADING)) {
            return;
        }

        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }

        // The window's quality flag decides whether this click closes or opens the panel; opening
        // makes all three entries visible and selects the one matching the current stream type.
        if (mCurPlayerView.isQualityVisible()) {
            resetQualityView();
        } else {
            mStreamQualitySwitchLayout.setVisibility(View.VISIBLE);
            mCurPlayerView.setQualityVisible(true);
            for (View view : mQualityViews) {
                view.setSelected(false);
                view.setVisibility(View.VISIBLE);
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
     * Hides the three entries and clears their selection while the panel container keeps its
     * visibility; hide() sets that container GONE separately.
     */
    public void resetQualityView() {
        mCurPlayerView.setQualityVisible(false);
        for (View view : mQualityViews) {
            view.setSelected(false);
            view.setVisibility(View.GONE);
        }
        mStreamQualityView.setSelected(false);
        mLandStreamQualityView.setSelected(false);
    }

    /**
     * Needs a PLAYING window that is not a cascade device; a cascade device gets a toast instead.
     */
    private void handleTalkAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if ((resourceBean != null) && (resourceBean.getIsCascade() == 1)) {
            ToastUtils.showShort(R.string.vmsphone_cascade_device_not_support_voice_talk);
            return;
        }

        // Every other window has its talk stopped (status 1 toggled, status 4 closed) and its
        // sound turned off, so at most one window talks.
        if (mWindowHelper != null) {
            List<WindowItemView> windowItemStructAll = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView item : windowItemStructAll) {
                PreviewWindowView previewWindowView = (PreviewWindowView)item;
                if (!previewWindowView.equals(mCurPlayerView)) {
                    if (previewWindowView.getVoiceTalkStatus() == 1) {
                        previewWindowView.executeTalk();
                    }

                    if (previewWindowView.getVoiceTalkStatus() == 4) {
                        previewWindowView.closeVoiceTalk();
                    }
                }

                if (!previewWindowView.equals(mCurPlayerView)) {
                    if (previewWindowView.isOpenAudio()) {
                        previewWindowView.executeSound();
                    }
                }
            }
        }

        // Sound on the current window is turned off before talk starts, and both sound buttons are
        // cleared.
        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
            setVoiceControlViewSelected(false);
        }

        // With RECORD_AUDIO granted, starting a talk hides the bars while stopping one clears the
        // talk button; the tip is removed and executeTalk toggles the talk in either case.
        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (mCurPlayerView.getVoiceTalkStatus() != 1) {
                hide();
            } else {
                mLandTalkView.setSelected(false);
            }
            hideTalkFailTipLayout();
            mCurPlayerView.executeTalk();
        } else {
            // The PermissionRequest is created once, on first need, and reused for later requests.
            if (mRequest == null) {
                mRequest = new PermissionRequest(ISMSUtils.getActivity(PreviewAutoHideControlView.this), mPermissionCallback);
            }
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    }

    private PermissionRequest mRequest;
    /**
     * Success starts the talk and sets the talk button from the resulting status; failure asks
     * again with the same tip, so the request repeats until permission is granted.
     */
    private final PermissionRequest.PermissionCallback mPermissionCallback = new PermissionRequest.PermissionCallback() {
        @Override
        public void onSuccessful() {
            mCurPlayerView.executeTalk();
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mLandTalkView.setSelected(true);
            } else {
                mLandTalkView.setSelected(false);
            }
        }

        @Override
        public void onFailure() {
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    };

    /**
     * Needs a PLAYING window and the "ptzControl" control; an active zoom is ended before PTZ is
     * switched.
     */
    private void handlePtzAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        if(!mCurPlayerView.queryHaveControl("ptzControl")){
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }
        // Opening PTZ forces the group into mode 1 and turns off group touch so gestures go to
        // this window; the listener receives the new visibility in both directions.
        if (!mCurPlayerView.isPtzVisible()) {
            mCurPlayerView.setPtzVisible(true);
            mCurPlayerView.setGestureAllowTouch(true);
            if (mWindowHelper != null) {
                if (mWindowHelper.getWindowMode() != 1) {
                    mWindowHelper.setWindowMode(1);
                }
                mWindowHelper.setIsTouchEnable(false);
            }
            mCurPlayerView.executePtz();
        } else {
            resetPtzView();
        }
        if (mOnActionBtnClickListener != null) {
            mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isPtzVisible());
        }
    }

    /**
     * Clears PTZ on the window only if it is shown, but always turns group touch back on.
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
     * Called only when the window reports zoom, so executeZoom turns it off; group scrolling is
     * then allowed again.
     */
    private void resetZoomView() {
        mCurPlayerView.executeZoom();
        if (mWindowHelper != null) {
            mWindowHelper.setIsAllowScroller(true);
        }
    }

    /**
     * Needs a PLAYING window; fetch stream type 2 gets a not-supported toast instead.
     */
    private void handleFishEyeAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        /*该取流方式不支持鱼眼，toast提示设备暂不支持*/
        if (mCurPlayerView.getFetchStreamType() == 2) {
            ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }

        // Quality panel, zoom and PTZ are closed first, so fish-eye is the only overlay active on
        // the window.
        if (mCurPlayerView.isQualityVisible()) {
            resetQualityView();
        }

        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }

        if (mCurPlayerView.isPtzVisible()) {
            resetPtzView();
        }

        // Opening forces mode 1 and turns off group touch; closing goes through resetFishEyeView;
        // the listener gets the new fish-eye visibility.
        if (!mCurPlayerView.isFishEyeVisible()) {
            mCurPlayerView.setFishEyeVisible(true);
            if (mWindowHelper != null) {
                if (mWindowHelper.getWindowMode() != 1) {
                    mWindowHelper.setWindowMode(1);
                }
                mWindowHelper.setIsTouchEnable(false);
            }
        } else {
            resetFishEyeView();
        }

        if (mOnActionBtnClickListener != null) {
            mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isFishEyeVisible());
        }

    }

    /**
     * Fish-eye mode is closed only if the window reports it, while the visible flag and group
     * touch are reset every time.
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
     * Does nothing if the clicked button is selected; otherwise sets the mode on the group and
     * swaps the two buttons; mCurrentWindowMode is not updated here.
     */
    private void switchWindowMode(View srcVIew, View dstView, int mode) {
        if (srcVIew.isSelected()) {
            return;
        }

        if (mWindowHelper != null) {
            mWindowHelper.setWindowMode(mode);
        }

        srcVIew.setVisibility(View.GONE);
        dstView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the "playback" control; the bars are hidden and a FragmentVisibleEvent with false is
     * posted before the playback fragment is added over the content view.
     */
    private void handleSinglePlayback() {
        if(!mCurPlayerView.queryHaveControl("playback")){
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        hide();
        EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));

        SinglePlaybackFragment singleFragment = SinglePlaybackFragment.newInstance(mCurPlayerView.getResourceBean());
        FragmentTransaction transaction = ((FragmentActivity)ISMSUtils.getActivity(PreviewAutoHideControlView.this)).getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
        // Its tag, "error_fragment_preview", differs from the one hideErrorFragment looks up, so
        // that method does not remove this fragment.
        transaction.add(android.R.id.content, singleFragment, "error_fragment_preview");
        transaction.commit();

        // Logs a statistics event each time playback is opened from the preview bar.
        HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePreviewReplay");
    }

    /**
     * Emits true at once when not recording; otherwise shows a modal dialog that cannot be
     * cancelled by back or outside touch, and the chosen button decides the value.
     */
    private Single<Boolean> showStopRecordDialog() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
                if (!mCurPlayerView.isRecording()) {
                    e.onSuccess(true);
                    return;
                }

                final HuiModalDialog huiModalDialog = new HuiModalDialog.Build(getContext())
                        .setContentText(getResources().getString(R.string.vmsphone_preview_stop_record_tip))
                        .setButtonText(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_continue))
                        .setCanceledOnTouchOutside(false)
                        .setCancleable(false)
                        .build();
                huiModalDialog.show();
                huiModalDialog.setOnButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel emits false and leaves recording on.
                        huiModalDialog.dismiss();
                        e.onSuccess(false);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Continue stops recording through handleRecordAction first, then emits
                        // true and tells the listener the record button is now off.
                        handleRecordAction();
                        huiModalDialog.dismiss();
                        e.onSuccess(true);
                        if (mOnActionBtnClickListener != null) {
                            mOnActionBtnClickListener.onActionBtnClick(mLandRecordView, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 控制条中按钮点击会发生的回调事件
     */
    public interface OnActionBtnClickListener {
        /**
         * The view is the button that was clicked; isChecked is that feature's state afterwards,
         * such as PTZ or fish-eye visibility, or false for a stopped recording.
         */
        void onActionBtnClick(View view, boolean isChecked);
    }

    /**
     * 停止播放
     */
    public interface OnStopPlayListener {
        /**
         * Receives getStringDataType(StringDataType.INDEX_CODE) of the stopped window.
         */
        void onStopPlay(String cameraName);
    }

    /**
     * 视图显示/隐藏
     */
    public interface OnVisibilityChangeListener {
        /**
         * Receives true after show() displays the bars and false after hide() removes visible
         * bars.
         */
        void visibilityChange(boolean isShow);
    }
}
