/*
 * Plays back a stream from a URI on top of Live2, adding network flow control, end detection,
 * seeking and split pre-recording. startNetSDK starts network playback, a CheckThread and a
 * one-second timer that reports VODPLAYER_PLAY_END. The CheckThread pauses the network stream when
 * the player's source buffer holds 2 MiB or more and resumes it once the buffer drains to 1 MiB.
 * pause and resume drive the decoder and this flow control together, sharing mNetStreamState and
 * the instance lock with that thread. Pre-recorded data from the player callback is written to
 * files that roll over into a new, renamed part once a part reaches DIVIDE_LENGTH bytes.
 */
package hik.business.ga.video.playback.mediaplayer.mediaplayer;

import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.NetSDKException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.PlayerCallBack;

public class VodPlayer2 extends Live2 implements PlayerCallBack.PlayerPreRecordCB
{
    /**
     * Values of mNetStreamState: pauseNetStream sets 1 and resumeNetStream sets 2. pause, resume
     * and CheckThread compare against them so a pause or resume is not sent twice.
     */
    private static final int MEDIAPLAYER_NETPAUSE_STATE = 1;
    private static final int MEDIAPLAYER_NETRESUME_STATE = 2;
    private static final String TAG = "VodPlayer";
    /**
     * The current buffer-watching thread. stopCheckThread clears it, and a running thread leaves
     * its loop once it no longer finds itself here.
     */
    private CheckThread checkThread;
    /**
     * The current part file, the stream writing to it, and the directory and name it was created
     * from. The stream is opened lazily by the first onPreRecord write after createRecordFile.
     */
    private File mRecordFile;
    private String mRecordFileName;
    private FileOutputStream mRecordFileOutputStream;
    private String mRecordFilePath;
    /**
     * Bytes written to the current part. When it reaches DIVIDE_LENGTH, the next onPreRecord call
     * starts a new part and resets it to 0.
     */
    private int mTotalRecordDataLength;
    private final int MAX_SPEED;
    /**
     * Value of mMediaPlayerState while paused; pause sets it, and checkIsPauseState and
     * checkIsOnPlay test it.
     */
    protected final int MEDIAPLAYER_PAUSE_STATE;
    private final int MIN_SPEED;
    private final int NORMAL_SPEED;
    /**
     * Engine playback position at which isPlayedEnd treats the network download as finished.
     */
    private final int STREAM_FINISH_POSITION;
    /**
     * Period of the end-check timer in milliseconds.
     */
    private final int TIMER_PERIOD;
    /**
     * Display buffer size in bytes (5 MiB), passed to setDisplayBuf before playback starts.
     */
    private int displayBufferSize;
    /**
     * Loop flag for CheckThread; checkBufferSize sets it and stopCheckThread clears it.
     */
    protected boolean isChecking;
    private int mPartCount;
    private int mPlayerSpeed;
    private int mPlayerbackPos;
    /**
     * Starts as resumed, so the first CheckThread pass may pause the stream but never tries to
     * resume it.
     */
    private int mNetStreamState;
    /**
     * End-check timer; null while none runs.
     */
    private Timer mTimer;
    private Uri mUri;

    /**
     * Package-private, reached through MediaPlayerFactory2 when isLive is false; Live2's
     * constructor receives the same uri first.
     */
    VodPlayer2(Uri uri)
            throws MediaPlayerException2
    {
        super(uri);
        this.TIMER_PERIOD = 1000;
        this.STREAM_FINISH_POSITION = 100;
        this.MAX_SPEED = 3;
        this.NORMAL_SPEED = 0;
        this.MIN_SPEED = -3;
        this.MEDIAPLAYER_PAUSE_STATE = 2;
        this.isChecking = true;
        this.displayBufferSize = 5242880;
        this.mPartCount = 1;
        this.mPlayerSpeed = 0;
        this.mPlayerbackPos = 0;
        this.mNetStreamState = MEDIAPLAYER_NETRESUME_STATE;
        this.mTimer = null;
        this.mUri = null;
        this.mUri = uri;
    }

    public synchronized void start(SurfaceView surfaceView)
            throws MediaPlayerException2, NetSDKException2, PlayerException2
    {
        super.start(surfaceView);
    }

