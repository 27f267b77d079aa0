/*
 * Plays one camera's live stream in a preview window and drives its voice talk, pan-tilt-zoom and
 * preset requests. Starting a camera stops whatever was playing and fetches stream parameters and
 * privileges from the remote data source. It then hands the returned address to the shared player,
 * whose status flows back through the base class into the preview state. Talk parameters are
 * fetched separately and published through their own state. All requests go through the shared
 * disposable set, so stopping or restarting drops any response still pending, and fisheye features
 * report themselves unavailable.
 */
package hik.common.isms.vmslogic.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.StreamType;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.data.bean.TalkParam;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * <p>预览窗口的 Presenter: 取预览参数和权限，在窗口上播放实时流；云台、预置点、对讲</p>
 */
public class PreviewWindowPresenter extends WindowPresenterBase implements PreviewWindowContract.Presenter {

    private final PreviewWindowContract.View mView;
    private final MutableLiveData<ISMSState> mVoiceTalkState = new MutableLiveData<>();
    /**
     * Stream chosen by the caller; once set, it outlives restarts and takes precedence over the
     * play condition's stream.
     */
    private StreamType mStreamType;
    /**
     * Set by a talk response and cleared by closeVoiceTalk; closeVoiceTalk publishes a finish
     * state only while this is non-null.
     */
    private String mTalkUrl;
    private String mTalkTraceId;

    public PreviewWindowPresenter(PreviewWindowContract.View view) {
        mView = HikUtils.checkNotNull(view, "view is null");
        mView.setPresenter(this);
    }

    @Override
    SurfaceTexture getSurface() {
        return mView.getSurfaceTexture();
    }

    @Override
    public LiveData<ISMSState> getPreviewState() {
        return mPlayState;
    }

    @Override
    public LiveData<ISMSState> getVoiceTalkState() {
        return mVoiceTalkState;
    }

    @Override
    public String getStringDataType(int type) {
        // Talk values are answered here, and every other type goes to the base class.
        if (type == StringDataType.TALK_TRACE_ID) {
            return mTalkTraceId == null ? "" : mTalkTraceId;
        }
        if (type == StringDataType.TALK_URL) {
            return mTalkUrl == null ? "" : mTalkUrl;
        }
        return super.getStringDataType(type);
    }

    @Override
    public StreamType getStreamType() {
        if (mStreamType != null) {
            return mStreamType;
        }
        // The stream is chosen in this order: the caller's stream, then the play condition's, then
        // the high main stream. For example, with no changeStream call and a condition without a
        // stream, this returns MAIN_STREAM_HIGH.
        return mPlayCondition != null && mPlayCondition.streamType != null
                ? mPlayCondition.streamType : StreamType.MAIN_STREAM_HIGH;
    }

    /**
     * No fisheye correction: every camera counts as a normal one.
     */
    @Override
    public int getFishEyeType() {
        return 0;
    }

    @Override
    public boolean openFishEyeMode(int correctType) {
        return false;
    }

    @Override
    public boolean closeFishEyeMode() {
        return false;
    }

    @Override
    public void handleFishEyePTZ(boolean isStop, float moveX, float moveY, float finalX, float finalY) {
        // no fisheye mode can be open, so there is nothing to steer
    }

    @Override
    public void startPlay(@NonNull ResourceBean resource) {
        // Stopping first clears pending requests, closes any talk and stops the player, so a
        // response for the previous camera cannot start it again.
        stopPlay();
        mResource = resource;
        // The address and trace id are reset before the request, so getStringDataType reports an
        // empty URL and the new trace id while loading.
        mUrl = null;
        mTraceId = HikUtils.UUID();
        mPlayerStatus = PlayerStatus.LOADING;
        StreamType streamType = getStreamType();
        // The stream type's own stream value and the resource's transport mode go into the
        // request, and the response is handled on the main thread.
        mDisposables.add(mRemoteDataSource.getFullPreviewParam(resource.getIndexCode(), streamType.stream,
                transMode(), null, mTraceId, HikUtils.UUID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreviewParam>() {
                    @Override
                    public void accept(PreviewParam param) {
                        mPrivilege = param.getResourcePrivilege();
                        mUrl = param.getUrl();
                        // Privileges are stored even when no address came back, so control queries
                        // still reflect the response.
                        if (TextUtils.isEmpty(mUrl)) {
                            onQueryFailed(new HikApiException(ERROR_QUERY_PARAM, "no stream address"));
                            return;
                        }
                        // This presenter is the status callback, so the result arrives in
                        // onPlayerStatus.
                        mPlayer.startRealPlay(PreviewWindowPresenter.this, mUrl, getSurface());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onQueryFailed(throwable);
                    }
                }));
    }

    @Override
    public void startPlay(String indexCode, String decodeTag, int transType, StreamType streamType) {
        ResourceBean resource = new ResourceBean();
        resource.setIndexCode(indexCode);
        resource.setDecodeTag(decodeTag);
        // The transport is stored as text and parsed back by transMode.
        resource.setTransType(String.valueOf(transType));
        // Set before starting so that getStreamType picks it up for this play and later ones.
        mStreamType = streamType;
        startPlay(resource);
    }

    @Override
    public void againPlay() {
        if (mResource != null) {
            startPlay(mResource);
        }
    }

