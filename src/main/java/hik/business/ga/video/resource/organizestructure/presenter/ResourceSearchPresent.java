/*
 * Drives the camera search dialog: it runs text searches and their load more, looks up a selected
 * camera's rights, and manages search history. Searches call ResourceOrgsDataSource on a new
 * thread with server info read from ServerInfoUtil at each call, and deliver the list on the main
 * thread to the dialog, tagged FIRST_LOAD_DATA or LOAD_MORE_DATA. History reads, updates, saves
 * and clears all go to a CameraSearchHistoryModel built from the context.
 */
package hik.business.ga.video.resource.organizestructure.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.model.CameraSearchHistoryModel;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraSearchDialog;
import hik.business.ga.video.utils.ServerInfoUtil;
import hik.business.ga.video.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 资源库  搜索控制器
 */
public class ResourceSearchPresent {
    private static final String TAG = "ResourceSearchPresent";

    //上下文
    private final Context mContext;

    //资源库搜索视图接口
    private final ICameraSearchDialog mCameraSearchDialog;

    //搜索历史数据操作
    private final CameraSearchHistoryModel mCameraSearchHistoryModel;


    private final ResourceOrgsDataSource mResourceOrgsDataSource;


    /**
     * Searches take server info from ServerInfoUtil at request time, not from the serverInfo given
     * here.
     */
    public ResourceSearchPresent(ICameraSearchDialog cameraSearchDialog, ServerInfo serverInfo,
            Context context) {
        mContext = context;
        mCameraSearchDialog = cameraSearchDialog;
        mResourceOrgsDataSource = new ResourceOrgsDataSource();

        mCameraSearchHistoryModel = new CameraSearchHistoryModel(context);
    }

    /**
     * 获取控制单元列表以及摄像机列表
     * 然后将结果返回给view层
     */
    @SuppressLint("CheckResult")
    public void searchCameraByText(final SearchConfig searchConfig) {

        // Server info is fetched from ServerInfoUtil on the calling thread each time a search
        // starts.
        mResourceOrgsDataSource.searchCameraByText(searchConfig, ServerInfoUtil.getServerInfo())
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<List<ControlUnitInfo>>() {
                               @Override
                               public void accept(List<ControlUnitInfo> controlUnitInfoList) throws Exception {
                                   // The keyword toast appears only when nothing came back and the
                                   // search text was empty; an empty result for real text shows no
                                   // toast. Either way the dialog is updated.
                                   if ((controlUnitInfoList == null || controlUnitInfoList.size() == 0)
                                           && TextUtils.isEmpty(searchConfig.getSearchText())) {
                                       showToastNoSearchText();
                                   }
                                   if (mCameraSearchDialog != null) {
                                       // The dialog receives the list, null included, together
                                       // with the search text that produced it.
                                       mCameraSearchDialog.updateCameraData(controlUnitInfoList,
                                               ICameraSearchDialog.FIRST_LOAD_DATA, searchConfig.getSearchText());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are logged and the dialog is given an empty result so it
                                // can end its waiting state.
                                EFLog.d(TAG, throwable.getMessage());
                                if (mCameraSearchDialog != null) {
                                    mCameraSearchDialog.updateCameraData(null,
                                            ICameraSearchDialog.FIRST_LOAD_DATA, searchConfig.getSearchText());
                                }
                            }
                        }
                );
    }

    /**
     * Shows the prompt asking for a search keyword; with no context nothing is shown.
     */
    private void showToastNoSearchText() {
        if (mContext != null) {
            String errStr = mContext.getResources().getString(R.string.ga_video_input_search_key);
            ToastUtil.showToast(errStr);
        }
    }

    /**
     * 获取摄像机权限
     */
    @SuppressLint("CheckResult")
    public void getCameraDetailInfo(CameraInfo cameraInfo) {
        // This is the same rights lookup as in ResourcePresent: the emitted camera, which shadows
        // the parameter inside the callback, is shown in the dialog.
        mResourceOrgsDataSource.requestCameraAuth(cameraInfo, null)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<CameraInfo>() {
                               @Override
                               public void accept(CameraInfo cameraInfo) throws Exception {
                                   if (mCameraSearchDialog != null) {
                                       mCameraSearchDialog.showCameraInfo(cameraInfo);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error only a fixed toast from AppUtil's context appears, and
                                // the dialog is not told.
                                ToastUtil.showToast(AppUtil.getContext()
                                        .getString(R.string.get_camera_auths_error));
                            }
                        }
                );
    }

    /**
     * Tells the dialog a camera lookup failed, only when a dialog was given.
     */
    private void showCameraInfoFail() {
        if (null != mCameraSearchDialog) {
            mCameraSearchDialog.showCameraInfoFail();
        }
    }

    /**
     * 请求服务器上拉更多数据
     */
    @SuppressLint("CheckResult")
    public void onPullUpToRefresh(final SearchConfig searchConfig) {
        // This issues exactly the same call as searchCameraByText and differs only in the
        // LOAD_MORE_DATA tag, so the page fetched is decided by searchConfig and the current
        // server info.
        mResourceOrgsDataSource.searchCameraByText(searchConfig, ServerInfoUtil.getServerInfo())
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<List<ControlUnitInfo>>() {
                               @Override
                               public void accept(List<ControlUnitInfo> controlUnitInfoList) throws Exception {
                                   // The same check as a fresh search (empty result and empty
                                   // text) decides whether the keyword toast is shown.
                                   if ((controlUnitInfoList == null || controlUnitInfoList.size() == 0)
                                           && TextUtils.isEmpty(searchConfig.getSearchText())) {
                                       showToastNoSearchText();
                                   }
                                   if (mCameraSearchDialog != null) {
                                       mCameraSearchDialog.updateCameraData(controlUnitInfoList,
                                               ICameraSearchDialog.LOAD_MORE_DATA, searchConfig.getSearchText());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // As with a fresh search, a failed load more is logged and the
                                // dialog is given an empty result so it can end its loading state.
                                EFLog.d(TAG, throwable.getMessage());
                                if (mCameraSearchDialog != null) {
                                    mCameraSearchDialog.updateCameraData(null,
                                            ICameraSearchDialog.LOAD_MORE_DATA, searchConfig.getSearchText());
                                }
                            }
                        }
                );
    }

    /**
     * Maps a code through ErrorTransform.transformMSPError with the stored context and shows it as
     * a toast.
     */
    private void showToast(int type, int errorCode, String src) {
        String errStr = ErrorTransform.transformMSPError(mContext, errorCode, type, src);
        ToastUtil.showToast(errStr);
    }


    /**
     * 获取搜索历史记录数据
     */
    public List<String> getSearchHistoryList() {
        // Returns whatever the history model reports; this presenter keeps no copy of its own.
        return mCameraSearchHistoryModel.getSearchHistoryList();
    }

    /**
     * 更新搜索历史记录
     *
     * @param searchText 搜索文本
     */
    public void updateSearchHistoryList(String searchText) {
        // Hands the text to the history model; saving is a separate call through
        // saveSearchHistory.
        mCameraSearchHistoryModel.updateSearchHistoryList(searchText);
    }

    /**
     * 保存搜索历史记录
     */
    public void saveSearchHistory() {
        mCameraSearchHistoryModel.saveSearchHistory();
    }

    /**
     * 清除缓存数据
     */
    public void clearData() {
        // This clears data held by the history model; the search results already shown in the
        // dialog are not touched here.
        if (null != mCameraSearchHistoryModel) {
            mCameraSearchHistoryModel.clearData();
        }
    }
}
