/*
 * Stand-in for the media player of the player wrapper library (hik.common.isms.player), which
 * plays local recordings and camera streams through native decoders that cannot be had here.
 * It plays the stream form the stand-ins speak (org.MediaPlayer.PlayM4.StandInStream): a local
 * file as written by the recorders (frames, with or without a header) at its own pace, and live
 * or recorded streams through the stream client stand-in (GA_HPSClient). Status goes to the
 * callback on the main looper: SUCCESS at the first frame, FINISH at the end of a file or
 * recorded stream, FAILED when nothing can be played. Pictures are real JPEGs of the current
 * frame, recordings write the frames played into a file that this player plays again. Nothing is
 * drawn on the surface.
 */
package hik.common.isms.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import hik.business.ga.hpsclient.jni.GA_HPSClient;
import hik.business.ga.hpsclient.jni.GA_HPSClientDelegate;
import hik.common.isms.player.bean.JPEGData;

import org.MediaPlayer.PlayM4.StandInStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ISMSMediaPlayer {

    private static final String TAG = "ISMSMediaPlayer";

    /** Error codes handed to the callback with FAILED or EXCEPTION. */
    private static final int ERROR_FILE_NOT_FOUND = 0x10;
    private static final int ERROR_FILE_FORMAT = 0x11;
    private static final int ERROR_STREAM = 0x12;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mLock = new Object();

    private ISMSPlayerCallback.PlayStatusCallback mCallback;
    private SurfaceTexture mSurfaceTexture;
    private int mGeneration;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mAudioOpen;
    private int mWidth = StandInStream.DEFAULT_WIDTH;
    private int mHeight = StandInStream.DEFAULT_HEIGHT;
    private long mFirstTime = -1L;
    private long mCurrentTime = -1L;
    private long mLastTime = -1L;
    private long mTotalTraffic;
    private double mSeekTarget = -1d;
    private FileOutputStream mRecordStream;
    private boolean mRecordStarted;
    private int mStreamHandle = -1;

    // ------------------------------------------------------------------ local files

    /** Plays a local recording. */
    public void playVideo(ISMSPlayerCallback.PlayStatusCallback callback, String path,
            SurfaceTexture surfaceTexture) {
        final int generation = reset(callback, surfaceTexture);
        final String filePath = path;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                playFile(generation, filePath);
            }
        }, "stand-in-file-player");
        thread.setDaemon(true);
        thread.start();
    }

    private void playFile(int generation, String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            finish(generation, ISMSPlayerCallback.Status.FAILED, ERROR_FILE_NOT_FOUND);
            return;
        }
        List<long[]> frames = new ArrayList<>();
        try {
            frames = indexFrames(file);
        } catch (IOException e) {
            log("read " + path + ": " + e);
        }
        if (frames.isEmpty()) {
            finish(generation, ISMSPlayerCallback.Status.FAILED, ERROR_FILE_FORMAT);
            return;
        }
        synchronized (mLock) {
            if (generation != mGeneration) {
                return;
            }
            mFirstTime = frames.get(0)[1];
            mLastTime = frames.get(frames.size() - 1)[1];
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            int index = 0;
            while (index < frames.size()) {
                long[] entry = frames.get(index);
                synchronized (mLock) {
                    while (mPaused && generation == mGeneration && mSeekTarget < 0) {
                        mLock.wait();
                    }
                    if (generation != mGeneration) {
                        return;
                    }
                    if (mSeekTarget >= 0) {
                        long target = mFirstTime + (long) ((mLastTime - mFirstTime) * mSeekTarget);
                        mSeekTarget = -1d;
                        index = seekIndex(frames, target);
                        continue;
                    }
                }
                byte[] frame = new byte[(int) entry[2]];
                in.seek(entry[0]);
                in.readFully(frame);
                if (!show(generation, entry[1], frame, (int) entry[3] == StandInStream.FRAME_KEY)) {
                    return;
                }
                index++;
                if (index < frames.size()) {
                    // Frames follow each other by their time stamps; a gap (a recording made of
                    // several parts) is played as one frame interval.
                    long gap = frames.get(index)[1] - entry[1];
                    if (gap < 0 || gap > 1000L) {
                        gap = 1000L / StandInStream.DEFAULT_FPS;
                    }
                    synchronized (mLock) {
                        if (gap > 0 && generation == mGeneration && mSeekTarget < 0) {
                            mLock.wait(gap);
                        }
                    }
                }
            }
        } catch (IOException e) {
            finish(generation, ISMSPlayerCallback.Status.EXCEPTION, ERROR_FILE_FORMAT);
            return;
        } catch (InterruptedException e) {
            return;
        }
        finish(generation, ISMSPlayerCallback.Status.FINISH, 0);
    }

    /** Offset, time, length and type of each frame in the file; a header at the start is skipped. */
    private static List<long[]> indexFrames(File file) throws IOException {
        List<long[]> frames = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            long offset = 0L;
            byte[] head = new byte[StandInStream.FRAME_HEAD_LENGTH];
            while (true) {
                try {
                    in.readFully(head, 0, 4);
                } catch (EOFException e) {
                    break;
                }
                if (head[0] == 'S' && head[1] == 'S' && head[2] == 'H' && head[3] == 'D' && offset == 0L) {
                    in.skipBytes(StandInStream.HEADER_LENGTH - 4);
                    offset = StandInStream.HEADER_LENGTH;
                    continue;
                }
                try {
                    in.readFully(head, 4, StandInStream.FRAME_HEAD_LENGTH - 4);
                } catch (EOFException e) {
                    break;
                }
                if (!StandInStream.startsFrame(head, 0, head.length)) {
                    break;
                }
                int payload = java.nio.ByteBuffer.wrap(head, 16, 4).getInt();
                if (payload < 0 || in.skipBytes(payload) < payload) {
                    break;
                }
                StandInStream.Frame frame = StandInStream.readFrame(head, 0, StandInStream.FRAME_HEAD_LENGTH);
                frames.add(new long[]{offset, frame.time, StandInStream.FRAME_HEAD_LENGTH + payload, frame.type});
                offset += StandInStream.FRAME_HEAD_LENGTH + payload;
            }
        }
        return frames;
    }

    private static int seekIndex(List<long[]> frames, long target) {
        int index = 0;
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i)[1] > target) {
                break;
            }
            if (frames.get(i)[3] == StandInStream.FRAME_KEY || i == 0) {
                index = i;
            }
        }
        return index;
    }

    // ------------------------------------------------------------------ streams

    /** Plays the live stream at url (an address the platform gave for it). */
    public boolean startRealPlay(ISMSPlayerCallback.PlayStatusCallback callback, String url,
            SurfaceTexture surfaceTexture) {
        return startStream(callback, url, -1L, -1L, surfaceTexture);
    }

    /** Plays the recorded stream at url from startTime to endTime (milliseconds since 1970). */
    public boolean startPlayback(ISMSPlayerCallback.PlayStatusCallback callback, String url,
            long startTime, long endTime, SurfaceTexture surfaceTexture) {
        return startStream(callback, url, startTime, endTime, surfaceTexture);
    }

    private boolean startStream(ISMSPlayerCallback.PlayStatusCallback callback, String url, long startTime,
            long endTime, SurfaceTexture surfaceTexture) {
        final int generation = reset(callback, surfaceTexture);
        GA_HPSClient client = GA_HPSClient.getInstance();
        int handle;
        int result;
        synchronized (client) {
            client.setStreamUrl(url);
            handle = client.getSessionhandle(new StreamDelegate(generation));
        }
        if (handle == GA_HPSClient.ERROR_HANDLE) {
            finish(generation, ISMSPlayerCallback.Status.FAILED, ERROR_STREAM);
            return false;
        }
        synchronized (mLock) {
            mStreamHandle = handle;
        }
        if (startTime < 0) {
            result = client.startGetRealPlayStream(handle);
        } else {
            java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    java.util.Locale.US);
            result = client.startGetPlayBackStreamEx(iso.format(new java.util.Date(startTime)),
                    iso.format(new java.util.Date(endTime)), handle);
        }
        if (result != GA_HPSClient.RESULT_OK) {
            client.stopGetStream(handle);
            finish(generation, ISMSPlayerCallback.Status.FAILED, result);
            return false;
        }
        return true;
    }

    private final class StreamDelegate implements GA_HPSClientDelegate {
        private final int generation;
        private final StandInStream.Parser parser = new StandInStream.Parser();

        StreamDelegate(int generation) {
            this.generation = generation;
        }

        @Override
        public void hpsClientDelegate(int sessionHandle, int dataType, byte[] data, int length) {
            synchronized (mLock) {
                if (generation != mGeneration) {
                    return;
                }
                mTotalTraffic += length;
            }
            if (dataType == GA_HPSClient.DATA_HEADER) {
                StandInStream.Header header = StandInStream.parseHeader(data, length);
                if (header == null) {
                    GA_HPSClient.getInstance().stopGetStream(sessionHandle);
                    finish(generation, ISMSPlayerCallback.Status.FAILED, ERROR_STREAM);
                    return;
                }
                synchronized (mLock) {
                    mWidth = header.width;
                    mHeight = header.height;
                }
                return;
            }
            boolean paused;
            synchronized (mLock) {
                paused = mPaused;
            }
            if (paused) {
                return;
            }
            parser.append(data, length);
            StandInStream.Frame frame;
            while ((frame = parser.next()) != null) {
                synchronized (mLock) {
                    if (mFirstTime < 0) {
                        mFirstTime = frame.time;
                    }
                }
                if (!show(generation, frame.time, frame.bytes, frame.isKey())) {
                    return;
                }
            }
        }

        @Override
        public void hpsClientDelegateError(int sessionHandle, Integer errorCode) {
            GA_HPSClient.getInstance().stopGetStream(sessionHandle);
            if (errorCode != null && errorCode == GA_HPSClient.ERROR_PLAYBACK_END) {
                finish(generation, ISMSPlayerCallback.Status.FINISH, 0);
            } else {
                finish(generation, ISMSPlayerCallback.Status.EXCEPTION, errorCode == null ? ERROR_STREAM : errorCode);
            }
        }
    }

    // ------------------------------------------------------------------ common

    private int reset(ISMSPlayerCallback.PlayStatusCallback callback, SurfaceTexture surfaceTexture) {
        stopVideo();
        synchronized (mLock) {
            mCallback = callback;
            mSurfaceTexture = surfaceTexture;
            mPaused = false;
            mFirstTime = -1L;
            mCurrentTime = -1L;
            mLastTime = -1L;
            mTotalTraffic = 0L;
            mSeekTarget = -1d;
            mWidth = StandInStream.DEFAULT_WIDTH;
            mHeight = StandInStream.DEFAULT_HEIGHT;
            return mGeneration;
        }
    }

    /** Shows one frame; false once this play has been stopped or replaced. */
    private boolean show(int generation, long time, byte[] frame, boolean keyFrame) {
        boolean first;
        synchronized (mLock) {
            if (generation != mGeneration) {
                return false;
            }
            first = !mPlaying;
            mPlaying = true;
            mCurrentTime = time;
            if (mRecordStream != null && (mRecordStarted || keyFrame)) {
                try {
                    mRecordStream.write(frame);
                    mRecordStarted = true;
                } catch (IOException e) {
                    log("record: " + e);
                    closeRecord();
                }
            }
        }
        if (first) {
            post(generation, ISMSPlayerCallback.Status.SUCCESS, 0);
        }
        return true;
    }

    private void finish(int generation, ISMSPlayerCallback.Status status, int errorCode) {
        synchronized (mLock) {
            if (generation != mGeneration) {
                return;
            }
            mGeneration++;
            mPlaying = false;
            mStreamHandle = -1;
            closeRecord();
            mLock.notifyAll();
        }
        post(generation, status, errorCode);
    }

    /** SUCCESS is dropped if the play was stopped before it is delivered; end reports are not. */
    private void post(final int generation, final ISMSPlayerCallback.Status status, final int errorCode) {
        final ISMSPlayerCallback.PlayStatusCallback callback;
        synchronized (mLock) {
            callback = mCallback;
        }
        log("status " + status + " " + errorCode);
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == ISMSPlayerCallback.Status.SUCCESS) {
                    synchronized (mLock) {
                        if (generation != mGeneration) {
                            return;
                        }
                    }
                }
                callback.onPlayerStatus(status, errorCode);
            }
        });
    }

    public void stopVideo() {
        int handle;
        synchronized (mLock) {
            mGeneration++;
            mPlaying = false;
            mPaused = false;
            mAudioOpen = false;
            handle = mStreamHandle;
            mStreamHandle = -1;
            closeRecord();
            mLock.notifyAll();
        }
        if (handle != -1) {
            GA_HPSClient.getInstance().stopGetStream(handle);
        }
    }

    public boolean pause() {
        synchronized (mLock) {
            if (!mPlaying || mPaused) {
                return false;
            }
            mPaused = true;
        }
        pauseStream(true);
        return true;
    }

    public boolean resume() {
        synchronized (mLock) {
            if (!mPlaying || !mPaused) {
                return false;
            }
            mPaused = false;
            mLock.notifyAll();
        }
        pauseStream(false);
        return true;
    }

    private void pauseStream(boolean pause) {
        int handle;
        synchronized (mLock) {
            handle = mStreamHandle;
        }
        if (handle == -1) {
            return;
        }
        if (pause) {
            GA_HPSClient.getInstance().pauseGetStream(handle);
        } else {
            Map<String, String> none = new HashMap<>();
            GA_HPSClient.getInstance().resumeGetStream(handle, none);
        }
    }

    /** Moves a local file to a point given as a part of its length, 0 to 1. */
    public void setCurrentFrame(double progress) {
        synchronized (mLock) {
            mSeekTarget = Math.max(0d, Math.min(1d, progress));
            mLock.notifyAll();
        }
    }

    /** Length of a local file in seconds, or 0. */
    public long getTotalTime() {
        synchronized (mLock) {
            if (mFirstTime < 0 || mLastTime < 0) {
                return 0L;
            }
            return Math.round((mLastTime - mFirstTime) / 1000.0);
        }
    }

    /** Seconds played from the start of the file or stream. */
    public int getPlayedTime() {
        synchronized (mLock) {
            if (mFirstTime < 0 || mCurrentTime < 0) {
                return 0;
            }
            return (int) ((mCurrentTime - mFirstTime) / 1000L);
        }
    }

    /** Time stamp of the frame on show (milliseconds since 1970), or -1. */
    public long getOSDTime() {
        synchronized (mLock) {
            return mCurrentTime;
        }
    }

    /** Bytes received from the stream since it started. */
    public long getTotalTraffic() {
        synchronized (mLock) {
            return mTotalTraffic;
        }
    }

    public void setVideoWindow(SurfaceTexture surfaceTexture) {
        synchronized (mLock) {
            mSurfaceTexture = surfaceTexture;
        }
    }

    /** The frame on show as JPEG, or null before the first frame. */
    public JPEGData getJPEGData() {
        int width;
        int height;
        long time;
        synchronized (mLock) {
            if (!mPlaying || mCurrentTime < 0) {
                return null;
            }
            width = mWidth;
            height = mHeight;
            time = mCurrentTime;
        }
        byte[] jpeg = StandInStream.jpeg(width, height, time);
        return new JPEGData(jpeg, jpeg.length, width, height);
    }

    public boolean openAudio(boolean open) {
        synchronized (mLock) {
            if (!mPlaying) {
                return false;
            }
            mAudioOpen = open;
            return true;
        }
    }

    /** Writes the frames played from the next key frame on into the file at path. */
    public boolean startRecord(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        synchronized (mLock) {
            if (!mPlaying || mRecordStream != null) {
                return false;
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            try {
                mRecordStream = new FileOutputStream(file);
                mRecordStream.write(StandInStream.header(mWidth, mHeight, StandInStream.DEFAULT_FPS,
                        Math.max(0L, mCurrentTime)));
            } catch (IOException e) {
                log("record " + path + ": " + e);
                closeRecord();
                return false;
            }
            mRecordStarted = false;
            return true;
        }
    }

    public boolean stopRecord() {
        synchronized (mLock) {
            if (mRecordStream == null) {
                return false;
            }
            closeRecord();
            return true;
        }
    }

    private void closeRecord() {
        if (mRecordStream != null) {
            try {
                mRecordStream.close();
            } catch (IOException e) {
                log("record close: " + e);
            }
            mRecordStream = null;
        }
        mRecordStarted = false;
    }

    private static void log(String message) {
        if (ISMSPlayerLib.isPrintLog()) {
            Log.d(TAG, message);
        }
    }
}
