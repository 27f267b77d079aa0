/*
 * Connects a live-video screen to its playback model: screen actions pass to a RealPlayModel, and
 * the model's results come back through the callback methods. Each callback is wrapped by sendMsg
 * into a Message for MyHandler, which picks the view update by message code. mCameraInfo is shared
 * state, written by setCameraInfo, by the camera query in checkCameraInfo and by the start-success
 * message. The capability getters read it, so they need a camera set first. checkCameraInfo also
 * creates curTraceKey, which start, restart and mode-change calls pass on, and release undoes the
 * receiver, thread pool and subscription set up here.
 */
package hik.business.ga.video.realplay.presenter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import hik.business.ga.common.net.BaseNetCallback;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.CollectFlagEnum;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;
import hik.business.ga.video.database.RecentPlayDao;
import hik.business.ga.video.realplay.bean.ActivityStatusEnum;
import hik.business.ga.video.realplay.bean.RealPlayConstant;
import hik.business.ga.video.realplay.bean.RealplayStatusEnum;
import hik.business.ga.video.realplay.bean.StreamTypeEnum;
import hik.business.ga.video.realplay.model.RealPlayModel;
import hik.business.ga.video.realplay.model.intf.IRealPlayModel;
import hik.business.ga.video.realplay.model.intf.IRealPlayModelCallBack;
import hik.business.ga.video.realplay.view.customviews.CustomRect;
import hik.business.ga.video.realplay.view.intf.IRealPlayView;
import hik.business.ga.video.resource.organizestructure.data.source.IResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.ImageUtil;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.ThreadPoolUtil;
import hik.business.ga.video.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * Implements the model callback interface so the RealPlayModel built in the constructor, which
 * receives this instance, reports its results back into this presenter.
 */
public class RealPlayPresenter implements IRealPlayModelCallBack {


    /**
     * Log tag used by the EFLog calls in this class.
     */
    private static final String TAG = "RealPlayPresenter";

    /**
     * Context
     */
    private Context mContext = null;

    /**
     * RealPlayView
     */
    private IRealPlayView mIRealPlayView = null;

    /**
     * RealPlayModel
     */
    private IRealPlayModel mIRealPlayModel = null;

    /**
     * MyHandler
     */
    private MyHandler mMyHandler = null;

    /**
     * 资源数据接口
     */
    private final IResourceOrgsDataSource mResourceOrgsDataSource;

    /**
     * RecentPlayDao
     */
    private RecentPlayDao recentPlayDao = null;

    /**
     * CameraInfo
     */
    private CameraInfo mCameraInfo = null;

    /**
     * 获取网络状态的广播
     */
    private BroadcastReceiver mNetBroadcastReceiver = null;

    /**
     * 当前取流session
     */

    private String curTraceKey = "";

    /**
     * 摄像机信息查询订阅
     */
    private Disposable mCheckCameraDisposable = null;

