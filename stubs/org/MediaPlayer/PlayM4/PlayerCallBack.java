/*
 * Stand-in for the callback interfaces of the native PlayM4 player library (decoder and renderer
 * of camera streams), which cannot be had here. Only the callbacks the project registers.
 */
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {

    /** Called for each frame the player shows. */
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int width, int height, int frameId, int param1,
                int param2, int param3);
    }

    /** Hands on each frame of the stream while the port's pre-record flag is set. */
    public interface PlayerPreRecordCB {
        void onPreRecord(int port, byte[] data, int length);
    }

    /**
     * As PlayerPreRecordCB, with the frame's properties; frameType is 4097 for a key frame and
     * 4098 for any other frame.
     */
    public interface PlayerPreRecordCBEx {
        void onPreRecordEx(int port, byte[] data, int length, int width, int height, int frameRate,
                int bitRate, int reserved1, int reserved2, int audioType, int frameType,
                int audioFormat, int audioRate);
    }
}
