/*
 * Plays a live stream by feeding data from a NetSDK engine into a PlayM4 Player port and drawing
 * it on a SurfaceView. The constructor gets the player singleton and an engine for the Uri, then
 * registers this object as the engine's data and message listener. start() stores the view and
 * calls startNetSDK(). After that, onDataCallback sends header blocks (type 1) to
 * processStreamHeader(), which reopens the port, and sends every other block to inputData(). The
 * player's display callback marks the first frame, cancels the display-timeout timer and reports
 * START_PLAY_SUCCESS. stop() shuts down recording, the engine, the byte counter and the port, then
 * clears flags and the callback; the capture methods pull a JPEG from the open port and write it
 * to a file, either watermarked or as a scaled thumbnail.
 */
package hik.business.ga.video.playback.mediaplayer.mediaplayer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.WaterMarkUtil;
import hik.business.ga.video.playback.mediaplayer.exception.MediaPlayerException2;
import hik.business.ga.video.playback.mediaplayer.exception.NetSDKException2;
import hik.business.ga.video.playback.mediaplayer.exception.PlayerException2;
import hik.business.ga.video.playback.mediaplayer.netSDK.DataAndMessageCallback2;
import hik.business.ga.video.playback.mediaplayer.netSDK.NetSDKEngine2;
import hik.business.ga.video.playback.mediaplayer.netSDK.NetSDKEngineFactory2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Implements DataAndMessageCallback2 to receive stream bytes and engine messages, and
 * PlayerDisplayCB so the player reports each displayed frame through onDisplay.
 */
