/*
 * Shows one camera's live preview inside a layout and redraws its loading, success, failure and
 * exception overlays from the preview state published by a PreviewWindowContract presenter.
 * initView creates a PreviewWindowPresenter and then reads mPresenter right away, so setPresenter
 * must already have run by that point. startPlay begins on the sub stream, and a failure there
 * retries once on the main stream. Recording and audio are toggles that resetPreviewWindowStatus
 * switches off before a new play, a stop or an exception. Each stop adds the session's traffic to
 * a global counter, and detaching stops playback, releases the presenter and unsubscribes.
 */
package hik.bussiness.isms.elsphone.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import hik.bussiness.isms.elsphone.R;
import hik.bussiness.isms.elsphone.data.bean.LinkageValue;
import hik.bussiness.isms.elsphone.errornote.ErrorNoteFragment;
import hik.bussiness.isms.elsphone.utils.MyUtils;
import hik.bussiness.isms.elsphone.utils.StringDescUtils;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.AudioPlayUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import java.util.ArrayList;

public class MessagePreviewView extends RelativeLayout implements PreviewWindowContract.View {


    private static final String TAG = "MessagePreviewView";

    /**
     * Error code from the last failure or exception; the error notes page shows it in hex.
     */
    private int mErrorCode;

    /**
     * Recording and audio flags hold the results the presenter returned; resetPreviewWindowStatus
     * reads them to know what to switch off.
     */
    private boolean mIsRecording = false;
    private boolean mIsOpenAudio = false;
    /**
     * Returned by isActive; true from construction or attach until detach.
     */
    private boolean mActive;

    private ISMSTextureView mTextureView;
    private View mSurfaceBg;
    private ProgressBar mProgress;
    private TextView mRecordTimerText;
    private TextView mRefreshImage;
    private TextView mErrorHelpView;
    private MarqueeTextView mHintText;
    private ImageView mFlashView;
    private PreviewWindowContract.Presenter mPresenter;
    /**
     * Set by startPlay. showPlayFailed reads it for the main-stream retry, so startPlay must run
     * before any failure state arrives.
     */
    private LinkageValue mLinkageValue;

    /**
     * Traffic baseline: the presenter total at the last success or stop, which stopPlay subtracts.
     */
    private long mStartTrafficData;
    /**
     * Only stored and returned through its getter and setter; nothing else in this class reads it.
     */
    private long mLastTotalTraffic = 0;

    /**
     * Seconds of the current recording, advanced by mRecordTimerTask.
     */
    private int mRecordTimeCount = 0;
    private OnSurfaceViewCallback mSurfaceCallback;
    /**
     * Kept so the same observer instance can be registered again on attach and removed on detach.
     */
    private Observer<ISMSState> mStateObserver;

    public MessagePreviewView(Context context) {
        super(context);
        initView();
    }

