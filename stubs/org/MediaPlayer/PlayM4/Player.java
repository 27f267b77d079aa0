/*
 * Stand-in for the native PlayM4 player library (org.MediaPlayer.PlayM4.Player), the decoder and
 * renderer of camera streams, which cannot be had here. It keeps a state per port, takes the
 * stream form of StandInStream (header, then time-stamped frames) that the stream client
 * stand-in delivers, "shows" each frame by calling the display callback, hands frames to the
 * pre-record callbacks while recording, and gives a real JPEG picture of the current frame.
 * Nothing is drawn on the surface. Only the members the project calls.
 */
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.Calendar;

public class Player {

    public static final int MAX_PORT = 256;

    /** Error codes given by getLastError. */
    private static final int ERROR_NONE = 0;
    private static final int ERROR_PARAMETER = 1;
    private static final int ERROR_ORDER = 2;
    private static final int ERROR_HEADER = 5;
    private static final int ERROR_NO_PICTURE = 8;
    private static final int ERROR_BUFFER = 11;

    public static class MPInteger {
        public int value;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    private static final Player INSTANCE = new Player();

    private final PortState[] ports = new PortState[MAX_PORT];
    private final int[] lastErrors = new int[MAX_PORT];
    private int soundPort = -1;

    private static final class PortState {
        int openMode;
        StandInStream.Header header;
        boolean playing;
        boolean paused;
        SurfaceHolder holder;
        MPRect region;
        float transparency = 1f;
        int decoderType;
        int displayBuffer;
        PlayerCallBack.PlayerDisplayCB displayCB;
        boolean preRecord;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        PlayerCallBack.PlayerPreRecordCBEx preRecordCBEx;
        final StandInStream.Parser parser = new StandInStream.Parser();
        int frameId;
        long firstTime = -1;
        long lastTime = -1;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    private Player() {
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (ports[i] == null) {
                ports[i] = new PortState();
                lastErrors[i] = ERROR_NONE;
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (soundPort == port) {
            soundPort = -1;
        }
        ports[port] = null;
        return true;
    }

    public synchronized int getLastError(int port) {
        if (port < 0 || port >= MAX_PORT) {
            return ERROR_PARAMETER;
        }
        return lastErrors[port];
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (mode != 0 && mode != 1) {
            return fail(port, ERROR_PARAMETER);
        }
        state.openMode = mode;
        return ok(port);
    }

    public synchronized boolean openStream(int port, byte[] header, int headerLength, int bufferSize) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (bufferSize <= 0) {
            return fail(port, ERROR_BUFFER);
        }
        StandInStream.Header parsed = StandInStream.parseHeader(header, headerLength);
        if (parsed == null) {
            return fail(port, ERROR_HEADER);
        }
        state.header = parsed;
        state.parser.clear();
        state.frameId = 0;
        state.firstTime = -1;
        state.lastTime = -1;
        return ok(port);
    }

    public synchronized boolean closeStream(int port) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (state.header == null) {
            return fail(port, ERROR_ORDER);
        }
        state.header = null;
        state.playing = false;
        state.parser.clear();
        return ok(port);
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (state.header == null) {
            return fail(port, ERROR_ORDER);
        }
        // This stub only marks the port as playing and keeps the holder; nothing is decoded or
        // drawn on the surface, unlike PlayM4, which renders the decoded video into it.
        state.holder = holder;
        state.playing = true;
        state.paused = false;
        return ok(port);
    }

    public synchronized boolean stop(int port) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (!state.playing) {
            return fail(port, ERROR_ORDER);
        }
        state.playing = false;
        state.paused = false;
        if (soundPort == port) {
            soundPort = -1;
        }
        return ok(port);
    }

    /** pause 1 holds the picture (frames put in stay in the source buffer), 0 goes on. */
    public boolean pause(int port, int pause) {
        synchronized (this) {
            PortState state = state(port);
            if (state == null) {
                return false;
            }
            if (!state.playing) {
                return fail(port, ERROR_ORDER);
            }
            state.paused = pause != 0;
            ok(port);
        }
        if (pause == 0) {
            showFrames(port);
        }
        return true;
    }

