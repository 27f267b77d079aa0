/*
 * Declares what a playback model offers its presenter: starting a stream on a SurfaceView,
 * pausing, resuming and stopping it, and time-based playback. It also covers recording, picture
 * capture, audio switching, surface and player teardown, and reporting stream length, rate,
 * on-screen time and error details. startPlayback returns the MediaPlayer2 it started and takes an
 * OnStreamListener whose onUpdate receives a stream length and rate.
 */
package hik.business.ga.video.playback.model.playbackModel.intf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.playback.mediaplayer.mediaplayer.MediaPlayer2;
import hik.business.ga.video.playback.presenter.intf.PlaybackMessageCallback;

import java.util.Calendar;

public interface IPlaybackModel {
    /**
     * Takes the callback through which the model passes playback messages back to the presenter.
     */
    void setPlaybackMessageCallback(PlaybackMessageCallback playbackMessageCallback);

    /**
     * 停止播放
     */
    void stopPlayback();

    /**
     * 暂停播放
     */
    boolean pausePlayback();

    /**
     * 恢复播放
     */
    boolean resumePlayback();


    /**
     * 开始回放
     *
     * @return 播放器
     */
    MediaPlayer2 startPlayback(SurfaceView surfaceView, String streamUrl, OnStreamListener listener, CameraInfo cameraInfo);

    /**
     * 按时间开始回放
     *
     * @param streamUrl
     */
    void startPlaybackByTime(String streamUrl, long range);

    /**
     * 开始录像
     */
    boolean startRecord();

    /**
     * 结束录像
     */
    String stopRecord();

    /**
     * 截取图片
     */
    String capturePicture();

    /**
     * 设置回放状态
     */
    void setPlaybackStatus(int playbackStatus);

    /**
     * 开启音频
     * 成功返回true
     */
    boolean startAudio();

    /**
     * 关闭音频
     * 成功返回true
     */
    boolean stopAudio();

    /**
     * 创建预览View
     *
     * @param holder
     */
    void createSurfaceView(SurfaceHolder holder);

    /**
     * 销毁SurfaceView
     */
    void destorySurfaceView();

    /**
     * 销毁播放器
     */
    void destoryPlayback();

    /**
     * 取消定时
     */
    void cancelCheckDisplayTimer();

    /**
     * 获得最后的错误码
     */
    void getLastErrorCode();

    /**
     * 获得最后的错误码的描述
     */
    void getLastErrorDesc();

    /**
     * 设置日志
     */
    void setTraceKey(String traceKey);

    /**
     * Read counterpart of setTraceKey.
     */
    String getTraceKey();

    /**
     * 返回视频/音频数据码流长度
     *
     * @return 视频/音频数据码流长度
     */
    long getStreamLength();

    long getStreamRate();

    /**
     * 获取当前播放时间
     *
     * @return Calendar
     */
    Calendar getOSDTime();

    /**
     * 截图
     *
     * @return 图片路径
     */
    String capturePictureOfRecent();

    int getDecodeType();
}
