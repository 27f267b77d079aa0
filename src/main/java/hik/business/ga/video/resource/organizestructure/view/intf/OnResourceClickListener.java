/*
 * Callbacks for a tapped camera item and for a camera being added to or removed from favourites;
 * the favourite-added case passes only the ID.
 */
package hik.business.ga.video.resource.organizestructure.view.intf;

import hik.business.ga.video.bean.CameraInfo;

public interface OnResourceClickListener {
    /**
     * 资源item点击事件
     *
     * @param controlUnitInfo
     */
    void onResourceClickListener(CameraInfo controlUnitInfo);

    /**
     * 收藏监控点成功
     * @param cameraID
     */
    void onCollectCameraSuccess(String cameraID);

    /**
     * 取消收藏监控点成功
     * @param cameraInfo
     */
    void onCancelCollectCameraSuccess(CameraInfo cameraInfo);
}
