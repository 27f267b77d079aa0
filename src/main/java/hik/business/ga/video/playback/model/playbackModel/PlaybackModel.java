/*
 * Drives a MediaPlayer2 for recorded-video playback onto a SurfaceView. It covers start, restart
 * with a new URI, pause and resume, stop and destroy, audio and OSD time, and hands snapshots to
 * PlaybackCapturePicture and recording to PlaybackRecord. Player events come back through
 * onMessageCallback and are forwarded to the PlaybackMessageCallback. That callback must be set
 * before starting, because failure paths call it without a null check. Each failure stores a code
 * plus a type ("R" or "P"), and showToast uses the type to pick RTSP or player error text. Start
 * and stop share a lock and a static status flag. Once stopPlayback sets that flag, startPlayback
 * returns null until setPlaybackStatus changes it.
 */
package hik.business.ga.video.playback.model.playbackModel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.playback.bean.PlaybackConstans;
import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.NetSDKException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayer2;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayerFactory2;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayerMessageCallback2;
import hik.business.ga.video.playback.model.playbackModel.intf.IPlaybackModel;
import hik.business.ga.video.playback.model.playbackModel.intf.OnStreamListener;
import hik.business.ga.video.playback.presenter.intf.PlaybackMessageCallback;
import hik.business.ga.video.utils.ToastUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.Player;

public class PlaybackModel implements IPlaybackModel, MediaPlayerMessageCallback2 {

    /**
     * Static, so it is shared by all instances. A stop on one model blocks startPlayback on every
     * other until the status is reset.
     */
    private static int PLAYBACK_STATUS = PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK;
    private static final String TAG = "PlaybackModel";
    /**
     * Handed to the player only in startPlayback, so it must be set before that call to take
     * effect.
     */
    private String traceKey;
    /**
     * Written by the timer thread each second and read by getStreamRate.
     */
    private long streamRate;

    private PlaybackMessageCallback mPlaybackMessageCallback;
    private final Context mContext;
    private final PlaybackRecord mPlaybackRecord;
    private final Player player;
    private MediaPlayer2 mMediaPlayer;
    private SurfaceView mSurfaceView;
    private static final int DELAY_TIME = 0;
    private static final int PERIOD_TIME = 1000;
    /**
     * Zero-length array used only as a monitor, so that start, restart and stop never interleave
     * on mMediaPlayer.
     */
    private final byte[] lock = new byte[0];

    private int mErrorCode;
    private String mErrorDesc;
    /**
     * "R" selects RTSP error text and "P" player error text in showToast.
     */
    private String mErrorType;

    /**
     * 流量节点
     */
    private OnStreamListener mOnStreamListener;
    /**
     * 当前相机信息.
     */
    private CameraInfo mCameraInfo;

    private int mDecodeType;

    private Timer mTimer;

    public PlaybackModel(Context context, PlaybackRecord playbackRecord) {
        this.mContext = context;
        this.mPlaybackRecord = playbackRecord;
        this.player = Player.getInstance();
    }


    @Override
    public void setPlaybackMessageCallback(PlaybackMessageCallback playbackMessageCallback) {
        mPlaybackMessageCallback = playbackMessageCallback;
    }


