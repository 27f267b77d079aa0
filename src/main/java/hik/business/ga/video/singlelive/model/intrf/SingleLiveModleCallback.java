/*
 * Callbacks a live-view model uses to report asynchronous results to SingleLivePresenter, which
 * implements them and passes most of them on to the view. displaySuccess is the only one that
 * marks playback as running in the presenter, which unlocks sound, capture, record and stream
 * switching.
 */
package hik.business.ga.video.singlelive.model.intrf;

import hik.business.ga.video.realplay.bean.StreamTypeEnum;

public interface SingleLiveModleCallback {

    /**
     * 播放超时
     */
    void playTimeOut();

    /**
     * 播放成功
     */
    void displaySuccess(StreamTypeEnum streamType);

    /**
     * 抓图成功
     */
    void captureSuccess(String filePath);

    /**
     * 录像停止成功
     */
    void stopRecordSuccess(String imageFileName);

    /**
     * 开启声音成功
     */
    void startSoundSuccess();

    /**
     * 开启声音失败
     */
    void startSoundFail();

    /**
     * 关闭声音成功
     */
    void stopSoundSuccess();

    /**
     * 关闭声音失败
     */
    void stopSoundFail();

    /**
     * 录像时启动成功
     */
    void startRecordSuccess();

    /**
     * 录像时启动失败
     */
    void startRecordFail();


    /**
     * 开始切换码流
     */
    void startChangeStream();

    /**
     * 切换码流成功
     */
    void changeModeSuccess(StreamTypeEnum streamType);

    /**
     * 切换码流失败
     */
    void changeModeFail();

}
