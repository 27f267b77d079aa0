/*
 * Contract for the model behind single-camera live view. The presenter calls getCameraInfo first
 * and then startLive. startLive returns a three-valued Boolean (null, false or true), and after a
 * false the presenter reads getErrorCode. Sound, capture, record and stream-switch results come
 * back through SingleLiveModleCallback, not through return values.
 */
package hik.business.ga.video.singlelive.model.intrf;

import hik.business.ga.video.realplay.bean.StreamTypeEnum;

public interface ISingleLiveModel {


    /**
     * 获取播放错误码
     */
    int getErrorCode();

    /**
     * 获取监控点播放信息
     *
     * @param cameraIndexCode 设备唯一编码
     */
    boolean getCameraInfo(String cameraIndexCode);

    boolean isHavePTZPermission();

    boolean isHaveLivePermission();

    void setDisplayCB();

    /**
     * 开启声音
     */
    void openSound();

    /**
     * 关闭声音
     */
    void closeSound();

    /**
     * 开始单个视频抓图
     */
    void startCapture(String folder);


    /**
     * 获取是否拥有抓图权限
     */
    boolean isHaveCapturePermission();

    /**
     * 开始单个视频录像
     */
    void startRecord(String filePath);

    /**
     * 获取是否拥有录像权限
     */
    boolean isHaveRecordPermission();

    /**
     * 是否使用硬解
     */
    boolean isUseHardDecord();

    /**
     * 停止录像
     */
    void stopRecord(boolean isNeedAsyn);

    /**
     * 开始播放
     */
    Boolean startLive(String cameraIndexCode);

    /**
     * SingleLivePresenter calls this on a pool thread, after stopRecord(false) and closeSound.
     */
    void stopLive();

    /**
     * 码流切换
     */
    boolean startModeChange(StreamTypeEnum liveStreamType);

}
