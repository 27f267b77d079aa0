/*
 * Callbacks a camera-favorite view implements so the presenter can push the group list to it and
 * report whether saving a camera succeeded, or whether saving a camera or creating a group failed.
 */
package hik.business.ga.video.base.customerview.cameracollected.intf;

import hik.business.ga.video.bean.GroupInfo;

import java.util.List;

public interface ICustomerCameraCollectedWindow {
    /**
     * 更新组列表
     *
     * @param  groupInfoList   组列表
     **/
    void updateCollectListView(List<GroupInfo> groupInfoList);
    /**
    * 收藏监控点成功
     *
     * @param groupId 收藏分组的indexCode
     **/
    void collectCameraSuccess(String groupId);

    /**
     * 收藏监控点失败
     **/
    void collectCameraFail();

    /**
     * 创建分组失败
     **/
    void createGroupFail();

}
