package hik.business.ga.video.realplay.model;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.hpsclient.jni.GA_HPSClientDelegate;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.ActivityStatusEnum;
import hik.business.ga.video.realplay.bean.RealPlayConstant;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.model.intf.IPTZModelCallBack;
import hik.business.ga.video.realplay.model.intf.IRealPlayModel;
import hik.business.ga.video.realplay.model.intf.IRealPlayModelCallBack;
import hik.business.ga.video.realplay.model.intf.IRecentPlayResourceListener;
import hik.business.ga.video.realplay.network.intrf.IRealPlayService;
import hik.business.ga.video.realplay.view.customviews.CustomRect;
import hik.business.ga.video.resource.organizestructure.bean.UserCapability;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.utils.TimerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Besides the IRealPlayModel calls from the view, this object receives the player's display and
 * pre-record callbacks (onDisplay, onPreRecordEx), the stream client's data and error callbacks
 * (hpsClientDelegate, hpsClientDelegateError), PTZ failures (ptzCallBack) and recent-play results
 * (onSuccessResult, onFailResult).
 */
public class RealPlayModel
        implements IRealPlayModel, PlayerCallBack.PlayerDisplayCB, GA_HPSClientDelegate, IPTZModelCallBack,
        IRecentPlayResourceListener, PlayerCallBack.PlayerPreRecordCBEx {

    private static final String TAG = "RealPlayModel";

    /**
     * Length of mRTSPIndexArray; its three slots are handed to RTSPModel.startRtspEngine and set
     * back to -1 by resetRTSPIndexArray.
     */
    private static final int RTSP_ARRAY_SIZE = 3;

    /**
     * Divisor for each unit step in the flow texts: bytes divided by 1024 give K, a second
     * division by 1024 gives M, and the total moves from M to G the same way.
     */
    private static final int DATA_UNIT = 1024;

    /**
     * Interval in milliseconds given to mFlowTimer.updataTime after each flow tick; getCurrentFlow
     * reports the bytes between two ticks under a per-second unit, so that text is a rate only
     * while ticks stay this far apart.
     */
    private static final int FLOW_UPDATE_TIME = 1000;

    /**
     * Interval in milliseconds for the recording mark, used as the first delay and on each
     * updataTime; the mark value flips once per tick, so it is shown for one tick and hidden for
     * the next.
     */
    private static final int RECORD_UPDATE_TIME = 1000;

    /**
     * Smallest free storage, in bytes, that the start, restart and mode-change methods accept: 1 *
     * 100 * 1024 * 1024 = 104,857,600 bytes, that is 100 MiB. A memory argument of 52,428,800 (50
     * MiB) fails the check and the caller gets the no-more-memory message.
     */
    private static final long MIN_MEMORY = 1 * 100 * 1024 * 1024;

    /**
     * Model对象
     */
    private MSPModel mMSPModel = null;

    /**
     * Fetches stream URLs and starts, pauses, resumes and stops RTSP engines by integer handle; it
     * is built with a reference to this model.
     */
    private RTSPModel mRTSPModel = null;

    /**
     * Slots passed to each startRtspEngine call, so a normal start and a mode switch share the
     * same array; resetRTSPIndexArray sets all of them to -1 before a restart and after a stop.
     */
    private int[] mRTSPIndexArray = new int[RTSP_ARRAY_SIZE];

    /**
     * Sends PTZ, preset and share-URL requests; the constructor registers this object, so PTZ
     * failures come back through ptzCallBack.
     */
    private PTZModel mPTZModel = null;

    /**
     * First of the two players that take turns during a stream-type switch; it is the current
     * player after construction, and when it is the incoming player of a switch it draws on
     * surface container 0.
     */
    private PlayerModel mPlayerModel = null;

    /**
     * Second player, created on the first switch away from mPlayerModel and kept for later
     * switches; as the incoming player it draws on surface container 1.
     */
    private PlayerModel mTmpPlayerModel = null;

    /**
     * Views given by setSurfaceTmpContainer; startModeChange takes child 0 of entry 1 or entry 0
     * as the SurfaceView for the incoming player, so the array needs at least two entries before a
     * switch.
     */
    private ViewGroup[] mSurfaceContainer = null;

    //当前播放用的
    private PlayerModel curUsePlayerModel = null;

    //正在动态切换码流的时候要用的TMP
    private PlayerModel changingPlayerModel = null;

    /**
     * Loads and saves the recent-play list; its results reach onSuccessResult and onFailResult
     * because the constructor registers this object as listener.
     */
    private RecentPlayModel mRecentPlayModel = null;

    /**
     * 回调对象
     */
    private IRealPlayModelCallBack mCallBack = null;

    /**
     * 信息对象
     */
    private ServerInfo mServerInfo = null;

    /**
     * Camera being played; the start methods refuse to run while it is null, and PTZ and preset
     * calls also need a non-empty id.
     */
    private CameraInfo mCameraInfo = null;

    /**
     * 播放控制
     */
    private StreamTypeEnum mLastMode = StreamTypeEnum.NORMAL;

    /**
     * Value that closeChangeMode puts back into mLastMode when a switch is cancelled;
     * startModeChange saves the old mLastMode here before it shifts the modes.
     */
    private StreamTypeEnum tmpLastMode = mLastMode;

    /**
     * Stream type requested or shown; startLive moves the previous value into mLastMode before
     * replacing it.
     */
    private StreamTypeEnum mCurrentMode = StreamTypeEnum.NORMAL;

    /**
     * Set false once a switch's incoming engine is running and true when the incoming player shows
     * its first frame.
     */
    private boolean mIsCurrentModeHandle = false;

    /**
     * Drives the flow report; created on first use by startFlowTimer, and stopFlowTimer only stops
     * it, keeping the instance.
     */
    private TimerUtil mFlowTimer = null;

    /**
     * Value of mCurrentDataLength at the previous flow tick; the difference between the two is the
     * traffic of one tick.
     */
    private long mLastDataLength = 0;

    /**
     * Bytes received from any RTSP handle since the last clearFlow, headers included, because
     * hpsClientDelegate adds each callback's length before routing it; callbacks that arrive while
     * paused or stopped are not counted.
     */
    private long mCurrentDataLength = 0;

    /**
     * True from just before PlayerModel.startRecord until stopRecord gets a file name back;
     * onPreRecordEx forwards frames into the recording only while it is set.
     */
    private boolean mIsRecording = false;

    /**
     * Blinks the recording mark; started after a successful startRecord and stopped when
     * stopRecord gets a file name.
     */
    private TimerUtil mRecordTimer = null;

    /**
     * Value sent with each PLAYER_UPDATE_RECORD_SUCCESS and inverted after sending, so the view
     * receives true, false, true and so on, one per tick.
     */
    private boolean mIsRecordMarkShow = true;

    /**
     * Talk flag; restartLive, startModeChange and the RTSP_MESSAGE_258 path in
     * hpsClientDelegateError clear it through stopTalk(false), which sends nothing to the view.
     */
    private boolean mISTalking = false;

    /**
     * 状态
     */
    private Context mContext = null;

    /**
     * Lifecycle state set by the view; PAUSE or STOP makes hpsClientDelegate drop incoming data
     * and stop its handle, and makes startModeChange give up.
     */
    private ActivityStatusEnum mCurrentStatus = ActivityStatusEnum.START;

    /**
     * Playback state: STARTING while a start runs, PLAY after the first frame reaches onDisplay,
     * STOP after a failure, a timeout or stopLive.
     */
    private RealplayStatusEnum mPlayStatus = RealplayStatusEnum.STOP;

    /**
     * Cleared by each start so that onDisplay acts on the first frame of the current player only
     * once: it cancels the timeout, reports the start as finished and sets PLAY.
     */
    private boolean mIsFirstDisplay = false;

    //是否正在切换码流
    private boolean mIsChanging = false;

    /**
     * SurfaceView of the incoming player during a switch, taken as child 0 of the chosen
     * mSurfaceContainer entry.
     */
    private SurfaceView surfaceView;

    /**
     * One timer shared by the start timeout (60,000 ms) and the switch timeout (20,000 ms); arming
     * either cancels the other, and the first displayed frame cancels it.
     */
    private TimerUtil mTimeOutTimer = null;

    /**
     * When false the flow tick still advances mLastDataLength but sends no flow texts; set through
     * setNeedCurFlow.
     */
    private boolean needCurFlow = false;

    /**
     * RTSP handle of the incoming stream during a switch, -1 when none; onDisplay moves it into
     * curRtspHandle when the incoming player shows its first frame.
     */
    private int changeModeRtspHandle = -1;

    /**
     * RTSP handle whose data goes to curUsePlayerModel, -1 when nothing streams; talk needs it to
     * be valid, and pause and resume act on it.
     */
    private int curRtspHandle = -1;

    /**
     * Headers (data type 1) that arrived for a handle that was neither current nor incoming, keyed
     * by handle; the first type 2 packet for that handle later passes the cached header to the
     * player and removes the entry. A newer header for the same handle replaces the old one.
     */
    private HashMap<Integer, byte[]> mediaHeadMap = new HashMap<>();

    /**
     * Builds the helper models in order; resetRTSPIndexArray(true) runs before any player exists,
     * so only the slots are reset and both mode fields keep NORMAL.
     */
    public RealPlayModel(Context context, IRealPlayModelCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        mMSPModel = new MSPModel(context);
        mRTSPModel = new RTSPModel(this);
        resetRTSPIndexArray(true);

        // 初始化播放模块
        mPlayerModel = new PlayerModel(mContext, this);
        // Only a completed switch in onDisplay changes which player this points to.
        curUsePlayerModel = mPlayerModel;

        //初始化PTZ模块
        mPTZModel = new PTZModel(this);
        mPTZModel.setPTZCallBack(this);

        //初始化最近浏览模块
        mRecentPlayModel = new RecentPlayModel(mContext);
        mRecentPlayModel.setRecentPlayResourceListener(this);
    }

    @Override public boolean isHardDecode() {
        if (curUsePlayerModel != null) {
            return curUsePlayerModel.isHardDecode();
        }

        return false;
    }

    @Override public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * Must be set before any start method, since each one checks it for null and reads its id on
     * the pool thread.
     */
    @Override public void setCameraInfo(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    /**
     * Builds the share URL in PTZModel from the server info given to setServerInfo and the current
     * camera.
     */
    @Override public String getCameraShareURL() {
        return mPTZModel.getCameraShareURL(mServerInfo, getCameraInfo());
    }

    /**
     * PTZ and preset calls are dropped while this is null.
     */
    @Override public void setServerInfo(ServerInfo serverInfo) {
        mServerInfo = serverInfo;
    }

    /**
     * hpsClientDelegate and startModeChange read this value from other threads to decide whether
     * to keep streaming or give up.
     */
    @Override public void setCurrentStatus(ActivityStatusEnum status) {
        mCurrentStatus = status;
    }

    @Override public ActivityStatusEnum getCurrentStatus() {
        return mCurrentStatus;
    }


    /**
     * Runs quick checks on the caller's thread and the player and RTSP setup on a ThreadPoolUtil
     * task, returning true once that task is queued. The outcome comes later:
     * REALPLAY_START_FAILED with a message, REALPLAY_START_TIMEOUT with 0 once the stream is
     * requested, and REALPLAY_START_FINISH from onDisplay when the first frame shows.
     */
    @Override public boolean startLive(SurfaceHolder surfaceHolder, final StreamTypeEnum definition,
            final long memory, final boolean isUseFluency, final String key) {

        //设置当前码流模式(包括当前参数)
        mLastMode = mCurrentMode;
        // The requested type becomes current at once, before the stream exists; onDisplay copies
        // it into mLastMode when the first frame arrives.
        mCurrentMode = definition;
        mPlayStatus = RealplayStatusEnum.STARTING;
        if (null != curUsePlayerModel) {
            // The holder is stored before the checks, so it stays with the player even when the
            // start is refused below.
            curUsePlayerModel.setSurfaceHolder(surfaceHolder);
        }

        EFLog.e(TAG, "startLive()::mCurrentMemory is " + memory);
        //检查是否内存为空，返回播放开始失败
        if (memory < MIN_MEMORY) {
            if (mCallBack != null) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_video_sdcard_no_more_memory)
                );
                mPlayStatus = RealplayStatusEnum.STOP;
            }

            return false;
        }
        // cameraInfo不能为NULL，返回播放开始失败
        if (null == mCameraInfo) {
            EFLog.e(TAG, "startLive()::cameraInfo is null!");
            if (mCallBack != null) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_realplay_camerainfo_null));
                mPlayStatus = RealplayStatusEnum.STOP;
            }
            return false;
        }

        // 停止上次语音广播
        if (null != curUsePlayerModel) {
            // Audio from the previous stream is turned off before a new stream starts on the same
            // player.
            curUsePlayerModel.stopAudio();
        }

        // Cleared here so that onDisplay reports the first frame of the new stream.
        mIsFirstDisplay = false;
        // Player start, URL request and RTSP start run on a pool thread; mCameraInfo, definition
        // and key are read again there.
        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override public void run() {
               //播放器状态开始播放
                mPlayStatus = RealplayStatusEnum.STARTING;
                if (null != curUsePlayerModel) {
                    EFLog.d(TAG, "startLive::startPlayer");
                    // A player that fails to start is stopped again before the state goes to STOP;
                    // no RTSP engine has been started at this point.
                    if (!curUsePlayerModel.startPlayer()) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    ErrorTransform
                                            .transformPlayerError(mContext,
                                                    R.string.ga_video_realplay_player_init_fail,
                                                    curUsePlayerModel.getErrorCode(),
                                                    curUsePlayerModel.getErrorDesc()));
                        }


                        curUsePlayerModel.stopPlayer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }
                }

                if (null != mRTSPModel) {
                    // 请求预览url
                    String rtspUrl = mRTSPModel.getRealPlayUrl(mCameraInfo.getId(), definition, key);
                    EFLog.d(TAG, "startLive rtspUrl: " + rtspUrl);
                    // 请求预览RTSP失败，返回播放开始失败
                    if (TextUtils.isEmpty(rtspUrl)) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    ErrorTransform.transformRTSPError(mContext,
                                            R.string.ga_video_realplay_rtsp_url_empty,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                        }

                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;

                        return;
                    }

                    // A marker value returned in place of a URL; it ends the start with the
                    // not-supported message rather than the URL-empty message.
                    if ("dhsdk_net".equals(rtspUrl)) {
                        if (mCallBack != null) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    mContext.getString(R.string.ga_video_dahua_not_support));
                        }
                        stopFlowTimer();
                        mPlayStatus= RealplayStatusEnum.STOP;
                        return;
                    }

                    // 开始RTSP代理,获取句柄，失败则返回播放器状态从播放中切换为停止
                    curRtspHandle = mRTSPModel.startRtspEngine(rtspUrl, definition, mRTSPIndexArray , key);
                    if (-1 == curRtspHandle) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    ErrorTransform.transformRTSPError(mContext,
                                            R.string.ga_video_realplay_start_rtsp_proc_fail,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                            EFLog.i(TAG, "start rtspEngine fail." + mRTSPModel.getErrorCode() + " - " + mRTSPModel.getErrorDesc());
                        }

                        mRTSPModel.stopRtspEngine(curRtspHandle);
                        curRtspHandle = -1;

                        stopFlowTimer();
                        // setCurrentPlayStatus also logs the change; the other failure paths here
                        // write mPlayStatus directly.
                        setCurrentPlayStatus(RealplayStatusEnum.STOP);
                        return;
                    }

                }
                EFLog.d(TAG, "开始预览：mLastMode：" + String.valueOf(mLastMode) + " ,mCurrentMode:"
                        + String.valueOf(mCurrentMode) + " ,mPlayStatus:"
                        + String.valueOf(mPlayStatus));
                EFLog.d(TAG, "startLive()::finish!");
                if (null != mCallBack) {
                    // The 0 tells the view that startLive, not a restart, has requested its
                    // stream; if that value is passed to startTimeOut it comes back in
                    // REALPLAY_TIMEOUT when the timer fires.
                    mCallBack.callback(RealPlayConstant.REALPLAY_START_TIMEOUT, 0);
                }


            }
        });
        return true;
    }

    /**
     * Arms the 60-second start timeout; which is only echoed back in REALPLAY_TIMEOUT.
     */
    @Override public void startTimeOut(final int which) {
        startTimeOutTimer(which);
    }

    /**
     * Cancels any pending timeout and arms a new one for 60,000 ms. If no first frame reaches
     * onDisplay in that time, the task stops the current RTSP engine and player, sets STOP, resets
     * curRtspHandle to -1 and sends REALPLAY_TIMEOUT with which; a later switch replaces this
     * timer with its 20-second one.
     */
    private void startTimeOutTimer(final int which) {
        EFLog.d(TAG, "开启定时");
        // cancelTimeOutTimer also sets the field to null, so each arming builds a new TimerUtil.
        cancelTimeOutTimer();
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new TimerUtil();
        }
        mTimeOutTimer.startTime(new Runnable() {
            @Override public void run() {
                //停止rtsp取流
                mRTSPModel.stopRtspEngine(curRtspHandle);
                //停止播放
                curUsePlayerModel.stopPlayer();
                //播放器状态变成stop
                setCurrentPlayStatus(RealplayStatusEnum.STOP);
                //句柄置为无效句柄-1
                curRtspHandle = -1;
                EFLog.d(TAG, "定时到，改变画面");
                if (null != mCallBack) {
                    mCallBack.callback(RealPlayConstant.REALPLAY_TIMEOUT, which);
                }


            }
        }, 60000);
    }

    /**
     * Stops and forgets the pending timer and does nothing when none is pending, so onDisplay,
     * closeChangeMode and the switch's exits can all call it.
     */
    private void cancelTimeOutTimer() {
        if (null != mTimeOutTimer) {
            mTimeOutTimer.stopTime();
            mTimeOutTimer = null;
        }

    }

    /**
     * Like startLive, but first ends what is running: record and talk stop without view callbacks,
     * a pending switch is closed, and on the worker both RTSP handles are stopped, the slots
     * reset, the player stopped and the flow counters cleared before starting again. Failures go
     * out as REALPLAY_START_NORMAL_FAIL and the finished request as REALPLAY_START_TIMEOUT with 1.
     */
    @Override
    public boolean restartLive(SurfaceHolder surfaceHolder, final StreamTypeEnum definition,
            final long memory, final String key) {

        mPlayStatus = RealplayStatusEnum.STARTING;
        // 设置当前码流模式
        mLastMode = definition;
        // definition goes into both mode fields here, but resetRTSPIndexArray(true) on the worker
        // later replaces both with the current player's SP mode.
        mCurrentMode = definition;
        if (null != curUsePlayerModel) {
            curUsePlayerModel.setSurfaceHolder(surfaceHolder);
        }


        EFLog.d(TAG, "restartLive()::mCurrentMemory is " + memory);
        // 检查是否内存为空
        if (memory < MIN_MEMORY) {
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_NORMAL_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_video_sdcard_no_more_memory)
                );
            }

            mPlayStatus = RealplayStatusEnum.STOP;

            return false;
        }

        // cameraInfo不能为NULL
        if (null == mCameraInfo) {
            EFLog.e(TAG, "restartLive()::cameraInfo is null!");
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_NORMAL_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_realplay_camerainfo_null));
            }

            mPlayStatus = RealplayStatusEnum.STOP;

            return false;
        }

        // 停止上次语音广播
        if (null != curUsePlayerModel) {
            curUsePlayerModel.stopAudio();
        }

        // Recording and talk use the stream that is about to stop, so they end first; false keeps
        // their stop callbacks from reaching the view.
        if (mIsRecording) {
            stopRecord(false);
        }

        if (mISTalking) {
            stopTalk(false);
        }

        // A pending switch holds a second player and handle; closing it first leaves only the
        // current stream to restart.
        if (mIsChanging)
            closeChangeMode();

        EFLog.i(TAG, "restartLive.");
        ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
            @Override public void run() {
                if (null != mRTSPModel) {
                    // The old handle is stopped and the field set to -1 before the new handle is
                    // requested, so its late data matches neither curRtspHandle nor
                    // changeModeRtspHandle.
                    mRTSPModel.stopRtspEngine(curRtspHandle);
                    curRtspHandle = -1;

                    // 动态切换码流的滞后的RTSP的停止
                    if (-1 != changeModeRtspHandle) {
                        mRTSPModel.stopRtspEngine(changeModeRtspHandle);
                        changeModeRtspHandle = -1;
                    }

                    resetRTSPIndexArray(true);
                }

                EFLog.d(TAG, "restartLive()::stopRtspEngine ");
                if (null != curUsePlayerModel) {
                    EFLog.d(TAG, "restartLive()::start stopPlayer");
                    // stopPlayer runs inside the log text; its result is only logged.
                    EFLog.d(TAG, "restartLive()::start stopPlayer:" + curUsePlayerModel.stopPlayer());
                }


                EFLog.d(TAG, "restartLive()::stopPlayer");
                // cancelFlow stops the flow tick, zeroes both counters and shows the default
                // texts; flow reports resume only when startFlow is called again.
                cancelFlow();

                EFLog.d(TAG, "restartLive()::restartLive");
                mIsFirstDisplay = false;

                if (null != curUsePlayerModel) {
                    EFLog.d(TAG, "restartLive::startPlayer");
                    if (!curUsePlayerModel.startPlayer()) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_NORMAL_FAIL,
                                    ErrorTransform
                                            .transformPlayerError(mContext,
                                                    R.string.ga_video_realplay_player_init_fail,
                                                    curUsePlayerModel.getErrorCode(),
                                                    curUsePlayerModel.getErrorDesc()));
                        }

                        curUsePlayerModel.stopPlayer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }
                }

                if (null != mRTSPModel) {
                    String rtspUrl = mRTSPModel.getRealPlayUrl(mCameraInfo.getId(), definition, key);
                    EFLog.d(TAG, "restartLive rtspUrl: " + rtspUrl);
                    if (TextUtils.isEmpty(rtspUrl)) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_NORMAL_FAIL,
                                    ErrorTransform
                                            .transformRTSPError(mContext,
                                                    R.string.ga_video_realplay_rtsp_url_empty,
                                                    mRTSPModel.getErrorCode(),
                                                    mRTSPModel.getErrorDesc()));
                        }

                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }

                    if ("dhsdk_net".equals(rtspUrl)) {
                        if (mCallBack != null) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    mContext.getString(R.string.ga_video_dahua_not_support));
                        }
                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }


                    curRtspHandle = mRTSPModel.startRtspEngine(rtspUrl, definition, mRTSPIndexArray, key);
                    EFLog.i(TAG, "restartLive curRtspHandle:" + curRtspHandle);
                    if (-1 == curRtspHandle) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_NORMAL_FAIL,
                                    ErrorTransform
                                            .transformRTSPError(mContext,
                                                    R.string.ga_video_realplay_start_rtsp_proc_fail,
                                                    mRTSPModel.getErrorCode(),
                                                    mRTSPModel.getErrorDesc()));
                        }
                        mRTSPModel.stopRtspEngine(curRtspHandle);
                        curRtspHandle = -1;
                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }

                }
                EFLog.d(TAG, "restartLive()::开始预览：mLastMode："+String.valueOf(mLastMode)+
                        " ,mCurrentMode:"+ String.valueOf(mCurrentMode)+" ,mPlayStatus:"+String.valueOf(mPlayStatus));
                EFLog.d(TAG, "restartLive()::finish!");
                if (null != mCallBack) {
                    // 1 marks this result as coming from restartLive; see startLive for how the
                    // value can come back through startTimeOut.
                    mCallBack.callback(RealPlayConstant.REALPLAY_START_TIMEOUT, 1);
                }
            }
        });
        return true;
    }

    /**
     * 校验用户权限
     */
    private boolean checkUserPermission(CameraInfo cameraInfo) {
        boolean ret = false;
        if (null == cameraInfo) {
            return ret;
        }

        if (cameraInfo.getUserCapability()
                .contains(UserCapability.REALPLAY_CAPABILITY.getValue()) &&
                cameraInfo.getUserAuths().contains(UserCapability.REALPLAY_CAPABILITY.getValue())) {
            ret = true;
        }

        return ret;
    }

    /**
     * Restarts with the HIGH stream type fixed, so the mode fields, URL request and RTSP engine
     * all use HIGH. Failures go out as REALPLAY_START_HIGH_FAIL and the finished request as
     * REALPLAY_START_TIMEOUT with 2.
     */
    @Override
    public boolean restartHighLive(SurfaceHolder surfaceHolder, final long memory,
            final String key) {
        mPlayStatus = RealplayStatusEnum.STARTING;
        mLastMode = StreamTypeEnum.HIGH;
        mCurrentMode = StreamTypeEnum.HIGH;
        if (null != curUsePlayerModel) {
            curUsePlayerModel.setSurfaceHolder(surfaceHolder);
        }


        EFLog.e(TAG, "restartHighLive()::mCurrentMemory is " + memory);
        // 检查是否内存为空
        if (memory < MIN_MEMORY) {
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_video_sdcard_no_more_memory)
                );
                mPlayStatus = RealplayStatusEnum.STOP;
            }

            return false;
        }

        // cameraInfo不能为NULL
        if (null == mCameraInfo) {
            EFLog.e(TAG, "restartHighLive()::cameraInfo is null!");
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_realplay_camerainfo_null));
                mPlayStatus = RealplayStatusEnum.STOP;
            }
            return false;
        }

        // 停止上次语音广播
        if (null != curUsePlayerModel) {
            curUsePlayerModel.stopAudio();
        }

        // Cleared so onDisplay reports the first frame of the high stream.
        mIsFirstDisplay = false;

        ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
            @Override public void run() {
                mPlayStatus = RealplayStatusEnum.STARTING;
                if (null != curUsePlayerModel) {
                    EFLog.d(TAG, "restartHighLive::startPlayer");
                    if (!curUsePlayerModel.startPlayer()) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL, ErrorTransform
                                    .transformPlayerError(mContext,
                                            R.string.ga_video_realplay_player_init_fail,
                                            curUsePlayerModel.getErrorCode(),
                                            curUsePlayerModel.getErrorDesc()));
                        }

                        curUsePlayerModel.stopPlayer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }
                }

                if (null != mRTSPModel) {
                    // 请求预览url
                    String rtspUrl =
                            mRTSPModel.getRealPlayUrl(mCameraInfo.getId(), StreamTypeEnum.HIGH,
                                    key);
                    EFLog.d(TAG, "restartHighLive rtspUrl: " + rtspUrl);
                    if (TextUtils.isEmpty(rtspUrl)) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL,
                                    ErrorTransform
                                            .transformRTSPError(mContext,
                                                    R.string.ga_video_realplay_rtsp_url_empty,
                                                    mRTSPModel.getErrorCode(),
                                                    mRTSPModel.getErrorDesc()));
                        }

                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }

                    if ("dhsdk_net".equals(rtspUrl)) {
                        if (mCallBack != null) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    mContext.getString(R.string.ga_video_dahua_not_support));
                        }
                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }

                    // 开始RTSP代理,获取句柄，失败则返回
                    curRtspHandle = mRTSPModel.startRtspEngine(rtspUrl, StreamTypeEnum.HIGH,
                            mRTSPIndexArray, key);
                    if (-1 == curRtspHandle) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL,
                                    ErrorTransform.transformRTSPError(mContext,
                                            R.string.ga_video_realplay_start_rtsp_proc_fail,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                        }

                        mRTSPModel.stopRtspEngine(curRtspHandle);
                        curRtspHandle = -1;

                        stopFlowTimer();
                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }
                }
                EFLog.d(TAG, "restartHighLive：mLastMode："+String.valueOf(mLastMode)+
                        " ,mCurrentMode:"+ String.valueOf(mCurrentMode)+" ,mPlayStatus:"+String.valueOf(mPlayStatus));
                EFLog.d(TAG, "restartHighLive()::finish!");
                if (null != mCallBack) {
                    // 2 marks this result as coming from restartHighLive; see startLive for how
                    // the value can come back through startTimeOut.
                    mCallBack.callback(RealPlayConstant.REALPLAY_START_TIMEOUT, 2);
                }

            }
        });
        return true;
    }

    /**
     * Copies the listed fields of a CameraDetailInfo into a new CameraInfo; null in gives null
     * out, and fields not copied here, such as the user authorities, stay unset.
     */
    private CameraInfo generateCameraInfo(CameraDetailInfo cameraDetail) {
        if (null == cameraDetail) {
            return null;
        }
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setId(cameraDetail.getId());
        cameraInfo.setName(cameraDetail.getName());
        cameraInfo.setType(cameraDetail.getType());
        cameraInfo.setIsOnline(cameraDetail.getIsOnline());
        cameraInfo.setUserCapability(cameraDetail.getUserCapability());
        cameraInfo.setCollectedFlag(cameraDetail.getCollectedFlag());
        cameraInfo.setGroupId(cameraDetail.getGroupId());
        cameraInfo.setCascadeFlag(cameraDetail.getCascadeFlag());
        cameraInfo.setDeviceNetID(cameraDetail.getDeviceNetID());
        cameraInfo.setStreamtype(cameraDetail.getStreamTye());
        return cameraInfo;
    }

    /**
     * Flow reports run only after this call; the start methods never arm the flow timer
     * themselves.
     */
    @Override
    public void startFlow() {
        // 开启流量数据
        startFlowTimer();
    }

    /**
     * Returns true at once. The result arrives later on the main thread: 1043 when the server code
     * is "0", otherwise 1042, which a request error also gives.
     */
    @Override public boolean cancelCollectCamera() {
        // A JSON API for IRealPlayService is built on each call from BaseServer's address and
        // port.
        IRealPlayService service = RetrofitCreateHelper
                .createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IRealPlayService.class);
        // The request runs on a new thread and the result is observed on the Android main thread,
        // so the view callback arrives there; mCameraInfo must be set, since its group id and id
        // are read here.
        service.batchDeleteByResId("CAMERA", mCameraInfo.getGroupId(),
                mCameraInfo.getId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponseBean<String>>() {
                            @Override public void accept(BaseResponseBean<String> response)
                                    throws Exception {
                                if ("0".equals(response.code)) {
                                    if (null != mCallBack) {
                                        mCallBack.callback(RealPlayConstant.REALPLAY_CANCEL_COLLECT_CAMERA_SUCCESS, "");
                                    }
                                } else {
                                    if (null != mCallBack) {
                                        mCallBack.callback(RealPlayConstant.REALPLAY_CANCEL_COLLECT_CAMERA_FAIL,
                                                ErrorTransform.transformMSPError(mContext,
                                                        R.string.ga_video_realplay_cancel_collect_fail,
                                                        mMSPModel.getErrorCode(), ""));
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                EFLog.e(TAG, throwable.getMessage());
                                if (null != mCallBack) {
                                    mCallBack.callback(RealPlayConstant.REALPLAY_CANCEL_COLLECT_CAMERA_FAIL,
                                            ErrorTransform.transformMSPError(mContext,
                                                    R.string.ga_video_realplay_cancel_collect_fail,
                                                    mMSPModel.getErrorCode(), ""));
                                }
                            }
                        });

        return true;
    }


    /**
     * Changes the stream type without blanking the picture: the incoming player, on the other
     * surface container, starts its own RTSP engine while the current one keeps playing, and
     * onDisplay swaps them when the incoming player shows its first frame. Recording and talk stop
     * first, a 20-second timer closes the switch if no frame comes, and failures go out as
     * REALPLAY_MODE_CHANGE_FAIL. mIsChanging stays true from here until the swap, a failure or
     * closeChangeMode.
     */
    @Override
    public boolean startModeChange(final StreamTypeEnum definition, final long memory,
            final String key) {
        // Raised before the checks; each early return below lowers it again.
        mIsChanging = true;
        if (mIsRecording) {
            stopRecord(false);
        }
        if (mISTalking) {
            stopTalk(false);
        }
        EFLog.e(TAG, "startModeChange()::mCurrentMemory is " + memory);
        // 检查是否内存为空
        if (memory < MIN_MEMORY) {
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_video_sdcard_no_more_memory)
                );
            }

            mIsChanging = false;

            return false;
        }

        // cameraInfo不能为NULL
        if (null == mCameraInfo) {
            EFLog.e(TAG, "startModeChange()::cameraInfo is null!");
            if (null != mCallBack) {
                mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                        mContext.getString(R.string.ga_video_realplay_start_fail)
                                + mContext.getString(R.string.ga_video_realplay_camerainfo_null));
            }

            mIsChanging = false;

            return false;
        }

        // Whichever player is not current becomes the incoming one. Example: while mPlayerModel
        // plays, mTmpPlayerModel is used with container 1; after that swap curUsePlayerModel is
        // mTmpPlayerModel, so the next switch uses mPlayerModel with container 0.
        if (curUsePlayerModel == mPlayerModel) {
            if (mTmpPlayerModel == null)
                mTmpPlayerModel = new PlayerModel(mContext, this);

            changingPlayerModel = mTmpPlayerModel;
            // The SurfaceView must already be child 0 of that container; without it the switch is
            // refused before any timer, player or engine has started.
            surfaceView = (SurfaceView) mSurfaceContainer[1].getChildAt(0);
            if (surfaceView == null) {
                EFLog.i(TAG, "the surface is NULL.");
                mIsChanging = false;
                return false;
            } else {
                EFLog.i(TAG, "changeMode:: 1.");
            }

        } else {

            if (mPlayerModel == null)
                mPlayerModel = new PlayerModel(mContext, this);

            changingPlayerModel = mPlayerModel;
            surfaceView = (SurfaceView) mSurfaceContainer[0].getChildAt(0);
            if (surfaceView == null) {
                EFLog.i(TAG, "tmp index the surface is NULL.");
                mIsChanging = false;
                return false;
            } else {
                EFLog.i(TAG, "changeMode:: 2.");
            }
        }

        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Replaces any start timeout with the switch timeout; on expiry closeChangeMode stops the
        // incoming stream and player and restores the modes, then the view gets
        // REALPLAY_MODE_CHANGE_FAIL.
        cancelTimeOutTimer();
        if (mTimeOutTimer == null) {
            mTimeOutTimer = new TimerUtil();
        }
        mTimeOutTimer.startTime(new Runnable() {
            @Override public void run() {
                closeChangeMode();
                if (null != mCallBack) {
                    Log.e("zcy", "startTime: ");
                    mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                            ErrorTransform.transformRTSPError(mContext
                                    , R.string.ga_video_playback_rtsp_stream_timeout,
                                    mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                }
                EFLog.i(TAG, "changeMode:: 3.");
            }
        }, 20000);

        ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
            @Override public void run() {
                // The activity may have paused or stopped while the task waited in the pool; then
                // the switch ends with no callback to the view.
                if (ActivityStatusEnum.PAUSE == mCurrentStatus
                        || ActivityStatusEnum.STOP == mCurrentStatus) {
                    EFLog.d(TAG, "current status is on stop");
                    mIsChanging = false;
                    cancelTimeOutTimer();
                    EFLog.i(TAG, "changeMode:: 4.");
                    return;
                }

                if (ActivityStatusEnum.PAUSE != mCurrentStatus
                        && ActivityStatusEnum.STOP != mCurrentStatus) {
                    if (null != mRTSPModel) {
                        // 请求预览url
                        String rtspUrl = mRTSPModel.getRealPlayUrl(mCameraInfo.getId(), definition, key);
                        EFLog.d(TAG, "startModeChange rtspUrl: " + rtspUrl);
                        if (TextUtils.isEmpty(rtspUrl)) {
                            if (null != mCallBack) {
                                mCallBack.callback(
                                        RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                        ErrorTransform
                                                .transformRTSPError(mContext,
                                                        R.string.ga_video_realplay_rtsp_url_empty,
                                                        mRTSPModel.getErrorCode(),
                                                        mRTSPModel.getErrorDesc()));
                            }
                            mIsChanging = false;
                            cancelTimeOutTimer();
                            EFLog.i(TAG, "changeMode:: 8.");
                            return;
                        }

                        // The marker value ends the switch with the not-supported message; the
                        // timer is cancelled because no stream was started.
                        if ("dhsdk_net".equals(rtspUrl)) {
                            if (mCallBack != null) {
                                mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                        mContext.getString(R.string.ga_video_dahua_not_support));
                            }
                            mIsChanging = false;
                            cancelTimeOutTimer();
                            return;
                        }

                        // Checked again after the URL request, which may take time; unlike the
                        // first check, this exit does report REALPLAY_MODE_CHANGE_FAIL.
                        if (ActivityStatusEnum.PAUSE == mCurrentStatus
                                || ActivityStatusEnum.STOP == mCurrentStatus) {
                            EFLog.d(TAG, "current status is on stop");
                            mIsChanging = false;
                            if (null != mCallBack) {
                                mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                        ErrorTransform.transformRTSPError(mContext,
                                                R.string.ga_video_realplay_start_rtsp_proc_fail,
                                                mRTSPModel.getErrorCode(),
                                                mRTSPModel.getErrorDesc()));
                            }
                            cancelTimeOutTimer();
                            EFLog.i(TAG, "changeMode:: 9.");
                            return;
                        }

                        // 等待切换用的surface可用
                        while (!surfaceHolder.getSurface().isValid()) {
                        }

                        // The incoming player is bound to the new surface before it starts; the
                        // second argument is true unless playback is stopped.
                        if (null != changingPlayerModel) {
                            changingPlayerModel.surfaceCreate(surfaceHolder,
                                    mPlayStatus != RealplayStatusEnum.STOP);
                        }

                        // If the incoming player cannot start, the current stream stays untouched
                        // and only the incoming player is stopped.
                        if (!changingPlayerModel.startPlayer()) {
                            mIsChanging = false;

                            //如果播放器有问题的话，要停止播放器
                            if (null != changingPlayerModel) {
                                changingPlayerModel.stopPlayer();
                                EFLog.i(TAG, "start tmp player error. code:" + changingPlayerModel.getErrorCode());
                            }
                            if (null != mCallBack) {
                                mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                        ErrorTransform
                                                .transformMSPError(mContext,
                                                        mMSPModel.getErrorDescResID(),
                                                        mMSPModel.getErrorCode(),
                                                        mMSPModel.getErrorDesc()));
                            }
                            cancelTimeOutTimer();
                            EFLog.i(TAG, "changeMode:: 5.");
                            return;
                        }


                        // The incoming engine gets its own handle; from now on hpsClientDelegate
                        // sends data with this handle to the incoming player through
                        // handleDataCallBackTmp.
                        changeModeRtspHandle = mRTSPModel.startRtspEngine(rtspUrl, definition, mRTSPIndexArray, key);
                        EFLog.i(TAG, "changeMode:: 5.1 changeRtspHandle:" + changeModeRtspHandle);
                        if (-1 == changeModeRtspHandle) {
                            if (null != mCallBack) {
                                mCallBack.callback(
                                        RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                        ErrorTransform
                                                .transformRTSPError(mContext,
                                                        R.string.ga_video_realplay_start_rtsp_proc_fail,
                                                        mRTSPModel.getErrorCode(),
                                                        mRTSPModel.getErrorDesc()));
                            }

                            mRTSPModel.stopRtspEngine(changeModeRtspHandle);
                            changeModeRtspHandle = -1;

                            mIsChanging = false;

                            //如果播放器有问题的话，要停止播放器
                            if (null != changingPlayerModel) {
                                changingPlayerModel.stopPlayer();
                            }
                            cancelTimeOutTimer();
                            EFLog.i(TAG, "changeMode:: 10.");
                            return;
                        }
                    }

                } else {
                    EFLog.d(TAG, "current status is on stop");
                    mIsChanging = false;
                    cancelTimeOutTimer();
                    EFLog.i(TAG, "changeMode:: 7.");
                    return;
                }

                // Mode shift once both incoming player and engine run. Example: last NORMAL,
                // current NORMAL, definition HIGH gives tmpLastMode NORMAL, mLastMode NORMAL,
                // mCurrentMode HIGH; closeChangeMode reverses exactly this shift.
                tmpLastMode = mLastMode;
                mLastMode = mCurrentMode;
                mCurrentMode = definition;
                mIsCurrentModeHandle = false;

                EFLog.d(TAG, "changeMode:: 切换码流：mLastMode："+String.valueOf(mLastMode)+
                        " ,mCurrentMode:"+ String.valueOf(mCurrentMode)+" tmpMode:"+String.valueOf(tmpLastMode));
                // mLastMode equal to mCurrentMode means the requested type is the one already
                // playing, so the just-started engine and player are stopped and the switch
                // reported as failed. Example: playing HIGH and asking for HIGH ends here.
                if (ActivityStatusEnum.PAUSE == mCurrentStatus
                        || ActivityStatusEnum.STOP == mCurrentStatus || mLastMode == mCurrentMode) {
                    EFLog.d(TAG, "current status is on stop, start to stop rtsp engine");

                    mRTSPModel.stopRtspEngine(changeModeRtspHandle);
                    changeModeRtspHandle = -1;
                    mIsChanging = false;
                    if (null != mCallBack) {
                        mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                ErrorTransform
                                        .transformRTSPError(mContext,
                                                R.string.ga_video_realplay_start_rtsp_proc_fail,
                                                mRTSPModel.getErrorCode(),
                                                mRTSPModel.getErrorDesc()));
                    }

                    //如果播放器有问题的话，要停止播放器
                    if (null != changingPlayerModel) {
                        changingPlayerModel.stopPlayer();
                    }
                    cancelTimeOutTimer();
                    EFLog.i(TAG, "changeMode:: 11.");
                    return;
                }

                EFLog.d(TAG, "changeMode:: startModeChange()::finish!");
            }
        });
        return true;
    }

    /**
     * A holder reaches the current player only when the player has none yet or it is the same
     * holder, so the other container's surface, used by a switch, is ignored here.
     */
    @Override public void surfaceCreate(SurfaceHolder surfaceHolder) {
        if (curUsePlayerModel != null && curUsePlayerModel.getSurfaceHolder() == null) {
            curUsePlayerModel.surfaceCreate(surfaceHolder, mPlayStatus != RealplayStatusEnum.STOP);
        }

        if (curUsePlayerModel != null && curUsePlayerModel.getSurfaceHolder()
                .equals(surfaceHolder)) {
            curUsePlayerModel.surfaceCreate(surfaceHolder,
                    mPlayStatus != RealplayStatusEnum.STOP);
        }
    }

    /**
     * Follows the same holder rule as surfaceCreate, passing the new format to the current player.
     */
    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format) {
        if (curUsePlayerModel != null && curUsePlayerModel.getSurfaceHolder() == null) {
            curUsePlayerModel.surfaceChanged(surfaceHolder, format);
        }
        if (curUsePlayerModel != null && curUsePlayerModel.getSurfaceHolder()
                .equals(surfaceHolder)) {
            curUsePlayerModel.surfaceChanged(surfaceHolder, format);
        }
    }

    /**
     * Only the current player's surface is released; the incoming player of a switch is released
     * by closeChangeMode.
     */
    @Override public void surfaceDestroyed() {
        if (null != curUsePlayerModel) {
            curUsePlayerModel.surfaceDestroyed();
        }
    }

    /**
     * Restarts flow reporting from zero: cancelFlow stops the old tick, clears both counters and
     * resets the texts, then each tick sends the current and total flow, moves mLastDataLength up
     * to mCurrentDataLength and calls updataTime with FLOW_UPDATE_TIME.
     */
    private void startFlowTimer() {
        cancelFlow();
        if (mFlowTimer == null) {
            mFlowTimer = new TimerUtil();
        }
        mFlowTimer.startTime(new Runnable() {
            @Override public void run() {
                if (null != mCallBack) {
                    if (needCurFlow) {
                        mCallBack.currentFlowCallback(RealPlayConstant.REALPLAY_CURRENT_FLOW,
                                getCurrentFlow());
                        mCallBack.totalFlowCallback(RealPlayConstant.REALPLAY_TOTAL_FLOW,
                                getTotalFlow());
                    }

                    // Done after both texts are built, so getCurrentFlow saw the whole last
                    // interval; skipped when there is no callback, in which case the next tick
                    // counts two intervals.
                    mLastDataLength = mCurrentDataLength;
                }
                mFlowTimer.updataTime(FLOW_UPDATE_TIME);

            }
        });
    }

    /**
     * Stops the ticks but keeps the counters and the TimerUtil instance; cancelFlow is the variant
     * that also clears them and resets the texts.
     */
    public void stopFlowTimer() {
        if (null != mFlowTimer) {
            mFlowTimer.stopTime();
        }

    }

    /**
     * Joins ip and port as "ip:port"; an empty ip gives "" and a port of 0 or less gives the ip
     * alone. Example: ("cam", 554) gives "cam:554", ("cam", 0) gives "cam".
     */
    private String getRequestAddr(String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }

        if (port <= 0) {
            return ip;
        }

        return ip + ":" + port;
    }

    /**
     * Closes a switch and ends recording on the caller's thread, then on a pool thread sets STOP,
     * stops both RTSP handles and the current player and, when isCallBack is true, sends
     * REALPLAY_STOP_FINISH. isCallBack also decides whether resetRTSPIndexArray copies the
     * player's SP mode into both mode fields. Returns true at once.
     */
    @Override public boolean stopLive(final boolean isCallBack) {
        EFLog.i(TAG, "stopLive.");
        if (mIsChanging)
            closeChangeMode();

        // 停止rtsp取流、 停止播放器

        if (mIsRecording) {
            stopRecord(false);
        }

        //停止解码库，结束码流获取
        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override public void run() {
                // STOP is set first, so data still arriving through hpsClientDelegate is dropped
                // and its handle stopped while the teardown runs.
                setCurrentPlayStatus(RealplayStatusEnum.STOP);
                if (null != mRTSPModel) {
                    mRTSPModel.stopRtspEngine(curRtspHandle);
                    curRtspHandle = -1;

                    // 多余的RTSP取流直接停止
                    mRTSPModel.stopRtspEngine(changeModeRtspHandle);
                    changeModeRtspHandle = -1;

                    resetRTSPIndexArray(isCallBack);
                }

                EFLog.d(TAG, "stopLive()::stopRtspEngine ");

                if (null != curUsePlayerModel) {
                    curUsePlayerModel.stopPlayer();
                }

                EFLog.d(TAG, "stopLive()::stopPlayer");

                if (null != mCallBack && isCallBack) {
                    mCallBack.callback(RealPlayConstant.REALPLAY_STOP_FINISH, "");
                }

                mPlayStatus = RealplayStatusEnum.STOP;
            }
        });


        return true;
    }

    /**
     * Unlike stopFlowTimer, this also zeroes both counters and sends the default texts to the view
     * at once, so a later startFlow counts from zero.
     */
    @Override public void cancelFlow() {
        stopFlowTimer();
        clearFlow();
        if (null != mCallBack) {
            mCallBack.currentFlowCallback(RealPlayConstant.REALPLAY_CURRENT_FLOW,
                    mContext.getString(R.string.ga_video_realplay_flow_current_default));
            mCallBack.totalFlowCallback(RealPlayConstant.REALPLAY_TOTAL_FLOW,
                    mContext.getString(R.string.ga_video_realplay_flow_all_default));
        }

    }

    @Override public void setNeedCurFlow(boolean needCurFlow) {
        this.needCurFlow = needCurFlow;
    }

    @Override public void setPlayerAlph(float alph) {
        if (null != curUsePlayerModel) {
            curUsePlayerModel.setPlayerAlph(alph);
        }
    }

    @Override public void cancelTimeOut() {
        cancelTimeOutTimer();
    }

    /**
     * Sets every slot to -1. With isChange true and a current player, both mode fields become that
     * player's SP mode, so mLastMode equals mCurrentMode afterwards; hpsClientDelegate passes
     * false to keep the modes as they are.
     */
    private void resetRTSPIndexArray(boolean isChange) {
        for (int i = 0; i < mRTSPIndexArray.length; i++) {
            mRTSPIndexArray[i] = -1;
        }

        if (isChange && null != curUsePlayerModel) {
            mLastMode = curUsePlayerModel.getSPMode();
            mCurrentMode = mLastMode;
        }
    }

    /**
     * Each PTZ command needs the PTZ and RTSP models, the server info and a camera with a
     * non-empty id; if any of them is null or the id is empty the command is dropped with no
     * callback. The cascade flag and device index code come from the camera.
     */
    @Override public void startPTZCmd(final int action) {
        System.out.println("开始云台控制了么");
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.startPTZCmd(mCameraInfo.getCascadeFlag(), mCameraInfo.getDeviceIndexCode(),
                    mCameraInfo.getId(), action);
        }
    }

    /**
     * Same guard as startPTZCmd; the stop is sent for the same camera and action.
     */
    @Override public void stopPTZCmd(int action) {
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.stopPTZCmd(mCameraInfo.getCascadeFlag(), mCameraInfo.getDeviceIndexCode(),
                    mCameraInfo.getId(), action);
        }
    }

    /**
     * Same guard as startPTZCmd; index selects the preset for the given action.
     */
    @Override public void sendPresetPTZCmd(int action, int index) {
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.sendPresetPTZCmd(mCameraInfo.getCascadeFlag(), mCameraInfo.getDeviceIndexCode(),
                    mCameraInfo.getId(), action, index);
        }
    }

    /**
     * Same guard as startPTZCmd; the start and end points of the drawn box go to PTZModel as
     * given.
     */
    @Override public void send3DPTZCmd(int action, int startX, int startY, int endX, int endY) {
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.send3DPTZCmd(mCameraInfo.getCascadeFlag(), mCameraInfo.getDeviceIndexCode(),
                    mCameraInfo.getId(), startX, startY, endX, endY);
        }
    }

    /**
     * Talk runs over the stream that plays: without one it fails (1018); otherwise the window is
     * marked talking and the view is told (1020).
     */
    @Override public void startTalk() {
        if (null == mCallBack) {
            return;
        }
        if (-1 == curRtspHandle || null == mCameraInfo) {
            mCallBack.callback(RealPlayConstant.TALK_START_FAIL, mContext.getString(R.string.ga_video_realplay_talk_state_error));
            return;
        }
        mISTalking = true;
        mCallBack.callback(RealPlayConstant.TALK_START_SUCCESS, "");
    }

    /**
     * Ends talk. Only a stop the user asked for (isClose) is reported to the view (1022); the
     * stops inside restart and error handling reset their views themselves.
     */
    @Override public void stopTalk(boolean isClose) {
        mISTalking = false;
        if (isClose && null != mCallBack) {
            mCallBack.callback(RealPlayConstant.TALK_STOP_SUCCESS, "");
        }
    }

    /**
     * A failure to open audio is only logged; the view gets no callback.
     */
    @Override public void startSound() {
        if (null != curUsePlayerModel) {
            if (!curUsePlayerModel.startAudio()) {
                EFLog.i(TAG, "open Sound fail.");
            }
        }
    }

    /**
     * The result of stopAudio is only logged.
     */
    @Override public void stopSound() {
        if (null != curUsePlayerModel) {
            EFLog.i(TAG, "stopSound:" + curUsePlayerModel.stopAudio());
        }
    }

    /**
     * Pauses the current RTSP engine on a pool thread and releases the current player's surface at
     * once; handle and player are kept so resumePlay can continue the same stream.
     */
    @Override
    public void pausePlay() {
        if (null != mRTSPModel) {
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override public void run() {
                    mRTSPModel.pauseRtspEngine(curRtspHandle);
                }
            });

        }

        if (null != curUsePlayerModel) {
            curUsePlayerModel.surfaceDestroyed();
        }
    }

    /**
     * On a pool thread waits 400 ms, rebinds the current player to the holder it already has,
     * resumes the current RTSP engine and reports REALPLAY_RESUME_SUCCESS or REALPLAY_RESUME_FAIL.
     */
    @Override public void resumePlay() {
        if (null != mRTSPModel) {
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override public void run() {
                    SystemClock.sleep(400);
                    if (null != curUsePlayerModel) {
                        curUsePlayerModel
                                .surfaceCreate(curUsePlayerModel.getSurfaceHolder(), true);
                    }

                    boolean resumeSuccess = mRTSPModel.resumeRtspEngine(curRtspHandle);
                    if (null != mCallBack) {
                        if (resumeSuccess) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_RESUME_SUCCESS,
                                    "");
                        } else {
                            mCallBack
                                    .callback(RealPlayConstant.REALPLAY_RESUME_FAIL, "");
                        }
                    }
                    // 延时后重新设置渲染私有数据
                    Executors.newCachedThreadPool().execute(new Runnable() {
                        @Override public void run() {
                            // Waits one second on a separate thread, so the resume callback above
                            // is sent before the render data is applied again.
                            SystemClock.sleep(1000);
                            curUsePlayerModel.setRenderPrivateData();
                        }
                    });


                }
            });

        }
    }

    /**
     * Captures on the caller's thread. isShare selects the recent-play codes: on failure the share
     * case sends the raw error text and the normal case a formatted message; on success both send
     * the file path. Nothing is sent while the player or callback is null.
     */
    @Override
    public void capture(Context context, String fileName, final boolean isShare) {
        if (null != curUsePlayerModel && null != mCallBack) {
            String captureFilePath =
                    curUsePlayerModel.capture(context, fileName, isShare);
            if (TextUtils.isEmpty(captureFilePath)) {
                if (!isShare) {
                    mCallBack.callback(RealPlayConstant.PLAYER_CAPTURE_FAIL,
                            ErrorTransform
                                    .transformPlayerError(mContext,
                                            R.string.ga_video_realplay_capture_fail,
                                            curUsePlayerModel.getErrorCode(),
                                            curUsePlayerModel.getErrorDesc()));
                } else {
                    mCallBack.callback(RealPlayConstant.PLAYER_CAPTURE_OF_RECENT_FAIL,
                            curUsePlayerModel.getErrorDesc());
                }
            } else {
                if (!isShare) {
                    mCallBack.callback(RealPlayConstant.PLAYER_CAPTURE_SUCCESS,
                            captureFilePath);
                } else {
                    mCallBack.callback(RealPlayConstant.PLAYER_CAPTURE_OF_RECENT_SUCCESS,
                            captureFilePath);
                }
            }

        }
    }

    @Override public void startRecord(Context context, String filePath) {
        if (null != curUsePlayerModel) {
            // Set before the call so that onPreRecordEx, which forwards data only while the flag
            // is up, already accepts frames delivered during startRecord; a failed start clears it
            // again.
            mIsRecording = true;
            if (!curUsePlayerModel.startRecord(context, filePath, this)) {
                mIsRecording = false;
                if (null != mCallBack) {
                    mCallBack.callback(RealPlayConstant.PLAYER_START_RECORD_FAIL, ErrorTransform
                            .transformPlayerError(mContext,
                                    R.string.ga_video_realplay_start_record_fail,
                                    curUsePlayerModel.getErrorCode(),
                                    curUsePlayerModel.getErrorDesc()));
                }
            } else {
                if (null != mCallBack) {
                    mCallBack.callback(RealPlayConstant.PLAYER_START_RECORD_SUCCESS, "");
                }

                if (null == mRecordTimer) {
                    mRecordTimer = new TimerUtil();
                }

                // The first tick comes after RECORD_UPDATE_TIME, and each tick sends the mark
                // value, flips it and calls updataTime with the same interval.
                mRecordTimer.startTime(new Runnable() {
                    @Override public void run() {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.PLAYER_UPDATE_RECORD_SUCCESS,
                                    mIsRecordMarkShow);
                        }

                        mIsRecordMarkShow = !mIsRecordMarkShow;
                        mRecordTimer.updataTime(RECORD_UPDATE_TIME);
                    }
                }, RECORD_UPDATE_TIME);
            }

        }
    }

    /**
     * Does nothing unless recording. The recording counts as ended only when PlayerModel returns a
     * non-empty file name; otherwise mIsRecording stays true and the blink timer keeps running.
     * isComplete false is what restart, switch, stop and onPreRecordEx pass to end a recording
     * without telling the view.
     */
    @Override public void stopRecord(final boolean isComplete) {
        if (mIsRecording) {
            if (null != curUsePlayerModel) {
                String fileName = curUsePlayerModel.stopRecord();
                EFLog.i(TAG, "stopRecord thumbPath:" + fileName);
                if (!TextUtils.isEmpty(fileName)) {
                    mIsRecording = false;

                    //暂停录像UI的timer
                    if (null != mRecordTimer) {
                        mRecordTimer.stopTime();
                    }

                    // 此函数是流程中调用，不需要返回到UI中。
                    if (null != mCallBack && isComplete) {
                        mCallBack.callback(RealPlayConstant.PLAYER_STOP_RECORD_SUCCESS,
                                fileName);
                    }
                } else {
                    // 此函数是流程中调用，不需要返回到UI中。
                    if (null != mCallBack && isComplete) {
                        mCallBack.callback(RealPlayConstant.PLAYER_STOP_RECORD_FAIL,
                                ErrorTransform.transformPlayerError(mContext,
                                        R.string.ga_video_realplay_stop_record_fail,
                                        curUsePlayerModel.getErrorCode(),
                                        curUsePlayerModel.getErrorDesc()));
                    }
                }
            }
        }
    }

    /**
     * The zoom runs on a pool thread and reports PLAYER_DIGITAL_ZOOM_SUCCESS or
     * PLAYER_DIGITAL_ZOOM_FAIL; isCancel and both rectangles go to PlayerModel as given.
     */
    @Override public void startDigitalZoom(final boolean isCancel,final CustomRect  realSellectRect, final CustomRect oRect) {
        if (null != curUsePlayerModel) {
            ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
                @Override public void run() {
                    if (!curUsePlayerModel.startDigitalZoom(isCancel, realSellectRect, oRect)) {
                        EFLog.d(TAG,
                                "startDigitalZoom fail:" + curUsePlayerModel.getErrorDesc());
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.PLAYER_DIGITAL_ZOOM_FAIL,
                                    ErrorTransform.transformPlayerError(mContext,
                                            R.string.ga_video_realplay_digital_fail,
                                            curUsePlayerModel.getErrorCode(),
                                            curUsePlayerModel.getErrorDesc()));
                        }
                    } else {
                        EFLog.d(TAG, "startDigitalZoom success!");
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.PLAYER_DIGITAL_ZOOM_SUCCESS,
                                    "");
                        }
                    }

                }
            });
        }
    }

    /**
     * The list arrives later through onSuccessResult or onFailResult.
     */
    @Override public void getAllRecentPlayResource() {
        if (null != mRecentPlayModel) {
            mRecentPlayModel.getAllRecentPlayResource();
        }
    }

    /**
     * Stores fileDB through RecentPlayModel; no callback here reports the result of the save.
     */
    @Override public void saveRecentPlayResource(RecentPlayDao fileDB) {
        if (null != mRecentPlayModel) {
            mRecentPlayModel.saveRecentPlayResource(fileDB);
        }
    }


    @Override public RealplayStatusEnum getCurrentPlayStatus() {
        return mPlayStatus;
    }

    @Override public void setCurrentPlayStatus(RealplayStatusEnum status) {
        EFLog.i(TAG, "setCurrentPlayStatus:" + status);
        this.mPlayStatus = status;
    }

    /**
     * Must be called before startModeChange, which reads entries 0 and 1 of this array.
     */
    @Override public void setSurfaceTmpContainer(ViewGroup[] mSurfaceContainer) {
        this.mSurfaceContainer = mSurfaceContainer;
    }

    /**
     * Cancels a pending switch and does nothing when none is pending. The incoming RTSP handle is
     * stopped on a new thread, the mode shift is reversed, the switch timer is cancelled and the
     * incoming player releases its surface and stops; the current player and curRtspHandle are
     * left as they were.
     */
    @Override public synchronized void closeChangeMode() {
        if (!mIsChanging) {
            return;
        }
        //停止RTSP播放
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override public void run() {
                if (null != mRTSPModel) {
                    EFLog.i(TAG,
                            "closeChangeMode, changeModeRtspHandle=" + changeModeRtspHandle);
                    mRTSPModel.stopRtspEngine(changeModeRtspHandle);
                    changeModeRtspHandle = -1;
                }
            }
        });

        EFLog.i(TAG,
                "changeMode:: closeChangeMode->tmpLastMode:" + tmpLastMode + " mLastMode:" + mLastMode);
        // Reverses the shift made in startModeChange: current goes back to the old mLastMode and
        // mLastMode to tmpLastMode.
        mCurrentMode = mLastMode;
        mLastMode = tmpLastMode;
        cancelTimeOutTimer();

        //停止播放器
        if (changingPlayerModel != null) {
            changingPlayerModel.surfaceDestroyed();
            changingPlayerModel.stopPlayer();
            // Cleared so that data from the incoming handle finds no player in
            // handleDataCallBackTmp.
            changingPlayerModel = null;
        }

        mIsChanging = false;
    }

    /**
     * Same guard as the PTZ commands; the lookup uses the indexCode and page passed in, not the
     * camera id.
     */
    @Override
    public void findPresetPoints(String indexCode, int page, BaseNetCallback<List<PresetPointInfo>> baseNetCallback) {
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.findPresetPoints(indexCode, page, baseNetCallback);
        }
    }

    /**
     * Same guard as the PTZ commands; the result goes to baseNetCallback, not to the view
     * callback.
     */
    @Override
    public void saveOrUpdatePresetPoint(UpdatePresetPointRequestBean bean, BaseNetCallback<UpdatePresetPointResponse> baseNetCallback) {
        if (null != mPTZModel && null != mServerInfo && null != mRTSPModel && null != mCameraInfo
                && !TextUtils.isEmpty(mCameraInfo.getId())) {
            mPTZModel.saveOrUpdatePresetPoint(bean, baseNetCallback);
        }
    }

    //============================PlayerDisplayCB===============================//
    @Override
    public void onDisplay(int nPort, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
            int arg7) {
        // Frames from the current player's port: only the first one after a start is acted on, as
        // mIsFirstDisplay stays true until the next start.
        if (null != curUsePlayerModel && curUsePlayerModel.getPlayerPort() == nPort) {
            if (mIsFirstDisplay == false) {
                EFLog.i(TAG, "changeMode::onDisplay 1,port=" + nPort);
                EFLog.d(TAG, "显示回调");
                mIsFirstDisplay = true;

                if(null != curUsePlayerModel){
                    // Render data is applied again as soon as the first frame shows.
                    curUsePlayerModel.setRenderPrivateData();
                }

                if (null != mCallBack) {
                    EFLog.d(TAG, "取消定时");
                    // 直接显示停止定时
                    cancelTimeOutTimer();

                    // 开始预览完成，不用返回码流
                    mCallBack.callback(RealPlayConstant.REALPLAY_START_FINISH,
                            mCameraInfo);
                    // PLAY is set only here, after REALPLAY_START_FINISH has carried the camera
                    // info to the view.
                    mPlayStatus = RealplayStatusEnum.PLAY;
                }
                // Once the first frame shows, the requested type also counts as the last one
                // shown.
                mLastMode = mCurrentMode;
            }
        } else if (null != changingPlayerModel && changingPlayerModel.getPlayerPort() == nPort) {
            if (null == changingPlayerModel) {
                EFLog.i(TAG, "changingPlayerModel is null.");
                return;
            }

            // tmpLastMode takes the mode now shown, before the handles swap.
            tmpLastMode = mCurrentMode;
            cancelTimeOutTimer();

            //清空第二个流数据，然后，释放两个通道，结束之前通道，保存当前通道。
            handleStopRtspEngine(curRtspHandle);

            // The new type is now the one shown, so both mode fields match.
            mLastMode = mCurrentMode;

            EFLog.i(TAG,
                    "curRtspHandle=" + curRtspHandle + " changeModeRtspHandle=" + changeModeRtspHandle);
            // The incoming handle becomes current, so after the pointer swap below
            // hpsClientDelegate sends its data through handleDataCallBack to the new current
            // player; the old handle is being stopped on a pool thread.
            curRtspHandle = changeModeRtspHandle;
            changeModeRtspHandle = -1;

            if(null != changingPlayerModel){
                changingPlayerModel.setRenderPrivateData();
            }

            // Marks this switch as done by the incoming player's first frame.
            mIsCurrentModeHandle = true;

            if (null != mCallBack) {
                mCallBack.callback(
                        RealPlayConstant.REALPLAY_MODE_CHANGE_SUCCESS,
                        mCurrentMode);
                // Tells the view which container now holds the playing surface: 0 when the
                // incoming player is mPlayerModel, 1 when it is mTmpPlayerModel. Example: the
                // first switch sends 1.
                mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_SURFACE_INVALID, changingPlayerModel == mPlayerModel ? 0 : 1);
                mIsChanging = false;
            }

            // The outgoing player is kept in a local and stopped 50 ms later on its own thread, by
            // which time the new picture is already drawing.
            final PlayerModel tmp = curUsePlayerModel;
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override public void run() {
                    SystemClock.sleep(50);
                    tmp.stopPlayer();
                }
            });
            // From here capture, record, sound and zoom calls go to the player that just showed
            // its first frame.
            curUsePlayerModel = changingPlayerModel;
            changingPlayerModel = null;
        }
    }


    //============================GA_HPSClientDelegate===============================//
    @Override
    public void hpsClientDelegate(final int handle, final int type, final byte[] data,
            final int length) {
        // Called by the stream client for each packet of any RTSP handle; type 1 is a header and
        // type 2 stream data, as the routing below and the handlers show.
        EFLog.i(TAG,
                "streamClientDelegate, handle=" + handle + " dataType=" + type + " mPlayStatus=" + mPlayStatus);
        // While the activity is paused or stopped, or playback is STOP, the packet is dropped and
        // a pool task stops the sending handle, resets the slots without touching the modes and
        // stops the current player; each such packet queues this work again.
        if (ActivityStatusEnum.PAUSE == mCurrentStatus
                || ActivityStatusEnum.STOP == mCurrentStatus
                || mPlayStatus == RealplayStatusEnum.STOP) {
            ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
                @Override public void run() {
                    EFLog.d(TAG, "mCurrentStatus::" + String.valueOf(mCurrentStatus) +
                            " ,mPlayStatus::" + String.valueOf(mPlayStatus));
                    EFLog.d(TAG, "需要停止切换");
                    handleStopRtspEngine(handle);
                    resetRTSPIndexArray(false);
                    curUsePlayerModel.stopPlayer();
                }
            });
            return;
        }

        EFLog.i(TAG,
                "streamClientDelegate, curRtspHandle=" + curRtspHandle + " dataType=" + type + " handle=" + handle);


        // Counted before routing, so headers and the incoming stream of a switch both add to the
        // flow figures.
        mCurrentDataLength += length;
        // The incoming switch handle is checked first, then the current handle; data for any other
        // handle is not played.
        if (changeModeRtspHandle == handle) {
            handleDataCallBackTmp(type, data, length);
        } else if (curRtspHandle == handle) {
            handleDataCallBack(type, data, length, true);
        } else {
            // 头数据先缓存，取到对应句柄的码流时再补处理
            if (1 == type) {
                mediaHeadMap.remove(handle);
                mediaHeadMap.put(handle, data);
            }
            EFLog.i(TAG, "changeHandle="
                    + changeModeRtspHandle
                    + " curRtspHandle=" + curRtspHandle + " recHandle=" + handle);
        }

    }

    /**
     * Feeds the incoming player of a switch: type 1 headers are checked with processStreamHeader
     * and stored with inPutHeader, type 2 data goes to processStreamData, and other types are
     * ignored. A header the player rejects closes the switch and reports
     * REALPLAY_MODE_CHANGE_FAIL, leaving the current stream playing.
     */
    private void handleDataCallBackTmp(int type, byte[] data, int length) {
        switch (type) {
            case 1:
                // A header that arrives with the handle already known supersedes any cached one
                // for it.
                mediaHeadMap.remove(changeModeRtspHandle);
                if (null != changingPlayerModel) {
                    boolean ret = changingPlayerModel.processStreamHeader(data, length);
                    EFLog.i(TAG, "" + ret);
                    if (!ret) {
                        cancelTimeOutTimer();
                        closeChangeMode();
                        if (null != mCallBack) {
                            Log.e("zcy", "handleDataCallBackTmp DATATYPE_HEADER: ");
                            mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                    ErrorTransform.transformRTSPError(mContext
                                            , R.string.ga_video_playback_rtsp_stream_timeout,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                        }
                        EFLog.i(TAG, "changeMode:: hanle streamHeader error.");
                        return;
                    }
                }

                if (null != changingPlayerModel) {
                    changingPlayerModel.inPutHeader(data);
                }

                break;
            case 2:
                // If this handle's header arrived before the handle was assigned, it is passed to
                // the player before the first data packet and then dropped from the cache, so it
                // is applied only once.
                if (mediaHeadMap.containsKey(changeModeRtspHandle)) {
                    byte[] headData = mediaHeadMap.get(changeModeRtspHandle);
                    boolean ret = changingPlayerModel.processStreamHeader(headData, headData.length);
                    mediaHeadMap.remove(changeModeRtspHandle);
                    EFLog.i(TAG, "the data head mis, now remedy it.handle=" + changeModeRtspHandle);
                    if (!ret) {
                        cancelTimeOutTimer();
                        closeChangeMode();
                        if (null != mCallBack) {
                            Log.e("zcy", "handleDataCallBackTmp DATATYPE_STREAM: ");
                            mCallBack.callback(RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL,
                                    ErrorTransform.transformRTSPError(mContext
                                            , R.string.ga_video_playback_rtsp_stream_timeout,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                        }
                        EFLog.i(TAG, "remedy changeMode:: hanle streamHeader error.");
                        return;
                    }
                }
                if (null != changingPlayerModel) {
                    changingPlayerModel.processStreamData(data, length);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Feeds the current player with the same type split as handleDataCallBackTmp, but a rejected
     * header fails the whole start instead of a switch.
     */
    private void handleDataCallBack(int type, byte[] data, int length,
            boolean isDecode) {
        switch (type) {
            case 1:
                mediaHeadMap.remove(curRtspHandle);
                EFLog.d(TAG, "isNeedHeader:" + isDecode);
                if (null != curUsePlayerModel && isDecode) {
                    // A rejected header ends the start: REALPLAY_START_FAILED is sent and
                    // mPlayStatus set to STOP, so the next packet sees STOP and hpsClientDelegate
                    // stops the engine and player.
                    if (!curUsePlayerModel.processStreamHeader(data, length)) {
                        if (null != mCallBack) {
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_FAILED,
                                    ErrorTransform.transformPlayerError(mContext,
                                            R.string.ga_video_realplay_player_init_fail,
                                            curUsePlayerModel.getErrorCode(),
                                            curUsePlayerModel.getErrorDesc()));
                        }

                        mPlayStatus = RealplayStatusEnum.STOP;
                        return;
                    }
                }

                //此处，把头部数据写入到播放器中。
                // 只写一遍就可以
                if (null != curUsePlayerModel) {
                    curUsePlayerModel.inPutHeader(data);
                }
                break;
            case 2:
                // Same replay of a cached header as in handleDataCallBackTmp; a rejected header
                // here is reported as REALPLAY_START_HIGH_FAIL and sets STOP.
                if (mediaHeadMap.containsKey(curRtspHandle)) {
                    byte[] headData = mediaHeadMap.get(curRtspHandle);
                    boolean ret = curUsePlayerModel.processStreamHeader(headData, headData.length);
                    mediaHeadMap.remove(curRtspHandle);
                    EFLog.i(TAG, "cur the data head mis, now remedy it.handle=" + curRtspHandle);
                    if (!ret) {
                        cancelTimeOutTimer();
                        closeChangeMode();
                        if (null != mCallBack) {
                            Log.e("zcy", "handleDataCallBack DATATYPE_STREAM: ");
                            mCallBack.callback(RealPlayConstant.REALPLAY_START_HIGH_FAIL,
                                    ErrorTransform.transformRTSPError(mContext
                                            , R.string.ga_video_playback_rtsp_stream_timeout,
                                            mRTSPModel.getErrorCode(), mRTSPModel.getErrorDesc()));
                        }
                        mPlayStatus = RealplayStatusEnum.STOP;
                        EFLog.i(TAG, "changeMode:: hanle streamHeader error.");
                        return;
                    }
                }
                if (null != curUsePlayerModel) {
                    //此处，把码流数据，写入到播放器中。
                    curUsePlayerModel.processStreamData(data, length);
                }

                break;
            default:
                EFLog.i(TAG, "no exit data type.");
                break;
        }
    }

    /**
     * Returns at once and stops the given handle on a pool thread; it does not change
     * curRtspHandle or changeModeRtspHandle, so callers reset those themselves.
     */
    private void handleStopRtspEngine(final int rtspHandle) {
        ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
            @Override public void run() {
                if (null != mRTSPModel) {
                    mRTSPModel.stopRtspEngine(rtspHandle);
                }
            }
        });
    }

    private String getCurrentFlow() {
        String unit = "";
        // Bytes since the last tick, in K. Example: 2,621,440 bytes give 2560 K, which is at least
        // 1024, so the unit becomes M and the value 2.5; rounding via Math.round(x * 100) / 100.0
        // keeps two decimals, so 1.234 shows as 1.23.
        double currentFlow = (mCurrentDataLength - mLastDataLength) / (double) DATA_UNIT;
        unit = mContext.getString(R.string.ga_video_realplay_flow_K_per_second);
        if (currentFlow >= DATA_UNIT) {
            unit = mContext.getString(R.string.ga_video_realplay_flow_M_per_second);
            currentFlow /= DATA_UNIT;
        }

        return (Math.round(currentFlow * 100) / 100.0) + unit;
    }

    /**
     * 获取总流量，默认单位兆，超过1024兆时以G为单位
     */
    private String getTotalFlow() {
        String unit = "";
        // Total bytes in M. Example: 1,610,612,736 bytes give 1536 M, which is at least 1024, so
        // the text shows 1.5 with the G unit; 524,288 bytes give 0.5 with the M unit.
        double allFlow = mCurrentDataLength / (DATA_UNIT * (double) DATA_UNIT);
        unit = mContext.getString(R.string.ga_video_realplay_flow_all_in_MB);
        if (allFlow >= DATA_UNIT) {
            unit = mContext.getString(R.string.ga_video_realplay_flow_all_in_GB);
            allFlow /= DATA_UNIT;
        }

        return (Math.round(allFlow * 100) / 100.0) + unit;
    }

    /**
     * Zeroes both counters; used by cancelFlow, so the next tick measures from zero.
     */
    private void clearFlow() {
        mLastDataLength = 0;
        mCurrentDataLength = 0;
    }

    /**
     * Only RTSP_MESSAGE_258 is acted on, and only while a callback exists: talk ends without a
     * view callback, the current player stops and the message goes to the view; other codes are
     * only logged.
     */
    @Override public void hpsClientDelegateError(int handle, Integer errorCode) {
        EFLog.i(TAG, "onMessageCallBack():: RTSP callback " + errorCode);
        if (RealPlayConstant.RTSP_MESSAGE_258 == errorCode && null != mCallBack) {
            stopTalk(false);
            curUsePlayerModel.stopPlayer();
            mCallBack.messageCallBack(RealPlayConstant.RTSP_MESSAGE_258);
        }
    }

    /**
     * Only PTZ failures reach this method; errorDesc is cast to String and formatted with the
     * PTZ-failed message as REALPLAY_SEND_PTZ_COMMAND_FAIL.
     */
    @Override public void ptzCallBack(int errorCode, Object errorDesc) {
        if (null != mCallBack) {
            mCallBack.callback(RealPlayConstant.REALPLAY_SEND_PTZ_COMMAND_FAIL, ErrorTransform
                    .transformMAGError(mContext, R.string.ga_video_realplay_ptz_fail, errorCode,
                            (String) errorDesc));
        }
    }

    //============================RecentPlayResourceListener===============================//
    @Override public void onSuccessResult(List<RecentPlayDao> resourceList) {
        // Passes the loaded recent-play list to the view as REALPLAY_GET_RECENT_PLAY_SUCCESS.
        EFLog.d(TAG, "onSuccessResult()::queryDB success");
        if (null != mCallBack) {
            mCallBack.callback(RealPlayConstant.REALPLAY_GET_RECENT_PLAY_SUCCESS,
                    resourceList);
        }
    }

    /**
     * A failed query reaches the view as REALPLAY_GET_RECENT_PLAY_FAIL with an empty text.
     */
    @Override public void onFailResult() {
        EFLog.d(TAG, "onFailResult()::queryDB fail");
        if (null != mCallBack) {
            mCallBack.callback(RealPlayConstant.REALPLAY_GET_RECENT_PLAY_FAIL, "");
        }
    }

    @Override
    public void onPreRecordEx(int nPort, byte[] data, int width, int height, int audioChannel,
            int nChannels,
            int pixelBytes, int videoFrameRate, int audioFrameRate, int frameNum, int encoderType,
            int titleSize, int mediaVersion) {

        EFLog.i("lh", "onPreRecordEx\u3000nType " + encoderType);
        // Frames are written into the recording only when they come from the current player's port
        // and recording is on; frames from the incoming player of a switch are ignored.
        if (null != curUsePlayerModel && curUsePlayerModel.getPlayerPort() == nPort
                && mIsRecording) {
            if (null != curUsePlayerModel && !curUsePlayerModel
                    .inPutStream(data, data.length, encoderType)) {
                if (null != mCallBack) {
                    mCallBack.callback(RealPlayConstant.RECORD_INPUT_STREAM_FAIL,
                            ErrorTransform.transformPlayerError(mContext,
                                    R.string.ga_video_realplay_record_fail,
                                    curUsePlayerModel.getErrorCode(),
                                    curUsePlayerModel.getErrorDesc()));
                    // Stopped with false, so after RECORD_INPUT_STREAM_FAIL the view gets no
                    // second stop-record callback; this runs only when a callback exists.
                    stopRecord(false);
                }
            }
        }
    }
}
