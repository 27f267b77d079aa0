/*
 * Presenter for the collection screen. It runs collection data-source requests on new threads and
 * hands each result to an ICollectCameraDialog view on the Android main thread. The first load,
 * pull-down refresh and pull-up load-more each pass their list to the view, tagged with the load
 * kind, and record an empty result in mErrorCode. Opening a camera chains a detail request into an
 * auth request before the camera is shown. Renaming groups and deleting groups or collected
 * cameras report success or failure back to the view, with a toast for non-zero response codes.
 */
package hik.business.ga.video.resource.collectpackage.present;

import android.content.Context;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectConstant;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.data.CollectDataSource;
import hik.business.ga.video.resource.collectpackage.data.ICollectDataSource;
import hik.business.ga.video.resource.collectpackage.view.intf.ICollectCameraDialog;
import hik.business.ga.video.resource.organizestructure.data.source.IResourceOrgsDataSource;
import hik.business.ga.video.resource.organizestructure.data.source.ResourceOrgsDataSource;
import hik.business.ga.video.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectPackagePresent {
    private static final String TAG = "CollectPackagePresent";

    /**
     * 错误码
     */
    private int                   mErrorCode;
    /**
     * 错误信息
     */
    private String                mErrorDesc;
    /**
     * 收藏数据源
     */
    private ICollectDataSource    mCollectDataSource;
    /**
     * 机构资源数据源
     */
    private IResourceOrgsDataSource mResourceOrgsDataSource;


    /**
     * mContext supplies string resources for toasts. The view may be null, and callbacks that
     * check for that skip the view update.
     */
    private final Context                 mContext;
    private final ICollectCameraDialog mICollectCameraDialog;

    /**
     * The presenter builds its own CollectDataSource and ResourceOrgsDataSource, so every request
     * made here goes through these two instances.
     */
    public CollectPackagePresent(ICollectCameraDialog iCollectCameraDialog, Context context,
            ServerInfo serverInfo) {
        mContext = context;
        mICollectCameraDialog = iCollectCameraDialog;
        mCollectDataSource = new CollectDataSource();
        mResourceOrgsDataSource = new ResourceOrgsDataSource();
    }

    /**
     * 初始化加载
     *
     * @param collectConfig
     */
    public void firstLoadData(CollectConfig collectConfig) {
        // A null or empty list records 201 in mErrorCode but still goes to the view. A failure
        // also reaches the view, with a null list, as do refresh and load-more failures.
        mCollectDataSource.firstLoadData(collectConfig)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CollectResourceInfo>>() {
                    @Override
                    public void accept(List<CollectResourceInfo> list) throws Exception {
                        // An empty list does not stop the update. The view still receives it, and
                        // a caller can check getErrorCode() to tell an empty result from a filled
                        // one.
                        if (list == null || list.size() == 0) {
                            mErrorCode = CollectConstant.NO_DATA;
                        }
                        // observeOn(mainThread) puts this callback on the UI thread, so the view
                        // can touch its widgets directly.
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.updateCollectPackageContentViewPager(list,
                                    ICollectCameraDialog.FIRST_LOAD_DATA);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EFLog.e(TAG, throwable.getMessage());
                        mICollectCameraDialog.updateCollectPackageContentViewPager(null,
                                ICollectCameraDialog.FIRST_LOAD_DATA);
                    }
                });
    }

    /**
     * 下拉刷新
     *
     * @param collectConfig
     */
    public void onPullDownToRefresh(CollectConfig collectConfig) {
        // On failure the error is logged and the view gets a REFRESH_DATA call with a null list.
        mCollectDataSource.refresh(collectConfig)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CollectResourceInfo>>() {
                    @Override
                    public void accept(List<CollectResourceInfo> list) throws Exception {
                        if (list == null || list.size() == 0) {
                            mErrorCode = CollectConstant.NO_DATA;
                        }
                        // The REFRESH_DATA tag lets the view tell a refresh apart from a first
                        // load or a load-more, although all three deliver the same kind of list.
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.updateCollectPackageContentViewPager(list,
                                    ICollectCameraDialog.REFRESH_DATA);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EFLog.e(TAG, throwable.getMessage());
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.updateCollectPackageContentViewPager(null,
                                    ICollectCameraDialog.REFRESH_DATA);
                    }
                });
    }

    /**
     * 显示等待框
     */
    private void showWaitingDialog() {
        if (mICollectCameraDialog != null) {
            mICollectCameraDialog.showWaitingDialog();
        }
    }

    /**
     * 隐藏等待框
     */
    private void hideWaitingDialog() {
        if (mICollectCameraDialog != null) {
            mICollectCameraDialog.hideWaitingDialog();
        }
    }

    /**
     * 上拉加载更多数据
     *
     * @param collectConfig
     */
    public void onPullUpToRefresh(CollectConfig collectConfig) {
        // Same handling as refresh: an empty result sets 201 and is still passed on, and a failure
        // is logged and passed on with a null list.
        mCollectDataSource.loadMoreData(collectConfig)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CollectResourceInfo>>() {
                    @Override
                    public void accept(List<CollectResourceInfo> list) throws Exception {
                        if (list == null || list.size() == 0) {
                            mErrorCode = CollectConstant.NO_DATA;
                        }
                        // LOAD_MORE_DATA marks the list as a further page for the view.
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.updateCollectPackageContentViewPager(list,
                                    ICollectCameraDialog.LOAD_MORE_DATA);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EFLog.e(TAG, throwable.getMessage());
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.updateCollectPackageContentViewPager(null,
                                    ICollectCameraDialog.LOAD_MORE_DATA);
                    }
                });
    }

    /**
     * 获取该相机的信息
     *
     * @param cameraId
     * @param isPlayback true-回放，false-预览
     */
    public void getCameraDetailInfo(String cameraId, final boolean isPlayback) {
        // The waiting dialog is shown before the chain starts. The error consumer hides it again.
        showWaitingDialog();
        // The detail request runs on a new thread, and its result passes through the main thread.
        // The flatMap then moves to another new thread for the auth request, and the final
        // CameraInfo comes back on the main thread.
        mCollectDataSource.requestCameraDetailInfoSync(cameraId,isPlayback)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CameraInfo>() {
                    @Override
                    public void accept(CameraInfo cameraInfo) throws Exception {

                    }
                })
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<CameraInfo, Observable<CameraInfo>>() {
                    @Override
                    public Observable<CameraInfo> apply(CameraInfo cameraInfo) throws Exception {
                        // The auth request gets the inverse of isPlayback. For example, a preview
                        // (isPlayback false) passes true and a playback passes false.
                        return mResourceOrgsDataSource.requestCameraAuth(cameraInfo,!isPlayback);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CameraInfo>() {
                    @Override
                    public void accept(CameraInfo cameraInfo) throws Exception {
                        if (cameraInfo != null && mICollectCameraDialog != null) {
                            mICollectCameraDialog.showCameraInfo(cameraInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure in either the detail step or the auth step ends here. The
                        // dialog is hidden, the view is told, and a toast is shown using AppUtil's
                        // context rather than mContext.
                        EFLog.e(TAG, throwable.getMessage());
                        hideWaitingDialog();
                        showCameraInfoFail();
                        ToastUtil.showToast(AppUtil.getContext().getResources().getString(
                                R.string.ga_video_realplay_get_cameradetail_fail));
                    }
                });

    }

    private void showCameraInfoFail() {
        if (mICollectCameraDialog != null) {
            mICollectCameraDialog.showCameraInfoFail();
        }
    }

    /**
     * Renames a group, and response code "0" counts as success. Any other code calls
     * updateGroupNameFail and shows a toast. Code 0x08f01048 picks the name-has-already-existed
     * message, and every other code picks the generic rename failure. A thrown error also gets the
     * generic message.
     */
    public void updateGroupName(String groupId, String groupName) {
        mCollectDataSource.updateFavGroup(groupId, groupName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseBean<String>>() {
                    @Override
                    public void accept(BaseResponseBean<String> response) throws Exception {
                        // The constant goes first in the equals call, so a null code falls into
                        // the failure branch.
                        if ("0".equals(response.code)) {
                            if (mICollectCameraDialog != null)
                                mICollectCameraDialog.updateGroupNameSuccess();
                            else
                                return;
                        } else {
                            mICollectCameraDialog.updateGroupNameFail();
                            if (response.code.equals("0x08f01048")) {
                                ToastUtil.showToast(mContext.getResources().getString(R.string
                                        .ga_video_update_group_fail_name_has_already_existed));
                            }else {
                                ToastUtil.showToast(mContext.getResources().getString(R.string
                                        .ga_video_update_groupName_fail));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mICollectCameraDialog.updateGroupNameFail();
                        ToastUtil.showToast(mContext.getResources().getString(R.string
                                .ga_video_update_groupName_fail));
                        EFLog.e(TAG, throwable.getMessage());
                    }
                });
    }

    /**
     * 批量删除收藏点位
     *
     * @param deleteMap
     * @param groupId
     */
    public void deleteCameraInfos(Map<Integer, CollectResourceInfo> deleteMap, String groupId) {

        // Only entries whose data type is COLLECT_CAMERA are kept, and for those getId() is used.
        // For example, {0: camera "a", 1: group, 2: camera "b"} gives ["a", "b"] in the map's
        // iteration order.
        List<String> cameraIds = new ArrayList<>();
        for (Map.Entry<Integer, CollectResourceInfo> entry : deleteMap.entrySet()) {
            // 数据类型 2 为点位
            if (entry.getValue().getDataType() == CollectResourceInfo.COLLECT_CAMERA) {
                cameraIds.add(entry.getValue().getId());
            }
        }

        String[] ids = new String[cameraIds.size()];
        // toArray fills the array, already sized to the list, and keeps the list's order.
        ids = cameraIds.toArray(ids);
        // If no camera is selected, no request is made and the view gets no callback.
        if (ids.length == 0) {
            return;
        }

        // All ids go into one batch request with resource type "CAMERA" under groupId, so the view
        // receives a single success or failure for the whole selection.
        mCollectDataSource.batchDeleteByResId("CAMERA", groupId, ids)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseBean<String>>() {
                    @Override
                    public void accept(BaseResponseBean<String> response) throws Exception {
                        if ("0".equals(response.code)) {
                            if (mICollectCameraDialog != null) {
                                mICollectCameraDialog.deleteCollectedCameraSuccess();
                            } else
                                return;
                        } else {
                            EFLog.d(TAG, "deleteCameraInfos()::fail");
                            mICollectCameraDialog.deleteCollectedCameraFail();
                            // The failure toast goes through showToast with error code 0 and empty
                            // extra info, so only the resource id varies.
                            showToast(0, R.string.ga_video_delete_cameraInfo_fail,
                                    "");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Logged, and the view is told the deletion failed.
                        EFLog.e(TAG, throwable.getMessage());
                        if (mICollectCameraDialog != null)
                            mICollectCameraDialog.deleteCollectedCameraFail();
                    }
                });

    }

    /**
     * Deletes the groups in deleteMap. Only entries of type COLLECT_GROUP count, and they
     * contribute getGroupId(), so camera entries are ignored. An empty selection returns without
     * any request.
     */
    public void deleteGroupInfos(Map<Integer, CollectResourceInfo> deleteMap) {
        List<String> groupIds = new ArrayList<>();
        for (Map.Entry<Integer, CollectResourceInfo> entry : deleteMap.entrySet()) {
            // 数据类型 1 为分组
            if (entry.getValue().getDataType() == CollectResourceInfo.COLLECT_GROUP) {
                groupIds.add(entry.getValue().getGroupId());
            }
        }
        String[] ids = new String[groupIds.size()];
        ids = groupIds.toArray(ids);
        if (ids.length == 0) {
            return;
        }
        for (String id : ids) {

            // Each collected id is deleted with its own request, in deleteMap's iteration order.
            mCollectDataSource.deleteFavGroup(id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponseBean<String>>() {
                        @Override
                        public void accept(BaseResponseBean<String> response) throws Exception {
                            // Each group has its own request, so the view gets one success or
                            // failure callback per group. Three selected groups give three
                            // callbacks, possibly mixed, in the order the requests complete.
                            if ("0".equals(response.code)) {
                                if (mICollectCameraDialog != null) {
                                    mICollectCameraDialog.deleteGroupInfoSuccess();
                                } else
                                    return;
                            } else {
                                mICollectCameraDialog.deleteGroupInfoFail();
                                // Code 0x08f01032 picks the has-child-node-or-resources message.
                                // Any other non-zero code picks the generic group-delete failure.
                                if ("0x08f01032".equals(response.code)) {
                                    showToast(0,
                                            R.string.ga_video_delete_groupInfo_fail_has_child_node_or_resources,
                                            "");
                                }else {
                                    showToast(0,
                                            R.string.ga_video_delete_groupInfo_fail,
                                            "");
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            EFLog.e(TAG, throwable.getMessage());
                            if (mICollectCameraDialog != null)
                                mICollectCameraDialog.deleteGroupInfoFail();
                        }
                    });
        }
    }

    /**
     * Only the three load callbacks write this field, and they only ever write NO_DATA. No method
     * here resets it, so it reads 0 until the first empty load and NO_DATA from then on.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * Builds the text with ErrorTransform.transformMSPError from the context, resource id, code
     * and extra info. It then shows the text with the common module's ToastUtil, not the video
     * ToastUtil used for the camera-detail and rename toasts.
     */
    private void showToast(int errorCode, int resId, String otherInfo) {
        String message = ErrorTransform.transformMSPError(mContext, resId, errorCode, otherInfo);
        hik.business.ga.common.utils.ToastUtil.showToast(mContext, message);
    }
}
