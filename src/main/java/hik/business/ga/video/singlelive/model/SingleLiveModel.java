/*
 * Runs the live preview of one camera. getCameraInfo loads the camera details and permissions.
 * startLive or startModeChange asks RTSPModel for a stream URL and starts a stream engine. Stream
 * data then arrives through hpsClientDelegate: a header (type 1) builds a fresh PlayM4 player port
 * that draws on the SurfaceHolder, and data packets (type 2) are pushed into that port. Each
 * successful start arms a 60 second timer, and the first frame seen in onDisplay cancels it and
 * reports displaySuccess; otherwise playTimeOut fires. Recording reads frames from the player's
 * pre-record callback into VideoRecordUtil. mPlayPort, curRtspHandle, curStreamType and
 * mIsRecording are shared by all these paths, and -1 marks an unused port or handle.
 */
package hik.business.ga.video.singlelive.model;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.hpsclient.jni.GA_HPSClientDelegate;
import hik.business.ga.video.R;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.model.RTSPModel;
import hik.business.ga.video.resource.organizestructure.data.source.IResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.singlelive.model.intrf.ISingleLiveModel;
import hik.business.ga.video.singlelive.model.intrf.SingleLiveModleCallback;
import hik.business.ga.video.utils.ToastUtil;
import hik.business.ga.video.utils.VideoCaptureUtil;
import hik.business.ga.video.utils.VideoRecordUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public class SingleLiveModel implements ISingleLiveModel, GA_HPSClientDelegate,
        PlayerCallBack.PlayerDisplayCB
{
    private static final String TAG = "SingleLiveModel";

    /**
     * 8 * 1024 * 1024 = 8388608 bytes, given to openStream in initPlayer as the player's buffer
     * pool size.
     */
    public static final int PLAYER_BUF_POOL_SIZE = 8 * 1024 * 1024;

    // 实况信息(是否有云台等权限)
    private CameraInfo mCameraInfo;

    /**
     * Serves the synchronous detail and auth requests in getCameraInfo; if it is null,
     * getCameraInfo returns false.
     */
    private IResourceOrgsDataSource mResourceOrgsDataSource;

    // rtsp请求码信息
    private int[] mRTSPIndexArray = new int[3];

    /**
     * Set by startRtspEngine, where -1 means no engine started; stopLive and startModeChange stop
     * the engine through this handle.
     */
    private int curRtspHandle = -1;

    // 画面显示
    private SurfaceHolder mSurfaceHolder;

    // rtsp请求引擎
    private RTSPModel mRtspModel;

    /**
     * -1 means no open port. The constructor already takes a port, initPlayer frees it and takes a
     * new one for every stream header, and stopPlayer frees it and resets it to -1.
     */
    private int mPlayPort = -1;

    private Player mPlayer;

    /**
     * Some methods null-check this before calling it; startLive, startModeChange and the timer
     * task call it directly.
     */
    private SingleLiveModleCallback mSingleLiveModleCallback;

    // 第一次回调，表示第一次成功播放
    private boolean mIsFirstFrame = true;

    /**
     * Set true only after every recording setup step succeeds; the pre-record callback drops data
     * while it is false, and stopRecord clears it first.
     */
    private boolean mIsRecording;

    private VideoRecordUtil mVideoRecordUtil;

    /**
     * When true, initPlayer asks for hardware decoding after openStream; a refusal is only logged.
     */
    private boolean mIsUseHardDecodeFirst = false;

    private Context mContext;

    /**
     * Chooses whether initPlayer switches rendering of private data types 1 and 2 on (1) or off
     * (0).
     */
    private boolean mIsOpenVMD = false;

    /**
     * When true, getCameraInfo skips the auth request and every isHave*Permission method returns
     * true without looking at the camera info.
     */
    private boolean isVideoShare = false;

    /**
     * A cancelled java.util.Timer cannot schedule again, so stopTimer drops the reference and
     * startTimer builds a new one.
     */
    private Timer mDisPlayTimer;

    /**
     * The stream type that actually started. startModeChange refuses a change to the same type,
     * and onDisplay reports this value.
     */
    private StreamTypeEnum curStreamType = StreamTypeEnum.NORMAL;

    /**
     * Copied from RTSPModel right after the URL request in startLive, so getErrorCode holds a
     * value even when startLive fails.
     */
    private int errorCode = 0;

    /**
     * Built in getCameraInfo and passed to every RTSPModel call; in video-share mode it is never
     * set there.
     */
    private String curTraceKey;

    public SingleLiveModel(Context context, SurfaceHolder surfaceHolder, SingleLiveModleCallback callback,
            boolean isUseHardDecodeFirst, boolean isOpenVMD, boolean isVideoShare)
    {
        this.mContext = context;
        this.mSurfaceHolder = surfaceHolder;
        // Passes this model, which implements the stream data delegate, to the RTSP engine
        // wrapper.
        this.mRtspModel = new RTSPModel(this);
        this.mSingleLiveModleCallback = callback;
        this.mPlayer = Player.getInstance();
        // Takes a player port immediately, so checkPlayerHandler passes and stopPlayer runs its
        // teardown even before any stream header arrives.
        this.mPlayPort = this.mPlayer.getPort();
        this.mVideoRecordUtil = new VideoRecordUtil();
        this.mIsUseHardDecodeFirst = isUseHardDecodeFirst;
        this.mIsOpenVMD = isOpenVMD;
        mResourceOrgsDataSource = new ResourceOrgsDataSource();
        this.isVideoShare = isVideoShare;
    }

    /**
     * Two steps: a detail request, then, unless in video-share mode, an auth request under a new
     * trace key. It returns false if either request yields null, and each result replaces
     * mCameraInfo.
     */
    @Override
    public boolean getCameraInfo(String cameraCode)
    {
        if (null == mResourceOrgsDataSource)
        {
            return false;
        }

        mCameraInfo = mResourceOrgsDataSource.requestCameraDetailInfoSync(cameraCode, false);

        if (null == mCameraInfo)
        {
            return false;
        }

        // 视频共享
        if (isVideoShare)
        {
            return true;
        }

        // 权限
        curTraceKey = mCameraInfo.getId() + System.currentTimeMillis();
        // For a camera id "abc" and a clock of 1234 ms, the key is "abc1234"; the same key tags
        // the auth request and the later stream requests.
        TracerHelper.getInstance().createTraceId(curTraceKey);
        mCameraInfo = mResourceOrgsDataSource.requestCameraAuthSync(mCameraInfo, true, curTraceKey);

        return null != mCameraInfo;
    }

    /**
     * Returns a tri-state Boolean: false on any failure, null when the URL is the "dhsdk_net"
     * marker (which startModeChange treats as a stream this player cannot control), and true once
     * an engine has started with the default or the fallback stream type.
     */
    @Override
    public Boolean startLive(String cameraCode)
    {
        if (null == mRtspModel)
        {
            return false;
        }

        String rtspUrl = mRtspModel.getRealPlayUrl(cameraCode, getDefaultStreamType(), curTraceKey);
        // Read before the empty-URL check, so the cause of a failed URL request stays available.
        errorCode = mRtspModel.getErrorCode();
        EFLog.d(TAG, "startLive rtspUrl: " + rtspUrl);
        if (TextUtils.isEmpty(rtspUrl))
        {
            return false;
        }

        if ("dhsdk_net".equals(rtspUrl))
        {
            return null;
        }

        // 开启预览
        curRtspHandle =
                mRtspModel.startRtspEngine(rtspUrl, getDefaultStreamType(), mRTSPIndexArray, curTraceKey);
        // Fallback example: VIDEO_QUALITY_TYPE 1 gives NORMAL first. If that start fails,
        // startChangeStream is signalled and HIGH is tried with the same URL, and only a second
        // failure returns false.
        if (-1 == curRtspHandle)
        {
            //尝试切换码流
            mSingleLiveModleCallback.startChangeStream();
            // 开启预览
            curRtspHandle =
                    mRtspModel.startRtspEngine(rtspUrl, getChangeStreamType(), mRTSPIndexArray, curTraceKey);
            if (-1 == curRtspHandle)
            {
                return false;
            }

            // Records the type that really started, so displaySuccess reports the fallback type
            // rather than the requested one.
            curStreamType = getChangeStreamType();

            // The timeout is armed only after an engine has started; failed starts leave no timer
            // running.
            startTimer();
            return true;
        }

        curStreamType = getDefaultStreamType();

        startTimer();
        return true;
    }

    /**
     * Reads the stored quality setting, 1 when absent: values 1 and 2 give NORMAL and any other
     * value, for example 3, gives HIGH.
     */
    private StreamTypeEnum getDefaultStreamType()
    {
        int type = SharePrefenceUtil.getValue(mContext, "VIDEO_QUALITY_TYPE", 1);
        if (type == 1 || type == 2)
        {
            return StreamTypeEnum.NORMAL;
        }
        else
        {
            return StreamTypeEnum.HIGH;
        }
    }

    /**
     * The exact opposite of getDefaultStreamType, used only as the second attempt in startLive.
     */
    private StreamTypeEnum getChangeStreamType()
    {
        int type = SharePrefenceUtil.getValue(mContext, "VIDEO_QUALITY_TYPE", 1);
        if (type == 1 || type == 2)
        {
            return StreamTypeEnum.HIGH;
        }
        return StreamTypeEnum.NORMAL;
    }

    @Override
    public void stopLive()
    {
        // The player is torn down before the engine, and the engine stop is attempted even when
        // curRtspHandle is -1.
        stopPlayer();

        if (null == mRtspModel)
        {
            return;
        }

        mRtspModel.stopRtspEngine(curRtspHandle);
    }

    @Override
    public boolean startModeChange(StreamTypeEnum changeMode)
    {
        // 正在录像时切换码流，需要停止录像
        if (mIsRecording)
        {
            // Passes true so the callback still receives stopRecordSuccess with the saved file
            // before the stream is switched; this runs even if the change is then refused.
            stopRecord(true);
        }

        if (curStreamType == changeMode)
        {
            EFLog.e(TAG, "startModeChange()::changeMode == curMode!");
            return false;
        }

        // cameraInfo不能为空
        if (null == mCameraInfo)
        {
            EFLog.e(TAG, "startModeChange()::cameraInfo is null!");
            mSingleLiveModleCallback.changeModeFail();
            return false;
        }

        // The URL is fetched and checked before the current engine is stopped, so a bad URL or the
        // "dhsdk_net" marker leaves the running stream untouched.
        String rtspUrl = mRtspModel.getRealPlayUrl(mCameraInfo.getId(), changeMode, curTraceKey);

        EFLog.d(TAG, "startModeChange rtspUrl: " + rtspUrl);
        if (TextUtils.isEmpty(rtspUrl))
        {
            EFLog.d(TAG, "startModeChange rtspUrl is null ");
            mSingleLiveModleCallback.changeModeFail();
            return false;
        }


        // 当前播放是通过大华sdk进行播放，不进行播放控制
        if ("dhsdk_net".equals(rtspUrl))
        {
            EFLog.d(TAG, "startModeChange DaHua SDK can not play");
            mSingleLiveModleCallback.changeModeFail();
            return false;
        }

        // 先停止请求
        boolean isStop = mRtspModel.stopRtspEngine(curRtspHandle);
        if (!isStop)
        {
            EFLog.d(TAG, "startModeChange():: startRtspEngine is failed");
            return false;
        }

        // 停止播放
        stopPlayer();

        // 开启预览
        curRtspHandle = mRtspModel.startRtspEngine(rtspUrl, changeMode, mRTSPIndexArray, curTraceKey);
        if (-1 == curRtspHandle)
        {
            EFLog.d(TAG, "startModeChange():: startRtspEngine is failed");
            mSingleLiveModleCallback.changeModeFail();
            return false;
        }

        curStreamType = changeMode;

        // Success is reported as soon as the engine starts; the first frame is reported separately
        // through onDisplay.
        mSingleLiveModleCallback.changeModeSuccess(curStreamType);

        startTimer();
        return true;
    }

    @Override
    public int getErrorCode()
    {
        return errorCode;
    }

    @Override
    public void openSound()
    {
        // Needs an open port; only success is reported, and a failed playSound notifies nothing.
        if (null == mPlayer || -1 == mPlayPort)
        {
            return;
        }

        boolean isPlaySound = mPlayer.playSound(mPlayPort);
        if (null == mSingleLiveModleCallback)
        {
            return;
        }

        if (isPlaySound)
        {
            mSingleLiveModleCallback.startSoundSuccess();
        }
    }

    @Override
    public void closeSound()
    {
        if (null == mPlayer || -1 == mPlayPort)
        {
            return;
        }

        if (null == mSingleLiveModleCallback)
        {
            return;
        }

        // stopSound takes no port, unlike playSound.
        boolean isCloseSound = mPlayer.stopSound();
        if (isCloseSound)
        {
            mSingleLiveModleCallback.stopSoundSuccess();
        }

    }

    @Override
    public void startRecord(String filePath)
    {
        // Order matters: the recorder creates the file, then the pre-record flag is enabled, then
        // the callback is registered, and mIsRecording is set last so the callback ignores data
        // until setup is complete. A failure after the file exists deletes that file and reports
        // startRecordFail.
        if (null == mPlayer || null == mSingleLiveModleCallback)
        {
            return;
        }

        if (null == mVideoRecordUtil)
        {
            return;
        }

        // Out-parameter filled by VideoRecordUtil with the real file path, used to delete the file
        // if a later step fails.
        StringBuilder realSavePicturePath = new StringBuilder();
        boolean isStartRecord =
                mVideoRecordUtil.startRecord(mPlayer, mPlayPort, filePath, mContext, realSavePicturePath);
        if (!isStartRecord)
        {
            mSingleLiveModleCallback.startRecordFail();
            EFLog.e(TAG, "startRecord fail");
            return;
        }

        boolean isSetPreRecordFlag = mPlayer.setPreRecordFlag(mPlayPort, true);
        EFLog.d("lh", "recordFilePath = " + realSavePicturePath);
        if (!isSetPreRecordFlag)
        {
            File file = new File(realSavePicturePath.toString());
            if (file.exists())
            {
                file.delete();
            }

            mSingleLiveModleCallback.startRecordFail();
            return;
        }

        boolean isSetPreRecordCallBack = mPlayer.setPreRecordCallBackEx(mPlayPort, new PlayerCallBack.PlayerPreRecordCBEx()
        {
            @Override
            public void onPreRecordEx(int port, byte[] data, int dataLength, int width, int height, int videoFrameRate,
                    int videoBiteRate, int userID1, int userID2, int audioType, int videoEnCodeType,
                    int audioSmpFormat, int audioSmpRate)
            {
                // Each pre-record packet goes to VideoRecordUtil; the first packet it rejects ends
                // the recording.
                if (!mIsRecording)
                {
                    return;
                }

                if (null == mVideoRecordUtil)
                {
                    return;
                }

                boolean isInputSuccess = mVideoRecordUtil.inPutStream(data, dataLength, videoEnCodeType);
                if (isInputSuccess)
                {
                    return;
                }

                // Cleared before stopRecord so packets still arriving return early.
                // stopRecord(false) then finishes the file without sending stopRecordSuccess, and
                // a toast reports the failure instead.
                mIsRecording = false;
                // 结束录像
                stopRecord(false);
                ToastUtil.showToast(mContext.getApplicationContext()
                        .getString(R.string.ga_video_realplay_record_fail));
            }
        });

        if (!isSetPreRecordCallBack)
        {
            File file = new File(realSavePicturePath.toString());
            if (file.exists())
            {
                file.delete();
            }

            mSingleLiveModleCallback.startRecordFail();
            return;
        }

        // 当前正在录像
        mIsRecording = true;

        mSingleLiveModleCallback.startRecordSuccess();
    }

    @Override
    public void stopRecord(boolean isHandled)
    {
        // Cleared first so the pre-record callback stops feeding data while the recorder is
        // closed. stopRecordSuccess is sent only when a path comes back and isHandled is true.
        mIsRecording = false;

        if (null == mVideoRecordUtil)
        {
            return;
        }

        mPlayer.setPreRecordFlag(mPlayPort, false);
        mPlayer.setPreRecordCallBack(mPlayPort, null);
        String videoPath = mVideoRecordUtil.stopRecord();
        if (TextUtils.isEmpty(videoPath))
        {
            return;
        }

        if (null == mSingleLiveModleCallback)
        {
            return;
        }

        if (!isHandled)
        {
            return;
        }

        mSingleLiveModleCallback.stopRecordSuccess(videoPath);

    }

    @Override
    public void startCapture(String savePath)
    {
        // Only a successful capture, one that returns a non-empty path, is reported to the
        // callback.
        String savePicturePath = VideoCaptureUtil.capture(mPlayer, mPlayPort, savePath, mContext, false);

        if (TextUtils.isEmpty(savePicturePath))
        {
            return;
        }

        if (null == mSingleLiveModleCallback)
        {
            return;
        }

        mSingleLiveModleCallback.captureSuccess(savePicturePath);
    }

    @Override
    public void hpsClientDelegate(int iClientIndex, int dataType, byte[] dataBuf, int dataSize)
    {
        // The client index is ignored; every stream feeds the single player port.
        handleDataCallBack(dataType, dataBuf, dataSize);
    }

    @Override
    public void hpsClientDelegateError(int iClientIndex, Integer errorno)
    {
        EFLog.e(TAG, "streamClientDelegateError():error:" + errorno);

    }

    /**
     * HPSClient数据回调
     * 
     * @param dataType 1-码流头，2-码流数据
     * @param dataBuf
     * @param dataSize
     */
    private void handleDataCallBack(int dataType, byte[] dataBuf, int dataSize)
    {
        // Type 1 is the stream header: it rebuilds the player through initPlayer, whose result is
        // not checked here, and then hands the header to the recorder. Type 2 is media data; any
        // other type is dropped.
        switch (dataType)
        {
            case 1:
                processStreamHeader(dataBuf, dataSize);
                // 存储视频头
                if (null != mVideoRecordUtil)
                {
                    mVideoRecordUtil.inPutHeader(dataBuf);
                }
                break;

            case 2:
                EFLog.d(TAG, "inputDataToPlayerSDK()::Stream dataLength:" + dataSize);
                inputDataToPlayerSDK(dataBuf, dataSize);
                break;

            default:
                break;
        }
    }

    /**
     * 处理码流头
     * 
     * @param dataBuf
     * @param dataSize
     * @return true-成功，false-失败
     */
    public boolean processStreamHeader(byte[] dataBuf, int dataSize)
    {
        // 初始化播放器
        return initPlayer(dataBuf, dataSize);
    }

    /**
     * 播放器SDK解码、播放
     * 
     * @param dataBuf
     * @param dataSize
     */
    public void inputDataToPlayerSDK(byte[] dataBuf, int dataSize)
    {
        // Empty packets are dropped before reaching the player.
        if (null == dataBuf || 0 == dataSize)
        {
            EFLog.e(TAG, "inputDataToPlayerSDK()::Stream data is null or len is 0");
            return;
        }

        Log.e("SingleLiveModel", "inputDataToPlayerSDK");

        // 如果播放器的句柄有效
        if (null != mPlayer)
        {
            // When the player refuses input, the delivering thread pauses 10 ms and the packet is
            // not submitted again.
            if (!mPlayer.inputData(mPlayPort, dataBuf, dataSize))
            {
                SystemClock.sleep(10);
            }

        }
    }

    @Override
    public void setDisplayCB()
    {
        // Registers this model again as the frame display callback on the current port.
        mPlayer.setDisplayCB(mPlayPort, this);
    }

    @Override
    public boolean isUseHardDecord()
    {
        if (null == mPlayer || -1 == mPlayPort)
        {
            return false;
        }

        // 1-硬解
        return mPlayer.getDecoderType(mPlayPort) == 1;
    }

    @Override
    public boolean isHaveLivePermission()
    {
        if (isVideoShare)
        {
            return true;
        }

        // The capture and record checks below use the bare codes 6 and 7 in the same list.
        return isHavePermission(CameraInfo.USER_CAPABILITY_PREVIEW);
    }

    @Override
    public boolean isHaveCapturePermission()
    {
        if (isVideoShare)
        {
            return true;
        }

        return isHavePermission(6);
    }

    @Override
    public boolean isHaveRecordPermission()
    {
        if (isVideoShare)
        {
            return true;
        }

        return isHavePermission(7);
    }

    @Override
    public boolean isHavePTZPermission()
    {
        if (isVideoShare)
        {
            return true;
        }

        return isHavePermission(CameraInfo.USER_CAPABILITY_PTZ_CONTROL);
    }

    /**
     * 判断是否有指定权限
     * 
     * @param type
     * @return
     */
    private boolean isHavePermission(int type)
    {
        // Returns true only when the cached camera info has a non-null auth list that contains the
        // code; the int is boxed, so contains compares Integer values.
        if (null == mCameraInfo)
        {
            return false;
        }

        List<Integer> authList = mCameraInfo.getUserAuths();
        if (null == authList)
        {
            return false;
        }

        if (authList.contains(type))
        {
            return true;
        }

        return false;
    }

    /**
     * 初始化播放器
     * 
     * @param header
     *            视频头
     * @param headerLen
     *            视频头长度
     * @return true-成功，false-失败
     */
    public boolean initPlayer(byte[] header, int headerLen)
    {
        // Setup order: free the old port, take a new one, set stream mode 0, attach the surface,
        // register the display callback, open the stream with the header and the 8 MiB pool,
        // optionally switch to hard decoding, then play. A failure from stream mode to play frees
        // the port and sets it to -1, while hard decoding and transparency failures are only
        // logged. mIsFirstFrame is reset so the next frame is reported.
        if (null == mPlayer)
        {
            return false;
        }

        // 播放器的端口号
        if (-1 != mPlayPort)
        {
            mPlayer.freePort(mPlayPort);
        }
        mPlayPort = mPlayer.getPort();
        if (-1 == mPlayPort)
        {
            return false;
        }

        // 数据缓冲模式
        boolean isSteamMode = mPlayer.setStreamOpenMode(mPlayPort, 0);
        if (!isSteamMode)
        {
            // 释放端口
            mPlayer.freePort(mPlayPort);
            mPlayPort = -1;
            return false;
        }

        // 设置视频窗口
        mPlayer.setVideoWindow(mPlayPort, 0, mSurfaceHolder);
        mPlayer.setDisplayRegion(mPlayPort, 0, null, mSurfaceHolder, 1);

        // 设置播放器显示回调
        boolean isDisplayCB = mPlayer.setDisplayCB(mPlayPort, this);
        if (!isDisplayCB)
        {
            mPlayer.freePort(mPlayPort);
            mPlayPort = -1;
            return false;
        }

        // 设置视频头，并开启播放器
        boolean isOpenStream = mPlayer.openStream(mPlayPort, header, headerLen, PLAYER_BUF_POOL_SIZE);
        if (!isOpenStream)
        {
            mPlayer.freePort(mPlayPort);
            mPlayPort = -1;
            return false;
        }

        // 设置硬解
        if (mIsUseHardDecodeFirst)
        {
            boolean isHardDecode = mPlayer.setHardDecode(mPlayPort, 1);
            if (!isHardDecode)
            {
                EFLog.e(TAG, "initPlayer setHardDecode fail");
            }
        }

        // 播放器开始播放
        boolean isPlay = mPlayer.play(mPlayPort, mSurfaceHolder);
        if (!isPlay)
        {
            mPlayer.freePort(mPlayPort);
            mPlayPort = -1;
            return false;
        }

        // 是否渲染私有数据
        if (mIsOpenVMD)
        {
            mPlayer.renderPrivateData(mPlayPort, 1, 1);
            mPlayer.renderPrivateData(mPlayPort, 2, 1);
        }
        else
        {
            mPlayer.renderPrivateData(mPlayPort, 1, 0);
            mPlayer.renderPrivateData(mPlayPort, 2, 0);
        }

        boolean isWindowTransparency = mPlayer.setWindowTransparency(mPlayPort, 1.0f);
        if (!isWindowTransparency)
        {
            EFLog.e(TAG, "initPlayer():: setWindowTransparency is " + isWindowTransparency);
        }

        mIsFirstFrame = true;
        return true;
    }

    /**
     * 播放器停止播放，内部会停止播放、关闭播放流、释放端口
     */
    public boolean stopPlayer()
    {
        // Teardown runs in roughly the reverse order of initPlayer and returns false only when no
        // port is open. Failed stop, close or free steps are logged but do not stop the remaining
        // steps. It also cancels the timeout, so stopping before the first frame suppresses
        // playTimeOut.
        if (!checkPlayerHandler())
        {
            return false;
        }

        // 停止播放
        boolean isStop = mPlayer.stop(mPlayPort);
        if (!isStop)
        {
            EFLog.e(TAG, "stopPlayer()::stop port ErrorCode is " + mPlayer.getLastError(mPlayPort));
        }

        // The decoder type is read while the stream is still open, so hard decoding is switched
        // off before closeStream.
        if (mPlayer.getDecoderType(mPlayPort) == 1)
        {
            // 取消硬解
            mPlayer.setHardDecode(mPlayPort, 0);
        }

        // 关闭播放流
        boolean isClose = mPlayer.closeStream(mPlayPort);
        if (!isClose)
        {
            EFLog.e(TAG, "stopPlayer()::closeStream ErrorCode is " + mPlayer.getLastError(mPlayPort));
        }

        mPlayer.setVideoWindow(mPlayPort, 0, null);
        mPlayer.setDisplayRegion(mPlayPort, 0, null, null, 1);

        // 释放端口
        boolean isfree = mPlayer.freePort(mPlayPort);
        if (!isfree)
        {
            EFLog.e(TAG, "stopPlayer()::freePort ErrorCode is " + mPlayer.getLastError(mPlayPort));
        }

        mPlayPort = -1;
        
        stopTimer();
        return true;
    }

    /**
     * 检查播放器的句柄是否打开
     * 
     * @return
     */
    private boolean checkPlayerHandler()
    {
        if (null == mPlayer || -1 == mPlayPort)
        {
            return false;
        }

        return true;
    }

    @Override
    public void onDisplay(int port, byte[] data, int width, int height, int frameID, int dwParam1, int dwParam2,
            int dwParam3)
    {
        if (null == mSingleLiveModleCallback)
        {
            return;
        }

        // Runs once per player setup: the first frame cancels the timeout and reports
        // displaySuccess with the current stream type, and later frames do nothing.
        if (mIsFirstFrame)
        {
            mIsFirstFrame = false;
            
            stopTimer();

            EFLog.e(TAG, "onDisplay Is run");

            boolean isWindowTransparency = mPlayer.setWindowTransparency(mPlayPort, 1.0f);
            if (!isWindowTransparency)
            {
                EFLog.e(TAG, "initPlayer():: setWindowTransparency is " + isWindowTransparency);
            }

            // 播放成功，通知更新UI
            mSingleLiveModleCallback.displaySuccess(curStreamType);
        }
    }

    /**
     * Cancelling first keeps at most one timeout pending. The task fires once after 60 * 1000 =
     * 60000 ms on the Timer's own thread, unless stopTimer runs first.
     */
    private void startTimer()
    {
        stopTimer();
        if (null == mDisPlayTimer)
        {
            mDisPlayTimer = new Timer();
        }

        // 超时未出画面时通知
        mDisPlayTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mSingleLiveModleCallback.playTimeOut();
            }
        }, 60 * 1000);
    }

    /**
     * Safe to call repeatedly; a null field means no timeout is pending.
     */
    private void stopTimer()
    {
        if (null != mDisPlayTimer)
        {
            mDisPlayTimer.cancel();
            mDisPlayTimer = null;
        }
    }
}
