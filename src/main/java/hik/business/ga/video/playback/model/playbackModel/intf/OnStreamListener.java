package hik.business.ga.video.playback.model.playbackModel.intf;

/**
 * 音视频数据流接口
 */
public interface OnStreamListener {

    /**
     * onUpdate
     *
     * @param streamLength 码流长度
     * @param streamRate   码流
     */
    void onUpdate(long streamLength, long streamRate);

}