public class Live2 extends MediaPlayer2
        implements DataAndMessageCallback2, PlayerCallBack.PlayerDisplayCB {
    /**
     * 500 MiB, that is 524,288,000 bytes.
     */
    protected static int DIVIDE_LENGTH = 500 * 1024 * 1024;
    /**
     * Delay in milliseconds (40 s) before the task scheduled by checkDisplayTimer() reports a
     * display timeout if no frame has been shown by then.
     */
    private static final long DISPLAY_TIMEOUT = 40000;
    private final String TAG = getClass().getSimpleName();
    protected Player mPlayerHandle = null;
    protected NetSDKEngine2 mNetSDKEngine = null;
    protected MediaPlayerMessageCallback2 mMessageCallback = null;
    //播放器状态：1 停止，0 开始
    protected int mMediaPlayerState = 1;
    /**
     * Set by stop() and cleared by start(); while it is true, processStreamData() drops incoming
     * data.
     */
    protected boolean mIsProcessStop = false;
    /**
     * Becomes true only when the first frame is displayed and false again in stop(); startAudio,
     * stopAudio and getOSDTime require it through checkIsOnPlay().
     */
    protected boolean mIsOnPlay = false;
    /**
     * Reset each time a header opens the port, so onDisplay acts on exactly the first frame after
     * each open.
     */
    protected boolean mIsFirstFrameDraw = false;
    /**
     * Passed to setHardDecode on the next openPlayer(); changing it has no effect on a port that
     * is already open.
     */
    protected int mOpenHardDecode;
    private long mStreamDataBlock = 0;
    /**
     * True between destroyViewSurface() and createViewSurface(); data input is skipped while it is
     * set.
     */
    private boolean mPlayerSurfaceDestroyMark = false;
    private int mStreamInputTimes = 15;
    private SurfaceView mPlayerView = null;
    /**
     * The value -1 means no port is held; checkPlayerHandle() rejects that value and closePlayer()
     * restores it.
     */
    protected int mPlayerPort = -1;
    private File mPicThumbnailFile = null;
    private File mPictureFile = null;
    /**
     * Width × height × 3 from the last getPictureSize() call; the thumbnail decoders derive their
     * sample size from it, so it is only current after getPictureOnJPEG() has run.
     */
    private int mPictureSize = 0;
    //原图的路径
    protected String mOriginalPicturePath;
    //原图的图片名称
    protected String mOriginalPictureName;
    //缩略图的路径
    protected String mThumbnailPicturePath;
    //缩略图的图片名称
    protected String mThumbnailPictureName;
    //缩略图的宽，高
    protected int mThumbnailPictureWidth;
    //缩略图的宽，高
    protected int mThumbnailPictureHeight;
    //播放链接地址
    private Uri mUri = null;
    /**
     * One-shot timer for the first-frame timeout; it is set to null after cancel because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mDisplayTimer;
    /**
     * Cleared by stopCheckDisplayTimer() and set by onDisplay() on the first frame; the timeout
     * task reads it to decide whether to report.
     */
    private boolean mIsDisplaySuccess;
    protected String traceKey;


    /**
     * Protected, so only subclasses and same-package code can construct it; it throws when the Uri
     * is null, when no player instance is available or when no engine is created.
     */
    protected Live2(Uri uri) throws MediaPlayerException2 {
        initialize(uri);
    }

    /**
     * 初始化播放器对象和NetSDK引擎
     *
     * @throws MediaPlayerException2
     */
    private void initialize(Uri uri) throws MediaPlayerException2 {
        if (null == uri) {
            EFLog.d(TAG, "initialize() null == uri");
            throw new MediaPlayerException2("initialize() Uri is null!", MediaPlayerException2.ERROR_URI_NULL);
        }

        this.mUri = uri;
        mPlayerHandle = Player.getInstance();
        if (null == mPlayerHandle) {
            throw new MediaPlayerException2("initialize() Player handle is null!", MediaPlayerException2.ERROR_PLAYER_HANDLE_NULL);
        }
        mNetSDKEngine = NetSDKEngineFactory2.createNetSDKEngine(uri);
        checkNetSDKHandle();
        // Registered last, once both handles exist, so data callbacks are wired only after set-up
        // has succeeded.
        mNetSDKEngine.setDataAndMessageListener(this);
        EFLog.d(TAG, "initialize() success");
    }

    /**
     * Shared guard. Callers that must not fail catch the exception and only print it.
     */
    protected void checkNetSDKHandle() throws MediaPlayerException2 {
        if (null == mNetSDKEngine) {
            throw new MediaPlayerException2("NetSDKEngine is null!", MediaPlayerException2.ERROR_NETSDK_HANDLE_NULL);
        }
    }

    @Override
    public void onDataCallback(int dataType, byte[] data, int dataLen) {
        // Runs on whatever thread the engine delivers data on; all handling happens in
        // processData.
        processData(dataType, data, dataLen);
    }

    protected void processData(int dataType, byte[] data, int dataLen) {
        // Counted before the type check, so header bytes also add to the total returned by
        // getStreamRate().
        mStreamDataBlock += dataLen;
        //1：系统头数据
        if (1 == dataType) {
            // On failure, START_PLAY_FAILED is sent to the message callback when one is set;
            // nothing else is done with this block.
            if (!processStreamHeader(data, dataLen)) {
                if (null != mMessageCallback) {
                    mMessageCallback.onMessageCallback(START_PLAY_FAILED, 0, 0);
                    EFLog.e(TAG, "MediaPlayer Header failed!");
                    return;
                }
            }
            EFLog.e(TAG, "MediaPlayer Header success!");

        } else {
            // Every type other than 1 is treated as stream payload.
            processStreamData(data, dataLen);
        }
    }

    /**
     * Each header closes any port still held before opening a new one, so a repeated header
     * restarts decoding on a fresh port instead of holding several ports. Open mode 0 is passed
     * unchanged to setStreamOpenMode.
     */
    protected boolean processStreamHeader(byte[] header, int headerlen) {

        if (-1 != mPlayerPort) {
            closePlayer();
        }
        boolean openRet = openPlayer(header, headerlen, 0);
        if (!openRet) {
            return false;
        }
        // Cleared only after a successful open, so the next onDisplay reports START_PLAY_SUCCESS
        // again.
        mIsFirstFrameDraw = false;
        return openRet;
    }

    /**
     * Runs player set-up in a fixed order: get a port, set the open mode, open the stream, set
     * hard decoding, set the display callback, play on the view's holder, set window transparency.
     * Failures of setHardDecode and setWindowTransparency are only logged; every other failure
     * returns false.
     */
    protected boolean openPlayer(byte[] headerData, int headerLen, int openMode) {
        if (null == headerData || 0 == headerLen) {
            EFLog.e(TAG, "openPlayer() Stream data error");
            return false;
        }
        if (null == mPlayerHandle) {
            EFLog.e(TAG, "openPlayer(): Player handle is null!");
            return false;
        }
        mPlayerPort = mPlayerHandle.getPort();
        if (-1 == mPlayerPort) {
            EFLog.e(TAG, "openPlayer(): Player port error!");
            return false;
        }

        // If the open mode is refused, the port is freed at once and mPlayerPort is reset to -1.
        boolean setStreamOpenModeRet = mPlayerHandle.setStreamOpenMode(mPlayerPort, openMode);
        if (false == setStreamOpenModeRet) {
            int errorCode = mPlayerHandle.getLastError(mPlayerPort);
            mPlayerHandle.freePort(mPlayerPort);
            mPlayerPort = -1;
            EFLog.e(TAG, "openPlayer(): Player setStreamOpenMode failed!" + errorCode);
            return false;
        }
        //播放缓冲区大小 5M
        boolean openStreamRet = mPlayerHandle.openStream(mPlayerPort, headerData, headerLen,
                5242880);
        // From here on, failures return false while mPlayerPort still holds the port; the next
        // processStreamHeader() or stop() closes it through closePlayer().
        if (false == openStreamRet) {
            EFLog.e(TAG,
                    "openPlayer() mPlayerHandle.openStream failed!" + "Port: " + mPlayerPort + "ErrorCode: " + mPlayerHandle
                            .getLastError(mPlayerPort));
            return false;
        }

        boolean setHardDecodeRet = mPlayerHandle.setHardDecode(mPlayerPort, mOpenHardDecode);
        if (!setHardDecodeRet) {
            EFLog.e(TAG, "openPlayer() mPlayerHandle.setHardDecode failed!");
        }


        // This callback drives onDisplay, and so the first-frame success message and the
        // cancelling of the timeout.
        boolean setDisplayCBRet = mPlayerHandle.setDisplayCB(mPlayerPort, this);
        if (!setDisplayCBRet) {
            EFLog.e(TAG, "openPlayer() mPlayerHandle.setDisplayCB() failed!");
            return false;
        }

        // Needs start() to have stored the view; with no view the open fails after the stream has
        // already been opened.
        SurfaceHolder mPlayHolder = null;
        if (null != mPlayerView) {
            mPlayHolder = mPlayerView.getHolder();
        }

        if (null == mPlayHolder) {
            EFLog.e(TAG, "openPlayer() mPlayer mainSurface is null!");
            return false;
        }
        // Rendering targets the view's holder; createViewSurface() can bind a new holder later.
        boolean playRet = mPlayerHandle.play(mPlayerPort, mPlayHolder);
        if (false == playRet) {
            EFLog.e(TAG, "openPlayer() mPlayerHandle.play failed!" + "Port: " + mPlayerPort + "PlayView Surface: " + mPlayHolder);
            return false;
        }
        setDisplayCBRet = mPlayerHandle.setWindowTransparency(mPlayerPort, 1F);
        if (!setDisplayCBRet) {
            EFLog.e(TAG, "openPlayer() mPlayerHandle.setWindowTransparency failed!" + "Port: " + mPlayerPort + "PlayView Surface: "
                    + mPlayHolder);

        }

        return true;
    }

    /**
     * Releases the port in roughly the reverse order of openPlayer(). A failed step is logged and
     * the remaining steps still run. With no port held, checkPlayerHandle() throws, and the call
     * only prints the trace.
     */
    protected void closePlayer() {
        try {
            checkPlayerHandle();
            // The display callback is removed first, so no onDisplay arrives while the port is
            // being torn down.
            boolean setDisplayCBRet = mPlayerHandle.setDisplayCB(mPlayerPort, null);
            if (!setDisplayCBRet) {
                EFLog.e(TAG, "closePlayer(): Player setDisplayCB null  failed!");
            }
            boolean stopRet = mPlayerHandle.stop(mPlayerPort);
            if (!stopRet) {
                EFLog.e(TAG, "closePlayer(): Player stop  failed!");
            }

            mPlayerHandle.setHardDecode(mPlayerPort, 0);

            boolean closeStreamRet = mPlayerHandle.closeStream(mPlayerPort);
            if (!closeStreamRet) {
                EFLog.e(TAG, "closePlayer(): Player closeStream  failed!");
            }
            boolean freePortRet = mPlayerHandle.freePort(mPlayerPort);
            if (!freePortRet) {
                EFLog.e(TAG, "closePlayer(): Player freePort  failed!");
            }
            // Reset after freeing, so checkPlayerHandle() rejects the stale port.
            mPlayerPort = -1;
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    protected void processStreamData(byte[] data, int dataLen) {

        if (null == data || 0 == dataLen) {
            EFLog.e(TAG, "processStreamData() Stream data error");
            return;
        }
        // Blocks that arrive after stop() or while the surface is destroyed are dropped, not
        // queued.
        if (mIsProcessStop || checkIsSurfaceDestroy()) {
            return;
        }
        try {
            checkPlayerHandle();
            boolean inputRet = mPlayerHandle.inputData(mPlayerPort, data, dataLen);
            // A rejected block is not resubmitted; the call only sleeps 10 ms, which slows the
            // delivering thread, before returning.
            if (!inputRet) {
                mStreamInputTimes--;
                sleep(10);
            }
            mStreamInputTimes = 15;

        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Interruption is printed and swallowed, so the thread's interrupt status is not kept.
     */
    protected void sleep(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected boolean checkIsSurfaceDestroy() {
        if (mPlayerSurfaceDestroyMark) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both conditions must hold before any call that takes mPlayerPort.
     */
    protected void checkPlayerHandle() throws MediaPlayerException2 {
        if (null == mPlayerHandle) {
            throw new MediaPlayerException2("Player Handle is null!", MediaPlayerException2.ERROR_PLAYER_HANDLE_NULL);
        }
        if (-1 == mPlayerPort) {
            throw new MediaPlayerException2("Player Port error!", MediaPlayerException2.ERROR_PLAYER_PORT);
        }
    }

    @Override
    public void onMessageCallback(int iType, int iUser, byte[] iData) {

        if (null != mMessageCallback) {
            mMessageCallback.onMessageCallback(iType, 0, 0);
        }
    }


    /**
     * Fetches a JPEG from the port, decodes it to a Bitmap, stamps a time watermark on it with
     * WaterMarkUtil, re-encodes it and writes it to picPath/picName. Synchronized with the
     * thumbnail captures, which share mPictureSize. Only a write failure deletes the created file.
     */
    @Override
    public synchronized void capture(String picPath, String picName)
            throws PlayerException2, MediaPlayerException2 {
        mOriginalPicturePath = picPath;
        mOriginalPictureName = picName;
        byte[] picData = getPictureOnJPEG();
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
        Bitmap watermarkBitmap =
                WaterMarkUtil.AddTimeWatermark(AppUtil.getContext(), originalBitmap);
        byte[] bytes = WaterMarkUtil.getBytesByBitmap(watermarkBitmap);
        if (null == bytes || 0 == bytes.length) {
            throw new MediaPlayerException2("MediaPlayer get picture data error!", MediaPlayerException2.ERROR_CAPTURE_PIC_DATA_ERROR);
        }
        boolean createPictureFileRet = createPictureFile(picPath, picName);
        if (!createPictureFileRet) {
            throw new MediaPlayerException2("MediaPlayer capture failed!", MediaPlayerException2.ERROR_CAPTURE_FILE_CREATE_FAILED);
        }
        boolean writePictureToFileRet = writePictureToFile(bytes, bytes.length);
        if (!writePictureToFileRet) {
            removePictureFile();
            throw new MediaPlayerException2("MediaPlayer capture failed!", MediaPlayerException2.ERROR_CAPTURE_FILE_WRITE_FAILED);
        }
    }

    /**
     * Only the first callback is kept: a later call is ignored while one is held, and a null
     * argument is logged but still stored when none is held. stop() clears it, so each play
     * session can set its own.
     */
    @Override
    public void setMessageCallback(MediaPlayerMessageCallback2 messageCallback)
            throws MediaPlayerException2 {
        if (null == messageCallback) {
            EFLog.e(TAG, "setMessageCallback() messageCallback is null!");
        }
        if (null == mMessageCallback) {
            mMessageCallback = messageCallback;
        }

    }

    /**
     * Requires the stop state; otherwise it logs and returns without an error. The state is
     * switched to started before the view check, so every failure path switches back to stopped
     * and calls stopCheckThread() before rethrowing.
     */
    @Override
    public synchronized void start(SurfaceView player)
            throws MediaPlayerException2, PlayerException2, NetSDKException2 {
        if (!checkIsStopState()) {
            EFLog.e(TAG, "start(), not stop state");
            return;
        }
        mIsProcessStop = false;
        setStartState();

        if (null == player) {
            setStopState();
            stopCheckThread();
            EFLog.e(TAG, "start(), live start failed");
            throw new MediaPlayerException2("start() live start failed!", MediaPlayerException2.ERROR_PARAM_EXCEPTION);
        }
        // Stored for openPlayer(), which takes its holder when the header arrives.
        mPlayerView = player;

        try {
            startNetSDK();
        } catch (NetSDKException2 exception) {
            setStopState();
            stopCheckThread();
            throw exception;
        } catch (MediaPlayerException2 exception) {
            setStopState();
            stopCheckThread();
            throw exception;
        }
        EFLog.e(TAG, "start(), not stop state");
    }

    /**
     * Same flow as start(SurfaceView), but it first replaces mUri, even when it then returns
     * because playback is not stopped; the engine created in initialize() is not rebuilt here.
     */
    @Override
    public void start(SurfaceView player, Uri uri)
            throws MediaPlayerException2, PlayerException2, NetSDKException2 {
        this.mUri = uri;
        if (!checkIsStopState()) {
            return;
        }

        mIsProcessStop = false;
        setStartState();

        if (null == player) {
            setStopState();
            stopCheckThread();
            throw new MediaPlayerException2("start() live start failed!", MediaPlayerException2.ERROR_PARAM_EXCEPTION);
        }
        mPlayerView = player;

        try {
            startNetSDK();
        } catch (NetSDKException2 exception) {
            setStopState();
            stopCheckThread();
            throw exception;
        } catch (MediaPlayerException2 exception) {
            setStopState();
            stopCheckThread();
            throw exception;
        }
    }

    /**
     * Empty in this class. It is protected so it can be overridden to open the stream, and both
     * start methods handle its exceptions.
     */
    protected void startNetSDK() throws NetSDKException2, MediaPlayerException2 {

    }

    /**
     * Live playback cannot be paused or resumed here; this method and pause() always throw
     * ERROR_NOT_SUPPORT_OPERATION.
     */
    @Override
    public void resume() throws PlayerException2, NetSDKException2, MediaPlayerException2 {
        throw new MediaPlayerException2("Not supported operation!", MediaPlayerException2.ERROR_NOT_SUPPORT_OPERATION);
    }

    @Override
    public void pause() throws PlayerException2, NetSDKException2, MediaPlayerException2 {
        throw new MediaPlayerException2("Not supported operation!", MediaPlayerException2.ERROR_NOT_SUPPORT_OPERATION);
    }

    /**
     * Returns the total byte count since the last stop(), not a per-second figure. A rate needs
     * two samples and the time between them; for example, 1,000,000 more bytes over 2 s is 500,000
     * bytes/s.
     */
    @Override
    public long getStreamRate() {
        return mStreamDataBlock;
    }

    /**
     * mIsProcessStop is set and the timer cancelled before the state check, so even an already
     * stopped player drops further data and sends no timeout. Recording is stopped before
     * stopNetSDK(), which sets the engine to null, and the port is closed only after the engine
     * has stopped feeding it.
     */
    @Override
    public synchronized void stop() {
        mIsProcessStop = true;
        stopCheckDisplayTimer();
        if (checkIsStopState()) {
            return;
        }
        stopRecord();
        stopNetSDK();
        cleanStreamRate();
        closePlayer();
        mIsOnPlay = false;
        setStopState();
        // With the view and callback cleared, the next start() must pass a view again, and a new
        // setMessageCallback() takes effect.
        mPlayerView = null;
        mMessageCallback = null;
        if (null != mNetSDKEngine) {
            mNetSDKEngine.setDataAndMessageListener(null);
        }

    }

    @Override
    public void startAudio() throws PlayerException2, MediaPlayerException2 {
        checkIsOnPlay();
        checkPlayerHandle();
        boolean playAudio = mPlayerHandle.playSound(mPlayerPort);
        if (!playAudio) {
            throw new PlayerException2("startAudio(): Player playSound failed!",
                    mPlayerHandle.getLastError(mPlayerPort));
        }
    }

    @Override
    public void stopAudio() {
        try {
            checkIsOnPlay();
            checkPlayerHandle();
            boolean stopSound = mPlayerHandle.stopSound();
            if (!stopSound) {
                EFLog.e(TAG, "stopAudio() Player stop Audio failed!");
            }
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    protected void checkIsOnPlay() throws MediaPlayerException2 {
        if (!mIsOnPlay) {
            throw new MediaPlayerException2("MediaPlayer is not Open.", MediaPlayerException2.ERROR_MEDIAPLAYER_NOT_OPEN);
        }
    }


    /**
     * A failure (no engine) is printed, not thrown, so stop() continues.
     */
    public void stopRecord() {
        try {
            checkNetSDKHandle();
            mNetSDKEngine.stopRecord();
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The engine reference is dropped after liveStop(), so later stopRecord() or stopNetSDK()
     * calls find no engine.
     */
    protected void stopNetSDK() {
        try {
            checkNetSDKHandle();
            mNetSDKEngine.liveStop();
            mNetSDKEngine = null;
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    private void cleanStreamRate() {
        mStreamDataBlock = 0;
    }

    /**
     * Reads the stream's on-screen timestamp from the port; it needs the first frame to have been
     * shown and a port to be held.
     */
    @Override
    @SuppressLint("WrongConstant")
    public Calendar getOSDTime() throws MediaPlayerException2, PlayerException2 {

        Calendar calendar = null;
        checkIsOnPlay();
        checkPlayerHandle();
        Player.MPSystemTime pSystemTime = new Player.MPSystemTime();
        boolean getSystemTimeRet = mPlayerHandle.getSystemTime(mPlayerPort, pSystemTime);
        if (!getSystemTimeRet) {
            throw new PlayerException2("getSystemTime() failed!",
                    mPlayerHandle.getLastError(mPlayerPort));
        }

        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, pSystemTime.year);
        // The player's month is 1-based here while Calendar months start at 0: month 3 becomes
        // index 2, which is Calendar.MARCH.
        calendar.set(Calendar.MONTH, pSystemTime.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, pSystemTime.day);
        calendar.set(Calendar.HOUR_OF_DAY, pSystemTime.hour);
        calendar.set(Calendar.MINUTE, pSystemTime.min);
        calendar.set(Calendar.SECOND, pSystemTime.sec);
        calendar.set(Calendar.MILLISECOND, pSystemTime.ms);

        return calendar;
    }

    @Override
    public void createViewSurface(SurfaceHolder holder)
            throws PlayerException2, MediaPlayerException2 {
        // Cleared first, so processStreamData() resumes even if the handle check below throws.
        mPlayerSurfaceDestroyMark = false;
        //通过setDisplayRegion接口，让解码库创建渲染纹理
        checkPlayerHandle();
        // For decoder type 0, the holder is bound through setVideoWindow and setDisplayRegion, and
        // a failed region throws with the last error. Any other type calls play() with the new
        // holder.
        int type = mPlayerHandle.getDecoderType(mPlayerPort);
        if (type == 0) {
            mPlayerHandle.setVideoWindow(mPlayerPort, 0, holder);
            boolean setDisplayRegion =
                    mPlayerHandle.setDisplayRegion(mPlayerPort, 0, null, holder, 1);
            if (!setDisplayRegion) {
                throw new PlayerException2("player setDisplayRegion failed and ErrorCode: ",
                        mPlayerHandle.getLastError(mPlayerPort));
            }

        } else {
            mPlayerHandle.play(mPlayerPort, holder);
        }
    }

    @Override
    public void destroyViewSurface() {
        // Set before the window is detached, so new data stops going to the port first; detaching
        // passes a null holder to setVideoWindow and setDisplayRegion.
        mPlayerSurfaceDestroyMark = true;
        try {
            //刷新解码画面，解码库销毁渲染库纹理
            checkPlayerHandle();
            mPlayerHandle.setVideoWindow(mPlayerPort, 0, null);
            mPlayerHandle.setDisplayRegion(mPlayerPort, 0, null, null, 1);
        } catch (MediaPlayerException2 exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void openHardDecode(int openHard) {
        this.mOpenHardDecode = openHard;
    }

    @Override
    public boolean openIntelligentAnalytics(int openFlag, int buffLen) {
        // Checks only the handle; with no port held, -1 is passed to renderPrivateData and its
        // result is returned.
        if(null==mPlayerHandle){
            return false;
        }
        boolean result = mPlayerHandle.renderPrivateData(mPlayerPort, openFlag, buffLen);
        EFLog.d(TAG,"openIntelligentAnalytics() is :"+result);
        return result;
    }

    @Override
    public int getDecodeType() {
        // Returns 0 when no player handle exists, which a caller cannot tell apart from a decoder
        // type of 0.
        if(null==mPlayerHandle){
            return 0;
        }
        return mPlayerHandle.getDecoderType(mPlayerPort);
    }

    /**
     * The states are the values written by setStartState() and setStopState(); the field starts at
     * 1, so a new player is in the stop state.
     */
    protected boolean checkIsStopState() {
        if (mMediaPlayerState == 1) {
            return true;
        }
        return false;
    }

    protected boolean checkIsStartState() {
        if (mMediaPlayerState == 0) {
            return true;
        }
        return false;
    }

    protected void setStartState() {
        mMediaPlayerState = 0;
    }

    protected void setStopState() {
        mMediaPlayerState = 1;
    }


    /**
     * Empty here; it is called on each failure path of start().
     */
    public void stopCheckThread() {

    }

    /**
     * Schedules a one-shot task 40 s ahead. The task runs on the Timer's own thread and reports
     * DISPLAY_TIMEOUT only if no first frame was shown in the meantime. Calling this again before
     * the timer is cancelled adds another task to the same Timer.
     */
    public void checkDisplayTimer() {
        EFLog.d(TAG, "checkDisplayTimer() is call");
        if (mDisplayTimer == null) {
            mDisplayTimer = new Timer();
        }
        mDisplayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EFLog.d(TAG, "checkDisplayTimer() is run");
                EFLog.d(TAG, "checkDisplayTimer() is mIsOnPlay:" + mIsOnPlay);
                if (!mIsDisplaySuccess) {
                    EFLog.d(TAG, "checkDisplayTimer() is DISPLAY_TIMEOUT");
                    if (null != mMessageCallback) {
                        //102：画面显示超时
                        mMessageCallback.onMessageCallback(MediaPlayer2.DISPLAY_TIMEOUT, 0, 0);
                    }
                }
            }
        }, DISPLAY_TIMEOUT);
    }

    @Override
    public void onDisplay(int i, byte[] bytes, int i1, int i2, int i3, int i4, int i5, int i6) {
        if (!mIsFirstFrameDraw) {
            stopCheckDisplayTimer();
            mIsDisplaySuccess = true;
            mIsFirstFrameDraw = true;
            mIsOnPlay = true;
            if (null != mMessageCallback) {
                //1：首帧画面已显示
                mMessageCallback.onMessageCallback(START_PLAY_SUCCESS, 0, 0);
            }
        }
    }

    @Override
    public void stopCheckDisplayTimer() {
        mIsDisplaySuccess = false;
        EFLog.d(TAG, "stopCheckDisplayTimer() is call");
        if (mDisplayTimer != null) {
            mDisplayTimer.cancel();
            mDisplayTimer = null;
        }
    }

    @Override
    public synchronized File captureThumbnailPicture(String picPath, String picName)
            throws PlayerException2, MediaPlayerException2 {
        this.mThumbnailPicturePath = picPath;
        this.mThumbnailPictureName = picName;
        byte[] ret = getPictureOnJPEG();
        if (null == ret || 0 == ret.length) {
            throw new MediaPlayerException2("MediaPlayer get picture data error!", MediaPlayerException2.ERROR_CAPTURE_PIC_DATA_ERROR);
        }
        boolean createPictureFileRet = createThumbnailFile(picPath, picName);
        if (!createPictureFileRet) {
            throw new MediaPlayerException2("MediaPlayer capture thumbail pic failed!", MediaPlayerException2.ERROR_CAPTURE_THUMBAIL_PIC_CREATE_FAILED);
        }
        boolean writePictureToFileRet = writeThumbnailPictureToFile(ret, ret.length);
        if (!writePictureToFileRet) {
            removeThumbnailFile();
            throw new MediaPlayerException2("MediaPlayer capture thumbail pic write failed!", MediaPlayerException2.ERROR_CAPTURE_THUMBAIL_PIC_WRITE_FAILED);
        }
        return mPicThumbnailFile;
    }

    /**
     * Same as the two-argument form, but it scales to width × height and draws the result onto a
     * white canvas.
     */
    @Override
    public synchronized File captureThumbnailPicture(String picPath, String picName, int width,
            int height) throws PlayerException2, MediaPlayerException2 {
        this.mThumbnailPicturePath = picPath;
        this.mThumbnailPictureName = picName;
        this.mThumbnailPictureWidth = width;
        this.mThumbnailPictureHeight = height;
        byte[] ret = getPictureOnJPEG();
        if (null == ret || 0 == ret.length) {
            throw new MediaPlayerException2("MediaPlayer get picture data error!", MediaPlayerException2.ERROR_CAPTURE_PIC_DATA_ERROR);
        }
        boolean createPictureFileRet = createThumbnailFile(picPath, picName);
        if (!createPictureFileRet) {
            throw new MediaPlayerException2("MediaPlayer capture thumbail pic failed!", MediaPlayerException2.ERROR_CAPTURE_THUMBAIL_PIC_CREATE_FAILED);
        }
        boolean writePictureToFileRet =
                writeThumbnailPictureToFile(ret, ret.length, width, height);
        if (!writePictureToFileRet) {
            removeThumbnailFile();
            throw new MediaPlayerException2("MediaPlayer capture thumbail pic write failed!", MediaPlayerException2.ERROR_CAPTURE_THUMBAIL_PIC_WRITE_FAILED);
        }
        return mPicThumbnailFile;
    }

    @Override
    public void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }

    /**
     * Writes the scaled bitmap as JPEG at quality 100. The finally block closes the stream before
     * a value is returned, and any exception deletes the file and sets mPicThumbnailFile to null.
     */
    private boolean writeThumbnailPictureToFile(byte[] data, int dataLen) {
        if (null != data && 0 < dataLen && null != mPicThumbnailFile) {

            Bitmap bitmap = getThumbailBitmap(data, dataLen);
            if (null == bitmap) {
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mPicThumbnailFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    removeThumbnailFile();
                    return false;
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                removeThumbnailFile();
                return false;
            }
        }
        return false;
    }

    /**
     * Differs from the two-argument writer in two ways: it flushes inside finally, and it recycles
     * the bitmap after the write whatever the outcome.
     */
    private boolean writeThumbnailPictureToFile(byte[] data, int dataLen, int picWidth,
            int picHeight) {
        if (null != data && 0 < dataLen && null != mPicThumbnailFile) {
            Bitmap bitmap = getThumbailBitmap(data, dataLen, picWidth, picHeight);
            if (null == bitmap) {
                return false;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mPicThumbnailFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    removeThumbnailFile();
                    return false;
                } finally {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bitmap.recycle();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                removeThumbnailFile();
                return false;
            }
        }
        return false;
    }

    /**
     * Samples down while decoding, then scales to exactly 88 × 72. The sample size is
     * |√(mPictureSize / 19008) − 0.5| with integer division. For 1920 × 1080: 6,220,800 / 19,008 =
     * 327, √327 ≈ 18.08, giving 17. A source smaller than 88 × 72 gives 0, which BitmapFactory
     * treats as 1.
     */
    private Bitmap getThumbailBitmap(byte[] data, int dataLen) {
        if (null != data && 0 < data.length) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.abs(Math.sqrt(mPictureSize / (88 * 72 * 3)) - 0.5);
            Bitmap ret = BitmapFactory.decodeByteArray(data, 0, dataLen, options);
            Bitmap std_bmp = Bitmap.createScaledBitmap(ret, 88, 72, true);
            if (null == std_bmp) {
                return null;
            }
            return std_bmp;
        }

        return null;
    }

    @SuppressLint("WrongConstant")
    private Bitmap getThumbailBitmap(byte[] data, int dataLen, int picWidth, int picHeight) {
        if (null != data && 0 < data.length) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize =
                    (int) Math.abs(Math.sqrt(mPictureSize / (picWidth * picHeight * 3)) - 0.5);
            Bitmap ret = BitmapFactory.decodeByteArray(data, 0, dataLen, options);
            Bitmap stdBmp = Bitmap.createScaledBitmap(ret, picWidth, picHeight, true);
            // The decoded source is recycled as soon as the scaled copy exists, unless scaling
            // returned the same object, so only one full-size bitmap is held at a time.
            if (ret != stdBmp) {
                ret.recycle();
            }
            if (null == stdBmp) {
                return null;
            }
            Bitmap outBmp =
                    Bitmap.createBitmap(0 + picWidth, 0 + picHeight, Bitmap.Config.ARGB_4444);
            if (null == outBmp) {
                if (null != stdBmp && !stdBmp.isRecycled()) {
                    stdBmp.recycle();
                }
                return null;
            }
            // The scaled frame is drawn at the origin of a white ARGB_4444 bitmap of the same
            // size, and the scaled copy is then recycled, so only outBmp is returned.
            Canvas localCanvas = new Canvas(outBmp);
            localCanvas.drawColor(0xFFFFFFFF);
            localCanvas.drawBitmap(stdBmp, 0F, 0F, null);
            localCanvas.save();
            localCanvas.restore();
            stdBmp.recycle();
            return outBmp;
        }

        return null;
    }

    /**
     * Deletes the thumbnail file and drops the reference; a later capture creates a fresh File.
     */
    private void removeThumbnailFile() {
        try {
            if (null != mPicThumbnailFile) {
                mPicThumbnailFile.delete();
                mPicThumbnailFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes as they are, creating the file if needed; on any failure the file is
     * deleted and mPictureFile is cleared.
     */
    private boolean writePictureToFile(byte[] data, int dataLen) {
        if (null != data && 0 < dataLen && null != mPictureFile) {
            try {
                if (!mPictureFile.exists()) {
                    mPictureFile.createNewFile();
                }
                EFLog.e(TAG, "mPicPath: " + mPictureFile.getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(mPictureFile);
                try {
                    fos.write(data, 0, dataLen);
                    fos.flush();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.mPictureFile.delete();
                    this.mPictureFile = null;
                    return false;
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                this.mPictureFile.delete();
                this.mPictureFile = null;
                return false;
            }
        }
        return false;
    }

    /**
     * Rejects a null or empty path or name. An existing file with that name is kept and later
     * overwritten by writePictureToFile().
     */
    private boolean createPictureFile(String picPath, String picName) {
        if (null == picPath || null == picName || picPath.equals("") || picName.equals("")) {
            return false;
        }
        // createFileDir() makes at most the last missing directory level, so a path with missing
        // parents fails at createNewFile and ends in the catch block.
        String tmpPath = createFileDir(picPath);
        if (null == tmpPath || tmpPath.equals("")) {
            return false;
        }
        try {
            mPictureFile = new File(tmpPath + File.separator + picName);
            if (null != mPictureFile && !mPictureFile.exists()) {
                mPictureFile.createNewFile();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            removePictureFile();
            return false;
        }
    }


    private void removePictureFile() {
        try {
            if (null != mPictureFile) {
                mPictureFile.delete();
                mPictureFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The buffer size is the width × height × 3 estimate from getPictureSize(), for example
     * 6,220,800 bytes for 1920 × 1080. An unknown size, an empty JPEG or an OutOfMemoryError all
     * give an empty array; a getJPEG failure throws.
     */
    private byte[] getPictureOnJPEG() throws PlayerException2, MediaPlayerException2 {
        checkPlayerHandle();
        int picSize = getPictureSize();
        if (picSize <= 0) {
            return new byte[0];
        }
        ByteBuffer byteBuffer = null;
        try {
            byte[] jpegBuffer = new byte[picSize];
            Player.MPInteger jpegSize = new Player.MPInteger();
            boolean getJPEGRet = mPlayerHandle.getJPEG(mPlayerPort, jpegBuffer, picSize, jpegSize);
            if (!getJPEGRet) {
                throw new PlayerException2("getPictureOnJPEG() Player getJPEG failed!",
                        mPlayerHandle.getLastError(mPlayerPort));
            }
            if (0 >= jpegSize.value) {
                return new byte[0];
            }
            // array() returns the whole backing array, so the result is picSize bytes long with
            // the JPEG in its first jpegSize.value bytes.
            byteBuffer = ByteBuffer.wrap(jpegBuffer, 0, jpegSize.value);
            if (null == byteBuffer) {
                return new byte[0];
            }
            return byteBuffer.array();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Also stores the estimate in mPictureSize for the thumbnail scalers.
     */
    private int getPictureSize() throws PlayerException2, MediaPlayerException2 {
        checkPlayerHandle();
        Player.MPInteger picWidth = new Player.MPInteger();
        Player.MPInteger picHeight = new Player.MPInteger();
        boolean iRet = mPlayerHandle.getPictureSize(mPlayerPort, picWidth, picHeight);
        if (!iRet) {
            throw new PlayerException2("Player getPictureSize failed!",
                    mPlayerHandle.getLastError(mPlayerPort));
        }
        mPictureSize = picWidth.value * picHeight.value * 3;
        return mPictureSize;
    }

    /**
     * Unlike createPictureFile, this also calls mkdirs() on the directory, so missing parent
     * directories are created.
     */
    private boolean createThumbnailFile(String picPath, String picName) {
        if (null == picPath || null == picName || picPath.equals("") || picName.equals("")) {
            return false;
        }
        String tmpPath = createFileDir(picPath);
        if (null == tmpPath || tmpPath.equals("")) {
            return false;
        }
        try {
            File tmpPathFile = new File(tmpPath);
            try {
                if (!tmpPathFile.exists()) {
                    tmpPathFile.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                removeThumbnailFile();
                return false;
            }
            mPicThumbnailFile =
                    new File(tmpPathFile.getAbsolutePath() + File.separator + picName);
            if (null != mPicThumbnailFile && !mPicThumbnailFile.exists()) {
                mPicThumbnailFile.createNewFile();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            removeThumbnailFile();
            return false;
        }

    }

    /**
     * Returns the absolute path, or an empty string for a null or empty input or an exception; the
     * path is returned whether or not mkdir() succeeded.
     */
    private String createFileDir(String filePath) {
        if (null == filePath || filePath.equals("")) {
            return "";
        }
        try {
            File tmpPathFile = new File(filePath);
            try {
                if (!tmpPathFile.exists()) {
                    tmpPathFile.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            EFLog.e(TAG, "Picture path: " + filePath);
            return tmpPathFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
