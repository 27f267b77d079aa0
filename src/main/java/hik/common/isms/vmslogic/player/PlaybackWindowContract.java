package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * 回放窗口业务契约
 */
@Keep
public interface PlaybackWindowContract {

    /**
     * The View exposes only whether it is in the foreground, the presenter link, and its
     * SurfaceTexture. The presenter receives a texture through setVideoWindow, so the View's
     * texture is what the video is drawn into.
     */
    interface View {

        /**
         * 判断画面是否在前台
         *
         * @return true:display is true  false:display is false
         */
        boolean isActive();

        /**
         * 设置P层
         *
         * @param presenter presenter
         */
        void setPresenter(Presenter presenter);

        /**
         * 获取surfaceTexture
         *
         * @return surfaceTexture
         */
        SurfaceTexture getSurfaceTexture();
    }

    interface Presenter {

        /**
         * 获取P层初始化时传入的fetchType
         *
         * @return fetchType
         */
        @FetchStreamType
        int getFetchStreamType();

        /**
         * 设置播放速度
         *
         * @param speed 播放速度
         */
        void setPlaybackSpeed(@PlaybackSpeed int speed);

        /**
         * 获取播放速度
         *
         * @return 播放速度
         */
        @PlaybackSpeed
        int getPlaybackSpeed();


        /**
         * 设置查询条件并回放
         *
         * @param cameraIndexCode 监控点唯一标识
         * @param beginTime       开始时间
         * @param endTime         结束时间
         * @param protocol        播放uri URL_RTSP、URL_P2P
         */
        void setQueryConditionAndPlay(String cameraIndexCode, @NonNull Long beginTime, @NonNull Long endTime, Long protocol);


        /**
         * 回放
         *
         * @param resourceInfo 回放需要的数据
         */
        void startPlay(@NonNull ResourceBean resourceInfo);

        /**
         * 回放
         *
         * @param cameraIndexCode 监控点唯一标识
         * @param typeId          设备指定typeid
         * @param streamId        取流id
         * @param parentCode      vag 二级域名
         * @param fetchType       取流方式
         * @param token           Ticket
         * @param beginTime       开始时间
         * @param endTime         结束时间
         * @param protocol        播放uri URL_RTSP、URL_P2P
         */
        void startPlay(@NonNull String cameraIndexCode, @NonNull String typeId, int streamId, @NonNull String parentCode, int fetchType, @Nullable String token, @NonNull Long beginTime, @NonNull Long endTime, Long protocol);

        /**
         * 回放
         *
         * @param cameraIndexCode 监控点唯一标识
         * @param typeId          设备指定typeid
         * @param streamId        取流id
         * @param token           Ticket
         * @param beginTime       开始时间
         * @param endTime         结束时间
         * @param protocol        播放uri URL_RTSP、URL_P2P
         */
        void startPlay(@NonNull String cameraIndexCode, @NonNull String typeId, int streamId, @Nullable String token, @NonNull Long beginTime, @NonNull Long endTime, Long protocol);


        /**
         * 停止回放
         */
        void stopPlay();

        /**
         * 释放资源
         */
        void release();

        /**
         * 设置本地窗口
         *
         * @param texture 本地窗口
         * @return true设置成功 false设置失败
         */
        boolean setVideoWindow(SurfaceTexture texture);

        /**
         * 定位回放
         *
         * @param seekTime seekTime
         * @return true表示seek成功 false表示seek失败
         */
        boolean seekPlayback(Long seekTime);


        /**
         * 恢复回放
         *
         * @return true表示恢复成功 false表示恢复失败
         */
        boolean resume();


        /**
         * 暂停回放
         *
         * @return true暂停成功 false暂停失败
         */
        boolean pause();


        /**
         * 是否开启音频
         *
         * @param open true开启 false关闭
         * @return true表示设置成功 false表示设置失败
         */
        boolean openAudio(boolean open);

        /**
         * 查询总流量
         *
         * @return 总流量
         */
        long getTotalTraffic();


        /**
         * 查询录像时间片段信息
         *
         * @return 录像时间片段信息
         */
        LiveData<RecordParam> getRecordInfo();

        /**
         * 设置录像信息监听
         *
         * @param listener listener
         */
        void setRecordParamListener(OnRecordParamListener listener);

        /**
         * 执行视频截图
         *
         * @param context context
         * @return 截图文件信息
         */
        @Nullable
        HiMediaFile capture(Context context);

        /**
         * 启动手动编辑模式
         *
         * @param saveCapture context
         * @return true开启成功 false开启失败
         */
        boolean startEditing(Context saveCapture);

        /**
         * 停止手动编辑
         * 停止编辑，返回编辑生成的录像文件
         *
         * @return null表示失败
         */
        @Nullable
        HiMediaFile stopEditing();

        /**
         * 回放播放当前状态
         * {@link PlayerStatus}
         *
         * @return 回放状态
         */
        @PlayerStatus
        int getPlayerStatus();

        /**
         * 回放播放状态
         */
        LiveData<ISMSState> getPlaybackState();

        /**
         * 当前设备查询录像信息的条件
         */
        LiveData<RecordQueryCondition> getRecordQueryCondition();

        /**
         * 设置回放播放参数
         *
         * @param info
         */
        void setCameraPlayCondition(@NonNull CameraPlayCondition info);

        /**
         * 获取系统时间
         *
         * @return 时间戳
         */
        long getSystemTime();

        /**
         * 开启电子放大
         *
         * @param original 在源视频的位置的映射矩形
         * @param current  在源视频的位置的映射矩形
         * @return true开启成功 false开启失败
         */
        boolean openDigitalZoom(CustomRect original, CustomRect current);

        /**
         * 关闭电子放大
         *
         * @return true关闭成功 false关闭失败
         */
        boolean closeDigitalZoom();

        /**
         * 设置监听
         *
         * @param listener onCaptureSuccess：图片信息
         */
        void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener);


        /**
         * 查询权限
         */
        boolean queryHaveControl(@ControlType String type);

        /**
         * 获取该typeid转换后字符串
         *
         * @param type
         */
        String getStringDataType(@StringDataType int type);

        /**
         * This setter carries no nullability annotation, so nothing here rules out a null code.
         */
        void setEzvizVerifyCode(String ezvizVerifyCode);

        /**
         * Takes only an index code, with no begin or end time or protocol, unlike
         * setQueryConditionAndPlay and the startPlay overloads.
         */
        void startPlayByIndexCode(String indexCode);

        /**
         * Takes no arguments, so it can only replay with conditions the presenter already holds.
         */
        void againPlay();
    }
}
