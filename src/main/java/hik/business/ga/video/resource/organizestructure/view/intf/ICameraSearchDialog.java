/*
 * Camera search dialog contract: result pages arrive tagged with a load-type code, which the
 * search list adapter uses to replace its list on a first load or refresh and to append on
 * load-more; camera details, detail failure and a waiting state are reported separately.
 */
package hik.business.ga.video.resource.organizestructure.view.intf;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;

import java.util.List;

public interface ICameraSearchDialog {
    /**
     * 获取第一页数据
     */
    int FIRST_LOAD_DATA = 1;
    /**
     * 刷新数据
     */
    int REFRESH_DATA = 2;
    /**
     * 获取更多数据
     */
    int LOAD_MORE_DATA = 3;

    /**
     * 将获取的资源列表数据传递到dialog
     * @param controlUnitInfoList
     * @param loadType
     */
    void updateCameraData(List<ControlUnitInfo> controlUnitInfoList, int loadType, String keyWord);

    /**
     * 获取到摄像头详细信息
     * @param cameraInfo
     */
    void showCameraInfo(CameraInfo cameraInfo);

    /**
     * 通道请求失败
     */
    void showCameraInfoFail();

    /**
     * 显示等待框
     */
    void showWaitingDialog();
}