    /** Puts stream data into the port; every whole frame is shown unless the port is paused. */
    public boolean inputData(int port, byte[] data, int length) {
        synchronized (this) {
            PortState state = state(port);
            if (state == null) {
                return false;
            }
            if (state.header == null || data == null || length <= 0 || length > data.length) {
                return fail(port, state.header == null ? ERROR_ORDER : ERROR_PARAMETER);
            }
            state.parser.append(data, length);
            ok(port);
        }
        // In this stub each whole frame goes to the callbacks at once on the calling thread, with
        // no decoding; in PlayM4, inputData only buffers the data and decoding happens on the
        // player's own threads.
        showFrames(port);
        return true;
    }

    private void showFrames(int port) {
        while (true) {
            PlayerCallBack.PlayerDisplayCB displayCB;
            PlayerCallBack.PlayerPreRecordCB preRecordCB = null;
            PlayerCallBack.PlayerPreRecordCBEx preRecordCBEx = null;
            StandInStream.Frame frame;
            int width;
            int height;
            int fps;
            int frameId;
            synchronized (this) {
                PortState state = state(port);
                if (state == null || state.header == null || !state.playing || state.paused) {
                    return;
                }
                frame = state.parser.next();
                if (frame == null) {
                    return;
                }
                if (state.firstTime < 0) {
                    state.firstTime = frame.time;
                }
                state.lastTime = frame.time;
                frameId = ++state.frameId;
                width = state.header.width;
                height = state.header.height;
                fps = state.header.fps;
                displayCB = state.displayCB;
                if (state.preRecord) {
                    preRecordCB = state.preRecordCB;
                    preRecordCBEx = state.preRecordCBEx;
                }
            }
            if (displayCB != null) {
                // The display callback here gets the raw frame bytes of the stub stream with the
                // header's size, whereas PlayM4 passes the decoded YUV picture.
                displayCB.onDisplay(port, frame.bytes, width, height, frameId, 0, 0, 0);
            }
            if (preRecordCBEx != null) {
                preRecordCBEx.onPreRecordEx(port, frame.bytes, frame.bytes.length, width, height, fps,
                        frame.bytes.length * fps * 8, 0, 0, 0,
                        frame.isKey() ? StandInStream.KEY_FRAME_FLAG : StandInStream.DELTA_FRAME_FLAG, 0, 0);
            }
            if (preRecordCB != null) {
                preRecordCB.onPreRecord(port, frame.bytes, frame.bytes.length);
            }
        }
    }

    /** Bytes put in but not shown yet. */
    public synchronized int getSourceBufferRemain(int port) {
        PortState state = state(port);
        if (state == null) {
            return 0;
        }
        ok(port);
        return state.parser.remaining();
    }

