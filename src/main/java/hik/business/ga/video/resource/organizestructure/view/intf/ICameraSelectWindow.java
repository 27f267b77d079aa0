/*
 * Camera selection window contract: results arrive as paged lists for a pager, and
 * getViewPagerIndex reports which page they refresh. Pages carry the same three load-type codes as
 * the search dialog, and clicks, camera details, detail failures and a waiting state are pushed
 * back through it.
 */
package hik.business.ga.video.resource.organizestructure.view.intf;

import android.content.Context;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;

import java.util.List;

public interface ICameraSelectWindow {

    /**
     * 当前要刷新的页面
     * @return
     */
    int getViewPagerIndex();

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
     *
     * @param controlUnitInfoList
     */
    void updateResourceContentViewPager(List<ControlUnitInfo> controlUnitInfoList, int loadType);

    /**
     * 资源被点击事件
     *
     * @param cameraInfo
     */
    void resourceClick(CameraInfo cameraInfo);

    /**
     * 获取到摄像头详细信息
     *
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

    Context getContext();
}
