/*
 * Stand-in for the captured picture of the player wrapper library (hik.common.isms.player),
 * which cannot be had here: JPEG bytes and the size of the picture.
 */
package hik.common.isms.player.bean;

public class JPEGData {
    public byte[] mJpegBuffer;
    public int mJpegSize;
    public int mOriginalWidth;
    public int mOriginalHeight;

    public JPEGData(byte[] jpegBuffer, int jpegSize, int originalWidth, int originalHeight) {
        mJpegBuffer = jpegBuffer;
        mJpegSize = jpegSize;
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
    }
}