    /**
     * 构造函数
     *
     * @param context     context
     * @param realPlayView IRealPlayView
     */
    public RealPlayPresenter(Context context, IRealPlayView realPlayView) {
        mContext = context;
        mIRealPlayView = realPlayView;
        // Passing this presenter as the callback means every model result reaches callback,
        // messageCallBack or the flow callbacks below, and from there MyHandler.
        mIRealPlayModel = new RealPlayModel(mContext, this);
        mResourceOrgsDataSource = new ResourceOrgsDataSource();
        // Runs after the model is created because initData pushes the server info into it.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mIRealPlayModel != null) {
            // The server info comes from ServerInfoUtil at construction time only; it is not
            // refreshed later by this class.
            mIRealPlayModel.setServerInfo(ServerInfoUtil.getServerInfo());
        }
        // A Handler built with no Looper argument binds to the Looper of the thread creating the
        // presenter, so handleMessage runs on that thread no matter which thread posted.
        mMyHandler = new MyHandler();
        // The thread pool is created once per presenter and torn down in release; the two calls
        // must stay paired.
        ThreadPoolUtil.createThreadPool();
        // Registers on mContext, so release must later be called on the same presenter to
        // unregister it.
        registerReceiver();
    }

    private void registerReceiver() {

        // Listens only for connectivity-change broadcasts; other network events are not seen.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // The view is told only when neither mobile nor Wi-Fi is connected; a null
                // NetworkInfo counts as disconnected. Regaining a network triggers nothing here.
                if ((mobileNetworkInfo == null || !mobileNetworkInfo.isConnected())
                        && (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())) {
                    EFLog.d(TAG, "network unavailable");
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateNoNetWorkView();
                    }
                }
            }
        };
        // The same mContext is used in unregisterReceiver, which needs the identical receiver
        // instance kept in mNetBroadcastReceiver.
        mContext.registerReceiver(mNetBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Guard so release works even if registration never assigned a receiver.
        if (mNetBroadcastReceiver != null) {
            mContext.unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    /**
     * 释放数据
     */
    public void release() {
        // Destroys the pool created in initData, then drops the network listener so no more
        // no-network updates reach the view.
        ThreadPoolUtil.destroyThreadPool();
        unregisterReceiver();
        // Disposing cancels a pending checkCameraInfo query, so its consumers cannot update the
        // view after release.
        if (mCheckCameraDisposable != null) {
            mCheckCameraDisposable.dispose();
        }
    }

    /**
     * 获取摄像头
     *
     * @return CameraInfo
     */
    public CameraInfo getCameraInfo() {
        // Reads the model's camera, which can differ from mCameraInfo: the start-success message
        // replaces only mCameraInfo, not the model's copy.
        if (mIRealPlayModel == null) {
            return null;
        }
        return mIRealPlayModel.getCameraInfo();
    }

    /**
     * 设置摄像头
     *
     * @param cameraInfo CameraInfo
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.setCameraInfo(cameraInfo);
        }
        // Kept locally as well because the name, id and capability getters read mCameraInfo rather
        // than the model.
        mCameraInfo = cameraInfo;
    }

    /**
     * 获取分享的地址
     *
     * @return String
     */
    public String getSharedVideoURL() {
        if (mIRealPlayModel == null) {
            return null;
        }
        return mIRealPlayModel.getCameraShareURL();
    }

    /**
     * 取摄像机名称
     *
     * @return String
     */
    public String getCameraName() {
        if (mCameraInfo == null) {
            // Returns an empty string instead of null, so capture and startRecord always pass a
            // non-null name to the model.
            return "";
        }
        return mCameraInfo.getName();
    }

    /**
     * 获取是否收藏
     *
     * @return boolean
     */
    public boolean getIsCollect() {
        // The collected flag is an int compared with the enum's ordinal; mCameraInfo must be
        // non-null here.
        return mCameraInfo.getCollectedFlag() == CollectFlagEnum.COLLECT_CAMERA.ordinal();
    }

    /**
     * A normal camera needs the PTZ constant in its capability list, a camera with the NCG cascade
     * flag is always treated as PTZ-capable, and any other cascade flag gives false.
     */
    public boolean getHasPTZAbility() {
        List<Integer> userCapability = mCameraInfo.getUserCapability();
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NORMAL_CAMERA) {
            return userCapability.contains(CameraInfo.USER_CAPABILITY_PTZ_CONTROL);
        }
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            //下联摄像机
            return true;
        }
        return false;
    }

    public boolean getHasPTZCapability() {
        // Unlike getHasPTZAbility, this checks the user's auth list, not the capability list, for
        // the same PTZ constant.
        return mCameraInfo.getUserAuths().contains(CameraInfo.USER_CAPABILITY_PTZ_CONTROL);
    }


    public boolean getIsCanShare() {
        List<Integer> userCapability = mCameraInfo.getUserCapability();
        List<Integer> userAuths = mCameraInfo.getUserAuths();
        // Both lists must contain the same code; for example capability [9] with auths [] gives
        // false, and both [9] gives true.
        return userCapability.contains(9)
                && userAuths.contains(9);
    }

    public boolean getIsCanTalk() {
        List<Integer> userCapability = mCameraInfo.getUserCapability();
        List<Integer> userAuths = mCameraInfo.getUserAuths();
        // Same rule as sharing, with a different code: the device must offer it and the user must
        // be granted it.
        return userCapability.contains(5)
                && userAuths.contains(5);
    }

    public boolean getIsCanCapture() {
        List<Integer> userCapability = mCameraInfo.getUserCapability();
        List<Integer> userAuths = mCameraInfo.getUserAuths();

        // For a normal camera both lists must hold the code; for the NCG cascade flag only the
        // auth list is checked; capability [] with auths [6] gives false for a normal camera but
        // true for NCG.
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NORMAL_CAMERA) {
            return userCapability.contains(6)
                    && userAuths.contains(6);
        }
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            //下联摄像机
            return userAuths.contains(6);
        }
        return false;
    }

    public boolean getIsCanRecord() {
        List<Integer> userCapability = mCameraInfo.getUserCapability();
        List<Integer> userAuths = mCameraInfo.getUserAuths();
        // Same three-way rule as getIsCanCapture, applied to a different code.
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NORMAL_CAMERA) {
            return userCapability.contains(7)
                    && userAuths.contains(7);
        }
        if (mCameraInfo.getCascadeFlag() == CameraInfo.NCG_CAMERA) {
            //下联摄像机
            return userAuths.contains(7);
        }
        return false;
    }

    /**
     * 设置当前状态
     *
     * @param state ActivityStatusEnum
     */
    public void setCurrentStatus(ActivityStatusEnum state) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.setCurrentStatus(state);
        }
    }

    /**
     * 取当前状态
     *
     * @return ActivityStatusEnum
     */
    public ActivityStatusEnum getCurrentStatus() {
        if (mIRealPlayModel != null) {
            return mIRealPlayModel.getCurrentStatus();
        }
        // Without a model the activity state is reported as STOP rather than null.
        return ActivityStatusEnum.STOP;
    }

    /**
     * 重启实况
     *
     * @param pathToSave SurfaceHolder
     * @param ste        StreamTypeEnum
     */
    public void restartRealPlay(SurfaceHolder pathToSave, StreamTypeEnum ste) {
        if (mIRealPlayModel != null) {
            // curTraceKey is empty until checkCameraInfo has run; the current free memory is read
            // fresh for every restart.
            mIRealPlayModel.restartLive(pathToSave, ste, getCurrentMemory(), curTraceKey);
        }
    }

    /**
     * 高清
     *
     * @param pathToSave SurfaceHolder
     */
    public void restartHighRealPlay(SurfaceHolder pathToSave) {
        if (mIRealPlayModel != null) {

            // Switches playback to the high-definition stream, reusing the trace key and a fresh
            // memory reading.
            mIRealPlayModel.restartHighLive(pathToSave, getCurrentMemory(), curTraceKey);
        }
    }

    /**
     * 启动实况
     *
     * @param pathToSave SurfaceHolder
     * @param ste        StreamTypeEnum
     * @param isLandscape boolean
     */
    public void startRealplay(SurfaceHolder pathToSave, StreamTypeEnum ste, boolean isLandscape) {
        // The model start sits inside the view check, so with no view neither the loading
        // indicator nor playback is started.
        if (mIRealPlayView != null) {
            EFLog.d(TAG, "startRealplay::showLoading");
            mIRealPlayView.showLoading();
            if (mIRealPlayModel != null) {
                // The start result comes back later as a handler message, such as start-finish,
                // start-failed or a timeout, which hides the loading shown above.
                mIRealPlayModel.startLive(pathToSave, ste, getCurrentMemory(), isLandscape, curTraceKey);
            }
        }
    }


    /**
     * 取消收藏摄像机
     */
    public void cancelCollectCamera() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.cancelCollectCamera();
        }
    }

    /**
     * 设置SurfaceHolder容器
     *
     * @param surfaceHolderArray ViewGroup[]
     */
    public void setSurfaceTmpContainer(ViewGroup[] surfaceHolderArray) {
        if (mIRealPlayModel != null) {

            mIRealPlayModel.setSurfaceTmpContainer(surfaceHolderArray);
        }
    }

    /**
     * 切换播放模式
     *
     * @param streamType StreamTypeEnum
     */
    public void changeMode(StreamTypeEnum streamType) {
        if (mIRealPlayModel != null) {
            // The outcome arrives as a mode-change success or fail message; the success message
            // carries the new StreamTypeEnum.
            mIRealPlayModel.startModeChange(streamType, getCurrentMemory(), curTraceKey);
        }
    }

    /**
     * SurfaceView 创建
     *
     * @param pathToSave SurfaceHolder
     */
    public void surfaceCreate(SurfaceHolder pathToSave) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.surfaceCreate(pathToSave);
        }
    }

    /**
     * SurfaceView 销毁
     */
    public void surfaceDestroyed() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.surfaceDestroyed();
        }
    }

    /**
     * 关闭视频流
     *
     * @param isNeedToDestroy boolean
     */
    public void stopRealplay(boolean isNeedToDestroy) {
        if (mIRealPlayModel != null) {
            // Completion is reported by the stop-finish message, whose handler case also cancels
            // the flow updates.
            mIRealPlayModel.stopLive(isNeedToDestroy);
        }
    }

    /**
     * 视频流暂停
     */
    public void pauseRealplay() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.pausePlay();
        }
    }

    /**
     * 视频流恢复
     */
    public void resumeRealplay() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.resumePlay();
        }
    }

    /**
     * 取消更新流量
     */
    public void cancelFlow() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.cancelFlow();
        }
    }

    /**
     * 设置是否需要上传流量
     *
     * @param needCurFlow 是否需要上传流量
     */
    public void setNeedCurFlow(boolean needCurFlow) {
        if (mIRealPlayModel != null) {
            // Only forwards the flag; flow values then arrive through currentFlowCallback and
            // totalFlowCallback.
            mIRealPlayModel.setNeedCurFlow(needCurFlow);
        }
    }

    /**
     * 取消计时
     */
    public void cancelTimeOutTimer() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.cancelTimeOut();
        }
    }

    /**
     * 启动数字放大缩小
     *
     * @param isCalculateRect      boolean
     * @param selectZoomInRect   CustomRect
     * @param selectZoomOutRect  CustomRect
     */
    public void startDigitalZoom(boolean isCalculateRect, CustomRect selectZoomInRect, CustomRect
        selectZoomOutRect) {
        if (mIRealPlayModel != null) {
            // Both rectangles go to the model as given; a failure comes back as a
            // digital-zoom-fail message with a toast text.
            mIRealPlayModel.startDigitalZoom(isCalculateRect, selectZoomInRect, selectZoomOutRect);
        }
    }

    /**
     * ptz命令
     *
     * @param command ptz命令
     */
    public void startPTZCmd(int command) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.startPTZCmd(command);
        }
    }

    /**
     * ptz停止命令
     *
     * @param command ptz命令
     */
    public void stopPTZCmd(int command) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.stopPTZCmd(command);
        }
    }

    public void sendPresetPTZCmd(int command, int presetNo) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.sendPresetPTZCmd(command, presetNo);
        }
    }

    public void send3DPTZCmd(int windowWidth, int windowHeight, int x, int y, int z) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.send3DPTZCmd(windowWidth, windowHeight, x, y, z);
        }
    }

    /**
     * 打开声音
     */
    public void openSound() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.startSound();
        }
    }

    /**
     * 关闭声音
     */
    public void closeSound() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.stopSound();
        }
    }

    /**
     * 截屏
     */
    public void capture() {
        if (mIRealPlayModel != null) {
            // Passes false as the last argument, unlike saveRecentPlayResource, which captures
            // with true and the camera id as the name.
            mIRealPlayModel.capture(mContext, getCameraName(), false);
        }
    }

    /**
     * 开始录像
     */
    public void startRecord() {
        if (mIRealPlayModel != null) {
            // The camera name from getCameraName may be empty but never null.
            mIRealPlayModel.startRecord(mContext, getCameraName());
        }
    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        if (mIRealPlayModel != null) {
            // The stop result arrives as a stop-record success message carrying the file path, or
            // as a fail message with a toast text.
            mIRealPlayModel.stopRecord(true);
        }
    }

    /**
     * 开始对讲
     */
    public void startTalk() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.startTalk();
        }
    }

    /**
     * 停止对讲
     *
     * @param isBack boolean
     */
    public void stopTalk(boolean isBack) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.stopTalk(isBack);
        }
    }

    /**
     * 获取最近播放摄像机
     */
    public void getAllRecentPlayResource() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.getAllRecentPlayResource();
        }
    }

    /**
     * 保存并且写入数据库
     *
     * @return boolean
     */
    public boolean saveRecentPlayResource() {
        // Returns true as soon as the capture is requested, not once the record is saved; the
        // recent-play record is written later in the PLAYER_CAPTURE_OF_RECENT handler cases.
        if (mIRealPlayModel != null) {
            // Uses the model's camera id as the capture name, so the model must already hold a
            // camera.
            mIRealPlayModel.capture(mContext, getCameraInfo().getId(), true);
            return true;
        }
        return false;
    }

    /**
     * 获取RecentPlayDao
     *
     * @param imagePath String
     * @return RecentPlayDao
     */
    public RecentPlayDao getRecentPlayDao(String imagePath) {
        // Builds a new record only when a camera is known; otherwise the record from the previous
        // call, or null, is returned unchanged.
        if (mCameraInfo != null) {
            recentPlayDao = new RecentPlayDao();
            recentPlayDao.setCreateTime(DateUtil.calendarToTimestamp(Calendar.getInstance()));
            recentPlayDao.setImagePath(imagePath);
            // Type is always 0 for records built here, with the creation time set to the moment of
            // the call.
            recentPlayDao.setType(0);
            recentPlayDao.setName(mCameraInfo.getName());
            recentPlayDao.setCameraID(mCameraInfo.getId());
        }
        return recentPlayDao;
    }

    /**
     * 获取RecentPlayDao
     *
     * @return RecentPlayDao
     */
    public RecentPlayDao getRecentPlayDao() {
        // Returns the last record built by the one-argument overload, or null if none was built
        // yet.
        return recentPlayDao;
    }

    public String getCameraId() {
        if (mCameraInfo == null) {
            return null;
        }
        return mCameraInfo.getId();
    }

    /**
     * 获取RealplayStatusEnum
     *
     * @return RealplayStatusEnum
     */
    public RealplayStatusEnum getCurrentPlayStatus() {
        if (mIRealPlayModel != null) {
            return mIRealPlayModel.getCurrentPlayStatus();
        }
        // STOP is the fallback play state when no model exists.
        return RealplayStatusEnum.STOP;
    }

    /**
     * 设置RealplayStatusEnum
     *
     * @param state RealplayStatusEnum
     */
    public void setCurrentPlayStatus(RealplayStatusEnum state) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.setCurrentPlayStatus(state);
        }
    }

    /**
     * 设置透明度
     *
     * @param alph float
     */
    public void setPlayerAlph(float alph) {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.setPlayerAlph(alph);
        }
    }

    public boolean isHardDecode() {
        if (mIRealPlayModel != null) {
            return mIRealPlayModel.isHardDecode();
        }
        // Reports soft decoding when no model exists.
        return false;
    }

    public void closeChangeMode() {
        if (mIRealPlayModel != null) {
            mIRealPlayModel.closeChangeMode();
        }
    }

    /**
     * 从服务器获取摄像机信息和权限
     */
    public void checkCameraInfo() {
        // Loading is shown before the query; every path through the consumers below hides it
        // again.
        if (mIRealPlayView != null) {
            EFLog.d(TAG, "restartRealPlay::showLoading");
            mIRealPlayView.showLoading();
        }
        // The subscription is stored so release can dispose it; a second call replaces the
        // reference without disposing the earlier one.
        mCheckCameraDisposable = Observable.create(new ObservableOnSubscribe<CameraInfo>() {

            @Override
            public void subscribe(ObservableEmitter<CameraInfo> emitter) throws Exception {
                // This runs on a new thread and works on a local copy of the camera. A missing
                // detail ends the chain with the "get camera failed" message.
                CameraInfo camera = mCameraInfo;
                // The detail request runs only when the device index code is empty; otherwise the
                // held camera goes straight to the auth request.
                if (TextUtils.isEmpty(camera.getDeviceIndexCode())) {
                    camera = mResourceOrgsDataSource.requestCameraDetailInfoSync(camera.getId(), false);
                    if (camera == null) {
                        emitter.onError(new Throwable(AppUtil.getContext().getString(R.string.ga_video_single_play_fail_get_camera_fail)));
                        return;
                    }
                }
                //获取取流session
                curTraceKey = camera.getId() + System.currentTimeMillis();
                TracerHelper.getInstance().createTraceId(curTraceKey);
                // The auth request is synchronous and tagged with the new trace key; a null result
                // becomes an error instead of a value.
                CameraInfo cameraInfo = mResourceOrgsDataSource.requestCameraAuthSync(camera, true, curTraceKey);
                if (cameraInfo != null) {
                    emitter.onNext(cameraInfo);
                } else {
                    emitter.onError(new Throwable(mContext.getResources().getString(R.string.get_camera_auths_error)));
                }


            }

        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CameraInfo>() {
            @Override
            public void accept(CameraInfo cameraInfo) throws Exception {
                if (cameraInfo == null) {
                    ToastUtil.showToast(AppUtil.getContext().getString(R.string.get_camera_auths_error));
                    mIRealPlayView.hideLoading();
                } else {
                    // The camera is stored in both the model and this presenter before the view is
                    // notified, so checkCameraInfoSuccess sees the updated camera when it fires
                    // last.
                    setCameraInfo(cameraInfo);
                    mIRealPlayView.setCameraInfo(cameraInfo);
                    EFLog.e("userCapability:" + mCameraInfo.getUserCapability().size());
                    mIRealPlayView.hideLoading();
                    mIRealPlayView.checkCameraInfoSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Every failure, from the detail or auth request or a thrown exception, ends here:
                // loading hides, the start-fail view gets an empty text, and the Throwable's
                // message is toasted.
                mIRealPlayView.hideLoading();
                mIRealPlayView.updateStartFailView("");
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * 获取当前剩余内存
     *
     * @return long
     */
    private long getCurrentMemory() {
        // availMem is the system's free memory in bytes; each start, restart and mode-change call
        // passes a fresh value to the model.
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * 获取图片
     *
     * @param path String
     * @return Bitmap
     */
    private Bitmap getBitmapByPath(String path) {
        // Returns null for a missing context or empty path, so the success views can receive a
        // null bitmap.
        if (mContext == null || TextUtils.isEmpty(path)) {
            return null;
        }
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_realplay_preview_width);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.ga_video_realplay_preview_height);
        Bitmap bitmap = null;
        // Decoding happens only when both preview dimensions resolve to positive sizes; otherwise
        // the result stays null.
        if (width > 0 && height > 0) {
            bitmap = ImageUtil.getImageByFilePath(path, width, height);
        }
        return bitmap;
    }

    /**
     * 回调
     *
     * @param what what
     * @param obj  Object
     */
    @Override
    public void callback(int what, Object obj) {
        // All generic model results take this path, so their message codes must match the cases in
        // MyHandler.
        sendMsg(what, obj);
    }


    /**
     * 画面有无数据
     */
    @Override
    public void displayCallBack() {
    }

    /**
     * 播放信息回调函数
     *
     * @param what msg
     */
    @Override
    public void messageCallBack(int what) {
        // The attached text is always the no-stream string whatever the code; the RTSP_MESSAGE_258
        // case shows it in the no-data view.
        sendMsg(what, mContext.getString(R.string.ga_video_realplay_current_no_stream));
    }

    /**
     * 流量回调函数
     *
     * @param what msg
     * @param flow String
     */
    @Override
    public void currentFlowCallback(int what, String flow) {
        // The flow text goes through the handler so the view is updated on the handler's thread.
        sendMsg(what, flow);
    }


    /**
     * 流量回调函数
     *
     * @param what msg
     * @param flow String
     */
    @Override
    public void totalFlowCallback(int what, String flow) {
        sendMsg(what, flow);
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int type) {
        // Unlike the other callbacks this goes straight back to the model, on the caller's thread,
        // without passing through the handler.
        mIRealPlayModel.surfaceChanged(surfaceHolder,type);
    }


    /**
     * 发消息
     *
     * @param what what
     * @param obj  Object
     */
    private void sendMsg(int what, Object obj) {
        // Message.obtain takes a recycled message; if the handler is gone the message is simply
        // not sent.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        if (mMyHandler != null) {
            mMyHandler.sendMessage(message);
        }
    }


    /**
     * 处理超时
     *
     * @param action int
     */
    private void handleTimeOut(int action) {
        // Codes 0 to 2 come from the REALPLAY_TIMEOUT message; any other value is handled like
        // code 0.
        if (mIRealPlayView == null) {
            return;
        }
        switch (action) {
            // 开始播放超时
            case 0:
                mIRealPlayView.hideLoading();
                // All branches build the same error text from the same arguments and differ only
                // in which view method receives it.
                mIRealPlayView.updateStartFailView(ErrorTransform.transformRTSPError(mContext,
                        R.string.ga_video_realplay_start_fail, 2003, ""));
                break;
            // 重启播放超时
            case 1:
                // The restart timeout leaves the loading indicator as it is, unlike the other
                // branches.
                mIRealPlayView.updateReStartFailView(ErrorTransform.transformRTSPError(mContext,
                        R.string.ga_video_realplay_start_fail, 2003, ""));
                break;
            // 切换主码流播放超时
            case 2:
                mIRealPlayView.hideLoading();
                mIRealPlayView.updateStartHighFailView(ErrorTransform.transformRTSPError(mContext,
                        R.string.ga_video_realplay_start_fail, 2003, ""));
                break;
            default:
                mIRealPlayView.hideLoading();
                mIRealPlayView.updateStartFailView(ErrorTransform.transformRTSPError(mContext,
                        R.string.ga_video_realplay_start_fail, 2003, ""));
                break;
        }
    }

    /**
     * Handler
     */
    class MyHandler extends Handler {
        /**
         * The type of msg.obj depends on the code: a CameraInfo for start-finish, an Integer for
         * timeouts and surface changes, a Boolean for the record mark, a StreamTypeEnum for
         * mode-change success, a List for recent play, and a String for the rest.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始播放成功
                case RealPlayConstant.REALPLAY_START_FINISH:
                    // Only the presenter's copy is replaced; the model's camera set by
                    // setCameraInfo is left as it was.
                    mCameraInfo = (CameraInfo) msg.obj;
                    if (mIRealPlayView != null) {
                        mIRealPlayView.hideLoading();
                        mIRealPlayView.updateStartSuccessView();
                    }
                    if (mIRealPlayModel != null) {
                        // Flow counting starts only after a successful start and is cancelled
                        // again by the stop-finish case.
                        mIRealPlayModel.startFlow();
                    }
                    break;
                // 开始播放失败
                case RealPlayConstant.REALPLAY_START_FAILED:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.hideLoading();
                        mIRealPlayView.updateStartFailView((String) msg.obj);
                    }
                    break;
                case RealPlayConstant.REALPLAY_START_NORMAL_FAIL:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateReStartFailView((String) msg.obj);
                    }
                    break;
                // 切换高码流播放失败
                case RealPlayConstant.REALPLAY_START_HIGH_FAIL:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.hideLoading();
                        mIRealPlayView.updateStartHighFailView((String) msg.obj);
                    }
                    break;
                // 启动播放超时
                case RealPlayConstant.REALPLAY_START_TIMEOUT:
                    if (mIRealPlayModel != null) {
                        // The Integer is handed back to the model, which later reports an expiry
                        // through REALPLAY_TIMEOUT.
                        mIRealPlayModel.startTimeOut((Integer) msg.obj);
                    }
                    break;
                // 处理超时
                case RealPlayConstant.REALPLAY_TIMEOUT:
                    handleTimeOut((Integer) msg.obj);
                    break;
                // PTZ command failures reach the handler but cause no view change.
                case RealPlayConstant.REALPLAY_SEND_PTZ_COMMAND_FAIL:

                    break;
                // 当前无码流数据
                case RealPlayConstant.RTSP_MESSAGE_258:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCurrentNoDataView((String) msg.obj);
                    }
                    break;
                // 发送暂停播放成功的消息
                case RealPlayConstant.REALPLAY_RESUME_SUCCESS:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateRealPlayResumeResult(true);
                    }
                    break;
                // 发送暂停播放失败的消息
                case RealPlayConstant.REALPLAY_RESUME_FAIL:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateRealPlayResumeResult(false);
                    }
                    break;
                //实况关闭成功
                case RealPlayConstant.REALPLAY_STOP_FINISH:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStopSuccessView();
                    }
                    if (mIRealPlayModel != null) {
                        // Cancels the flow updates started in the start-finish case so no flow
                        // text arrives after playback stops.
                        mIRealPlayModel.cancelFlow();
                    }
                    break;
                // 开始录像失败
                case RealPlayConstant.PLAYER_START_RECORD_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStartRecordFailView();
                    }

                    break;
                // 开始录像成功
                case RealPlayConstant.PLAYER_START_RECORD_SUCCESS:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStartRecordSuccessView();
                    }
                    break;
                case RealPlayConstant.PLAYER_UPDATE_RECORD_SUCCESS:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateRecordMarkView((Boolean) msg.obj);
                    }
                    break;
                case RealPlayConstant.PLAYER_STOP_RECORD_FAIL:
                    //停止录像失败停止 提示toast
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStopRecordFailView();
                    }
                    break;
                case RealPlayConstant.PLAYER_STOP_RECORD_SUCCESS:
                    EFLog.d(TAG, "record success：" + (String) msg.obj);
                    // The message carries the recording's path; a failed decode gives a null
                    // bitmap that is still passed to the view.
                    Bitmap bitmap = getBitmapByPath((String) msg.obj);
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStopRecordSuccessView(bitmap);
                    }
                    break;
                // 对讲错误
                case RealPlayConstant.TALK_START_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStartTalkFailView();
                    }
                    break;
                // 开启对讲成功
                case RealPlayConstant.TALK_START_SUCCESS:

                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStartTalkSuccessView();
                    }

                    break;
                // 对讲错误
                case RealPlayConstant.TALK_STOP_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStopTalkFailView();
                    }
                    break;
                case RealPlayConstant.TALK_STOP_SUCCESS:
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateStopTalkSuccessView();
                    }
                    break;
                case RealPlayConstant.PLAYER_DIGITAL_ZOOM_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    break;
                // 抓拍错误
                case RealPlayConstant.PLAYER_CAPTURE_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    break;
                // 抓拍成功
                case RealPlayConstant.PLAYER_CAPTURE_SUCCESS:
                    if (mContext != null) {
                        EFLog.d(TAG, "capture success：" + (String) msg.obj);
                    }
                    // The capture path is decoded into a preview-sized bitmap; an empty path
                    // yields null.
                    Bitmap jpegBitmap = getBitmapByPath((String) msg.obj);
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCaptureSuccessView(jpegBitmap);
                    }
                    break;
                // 流量
                case RealPlayConstant.REALPLAY_CURRENT_FLOW:


                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCurrentFlowView((String) msg.obj);
                    }
                    break;
                case RealPlayConstant.REALPLAY_TOTAL_FLOW:

                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateTotalFlowView((String) msg.obj);
                    }
                    break;
                // 切换码流失败
                case RealPlayConstant.REALPLAY_MODE_CHANGE_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateModeChangeFailView();
                    }
                    break;
                // 切换码流成功
                case RealPlayConstant.REALPLAY_MODE_CHANGE_SUCCESS:

                    if (mIRealPlayView != null) {
                        // The new stream type is cast from the message, so the model must send a
                        // StreamTypeEnum with this code.
                        mIRealPlayView.updateModeChangeSuccessView((StreamTypeEnum) msg.obj);

                    }
                    break;
                case RealPlayConstant.PLAYER_START_SOUND_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateOpenSoundFailView();
                    }
                    break;
                case RealPlayConstant.PLAYER_STOP_SOUND_FAIL:
                    if (mContext != null) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCloseSoundFailView();
                    }

                    break;
                case RealPlayConstant.PLAYER_STOP_SOUND_SUCCESS:

                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCloseSoundSuccessView();
                    }
                    break;
                //查询最近播放成功
                case RealPlayConstant.REALPLAY_GET_RECENT_PLAY_SUCCESS:
                    if (mIRealPlayView != null) {
                        // The list is passed on unchecked as a raw List.
                        mIRealPlayView.queryRecentPlayInfoSuccess((List) msg.obj);
                    }
                    break;
                case RealPlayConstant.REALPLAY_CANCEL_COLLECT_CAMERA_FAIL:
                    //取消收藏失败
                    if (null != mIRealPlayView) {
                        mIRealPlayView.updateCancelCollectCameraFailView((String) msg.obj);
                    }
                    break;
                case RealPlayConstant.REALPLAY_CANCEL_COLLECT_CAMERA_SUCCESS:
                    //取消收藏成功
                    if (mIRealPlayView != null) {
                        mIRealPlayView.updateCancelCollectCameraSuccessView();
                    }
                    break;
                case RealPlayConstant.REALPLAY_MODE_CHANGE_SURFACE_INVALID:
                    if (mIRealPlayView != null) {
                        // The Integer from the model is passed to the view to rebuild its surface.
                        mIRealPlayView.updateSurface((Integer) msg.obj);
                    }
                    break;
                case RealPlayConstant.RECORD_INPUT_STREAM_FAIL:
                    if (null != mContext) {
                        ToastUtil.showToast((String) msg.obj);
                    }
                    if (mIRealPlayView != null) {
                        // A record stream failure ends in the same stop-record-fail view as a
                        // failed stop.
                        mIRealPlayView.updateStopRecordFailView();
                    }
                    break;

                // 保存最近播放记录，附带截图路径
                case RealPlayConstant.PLAYER_CAPTURE_OF_RECENT_SUCCESS:
                    if (mIRealPlayModel != null) {
                        // The message carries the capture path, stored in a new record; if no
                        // camera is known, the previous record is saved again.
                        mIRealPlayModel.saveRecentPlayResource(getRecentPlayDao((String) msg.obj));
                    }
                    if (null != mIRealPlayView) {
                        mIRealPlayView.updateSaveRealplayInfoToDB();
                    }
                    break;
                // 保存最近播放记录，不带截图
                case RealPlayConstant.PLAYER_CAPTURE_OF_RECENT_FAIL:
                    if (mIRealPlayModel != null) {
                        // Without a capture the record is saved with an empty image path, and the
                        // view is told the same way as on success.
                        mIRealPlayModel.saveRecentPlayResource(getRecentPlayDao(""));
                    }
                    if (null != mIRealPlayView) {
                        mIRealPlayView.updateSaveRealplayInfoToDB();
                    }
                    break;

                // Codes not listed above are ignored.
                default:
                    break;
            }
        }
    }

    //分页查询预置点
    public void findPresetPoints(String cascadeCode, int pageIndex, BaseNetCallback<List<PresetPointInfo>> callback) {
        // Calls the model directly, with no null check; the page of preset points comes back
        // through the callback, not through the handler.
        mIRealPlayModel.findPresetPoints(cascadeCode,pageIndex, callback);
    }

    // 重命名预置点
    public void saveOrUpdatePresetPoint(UpdatePresetPointRequestBean param,BaseNetCallback<UpdatePresetPointResponse> callback) {
        // The save or rename result goes straight to the given callback, bypassing MyHandler.
        mIRealPlayModel.saveOrUpdatePresetPoint(param,callback);
    }
}
