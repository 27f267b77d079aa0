/*
 * Receives player notifications; what carries a MediaPlayer2 message code such as
 * VODPLAYER_PLAY_END.
 */
package hik.business.ga.video.playback.mediaplayer.mediaplayer;

public interface MediaPlayerMessageCallback2
{
    public abstract void onMessageCallback(int what, int arg1, int arg2);
}
