/*
 * Loads the camera resource tree for a camera selection window and hands each result to that
 * window. First load, pull-down refresh and pull-up load more each call ResourceOrgsDataSource on
 * a new thread and deliver the list on the main thread, tagged FIRST_LOAD_DATA, REFRESH_DATA or
 * LOAD_MORE_DATA. The server info comes from setServerInfo and stays null until that is called;
 * each load passes whatever was set last. getCameraDetailInfo fetches a camera's rights and shows
 * the camera, or a fixed toast on error.
 */
package hik.business.ga.video.resource.organizestructure.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConstant;
import hik.business.ga.video.resource.organizestructure.data.source.IResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSelectWindow;
import hik.business.ga.video.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 资源库   控制器
 */
public class ResourcePresent {
    private static final String TAG = "ResourcePresent";

    //上下文
    private final Context mContext;

    //资源库视图接口
    private final ICameraSelectWindow mIcameraSelectWindow;

    //服务器信息
    private ServerInfo mServerInfo;

    // 错误码
    private int mErrorCode;

    // 错误字符串
    private String mErrorDesc;

    //是否是第一次打开资源库
    public boolean isFirstOpen = true;

    //通过网络获取所有摄像机资源库摄像机的数据
    private final IResourceOrgsDataSource mResourceOrgsDataSource;


    /**
     * The data source is built here and kept for the presenter's lifetime; every load and rights
     * request goes through it.
     */
    public ResourcePresent(ICameraSelectWindow cameraSelectWindow, Context context) {
        mContext = context;
        mIcameraSelectWindow = cameraSelectWindow;
        mResourceOrgsDataSource = new ResourceOrgsDataSource();
    }

