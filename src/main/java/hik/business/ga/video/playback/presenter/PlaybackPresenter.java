/*
 * Plays back recorded camera video for one view. It resolves the camera's detail and permissions,
 * queries its recordings, turns a time into a stream URL and hands that URL and a SurfaceView to a
 * playback model. It then relays model callbacks, stream statistics and record segments back to
 * the IPlaybackView. startPlayback(Calendar, SurfaceView) runs the blocking lookups on a new
 * thread, and the query model it leaves behind is what later startPlayback(long) seeks use. Shared
 * state covers the current CameraInfo, the target Calendar, the chosen storage and playback types,
 * and a trace key made per lookup. The constructor registers a connectivity receiver that only
 * destoryPlayback removes, so each presenter must end with that call.
 */
package hik.business.ga.video.playback.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.base.customerview.cameracollected.model.CameraCollectModel;
import hik.business.ga.video.bean.ABS_TIME;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.RecordInfo;
import hik.business.ga.video.bean.RecordVRMSegment;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.playback.bean.PlaybackConstans;
import hik.business.ga.video.playback.model.playbackModel.PlaybackCapturePicture;
import hik.business.ga.video.playback.model.playbackModel.PlaybackModel;
import hik.business.ga.video.playback.model.playbackModel.PlaybackRecord;
import hik.business.ga.video.playback.model.playbackModel.intf.IPlaybackModel;
import hik.business.ga.video.playback.model.playbackModel.intf.OnStreamListener;
import hik.business.ga.video.playback.model.queryRecordModel.QueryV4RecordModel;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.DAHUARecordList;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;
import hik.business.ga.video.playback.model.queryRecordModel.intf.QueryRecordModel;
import hik.business.ga.video.playback.model.recentplaymodel.RecentPlayModel;
import hik.business.ga.video.playback.model.recentplaymodel.intf.RecentPlayResourceListener;
import hik.business.ga.video.playback.presenter.intf.PlaybackMessageCallback;
import hik.business.ga.video.playback.view.intf.IPlaybackView;
import hik.business.ga.video.realplay.network.intrf.IRealPlayService;
import hik.business.ga.video.resource.organizestructure.bean.UserCapability;
import hik.business.ga.video.resource.organizestructure.data.source.IResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.ImageUtil;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.StringUtil;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.utils.ToastUtil;
import hik.business.ga.video.utils.TimeConvert;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Receives playback events from the playback model through PlaybackMessageCallback and recent-play
 * query results through RecentPlayResourceListener; the constructor sets up both registrations.
 */
public class PlaybackPresenter implements PlaybackMessageCallback, RecentPlayResourceListener {
    private static final String TAG = "PlaybackPresenter";
    /**
     * Kept as doubles so the size and speed comparisons in updateStream divide in floating point:
     * a long divided by ONE_MB keeps its fraction instead of truncating.
     */
    private static final double ONE_KB = 1024;
    private static final double ONE_MB = 1024 * 1024;

    /**
     * Created here and shared: the same instance is handed to PlaybackModel, and startRecord uses
     * it to show the record-failure toast.
     */
    private final PlaybackRecord mPlaybackRecordModel;
    private IPlaybackModel mPlaybackModel;
    private IPlaybackView mPlaybackView;

    private final Context mContext;

    /**
     * Set to true each time setCameraInfo runs, including through the id-only overload and
     * invalidCameraInfoToNotCollectStatus.
     */
    private boolean mIsGetCameraDetailInfoSuccess;
    /**
     * Last non-empty record list from a query; isHaveRecordInfo reports whether it is set and
     * clearRecordInfo drops it.
     */
    private RecordList mRecordInfo;
    private SurfaceView mSurfaceView;
    /**
     * Sentinel meaning no storage type has been chosen yet; getPlaybackUrl picks one automatically
     * only while the field still holds this value.
     */
    public static final int PLAYBACK_SAVETYPE_NOT_INITED = -1;
    private int mPlaybackSaveType = PLAYBACK_SAVETYPE_NOT_INITED;
    /**
     * The value 2 selects a window of three minutes either side of mCalendar; any other value uses
     * a window of nearly a whole day starting at mCalendar.
     */
    private int mPlaybackType;

    /*最近播放*/
    private final RecentPlayModel mRecentPlayModel;
    private final CameraCollectModel mCameraCollectModel;
    private RecentPlayDao recentPlayDao;
    private IResourceOrgsDataSource mResourceOrgsDataSource;

    /**
     * Camera id followed by the current millisecond time, rebuilt on each getPlaybackUrl; it goes
     * to the auth request, the record query and later seeks so their traces share one id.
     */
    private String curTraceKey;
    /**
     * Replaced by a new query model on every record query; startPlayback(long) depends on the
     * latest one to build seek URLs and to report errors.
     */
    private QueryRecordModel mQueryRecordModel;

    private CameraInfo mCameraInfo;
    /**
     * Requested playback moment; it drives the query window, the recent-play creation time and
     * every start/end calendar getter below.
     */
    private Calendar mCalendar;
    /**
     * Read again in the constructor; setServerInfo only affects query models built afterwards,
     * because the collect model keeps the value it received at construction.
     */
    private ServerInfo mServerInfo = ServerInfoUtil.getServerInfo();
    private BroadcastReceiver mNetBroadcastReceiver;

