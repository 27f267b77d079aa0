/*
 * Declares what a presenter offers for collect groups: fetching one or all groups from a config,
 * creating a new group, and collecting a camera.
 */
package hik.business.ga.video.base.customerview.cameracollected.present.intf;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;

/**
 * 标题：分组的处理接口.
 * <p>
 */
public interface ICameraCollectedPresent {
    void getCollectGroup(CollectConfig collectConfig);

    void getAllCollectGroup(CollectConfig collectConfig);

    void createNewGroup(String netUrl, CameraInfo cameraInfo, String resultECode);

    void collectCamera(String ip,CameraInfo cameraInfo);
}
