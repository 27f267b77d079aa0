/*
 * Presents camera-favorite groups and saves a camera into one, reporting results to an
 * ICustomerCameraCollectedWindow. Each public method starts an RxJava chain on a new thread
 * against a CollectDataSource and handles the result on the Android main thread, where the window
 * is updated and failure toasts are shown. Group lists are mapped from CollectResourceInfo to
 * GroupInfo, and getCollectGroup also puts a placeholder "add group" entry at the front.
 * createNewGroup chains a group save into a camera save, keeps the new group id in a shared field,
 * and tells group-create failures apart from collect failures. Error codes and descriptions for
 * toasts are read from a CameraCollectModel built from the given ServerInfo.
 */
package hik.business.ga.video.base.customerview.cameracollected.present;

import android.content.Context;
import android.util.Log;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.base.customerview.cameracollected.intf.ICustomerCameraCollectedWindow;
import hik.business.ga.video.base.customerview.cameracollected.model.CameraCollectModel;
import hik.business.ga.video.base.customerview.cameracollected.present.intf.ICameraCollectedPresent;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.data.CollectDataSource;
import hik.business.ga.video.resource.collectpackage.data.ICollectDataSource;
import hik.business.ga.video.resource.collectpackage.data.reqbean.SaveFavGroupRequestBean;
import hik.business.ga.video.utils.ToastUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CameraCollectedPresent implements ICameraCollectedPresent {
    private static final String TAG = "CameraCollectedPresent";
    private final ICustomerCameraCollectedWindow mCustomerCameraCollectedWindow;
    private CameraCollectModel mCollectedGroupModel;
    private final Context mContext;
    private ICollectDataSource mCollectDataSource;
    /**
     * Id of the group made by the most recent createNewGroup call. It is written on a worker
     * thread in flatMap and read on the main thread when the save result arrives, and it starts as
     * an empty string.
     */
    private String groupId = "";

    public CameraCollectedPresent(ICustomerCameraCollectedWindow window, ServerInfo info, Context context) {
        mContext = context;
        mCustomerCameraCollectedWindow = window;
        // The presenter reads only the error code and description from this model, to fill the
        // toast text.
        mCollectedGroupModel = new CameraCollectModel(info);
        mCollectDataSource = new CollectDataSource();
    }
    @Override
    public void getAllCollectGroup(CollectConfig collectConfig) {
        // Loads the groups for the config and keeps them in the order returned; leaf flags are not
        // copied here, unlike in getCollectGroup.
        mCollectDataSource.firstLoadOrgsData(collectConfig)
                .map(new Function<List<CollectResourceInfo>, List<GroupInfo>>() {
                    @Override
                    public List<GroupInfo> apply(List<CollectResourceInfo> orgVOs) throws Exception {
                        List<GroupInfo> groupInfoList = new ArrayList<>();
                        // A null source list yields an empty list, so the window is still updated,
                        // with no groups.
                        if (orgVOs != null) {
                            for (CollectResourceInfo groupVO : orgVOs) {
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.setGroupId(groupVO.getGroupId());
                                groupInfo.setParentIndexCode(groupVO.getParentIndexCode());
                                groupInfo.setGroupName(groupVO.getGroupName());
                                groupInfoList.add(groupInfo);
                            }
                        }
                        return groupInfoList;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GroupInfo>>() {
                    @Override
                    public void accept(List<GroupInfo> groupInfoList) throws Exception {
                        if (groupInfoList == null) {
                            EFLog.d(TAG, "getAllCollectGroup() fail,groupInfoList is null");
                            return;
                        }
                        if (mCustomerCameraCollectedWindow != null) {
                            //更新组列表
                            mCustomerCameraCollectedWindow.updateCollectListView(groupInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load errors are only logged; the window is not told.
                        EFLog.e(TAG, throwable.getMessage());
                    }
                });
    }

    @Override
    public void collectCamera(final String groupId, final CameraInfo cameraInfo) {
        // A null camera fails at once with code 1001 and no request is sent; the description is
        // whatever the model last recorded, possibly null.
        if (cameraInfo == null){
            EFLog.d(TAG, "collectCamera()::mCameraInfo is null");
            showToast(1001, R.string.ga_video_collect_camera_fail,
                    mCollectedGroupModel.getErrorDesc());
            mCustomerCameraCollectedWindow.collectCameraFail();
            return;
        }
        EFLog.d(TAG, "collectCamera()::groupId is :" + groupId);
        // The group id is set on the camera before the request, so it stays set even if the save
        // fails.
        cameraInfo.setGroupId(groupId);
        // Saves the single camera id into the given group as resource type "CAMERA"; a response
        // code of "0" means success.
        mCollectDataSource.batchSaveResId("CAMERA", groupId, new String[]{cameraInfo.getId()})
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseBean<String>>() {
                    @Override
                    public void accept(BaseResponseBean<String> stringBaseResponseBean) throws Exception {
                        // Without a window the response is dropped and nothing is shown.
                        if (mCustomerCameraCollectedWindow != null){
                            if ("0".equals(stringBaseResponseBean.code)) {
                                mCustomerCameraCollectedWindow.collectCameraSuccess(groupId);
                            } else {
                                // This response code picks the camera-already-in-group message
                                // instead of the generic one; both branches still end in
                                // collectCameraFail.
                                if ("0x08f01056".equals(stringBaseResponseBean.code)) {
                                    showToast(mCollectedGroupModel.getErrorCode(),
                                            R.string.ga_video_collect_camera_fail_is_already_exist,
                                            mCollectedGroupModel.getErrorDesc());
                                } else {
                                    showToast(mCollectedGroupModel.getErrorCode(),
                                            R.string.ga_video_collect_camera_fail,
                                            mCollectedGroupModel.getErrorDesc());
                                }
                                mCustomerCameraCollectedWindow.collectCameraFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request or stream errors log the message, then show the generic
                        // collect-failure toast and call collectCameraFail.
                        EFLog.e(TAG, throwable.getMessage());
                        if (mCustomerCameraCollectedWindow != null){
                            showToast(mCollectedGroupModel.getErrorCode(),
                                    R.string.ga_video_collect_camera_fail,
                                    mCollectedGroupModel.getErrorDesc());
                            mCustomerCameraCollectedWindow.collectCameraFail();
                        }
                    }
                });
    }

    //抽离弹出toast操作
    private void showToast(int errorCode, int stringId, String errDesc) {
        // ErrorTransform builds the text from the resource id, code and description, and the toast
        // shows whatever it returns.
        String err = ErrorTransform.transformMSPError(mContext, stringId, errorCode, errDesc);
        ToastUtil.showToast(err);
    }

    @Override
    public void createNewGroup(String groupName, final CameraInfo mCameraInfo, String parentIndexCode) {
        if (mCameraInfo == null){
            EFLog.d(TAG, "collectCamera()::mCameraInfo is null");
            showToast(1001, R.string.ga_video_collect_camera_fail,
                    mCollectedGroupModel.getErrorDesc());
            mCustomerCameraCollectedWindow.collectCameraFail();
            return;
        }
        // This logs the field, not a parameter, so it shows the id left by the previous
        // createNewGroup call or the empty string.
        EFLog.d(TAG, "collectCamera()::groupId is :" + groupId);
        // Request body: the new group's name, the parent group code, the current account's user
        // index code from HiCoreServerClient, and an empty last argument.
        SaveFavGroupRequestBean groupBody = new SaveFavGroupRequestBean(groupName,
                parentIndexCode, HiCoreServerClient.getInstance().getAccountInfo()
                .getUserIndexCode(), "");
        // Per-call flags: whether the group was created, and whether a failed create was already
        // reported to the window.
        final boolean[] groupCreated = {false};
        final boolean[] createFailReported = {false};
        //创建收藏分组
        mCollectDataSource.saveFavGroup(groupBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResponseBean<String>>() {
                    @Override
                    public void accept(BaseResponseBean<String> stringBaseResponseBean) throws Exception {
                        // This step runs on the main thread because of the observeOn above, so it
                        // can touch the window and show toasts directly.
                        if ("0".equals(stringBaseResponseBean.code)) {
                            EFLog.d(TAG, "创建新的收藏分组成功:" + stringBaseResponseBean.data);
                        } else {
                            if (mCustomerCameraCollectedWindow != null){
                                mCustomerCameraCollectedWindow.createGroupFail();
                                if ("0x08f01048".equals(stringBaseResponseBean.code)) {
                                    //显示创建失败原因
                                    showToast(mCollectedGroupModel.getErrorCode(),
                                            R.string.ga_video_create_group_fail_name_has_already_existed,
                                            mCollectedGroupModel.getErrorDesc());
                                } else {
                                    //显示创建失败原因
                                    showToast(mCollectedGroupModel.getErrorCode(),
                                            R.string.ga_video_create_group_fail,
                                            mCollectedGroupModel.getErrorDesc());
                                }
                                // Throwing turns a failed create into an error whose message is
                                // the response code. That skips flatMap, so no camera is saved,
                                // and the error consumer below does not report it again.
                                createFailReported[0] = true;
                                throw new Exception(stringBaseResponseBean.code);
                            }
                        }
                    }
                })
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<BaseResponseBean<String>, Observable<BaseResponseBean<String>>>() {
                    @Override
                    public Observable<BaseResponseBean<String>> apply(BaseResponseBean<String> stringBaseResponseBean) throws Exception {
                        // This step runs on a new thread because of the observeOn before it. The
                        // created group's id comes back in the response data and is stored in the
                        // shared field before the camera is added to that group.
                        groupId = stringBaseResponseBean.data;
                        // Set before the camera save starts, so any later error is handled as a
                        // collect failure rather than a create failure.
                        groupCreated[0] = true;
                        // Same camera save as in collectCamera, but into the group that was just
                        // created.
                        return mCollectDataSource.batchSaveResId("CAMERA", stringBaseResponseBean.data, new String[]{mCameraInfo.getId()});
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseBean<String>>() {
                    @Override
                    public void accept(BaseResponseBean<String> stringBaseResponseBean) throws Exception {
                        // The camera takes the new group id whether or not the save succeeded,
                        // since the group exists either way.
                        mCameraInfo.setGroupId(groupId);
                        if ("0".equals(stringBaseResponseBean.code)) {
                            // On success the window gets the id of the newly created group.
                            mCustomerCameraCollectedWindow.collectCameraSuccess(groupId);
                        } else {
                            showToast(mCollectedGroupModel.getErrorCode(),
                                    R.string.ga_video_collect_camera_fail,
                                    mCollectedGroupModel.getErrorDesc());
                            // A non-zero save code is a collect failure; the group was still
                            // created and is not removed.
                            mCustomerCameraCollectedWindow.collectCameraFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This uses Android's Log rather than EFLog, so the line goes only to
                        // logcat under this tag.
                        Log.e(TAG, "batchSaveResId()" + throwable.getMessage());
                        if (createFailReported[0]) {
                            // The failed create was already reported in doOnNext.
                            return;
                        }
                        // Errors with a non-null message before the group is created take this
                        // branch. Errors from batchSaveResId, or with a null message, are
                        // reported as a collect failure.
                        if (!groupCreated[0] && throwable.getMessage() instanceof String) {
                            mCustomerCameraCollectedWindow.createGroupFail();
                            // A message equal to this code selects the name-already-exists
                            // message here.
                            if ("0x08f01048".equals(throwable.getMessage())) {
                                //显示创建失败原因
                                showToast(mCollectedGroupModel.getErrorCode(),
                                        R.string.ga_video_create_group_fail_name_has_already_existed,
                                        mCollectedGroupModel.getErrorDesc());
                            } else {
                                //显示创建失败原因
                                showToast(mCollectedGroupModel.getErrorCode(),
                                        R.string.ga_video_create_group_fail,
                                        mCollectedGroupModel.getErrorDesc());
                            }
                        } else {
                            //显示收藏失败原因
                            showToast(mCollectedGroupModel.getErrorCode(),
                                    R.string.ga_video_collect_camera_fail,
                                    mCollectedGroupModel.getErrorDesc());
                            // Only collect failures reach this call; create failures call
                            // createGroupFail instead, so the window gets exactly one failure
                            // callback per call.
                            mCustomerCameraCollectedWindow.collectCameraFail();
                        }
                    }
                });
    }

    @Override
    public void getCollectGroup(final CollectConfig collectConfig) {
        // Same load and mapping as getAllCollectGroup, but each group's leaf flag is copied as
        // well.
        mCollectDataSource.firstLoadOrgsData(collectConfig)
                .map(new Function<List<CollectResourceInfo>, List<GroupInfo>>() {
                    @Override
                    public List<GroupInfo> apply(List<CollectResourceInfo> orgVOs) throws Exception {
                        List<GroupInfo> groupInfoList = new ArrayList<>();
                        if (orgVOs != null) {
                            for (CollectResourceInfo groupVO : orgVOs) {
                                GroupInfo groupInfo = new GroupInfo();
                                groupInfo.setGroupId(groupVO.getGroupId());
                                groupInfo.setParentIndexCode(groupVO.getParentIndexCode());
                                groupInfo.setGroupName(groupVO.getGroupName());
                                groupInfo.setLeaf(groupVO.isLeaf());
                                groupInfoList.add(groupInfo);
                            }
                        }
                        // The result is a new list each time, so the caller below can insert into
                        // it without touching the data source's list.
                        return groupInfoList;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GroupInfo>>() {
                    @Override
                    public void accept(List<GroupInfo> groupInfoList) throws Exception {
                        // This is the same null guard as in getAllCollectGroup; the log text there
                        // names that method too.
                        if (groupInfoList == null) {
                            EFLog.d(TAG, "getAllCollectGroup() fail,groupInfoList is null");
                            return;
                        }
                        if (mCustomerCameraCollectedWindow != null) {
                            //在返回的groupInfoList的头部添加一个“新建分组”item
                            List<GroupInfo> infoList = new ArrayList<>();
                            // The placeholder has no group id; it carries only the config's group
                            // id as its parent and the add-group label from resources.
                            GroupInfo info = new GroupInfo();
                            info.setParentIndexCode(collectConfig.getGroupID());
                            info.setGroupName(mContext.getString(R.string.ga_video_group_add));
                            infoList.add(info);
                            // Inserting at index 0 puts the placeholder first. For example, three
                            // loaded groups become four items, with the placeholder at position 0
                            // and the groups at 1 to 3.
                            groupInfoList.addAll(0, infoList);
                            //更新组列表
                            mCustomerCameraCollectedWindow.updateCollectListView(groupInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                        // As in getAllCollectGroup, load errors are only logged and the window
                        // keeps its current list.
                        EFLog.e(TAG, throwable.getMessage());
                    }
                });

    }
}