    /**
     * Wires each model to this presenter before registering the network receiver. The receiver
     * stays registered against mContext until destoryPlayback reaches releaseResource.
     */
    public PlaybackPresenter(IPlaybackView playbackView, Context context) {
        mServerInfo = ServerInfoUtil.getServerInfo();
        mContext = context;
        mPlaybackRecordModel = new PlaybackRecord();
        mPlaybackModel = new PlaybackModel(context, mPlaybackRecordModel);
        mPlaybackModel.setPlaybackMessageCallback(this);
        mPlaybackView = playbackView;
        mRecentPlayModel = new RecentPlayModel(context);
        mRecentPlayModel.setRecentPlayResourceListener(this);
        mCameraCollectModel = new CameraCollectModel(mServerInfo);
        mResourceOrgsDataSource = new ResourceOrgsDataSource();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetBroadcastReceiver = new BroadcastReceiver() {
            // Runs for each connectivity broadcast. A connected network needs no action; the toast
            // and the no-network view appear only when neither mobile nor Wi-Fi reports connected.
            @Override public void onReceive(Context context, Intent intent) {
                // getNetworkInfo returns null for a network type the device does not have, and the
                // checks below treat that the same as disconnected.
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo =
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobNetInfo != null && mobNetInfo.isConnected())
                        || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                } else {
                    ToastUtil.showToast(mContext.getResources()
                            .getString(R.string.ga_video_video_network_unavailable));
                    if (mPlaybackView != null) {
                        mPlaybackView.updateNoNetWorkView();
                    }
                }
            }
        };
        mContext.registerReceiver(mNetBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Nulling the field makes a repeated call do nothing, instead of unregistering the same
        // receiver twice, which Android rejects with an exception.
        if (mNetBroadcastReceiver != null) {
            mContext.unregisterReceiver(mNetBroadcastReceiver);
            mNetBroadcastReceiver = null;
        }
    }

    /**
     * Full start: stores the target time and surface, then does the blocking camera lookup and
     * record query on a new thread. mCameraInfo must already be set through setCameraInfo, because
     * getPlaybackUrl reads it before any null check.
     */
    public void startPlayback(Calendar calendar, SurfaceView surfaceView) {
        mCameraInfo = getCameraInfo();
        mCalendar = calendar;
        startPlayback(surfaceView);
    }

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
        mIsGetCameraDetailInfoSuccess = true;
    }

    /**
     * Builds a CameraInfo that carries only the id. When getPlaybackUrl finds its record save
     * types null, it replaces this object with the full detail fetched by that id.
     */
    public void setCameraInfo(String cameraId) {
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setId(cameraId);
        setCameraInfo(cameraInfo);
    }

    /**
     * Seeks to a new time within the last queried recordings and runs on the caller's thread. The
     * URL comes from the existing query model; with none, the view gets FAIL with code "0" and an
     * empty description. An empty URL shows a toast and reports the query model's error code and
     * description to the view.
     */
    public void startPlayback(long time) {
        String playbackUrl = null;
        if (mQueryRecordModel != null) {
            playbackUrl = mQueryRecordModel.generatePlaybackUrl(time);

            EFLog.d(TAG, "startPlayback(time)::playbackUrl:" + playbackUrl);

            if (TextUtils.isEmpty(playbackUrl)) {
                String errorDesc = mQueryRecordModel.getErrorDescription();
                String errorCode = mQueryRecordModel.getErrorCode();
                showToast(errorCode, mQueryRecordModel.getErrorDescID(), errorDesc,
                        mQueryRecordModel.getErrorType());
                EFLog.e(TAG, "startPlayback(time)::playbackUrl is null ");
                if (mPlaybackView != null) {
                    mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, errorCode, errorDesc);
                }
            } else {
                // A stop requested while the URL was being built wins: if the view already reports
                // PLAYBACK_STOP, no stream is started.
                if (mPlaybackView != null
                        && mPlaybackView.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
                    return;
                }
                mPlaybackModel.setPlaybackStatus(PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK);
                // Unlike startPlay, this path hands the model the trace key from the last lookup,
                // so a seek stream is traced under the same key as its query.
                mPlaybackModel.setTraceKey(curTraceKey);
                // Raw byte counts from the model pass through updateStream, which formats them
                // before they reach the view.
                mPlaybackModel.startPlayback(mSurfaceView, playbackUrl, new OnStreamListener() {
                    @Override
                    public void onUpdate(long fileSize, long downloadSpeed) {
                        updateStream(fileSize, downloadSpeed);
                    }
                }, mCameraInfo);
            }
        } else {
            if (mPlaybackView != null) {
                mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, "0", "");
            }
        }
    }

    /**
     * Stores the surface, which later seeks reuse, then runs startPlay on a fresh thread because
     * getPlaybackUrl makes synchronous network requests. View callbacks made from startPlay
     * therefore come from that thread.
     */
    private void startPlayback(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }).start();
    }

    /**
     * Ends in one of three outcomes. An empty URL gives FAIL with the query model's error, or with
     * "0" and an empty description when no query model exists yet. The marker string from
     * queryCameraRecordV4 gives FAIL with "0". Any other URL starts a stream.
     */
    private void startPlay() {
        String mPlaybackUrl = getPlaybackUrl();
        if (TextUtils.isEmpty(mPlaybackUrl)) {
            if (mQueryRecordModel != null) {
                String errorCode = mQueryRecordModel.getErrorCode();
                String errorDesc = mQueryRecordModel.getErrorDescription();
                if (mPlaybackView != null) {
                    mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, errorCode, errorDesc);
                }
            } else {
                if (mPlaybackView != null) {
                    mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, "0", "");
                }
            }
            EFLog.d(TAG, "startPlay() mPlaybackUrl is null");
        } else { // 大华录像不支持回放
            if (mPlaybackUrl.equals("dhsdk_net")) {
                if (mPlaybackView != null) {
                    mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, "0", "");
                }
            } else {
                EFLog.d(TAG, "startPlay()::mPlaybackUrl :" + mPlaybackUrl);
                if (mPlaybackModel != null) {
                    // Same stop check as in the seek path: a view already in PLAYBACK_STOP
                    // prevents the stream from opening.
                    if (mPlaybackView != null
                            && mPlaybackView.getPlaybackStatus() == PlaybackConstans.IPLAYBACKVIEW.PLAYBACK_STOP) {
                        return;
                    }
                    mPlaybackModel.setPlaybackStatus(PlaybackConstans.IPLAYBACKVIEW.START_PLAYBACK);
                    mPlaybackModel.startPlayback(mSurfaceView, mPlaybackUrl, new OnStreamListener() {
                        @Override
                        public void onUpdate(long fileSize, long downloadSpeed) {
                            updateStream(fileSize, downloadSpeed);
                        }
                    }, mCameraInfo);
                }
            }
        }
    }

    /**
     * Picks units per value: a size of 1024 MB or more is shown in GB, otherwise in MB; a speed of
     * 1024 KB/s or more is shown in MB/S, otherwise in KB/S. For example, fileSize 2147483648 is
     * 2048 MB, so it is divided by 1024^3 and shown as 2 GB. A speed of 512000 is 500 KB, below
     * 1024, so it is shown as 500 KB/S.
     */
    private void updateStream(long fileSize, long downloadSpeed) {
        String displayFileSize = "",displayDownloadSpeed = "";
        if (fileSize / ONE_MB >= ONE_KB){
            displayFileSize = StringUtil.doubleToString((double) fileSize / (1024 * 1024 * 1024)) + "GB";
        }else{
            displayFileSize = StringUtil.doubleToString((double) fileSize / (1024 * 1024)) + "MB";
        }

        if (downloadSpeed / ONE_KB >= ONE_KB){
            displayDownloadSpeed = StringUtil.doubleToString((double) downloadSpeed / (1024 * 1024)) + "MB/S";
        }else{
            displayDownloadSpeed = StringUtil.doubleToString((double) downloadSpeed/1024) + "KB/S";
        }
        if (mPlaybackView != null) {
            mPlaybackView.updateStreamInfo(displayFileSize, displayDownloadSpeed);
        }
    }

    /**
     * Resolves the camera in three steps before querying: a detail fetch when the record save
     * types are missing, a fresh trace id, then a synchronous auth request that replaces
     * mCameraInfo. Any null result shows a toast and returns null, which startPlay reports as
     * FAIL.
     */
    private String getPlaybackUrl() {
        ArrayList<Integer> recordSaveTypes = mCameraInfo.getRecordSaveType();
        if (recordSaveTypes == null) {
            CameraInfo cameraInfo =
                    mResourceOrgsDataSource.requestCameraDetailInfoSync(mCameraInfo.getId(), true);
            if (cameraInfo == null) {
                ToastUtil.showToast(AppUtil.getContext()
                        .getString(R.string.ga_video_single_play_fail_get_camera_fail));
                return null;
            } else {
                mCameraInfo = cameraInfo;
            }
        }

        if (mCameraInfo == null) {
            ToastUtil.showToast(AppUtil.getContext()
                    .getString(R.string.ga_video_single_play_fail_get_camera_fail));
            return null;
        }
        curTraceKey = mCameraInfo.getId() + System.currentTimeMillis();
        TracerHelper.getInstance().createTraceId(curTraceKey);

        // The returned object replaces mCameraInfo, so the later checks in capturePicture and
        // startRecord read the capability and auth lists from this result.
        mCameraInfo =
                mResourceOrgsDataSource.requestCameraAuthSync(mCameraInfo, false, curTraceKey);


        if (mCameraInfo == null) {
            ToastUtil.showToast(AppUtil.getContext().getString(R.string.get_camera_auths_error));
            return null;
        }
        // 查询摄像机详情后，设置录像存储方式的按钮状态
        if (mPlaybackView != null) {
            ArrayList<Integer> recordSaveType = mCameraInfo.getRecordSaveType();
            // The automatic choice is made only while the storage type is still the sentinel, so a
            // type set later through setPlaybackSaveType survives re-queries until
            // setPlaybackUninited resets it. For example, types [3, CENTER_STORAGE_TYPE] select
            // CENTER_STORAGE_TYPE, while [3, 5] select 3.
            if (recordSaveType != null && !isPlaybackTypeInited()) { // 首次查询时优先选择存储类型0，
                // 没有则取第一个存储类型
                int saveSize = recordSaveType.size();
                boolean isFaceSaved = false;
                for (int i = 0; i < saveSize; i++) {
                    if (recordSaveType.get(i) == PlaybackConstans.CENTER_STORAGE_TYPE) {
                        isFaceSaved = true;
                        setPlaybackSaveType(PlaybackConstans.CENTER_STORAGE_TYPE);
                        break;
                    }
                }
                // An empty type list leaves the sentinel -1 in place, and that value still goes to
                // the view and into the query model.
                if (!isFaceSaved && saveSize > 0) {
                    setPlaybackSaveType(mCameraInfo.getRecordSaveType().get(0));
                }
            }
            mPlaybackView.setPlaybackSaveTypeCanClick(mPlaybackSaveType);
        }

        String mPlaybackUrl = queryCameraRecordV4();

        EFLog.d(TAG, "getPlaybackUrl()::mPlaybackUrl :" + mPlaybackUrl);

        return mPlaybackUrl;
    }

    /**
     * Builds a fresh query model from the current camera, time, server and storage type, applies
     * the playback type and queries synchronously. It returns the marker string for a
     * DAHUARecordList, null with a toast when the list is null or empty, and otherwise a URL for
     * the chosen start time.
     */
    private String queryCameraRecordV4() {
        mQueryRecordModel =
                new QueryV4RecordModel(mCameraInfo, mCalendar, mServerInfo, mPlaybackSaveType);
        mQueryRecordModel.setPlaybackType(getPlaybackType());
        RecordList recordList = mQueryRecordModel.queryRecord(curTraceKey);

        // This list type cannot be played back here. The marker string returned below makes
        // startPlay report FAIL with code "0" after this toast.
        if (recordList instanceof DAHUARecordList) {
            ToastUtil.showToast(mContext.getString(R.string.ga_video_dahua_not_support));

            return "dhsdk_net";
        }

        if (null == recordList || null == recordList.list || 0 == recordList.list.size()) {
            EFLog.d(TAG, "queryCameraRecordV4()::"
                    + mQueryRecordModel.getErrorCode()
                    + ":"
                    + mQueryRecordModel.getErrorDescription());
            // One specific error code gets its own transcode message; every other empty or failed
            // query shows the generic empty-list message.
            if ("0x01b0130C".equals(mQueryRecordModel.getErrorCode())) {
                ToastUtil.showToast(mContext.getString(R.string.ga_video_playback_rtsp_transcode_disable));
            } else {
                ToastUtil.showToast(mContext.getString(R.string.ga_video_playback_get_empty_record_list_fail));
            }
            return null;
        } else {
            // Stored before the view is notified, so isHaveRecordInfo is already true while
            // queryRecordSuccess runs.
            mRecordInfo = recordList;
            if (mPlaybackView != null) {// 此处用于通知上层，查询录像文件成功
                mPlaybackView.queryRecordSuccess(recordList);
            }
            long startTime;
            // Type 2 starts 3 * 60 * 1000 = 180000 ms before mCalendar, matching
            // getStartPlaybackCalendar. A 10:00:00 target therefore plays from 09:57:00.
            if (getPlaybackType() == 2) {
                startTime = mCalendar.getTimeInMillis() - 3 * 60 * 1000;  // 播放时间点，需要提前3分钟
            } else {
                // 注意，这里不能直接使用originalDate，需要转成时间戳
                String originalDate = recordList.getFirstStartTime();
                // Other types start at the first recording, raised to the query window start when
                // earlier. A first record at 23:50 the previous day with a window beginning at
                // 00:00 plays from 00:00.
                startTime = TimeConvert.ISOTimeToUTCTime(originalDate);
                long queryStartTime = mQueryRecordModel.getStartTimeCalendar().getTime().getTime();
                if (startTime < queryStartTime) {
                    startTime = queryStartTime;  // 让文件开始的时间不早于查询开始的时间
                }
            }
            return mQueryRecordModel.generatePlaybackUrl(startTime);
        }
    }

    /**
     * 内部调用停止播放
     */
    public void stopPlayback() {
        stopPlay();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (mPlaybackModel != null) {
            mPlaybackModel.stopPlayback();
        }
    }

    /**
     * Returns false when there is no model; otherwise it returns the model's own result.
     */
    public boolean pausePlayback() {
        boolean res = false;
        if (mPlaybackModel != null) {
            res = mPlaybackModel.pausePlayback();
        }
        return res;
    }

    public boolean resumePlayback() {
        boolean res = false;
        if (mPlaybackModel != null) {
            res = mPlaybackModel.resumePlayback();
        }
        return res;
    }

    /**
     * Tear-down entry point: releases the model first, then destroys the ThreadPoolUtil pool and
     * unregisters the network receiver. The receiver registered in the constructor is removed only
     * on this path.
     */
    public void destoryPlayback() {
        if (mPlaybackModel != null) {
            mPlaybackModel.destoryPlayback();
        }
        // 释放中间层资源
        releaseResource();
    }

    /**
     * 释放中间层资源
     */
    private void releaseResource() {
        // 释放线程池资源
        ThreadPoolUtil.destroyThreadPool();
        unregisterReceiver();
    }

    /**
     * 检查是否有回放权限
     */
    private boolean checkUserPermission(CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return false;
        }

        if (!cameraInfo.getUserCapability()
                .contains(UserCapability.PLAYBACK_CAPABILITY.getValue())
                || !cameraInfo.getUserAuths()
                .contains(UserCapability.PLAYBACK_CAPABILITY.getValue())) {
            if (mContext != null && mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mContext.getResources()
                                .getString(R.string.ga_video_no_playback_capability));
                    }
                });
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires both lists to be non-null, but the capture permission is looked up only in the auth
     * list. A missing permission, or decode type 1, reports capturePictureFail immediately.
     * Otherwise the capture runs on a new cached pool thread. An empty path shows a toast on the
     * UI thread and fails; a non-empty path is sent as the description of CAPTURE_PICTURE_SUCCESS.
     */
    public void capturePicture() {
        if(mCameraInfo==null || mCameraInfo.getUserCapability() == null || mCameraInfo.getUserAuths() == null
                || !mCameraInfo.getUserAuths().contains(PlaybackConstans.CAPTURE_CAPABILITY)){
            if(mContext != null){
                ToastUtil.showToast(mContext.getResources().getString(R.string.ga_video_no_capture_capability));
            }
            if(mPlaybackView != null){
                mPlaybackView.capturePictureFail();
            }
            return;
        }
        if(mPlaybackModel.getDecodeType() ==1){
            ToastUtil.showToast(mContext.getResources().getString(R.string.ga_video_not_support));
            if(mPlaybackView != null){
                mPlaybackView.capturePictureFail();
            }
            return;
        }

        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override public void run() {
                if (mPlaybackModel != null) {
                    String waterPictureUrl = mPlaybackModel.capturePicture();
                    if (TextUtils.isEmpty(waterPictureUrl)) {
                        EFLog.e(TAG, "capturePicture() fail,waterPictureUrl is null");
                        if (mContext != null && mContext instanceof Activity) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    PlaybackCapturePicture.showToast(mContext);
                                }
                            });
                        }
                        if (mPlaybackView != null) {
                            mPlaybackView.capturePictureFail();
                        }
                    } else {
                        // Reached from the pool thread, so the view receives this success callback
                        // off the main thread.
                        mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS,
                                String.valueOf(PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS),
                                waterPictureUrl);
                    }
                }
            }
        });
    }

    /**
     * Same permission pattern as capturePicture, but with RECORD_CAPABILITY; startRecordFail is
     * sent only when mContext is non-null. The start itself runs on ThreadPoolUtil's pool, and a
     * false result shows mPlaybackRecordModel's toast on the UI thread.
     */
    public void startRecord() {
        if (mPlaybackModel == null) {
            return;
        }

        if (mCameraInfo == null || mCameraInfo.getUserCapability() == null || mCameraInfo.getUserAuths() == null
                || !mCameraInfo.getUserAuths().contains(PlaybackConstans.RECORD_CAPABILITY)) {
            if (mContext != null) {
                ToastUtil.showToast(mContext.getResources()
                        .getString(R.string.ga_video_no_record_capability));
                if (mPlaybackView != null){
                    mPlaybackView.startRecordFail();
                }
            }
            return;
        }

        ThreadPoolUtil.submitThreadPoolTask(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackModel.startRecord()) {
                    mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS,
                            String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS), "");
                } else {
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override public void run() {
                                mPlaybackRecordModel.showToast(mContext);
                            }
                        });
                    }
                    if (mPlaybackView != null) {
                        mPlaybackView.startRecordFail();
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. The model returns a picture path for the finished recording. An
     * empty path is reported through startRecordFail; a non-empty path goes to the view together
     * with the START_RECORD_SUCCESS code string.
     */
    public void stopRecord() {
        if (mPlaybackModel != null) {
            String waterPictureUrl = mPlaybackModel.stopRecord();
            if (TextUtils.isEmpty(waterPictureUrl)) {
                EFLog.e(TAG, "stopRecord() capturePicture fail,waterPictureUrl is null");
                if (mPlaybackView != null) {
                    mPlaybackView.startRecordFail();
                }
            } else {
                mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.CAPTURE_PICTURE_SUCCESS, String.valueOf(PlaybackConstans.PLAYBACK.START_RECORD_SUCCESS),
                        waterPictureUrl);
            }
        }
    }

    /**
     * Returns the model's result, or false when there is no model; stopAudio follows the same
     * pattern.
     */
    public boolean startAudio() {
        boolean isCanPass = false;
        if (mPlaybackModel != null) {
            isCanPass = mPlaybackModel.startAudio();
        }
        return isCanPass;
    }

    public boolean stopAudio() {
        boolean isCanPass = false;
        if (mPlaybackModel != null) {
            isCanPass = mPlaybackModel.stopAudio();
        }
        return isCanPass;
    }

    /**
     * 取消收藏指定的camera
     */
    public void cancelCollectCamera() {
        // 处理耗时操作的线程池
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The description and result code are read from mCameraInfo before the request, so
                // the view receives these values, not the server's. A server code of "0" maps to
                // 7903 and any other code maps to 7901. Errors are logged and also map to 7901.
                final String resultDesc = mCameraInfo.getDesc();
                final String resultCode = String.valueOf(mCameraInfo.getResultCode());
                // The request goes to BaseServer.SERVER_IP and SERVER_PORT rather than mServerInfo
                // and removes this camera from its group by id. The work is subscribed on a new
                // thread, and both result handlers run on the main thread.
                RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, IRealPlayService.class)
                        .batchDeleteByResId("CAMERA",
                                mCameraInfo.getGroupId(), mCameraInfo.getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponseBean<String>>() {
                            @Override
                            public void accept(BaseResponseBean<String> baseResponseBean)
                                    throws Exception {
                                if ("0".equals(
                                        baseResponseBean.code)) {
                                    if (mPlaybackView != null) {
                                        mPlaybackView.viewMessageCallback(
                                                PlaybackConstans.COLLECTCAMERA.CANCLE_SUCCESS, resultCode,
                                                resultDesc);
                                    }
                                } else {
                                    if (mPlaybackView != null) {
                                        mPlaybackView.viewMessageCallback(
                                                PlaybackConstans.COLLECTCAMERA.CANCLE_FAIL,
                                                resultCode, resultDesc);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                EFLog.e(TAG, throwable.getMessage());
                                if (mPlaybackView != null) {
                                    mPlaybackView.viewMessageCallback(
                                            PlaybackConstans.COLLECTCAMERA.CANCLE_FAIL,
                                            resultCode, resultDesc);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sends SUCCESS with the camera's name, or with a null name when no camera is stored.
     */
    @Override
    public void onPlaybackSuccessMessage() {
        if (mPlaybackView != null) {
            String mCameraName = null;
            if(mCameraInfo != null){
                mCameraName = mCameraInfo.getName();
            }
            mPlaybackView.playbackSuccess(PlaybackConstans.PLAYBACK.SUCCESS, mCameraName);
        }
    }

    /**
     * The stop is handed to ThreadPoolUtil's fixed pool so this callback does not block on it. The
     * view hears of the failure at once, possibly before the stop has finished.
     */
    @Override
    public void onPlaybackFailMessage(int errorType, String errorCode, String errorDesc) {
        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        });
        if (mPlaybackView != null) {
            EFLog.d(TAG, "onPlaybackFailMessage():"
                            + "errorCode:"
                    + errorCode
                            + ";errorDesc:"
                    + errorDesc);
            mPlaybackView.viewMessageCallback(PlaybackConstans.PLAYBACK.FAIL, errorCode, errorDesc);
        }
    }

    /**
     * Reverses the failure path's order: the view is told of the finish first, and the stop is
     * then queued on the fixed pool.
     */
    @Override
    public void onPlaybackFinishedMessage() {
        if (mPlaybackView != null) {
            mPlaybackView.playbackFinished();
        }
        ThreadPoolUtil.submitFixedThreadTask(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        });
    }

    /**
     * Returns the model's on-screen time, or null when there is no model; each call also logs that
     * time at error level.
     */
    public Calendar getOSDTime() {
        Calendar calendar = null;
        if (mPlaybackModel != null) {
            calendar = mPlaybackModel.getOSDTime();
            Log.e("PlaybackPresenter", "getOSDTime: " + DateUtil.changeDateFormat(calendar));
        }
        return calendar;
    }

    /**
     * Decodes the file at the watermark size taken from dimension resources. It returns null
     * without reading the file when either size is zero or negative.
     */
    public Bitmap getBitmapByFilePath(String path) {
        int width = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_playback_watermark_width);
        int height = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ga_video_playback_watermark_height);

        if (width > 0 && height > 0) {
            return ImageUtil.getImageByFilePath(path, width, height);
        } else {
            return null;
        }
    }

    /**
     * 将得到的NCG录像文件信息，传送到TimeBar上显示
     */
    public void updateNCGRecordInfoToTimeBar(RecordList recordInfo) {
        // Clears the existing slices first, even when recordInfo is null, so a null input leaves
        // the time bar empty.
        if (mPlaybackView != null) {
            mPlaybackView.cleanTimeSlice();
        }

        if (recordInfo != null) {
            // The index counts only non-null segments, so a null entry leaves no gap: segments [A,
            // null, B] are added as 0 and 1.
            int index = 0;
            String startTime;
            String endTime;
            for (RecordList.Record recordSegment : recordInfo.list) {
                if (recordSegment != null) {
                    startTime = recordSegment.beginTime;
                    endTime = recordSegment.endTime;
                    // The first segment missing either time ends the method. Slices already added
                    // stay on the bar, and QUERYRECORD.SUCCESS is not sent.
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        EFLog.e(TAG, "updateNCGRecordInfoToTimeBar():: "
                                + "recordSegment.getStartTime() or "
                                + "getEndTime() == null");
                        return;
                    }
                    Calendar startCalendar = Calendar.getInstance();
                    // Each ISO string becomes epoch milliseconds and then a Calendar in the
                    // default time zone.
                    startCalendar.setTimeInMillis(TimeConvert.ISOTimeToUTCTime(startTime));
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(TimeConvert.ISOTimeToUTCTime(endTime));
                    if (mPlaybackView != null) {
                        mPlaybackView.addTimeSliceData(index, startCalendar, endCalendar,
                                recordSegment.recordType);
                    }

                    index++;
                }
            }
            if (mPlaybackView != null) {
                mPlaybackView.viewMessageCallback(PlaybackConstans.QUERYRECORD.SUCCESS,
                        String.valueOf(PlaybackConstans.QUERYRECORD.SUCCESS), "");
            }
        } else {
            EFLog.e(TAG, "updateNCGRecordInfoToTimeBar():: recordInfo is null");
        }
    }

    /**
     * 将得到的VRM录像文件信息，传送到TimeBar上显示
     */
    public void updateVRMRecordInfoToTimeBar(RecordInfo recordInfo) {
        // Same flow as the NCG version, including the early return on a missing time. It reads
        // ABS_TIME values converted by DateUtil instead of ISO strings.
        if (mPlaybackView != null) {
            mPlaybackView.cleanTimeSlice();
        }

        if (recordInfo != null) {
            ABS_TIME startTime;
            ABS_TIME endTime;
            int index = 0;
            for (RecordVRMSegment recordSegment : recordInfo.recSegmentList) {
                if (recordSegment != null) {
                    startTime = recordSegment.getStartTime();
                    endTime = recordSegment.getEndTime();
                    if (startTime == null || endTime == null) {
                        EFLog.e(TAG, "updateVRMRecordInfoToTimeBar():: "
                                + "recordSegment.getStartTime() or "
                                + "getEndTime() == null");
                        return;
                    }
                    Calendar startCalendar = DateUtil.getCalendar(startTime);
                    Calendar endCalendar = DateUtil.getCalendar(endTime);
                    if (mPlaybackView != null) {
                        mPlaybackView.addTimeSliceData(index, startCalendar, endCalendar,
                                recordSegment.getRecordType());
                    }

                    index++;
                }
            }
            if (mPlaybackView != null) {
                mPlaybackView.viewMessageCallback(PlaybackConstans.QUERYRECORD.SUCCESS,
                        String.valueOf(PlaybackConstans.QUERYRECORD.SUCCESS), "");
            }
        } else {
            EFLog.e(TAG, "updateVRMRecordInfoToTimeBar():: recordInfo is null");
        }
    }

    public void getAllRecentPlayResource() {
        if (mRecentPlayModel != null) {
            mRecentPlayModel.getAllRecentPlayResource();
        }
    }

    /**
     * Captures a recent-play thumbnail in the background, then on the main thread saves a record
     * built from it and asks the view to refresh. With no model the path is null, and the record
     * is still saved, with a null image path.
     */
    public void saveRecentPlayResource() {
        new AsyncTask<Void, Void, String>() {
            @Override protected String doInBackground(Void... params) {
                if (mPlaybackModel == null) {
                    return null;
                }
                // 截取最近播放的图片
                return mPlaybackModel.capturePictureOfRecent();
            }

            @Override protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                // 保存最近播放记录
                if (mRecentPlayModel != null) {
                    mRecentPlayModel.saveRecentPlayResource(getRecentPlayDao(imagePath));
                }
                // 通知刷新UI
                if (mPlaybackView != null) {
                    mPlaybackView.updateRecentInfo();
                }
            }
        }.execute();
    }

    /**
     * The toast text is the error code and description joined by a space, shown only when mContext
     * is an Activity; the ID and type arguments do not change it.
     */
    private void showToast(final String errorCode, int errorDescID, String errorDesc,
            String errorType) {

        if (mContext instanceof Activity) {
            ToastUtil.showToast(errorCode + " " + errorDesc);
        }
    }

    /**
     * Converts the MAG error into display text through ErrorTransform; the toast appears only when
     * mContext is an Activity.
     */
    private void showToastOfMAG(int errorDescID, int errorCode, String errorDesc) {
        String error = ErrorTransform.transformMAGError(mContext, errorCode, errorDescID, errorDesc);
        if (mContext instanceof Activity) {
            ToastUtil.showToast(error);
        }
    }

    /**
     * Builds a new record only when a camera is stored; otherwise it returns whatever the field
     * already holds, which may be null or an earlier record. The creation time comes from the
     * playback target mCalendar, not from the moment of saving, and the type is fixed at 1.
     */
    private RecentPlayDao getRecentPlayDao(String filePath) {
        CameraInfo cameraInfo = getCameraInfo();
        if (null != cameraInfo) {
            recentPlayDao = new RecentPlayDao();
            recentPlayDao.setCreateTime(DateUtil.calendarToTimestamp(mCalendar));
            // 设置已存储的文件路径(String)
            recentPlayDao.setImagePath(filePath);
            recentPlayDao.setType(1);// 设置操作类型(Integer)
            recentPlayDao.setName(cameraInfo.getName());// 设置名称(String)
            recentPlayDao.setCameraID(cameraInfo.getId());// 设置资源id(String)
        }
        return recentPlayDao;
    }

    /**
     * Returns the last record built by the private overload, or null if none has been built.
     */
    public RecentPlayDao getRecentPlayDao() {
        return recentPlayDao;
    }

    /**
     * Forwards the recent-play query result to the view; a failure is only logged by onFailResult.
     */
    @Override public void onSuccessResult(List<RecentPlayDao> list) {
        EFLog.d(TAG, "onSuccessResult()::queryDB success");
        if (mPlaybackView != null) {
            mPlaybackView.queryRecentPlayInfoSuccess(list);
        }

    }

    @Override public void onFailResult() {
        EFLog.d(TAG, "onFailResult()::queryDB fail");
    }

    public void createSurfaceView(SurfaceHolder holder) {
        if (mPlaybackModel != null) {
            mPlaybackModel.createSurfaceView(holder);
        }
    }

    public void destorySurfaceView() {
        if (mPlaybackModel != null) {
            mPlaybackModel.destorySurfaceView();
        }
    }

    /**
     * Returns null until a start has set mCalendar. For type 2 it returns mCalendar minus 180 s,
     * otherwise the same instant. Each call returns a new Calendar, so a caller may change it
     * without affecting mCalendar.
     */
    public Calendar getStartPlaybackCalendar() {
        if (mCalendar == null) {
            return null;
        }
        Calendar result;
        result = Calendar.getInstance();
        if (mPlaybackType == 2) {
            result.setTimeInMillis(mCalendar.getTimeInMillis() - 180 * 1000);
        } else {
            result.setTimeInMillis(mCalendar.getTimeInMillis());
        }
        return result;
    }

    /**
     * 针对消息列表，定制开始时间的Calendar
     */
    public Calendar getStartPlaybackCalendarForMsg() {
        // Same day as mCalendar at 00:00:00.000 in the default time zone; a target of 14:35 on
        // some date gives 00:00 on that date.
        if (mCalendar == null) {
            return null;
        }
        Calendar result;
        result = Calendar.getInstance();
        result.setTimeInMillis(mCalendar.getTimeInMillis());

        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    /**
     * Type 2 ends 180 s after mCalendar, which with getStartPlaybackCalendar gives a six-minute
     * window. Other types add 86399000 ms, that is 23 h 59 min 59 s, so a 00:00:00 start ends at
     * 23:59:59 the same day.
     */
    public Calendar getEndPlaybackCalendar() {
        if (mCalendar == null) {
            return null;
        }
        Calendar result;
        result = Calendar.getInstance();
        if (mPlaybackType == 2) {
            result.setTimeInMillis(mCalendar.getTimeInMillis() + 180 * 1000);
        } else {
            result.setTimeInMillis(mCalendar.getTimeInMillis() + 86399000);
        }
        return result;
    }

    /**
     * 针对消息列表，定制结束时间的Calendar
     */
    public Calendar getEndPlaybackCalendarForMsg() {
        if (mCalendar == null) {
            return null;
        }
        Calendar result;
        result = Calendar.getInstance();
        result.setTimeInMillis(mCalendar.getTimeInMillis());
        result.setTimeInMillis(mCalendar.getTimeInMillis());

        // Moves the copy to the last millisecond of mCalendar's day, 23:59:59.999, which pairs
        // with getStartPlaybackCalendarForMsg to span that whole day.
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);

        return result;
    }

    /**
     * Used by query models built after this call; the collect model keeps the value it received in
     * the constructor.
     */
    public void setServerInfo(ServerInfo serverInfo) {
        mServerInfo = serverInfo;
    }

    /**
     * After clearing, startPlayback needs a new setCameraInfo call before getPlaybackUrl can look
     * up a camera.
     */
    public void clearCameraInfo() {
        if (mCameraInfo != null) {
            mCameraInfo = null;
        }
    }

    /**
     * Returns true, and marks the current camera as not collected, when any list entry with a
     * non-empty id equals the current camera's id. Null entries and empty ids are skipped, and a
     * null camera or null list returns false.
     */
    public boolean checkCameraIdToChangeCollectStatus(List<CameraInfo> list) {
        boolean isNeedUpdateStatus = false;
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null && list != null) {
            EFLog.d(TAG, "checkCameraIdToChangeCollectStatus()::cameraInfo "
                    + "cameraId is:"
                    + cameraInfo.getId());
            for (CameraInfo tempCameraInfo : list) {
                if (tempCameraInfo != null && !TextUtils.isEmpty(tempCameraInfo.getId())) {
                    EFLog.d(TAG, "checkCameraIdToChangeCollectStatus()::"
                            + "tempCameraInfo cameraId is:"
                            + tempCameraInfo.getId());
                    if (tempCameraInfo.getId().equals(cameraInfo.getId())) {
                        isNeedUpdateStatus = true;
                        break;
                    }
                }
            }
            if (isNeedUpdateStatus) {
                invalidCameraInfoToNotCollectStatus();
            }
        } else {
            EFLog.d(TAG, "checkCameraIdToChangeCollectStatus()::cameraInfo is null");
        }
        return isNeedUpdateStatus;
    }

    /**
     * Changes the collected flag on the stored object itself. Passing that object back to
     * setCameraInfo keeps the same instance and also sets the detail-success flag.
     */
    public void invalidCameraInfoToNotCollectStatus() {
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            cameraInfo.setCollectedFlag(
                    CollectFlagEnum.NOT_COLLECT_CAMERA.ordinal());//设置camera收藏状态
            setCameraInfo(cameraInfo);
        }
    }

    /**
     * Same check as the camera-id version, but it matches the camera's group id against each
     * non-empty group id in the list.
     */
    public boolean checkGroupIdToChangeCollectStatus(List<GroupInfo> list) {
        boolean isNeedUpdateStatus = false;
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null && list != null) {
            EFLog.d(TAG, "checkGroupIdToChangeCollectStatus()::cameraInfo "
                    + "groupId is:"
                    + cameraInfo.getGroupId());
            for (GroupInfo tempGroupInfo : list) {
                if (tempGroupInfo != null && !TextUtils.isEmpty(tempGroupInfo.getGroupId())) {
                    EFLog.d(TAG, "changeCollectBtnStatus()::"
                            + "tempGroupInfo groupId is:"
                            + tempGroupInfo.getGroupId());
                    if (tempGroupInfo.getGroupId().equals(cameraInfo.getGroupId())) {
                        isNeedUpdateStatus = true;
                        break;
                    }
                }
            }
            if (isNeedUpdateStatus) {
                invalidCameraInfoToNotCollectStatus();
            }
        } else {
            EFLog.d(TAG, "checkGroupIdToChangeCollectStatus()::cameraInfo is null");
        }
        return isNeedUpdateStatus;
    }

    /**
     * True once a query has stored a non-empty record list and clearRecordInfo has not run since.
     */
    public boolean isHaveRecordInfo() {
        boolean isHaveRecordInfo;
        if (mRecordInfo != null) {
            isHaveRecordInfo = true;
        } else {
            isHaveRecordInfo = false;
        }
        return isHaveRecordInfo;
    }

    public void clearRecordInfo() {
        mRecordInfo = null;
    }

    /**
     * Delegates to the model and does nothing when there is no model.
     */
    public void cancelCheckDisplayTimer() {
        if (mPlaybackModel != null) {
            mPlaybackModel.cancelCheckDisplayTimer();
        }
    }

    /**
     * Overrides the automatic choice: once any value other than -1 is stored, isPlaybackTypeInited
     * returns true and getPlaybackUrl keeps it.
     */
    public void setPlaybackSaveType(int mSaveType) {
        mPlaybackSaveType = mSaveType;
    }

    public int getPlaybackSaveType() {
        return mPlaybackSaveType;
    }

    /**
     * Tests the storage type field, mPlaybackSaveType, against the sentinel; mPlaybackType is not
     * involved.
     */
    public boolean isPlaybackTypeInited() {
        return mPlaybackSaveType != PLAYBACK_SAVETYPE_NOT_INITED;
    }

    /**
     * Restores the sentinel so the next getPlaybackUrl picks the storage type again from the
     * camera's list.
     */
    public void setPlaybackUninited() {
        mPlaybackSaveType = PLAYBACK_SAVETYPE_NOT_INITED;
    }

    /**
     * Read by queryCameraRecordV4 and by the window getters; set it before startPlayback so the
     * query window and start time follow it.
     */
    public void setPlaybackType(int mPlaybackType) {
        this.mPlaybackType = mPlaybackType;
    }

    public int getPlaybackType() {
        return mPlaybackType;
    }

    /**
     * 根据录像段的开始时间戳或结束时间戳,生成Calendar对象
     */
    public Calendar getCalendar(long timeStamp) {
        // Zero or negative stamps return null, so the epoch instant itself is treated as having no
        // time.
        if (timeStamp <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        return calendar;
    }

    /**
     * The parameter named mCalendar hides the field, so only the two arguments are compared: year,
     * month and day of month, each read in its own calendar's time zone.
     */
    public boolean isSameDate(Calendar mCalendar, Calendar timeSliceStartCalendar) {
        if (mCalendar == null || timeSliceStartCalendar == null) {
            return false;
        }
        if (mCalendar.get(Calendar.YEAR) == timeSliceStartCalendar.get(Calendar.YEAR)
                && mCalendar.get(Calendar.MONTH) == timeSliceStartCalendar.get(Calendar.MONTH)
                && mCalendar.get(Calendar.DATE) == timeSliceStartCalendar.get(Calendar.DATE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds host or host:port. An empty address gives an empty string, a port of zero or less
     * gives the address alone, and ("host", 8080) gives "host:8080".
     */
    private String getRequestAddr(String serverAddr, int serverPort) {
        if (TextUtils.isEmpty(serverAddr)) {
            return "";
        } else if (serverPort <= 0) {
            return serverAddr;
        } else {
            return serverAddr + ":" + serverPort;
        }
    }
}
