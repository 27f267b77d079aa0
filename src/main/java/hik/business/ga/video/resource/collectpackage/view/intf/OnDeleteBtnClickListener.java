/*
 * Click callbacks for a delete button, each taking a list of either the cameras or the groups to
 * delete.
 */
package hik.business.ga.video.resource.collectpackage.view.intf;

import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.GroupInfo;

import java.util.List;

/**
 * 删除按钮的点击回调
 */

public interface OnDeleteBtnClickListener {

    void onDeleteClickListener(List<CameraInfo> cameraInfoList);

    void onDeleteGroupInfoClickListener(List<GroupInfo> groupInfoList);
}
