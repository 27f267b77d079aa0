/*
 * Stand-in for the native stream client library (hik.business.ga.hpsclient.jni.GA_HPSClient),
 * which fetches live and recorded camera streams from the platform's media gateway. Neither the
 * library nor a gateway can be had here. Each session checks its stream address, then plays a
 * stream of its own on a thread of its own, as the native client does: one header, then
 * time-stamped frames (StandInStream) at the stream's frame rate, in real time. A live stream
 * carries the current time; a recorded stream runs from its start time and reports error 256 when
 * it reaches its end time. Only the members the project calls.
 */
package hik.business.ga.hpsclient.jni;

import android.net.Uri;
import android.text.TextUtils;

import org.MediaPlayer.PlayM4.StandInStream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GA_HPSClient {

    /** Return codes of the calls below. */
    public static final int RESULT_OK = 0;
    public static final int ERROR_HANDLE = -1;
    private static final int ERROR_URL = 2;
    private static final int ERROR_TIME = 3;
    private static final int ERROR_STATE = 4;

    public static final int DATA_HEADER = 1;
    private static final int DATA_STREAM = 2;
    public static final int ERROR_PLAYBACK_END = 256;

    private static final int CONNECT_DELAY_MS = 80;
    private static final int FRAME_PAYLOAD = 240;

    private static final GA_HPSClient INSTANCE = new GA_HPSClient();

    private final Map<Integer, Session> sessions = new HashMap<>();
    private String streamUrl;
    private int nextHandle = 1;

    public static GA_HPSClient getInstance() {
        return INSTANCE;
    }

    private GA_HPSClient() {
    }

    /** The address the next session handle is made for. */
    public synchronized void setStreamUrl(String url) {
        streamUrl = url;
    }

    public synchronized int getSessionhandle(GA_HPSClientDelegate delegate) {
        if (delegate == null || TextUtils.isEmpty(streamUrl)) {
            return ERROR_HANDLE;
        }
        int handle = nextHandle++;
        sessions.put(handle, new Session(handle, streamUrl, delegate));
        return handle;
    }

    public synchronized int setSessionParams(int handle, Map<String, String> params) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        if (params != null) {
            session.params.putAll(params);
        }
        return RESULT_OK;
    }

    public synchronized int startGetRealPlayStream(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        return session.start(-1L, -1L);
    }

    public synchronized int startGetPlayBackStream(GA_ABSTime start, GA_ABSTime end, int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        if (start == null || end == null) {
            return ERROR_TIME;
        }
        return session.start(start.toMillis(), end.toMillis());
    }

    /** As startGetPlayBackStream, with the times in ISO 8601 form. */
    public synchronized int startGetPlayBackStreamEx(String start, String end, int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        long startTime = parseIso(start);
        long endTime = parseIso(end);
        if (startTime < 0 || endTime < 0) {
            return ERROR_TIME;
        }
        return session.start(startTime, endTime);
    }

    public synchronized int pauseGetStream(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        return session.pause();
    }

    public synchronized int resumeGetStream(int handle, Map<String, String> params) {
        Session session = sessions.get(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        if (params != null) {
            session.params.putAll(params);
        }
        return session.resume();
    }

    public synchronized int stopGetStream(int handle) {
        Session session = sessions.remove(handle);
        if (session == null) {
            return ERROR_HANDLE;
        }
        session.stop();
        return RESULT_OK;
    }

    static long parseIso(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1L;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text.trim()).getTime();
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next form
            }
        }
        return -1L;
    }

    /** One stream: its address, callbacks and the thread that plays it. */
    private static final class Session implements Runnable {
        final int handle;
        final String url;
        final GA_HPSClientDelegate delegate;
        final Map<String, String> params = new HashMap<>();
        long startTime = -1L;
        long endTime = -1L;
        boolean paused;
        boolean stopped;
        Thread thread;

        Session(int handle, String url, GA_HPSClientDelegate delegate) {
            this.handle = handle;
            this.url = url;
            this.delegate = delegate;
        }

        synchronized int start(long start, long end) {
            if (thread != null || stopped) {
                return ERROR_STATE;
            }
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
                return ERROR_URL;
            }
            if (start >= 0 && end <= start) {
                return ERROR_TIME;
            }
            startTime = start;
            endTime = end;
            thread = new Thread(this, "stand-in-stream-" + handle);
            thread.setDaemon(true);
            thread.start();
            return RESULT_OK;
        }

        synchronized int pause() {
            if (thread == null) {
                return ERROR_STATE;
            }
            paused = true;
            return RESULT_OK;
        }

        synchronized int resume() {
            if (thread == null) {
                return ERROR_STATE;
            }
            paused = false;
            notifyAll();
            return RESULT_OK;
        }

        synchronized void stop() {
            stopped = true;
            notifyAll();
        }

        /** Waits while paused and for the given time; false once stopped. */
        private synchronized boolean await(long millis) {
            try {
                if (millis > 0 && !stopped) {
                    wait(millis);
                }
                while (paused && !stopped) {
                    wait();
                }
            } catch (InterruptedException e) {
                stopped = true;
            }
            return !stopped;
        }

        @Override
        public void run() {
            boolean live = startTime < 0;
            int fps = StandInStream.DEFAULT_FPS;
            long interval = 1000L / fps;
            if (!await(CONNECT_DELAY_MS)) {
                return;
            }
            byte[] header = StandInStream.header(StandInStream.DEFAULT_WIDTH, StandInStream.DEFAULT_HEIGHT,
                    fps, live ? System.currentTimeMillis() : startTime);
            delegate.hpsClientDelegate(handle, DATA_HEADER, header, header.length);
            long streamTime = startTime;
            int count = 0;
            while (true) {
                long time = live ? System.currentTimeMillis() : streamTime;
                int type = count % fps == 0 ? StandInStream.FRAME_KEY : StandInStream.FRAME_DELTA;
                byte[] frame = StandInStream.frame(type, time, FRAME_PAYLOAD);
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                }
                delegate.hpsClientDelegate(handle, DATA_STREAM, frame, frame.length);
                count++;
                if (!live) {
                    streamTime += interval;
                    if (streamTime >= endTime) {
                        synchronized (this) {
                            if (stopped) {
                                return;
                            }
                        }
                        delegate.hpsClientDelegateError(handle, ERROR_PLAYBACK_END);
                        return;
                    }
                }
                if (!await(interval)) {
                    return;
                }
            }
        }
    }
}