    /**
     * 获取控制单元列表以及摄像机列表
     * 然后将结果返回给view层
     */
    @SuppressLint("CheckResult")
    public void firstLoadData(final ResourceConfig resourceConfig) {
        // Passes whether this is the first open and the window's current pager index, read when
        // the call is made rather than when the result arrives.
        mResourceOrgsDataSource.firstLoadData(isFirstOpen, mIcameraSelectWindow.getViewPagerIndex(), resourceConfig,
                mServerInfo)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<List<ControlUnitInfo>>() {
                               @Override
                               public void accept(List<ControlUnitInfo> controlUnitInfoList) throws Exception {
                                   // isFirstOpen is cleared only when a result is delivered; after
                                   // an error it stays true, so the next first load again reports
                                   // a first open.
                                   isFirstOpen = false;
                                   // An empty or null list only records NO_DATA in mErrorCode, and
                                   // the window is still updated with that list, null included.
                                   if (controlUnitInfoList == null || controlUnitInfoList.size() == 0) {
                                       EFLog.d(TAG, "initResourceContentData()::fail,controlUnitInfoList is null");
                                       mErrorCode = ResourceConstant.NO_DATA;
                                   }
                                   if (mIcameraSelectWindow != null) {
                                       mIcameraSelectWindow.updateResourceContentViewPager(controlUnitInfoList,
                                               ICameraSelectWindow.FIRST_LOAD_DATA);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            // A first-load error is only logged: unlike refresh and load more, the
                            // window gets no update.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                EFLog.d(TAG, throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * 显示加载框
     */
    private void showWaitingDialog() {
        // Shows the window's waiting dialog only when a window was given.
        if (null != mIcameraSelectWindow) {
            mIcameraSelectWindow.showWaitingDialog();
        }
    }

    /**
     * 请求服务器下拉刷新数据
     */
    @SuppressLint("CheckResult")
    public void onPullDownToRefresh(ResourceConfig resourceConfig) {
        // Refresh passes the config before the pager index, the reverse of the order in
        // firstLoadData, and sends no first-open flag.
        mResourceOrgsDataSource.refreshData(resourceConfig, mIcameraSelectWindow.getViewPagerIndex(),
                mServerInfo)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<List<ControlUnitInfo>>() {
                               @Override
                               public void accept(List<ControlUnitInfo> controlUnitInfoList) throws Exception {
                                   if (controlUnitInfoList == null || controlUnitInfoList.size() == 0) {
                                       EFLog.d(TAG, "initResourceContentData()::fail,controlUnitInfoList is null");
                                       mErrorCode = ResourceConstant.NO_DATA;
                                   }
                                   if (mIcameraSelectWindow != null) {
                                       mIcameraSelectWindow.updateResourceContentViewPager(controlUnitInfoList,
                                               ICameraSelectWindow.REFRESH_DATA);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            // On error the window receives null with REFRESH_DATA, the same call a
                            // null result would make.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                EFLog.d(TAG, throwable.getMessage());
                                if (mIcameraSelectWindow != null) {
                                    mIcameraSelectWindow.updateResourceContentViewPager(null, ICameraSelectWindow.REFRESH_DATA);
                                }
                            }
                        }
                );
    }

    /**
     * 请求服务器上拉更多数据
     */
    @SuppressLint("CheckResult")
    public void onPullUpToRefresh(ResourceConfig resourceConfig) {
        // Load more sends only the config and server info; the pager index is not part of this
        // request.
        mResourceOrgsDataSource.loadMoreData(resourceConfig, mServerInfo)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<List<ControlUnitInfo>>() {
                               @Override
                               public void accept(List<ControlUnitInfo> controlUnitInfoList) throws Exception {
                                   if (controlUnitInfoList == null || controlUnitInfoList.size() == 0) {
                                       EFLog.d(TAG, "initResourceContentData()::fail,controlUnitInfoList is null");
                                       mErrorCode = ResourceConstant.NO_DATA;
                                   }
                                   if (mIcameraSelectWindow != null) {
                                       mIcameraSelectWindow.updateResourceContentViewPager(controlUnitInfoList,
                                               ICameraSelectWindow.LOAD_MORE_DATA);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            // Errors are logged and the window gets null with LOAD_MORE_DATA,
                            // matching what an empty result would send.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                EFLog.d(TAG, throwable.getMessage());
                                if (mIcameraSelectWindow != null) {
                                    mIcameraSelectWindow.updateResourceContentViewPager(null, ICameraSelectWindow.LOAD_MORE_DATA);
                                }
                            }
                        }
                );
    }

    /**
     * 获取摄像机权限
     */
    @SuppressLint("CheckResult")
    public void getCameraDetailInfo(CameraInfo cameraInfo) {
        // Asks the data source for the camera's rights with a null second argument; the camera it
        // emits, which shadows the parameter inside the callback, is what the window shows.
        mResourceOrgsDataSource.requestCameraAuth(cameraInfo, null)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<CameraInfo>() {
                               @Override
                               public void accept(CameraInfo cameraInfo) throws Exception {
                                   if (mIcameraSelectWindow != null) {
                                       mIcameraSelectWindow.showCameraInfo(cameraInfo);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors show a fixed message taken from AppUtil's context rather
                                // than the stored one, and the window is not notified.
                                ToastUtil.showToast(AppUtil.getContext()
                                        .getString(R.string.get_camera_auths_error));
                            }
                        }
                );
    }

    /**
     * Maps a code through ErrorTransform.transformMSPError with the stored context and shows the
     * result as a toast.
     */
    private void showToast(int type, int errorCode, String src) {
        String errStr = ErrorTransform.transformMSPError(mContext, errorCode, type, src);
        ToastUtil.showToast(errStr);
    }

    /**
     * Each load reads this field when it starts, so a change applies to the next request, not one
     * already running.
     */
    public void setServerInfo(ServerInfo serverInfo) {
        mServerInfo = serverInfo;
    }

    /**
     * Holds NO_DATA once any load has returned an empty or null list; no method here sets it back.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }
}
