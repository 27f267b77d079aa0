/*
 * Holds the playback state shared by the preview and playback windows: the current camera, its
 * stream address, privileges, player phase and recording. Subclasses fetch stream parameters and
 * start the player, which reports back through onPlayerStatus. That method updates the phase,
 * publishes a state from any thread, and on success writes a thumbnail for the capture listener.
 * Capture, recording and digital zoom are accepted only while the phase is PLAYING. stopPlay
 * cancels pending requests, ends any recording and stops the player; release does the same and
 * also forgets the camera.
 */
package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.player.ISMSMediaPlayer;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.vmslogic.VMSLogicInjection;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>预览/回放窗口共用的播放逻辑: 播放器、播放状态、抓图、录像、电子放大、权限</p>
 * Stream addresses come from the platform (RemoteDataSource); the player plays them on the
 * window's surface and reports its status on the main thread.
 */
abstract class WindowPresenterBase implements ISMSPlayerCallback.PlayStatusCallback {

    /** Error code of a state whose stream parameters could not be fetched. */
    static final int ERROR_QUERY_PARAM = -1;

    final RemoteDataSource mRemoteDataSource = VMSLogicInjection.provideRemoteDataSource();
    final ISMSMediaPlayer mPlayer = new ISMSMediaPlayer();
    /**
     * Holds every pending request of the current play; stopPlay clears it so that late responses
     * are dropped.
     */
    final CompositeDisposable mDisposables = new CompositeDisposable();
    final MutableLiveData<ISMSState> mPlayState = new MutableLiveData<>();

    ResourceBean mResource;
    CameraPlayCondition mPlayCondition = new CameraPlayCondition(false);
    ResourcePrivilege mPrivilege;
    String mUrl;
    String mTraceId;
    @PlayerStatus
    int mPlayerStatus = PlayerStatus.IDLE;
    /** Extra code of the next SUCCESS state (1 after a seek). */
    int mNextExtraCode;
    private PlaySuccessCaptureListener mCaptureListener;
    /**
     * Non-null exactly while a recording is running, which also blocks a second startRecord.
     */
    private String mRecordPath;
    private String mRecordName;
    private String mRecordDay;
    private boolean mDigitalZoom;

    abstract SurfaceTexture getSurface();

