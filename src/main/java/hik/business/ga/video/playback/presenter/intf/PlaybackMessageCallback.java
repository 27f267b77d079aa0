package hik.business.ga.video.playback.presenter.intf;

/**
 * 回放消息回调接口
 */
public interface PlaybackMessageCallback {
    /**
     * 回放成功消息
     */
    void onPlaybackSuccessMessage();

    /**
     * 回放失败消息
     *
     * @param ticketErrorCode 失败错误码
     * @param resultCode      失败返回码
     * @param description     描述
     */
    void onPlaybackFailMessage(int ticketErrorCode, String resultCode, String description);

    /**
     * 回放结束消息
     */
    void onPlaybackFinishedMessage();
}
