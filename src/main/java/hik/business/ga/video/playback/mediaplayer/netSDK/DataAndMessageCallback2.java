/*
 * Declares the callbacks that receive stream data and error messages during playback.
 */
package hik.business.ga.video.playback.mediaplayer.netSDK;

public interface DataAndMessageCallback2 {
    void onDataCallback(int type, byte[] data, int len);

    void onMessageCallback(int sessionHandle, int msgType, byte[] msg);
}
