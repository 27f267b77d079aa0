/*
 * Plays recorded video for one camera over a time range, as the view half of a playback presenter,
 * and draws the loading, success, failure and end overlays on top of the video. startPlay fills a
 * PlayParams and hands it to the presenter. Status changes come back through a LiveData observer
 * registered on attach, and each one is mapped to an overlay and to the two host callbacks. Pause,
 * recording and sound are tracked by local flags, and these are reset together on every start,
 * failure, end and stop. stopPlay reports the traffic used since the last baseline, and detaching
 * stops and releases the presenter.
 */
package hik.bussiness.isms.elsphone.playback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.data.bean.PlayParams;
import hik.bussiness.isms.elsphone.errornote.ErrorNoteFragment;
import hik.bussiness.isms.elsphone.utils.MyUtils;
import hik.bussiness.isms.elsphone.utils.StringDescUtils;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.AudioPlayUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.OnRecordParamListener;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.PlaybackWindowPresenter;

import java.util.ArrayList;

public class MessagePlayBackView extends RelativeLayout implements PlaybackWindowContract.View, View.OnClickListener {
    private static final String TAG = "PlaybackWindowView";

    /**
     * True from construction and each attach until detach; it is what isActive reports to the
     * presenter.
     */
    private boolean mActive;
    /**
     * Baseline of the presenter's total traffic counter, which stopPlay subtracts to get the
     * traffic used by one session.
     */
    private long mStartTrafficData;
    private String mCameraName;
    /**
     * Last failure code, kept so the error notes page can show it.
     */
    private int mErrorCode;
    private PlaybackWindowContract.Presenter mPresenter;

    /**
     * These flags mirror what the presenter last reported, and they change only through the
     * execute methods and closeRecord.
     */
    private boolean mIsRecording = false;
    private boolean mIsOpenAudio = false;
    private boolean mIsPause = false;

    /**
     * Reused across starts; showPlayFailed may change its recordType and start again with the same
     * values.
     */
    private PlayParams mPlayParams;
    private TextView mErrorHelpView;
    private ImageView mFlashView;
    private MarqueeTextView mHintText;
    private ProgressBar mProgress;//加载进度条
    private View mSurfaceBg;
    private TextView mRecordTimerText;
    private TextView mRefreshImage;// 重新播放
    private ISMSTextureView mTextureView;//视频区

    private OnSurfaceViewCallback mSurfaceCallback;
    private OnSeekSuccessCallback mSeekSuccessCallback;
    private Observer<ISMSState> mStateObserver;

    public MessagePlayBackView(Context context) {
        super(context);
        initView();
    }

    public MessagePlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The new presenter's reference is not kept here, so mPresenter is assigned only through
        // setPresenter, and every later method dereferences it.
        new PlaybackWindowPresenter(this);
        mPlayParams = new PlayParams();
        // The layout must be inflated into this view before any findViewById call below can find
        // its children.
        inflate(getContext(), R.layout.elsphone_view_video, this);
        mTextureView = findViewById(R.id.player_play_texture_view);
        mSurfaceBg = findViewById(R.id.player_play_view_background);
        mProgress = findViewById(R.id.player_progressbar);
        mRefreshImage = findViewById(R.id.player_refresh_video_image);
        mErrorHelpView = findViewById(R.id.player_error_help);
        mHintText = findViewById(R.id.player_hint_text);
        mRecordTimerText = findViewById(R.id.record_flag_text);
        mFlashView = findViewById(R.id.player_flash_view);