    @Override
    public MediaPlayer2 startPlayback(SurfaceView surfaceView, String playbackUri, OnStreamListener onStreamListener, CameraInfo mCameraInfo) {
        mOnStreamListener = onStreamListener;
        this.mCameraInfo = mCameraInfo;
        // An early return sets code 2001, but neither the failure callback nor a toast fires.
        if (TextUtils.isEmpty(playbackUri) || surfaceView == null) {
            EFLog.e(TAG, "start playback fail:playbackUri is null,or surfaceView is null");
            mErrorCode = 2001;
            mErrorType = "R";
            return null;
        }

        Uri uri = Uri.parse(playbackUri);

        try {
            synchronized (lock) {
                mSurfaceView = surfaceView;
                // After a stop, the call returns null without an error code, callback or toast.
                if (getPlabackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
                    return null;
                }
                mMediaPlayer = MediaPlayerFactory2.createMediaPlayer(uri, false);

                // Decode mode and the message callback are set before start, so START_PLAY_SUCCESS
                // and other events reach onMessageCallback. The stream timer begins only once
                // start has returned.
                openHardDecode(mMediaPlayer);
                mMediaPlayer.setMessageCallback(this);
                mMediaPlayer.setTraceKey(traceKey);
                mMediaPlayer.start(surfaceView);
                startTimer();
            }
            return mMediaPlayer;

        } catch (MediaPlayerException2 e) {

            // Each of the three catches reports the failure through the callback and then falls
            // through to the shared toast below.
            mErrorCode = e.getErrorCode();
            mErrorType = "P";
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            EFLog.e(TAG, "start playback fail:" + e.toString());
            e.printStackTrace();

        } catch (NetSDKException2 e) {

            mErrorCode = e.getErrorCode();
            mErrorType = "R";
            EFLog.e(TAG, "start playback fail:" + e.toString());
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            e.printStackTrace();

        } catch (PlayerException2 e) {

            mErrorCode = e.getErrorCode();
            mErrorType = "P";
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            EFLog.e(TAG, "start playback fail:" + e.toString());
            e.printStackTrace();
        }
        showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
        return null;
    }

    /**
     * 播放成功后开启智能分析
     *
     * @param mediaPlayer 播放器对象
     */
    private void openIntelligentAnalytics(MediaPlayer2 mediaPlayer) {
        if (mediaPlayer != null) {
            //开启智能帧
            int isOpenStore = 0;
            boolean isOpenIntelligentAnalytics = SharePrefenceUtil.getValue(mContext, "IS_OPEN_VMD_TAG", false);
            if (isOpenIntelligentAnalytics) {
                isOpenStore = 1;
            }
            EFLog.d(TAG, "openIntelligentAnalytics()::isOpenIntelligentAnalytics:" + isOpenStore);

            boolean isOpenVMD = mediaPlayer.openIntelligentAnalytics(1, isOpenStore);
            EFLog.d(TAG, "openIntelligentAnalytics()::1:" + isOpenVMD);
            isOpenVMD = mediaPlayer.openIntelligentAnalytics(2, isOpenStore);
            EFLog.d(TAG, "openIntelligentAnalytics()::2:" + isOpenVMD);
        }
    }


    /**
     * 按配置的解码模式设置播放器的解码方式
     *
     * @param MediaPlayer2 播放器对象
     */
    private void openHardDecode(MediaPlayer2 MediaPlayer2) {
        if (MediaPlayer2 != null) {
            mDecodeType = SharePrefenceUtil.getValue(mContext, "VIDEO_DECODE_TYPE", 0);
            MediaPlayer2.openHardDecode(mDecodeType);
        }
    }

    /**
     * An empty type shows nothing, and an unknown type yields an empty message. The toast appears
     * only when the context is an Activity, so an application context silences all errors.
     */
    private void showToast(int errorCode, String errorType, int failInfo) {
        if (TextUtils.isEmpty(errorType)) {
            return;
        }
        String errorDesc = "";
        if (errorType.equals("R")) {
            errorDesc = ErrorTransform.transformRTSPError(mContext, failInfo, errorCode, "");
        } else if (errorType.equals("P")) {
            errorDesc = ErrorTransform.transformPlayerError(mContext, failInfo, errorCode, "");
        }
        if (mContext instanceof Activity) {
            ToastUtil.showToast(errorDesc);
        }
    }

    private int getPlabackStatus() {
        return PLAYBACK_STATUS;
    }