    public void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener) {
        mCaptureListener = listener;
    }

    public void setCameraPlayCondition(@NonNull CameraPlayCondition condition) {
        mPlayCondition = condition;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return mPlayerStatus;
    }

    @FetchStreamType
    public int getFetchStreamType() {
        // The decode tag is checked before the play condition, so a matching tag wins even when
        // direct connection is set.
        if (mResource != null && TextUtils.equals(mResource.getDecodeTag(), "ezviz_net")) {
            return FetchStreamType.EZVIZ;
        }
        return mPlayCondition != null && mPlayCondition.deviceDirectlyConnect
                ? FetchStreamType.DEVICE_DIRECT : FetchStreamType.PLATFORM;
    }

    public String getStringDataType(@StringDataType int type) {
        switch (type) {
            case StringDataType.INDEX_CODE:
                return mResource == null ? "" : mResource.getIndexCode();
            case StringDataType.SOURCE:
                // With no camera or no decode tag, the source falls back to a fixed default tag,
                // and unknown types give an empty string.
                return mResource == null || TextUtils.isEmpty(mResource.getDecodeTag())
                        ? "hikvision" : mResource.getDecodeTag();
            case StringDataType.URL:
                return mUrl == null ? "" : mUrl;
            case StringDataType.TRACE_ID:
                return mTraceId == null ? "" : mTraceId;
            default:
                return "";
        }
    }

    public boolean queryHaveControl(String type) {
        // Returns false until a preview response has stored privileges, and again after release.
        return mPrivilege != null && mPrivilege.hasPrivilege(type);
    }

    public long getTotalTraffic() {
        return mPlayer.getTotalTraffic();
    }

    public boolean openAudio(boolean open) {
        return mPlayer.openAudio(open);
    }

    public boolean openDigitalZoom(CustomRect original, CustomRect current) {
        // Only records that zoom is on: the rectangles are checked for null but not kept, and
        // false is returned while not playing.
        if (mPlayerStatus != PlayerStatus.PLAYING || original == null || current == null) {
            return false;
        }
        mDigitalZoom = true;
        return true;
    }

    public boolean closeDigitalZoom() {
        // Reports whether zoom was on, so a second call in a row returns false.
        boolean wasZoomed = mDigitalZoom;
        mDigitalZoom = false;
        return wasZoomed;
    }

    int transMode() {
        // Transport defaults to 1 when there is no camera, no value, or text that is not a number.
        // For example, "0" gives 0 and "abc" gives 1.
        if (mResource == null || TextUtils.isEmpty(mResource.getTransType())) {
            return 1;
        }
        try {
            return Integer.parseInt(mResource.getTransType());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    boolean isCascade() {
        return mResource != null && mResource.getIsCascade() == 1;
    }

    void setState(ISMSState state) {
        // The player may report from another thread. postValue hands the value to the main thread,
        // where only the latest of several quick posts is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mPlayState.setValue(state);
        } else {
            mPlayState.postValue(state);
        }
    }

    /**
     * The stream parameters could not be had: the window shows the platform's error code.
     */
    void onQueryFailed(Throwable throwable) {
        mPlayerStatus = PlayerStatus.FAILED;
        // For example, a platform exception with code 123 gives (FAILED, -1, 123, 0), and any
        // other error gives (FAILED, -1, -1, 0).
        int code = throwable instanceof HikApiException ? ((HikApiException) throwable).getErrorCode() : ERROR_QUERY_PARAM;
        setState(new ISMSState(ISMSPlayerCallback.Status.FAILED, ERROR_QUERY_PARAM, code, 0));
    }

    @Override
    public void onPlayerStatus(@NonNull ISMSPlayerCallback.Status status, int errorCode) {
        switch (status) {
            case SUCCESS:
                mPlayerStatus = PlayerStatus.PLAYING;
                // This success consumes the extra code and resets it, so only the first success
                // after it was set carries it.
                setState(new ISMSState(status, 0, 0, mNextExtraCode));
                mNextExtraCode = 0;
                sendPlaySuccessThumbnail();
                break;
            case FAILED:
                mPlayerStatus = PlayerStatus.FAILED;
                setState(new ISMSState(status, errorCode));
                break;
            case EXCEPTION:
                mPlayerStatus = PlayerStatus.FAILED;
                setState(new ISMSState(status, errorCode));
                break;
            case FINISH:
            // FINISH and any status not listed count as a stop.
            default:
                mPlayerStatus = PlayerStatus.STOPPED;
                setState(new ISMSState(status, errorCode));
                break;
        }
    }

    /**
     * Writes the first picture of a started stream as the camera's thumbnail.
     */
    private void sendPlaySuccessThumbnail() {
        if (mCaptureListener == null || mResource == null) {
            return;
        }
        JPEGData data = mPlayer.getJPEGData();
        // Without a frame, no thumbnail is written and the listener is not called.
        if (data == null || data.mJpegBuffer == null) {
            return;
        }
        // One file per camera, overwritten on each successful start; a write failure skips the
        // listener.
        File dir = new File(mediaRoot(), "thumbnail" + File.separator + "camera");
        File file = new File(dir, mResource.getIndexCode() + ".jpg");
        try {
            write(file, data.mJpegBuffer, data.mJpegSize);
        } catch (IOException e) {
            return;
        }
        HashMap<String, String> paths = new HashMap<>();
        paths.put(mResource.getIndexCode(), file.getAbsolutePath());
        mCaptureListener.showPlaySuccessCaptureThumbnail(paths);
    }

    /**
     * Saves the current picture to the media library.
     *
     * @return the saved picture, null when nothing is playing or saving failed
     */
    @Nullable
    public HiMediaFile capture(Context context) {
        if (mPlayerStatus != PlayerStatus.PLAYING) {
            return null;
        }
        JPEGData data = mPlayer.getJPEGData();
        // Needs a frame with bytes; otherwise nothing is saved.
        if (data == null || data.mJpegBuffer == null || data.mJpegSize <= 0) {
            return null;
        }
        HiMediaManager manager = HiMediaManager.getInstance();
        manager.init(context);
        if (!manager.savePicture(new HiPictureData(data.mJpegBuffer, data.mJpegSize,
                data.mOriginalWidth, data.mOriginalHeight))) {
            return null;
        }
        // The library is reloaded and searched across all days for the newest picture (type 0).
        // Ties go to the file met later, because the comparison uses >=.
        manager.loadMediaFiles();
        HiMediaFile newest = null;
        for (Map.Entry<String, List<HiMediaFile>> day : manager.getMediaFiles().entrySet()) {
            for (HiMediaFile file : day.getValue()) {
                if (file.getType() == 0 && (newest == null || file.getLastModified() >= newest.getLastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    /**
     * Starts writing what is played into a video of the media library; its first picture becomes
     * the video's thumbnail and cover.
     */
    public boolean startRecord(Context context) {
        // Refused while not playing or while a recording is running.
        if (mPlayerStatus != PlayerStatus.PLAYING || mRecordPath != null) {
            return false;
        }
        Date now = new Date();
        mRecordDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        // Both names come from one Date, so the day folder and the millisecond file name agree,
        // giving video/<day>/<name>.mp4 under the media root.
        mRecordName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
        File video = new File(mediaRoot(), "video" + File.separator + mRecordDay + File.separator + mRecordName + ".mp4");
        File dir = video.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (!mPlayer.startRecord(video.getAbsolutePath())) {
            return false;
        }
        // Set only after the player accepted the path, so a refused start leaves the window not
        // recording.
        mRecordPath = video.getAbsolutePath();
        JPEGData data = mPlayer.getJPEGData();
        if (data != null && data.mJpegBuffer != null) {
            try {
                // The thumbnail and cover are the same frame, written at
                // thumbnail/<day>/<name>.jpg and cover/<day>/<name>.jpg.
                write(coverFile("thumbnail"), data.mJpegBuffer, data.mJpegSize);
                write(coverFile("cover"), data.mJpegBuffer, data.mJpegSize);
            } catch (IOException ignored) {
                // the video is listed without its pictures
            }
        }
        return true;
    }

    @Nullable
    public HiMediaFile stopRecord() {
        if (mRecordPath == null) {
            return null;
        }
        boolean stopped = mPlayer.stopRecord();
        File video = new File(mRecordPath);
        // Cleared before the result is checked, so even a failed stop ends the recording state and
        // allows a new start.
        mRecordPath = null;
        if (!stopped || !video.exists()) {
            return null;
        }
        // Type 1 marks a video, and the picture paths are given even when writing them failed at
        // start.
        return new HiMediaFile(mRecordName, 1, video.getName(), video.getAbsolutePath(),
                coverFile("thumbnail").getAbsolutePath(), coverFile("cover").getAbsolutePath(),
                mRecordDay, video.lastModified());
    }

    private File coverFile(String kind) {
        // Depends on mRecordDay and mRecordName, which startRecord sets.
        return new File(mediaRoot(), kind + File.separator + mRecordDay + File.separator + mRecordName + ".jpg");
    }

    private static File mediaRoot() {
        Context context = com.blankj.utilcode.util.Utils.getApp();
        return new File(SdCardUtils.getSdCardPrivateDirPath(context) + File.separator + AppUtils.getAppName(context)
                + File.separator + "media" + File.separator + "HiFrame");
    }

    private static void write(File file, byte[] buffer, int size) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes at most the buffer's length; for example, size 5000 with a 4096-byte buffer
            // writes 4096 bytes. An existing file is overwritten.
            out.write(buffer, 0, Math.min(size, buffer.length));
        }
    }

    public void stopPlay() {
        // Pending requests are cleared first so that no late response restarts the player after
        // this stop.
        mDisposables.clear();
        // A running recording is finished before the video stops.
        if (mRecordPath != null) {
            stopRecord();
        }
        mPlayer.stopVideo();
        mDigitalZoom = false;
        mPlayerStatus = PlayerStatus.STOPPED;
    }

    public void release() {
        stopPlay();
        // Once the camera is forgotten, againPlay and the preview presenter's PTZ calls do
        // nothing, and its preset calls fail at once.
        mResource = null;
        mUrl = null;
        mPrivilege = null;
        mPlayerStatus = PlayerStatus.IDLE;
    }
}
