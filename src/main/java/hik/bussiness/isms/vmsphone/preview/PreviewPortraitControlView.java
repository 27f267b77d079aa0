/*
 * Runs the portrait button bar (capture, record, talk, fish eye, PTZ, playback, one/four window
 * mode) for whichever preview window is current. setCurrentItemView binds the bar to one
 * PreviewWindowView, hooks its talk and surface callbacks and syncs button states. onClick sends
 * each button to a handler, and most handlers act only while that window is PLAYING. All handlers
 * share mCurPlayerView, the optional window-group adapter mWindowHelper and the auto-hide control
 * view. setCurrentItemView must run before any click or configuration change, and
 * setAutoHideControlView before a talk click, because those fields are used without null checks.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Registers itself as the click listener of all eight buttons, so every tap arrives at onClick and
 * is dispatched by view id.
 */
public class PreviewPortraitControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Told after PTZ, fish-eye and talk clicks; may be null, so every call is guarded.
     */
    private OnActionBtnClickListener mOnActionBtnClickListener;

    /**
     * The cast means any WindowItemView that is not a PreviewWindowView throws ClassCastException
     * here.
     */
    public void setCurrentItemView(WindowItemView windowItemView) {
        mCurPlayerView = (PreviewWindowView) windowItemView;
        // Mirrors the window's talk open/close result into the talk button's selected state, so
        // the button follows the real outcome rather than the click.
        mCurPlayerView.setVoiceTalkOpenListener(new PreviewWindowView.OnVoiceTalkOpenListener() {
            @Override
            public void openResult(boolean isOpen) {
                if (isOpen) {
                    mTalkView.setSelected(true);
                } else {
                    mTalkView.setSelected(false);
                }
            }
        });

        // Losing the surface ends any talk or recording and disables every button, since nothing
        // can be captured or streamed from it.
        mCurPlayerView.setSurfaceCallback(new PreviewWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                resetAllActionButtonStatus();
            }
        });
        // Syncs enable and selected states with the newly bound window's current player status.
        setAllActionButtonStatus();
    }

    private PreviewWindowView mCurPlayerView;

    /**
     * Stays null until setWindowGroupHelper is called; each use below is null-checked, and without
     * it the mode switches and touch locking are simply skipped.
     */
    private WindowGroupAdapter mWindowHelper;

    /**
     * Set the Adapter for the WindowGroup.
     *
     * @param windowGroup The windowGroup whose adapter is used to manage the windows.
     */
    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    public PreviewPortraitControlView(Context context) {
        super(context);
        initView();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnActionBtnClickListener(OnActionBtnClickListener onActionBtnClickListener) {
        mOnActionBtnClickListener = onActionBtnClickListener;
    }

    /**
     * isSelected is the state after the action for PTZ and fish eye (panel visible), but for talk
     * it is whether talk was active before the toggle.
     */
    public interface OnActionBtnClickListener {
        void onActionBtnClick(View view, boolean isSelected);
    }

    public interface OnFishEyeHandlerListener {
        void onFishEyeHandler(boolean isOpen);
    }

    private TextView mCaptureView, mRecordView, mTalkView, mFishEyeView, mPtzView,
            mPlaybackView, mPlayerWindowModelOneView, mPlayerWindowModelFourView;

    /**
     * Shows only the button for the other mode: mode 1 (single window) shows the four-window
     * button, and mode 2 shows the single-window button. Any other value leaves both unchanged.
     */
    public void setWindowModeButton(int mode) {
        switch (mode) {
            case 1:
                mPlayerWindowModelOneView.setVisibility(GONE);
                mPlayerWindowModelFourView.setVisibility(VISIBLE);
                break;
            case 2:
                mPlayerWindowModelOneView.setVisibility(VISIBLE);
                mPlayerWindowModelFourView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Status 1 is the talking state; executeTalk, also used to start talk, is called to end it.
     * Recording is stopped the same way. All six action buttons, playback included, are disabled,
     * but their selected flags are left as they were.
     */
    public void resetAllActionButtonStatus() {
        if (mCurPlayerView.getVoiceTalkStatus() == 1) {
            mCurPlayerView.executeTalk();
        }
        if (mCurPlayerView.isRecording()) {
            mCurPlayerView.executeRecord();
        }
        mRecordView.setEnabled(false);
        mTalkView.setEnabled(false);
        mCaptureView.setEnabled(false);
        mPtzView.setEnabled(false);
        mFishEyeView.setEnabled(false);
        mPlaybackView.setEnabled(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Buttons are re-synced only when the device is back in portrait; in landscape this bar is
        // left untouched.
        if (ScreenUtils.isPortrait()) {
            setAllActionButtonStatus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.isms_video_preview_capture_view) {
            handleCaptureAction();
        } else if (id == R.id.isms_video_preview_record_view) {
            handleRecordAction();
        } else if (id == R.id.isms_video_preview_talk_view) {
            handleTalkAction();
        } else if (id == R.id.isms_video_preview_fish_eye_view) {
            handleFishEyeAction(v);
        } else if (id == R.id.isms_video_preview_ptz_view) {
            handlePtzAction(v);
        } else if (id == R.id.isms_video_preview_model_one_view) {
            // The tapped button is the one hidden; for example, tapping "one" sets mode 1 and
            // shows "four".
            switchWindowMode(mPlayerWindowModelOneView, mPlayerWindowModelFourView, 1);
        } else if (id == R.id.isms_video_preview_model_four_view) {
            switchWindowMode(mPlayerWindowModelFourView, mPlayerWindowModelOneView, 2);
        } else if (id == R.id.isms_video_preview_goto_playback) {
            handleSinglePlayback();
        }
    }

    /**
     * Every id looked up here must exist in the inflated layout, or the later
     * setEnabled/setOnClickListener calls throw a NullPointerException.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.vmsphone_layout_preview_window_control_view, this);
        mCaptureView = findViewById(R.id.isms_video_preview_capture_view);
        mRecordView = findViewById(R.id.isms_video_preview_record_view);
        mTalkView = findViewById(R.id.isms_video_preview_talk_view);
        mFishEyeView = findViewById(R.id.isms_video_preview_fish_eye_view);
        mPtzView = findViewById(R.id.isms_video_preview_ptz_view);
        mPlaybackView = findViewById(R.id.isms_video_preview_goto_playback);
        mPlayerWindowModelOneView = findViewById(R.id.isms_video_preview_model_one_view);
        mPlayerWindowModelFourView = findViewById(R.id.isms_video_preview_model_four_view);
        mCaptureView.setOnClickListener(this);
        mRecordView.setOnClickListener(this);
        mTalkView.setOnClickListener(this);
        mFishEyeView.setOnClickListener(this);
        mPtzView.setOnClickListener(this);
        mPlaybackView.setOnClickListener(this);
        mPlayerWindowModelOneView.setOnClickListener(this);
        mPlayerWindowModelFourView.setOnClickListener(this);
    }

    /**
     * 设置操作栏按钮状态
     */
    public void setAllActionButtonStatus() {
        int playerStatus = mCurPlayerView.getPlayerStatus();
        if (playerStatus == PlayerStatus.PLAYING) {
            mRecordView.setEnabled(true);
            mTalkView.setEnabled(isTalkViewEnable());
            mCaptureView.setEnabled(true);
            mPtzView.setEnabled(true);
            mPlaybackView.setEnabled(isPlaybackViewEnable());
            mFishEyeView.setEnabled(isFishEyeViewEnable());
            // 录像
            mRecordView.setSelected(mCurPlayerView.isRecording());
            // 语音对讲
            mTalkView.setSelected(mCurPlayerView.getVoiceTalkStatus() == 1 ? true : false);
        } else {
            mRecordView.setEnabled(false);
            mTalkView.setEnabled(false);
            mCaptureView.setEnabled(false);
            mPtzView.setEnabled(false);
            mFishEyeView.setEnabled(false);
            // 回放
            mPlaybackView.setEnabled(isPlaybackViewEnable());
        }
    }

    /** 判断语音对讲是否可用 */
    private boolean isTalkViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        if (resourceBean.getIsCascade() == 1) {
            // 级联资源不支持对讲
            return false;
        }
        String decodeTag = resourceBean.getDecodeTag();
        if (!VMSInfoCache.getIns().getEzvizDirectPreview() && TextUtils.equals("ezviz_net", decodeTag)) {
            // 萤石资源非直连时不支持对讲
            return false;
        }
        if (TextUtils.equals("dahua", decodeTag) ||
                TextUtils.equals("onvif_net", decodeTag)) {
            // 大华和onvif不支持对讲
            return false;
        }
        return true;
    }

    /** 判断鱼眼是否可用 */
    private boolean isFishEyeViewEnable() {
        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        String decodeTag = resourceBean.getDecodeTag();
        if (TextUtils.equals("ezviz_net", decodeTag)) {
            // 萤石资源不支持鱼眼
            return false;
        }
        return true;
    }

    /** 判断回放按钮是否可用 */
    private boolean isPlaybackViewEnable() {
        boolean isHavePermission = HikUtils.hasMenu("vmsphone_replay");
        if (!isHavePermission) {
            return false;
        }
        return mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING ||
                mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED ||
                mCurPlayerView.getPlayerStatus() == PlayerStatus.LOADING;
    }

    /** 抓拍 */
    private void handleCaptureAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeCapture();
    }

    /** Record */
    private void handleRecordAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        mCurPlayerView.executeRecord();
        mRecordView.setSelected(mCurPlayerView.isRecording());
    }

    /** PTZ */
    private void handlePtzAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        if (!mCurPlayerView.queryHaveControl("ptzControl")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }
        mCurPlayerView.setPtzVisible(true);
        mCurPlayerView.setGestureAllowTouch(false);
        if (mWindowHelper != null) {
            if (mWindowHelper.getWindowMode() != 1) {
                mWindowHelper.setWindowMode(1);
            }
            mWindowHelper.setIsTouchEnable(false);
        }
        mCurPlayerView.executePtz();
        if (mOnActionBtnClickListener != null) {
            mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isPtzVisible());
        }
    }

    /**
     * Called only when zoom is active, so executeZoom leaves zoom; window-group scrolling is
     * re-enabled.
     */
    private void resetZoomView() {
        mCurPlayerView.executeZoom();
        if (mWindowHelper != null) {
            mWindowHelper.setIsAllowScroller(true);
        }
    }

    /** Fish eye */
    private void handleFishEyeAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // 当前取流方式不支持鱼眼功能，做提示
        if (mCurPlayerView.getFetchStreamType() == 2) {
            ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }
        // 判断是否已进入数字放大模式
        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }
        // 判断是否进入ptz模式
        if (mCurPlayerView.isPtzVisible()) {
            resetPtzView();
        }
        // 判断是否进入鱼眼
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
     * Also leaves any active fish-eye mode and unlocks window-group touch; the window mode forced
     * on entry is not restored here.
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
     * executePtz follows setPtzVisible(false) here, just as it follows setPtzVisible(true) in
     * handlePtzAction.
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
     * Every other window gets its talk ended (status 1) or closed (status 4) and its audio muted,
     * then the current window's audio is muted, so only one window uses mic and speaker. With
     * RECORD_AUDIO granted, talk is toggled directly; otherwise the permission is requested and
     * the toggle happens in permissionCallback.
     */
    private void handleTalkAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // 非当前窗口如果是通话中则关闭对讲
        if (mWindowHelper != null) {
            // The list includes the current window; equals() skips it in both checks below.
            List<WindowItemView> windowItemViewList = mWindowHelper.getWindowItemStructAllList();
            for (WindowItemView windowItemView : windowItemViewList) {
                PreviewWindowView previewWindowView = (PreviewWindowView) windowItemView;
                if (!previewWindowView.equals(mCurPlayerView)) {
                    if (previewWindowView.getVoiceTalkStatus() == 1) {
                        previewWindowView.executeTalk();
                    }
                    // Checked after the executeTalk above, so a window whose status is 4 at this
                    // point is also closed.
                    if (previewWindowView.getVoiceTalkStatus() == 4) {
                        previewWindowView.closeVoiceTalk();
                    }
                }
                if (!previewWindowView.equals(mCurPlayerView)) {
                    // 非当前窗口开启了音频，关闭音频
                    if (previewWindowView.isOpenAudio()) {
                        previewWindowView.executeSound();
                    }
                }
            }
        }
        // 当前窗口有声音先关闭
        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
            // The auto-hide view's voice button is deselected to match; this throws if
            // setAutoHideControlView was never called.
            mPreviewAutoHideControlView.setVoiceControlViewSelected(false);
        }
        // 判断 RECORD_AUDIO 权限
        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (mOnActionBtnClickListener != null) {
                // Passes whether talk was active before the toggle, so true means this tap is
                // ending talk.
                mOnActionBtnClickListener.onActionBtnClick(mTalkView, mCurPlayerView.getVoiceTalkStatus() == 1);
            }
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mTalkView.setSelected(false);
            }
            // 重置语音对讲失败view显示状态
            mPreviewAutoHideControlView.hideTalkFailTipLayout();
            mCurPlayerView.executeTalk();
        } else {
            if (mRequest == null) {
                // Created once on first denial and reused; the callback below relies on mRequest
                // being non-null.
                mRequest = new PermissionRequest(ISMSUtils.getActivity(this), permissionCallback);
            }
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    }

    private PermissionRequest mRequest;

    /**
     * Runs only after a permission request from handleTalkAction, which has already silenced other
     * windows and the current window's audio.
     */
    private final PermissionRequest.PermissionCallback permissionCallback = new PermissionRequest.PermissionCallback() {
        @Override
        public void onSuccessful() {
            // Starts talk, then sets the button from the resulting status; this path does not
            // notify the action listener or hide the talk-fail tip.
            mCurPlayerView.executeTalk();
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mTalkView.setSelected(true);
            } else {
                mTalkView.setSelected(false);
            }
        }

        @Override
        public void onFailure() {
            // Each refusal re-issues the same request with the same tip text.
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    };

    /** 进入回放 */
    private void handleSinglePlayback() {
        if (!mCurPlayerView.queryHaveControl("playback")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        // 通知页面隐藏
        EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));
        // 进入回放
        SinglePlaybackFragment singlePlaybackFragment = SinglePlaybackFragment.newInstance(mCurPlayerView.getResourceBean());
        FragmentTransaction transac = ((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager().beginTransaction();
        transac.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
        transac.add(android.R.id.content, singlePlaybackFragment, "error_fragment_preview");
        transac.commit();
        // 上报回放埋点信息（预览页面）
        HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePreviewReplay");
    }

    /**
     * 切换窗口模式
     * @param hideControlView 要隐藏的控件
     * @param showControlView 要显示的控件
     * @param windowMode 窗口模式
     */
    private void switchWindowMode(View hideControlView, View showControlView, int windowMode) {
        if (hideControlView.isSelected()) {
            return;
        }
        // 设置窗口模式
        if (mWindowHelper != null) {
            mWindowHelper.setWindowMode(windowMode);
        }
        hideControlView.setVisibility(GONE);
        showControlView.setVisibility(VISIBLE);
    }

    /**
     * Lets outside code set the talk button's highlight without changing talk status.
     */
    public void setTalkViewSelected(boolean isSelected) {
        mTalkView.setSelected(isSelected);
    }

    /**
     * Must be set before a talk click; handleTalkAction uses it without a null check.
     */
    private PreviewAutoHideControlView mPreviewAutoHideControlView;

    public void setAutoHideControlView(PreviewAutoHideControlView autoHideControlView) {
        mPreviewAutoHideControlView = autoHideControlView;
    }
}