    /**
     * Fires at once and then every second. Each call replaces any existing timer; stopPlayback
     * cancels it.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // These fields persist across runs of the same task. endLength starts at 0, so the
            // first report equals the whole reading. With readings of 5000 and then 7000, the
            // second run reports a rate of 7000 − 5000 = 2000.
            public long startLength;
            public long endLength;

            @Override
            public void run() {
                startLength = getStreamLength();

                // Because the period is 1000 ms, the difference is the change over one second. A
                // new timer from startTimer resets both fields.
                streamRate = startLength - endLength;

                endLength = startLength;

                if (mOnStreamListener != null) {
                    mOnStreamListener.onUpdate(startLength, streamRate);
                }

            }
        }, DELAY_TIME, PERIOD_TIME);
    }

    @Override
    public void destoryPlayback() {
        // Also sets the static status to stop, so a later startPlayback returns null until
        // setPlaybackStatus resets it.
        stopPlayback();
        if (mMediaPlayer != null) {
            mMediaPlayer.destroyViewSurface();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean resumePlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.resume();
                //一个独立线程调用开启智能帧
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        openIntelligentAnalytics(mMediaPlayer);
                    }
                });
                executor.shutdown();
                return true;
            } catch (MediaPlayerException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_resumen_fail);
                EFLog.e(TAG, "resumePlayback fail:" + e.toString());
                e.printStackTrace();
            } catch (NetSDKException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "R";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_resumen_fail);
                EFLog.e(TAG, "resumePlayback fail:" + e.toString());
                e.printStackTrace();
            } catch (PlayerException2 IpcNetSDKException) {
                mErrorCode = IpcNetSDKException.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_resumen_fail);
                EFLog.e(TAG, "resumePlayback fail:" + IpcNetSDKException.toString());
                IpcNetSDKException.printStackTrace();
            }
            return false;
        }
        return false;
    }


    @Override
    public void stopPlayback() {
        // cancelCheckDisplayTimer needs the player, so it must run before mMediaPlayer is nulled.
        // Cancelling mTimer ends the onUpdate reports.
        synchronized (lock) {
            cancelCheckDisplayTimer();
            setPlaybackStatus(PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP);
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer = null;
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    @Override
    public void getLastErrorCode() {

    }

    @Override
    public void getLastErrorDesc() {

    }

    @Override
    public void setPlaybackStatus(int status) {
        PLAYBACK_STATUS = status;
    }

    @Override
    public void startPlaybackByTime(String playbackUri, long progress) {
        if (TextUtils.isEmpty(playbackUri) || progress < 0) {
            return;
        }

        Uri uri = Uri.parse(playbackUri);
        EFLog.d(TAG, "startPlaybackByTime()::uri:" + uri);
        EFLog.d(TAG, "startPlaybackByTime()::time:" + progress);
        try {
            // The timer is restarted here, so the next report's difference starts from 0 again.
            synchronized (lock) {

                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayerFactory2.createMediaPlayer(uri, false);
                    openHardDecode(mMediaPlayer);
                    mMediaPlayer.setMessageCallback(this);
                    mMediaPlayer.start(mSurfaceView);
                } else {
                    mMediaPlayer.start(mSurfaceView, uri);
                    EFLog.d(TAG, "startPlaybackByTime()::uri:" + uri);
                }
                startTimer();
            }
        } catch (MediaPlayerException2 e) {

            // Unlike startPlayback, each catch here shows its own toast right after the callback.
            mErrorCode = e.getErrorCode();
            mErrorType = "P";
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
            EFLog.e(TAG, "startPlaybackByTime fail:" + e.toString());
            e.printStackTrace();

        } catch (NetSDKException2 e) {

            mErrorCode = e.getErrorCode();
            mErrorType = "R";
            EFLog.e(TAG, "startPlaybackByTime fail:" + e.toString());
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
            e.printStackTrace();

        } catch (PlayerException2 e) {

            mErrorCode = e.getErrorCode();
            mErrorType = "P";
            mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);
            showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
            EFLog.e(TAG, "startPlaybackByTime fail:" + e.toString());
            e.printStackTrace();

        }
    }

    @Override
    public boolean pausePlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
                return true;
            } catch (MediaPlayerException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_pause_fail);
                EFLog.e(TAG, "pausePlayback fail:" + e.toString());
                e.printStackTrace();
            } catch (NetSDKException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "R";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_pause_fail);
                EFLog.e(TAG, "pausePlayback fail:" + e.toString());
                e.printStackTrace();
            } catch (PlayerException2 IpcNetSDKException) {
                mErrorCode = IpcNetSDKException.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_pause_fail);
                EFLog.e(TAG, "pausePlayback fail:" + IpcNetSDKException.toString());
                IpcNetSDKException.printStackTrace();
            }
            return false;
        }
        return false;
    }

    @Override
    public long getStreamLength() {
        MediaPlayer2 mediaPlayer = mMediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getStreamRate() : 0;
    }

    @Override
    public long getStreamRate() {
        return streamRate;
    }

    @Override
    public void onMessageCallback(int messageId, int arg1, int arg2) {
        switch (messageId) {
            case MediaPlayer2.START_PLAY_SUCCESS:
                openIntelligentAnalytics(mMediaPlayer);
                mPlaybackMessageCallback.onPlaybackSuccessMessage();
                break;

            case MediaPlayer2.START_PLAY_FAILED:

                // mErrorCode is not updated here, so the reported code is whatever an earlier
                // failure left, or 0 if there was none.
                mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL, String.valueOf(mErrorCode), mErrorDesc);

                break;

            case MediaPlayer2.VODPLAYER_PLAY_END:

                mPlaybackMessageCallback.onPlaybackFinishedMessage();
                // End of the recording: after notifying completion, code 3008 is toasted with the
                // no-record message.
                mErrorCode = 3008;
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_no_record);
                break;

            case MediaPlayer2.DISPLAY_TIMEOUT:
                // Code 2003 is assigned first, so both the failure callback and the toast use it.
                mErrorCode = 2003;
                mErrorType = "R";
                mPlaybackMessageCallback.onPlaybackFailMessage(PlaybackConstans.PLAYBACK.FAIL,String.valueOf(mErrorCode),mErrorDesc);
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
                break;

            default:
                break;
        }
    }

    @Override
    public String capturePicture() {

        // A normal capture: an original plus a watermark-sized thumbnail, with its path returned.
        return PlaybackCapturePicture.capturePicture(mMediaPlayer, mCameraInfo, mContext, PlaybackCapturePicture.NORMAL_CAPTURE);
    }

    @Override
    public boolean startRecord() {
        // Returns false when there is no record helper; otherwise it records the current camera
        // from the current player.
        return mPlaybackRecord != null && mPlaybackRecord.startRecord(mCameraInfo, mMediaPlayer, mContext);

    }

    @Override
    public String stopRecord() {

        return mPlaybackRecord == null ? null : mPlaybackRecord.stopRecord();
    }

    @Override
    public boolean startAudio() {

        if (mMediaPlayer != null) {
            try {

                mMediaPlayer.startAudio();

                return true;
            } catch (MediaPlayerException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "P";
                EFLog.e(TAG, "startAudio fail:" + e.toString());
                e.printStackTrace();
            } catch (PlayerException2 playerException) {
                mErrorCode = playerException.getErrorCode();
                mErrorType = "P";
                EFLog.e(TAG, "startAudio:" + playerException.toString());
                playerException.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean stopAudio() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopAudio();
            return true;
        }
        return false;
    }

    @Override
    public Calendar getOSDTime() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getOSDTime();
            } catch (MediaPlayerException2 | PlayerException2 exception) {
                EFLog.e(TAG, "getOSDTime fail:" + exception.toString());
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void createSurfaceView(SurfaceHolder surfaceHolder) {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.createViewSurface(surfaceHolder);
            } catch (MediaPlayerException2 e) {
                mErrorCode = e.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
                EFLog.e(TAG, "createSurfaceView fail:" + e.toString());
                e.printStackTrace();
            } catch (PlayerException2 IpcNetSDKException) {
                mErrorCode = IpcNetSDKException.getErrorCode();
                mErrorType = "P";
                showToast(mErrorCode, mErrorType, R.string.ga_video_playback_fail);
                EFLog.e(TAG, "createSurfaceView:" + IpcNetSDKException.toString());
                IpcNetSDKException.printStackTrace();
            }
        }
    }

    @Override
    public void destorySurfaceView() {
        if (mMediaPlayer != null) {
            mMediaPlayer.destroyViewSurface();
        }
    }

    @Override
    public String capturePictureOfRecent() {

        return PlaybackCapturePicture.capturePicture(mMediaPlayer, mCameraInfo, mContext, PlaybackCapturePicture.RECENT_PLAY);
    }

    @Override
    public void cancelCheckDisplayTimer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopCheckDisplayTimer();
        }
    }


    @Override
    public int getDecodeType() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDecodeType();
    }

    @Override
    public void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }

    @Override
    public String getTraceKey() {
        return traceKey;
    }
}