        // Only the refresh text and the error help entry react to clicks, and onClick tells them
        // apart by id.
        mRefreshImage.setOnClickListener(this);
        mErrorHelpView.setOnClickListener(this);
        mActive = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_refresh_video_image) {
            againPlay();
        } else if (v.getId() == R.id.player_error_help) {
            showPlayErrorNotesView();
        }
    }

    @Override
    public void setPresenter(PlaybackWindowContract.Presenter presenter) {
        // A null presenter is rejected here instead of failing later at the first presenter call.
        HikUtils.checkNotNull(presenter, "Presenter is null");
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mActive = true;
        AppCompatActivity activity = (AppCompatActivity) ISMSUtils.getActivity(this);
        // The observer is bound to the host activity's lifecycle, so the host must be an
        // AppCompatActivity. Each attach registers a fresh observer, removed again on detach.
        mStateObserver = new Observer<ISMSState>() {
            @Override
            public void onChanged(@Nullable ISMSState ismsState) {
                // SUCCESS either notifies the seek callback or shows the success overlay, FAILED
                // and EXCEPTION both end in showPlayFailed (an exception passes 0 as the request
                // code), FINISH shows the end overlay, and any other status is ignored.
                switch (ismsState.getStatus()) {
                    case SUCCESS:
                        if (ismsState.getExtraCode() == 1) {//拖动切换时间后开始播放
                            if (mSeekSuccessCallback != null) {
                                mSeekSuccessCallback.onSuccess();
                            }
                        } else {//播放
                            showPlaySuccess();
                        }
                        break;
                    case FAILED:
                        showPlayFailed(ismsState.getErrorCode(), ismsState.getQuestErrorCode());
                        break;
                    case EXCEPTION:
                        showPlayException(ismsState.getErrorCode());
                        break;
                    case FINISH:
                        showPlayEnd();
                        break;
                    default:
                        break;
                }
            }
        };
        // With the activity as lifecycle owner, LiveData delivers updates only while the activity
        // is at least started.
        mPresenter.getPlaybackState().observe(activity, mStateObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The observer goes first, so the stop and release below run without this view reacting to
        // further status updates.
        if (mStateObserver != null) {
            mPresenter.getPlaybackState().removeObserver(mStateObserver);
            mStateObserver = null;
        }
        // stopPlay comes before release so that the traffic can still be read from the presenter
        // and booked.
        stopPlay();
        release();
        mActive = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    /**
     * Shows the progress bar over the plain background, hides all error UI and keeps the screen on
     * while the stream connects.
     */
    public void showPlayLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mTextureView.setKeepScreenOn(true);
        // A new stream counts its traffic from 0.
        mStartTrafficData = 0;
    }

    /**
     * Clears every overlay, tells the host the surface is showing video, and then opens audio.
     */
    public void showPlaySuccess() {
        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.GONE);
        mRefreshImage.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mTextureView.setKeepScreenOn(true);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onSuccess();
        }
        // The sound flag takes whatever openAudio returned, so a failed open leaves the flag
        // false.
        mIsOpenAudio = mPresenter.openAudio(true);

        // Traffic from here on is what stopPlay will count.
        mStartTrafficData = mPresenter.getTotalTraffic();
    }

    public void showPlayFailed(int errorCode, int questErrorCode) {
        // While recordType is still "0", either of these two codes triggers one silent retry with
        // recordType "1" and no error display. A second failure with the same codes then falls
        // through to the error UI, because recordType is no longer "0". Each new startPlay resets
        // it to "0".
        if ((mPlayParams.recordType).equals(String.valueOf(0)) && (errorCode == 63963144 || errorCode == 63963153)) {
            mPlayParams.recordType = String.valueOf(1);
            doStartPlay();
            return;
        }
        mErrorCode = errorCode;
        mTextureView.setKeepScreenOn(false);
        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.VISIBLE);
        mRefreshImage.setVisibility(View.VISIBLE);
        mRefreshImage.setText(R.string.elsphone_refresh);
        mHintText.setVisibility(View.VISIBLE);
        // The help entry appears only for a platform stream with a non-empty URL. Otherwise the
        // hint text comes from StringDescUtils, flagged for an EZVIZ stream.
        if (mPresenter.getFetchStreamType() != FetchStreamType.PLATFORM || TextUtils.isEmpty(mPresenter.getStringDataType(StringDataType.URL))) {
            mErrorHelpView.setVisibility(View.GONE);
            mHintText.setText(StringDescUtils.getErrorDescId(mPresenter.getFetchStreamType() == FetchStreamType.EZVIZ, errorCode, questErrorCode));
        } else {
            mErrorHelpView.setVisibility(View.VISIBLE);
            mHintText.setText(R.string.elsphone_video_device_connect_fail);
        }
        // The host hears onEnd both for a failure and for a normal end.
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onEnd();
        }
        // Stops any recording and audio and clears the pause state of the failed stream.
        resetPlaybackWindowStatus();
    }

    public void showPlayException(int errorCode) {
        // Exceptions share the failure display, with no request code.
        showPlayFailed(errorCode, 0);
    }

    /**
     * Normal end of the recorded range: the refresh text is relabelled as a retry, the screen may
     * sleep, and a toast is shown.
     */
    public void showPlayEnd() {
        mProgress.setVisibility(View.GONE);
        mSurfaceBg.setVisibility(View.GONE);
        mErrorHelpView.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mRefreshImage.setVisibility(View.VISIBLE);
        mRefreshImage.setText(R.string.elsphone_playback_record_retry);
        mTextureView.setKeepScreenOn(false);
        if (mSurfaceCallback != null) {
            mSurfaceCallback.onEnd();
        }
        resetPlaybackWindowStatus();
        ToastUtils.showShort(R.string.elsphone_playback_is_finished, 0);
    }

    /**
     * These methods only forward to the presenter.
     */
    public long getSystemTime() {
        return mPresenter.getSystemTime();
    }

    public LiveData<RecordParam> getRecordInfo() {
        return mPresenter.getRecordInfo();
    }

    public void setRecordParamListener(OnRecordParamListener listener) {
        mPresenter.setRecordParamListener(listener);
    }


    public boolean isPause() {
        // mIsPause is reported only while playing. In any other status this returns false, even if
        // the flag is still set.
        if (mPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return mIsPause;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return mPresenter.getPlayerStatus();
    }

    public void startPlay(@NonNull LinkageValue linkageValue,
                          @NonNull Long formTime, @NonNull Long toTime, Long seekTime) {

        this.mCameraName = linkageValue.getCameraName();

        mPlayParams.indexCode = linkageValue.getCameraIndexCode();
        mPlayParams.decodeTag = linkageValue.getDecodeTag();
        mPlayParams.transType = linkageValue.obtainTransType();
        mPlayParams.recordType = String.valueOf(0);
        mPlayParams.formTime = formTime;
        mPlayParams.toTime = toTime;
        mPlayParams.seekTime = seekTime;

        doStartPlay();
    }

    /**
     * The loading overlay comes first. The reset then stops any recording, audio or pause left
     * from the previous stream before the presenter starts the new one.
     */
    private void doStartPlay() {
        showPlayLoading();
        resetPlaybackWindowStatus();
        mPresenter.startPlay(mPlayParams.indexCode, mPlayParams.decodeTag, mPlayParams.transType, mPlayParams.recordType, mPlayParams.formTime, mPlayParams.toTime, mPlayParams.seekTime);
    }

    /**
     * Passes no parameters, so the presenter chooses what to replay; mPlayParams and the local
     * flags are left as they are.
     */
    public void againPlay() {
        showPlayLoading();
        mPresenter.againPlay();
    }

    /**
     * The tag lookup keeps at most one notes fragment: a hidden one is shown again, and a visible
     * one is left alone.
     */
    private void showPlayErrorNotesView() {
        AppCompatActivity activity = (AppCompatActivity) ISMSUtils.getActivity(this);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("error_fragment_playback");
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (fragment != null) {// 已存在则直接显示
            if (!fragment.isVisible()) {
                ft.show(fragment).commit();
                return;
            }
            return;
        }

        // The values follow a fixed order: code, name, index code, URL, trace id. The error code is
        // passed as a hex string.
        ArrayList<String> values = new ArrayList<>(5);
        values.add(StringDescUtils.convertToHexString(false, mErrorCode));// 错误码
        values.add(mCameraName);// 设备名称
        values.add(mPresenter.getStringDataType(StringDataType.INDEX_CODE));// 设备ip
        values.add(mPresenter.getStringDataType(StringDataType.URL));// 接入方案
        values.add(mPresenter.getStringDataType(StringDataType.TRACE_ID));// 码流类型

        Fragment errorNotesFragment = ErrorNoteFragment.newInstance(values, "error_fragment_playback");

        ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);// 添加 Fragment 切换动画
        // Added over android.R.id.content, so the notes page covers the whole activity content
        // rather than only this view.
        ft.add(android.R.id.content, errorNotesFragment, "error_fragment_playback");
        ft.commit();
    }

    /**
     * Order matters: the reset first stops recording and audio, the traffic is read before the
     * presenter stops, and the baseline is taken again afterwards.
     */
    public void stopPlay() {
        resetPlaybackWindowStatus();
        long trafficData = mPresenter.getTotalTraffic();
        // usedTraffic holds the traffic used since the last successful start or stop. For example,
        // baseline 1000 and total 5000 adds 4000. Before any success the baseline is 0, so the
        // whole total is added.
        long usedTraffic = trafficData - mStartTrafficData;
        HiTrafficStatisticsManager.getInstance().addUpTrafficData(usedTraffic);
        mPresenter.stopPlay();
        // Re-baselining after the stop means a later stop counts only new traffic; for example,
        // with a total of 5000 here, a later total of 5600 books 600.
        mStartTrafficData = mPresenter.getTotalTraffic();
    }

    public void release() {
        mPresenter.release();
    }

    public void seekPlayback(long time) {
        mPresenter.seekPlayback(time);
    }

    /**
     * 重置暂停、录像、声音状态
     */
    public void resetPlaybackWindowStatus() {//释放的状态
        // Each state is undone through its toggle method so the presenter acts too: a paused
        // stream is resumed, recording is stopped and audio is closed.
        if (isPause()) {
            executePauseOrResume();
        }
        // Cleared even when isPause reported false because the player was not playing, so a stale
        // flag cannot survive into the next stream.
        mIsPause = false;
        if (mIsRecording) {
            executeRecord();
        }
        if (mIsOpenAudio) {
            executeSound();
        }
    }

    /*------------------------------------------------------------- 状态会发生改变的功能模块 -------------------------------------------------------------*/

    public void executeCapture() {
        // capture returns null on failure; the shutter sound and the flash run only on success.
        if (mPresenter.capture(getContext()) != null) {
            AudioPlayUtil.playAudioFile(getContext(), R.raw.isms_paizhao);
            if (mFlashView != null) {
                AnimationUtil.takePictureFlash(mFlashView);
            }
        }
    }

    /**
     * Toggles recording and returns the new state. A successful start shows the timer and restarts
     * it from 0 seconds; when recording is already on, the call stops it.
     */
    public boolean executeRecord() {
        if (!mIsRecording) {
            mIsRecording = mPresenter.startEditing(getContext());
            if (mIsRecording) {
                mRecordTimerText.setVisibility(View.VISIBLE);
                mRecordTimeCount = 0;
                startUpdateTime();
            }
            return mIsRecording;
        }

        closeRecord();
        return mIsRecording;
    }

    /**
     * The flag is cleared before the presenter stops editing, and the timer text is hidden and
     * emptied so the next recording starts blank.
     */
    public void closeRecord() {
        mIsRecording = false;
        mRecordTimerText.clearAnimation();
        mPresenter.stopEditing();
        mRecordTimerText.setVisibility(View.GONE);
        mRecordTimerText.setText("");
        cancelUpdateTime();
    }


    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Pausing while recording also ends the recording. Resuming clears the flag without checking
     * any result from the presenter; the return value is the new pause state.
     */
    public boolean executePauseOrResume() {
        if (!mIsPause) {
            mIsPause = mPresenter.pause();
            if (mIsPause && mIsRecording) {
                executeRecord();
            }
        } else {
            mIsPause = false;
            mPresenter.resume();
        }
        return mIsPause;
    }

    // ==============================================开启关闭声音===================================================

    public void executeSound() {
        // When audio is opened, the flag follows the presenter's result; when it is closed, the
        // flag is cleared first and the result is ignored.
        if (!mIsOpenAudio) {
            mIsOpenAudio = mPresenter.openAudio(true);
        } else {
            mIsOpenAudio = false; // 关闭声音业务逻辑操作
            mPresenter.openAudio(false);
        }
    }

    // ==============================================录像计时===================================================

    private int mRecordTimeCount = 0;
    private final Runnable mRecordTimerTask = new Runnable() {
        @Override
        public void run() {
            // Each run adds one second, updates the text and schedules itself again, which forms a
            // chain that repeats once a second.
            mRecordTimeCount++;
            mRecordTimerText.setText(MyUtils.changeSecondToMinSec(mRecordTimeCount));
            startUpdateTime();
        }
    };

    private void startUpdateTime() {
        // The handler is null while the view is not attached, and then no tick is scheduled, so
        // the timer stays where it is.
        if (mRecordTimerText.getHandler() != null) {
            mRecordTimerText.getHandler().postDelayed(mRecordTimerTask, 1000);
        }
    }

    private void cancelUpdateTime() {
        if (mRecordTimerText.getHandler() != null) {
            // Removing the pending tick ends the chain, because only a run schedules the next one.
            mRecordTimerText.getHandler().removeCallbacks(mRecordTimerTask);
        }
    }

    /**
     * onSuccess is called from showPlaySuccess, and onEnd from both the failure and the end paths.
     */
    public void setSurfaceCallback(OnSurfaceViewCallback callback) {
        mSurfaceCallback = callback;
    }

    /**
     * Called only for a SUCCESS status whose extra code is 1, instead of the success overlay.
     */
    public void setSeekSuccessCallback(OnSeekSuccessCallback seekSuccessCallback) {
        mSeekSuccessCallback = seekSuccessCallback;
    }

    /**
     * The host's hooks for when video starts showing and when playback stops.
     */
    public interface OnSurfaceViewCallback {
        void onSuccess();
        void onEnd();
    }

    /**
     * The host's hook for a start that follows a seek.
     */
    public interface OnSeekSuccessCallback {
        void onSuccess();
    }
}