    public synchronized boolean setDisplayBuf(int port, int frames) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (frames < 0) {
            return fail(port, ERROR_PARAMETER);
        }
        // The frame count is kept but nothing reads it, because this stub has no display buffer;
        // in PlayM4 it sets how many decoded frames are buffered before display.
        state.displayBuffer = frames;
        return ok(port);
    }

    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        state.holder = holder;
        return ok(port);
    }

    /** A null rect shows the whole picture; a rect must lie within the picture. */
    public synchronized boolean setDisplayRegion(int port, int regionNum, MPRect rect, SurfaceHolder holder,
            int enable) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (rect != null) {
            if (state.header == null) {
                return fail(port, ERROR_ORDER);
            }
            if (rect.left < 0 || rect.top < 0 || rect.right <= rect.left || rect.bottom <= rect.top
                    || rect.right > state.header.width || rect.bottom > state.header.height) {
                return fail(port, ERROR_PARAMETER);
            }
        }
        // The region is stored but never applied, so no part of the picture is enlarged, unlike
        // PlayM4, which draws only that rectangle of the picture.
        state.region = enable != 0 ? rect : null;
        state.holder = holder;
        return ok(port);
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB displayCB) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        state.displayCB = displayCB;
        return ok(port);
    }

    public synchronized boolean setHardDecode(int port, int hardDecode) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (hardDecode != 0 && hardDecode != 1) {
            return fail(port, ERROR_PARAMETER);
        }
        // Only the flag is kept, and getDecoderType echoes it back; in PlayM4, hardware decoding
        // is a request, and the decoder actually in use is reported.
        state.decoderType = hardDecode;
        return ok(port);
    }

    /** 1 while the port decodes in hardware, else 0. */
    public synchronized int getDecoderType(int port) {
        PortState state = state(port);
        return state == null ? 0 : state.decoderType;
    }

    /** Turns drawing of the stream's private data (rules, targets) on or off. */
    public synchronized boolean renderPrivateData(int port, int type, int render) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        // type and render are ignored and the call succeeds for any open port; in PlayM4 it
        // switches drawing of the given kind of private data.
        return ok(port);
    }

    public synchronized boolean setWindowTransparency(int port, float transparency) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (transparency < 0f || transparency > 1f) {
            return fail(port, ERROR_PARAMETER);
        }
        // Kept but without effect here, since nothing is drawn.
        state.transparency = transparency;
        return ok(port);
    }

    /** Sound is played for one port at a time. */
    public synchronized boolean playSound(int port) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (!state.playing) {
            return fail(port, ERROR_ORDER);
        }
        // Only the port is noted; no audio is decoded or played, unlike PlayM4, which plays the
        // stream's sound for this port.
        soundPort = port;
        return ok(port);
    }

    public synchronized boolean stopSound() {
        if (soundPort < 0) {
            return false;
        }
        soundPort = -1;
        return true;
    }

    public synchronized boolean setPreRecordFlag(int port, boolean flag) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        state.preRecord = flag;
        return ok(port);
    }

    public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB callBack) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        state.preRecordCB = callBack;
        return ok(port);
    }

    public synchronized boolean setPreRecordCallBackEx(int port, PlayerCallBack.PlayerPreRecordCBEx callBack) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        state.preRecordCBEx = callBack;
        return ok(port);
    }

    /** Size of the picture; fails until a frame has been shown. */
    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (state.header == null || state.lastTime < 0) {
            return fail(port, ERROR_NO_PICTURE);
        }
        width.value = state.header.width;
        height.value = state.header.height;
        return ok(port);
    }

    /** Writes the current picture as JPEG into buffer; size receives its length. */
    public boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger size) {
        int width;
        int height;
        long time;
        synchronized (this) {
            PortState state = state(port);
            if (state == null) {
                return false;
            }
            if (state.header == null || state.lastTime < 0) {
                return fail(port, ERROR_NO_PICTURE);
            }
            width = state.header.width;
            height = state.header.height;
            time = state.lastTime;
        }
        // This JPEG is made from the picture size and time stamp alone, not from decoded video as
        // in PlayM4.
        byte[] jpeg = StandInStream.jpeg(width, height, time);
        synchronized (this) {
            if (buffer == null || jpeg.length > bufferSize || jpeg.length > buffer.length) {
                return fail(port, ERROR_BUFFER);
            }
            System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
            size.value = jpeg.length;
            return ok(port);
        }
    }

    /** Time stamp of the frame on show. */
    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        PortState state = state(port);
        if (state == null) {
            return false;
        }
        if (state.lastTime < 0) {
            return fail(port, ERROR_NO_PICTURE);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(state.lastTime);
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        time.ms = calendar.get(Calendar.MILLISECOND);
        return ok(port);
    }

    /** Milliseconds shown since the stream was opened. */
    public synchronized int getPlayedTime(int port) {
        PortState state = state(port);
        if (state == null || state.firstTime < 0) {
            return 0;
        }
        ok(port);
        return (int) (state.lastTime - state.firstTime);
    }

    private PortState state(int port) {
        if (port < 0 || port >= MAX_PORT) {
            return null;
        }
        PortState state = ports[port];
        if (state == null) {
            lastErrors[port] = ERROR_ORDER;
        }
        return state;
    }

    private boolean ok(int port) {
        lastErrors[port] = ERROR_NONE;
        return true;
    }

    private boolean fail(int port, int error) {
        lastErrors[port] = error;
        return false;
    }
}
