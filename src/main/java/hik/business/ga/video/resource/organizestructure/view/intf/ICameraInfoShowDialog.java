package hik.business.ga.video.resource.organizestructure.view.intf;

import hik.business.ga.video.bean.CameraInfo;

/**
 * @Description: CameraInfoShowDialog图
 */

public interface ICameraInfoShowDialog {

    /**
     * 取消收藏监控点 失败
     */
    void cancelCollectFail();

    /**
     * 取消收藏监控点 成功
     * @param cameraInfo
     */
    void cancelCollectSuccess(CameraInfo cameraInfo);
}