    /**
     * Stores uri before starting, so later code that reads mUri, such as startNetSDK, uses this
     * one.
     */
    public synchronized void start(SurfaceView surfaceView, Uri uri)
            throws MediaPlayerException2, NetSDKException2, PlayerException2
    {
        this.mUri = uri;
        EFLog.d("VodPlayer", "start(), mUri:" + this.mUri.toString());
        super.start(surfaceView);
    }

    /**
     * The buffer-watching thread is stopped before Live2 stops, so it no longer pauses or resumes
     * a stream that is being torn down. The end-check timer is cancelled last.
     */
    public synchronized void stop()
    {
        stopCheckThread();
        super.stop();
        stopTimerForCheckPlayerEnd();
    }

    /**
     * A null mUri throws ERROR_URI_NULL before anything is set up. The display buffer is sized and
     * the handles checked before playbackStartEx, and the buffer-watching thread and end-check
     * timer are started around it.
     */
    protected void startNetSDK()
            throws NetSDKException2, MediaPlayerException2
    {
        if (this.mUri == null)
            throw new MediaPlayerException2("startNetSDK() Uri is null!", MediaPlayerException2.ERROR_URI_NULL);
        this.mPlayerHandle.setDisplayBuf(this.mPlayerPort, this.displayBufferSize);
        checkNetSDKHandle();
        checkDisplayTimer();
        EFLog.d("VodPlayer", "startNetSDK(), mUri:" + this.mUri.toString());
        checkBufferSize();
        this.mNetSDKEngine.setTraceKey(this.traceKey);
        this.mNetSDKEngine.playbackStartEx(this.mUri);
        startTimerForCheckPlayerEnd();
    }

    /**
     * Sets isChecking and starts a new CheckThread only when none is registered. A thread dropped
     * earlier by stopCheckThread exits on its next loop check, because checkThread no longer
     * points to it.
     */
    private void checkBufferSize()
    {
        this.isChecking = true;
        if (this.checkThread == null)
        {
            this.checkThread = new CheckThread();
            this.checkThread.start();
        }
    }

