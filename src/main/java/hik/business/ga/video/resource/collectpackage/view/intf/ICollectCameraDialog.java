/*
 * View contract driven by the collection presenter: show and hide a waiting dialog, receive
 * collection lists tagged FIRST_LOAD_DATA, REFRESH_DATA or LOAD_MORE_DATA, show a camera or a
 * camera-detail failure, and learn the outcome of group renames and of camera and group deletions.
 */
package hik.business.ga.video.resource.collectpackage.view.intf;

import android.content.Context;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;

import java.util.List;

public interface ICollectCameraDialog {
    //第一次加载
    int  FIRST_LOAD_DATA = 1;
    //刷新
    int  REFRESH_DATA    = 2;
    //加载更多
    int  LOAD_MORE_DATA  = 3;

    /**
     * 显示等待框
     */
    void showWaitingDialog();

    /**
     * 隐藏等待框
     */
    void hideWaitingDialog();

    /**
     * 收藏点位预览弹窗
     */
    void showCameraInfo(CameraInfo cameraInfo);

    /**
     * 收藏组更新
     *
     * @param collectResourceInfoList
     * @param isRefresh
     */
    void updateCollectPackageContentViewPager(List<CollectResourceInfo> collectResourceInfoList,
            int isRefresh);


    /**
     * Called after the detail or auth request fails, together with hiding the waiting dialog.
     */
    void showCameraInfoFail();

    void updateGroupNameSuccess();

    void updateGroupNameFail();

    void deleteCollectedCameraSuccess();

    void deleteCollectedCameraFail();

    void deleteGroupInfoSuccess();

    void deleteGroupInfoFail();

    Context getContext();
}
