/*
 * Defines the two sides of a preview window: a view that owns the rendering surface, and a
 * presenter that plays a camera's live stream on it and handles capture, recording, zoom, talk and
 * pan-tilt-zoom requests. The presenter registers itself with the view when it is constructed and
 * reads the view's surface each time a stream starts. It reports playback and talk progress
 * through observable state rather than return values, and preset results arrive later through
 * callbacks.
 */
package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.StreamType;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * <p>预览窗口 MVP 协议</p>
 */
@Keep
public interface PreviewWindowContract {

    interface View {
        boolean isActive();

        /**
         * PreviewWindowPresenter calls this from its constructor, so a view receives its presenter
         * as soon as the presenter exists.
         */
        void setPresenter(Presenter presenter);

        /**
         * Read each time the player is started; the presenter does not cache it.
         */
        SurfaceTexture getSurfaceTexture();
    }

    interface Presenter {

        void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener);

        /**
         * 预览播放状态
         */
        LiveData<ISMSState> getPreviewState();

        /**
         * 对讲状态
         */
        LiveData<ISMSState> getVoiceTalkState();

        /**
         * Synchronous snapshot of the player's phase, kept alongside the states published through
         * getPreviewState.
         */
        @PlayerStatus
        int getPlayerStatus();

        String getStringDataType(@StringDataType int type);

        @FetchStreamType
        int getFetchStreamType();

        StreamType getStreamType();

        boolean queryHaveControl(@ControlType String type);

        int getFishEyeType();

        long getTotalTraffic();

        void setCameraPlayCondition(@NonNull CameraPlayCondition condition);

        /**
         * Any current play is stopped first, and the outcome is published through getPreviewState
         * rather than returned.
         */
        void startPlay(@NonNull ResourceBean resource);

        /** Plays a camera known only by index code, decode tag and transport (the event centre's linked live view). */
        void startPlay(String indexCode, String decodeTag, int transType, StreamType streamType);

        void stopPlay();

        /**
         * Replays the last resource started, and does nothing before the first start or after
         * release.
         */
        void againPlay();

        void release();

        void changeStream(StreamType streamType);

        @Nullable
        HiMediaFile capture(Context context);

        boolean startRecord(Context context);

        @Nullable
        HiMediaFile stopRecord();

        boolean openAudio(boolean open);

        boolean openDigitalZoom(CustomRect original, CustomRect current);

        boolean closeDigitalZoom();

        boolean openFishEyeMode(int correctType);

        boolean closeFishEyeMode();

        void openVoiceTalk();

        void closeVoiceTalk();

        void ptzControl(int action, int command, int speed);

        void ptzPreset(int action, int presetIndex);

        /**
         * The callback runs on the main thread, or at once with an error when no camera has been
         * started.
         */
        void getPresets(InfoCallback<PtzPresets> callback);

        void updatePreset(String presetName, int presetIndex, InfoCallback<Boolean> callback);

        void deletePreset(int presetIndex, InfoCallback<Boolean> callback);

        void sendPtzSelZoom(int startX, int startY, int endX, int endY);

        void setOriginalPTZParam(float x, float y, int width, int height);

        void handleFishEyePTZ(boolean isStop, float moveX, float moveY, float finalX, float finalY);
    }
}
