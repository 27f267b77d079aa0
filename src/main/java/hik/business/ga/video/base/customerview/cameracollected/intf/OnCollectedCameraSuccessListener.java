package hik.business.ga.video.base.customerview.cameracollected.intf;

/**
 * description: 收藏监控点成功回调
 */
public interface OnCollectedCameraSuccessListener {
    /**
     * 收藏监控点成功
     * @param groupId 收藏的组id
     */
    void onCollectCameraSuccess(String groupId);
}