    public MessagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    private void initView() {
        // The presenter object is not stored here; mPresenter, used below, is whatever
        // setPresenter received.
        new PreviewWindowPresenter(this);

        inflate(getContext(), R.layout.elsphone_view_video, this);
        mTextureView = findViewById(R.id.player_play_texture_view);
        mSurfaceBg = findViewById(R.id.player_play_view_background);
        mProgress = findViewById(R.id.player_progressbar);
        mRefreshImage = findViewById(R.id.player_refresh_video_image);
        mErrorHelpView = findViewById(R.id.player_error_help);
        mHintText = findViewById(R.id.player_hint_text);
        mRecordTimerText = findViewById(R.id.record_flag_text);
        mFlashView = findViewById(R.id.player_flash_view);

        mRefreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                againPlay();
            }
        });

        mErrorHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayErrorNotesView();
            }
        });

        mActive = true;

        // Observes with the hosting activity's lifecycle, not this view's, so the observer is
        // removed when the view detaches and added again when it attaches. The host must be a
        // FragmentActivity. Statuses other
        // than the three below are ignored.
        mPresenter.getPreviewState().observe((FragmentActivity) ISMSUtils.getActivity(this), mStateObserver = new Observer<ISMSState>() {
            @Override
            public void onChanged(@Nullable ISMSState ismsState) {
                switch (ismsState.getStatus()) {
                    case SUCCESS:
                        //播放成功
                        showPlaySuccess();
                        break;
                    case FAILED:
                        //播放失败
                        showPlayFailed(ismsState.getErrorCode(), ismsState.getQuestErrorCode());
                        break;
                    case EXCEPTION:
                        //播放异常
                        showPlayException(ismsState.getErrorCode());
                        break;

                }
            }
        });

    }



    @Override
    public void setPresenter(PreviewWindowContract.Presenter presenter) {
        // Rejects a null presenter, since every playback, traffic and state call goes through
        // mPresenter.
        HikUtils.checkNotNull(presenter, "Presenter is null");
        this.mPresenter = presenter;
    }


    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // LiveData ignores a second observe of the same observer with the same owner, so attaching
        // after initView does not register it twice.
        mPresenter.getPreviewState().observe((FragmentActivity) ISMSUtils.getActivity(this), mStateObserver);
        mActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops first, so traffic is counted and recording and audio are closed before release
        // frees the presenter.
        stopPlay();
        release();
        mPresenter.getPreviewState().removeObserver(mStateObserver);
        mActive = false;
    }


    @Override
    public SurfaceTexture getSurfaceTexture() {
        // The presenter renders into the texture view's surface, which stays null until the
        // texture view has one.
        return mTextureView.getSurfaceTexture();
    }

    // 播放窗口开始loading
    public void showPlayLoading() {
        mSurfaceBg.setVisibility(VISIBLE);
        mRefreshImage.setVisibility(GONE);
        mHintText.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
        mErrorHelpView.setVisibility(GONE);
        // Keeps the screen awake while the stream loads and plays.
        mTextureView.setKeepScreenOn(true);
        // A new stream counts its traffic from 0.
        mStartTrafficData = 0;
    }


    // 播放窗口开始播放
    public void showPlaySuccess() {
        mProgress.setVisibility(GONE);
        mSurfaceBg.setVisibility(GONE);
        mRefreshImage.setVisibility(GONE);
        mErrorHelpView.setVisibility(GONE);
        mHintText.setVisibility(GONE);
        if (null != mSurfaceCallback) {
            mSurfaceCallback.onSuccess();
        }
        // Audio is opened on every success; the flag stays false if the presenter could not open
        // it.
        mIsOpenAudio = mPresenter.openAudio(true);
        // Sets the baseline so stopPlay counts only traffic after playback began.
        mStartTrafficData = mPresenter.getTotalTraffic();
    }

    // 播放窗口播放失败
    public void showPlayFailed(int errorCode, int questErrorCode) {
        // A sub-stream failure shows no error and retries on the high main stream. If that attempt
        // also fails, the stream type is no longer the sub stream, so the else branch shows the
        // overlay.
        if (mPresenter.getStreamType() == StreamType.SUB_STREAM_STANDARD) {
            mPresenter.startPlay(mLinkageValue.getCameraIndexCode(), mLinkageValue.getDecodeTag(), mLinkageValue.obtainTransType(), StreamType.MAIN_STREAM_HIGH);
        } else {
            // Saved for the error notes page opened by the help button.
            mErrorCode = errorCode;
            mProgress.setVisibility(GONE);
            mSurfaceBg.setVisibility(VISIBLE);
            mRefreshImage.setVisibility(VISIBLE);
            mHintText.setVisibility(VISIBLE);

            // The help button and generic connect message appear only for a platform stream with a
            // non-empty URL. Otherwise the text comes from the error codes, with an EZVIZ stream
            // flagged separately.
            if (mPresenter.getFetchStreamType() == FetchStreamType.PLATFORM && !TextUtils.isEmpty(mPresenter.getStringDataType(StringDataType.URL))){
                mErrorHelpView.setVisibility(VISIBLE);
                mHintText.setText(R.string.elsphone_video_device_connect_fail);
            }else {
                mErrorHelpView.setVisibility(GONE);
                mHintText.setText(StringDescUtils.getErrorDescId(mPresenter.getFetchStreamType() == FetchStreamType.EZVIZ, errorCode, questErrorCode));
            }

        }
    }

    // 播放窗口播放出现异常
    public void showPlayException(int errorCode) {
        mErrorCode = errorCode;
        mProgress.setVisibility(GONE);
        mSurfaceBg.setVisibility(VISIBLE);
        mRefreshImage.setVisibility(VISIBLE);
        mHintText.setVisibility(VISIBLE);

        if (mPresenter.getFetchStreamType() == FetchStreamType.PLATFORM && !TextUtils.isEmpty(mPresenter.getStringDataType(StringDataType.URL))){
            mErrorHelpView.setVisibility(VISIBLE);
            mHintText.setText(R.string.elsphone_video_device_connect_fail);
        }else {
            mErrorHelpView.setVisibility(GONE);
            // An exception carries a single code, so 0 is passed in place of the request error
            // code.
            mHintText.setText(StringDescUtils.getErrorDescId(mPresenter.getFetchStreamType() == FetchStreamType.EZVIZ, errorCode, 0));
        }

        if (null != mSurfaceCallback) {
            // onEnd fires only here; a plain failure does not call it.
            mSurfaceCallback.onEnd();
        }

        // Closes any recording and audio, since the stream has broken.
        resetPreviewWindowStatus();
    }


    @PlayerStatus
    public int getPlayerStatus() {
        return mPresenter.getPlayerStatus();
    }


    // 播放窗口播放
    public void startPlay(LinkageValue linkageValue) {
        this.mLinkageValue = linkageValue;

        // Order matters: show the loading overlay, close leftover recording and audio, then
        // request the sub stream.
        showPlayLoading();

        resetPreviewWindowStatus();

        mPresenter.startPlay(mLinkageValue.getCameraIndexCode(), mLinkageValue.getDecodeTag(), mLinkageValue.obtainTransType(), StreamType.SUB_STREAM_STANDARD);

    }

    public void againPlay() {

        showPlayLoading();
        // Unlike startPlay, this neither resets recording or audio nor replaces mLinkageValue.
        mPresenter.againPlay();

    }


    // 播放窗口播放失败点击错误帮助按钮的响应事件
    private void showPlayErrorNotesView() {
        // The host must be an AppCompatActivity. If a fragment with this tag already exists it is
        // shown when hidden and reused without new data.
        Fragment fragmentByTag = ((AppCompatActivity) ISMSUtils.getActivity(MessagePreviewView.this)).getSupportFragmentManager()
                .findFragmentByTag("error_fragment_preview");
        FragmentTransaction transaction = ((AppCompatActivity) ISMSUtils.getActivity(MessagePreviewView.this)).getSupportFragmentManager().beginTransaction();
        if (fragmentByTag != null) {
            if (!fragmentByTag.isVisible()) {
                transaction.show(fragmentByTag).commit();
            }
            return;
        }

        // List order: hex error code, camera name if a linkage is set, index code, URL, trace id.
        // With no linkage, every entry after the code moves up one place.
        ArrayList<String> data = new ArrayList<>(5);
        // 添加错误码
        data.add(StringDescUtils.convertToHexString(false, mErrorCode));
        if (mLinkageValue!= null){
            data.add(mLinkageValue.getCameraName()); // 添加设备名字
        }
        // 添加设备信息
        data.add(mPresenter.getStringDataType(StringDataType.INDEX_CODE));
        data.add(mPresenter.getStringDataType(StringDataType.URL));
        data.add(mPresenter.getStringDataType(StringDataType.TRACE_ID));
        ErrorNoteFragment errorNoteFragment = ErrorNoteFragment.newInstance(data, "error_fragment_preview");
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
        // Added over android.R.id.content, so the notes page covers the whole activity content.
        transaction.add(android.R.id.content, errorNoteFragment, "error_fragment_preview");
        transaction.commit();
    }


    // 停止播放
    @Keep
    public void stopPlay() {
        // Stops recording and audio before the stream itself is stopped.
        resetPreviewWindowStatus();
        // Traffic for this session is the presenter total minus the baseline taken in
        // showPlaySuccess or by the last stop. For example, a baseline of 1000 and a total of
        // 5000 adds 4000.
        long usedTraffic = mPresenter.getTotalTraffic() - mStartTrafficData;
        HiTrafficStatisticsManager.getInstance().addUpTrafficData(usedTraffic);
        mPresenter.stopPlay();
        // The new baseline means a second stop with no new success adds only traffic since this
        // point, for example 0 if the total has not changed.
        mStartTrafficData = mPresenter.getTotalTraffic();
    }

    public void release() {
        mPresenter.release();
    }


    // 重置播放窗口状态
    private void resetPreviewWindowStatus() {
        // Each call toggles, so while recording this closes the recording and while audio is on
        // this turns it off.
        if (this.mIsRecording) {
            executeRecord();
        }

        if (mIsOpenAudio) {
            executeSound();
        }
    }

    // 开关声音
    public void executeSound() {

        // When off, the flag takes the presenter's result, so a failed open leaves it false; when
        // on, the flag is cleared before the presenter is told to close.
        if (!mIsOpenAudio) {
            mIsOpenAudio = mPresenter.openAudio(true);
        } else {
            mIsOpenAudio = false;
            mPresenter.openAudio(false);
        }
    }


    // 抓拍事件

    public void executeCapture() {
        // A non-null result means the capture worked; only then do the shutter sound and flash
        // play.
        if (null != mPresenter.capture(getContext())) {
            AudioPlayUtil.playAudioFile(getContext(), R.raw.isms_paizhao);
            if (mFlashView != null) {
                AnimationUtil.takePictureFlash(mFlashView);
            }

        }

    }

    // 录像事件
    public boolean executeRecord() {
        if (!mIsRecording) {
            // The flag becomes true only if the presenter started recording; otherwise the timer
            // text stays hidden.
            mIsRecording = mPresenter.startRecord(getContext());

            if (this.mIsRecording) {
                mRecordTimerText.setVisibility(VISIBLE);
                // Restarts the count so the display begins at the first second of this recording.
                mRecordTimeCount = 0;
                startUpdateTime();
            }
        } else {
            closeRecord();
            // Returns false after stopping, so the return value always reports whether recording
            // is now on.
            return false;
        }
        return this.mIsRecording;
    }

    // 关闭录像
    private void closeRecord() {
        this.mIsRecording = false;
        // Stops any animation on the timer text before it is hidden and cleared.
        mRecordTimerText.clearAnimation();
        mPresenter.stopRecord();

        mRecordTimerText.setVisibility(GONE);
        mRecordTimerText.setText("");
        cancelUpdateTime();
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    private void startUpdateTime() {
        // getHandler is null while the view is detached, and then no timer is scheduled. A posted
        // task runs on the UI thread one second later.
        if (mRecordTimerText.getHandler() != null) {
            mRecordTimerText.getHandler().postDelayed(mRecordTimerTask, 1000);
        }
    }

    private void cancelUpdateTime() {
        if (mRecordTimerText.getHandler() != null) {
            // Removes the pending tick, so the counter stops after closeRecord.
            mRecordTimerText.getHandler().removeCallbacks(mRecordTimerTask);
        }
    }

    public long getTotalTraffic() {
        return mPresenter.getTotalTraffic();
    }

    public long getLastTotalTraffic() {
        return mLastTotalTraffic;
    }

    public void setLastTotalTraffic(long lastTotalTraffic) {
        this.mLastTotalTraffic = lastTotalTraffic;
    }

    public void setSurfaceCallback(OnSurfaceViewCallback surfaceViewCallback) {
        this.mSurfaceCallback = surfaceViewCallback;
    }

    /**
     * onSuccess is called from showPlaySuccess and onEnd from showPlayException, if a callback has
     * been set.
     */
    public interface OnSurfaceViewCallback {
        void onSuccess();

        void onEnd();
    }

    // 录像定时器任务
    private final Runnable mRecordTimerTask = new Runnable() {
        @Override
        public void run() {
            // Each run adds one second and schedules the next, so after three runs the text shows
            // the formatted value of 3. The loop continues until cancelUpdateTime removes it or no
            // handler is available.
            mRecordTimeCount++;
            mRecordTimerText.setText(MyUtils.changeSecondToMinSec(mRecordTimeCount));
            startUpdateTime();
        }
    };

}
