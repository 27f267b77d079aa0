/*
 * Drives one video playback window: it hosts the texture surface the stream renders into, sends
 * play, seek, stop and toggle commands to a presenter, and turns the presenter's LiveData state
 * into overlay visibility (progress, background, refresh, help, hint, zoom label). mPresenter is
 * set only through setPresenter, so that call must happen before the view is attached.
 * onAttachedToWindow registers the surface listener and three forever-observers, and
 * onDetachedFromWindow stops playback and removes them. The pause, record, audio and zoom flags
 * are closed by resetPlaybackWindowStatus before each start, stop, failure and end. Outside
 * callers hear about status changes, add-channel clicks, error notes, record info and surface
 * teardown through registered listeners.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.ISMSTimer;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.VideoDescUtils;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.AudioPlayUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.core.HikBusinessLog;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PlaySuccessCaptureListener;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.PlaybackWindowPresenter;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放播放窗口
 */
public class PlaybackWindowView extends WindowItemView
        implements PlaybackWindowContract.View, View.OnClickListener, View.OnTouchListener,
        TextureView.SurfaceTextureListener {
    private static final String TAG = "PlaybackWindowView";

    /**
     * Surface that playback renders into; its SurfaceTexture being non-null is what lets againPlay
     * actually call the presenter.
     */
    private ISMSTextureView mTextureView;
    private MarqueeTextView mHintText;
    private TextView mErrorHelpView;
    /**
     * Shown only while local recording runs; its text is the elapsed time in mm:ss, updated once
     * per timer tick.
     */
    private TextView mRecordFlagImage;
    /**
     * Reused for two labels: refresh after a failure and play-again after the end of playback;
     * either way a click calls againPlay.
     */
    private TextView mRefreshImage;
    private ImageView mFlashView;
    private TextView mZoomText;
    /**
     * Opaque layer over the surface; every overlay state except showPlaySuccess makes it visible,
     * so video shows only while playing.
     */
    private View mSurfaceBg;

    private ProgressBar mProgress;
    private ImageButton mAddChannelImage;

    /**
     * Camera being played; null means the window is idle or released, and showPlayFailed then
     * returns without touching the UI.
     */
    private ResourceBean mResourceBean;
    private PlaybackWindowContract.Presenter mPresenter;

    private String mCameraName;

    /**
     * The four toggle flags below are reported by their getters only while the presenter status is
     * PLAYING, and each execute* method flips its own flag.
     */
    private boolean mIsRecording = false;
    private boolean mIsOpenAudio = false;
    private boolean mIsZoom = false;
    private boolean mIsPause = false;

    /**
     * Set true at construction and on attach, false after detach; returned by isActive.
     */
    private boolean mActive;

    /**
     * Created on the first successful recording start, then reused; stopped and set to null on
     * detach.
     */
    private ISMSTimer mRecordTimer;
    private String mCameraIndexCode = "";

    public interface PlayerViewOnClickListener {
        void onAddChannelClick(View playerRootView);
    }

    /**
     * Called with true when the error help entry is clicked and with false when the error notes
     * fragment handles back.
     */
    public interface OnErrorNotesShowListener {
        void onErrorNotesShow(boolean isShow);
    }

    /**
     * Each record observer fills only its own argument and passes null for the other one.
     */
    public interface OnShowQueryRecordInfoListener {
        void showQueryRecordInfo(@Nullable RecordQueryCondition queryCondition,
                @Nullable RecordParam recordParam);

        /**
         * Called instead of showPlaySuccess when a SUCCESS state carries an extra code of 1; the
         * overlay and operation log are left unchanged then.
         */
        void seekPlaybackSuccess();
    }

    private PlayerViewOnClickListener mListener;
    private OnErrorNotesShowListener mOnErrorNotesShowListener;
    private OnShowQueryRecordInfoListener mShowListener;

    /**
     * Fired by callSurfaceCallback, which runs on play failure and play end as well as on real
     * surface destruction.
     */
    public interface OnSurfaceViewCallback {
        void surfaceDestroyed();
    }

    public interface OnPlayStatusChangeListener {
        void onPlayStatusChange(@PlayerStatus int playerStatus);
    }

    public interface OnPlaySuccessCaptureListener {
        void onPlaySuccessCapture(HashMap<String,String> fileMap);
    }

    /**
     * Null until the first setSurfaceCallback call; passing null clears it back to null.
     */
    private List<OnSurfaceViewCallback> mSurfaceCallbackList;

    private OnPlayStatusChangeListener mOnPlayStatusChangeListener;

    private OnPlaySuccessCaptureListener mOnPlaySuccessCaptureListener;

    /**
     * Seconds of the current local recording; reset to 0 on each start and incremented by the
     * timer runnable.
     */
    int timeCount = 0;

    /**
     * Code of the last failure; showPlayErrorNotesView shows it in hex.
     */
    private int mErrorCode;

    public PlaybackWindowView(Context context) {
        super(context);
        initView();
    }

    public PlaybackWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Once set by hideChannelImage, showPlayIdle keeps the add-channel button hidden; nothing in
     * this class sets it back to false.
     */
    private boolean mIsHideAddChannel = false;

    private void initView() {
        // The reference is not kept here; the view gets its presenter only when setPresenter is
        // called.
        new PlaybackWindowPresenter(this);
        inflate(getContext(), R.layout.vmsphone_layout_player_window_content, this);

        mTextureView = findViewById(R.id.player_play_texture_view);
        mSurfaceBg = findViewById(R.id.player_play_view_background);
        mProgress = findViewById(R.id.player_progressbar);
        mAddChannelImage = findViewById(R.id.player_add_channel_image);
        mRefreshImage = findViewById(R.id.player_refresh_video_image);
        mErrorHelpView = findViewById(R.id.player_error_help);
        mRecordFlagImage = findViewById(R.id.record_flag_image);
        mFlashView = findViewById(R.id.player_flash_view);
        mZoomText = findViewById(R.id.playback_speed_text);
        mHintText = findViewById(R.id.player_hint_text);

        // Each control gets both listeners: onTouch selects this window on ACTION_DOWN and returns
        // false, so the click is still delivered to onClick.
        mAddChannelImage.setOnTouchListener(this);
        mAddChannelImage.setOnClickListener(this);

        mRefreshImage.setOnTouchListener(this);
        mRefreshImage.setOnClickListener(this);

        mErrorHelpView.setOnTouchListener(this);
        mErrorHelpView.setOnClickListener(this);

        mActive = true;
    }

    @Override
    public void setPresenter(PlaybackWindowContract.Presenter presenter) {
        // Rejects a null presenter before anything else uses it.
        HikUtils.checkNotNull(presenter, "");
        mPresenter = presenter;
        mPresenter.setPlaySuccessCaptureListener(new PlaySuccessCaptureListener() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> fileMap) {
                // Capture results reach the outside listener only when the map has at least one
                // entry; a null or empty map is dropped.
                if (mOnPlaySuccessCaptureListener != null && fileMap != null && !fileMap.isEmpty()) {
                    mOnPlaySuccessCaptureListener.onPlaySuccessCapture(fileMap);
                }
            }
        });
    }


    @Override
    public boolean isActive() {
        return mActive;
    }

    /**
     * The background color comes from the current orientation reported by ScreenUtils, not from
     * newConfig, so portrait and landscape each get their own skin color.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (ScreenUtils.isPortrait()) {
            mSurfaceBg.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.vmsphone_skin_portrait_video_window_bg));
        } else {
            mSurfaceBg.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.vmsphone_skin_land_video_window_bg));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTextureView.setSurfaceTextureListener(this);

        mActive = true;

        // observeForever is not tied to a lifecycle owner, so the matching removeObserver calls in
        // onDetachedFromWindow are needed; without them every re-attach would add another live
        // observer.
        mPresenter.getPlaybackState().observeForever(mPlaybackStateObserver);
        mPresenter.getRecordQueryCondition().observeForever(mRecordQueryConditionObserver);
        mPresenter.getRecordInfo().observeForever(mRecordParamObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A non-idle window is stopped first and then released, which clears the camera identity
        // and the presenter's resources.
        if (mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
            stopPlay();
            //窗口释放
            release();
        }

        if (null != mRecordTimer) {
            mRecordTimer.stopTime();
            mRecordTimer = null;
        }

        // Unhooked so surface events after detach no longer reach this view.
        mTextureView.setSurfaceTextureListener(null);

        mPresenter.getPlaybackState().removeObserver(mPlaybackStateObserver);
        mPresenter.getRecordQueryCondition().removeObserver(mRecordQueryConditionObserver);
        mPresenter.getRecordInfo().removeObserver(mRecordParamObserver);

        mActive = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Null until the TextureView's surface becomes available.
        return mTextureView.getSurfaceTexture();
    }


    private Observer<ISMSState> mPlaybackStateObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(@Nullable ISMSState playbackState) {
            if (playbackState == null) {
                return;
            }

            // Only SUCCESS, FINISH, FAILED and EXCEPTION change the window; other statuses are
            // ignored.
            switch (playbackState.getStatus()) {
                case SUCCESS:
                    if (playbackState.getExtraCode() == 1) {
                        if (null != mShowListener) {
                            mShowListener.seekPlaybackSuccess();
                        }
                    } else {
                        showPlaySuccess();
                    }
                    break;
                case FINISH:
                    showPlayEnd();
                    break;
                case FAILED:
                    showPlayFailed(playbackState.getErrorCode(), playbackState.getQuestErrorCode());
                    break;
                case EXCEPTION:
                    // The exception path has no quest error code, so showPlayException passes 0
                    // for it.
                    showPlayException(playbackState.getErrorCode());
                    break;
                default:
                    // ignore state
                    break;
            }
        }
    };

    private Observer<RecordQueryCondition> mRecordQueryConditionObserver = new Observer<RecordQueryCondition>() {
        @Override
        public void onChanged(@Nullable RecordQueryCondition queryCondition) {
            if (null != mShowListener) {
                mShowListener.showQueryRecordInfo(queryCondition, null);
            }
        }
    };

    private Observer<RecordParam> mRecordParamObserver = new Observer<RecordParam>() {
        @Override
        public void onChanged(@Nullable RecordParam recordParam) {
            if (null != mShowListener) {
                mShowListener.showQueryRecordInfo(null, recordParam);
            }
        }
    };

    /**
     * Clears the hint text but does not change its visibility; the add-channel button returns
     * unless hideChannelImage was called.
     */
    public void showPlayIdle() {
        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mZoomText.setVisibility(View.GONE);
        mAddChannelImage.setVisibility(mIsHideAddChannel ? View.GONE : View.VISIBLE);
        mHintText.setText("");
        mTextureView.setKeepScreenOn(false);
        if (null != mOnPlayStatusChangeListener) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.IDLE);
        }
    }

    /**
     * 加载中
     */
    public void showPlayLoading() {
        // Shows the spinner over the background and hides every action entry; the screen may sleep
        // while loading.
        mProgress.setVisibility(View.VISIBLE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mTextureView.setKeepScreenOn(false);
        if (null != mOnPlayStatusChangeListener) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.LOADING);
        }
    }

    /**
     * 播放成功
     */
    public void showPlaySuccess() {
        mProgress.setVisibility(View.GONE);
        // Only this state hides the background, shows the video and keeps the screen on; it also
        // logs a successful playback start.
        mSurfaceBg.setVisibility(View.GONE);
        mRefreshImage.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(View.GONE);
        mTextureView.setKeepScreenOn(true);
        if (null != mOnPlayStatusChangeListener) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.PLAYING);
        }
        // 写入操作日志
        writePlaybackBlog(true, true);
    }

    /**
     * 播放异常
     */
    public void showPlayException(int errorCode) {
        // Passing 0 as the quest code means the licence-limit event is never posted from an
        // exception.
        showPlayFailed(errorCode, 0);
    }

    /**
     * 播放失败
     */
    public void showPlayFailed(int errorCode, int questErrorCode) {
        // Failure states that arrive after release find a null resource bean and are dropped, so
        // an idle window is not turned into a failed one.
        if (mResourceBean == null) {
            GLog.e(TAG, "PlaybackWindowView was idled,can't showPlayFailed again!");
            return;
        }
        mErrorCode = errorCode;

        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.VISIBLE);
        mRefreshImage.setText(R.string.vmsphone_search_refresh);

        //取流类型为0且存在设备序列号时，显示帮助入口
        if (mPresenter.getFetchStreamType() == 0 && !TextUtils.isEmpty(
                mPresenter.getStringDataType(StringDataType.URL))) {
            mErrorHelpView.setVisibility(View.VISIBLE);
            mHintText.setText(R.string.vmsphone_device_connect_fail);
        } else {
            mErrorHelpView.setVisibility(View.GONE);
            mHintText.setText(getErrorDesc(errorCode, questErrorCode));
            // For this one error code the refresh entry is hidden again, so the window offers no
            // retry.
            if (errorCode == 63963155) {
                mRefreshImage.setVisibility(View.GONE);
            }
        }

        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(View.GONE);
        mHintText.setVisibility(View.VISIBLE);
        mTextureView.setKeepScreenOn(false);
        // 写入操作日志
        writePlaybackBlog(true, false);

        // Recording, audio, zoom and pause are closed so the next play starts from clean flags.
        resetPlaybackWindowStatus();
        // This quest code posts a LicenceLimitEvent(4102, true) on the default EventBus.
        if (questErrorCode == 467459) {
            EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
        }
        // Surface callbacks fire on failure too, even though the surface itself still exists.
        callSurfaceCallback();
        if (null != mOnPlayStatusChangeListener) {
            mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.FAILED);
        }
    }

    /**
     * Returns the id from VideoDescUtils.getErrorDescId, and the branch decides only its first
     * flag. For error code 63963144 the flag is true when direct playback is enabled in
     * VMSInfoCache and the decode tag equals the literal checked below; a null resource bean falls
     * back to a tag that fails that check. For every other code the flag is true only when the
     * fetch stream type is 2. Example: code 63963144, direct playback on and a matching tag gives
     * true.
     */
    private String getErrorDesc(int errorCode, int questErr) {
        String errorDescId;
        if (errorCode == 63963144) {
            boolean isEz = false;

            String type = mResourceBean == null ? "hikvision" : mResourceBean.getDecodeTag();
            //平台配置萤石云直连，且为萤石设备
            if (VMSInfoCache.getIns().getEzvizDirectPlayback()
                    && TextUtils.equals(type, "ezviz_net")) {
                isEz = true;
            }

            errorDescId = VideoDescUtils.getErrorDescId(isEz, errorCode, questErr);
        } else {
            boolean isVtdu =
                    mPresenter.getFetchStreamType() == 2;
            errorDescId = VideoDescUtils.getErrorDescId(isVtdu, errorCode, questErr);
        }

        return errorDescId;
    }

    /**
     * 播放结束
     */
    public void showPlayEnd() {
        // The refresh entry is relabeled as play-again; the hint text is set but kept hidden, and
        // the end is announced with a toast instead.
        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.VISIBLE);
        mRefreshImage.setText(R.string.vmsphone_playback_play_again);
        mErrorHelpView.setVisibility(View.GONE);
        mAddChannelImage.setVisibility(View.GONE);
        mZoomText.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mHintText.setText(getContext().getString(R.string.vmsphone_playback_is_finished));

        ToastUtils.showShort(R.string.vmsphone_playback_is_finished);

        mTextureView.setKeepScreenOn(false);
        // 写入操作日志
        writePlaybackBlog(false, true);

        resetPlaybackWindowStatus();
        callSurfaceCallback();
    }

    /**
     * 根据边框类型切换窗口样式
     *
     * @param borderType 选中:1
     */
    public void changeWindowUI(int borderType) {
        int padding = SizeUtils.dp2px(10);
        int closePadding = SizeUtils.dp2px(6);

        if (borderType == 1) {
            mAddChannelImage.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_48);
            mErrorHelpView.setPadding(padding, padding, padding, padding);
            mRefreshImage.setPadding(padding, padding, padding, padding);
        } else {
            mAddChannelImage.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_24);
            mErrorHelpView.setPadding(closePadding, padding, padding, padding);
            mRefreshImage.setPadding(padding, padding, closePadding, padding);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch first marks this window as the selected one, then runs its own action.
        if (v.getId() == R.id.player_refresh_video_image) {
            setCurrentWindowItemSelected();
            againPlay();
        } else if (v.getId() == R.id.player_error_help) {
            setCurrentWindowItemSelected();
            if (null != mOnErrorNotesShowListener) {
                mOnErrorNotesShowListener.onErrorNotesShow(true);
            }
        } else if (v.getId() == R.id.player_add_channel_image) {
            setCurrentWindowItemSelected();
            if (null != mListener) {
                mListener.onAddChannelClick(v);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setCurrentWindowItemSelected();
        }
        return false;
    }

    public void hideChannelImage() {
        mIsHideAddChannel = true;
        mAddChannelImage.setVisibility(View.GONE);
    }

    /**
     * These getters return the current LiveData value, which is null until the presenter has
     * posted one.
     */
    public RecordParam getRecordInfo() {
        return mPresenter.getRecordInfo().getValue();
    }

    public String getStringDataType(@StringDataType int type) {
        return mPresenter.getStringDataType(type);
    }

    public RecordQueryCondition getRecordQueryCondition() {
        return mPresenter.getRecordQueryCondition().getValue();
    }

    public String getPlayCameraName() {
        return mCameraName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isRecording() {
        // A flag left set while the presenter is not PLAYING is reported as false, so callers
        // never see a toggle as active on a stopped window.
        if (mPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return mIsRecording;
    }

    public boolean isOpenAudio() {
        if (mPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return mIsOpenAudio;
    }

    public boolean isZoom() {
        if (mPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return mIsZoom;
    }

    public boolean isPause() {
        if (mPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return mIsPause;
    }

    public ResourceBean getResourceBean() {
        return mResourceBean;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return mPresenter.getPlayerStatus();
    }

    @PlaybackSpeed
    public int getPlaybackSpeed() {
        return mPresenter.getPlaybackSpeed();
    }

    public boolean queryHaveControl(@ControlType String operation) {
        return mPresenter.queryHaveControl(operation);
    }


    private CameraPlayCondition getCameraPlayCondition() {
        // A new condition is built on every call from the current VMSInfoCache values, so changed
        // settings take effect on the next start or replay.
        CameraPlayCondition playCondition = new CameraPlayCondition(true);
        // 设置取流方式
        playCondition.deviceDirectlyConnect = VMSInfoCache.getIns().getDeviceDirectlyConnect();
        playCondition.ezvizDirectPreview = VMSInfoCache.getIns().getEzvizDirectPreview();
        playCondition.ezvizDirectPlayback = VMSInfoCache.getIns().getEzvizDirectPlayback();
        // 设置是否硬解码
        playCondition.openHardDecode = VMSInfoCache.getIns().isDecode();
        // 设置智能检测开关
        playCondition.showSmartDetect = VMSInfoCache.getIns().getIntelligentDetection();

        return playCondition;
    }


    //-----------------------  数据接口相关逻辑  ----------------------------------------------------------------------

    public void startPlay(ResourceBean resourceBean) {
        mResourceBean = resourceBean;
        mCameraName = resourceBean.getName();
        mCameraIndexCode = resourceBean.getIndexCode();

        doStartPlay(resourceBean);
    }


    /**
     * The order matters: toggles are closed first, the play condition reaches the presenter before
     * startPlay, and only then is the loading overlay shown.
     */
    private void doStartPlay(ResourceBean resourceBean) {
        // 先回归原始窗口状态
        resetPlaybackWindowStatus();

        CameraPlayCondition playCondition = getCameraPlayCondition();
        mPresenter.setCameraPlayCondition(playCondition);
        mPresenter.startPlay(resourceBean);
        showPlayLoading();
    }

    /**
     * 按监控点编号直接播放
     */
    public void startPlayFromLiveView(ResourceBean resourceBean) {
        mResourceBean = resourceBean;
        mCameraName = resourceBean.getName();
        mCameraIndexCode = resourceBean.getIndexCode();

        // 先回归原始窗口状态
        resetPlaybackWindowStatus();

        CameraPlayCondition playCondition = getCameraPlayCondition();
        mPresenter.setCameraPlayCondition(playCondition);
        mPresenter.startPlayByIndexCode(mCameraIndexCode);
        showPlayLoading();
    }


    /**
     * 设置录像查询条件并播放
     */
    public void setQueryConditionAndPlay(String cameraIndex, @NonNull Long startTime,
            @NonNull Long endTime,
            Long lastTime) {
        resetPlaybackWindowStatus();

        mPresenter.setQueryConditionAndPlay(cameraIndex, startTime, endTime, lastTime);
        showPlayLoading();
    }

    /**
     * 重播，重新播放
     */
    public void againPlay() {
        if (mTextureView.getSurfaceTexture() != null) {
            CameraPlayCondition playCondition = getCameraPlayCondition();
            mPresenter.setCameraPlayCondition(playCondition);
            mPresenter.againPlay();
        }
        showPlayLoading();
    }

    /**
     * 拖动时间轴回放
     *
     * @param playTime 回放时间
     */
    public boolean seekPlayback(long playTime) {
        return mPresenter.seekPlayback(playTime);
    }

    /**
     * 停止回放
     */
    public void stopPlay() {
        resetPlaybackWindowStatus();
        mPresenter.stopPlay();
        // 写入操作日志
        writePlaybackBlog(false, true);
    }

    /**
     * 释放窗口
     */
    public void release() {
        resetPlaybackWindowStatus();
        mCameraName = "";
        mResourceBean = null;
        mPresenter.release();
    }

    /**
     * 恢复窗口初始状态
     */
    private void resetPlaybackWindowStatus() {

        if (mIsPause) {
            executePauseOrResume();
        }

        if (mIsRecording) {
            executeRecord();
        }

        if (mIsOpenAudio) {
            executeSound();
        }

        if (mIsZoom) {
            executeZoom();
        }
    }

    /**
     * Returns null when the presenter could not capture; the shutter sound and the flash run only
     * for a non-null file.
     */
    public HiMediaFile executeCapture() {
        HiMediaFile hiMediaFile = mPresenter.capture(getContext());
        if (hiMediaFile != null) {
            AudioPlayUtil.playAudioFile(getContext(), R.raw.isms_paizhao);
            AnimationUtil.takePictureFlash(mFlashView);
        }
        return hiMediaFile;
    }

    /**
     * 本地录像
     */
    public void executeRecord() {
        if (!mIsRecording) {
            mIsRecording = mPresenter.startEditing(getContext());
            if (mIsRecording) {
                mRecordFlagImage.setVisibility(View.VISIBLE);
                // 计时
                timeCount = 0;
                if (null == mRecordTimer) {
                    mRecordTimer = new ISMSTimer(this);
                }
                // Each run increments timeCount, shows it as mm:ss and calls updateTime(1000) to
                // schedule the next tick.
                mRecordTimer.startTime(new Runnable() {
                    @Override
                    public void run() {
                        timeCount++;
                        mRecordFlagImage.setText(changeSecondToMinSec(timeCount));
                        mRecordTimer.updateTime(1000);
                    }
                });

                // 写入操作日志
                HikBusinessLog.getIns().writeVMSLog("log.moduleid.playback.displayName",
                        "log.objectType.camera.displayName",
                        mCameraName,
                        mCameraIndexCode,
                        "log.action.startLocalRecord.displayName",
                        "",
                        "",
                        true,
                        "");
            }
        } else {
            closeRecord();
        }
    }

    /**
     * Example: 75 gives min 1 and sec 15, so "01:15". Minutes are not capped: 6000 seconds gives
     * "100:00", because the pattern "00" only pads to two digits.
     */
    private String changeSecondToMinSec(int second) {
        int min = second / 60;
        int sec = second % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String minstr = decimalFormat.format(min);
        String secstr = decimalFormat.format(sec);
        return minstr + ":" + secstr;
    }

    /**
     * Uses the timer, which exists whenever a recording was started, since executeRecord creates
     * it before setting the flag that leads here.
     */
    private void closeRecord() {
        mIsRecording = false;
        mPresenter.stopEditing();
        mRecordFlagImage.setVisibility(View.GONE);
        mRecordTimer.stopTime();
    }

    /**
     * 暂停/开始
     */
    public void executePauseOrResume() {
        if (!mIsPause) {
            mIsPause = mPresenter.pause();
            if (mIsPause) {
                String pausePrefix = getContext().getString(R.string.vmsphone_playback_pausing);
                mHintText.setText(MessageFormat.format("{0} {1}", mCameraName, pausePrefix));
                if (mIsRecording) {
                    executeRecord();
                }
                if (mIsOpenAudio) {
                    executeSound();
                }
            }
        } else {
            mIsPause = false;
            mPresenter.resume();
            mHintText.setText(mCameraName);
        }
    }

    /**
     * 声音开关
     */
    public void executeSound() {
        if (!mIsOpenAudio) {
            mIsOpenAudio = mPresenter.openAudio(true);
        } else {
            mIsOpenAudio = false;
            mPresenter.openAudio(false);
        }
    }

    public long getSystemTime() {
        return mPresenter.getSystemTime();
    }


    /**
     * 数字缩放
     */
    public void executeZoom() {
        if (!mIsZoom) {
            mTextureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect zoomRect, CustomRect pfRect) {
                    mPresenter.openDigitalZoom(zoomRect, pfRect);
                }
            });

            final DecimalFormat decimalFormat = new DecimalFormat("0.0");
            mTextureView.setOnZoomScaleListener(new ISMSTextureView.OnZoomScaleListener() {
                @Override
                public void onZoomScale(float scale) {
                    // Below 1 the label is not updated, because the recursive executeZoom call has
                    // already hidden it.
                    if (scale < 1 && mIsZoom) {
                        executeZoom();
                    }
                    if (scale >= 1) {
                        mZoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                                decimalFormat.format(scale)));
                    }
                }
            });

            mIsZoom = true;
            mZoomText.setVisibility(View.VISIBLE);
            mZoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                    decimalFormat.format(1)));

            // 写入操作日志
            HikBusinessLog.getIns().writeVMSLog(
                    "log.moduleid.playback.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName,
                    mCameraIndexCode,
                    "log.action.zoomInDigital.displayName",
                    "",
                    "",
                    true,
                    "");
        } else {
            mIsZoom = false;
            mZoomText.setVisibility(View.GONE);
            mTextureView.setOnZoomListener(null);
            mTextureView.setOnZoomScaleListener(null);
            mPresenter.closeDigitalZoom();
        }
    }

    /**********************************************************************************************
     ********************************* 写入操作日志  **************************************************
     **********************************************************************************************/

    private void writePlaybackBlog(boolean isPlayback, boolean isSuccess) {
        String playbackTime = getPlaybackDetailStr();
        RecordQueryCondition recordQueryCondition = getRecordQueryCondition();
        String messageName = "";
        if (recordQueryCondition != null
                && recordQueryCondition.getRecordPos() == 1) {
            messageName = "log.actionMessageId.vms_playback_device_storage_detail.message";
        } else {
            messageName = "log.actionMessageId.vms_playback_central_storage_detail.message";
        }

        //写入操作日志
        String playbackWay = "";
        String actionId = "log.action.stopPlayback.displayName";
        if (isPlayback) {
            playbackWay = mPresenter.getStringDataType(StringDataType.TRACE_ID);
            actionId = "log.action.startPlayback.displayName";
        }

        HikBusinessLog.getIns().writeVMSLog("log.moduleid.playback.displayName",
                "log.objectType.camera.displayName",
                mCameraName,
                mCameraIndexCode,
                actionId,
                playbackTime,
                messageName,
                isSuccess,
                playbackWay);
    }

    /**
     * 获取回放录像的起止时间
     */
    private String getPlaybackDetailStr() {
        RecordParam value = mPresenter.getRecordInfo().getValue();

        if (value == null) {
            return "";
        }
        LinkedList<RecordSegment> segmentList = value.getSegmentList();
        if (segmentList == null || segmentList.isEmpty()) {
            return "";
        } else {
            return segmentList.getFirst().getBeginTime()
                    + ","
                    + segmentList.getLast().getEndTime();
        }
    }

    /**********************************************************************************************
     ********************************* 窗口播放可见状态   **********************************************
     **********************************************************************************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the window becomes visible, any non-idle window is replayed. When it is hidden,
        // playback is stopped and STOPPED is reported, unless the window is idle or already
        // stopped.
        if (getUserVisibleHint()) {
            if (mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
                GLog.e(TAG, getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，" + "回放恢复播放");
                againPlay();
            }
        } else if(getPlayerStatus() != PlayerStatus.IDLE && mPresenter.getPlayerStatus() != PlayerStatus.STOPPED){
            GLog.e(TAG, getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，" + "回放停止播放");
            stopPlay();
            if (null != mOnPlayStatusChangeListener) {
                mOnPlayStatusChangeListener.onPlayStatusChange(PlayerStatus.STOPPED);
            }
        }
    }

    /**********************************************************************************************
     ********************************* 错误描述    **********************************************
     **********************************************************************************************/

    public void showPlayErrorNotesView() {
        ArrayList<String> textList = new ArrayList<>(5);
        textList.add(VideoDescUtils.convertToHexString(false, mErrorCode));
        textList.add(mCameraName);
        textList.add(mPresenter.getStringDataType(StringDataType.INDEX_CODE));
        textList.add(mPresenter.getStringDataType(StringDataType.URL));
        textList.add(mPresenter.getStringDataType(StringDataType.TRACE_ID));
        ErrorNoteFragment fragment =
                ErrorNoteFragment.newInstance(textList, "error_fragment_playback");
        fragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View v) {
                if (null != mOnErrorNotesShowListener) {
                    mOnErrorNotesShowListener.onErrorNotesShow(false);
                }
            }
        });

        ISecurePhoneFragmentUtils.addFragmentToActivity(
                ((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager(),
                fragment, android.R.id.content, "error_fragment_playback",
                R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
    }


    /**********************************************************************************************
     ********************************* 预览窗口监听器    *******************************************
     **********************************************************************************************/

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Completes replays requested while no surface existed, but only when the window is
        // visible and not idle.
        if (getUserVisibleHint() && mPresenter.getPlayerStatus() != PlayerStatus.IDLE) {
            againPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; playback is stopped only
     * while it is playing or loading, but the callbacks always run.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        //surface 销毁时停止正在进行的播放
        if (mPresenter.getPlayerStatus() == PlayerStatus.PLAYING || mPresenter.getPlayerStatus() == PlayerStatus.LOADING) {
            stopPlay();
        }
        callSurfaceCallback();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // nothing to do;
    }

    public void setOnErrorNotesShowListener(
            OnErrorNotesShowListener errorNotesShowListener) {
        mOnErrorNotesShowListener = errorNotesShowListener;
    }

    public void setPlayerViewOnClickListener(PlayerViewOnClickListener listener) {
        mListener = listener;
    }

    public void setOnShowQueryRecordInfo(
            OnShowQueryRecordInfoListener playerViewOnClickListener) {
        mShowListener = playerViewOnClickListener;
    }

    /**
     * A null argument clears and drops the whole list; a non-null one is appended, so the same
     * callback can be registered twice and will then fire twice.
     */
    public void setSurfaceCallback(@Nullable OnSurfaceViewCallback callback) {
        if (callback == null && mSurfaceCallbackList != null) {
            mSurfaceCallbackList.clear();
            mSurfaceCallbackList = null;
            return;
        }
        if (mSurfaceCallbackList == null) {
            mSurfaceCallbackList = new ArrayList<>();
        }
        if (callback != null) {
            mSurfaceCallbackList.add(callback);
        }
    }

    private void callSurfaceCallback() {
        if (mSurfaceCallbackList != null && !mSurfaceCallbackList.isEmpty()) {
            for (OnSurfaceViewCallback callback : mSurfaceCallbackList) {
                if (callback == null) {
                    continue;
                }
                callback.surfaceDestroyed();
            }
        }
    }

    /**
     * 注册播放状态变化监听
     *
     * @param onPlayStatusChangeListener 播放状态监听
     */
    public void setOnPlayStatusChangeListener(
            OnPlayStatusChangeListener onPlayStatusChangeListener) {
        mOnPlayStatusChangeListener = onPlayStatusChangeListener;
    }

    public void setOnPlaySuccessCaptureListener(OnPlaySuccessCaptureListener onPlaySuccessCaptureListener) {
        this.mOnPlaySuccessCaptureListener = onPlaySuccessCaptureListener;
    }
}