    /**
     * Errors are logged and swallowed. mNetStreamState changes only when playbackPause succeeds.
     */
    protected void pauseNetStream()
    {
        try
        {
            if (this.mNetSDKEngine != null)
            {
                this.mNetSDKEngine.playbackPause();
                EFLog.d("VodPlayer",
                        "----------------------pause-----------------");
                this.mNetStreamState = MEDIAPLAYER_NETPAUSE_STATE;
            }
        } catch (NetSDKException2 exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Mirrors pauseNetStream. A failed resume also stops the buffer-watching thread so it does not
     * retry every 500 ms, and mNetStreamState then stays paused.
     */
    protected void resumeNetStream()
    {
        try
        {
            if (this.mNetSDKEngine != null)
            {
                this.mNetSDKEngine.playbackResume();
                EFLog.d("VodPlayer",
                        "---------------------resume");
                this.mNetStreamState = MEDIAPLAYER_NETRESUME_STATE;
            }
        } catch (NetSDKException2 exception) {
            exception.printStackTrace();
            stopCheckThread();
        }
    }

    /**
     * The watching thread is stopped first so it cannot pause or resume a stream that is being
     * stopped. A failed handle check is logged and playbackStop is skipped.
     */
    protected void stopNetSDK()
    {
        stopCheckThread();
        try
        {
            checkNetSDKHandle();
            this.mNetSDKEngine.playbackStop();
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does not interrupt the thread. The running CheckThread sees isChecking false or checkThread
     * no longer itself, and leaves its loop after at most one 500 ms sleep.
     */
    public void stopCheckThread()
    {
        this.isChecking = false;
        if (this.checkThread != null)
            this.checkThread = null;
    }

    /**
     * Acts only in the start state; otherwise it logs and returns. The decoder is paused first
     * with 1, and a failure throws PlayerException2 before any other state changes.
     */
    public void pause()
            throws PlayerException2, NetSDKException2, MediaPlayerException2
    {
        if (checkIsStartState())
        {
            checkPlayerHandle();
            checkNetSDKHandle();
            if (!this.mPlayerHandle.pause(this.mPlayerPort, 1))
            {
                throw new PlayerException2("VodPlayer pause failed!", this.mPlayerHandle.getLastError(this.mPlayerPort));
            }

            // The thread is stopped and the stream paused under the lock. CheckThread re-checks
            // its conditions inside the same lock, so it cannot resume the stream just after this
            // pause.
            synchronized (this)
            {
                stopCheckThread();
                if (this.mNetStreamState != MEDIAPLAYER_NETPAUSE_STATE)
                {
                    pauseNetStream();
                }
            }

            // The display callback is cleared while paused; resume reinstalls this object before
            // unpausing.
            this.mPlayerHandle.setDisplayCB(this.mPlayerPort, null);
            this.mMediaPlayerState = MEDIAPLAYER_PAUSE_STATE;

            this.mNetSDKEngine.setMediaPlayerStatus(this.mMediaPlayerState);
        }
        else
        {
            EFLog.e(getClass().getSimpleName(), "pause() Isnot on Start State!");
        }
    }

    public void resume()
            throws NetSDKException2, PlayerException2, MediaPlayerException2
    {
        // Acts only when paused, otherwise returns silently. The display callback is restored
        // before the decoder is unpaused with 0.
        if (checkIsPauseState())
        {
            checkPlayerHandle();
            checkNetSDKHandle();
            this.mPlayerHandle.setDisplayCB(this.mPlayerPort, this);
            if (!this.mPlayerHandle.pause(this.mPlayerPort, 0))
            {
                throw new PlayerException2("VodPlayer resume failed!", this.mPlayerHandle.getLastError(this.mPlayerPort));
            }

            // The network stream is resumed here only when it was paused and less than 2 MiB
            // (2097152 bytes) is buffered. Otherwise the restarted CheckThread resumes it once the
            // buffer drains to 1 MiB. Example: with 3 MiB buffered the stream stays paused.
            if ((this.mNetStreamState != MEDIAPLAYER_NETRESUME_STATE)
                    && (this.mPlayerHandle.getSourceBufferRemain(this.mPlayerPort) < 2097152))
            {
                resumeNetStream();
            }
            checkBufferSize();
            // State 0 differs from MEDIAPLAYER_PAUSE_STATE, so checkIsPauseState now returns
            // false; the engine is then told the new status.
            this.mMediaPlayerState = 0;

            this.mNetSDKEngine.setMediaPlayerStatus(this.mMediaPlayerState);
        }
    }

    protected boolean checkIsPauseState()
    {
        return this.mMediaPlayerState == MEDIAPLAYER_PAUSE_STATE;
    }

    /**
     * Throws ERROR_MEDIAPLAYER_NOT_NO_PLAYING when paused or when mIsOnPlay is false.
     */
    protected void checkIsOnPlay()
            throws MediaPlayerException2
    {
        if ((this.mMediaPlayerState == MEDIAPLAYER_PAUSE_STATE) || (!this.mIsOnPlay))
        {
            throw new MediaPlayerException2("MediaPlayer is not on Play.", MediaPlayerException2.ERROR_MEDIAPLAYER_NOT_NO_PLAYING);
        }
    }

    public synchronized long getPlayedTime()
            throws PlayerException2, MediaPlayerException2
    {
        // Read from the player port, not the network engine; a failed handle check throws.
        checkPlayerHandle();
        return this.mPlayerHandle.getPlayedTime(this.mPlayerPort);
    }

    /**
     * Seeks by tearing down the player: time must be 0 or more. The end-check timer, recording and
     * audio stop, and the engine listener is detached while closePlayer runs, so engine callbacks
     * during the close do not reach this player. The listener is reattached before playbackLocate,
     * then the start state and timer are restored.
     */
    public synchronized void setPlayedTime(long time, Uri uri)
            throws NetSDKException2, MediaPlayerException2, PlayerException2
    {
        EFLog.d("VodPlayer", "setPlayedTime(), mUri:" + this.mUri.toString());
        this.mUri = uri;
        if (time < 0L)
        {
            throw new MediaPlayerException2("setPlayedTime() failed and time is null!");
        }

        stopTimerForCheckPlayerEnd();
        stopRecord();
        stopAudio();
        this.mIsOnPlay = false;

        this.mNetSDKEngine.setDataAndMessageListener(null);
        closePlayer();
        this.mNetSDKEngine.setDataAndMessageListener(this);
        checkNetSDKHandle();

        this.mNetSDKEngine.playbackLocate(time, uri);
        setStartState();
        startTimerForCheckPlayerEnd();
    }

    /**
     * A header replaces any open port (-1 means none) with a new one opened from it. On success
     * mIsFirstFrameDraw is reset, so the next frame drawn counts as the first again.
     */
    protected boolean processStreamHeader(byte[] data, int length)
    {
        if (-1 != this.mPlayerPort)
        {
            closePlayer();
        }
        boolean opened = openPlayer(data, length, 1);
        if (!opened)
        {
            return false;
        }
        this.mIsFirstFrameDraw = false;
        return opened;
    }

    protected void processStreamData(byte[] data, int length)
    {
        // Null or empty data is logged and dropped.
        if ((data == null) || (length == 0))
        {
            EFLog.e(getClass().getSimpleName(), "processStreamData() Stream data error");

            return;
        }

        // Retry until the player accepts the data or processing is stopped
        while (!this.mIsProcessStop)
            try
            {
                checkPlayerHandle();
                // inputData returns false when the player cannot take the data; the loop waits 10
                // ms and tries again. A failed handle check drops the data.
                if (this.mPlayerHandle.inputData(this.mPlayerPort,
                        data, length))
                    break;
                sleep(10);
            } catch (MediaPlayerException2 exception) {
                return;
            }
    }

    /**
     * Runs checkPlayEnd at once and then every TIMER_PERIOD (1000 ms); each call stores a new
     * Timer in mTimer.
     */
    public void startTimerForCheckPlayerEnd()
    {
        try
        {
            this.mTimer = new Timer();
            this.mTimer.schedule(new checkPlayEnd(), 0L, TIMER_PERIOD);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Cancels and clears the timer; does nothing when none is running.
     */
    private void stopTimerForCheckPlayerEnd()
    {
        if (this.mTimer != null)
        {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * True only when the engine reports STREAM_FINISH_POSITION (100) and the player's source
     * buffer is empty, so data already downloaded still plays before the end is reported. Example:
     * position 100 with 4096 bytes left returns false. A missing handle or port -1 also gives
     * false.
     */
    private boolean isPlayedEnd()
            throws MediaPlayerException2, NetSDKException2
    {
        if ((this.mNetSDKEngine == null) || (this.mPlayerHandle == null) || (-1 == this.mPlayerPort))
        {
            return false;
        }

        this.mPlayerbackPos = this.mNetSDKEngine.getPlaybackPosition();
        return (STREAM_FINISH_POSITION == this.mPlayerbackPos)
                && (this.mPlayerHandle.getSourceBufferRemain(this.mPlayerPort) == 0);
    }

    /**
     * Always 0.0; isPlayedEnd reads the position from the engine directly.
     */
    protected float getPlayPosition()
            throws NetSDKException2, MediaPlayerException2
    {
        return 0.0F;
    }

    /**
     * Creates the first part file, then sets the pre-record flag and registers this object for
     * onPreRecord. An invalid path or name fails with ERROR_RECORD_FAILED before the player is
     * touched.
     */
    public void startPreRecord(String path, String name)
            throws MediaPlayerException2, PlayerException2
    {
        checkPlayerHandle();
        checkNetSDKHandle();
        if (!createRecordFile(path, name))
        {
            throw new MediaPlayerException2("startRecord() VodPlayer start record failed!, ", MediaPlayerException2.ERROR_RECORD_FAILED);
        }

        if (!this.mPlayerHandle.setPreRecordFlag(this.mPlayerPort, true))
        {
            throw new PlayerException2("VodPlayer startRecord failed!", this.mPlayerHandle.getLastError(this.mPlayerPort));
        }

        if (!this.mPlayerHandle.setPreRecordCallBack(this.mPlayerPort, this))
        {
            throw new PlayerException2("VodPlayer startRecord failed!", this.mPlayerHandle.getLastError(this.mPlayerPort));
        }
    }

    public void onPreRecord(int type, byte[] data, int length)
    {
        try
        {
            // Split the recording into a new part once the current file reaches the size limit
            if (this.mTotalRecordDataLength >= DIVIDE_LENGTH)
            {
                // The next part's name comes from isNameConfToRl, not from mPartCount.
                this.mPartCount += 1;
                this.mTotalRecordDataLength = 0;

                // Still pictures for the rollover are captured on a separate thread, with names
                // advanced the same way, so this callback is not blocked; errors there are only
                // logged.
                Thread sdkCallbackWriteThumbnailPicAndOriginalPic = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            VodPlayer2.this.captureThumbnailPicture(VodPlayer2.this
                                    .mThumbnailPicturePath, VodPlayer2
                                    .isNameConfToRl(VodPlayer2.this.mThumbnailPictureName), VodPlayer2.this.mThumbnailPictureWidth, VodPlayer2.this.mThumbnailPictureHeight);

                            VodPlayer2.this.capture(VodPlayer2.this.mOriginalPicturePath, VodPlayer2.isNameConfToRl(VodPlayer2.this.mOriginalPictureName));
                        }
                        catch (PlayerException2 exception) {
                            exception.printStackTrace();
                        }
                        catch (MediaPlayerException2 exception) {
                            exception.printStackTrace();
                        }
                    }
                });
                sdkCallbackWriteThumbnailPicAndOriginalPic.start();

                // The next name is derived before stopWriteStreamData clears the file. If
                // isNameConfToRl returns null, createRecordFile fails and mRecordFile stays null.
                // This call and every later one then throw below and drop their data, because the
                // counter was reset to 0.
                String nextName = isNameConfToRl(this.mRecordFileName);
                stopWriteStreamData();
                createRecordFile(this.mRecordFilePath, nextName);
            }

            if (this.mRecordFile == null) {
                throw new MediaPlayerException2("startRecord() VodPlayer start record failed!, ", MediaPlayerException2.ERROR_RECORD_FAILED);
            }

            // Opened once per part. FileOutputStream without append truncates any existing file
            // that createRecordFile kept.
            if (this.mRecordFileOutputStream == null) {
                this.mRecordFileOutputStream = new FileOutputStream(this.mRecordFile);
            }

            this.mRecordFileOutputStream.write(data, 0, length);
            // Bytes are counted after writing, so a part can exceed DIVIDE_LENGTH by up to one
            // chunk before the next call splits it.
            this.mTotalRecordDataLength += length;
        }
        catch (FileNotFoundException exception)
        {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    // Increments the 17-digit number after the last '_' (or at the start of a name without one)
    // up to the first '.' after it
    public static String isNameConfToRl(String name)
    {
        // name must not be null. The first '.' after the underscore ends the number, so any
        // further extensions stay in the suffix.
        int underscoreIndex = name.lastIndexOf("_");
        int dotIndex = name.indexOf(".", underscoreIndex + 1);
        // Example: "cam_12345678901234567.mp4" becomes "cam_12345678901234568.mp4", and the
        // playback record's "20240501093000123.jpg" and its cover "20240501093000123.jpg.jpeg"
        // become "20240501093000124.jpg" and "20240501093000124.jpg.jpeg". Returns null when the
        // name has no '.' after it or the field is not exactly 17 digits. Long.parseLong drops
        // leading zeros, so "00000000000000001" becomes "2". Likewise 99999999999999999 becomes an
        // 18-digit number. In both cases the next call returns null.
        if (dotIndex < 0)
            return null;
        String prefix = name.substring(0, underscoreIndex + 1);
        String number = name.substring(underscoreIndex + 1, dotIndex);
        String suffix = name.substring(dotIndex, name
                .length());
        if ((!TextUtils.isEmpty(number)) && (number.length() == 17) && (isNumeric(number)))
        {
            return prefix + (Long.parseLong(number) + 1L) + suffix;
        }
        return null;
    }

    public static boolean isNumeric(String value)
    {
        // True only for a non-empty string whose every char passes Character.isDigit; null or
        // empty gives false.
        if (TextUtils.isEmpty(value))
            return false;
        for (int i = 0; i < value.length(); i++)
        {
            if (!Character.isDigit(value.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public void stopPreRecord()
    {
        try
        {
            // The current part is closed and the counters reset before the flag is cleared. The
            // callback is removed even if clearing the flag fails, and every error is only logged.
            checkPlayerHandle();
            checkNetSDKHandle();
            stopWriteStreamData();
            this.mPartCount = 1;
            this.mTotalRecordDataLength = 0;
            boolean flagCleared = this.mPlayerHandle.setPreRecordFlag(this.mPlayerPort, false);
            this.mPlayerHandle.setPreRecordCallBack(this.mPlayerPort, null);
            if (!flagCleared)
            {
                throw new PlayerException2("VodPlayer stopPreRecord failed!", this.mPlayerHandle.getLastError(this.mPlayerPort));
            }
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        } catch (PlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    private boolean createRecordFile(String path, String name)
    {
        // Path and name are stored before validation, so onPreRecord can derive the next part's
        // name from them. Returns false for null or empty input or when the file cannot be
        // created; an existing file is kept.
        this.mRecordFilePath = path;
        this.mRecordFileName = name;

        if ((path == null) || (path.equals("")) || (name == null) || (name.equals("")))
        {
            return false;
        }
        try
        {
            this.mRecordFile = new File(path + File.separator + name);
            if ((this.mRecordFile != null) && (!this.mRecordFile.exists()))
            {
                this.mRecordFile.createNewFile();
            }
        } catch (IOException exception) {
            exception.printStackTrace();

            this.mRecordFile = null;
            return false;
        }
        return true;
    }

    private void stopWriteStreamData()
    {
        if (this.mRecordFileOutputStream != null)
            try
            {
                this.mRecordFileOutputStream.flush();
                this.mRecordFileOutputStream.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                // Both stream and file are cleared even if flush or close fails, so writing
                // resumes only after a new createRecordFile.
                this.mRecordFileOutputStream = null;
                this.mRecordFile = null;
            }
    }

    // Pauses or resumes the network stream depending on how full the player's source buffer is
    private class CheckThread extends Thread
    {
        private CheckThread()
        {
        }

        public void run()
        {
            // Polls every 500 ms. Example: 2.5 MiB buffered while resumed pauses the stream. It
            // stays paused between 1 and 2 MiB and resumes at 1 MiB (1048576 bytes) or less, so
            // the stream does not toggle on every poll.
            while (VodPlayer2.this.isChecking && (VodPlayer2.this.checkThread == this))
            {
                int remain = VodPlayer2.this.mPlayerHandle.getSourceBufferRemain(VodPlayer2.this.mPlayerPort);
                EFLog.d("VodPlayer", "leftBufferBytes::" + remain);

                if ((remain <= 1048576) && (VodPlayer2.this.mNetStreamState == MEDIAPLAYER_NETPAUSE_STATE))
                {
                    synchronized (VodPlayer2.this)
                    {
                        // Re-checked under the lock, so a pause() that stopped this thread in the
                        // meantime is not undone.
                        if (VodPlayer2.this.isChecking && (VodPlayer2.this.checkThread == this)
                                && (VodPlayer2.this.mNetStreamState == MEDIAPLAYER_NETPAUSE_STATE))
                            VodPlayer2.this.resumeNetStream();
                    }
                }

                // 2097152 bytes is 2 MiB; pauseNetStream is not called under the lock.
                if ((remain >= 2097152) && (VodPlayer2.this.mNetStreamState == MEDIAPLAYER_NETRESUME_STATE))
                {
                    VodPlayer2.this.pauseNetStream();
                }

                try
                {
                    sleep(500L);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private class checkPlayEnd extends TimerTask
    {
        private checkPlayEnd()
        {
        }

        public void run()
        {
            try
            {
                // Fires once per end: after sending VODPLAYER_PLAY_END with arguments 0 and 0, the
                // timer cancels itself. With no callback set, the check keeps running every
                // second.
                if ((VodPlayer2.this.isPlayedEnd()) && (VodPlayer2.this.mMessageCallback != null))
                {
                    VodPlayer2.this.mMessageCallback.onMessageCallback(VODPLAYER_PLAY_END, 0, 0);

                    VodPlayer2.this.stopTimerForCheckPlayerEnd();
                }
            }
            catch (MediaPlayerException2 exception) {
                exception.printStackTrace();
            } catch (NetSDKException2 exception) {
                exception.printStackTrace();
            }
        }
    }
}
