/*
 * Portrait control panel for one preview window: it inflates a row of action buttons and routes
 * their clicks to the PreviewWindowView bound through setCurrentItemView. Buttons are enabled or
 * disabled from that window's player status and resource bean. PTZ, fish-eye and talk actions also
 * adjust the shared WindowGroupAdapter's window mode, touch and scroll state, then report the
 * result through the action listener. setCurrentItemView must run before any click, configuration
 * change or status refresh, because mCurPlayerView is used without a null check; the window-group
 * helper is optional, since every use of it is null-checked.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.business.pbg.portal.R;
import hik.bussiness.isms.vmsphone.Constants;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 单画面竖屏视频预览控制面板
 */
public class SinglePreviewPortraitControlView extends LinearLayout implements View.OnClickListener {
    /**
     * Target of every button action; set only by setCurrentItemView and dereferenced unchecked
     * almost everywhere.
     */
    private PreviewWindowView mCurPlayerView;
    private TextView mCaptureView;
    private TextView mRecordView;
    private TextView mTalkView;
    private TextView mFishEyeView;
    private TextView mPtzView;
    private TextView mPlaybackView;
    private TextView mPlayerWindowModelOneView;
    private TextView mPlayerWindowModelFourView;
    /**
     * May stay null; actions still reach the current window, but then window mode, touch and
     * scrolling are left unchanged.
     */
    private WindowGroupAdapter mWindowHelper;
    /**
     * Used only by handleTalkAction, without a null check, when the current window's audio is
     * open.
     */
    private SinglePreviewAutoHideControlView mPreviewAutoHideControlView;
    /**
     * Created on the first missing microphone permission and kept, so the callback's onFailure can
     * reuse it.
     */
    private PermissionRequest mRequest;
    /**
     * Typed by the listener interface in PreviewPortraitControlView, not the
     * OnActionBtnClickListener declared below in this class.
     */
    private PreviewPortraitControlView.OnActionBtnClickListener mOnActionBtnClickListener;

    /**
     * Each constructor ends in initView, so every button field is non-null before any setter runs.
     */
    public SinglePreviewPortraitControlView(Context context) {
        super(context);
        initView();
    }

    public SinglePreviewPortraitControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SinglePreviewPortraitControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The cast requires a PreviewWindowView. Two callbacks are hooked to the window, then the
     * buttons are refreshed from its current state.
     */
    public void setCurrentItemView(WindowItemView curItemView) {
        mCurPlayerView = (PreviewWindowView) curItemView;
        mCurPlayerView.setVoiceTalkOpenListener(new PreviewWindowView.OnVoiceTalkOpenListener() {
            @Override
            public void openResult(boolean isOpen) {
                // Talk-button selection follows the open result reported by the window, not the
                // click itself.
                if (isOpen) {
                    mTalkView.setSelected(true);
                } else {
                    mTalkView.setSelected(false);
                }
            }
        });

        mCurPlayerView.setSurfaceCallback(new PreviewWindowView.OnSurfaceViewCallback() {
            @Override
            public void surfaceDestroyed() {
                // Losing the surface stops any active talk or recording and disables the action
                // buttons.
                resetAllActionButtonStatus();
            }
        });
        setAllActionButtonStatus();
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        mWindowHelper = windowGroup.getWindowGroupAdapter();
    }

    public void setOnActionBtnClickListener(PreviewPortraitControlView.OnActionBtnClickListener onActionBtnClickListener) {
        mOnActionBtnClickListener = onActionBtnClickListener;
    }

