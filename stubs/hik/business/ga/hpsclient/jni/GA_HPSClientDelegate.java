/*
 * Stand-in for the callback interface of the native stream client library
 * (hik.business.ga.hpsclient), which cannot be had here.
 */
package hik.business.ga.hpsclient.jni;

public interface GA_HPSClientDelegate {
    /** dataType 1 is the stream header, 2 stream data. */
    void hpsClientDelegate(int sessionHandle, int dataType, byte[] data, int length);

    /** 256: a playback reached its end; 258: the stream stopped coming. */
    void hpsClientDelegateError(int sessionHandle, Integer errorCode);
}