    @Override
    public void changeStream(StreamType streamType) {
        mStreamType = streamType;
        if (mResource != null) {
            // Switching streams restarts the same camera with a new parameter request, and does
            // nothing when no camera was started.
            startPlay(mResource);
        }
    }

    @Override
    public void stopPlay() {
        // Talk is tied to the playing camera, so stopping playback also ends it.
        closeVoiceTalk();
        super.stopPlay();
    }

    @Override
    public void openVoiceTalk() {
        if (mResource == null) {
            return;
        }
        // A fresh talk trace id is made for each attempt and can be read through
        // getStringDataType.
        mTalkTraceId = HikUtils.UUID();
        String indexCode = mResource.getIndexCode();
        mDisposables.add(mRemoteDataSource.getTalkParams(indexCode, indexCode, transMode(), mTalkTraceId, HikUtils.UUID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkParam>() {
                    @Override
                    public void accept(TalkParam param) {
                        mTalkUrl = param.getUrl();
                        // An empty or missing address counts as a failure with the fetch error
                        // code. An empty string is still non-null, so a later closeVoiceTalk then
                        // publishes finish; a null address does not.
                        mVoiceTalkState.setValue(TextUtils.isEmpty(mTalkUrl)
                                ? new ISMSState(ISMSPlayerCallback.Status.FAILED, ERROR_QUERY_PARAM)
                                : new ISMSState(ISMSPlayerCallback.Status.SUCCESS, 0));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The platform's code travels as the second code of the state, and the
                        // first is ERROR_QUERY_PARAM. For example, a plain network exception gives
                        // (FAILED, -1, -1, 0).
                        int code = throwable instanceof HikApiException
                                ? ((HikApiException) throwable).getErrorCode() : ERROR_QUERY_PARAM;
                        mVoiceTalkState.setValue(new ISMSState(ISMSPlayerCallback.Status.FAILED,
                                ERROR_QUERY_PARAM, code, 0));
                    }
                }));
    }

    @Override
    public void closeVoiceTalk() {
        // With no talk open nothing is published, so repeated closes, and the close inside every
        // stopPlay, stay silent.
        if (mTalkUrl != null) {
            mTalkUrl = null;
            mVoiceTalkState.setValue(new ISMSState(ISMSPlayerCallback.Status.FINISH, 0));
        }
    }

    @Override
    public void ptzControl(int action, int command, int speed) {
        // Pan-tilt-zoom commands are sent only once a camera has been started, and the cascade
        // flag and camera name come from that resource.
        if (mResource != null) {
            mRemoteDataSource.sendPtzControl(mResource.getIndexCode(), action, command, speed, isCascade(),
                    mResource.getName());
        }
    }

    @Override
    public void ptzPreset(int action, int presetIndex) {
        if (mResource != null) {
            mRemoteDataSource.sendPtzPreset(mResource.getIndexCode(), action, presetIndex, isCascade());
        }
    }

    @Override
    public void sendPtzSelZoom(int startX, int startY, int endX, int endY) {
        if (mResource != null) {
            mRemoteDataSource.sendPtzSelZoom(mResource.getIndexCode(), startX, startY, endX, endY, isCascade());
        }
    }

    /**
     * Fisheye PTZ is not available, so the reference point is not kept.
     */
    @Override
    public void setOriginalPTZParam(float x, float y, int width, int height) {
    }

    @Override
    public void getPresets(final InfoCallback<PtzPresets> callback) {
        // With no camera, the callback fails at once, synchronously, with ERROR_QUERY_PARAM.
        if (mResource == null) {
            callback.onError(ERROR_QUERY_PARAM, "no camera");
            return;
        }
        // The request is added to the shared disposables, so after a stop or restart before the
        // answer the callback is never invoked.
        mDisposables.add(mRemoteDataSource.getPresetPoints(mResource.getIndexCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PtzPresets>() {
                    @Override
                    public void accept(PtzPresets presets) {
                        callback.onSuccess(presets);
                    }
                }, new ErrorConsumer(callback)));
    }

    @Override
    public void updatePreset(String presetName, int presetIndex, final InfoCallback<Boolean> callback) {
        if (mResource == null) {
            callback.onError(ERROR_QUERY_PARAM, "no camera");
            return;
        }
        mDisposables.add(mRemoteDataSource.updatePresetPoint(mResource.getIndexCode(), presetName, presetIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, new ErrorConsumer(callback)));
    }

    @Override
    public void deletePreset(int presetIndex, final InfoCallback<Boolean> callback) {
        if (mResource == null) {
            callback.onError(ERROR_QUERY_PARAM, "no camera");
            return;
        }
        mDisposables.add(mRemoteDataSource.deletePresetPoint(mResource.getIndexCode(), presetIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, new ErrorConsumer(callback)));
    }

    /**
     * Turns a failed request into an error callback. A platform exception gives its own code and
     * anything else gives ERROR_QUERY_PARAM; a null message becomes the text null.
     */
    private static final class ErrorConsumer implements Consumer<Throwable> {
        private final InfoCallback<?> callback;

        ErrorConsumer(InfoCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Throwable throwable) {
            int code = throwable instanceof HikApiException ? ((HikApiException) throwable).getErrorCode() : ERROR_QUERY_PARAM;
            callback.onError(code, String.valueOf(throwable.getMessage()));
        }
    }
}