    /**
     * Modes 1 and 2 both hide both window-mode buttons; any other value leaves their visibility as
     * it is.
     */
    public void setWindowModeButton(int mode) {
        switch (mode) {
            case 1:
                mPlayerWindowModelOneView.setVisibility(View.GONE);
                mPlayerWindowModelFourView.setVisibility(View.GONE);
                break;
            case 2:
                mPlayerWindowModelOneView.setVisibility(View.GONE);
                mPlayerWindowModelFourView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Active talk (status 1) and recording are toggled off before the buttons are disabled. Unlike
     * the non-playing branch of setAllActionButtonStatus, playback is disabled here
     * unconditionally.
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
        // Uses the global orientation from ScreenUtils rather than newConfig, and refreshes only
        // when portrait.
        if (ScreenUtils.isPortrait()) {
            setAllActionButtonStatus();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; a view whose id is not listed does nothing.
        int id = view.getId();
        if (id == R.id.isms_video_preview_capture_view) {
            handleCaptureAction();
        } else if (id == R.id.isms_video_preview_record_view) {
            handleRecordAction();
        } else if (id == R.id.isms_video_preview_talk_view) {
            handleTalkAction();
        } else if (id == R.id.isms_video_preview_fish_eye_view) {
            handleFishEyeAction(view);
        } else if (id == R.id.isms_video_preview_ptz_view) {
            handlePtzAction(view);
        } else if (id == R.id.isms_video_preview_model_one_view) {
            // The first view argument is the one whose selected state is checked; model-one passes
            // mode 1 and model-four passes mode 2.
            switchWindowMode(mPlayerWindowModelOneView, mPlayerWindowModelFourView, 1);
        } else if (id == R.id.isms_video_preview_model_four_view) {
            switchWindowMode(mPlayerWindowModelFourView, mPlayerWindowModelOneView, 2);
        } else if (id == R.id.isms_video_preview_goto_playback) {
            handleSinglePlayback();
        }
    }

    /**
     * Same path as tapping the model-one button.
     */
    public void setOneWindowMode() {
        switchWindowMode(mPlayerWindowModelOneView, mPlayerWindowModelFourView, 1);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        // Inflates into this view, so the findViewById lookups below depend on ids in that layout.
        inflate(getContext(), R.layout.pbg_isms_video_layout_preview_window_control_view, this);
        mCaptureView = findViewById(R.id.isms_video_preview_capture_view);
        mRecordView = findViewById(R.id.isms_video_preview_record_view);
        mTalkView = findViewById(R.id.isms_video_preview_talk_view);
        mFishEyeView = findViewById(R.id.isms_video_preview_fish_eye_view);
        mPtzView = findViewById(R.id.isms_video_preview_ptz_view);
        mPlaybackView = findViewById(R.id.isms_video_preview_goto_playback);
        mPlayerWindowModelOneView = findViewById(R.id.isms_video_preview_model_one_view);
        mPlayerWindowModelFourView = findViewById(R.id.isms_video_preview_model_four_view);

        // All eight buttons share this class as their listener, which is what lets onClick
        // dispatch by id.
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
     * 根据播放视频窗口状态，更新预览操作按钮状态
     */
    public void setAllActionButtonStatus() {
        // While PLAYING, record, capture and PTZ are always enabled, and talk, fish-eye and
        // playback depend on the resource. In any other status, everything is disabled except
        // playback, which can stay enabled (for example on FAILED).
        int playerStatus = mCurPlayerView.getPlayerStatus();
        if (playerStatus == PlayerStatus.PLAYING) {
            mRecordView.setEnabled(true);
            mTalkView.setEnabled(isTalkViewEnable());
            mCaptureView.setEnabled(true);
            mPtzView.setEnabled(true);
            mPlaybackView.setEnabled(isPlaybackViewEnable());
            mFishEyeView.setEnabled(isFishEyeViewEnable());

            // Selection is read back from the window, so rebinding to another window shows that
            // window's recording and talk state.
            mRecordView.setSelected(mCurPlayerView.isRecording());
            mTalkView.setSelected(mCurPlayerView
                    .getVoiceTalkStatus() == 1);
        } else {
            mRecordView.setEnabled(false);
            mTalkView.setEnabled(false);
            mCaptureView.setEnabled(false);
            mPtzView.setEnabled(false);
            mFishEyeView.setEnabled(false);
            mPlaybackView.setEnabled(isPlaybackViewEnable());

        }
    }

    /**
     * A null bean allows talk. A cascaded bean (isCascade 1) blocks it. The first decode tag
     * blocks only while the cache's direct-preview flag is off, and the other two tags always
     * block. Example: isCascade 0 with the first tag gives false when the flag is false and true
     * when it is true.
     */
    private boolean isTalkViewEnable() {
        ResourceBean bean = mCurPlayerView.getResourceBean();
        if (bean == null) {
            return true;
        }

        if (1 == bean.getIsCascade()) {
            return false;
        }

        String localVendorTag = bean.getDecodeTag();
        if (!VMSInfoCache.getIns().getEzvizDirectPreview() && TextUtils.equals("ezviz_net", localVendorTag)) {
            return false;
        }

        if (TextUtils.equals("dahua", localVendorTag) || TextUtils.equals("onvif_net", localVendorTag)) {
            return false;
        }

        return true;
    }

    /**
     * A null bean allows fish-eye; only the single tag compared here disables it.
     */
    private boolean isFishEyeViewEnable() {
        ResourceBean bean = mCurPlayerView.getResourceBean();
        if (bean == null) {
            return true;
        }

        if (TextUtils.equals("ezviz_net", bean.getDecodeTag())) {
            return false;
        }
        return true;
    }

    /**
     * Without the replay menu this is always false; otherwise true only for PLAYING or FAILED, and
     * every other status gives false.
     */
    private boolean isPlaybackViewEnable() {
        if (!HikUtils.hasMenu("vmsphone_replay")) {
            return false;
        }
        return mCurPlayerView.getPlayerStatus() == PlayerStatus.PLAYING
                || mCurPlayerView.getPlayerStatus() == PlayerStatus.FAILED;
    }

    /**
     * 执行截图操作
     */
    private HiMediaFile handleCaptureAction() {
        // Returns null unless playing; otherwise returns the window's capture result, which
        // onClick does not use.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return null;
        }

        return mCurPlayerView.executeCapture();
    }

    /**
     * 执行录像操作
     */
    private void handleRecordAction() {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // Toggles recording, then reads the state back so the button mirrors what the window
        // reports.
        mCurPlayerView.executeRecord();
        mRecordView.setSelected(mCurPlayerView.isRecording());
    }

    /**
     * 执行云台操作
     */
    private void handlePtzAction(View view) {
        // The steps run in order: a playing check, a ptzControl permission check with a toast on
        // refusal, cancelling zoom, turning off gestures, forcing window mode 1 with group touch
        // off, calling executePtz, and finally reporting PTZ visibility to the listener.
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
        // Visibility is set before executePtz; resetPtzView undoes this in the same order, false
        // first and then executePtz.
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

    private void resetZoomView() {
        // Called only while zoomed, so executeZoom here turns zoom off; group scrolling is then
        // allowed again.
        mCurPlayerView.executeZoom();
        if (mWindowHelper != null) {
            mWindowHelper.setIsAllowScroller(true);
        }
    }

    /**
     * 执行鱼眼操作
     */
    private void handleFishEyeAction(View view) {
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        // Windows with serial 16 or above are rejected, so serial 15 passes and 16 gets the toast.
        if (mCurPlayerView.getWindowSerial() >= 16) {
            ToastUtils.showShort(R.string.vmsphone_current_window_not_support);
            return;
        }

        // Fetch stream type 2 is rejected with a tip before any view state changes.
        if (mCurPlayerView.getFetchStreamType() == 2) {
            ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }

        // Zoom and PTZ are closed first, so fish-eye never opens on top of either.
        if (mCurPlayerView.isZoom()) {
            resetZoomView();
        }

        if (mCurPlayerView.isPtzVisible()) {
            resetPtzView();
        }

        // Opening forces window mode 1 and turns group touch off; closing goes through
        // resetFishEyeView.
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
            // Reports the visibility after the toggle: true when fish-eye was just opened.
            mOnActionBtnClickListener.onActionBtnClick(view, mCurPlayerView.isFishEyeVisible());
        }
    }

    /**
     * Hides the panel and closes fish-eye mode only if it is active. Group touch is restored, but
     * the window mode is left unchanged.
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

    private void resetPtzView() {
        // executePtz runs only when the panel was visible, pairing with the call in
        // handlePtzAction.
        if (mCurPlayerView.isPtzVisible()) {
            mCurPlayerView.setPtzVisible(false);
            mCurPlayerView.executePtz();
        }

        if (mWindowHelper != null) {
            mWindowHelper.setIsTouchEnable(true);
        }
    }

    /**
     * 执行对讲操作
     */
    private void handleTalkAction() {
        // Talk needs a playing, non-cascaded window. Before toggling, other windows are made to
        // release talk and audio, and the current window's audio is switched off, so only the talk
        // stream uses sound.
        if (mCurPlayerView.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        ResourceBean resourceBean = mCurPlayerView.getResourceBean();
        if (resourceBean != null && resourceBean.getIsCascade() == 1) {
            ToastUtils.showShort(R.string.vmsphone_cascade_device_not_support_voice_talk);
            return;
        }

        if (mWindowHelper != null) {
            for (WindowItemView itemView : mWindowHelper.getWindowItemStructAllList()) {
                PreviewWindowView playWindowItemView = (PreviewWindowView) itemView;

                // Windows other than the current one: talk with status 1 is toggled off, status 4
                // is closed, and open audio is toggled off.
                if (!playWindowItemView.equals(mCurPlayerView) && playWindowItemView.getVoiceTalkStatus() ==
                        1) {
                    playWindowItemView.executeTalk();
                }

                if (!playWindowItemView.equals(mCurPlayerView) && playWindowItemView.getVoiceTalkStatus() ==
                        4) {
                    playWindowItemView.closeVoiceTalk();
                }

                if (!playWindowItemView.equals(mCurPlayerView) && playWindowItemView.isOpenAudio()) {
                    // 如果其他已经开启了音频 则关闭其他的音频
                    playWindowItemView.executeSound();
                }
            }
        }

        if (mCurPlayerView.isOpenAudio()) {
            mCurPlayerView.executeSound();
            // Keeps the auto-hide panel's voice button in step with the audio just closed.
            mPreviewAutoHideControlView.setVoiceControlViewSelected(false);
        }

        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (mOnActionBtnClickListener != null) {
                // The listener gets the state before the toggle, so true means talk is about to
                // close.
                mOnActionBtnClickListener.onActionBtnClick(mTalkView,
                        mCurPlayerView.getVoiceTalkStatus() == 1);
            }
            //根据对讲状态设置对讲按钮选中状态
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                // Only the closing case is deselected here; selecting on open comes from the
                // window's open-result listener.
                mTalkView.setSelected(false);
            }
            mCurPlayerView.executeTalk();
        } else {
            if (mRequest == null){
                // The activity is resolved from this view's context once and reused for later
                // requests.
                mRequest = new PermissionRequest(ISMSUtils.getActivity(this), permissionCallback);
            }
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphere_microphone_permission);
        }


    }
    /**
     * On success, talk is toggled and the button is set from the resulting status; on failure, the
     * same request is issued again.
     */
    private final PermissionRequest.PermissionCallback permissionCallback = new PermissionRequest.PermissionCallback() {
        @Override
        public void onSuccessful() {
            mCurPlayerView.executeTalk();
            //根据对讲状态设置对讲按钮选中状态
            if (mCurPlayerView.getVoiceTalkStatus() == 1) {
                mTalkView.setSelected(true);
            } else {
                mTalkView.setSelected(false);
            }
        }

        @Override
        public void onFailure() {
            mRequest.request(Manifest.permission.RECORD_AUDIO, R.string.vmsphere_microphone_permission);
        }
    };
    /**
     * 打开单画面回放
     */
    private void handleSinglePlayback() {
        // Requires the playback control on the current window; without it, a toast is shown and
        // nothing opens.
        if (!mCurPlayerView.queryHaveControl("playback")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // Posts an event so the multi-preview fragment is hidden before the playback fragment
        // slides in.
        EventBus.getDefault().post(new FragmentVisibleEvent(false, Constants.EventBus.EVENT_MULITPREVIEW_FRAGMENT_VISIBLE_CHANGE));
        SinglePlaybackFragment singlePlaybackFragment = SinglePlaybackFragment.newInstance(mCurPlayerView.getResourceBean());
        // The activity obtained from this view must be a FragmentActivity, or the cast fails.
        FragmentManager supportFragmentManager = ((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
        // Added over android.R.id.content rather than replacing it, so the preview stays
        // underneath, and it is committed without a back-stack entry.
        fragmentTransaction.add(android.R.id.content, singlePlaybackFragment, "error_fragment_preview");
        fragmentTransaction.commit();
    }

    /**
     * 切换四分屏或者单分屏操作
     */
    private void switchWindowMode(View showView, View hideView, int mode) {
        // Acts only when showView is not selected; it sets the group mode, then hides both mode
        // buttons.
        if (!showView.isSelected()) {
            if (mWindowHelper != null) {
                mWindowHelper.setWindowMode(mode);
            }
            showView.setVisibility(GONE);
            hideView.setVisibility(GONE);
        }
    }

    public void setTalkViewSelected(boolean isSelected){
        mTalkView.setSelected(isSelected);
    }

    public void setAutoHideControlView(SinglePreviewAutoHideControlView previewAutoHideControlView) {
        mPreviewAutoHideControlView = previewAutoHideControlView;
    }

    /**
     * Reports which action button was used and whether its feature is now open.
     */
    public interface OnActionBtnClickListener {
        void onActionBtnClick(View view, boolean isOpen);
    }

    /**
     * Callback carrying whether fish-eye is being opened (true) or closed (false).
     */
    public interface OnFishEyeHandlerListener {
        /**
         * 处理鱼眼
         *
         * @param isOpenFishEye true 开启鱼眼,false 关闭鱼眼
         */
        void onFishEyeHandler(boolean isOpenFishEye);
    }
}
