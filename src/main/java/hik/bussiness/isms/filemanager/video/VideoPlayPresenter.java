/*
 * Drives playback of one local video file through ISMSMediaPlayer for a VideoPlayContract view.
 * start hands the file path and the view's surface texture to the player, and the player reports
 * back through onPlayerStatus, which sets mIsPlaying and updates the view. Most controls check
 * mIsPlaying first, so calls made before a SUCCESS status, or after FINISH, FAILED or EXCEPTION,
 * are ignored or return -1 or false. The constructor registers this presenter with the view, and
 * the view decides when to call start and stopPlay.
 */
package hik.bussiness.isms.filemanager.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.isms.basic.utils.AnimationUtil;
import hik.common.isms.basic.utils.AudioPlayUtil;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.player.ISMSMediaPlayer;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.JPEGData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

public class VideoPlayPresenter implements VideoPlayContract.Presenter, ISMSPlayerCallback.PlayStatusCallback {

    /**
     * Set true only by a SUCCESS status. Until then every control below except stopPlay returns
     * early or returns -1/false without touching the player.
     */
    private boolean mIsPlaying = false;
    /**
     * Set as soon as playVideo is requested, before any status arrives, so that stopPlay can stop
     * a start that has not yet succeeded.
     */
    private boolean mPlayStarted = false;
    private VideoPlayContract.View mView;
    private LocalPicture mLocalPicture;
    private ISMSMediaPlayer mPlayer;

    public VideoPlayPresenter(VideoPlayContract.View videoPlayView, LocalPicture localPicture){
        mView = videoPlayView;
        mLocalPicture = localPicture;
        mPlayer = new ISMSMediaPlayer();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // A missing picture or an empty path ends here with a toast and leaves both flags false.
        if (mLocalPicture == null || TextUtils.isEmpty(mLocalPicture.getVideoPath())) {
            mView.showToast(ISMSUtils.getString(R.string.filemanager_not_exist));
            return;
        }
        mPlayStarted = true;
        mPlayer.playVideo(this, mLocalPicture.getVideoPath(), mView.getSurfaceView().getSurfaceTexture());
    }

    @Override
    public void stopPlay() {
        // Skips the player when nothing was requested, so a second call, or a call before start,
        // does nothing.
        if (!mIsPlaying && !mPlayStarted) {
            return;
        }
        mPlayStarted = false;
        mIsPlaying = false;
        mPlayer.stopVideo();
    }

    @Override
    public void playByProgress(final double progress) {
        // Seeking runs on an io scheduler thread so the caller does not block; unlike the other
        // controls it does not check mIsPlaying.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> mPlayer.setCurrentFrame(progress)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public long getTotalTime() {
        if (!mIsPlaying) {
            return -1;
        }
        return mPlayer.getTotalTime();
    }

    @Override
    public boolean pause() {
        if (!mIsPlaying) {
            return false;
        }
        return mPlayer.pause();
    }

    @Override
    public boolean resume() {
        if (!mIsPlaying) {
            return false;
        }
        return mPlayer.resume();
    }

    @Override
    public void setVideoWindow(SurfaceTexture surfaceTexture) {
        if (!mIsPlaying) {
            return;
        }
        mPlayer.setVideoWindow(surfaceTexture);
    }

    @Override
    public void capture(Context context, ImageView flash) {
        if (!mIsPlaying) {
            return;
        }
        //抓图
        JPEGData data = mPlayer.getJPEGData();
        // A null frame means there is nothing to save, so no sound or flash plays.
        if (data == null) {
            return;
        }
        HiPictureData pictureData = new HiPictureData(data.mJpegBuffer, data.mJpegSize, data.mOriginalWidth, data.mOriginalHeight);
        //添加声音 & 动画
        AudioPlayUtil.playAudioFile(context, R.raw.isms_paizhao);
        if (flash != null) {
            AnimationUtil.takePictureFlash(flash);
        }
        HiMediaManager.getInstance().savePicture(pictureData);
    }

    @Override
    public boolean openAudio(boolean open) {
        // Short-circuits, so the player is never asked to switch audio before playback succeeds.
        return mIsPlaying && mPlayer.openAudio(open);
    }

    @Override
    public int getPlayTime() {
        if (!mIsPlaying) {
            return -1;
        }
        return mPlayer.getPlayedTime();
    }

    @Override
    public void onPlayerStatus(@NonNull ISMSPlayerCallback.Status status, int errorCode) {
        // Statuses that arrive after the view is inactive are dropped entirely, so mIsPlaying
        // keeps its last value.
        if (!mView.isActive()) {
            return;
        }
        switch (status) {
            case SUCCESS:
                mIsPlaying = true;
                mView.setPlaySuccess();
                break;
            case FINISH:
                mIsPlaying = false;
                mView.setPlayEnd();
                break;
            case EXCEPTION:
            case FAILED:
                mIsPlaying = false;
                mView.setPlayEnd();
                // errorCode is argument 0 of MessageFormat, so a {0} in the string resource shows
                // it as a number with locale grouping; for example, 12345 appears as 12,345 in
                // English locales.
                mView.showToast(MessageFormat.format(ISMSUtils.getString(R.string.filemanager_play_fail), errorCode));
                break;
            default:
                break;
        }
    }
}
