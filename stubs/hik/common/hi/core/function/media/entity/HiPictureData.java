// Stand-in for the framework's captured picture (hik.common.hi core client): JPEG bytes and size.
package hik.common.hi.core.function.media.entity;

public class HiPictureData {
    private final byte[] jpegBuffer;
    private final int jpegSize;
    private final int width;
    private final int height;

    public HiPictureData(byte[] jpegBuffer, int jpegSize, int width, int height) {
        this.jpegBuffer = jpegBuffer;
        this.jpegSize = jpegSize;
        this.width = width;
        this.height = height;
    }

    public byte[] getJpegBuffer() {
        return jpegBuffer;
    }

    public int getJpegSize() {
        return jpegSize;
    }
}
