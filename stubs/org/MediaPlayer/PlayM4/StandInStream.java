/*
 * Stand-in helper shared by the player stand-ins (org.MediaPlayer.PlayM4.Player,
 * hik.business.ga.hpsclient.jni.GA_HPSClient, hik.common.isms.player.ISMSMediaPlayer).
 * The real streams are produced by cameras and decoded by a native library, neither of which
 * exists here. This class defines the small stream form the stand-ins speak among themselves:
 * a header block, then frames that carry their type and a wall-clock time stamp, and it draws
 * the picture of a frame as a real JPEG.
 */
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class StandInStream {

    public static final int HEADER_LENGTH = 40;
    public static final int FRAME_HEAD_LENGTH = 20;
    public static final int FRAME_KEY = 1;
    public static final int FRAME_DELTA = 2;
    /** Frame type flags the pre-record callbacks hand on (key frame / other frame). */
    public static final int KEY_FRAME_FLAG = 4097;
    public static final int DELTA_FRAME_FLAG = 4098;

    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 360;
    public static final int DEFAULT_FPS = 15;

    private static final byte[] HEADER_MAGIC = {'S', 'S', 'H', 'D'};
    private static final byte[] FRAME_MAGIC = {'S', 'S', 'F', 'R'};

    private StandInStream() {
    }

    /** The stream properties a header carries. */
    public static final class Header {
        public final int width;
        public final int height;
        public final int fps;
        public final long startTime;

        Header(int width, int height, int fps, long startTime) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.startTime = startTime;
        }
    }

    /** One frame taken out of a stream. */
    public static final class Frame {
        public final int type;
        public final long time;
        public final byte[] bytes;

        Frame(int type, long time, byte[] bytes) {
            this.type = type;
            this.time = time;
            this.bytes = bytes;
        }

        public boolean isKey() {
            return type == FRAME_KEY;
        }
    }

    public static byte[] header(int width, int height, int fps, long startTime) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_LENGTH);
        b.put(HEADER_MAGIC).putInt(1).putInt(width).putInt(height).putInt(fps).putLong(startTime);
        return b.array();
    }

    public static Header parseHeader(byte[] data, int length) {
        if (data == null || length < HEADER_LENGTH || data.length < HEADER_LENGTH) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            if (data[i] != HEADER_MAGIC[i]) {
                return null;
            }
        }
        ByteBuffer b = ByteBuffer.wrap(data, 4, HEADER_LENGTH - 4);
        b.getInt();
        int width = b.getInt();
        int height = b.getInt();
        int fps = b.getInt();
        long start = b.getLong();
        if (width <= 0 || height <= 0 || fps <= 0) {
            return null;
        }
        return new Header(width, height, fps, start);
    }

    /** A frame with a payload whose bytes follow from its time, so files differ frame by frame. */
    public static byte[] frame(int type, long time, int payloadLength) {
        ByteBuffer b = ByteBuffer.allocate(FRAME_HEAD_LENGTH + payloadLength);
        b.put(FRAME_MAGIC).put((byte) type).put((byte) 0).put((byte) 0).put((byte) 0)
                .putLong(time).putInt(payloadLength);
        long seed = time;
        for (int i = 0; i < payloadLength; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            b.put((byte) (seed >>> 56));
        }
        return b.array();
    }

    /** Length of the frame starting at offset, or -1 when no whole frame starts there. */
    private static int frameLength(byte[] data, int offset, int end) {
        if (end - offset < FRAME_HEAD_LENGTH) {
            return -1;
        }
        for (int i = 0; i < 4; i++) {
            if (data[offset + i] != FRAME_MAGIC[i]) {
                return -1;
            }
        }
        int payload = ByteBuffer.wrap(data, offset + 16, 4).getInt();
        if (payload < 0 || end - offset < FRAME_HEAD_LENGTH + payload) {
            return -1;
        }
        return FRAME_HEAD_LENGTH + payload;
    }

    public static boolean startsFrame(byte[] data, int offset, int end) {
        if (end - offset < 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (data[offset + i] != FRAME_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static Frame readFrame(byte[] data, int offset, int length) {
        int type = data[offset + 4];
        long time = ByteBuffer.wrap(data, offset + 8, 8).getLong();
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new Frame(type, time, copy);
    }

    /**
     * Collects bytes as they arrive and hands out whole frames. Bytes that belong to no frame
     * are skipped up to the next frame mark.
     */
    public static final class Parser {
        private byte[] buffer = new byte[4096];
        private int size;

        public synchronized void append(byte[] data, int length) {
            if (size + length > buffer.length) {
                byte[] bigger = new byte[Math.max(buffer.length * 2, size + length)];
                System.arraycopy(buffer, 0, bigger, 0, size);
                buffer = bigger;
            }
            System.arraycopy(data, 0, buffer, size, length);
            size += length;
        }

        /** The next whole frame, or null when none is complete yet. */
        public synchronized Frame next() {
            int start = 0;
            while (start < size && !startsFrame(buffer, start, size)) {
                if (size - start < 4) {
                    break;
                }
                start++;
            }
            int length = frameLength(buffer, start, size);
            if (length < 0) {
                drop(start);
                return null;
            }
            Frame frame = readFrame(buffer, start, length);
            drop(start + length);
            return frame;
        }

        public synchronized int remaining() {
            return size;
        }

        public synchronized void clear() {
            size = 0;
        }

        private void drop(int count) {
            if (count <= 0) {
                return;
            }
            System.arraycopy(buffer, count, buffer, 0, size - count);
            size -= count;
        }
    }

    /** The picture of the frame shown at the given time: a colour that moves with the time. */
    private static Bitmap picture(int width, int height, long time) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float hue = (time / 40L) % 360L;
        canvas.drawColor(Color.HSVToColor(new float[]{hue, 0.6f, 0.5f}));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        float x = (time / 10L) % Math.max(1, width);
        canvas.drawRect(x, height / 3f, Math.min(width, x + width / 8f), height * 2 / 3f, paint);
        return bitmap;
    }

    public static byte[] jpeg(int width, int height, long time) {
        Bitmap bitmap = picture(width, height, time);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
