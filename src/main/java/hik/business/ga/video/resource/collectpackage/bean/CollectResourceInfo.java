/*
 * Extends CameraInfo so that one list item can stand for either a favorite group or a favorite
 * camera. The two are told apart by comparing dataType with COLLECT_GROUP (1) or COLLECT_CAMERA
 * (2). The group-side fields mirror those of CollectOrgsInfo, while camera data comes from the
 * inherited CameraInfo. Every field is read and written through plain accessors with no checks.
 */
package hik.business.ga.video.resource.collectpackage.bean;

import hik.business.ga.video.bean.CameraInfo;

/**
 * <p>数字直播收藏列表资源类型</p>
 */
public class CollectResourceInfo extends CameraInfo {

    /**
     * dataType starts at 0, which matches neither constant until setDataType is called.
     */
    public static final int COLLECT_GROUP = 1;
    public static final int COLLECT_CAMERA = 2;

    /**
     * getGroupId and setGroupId are overridden to use this field, so code reaching them through a
     * CameraInfo reference sees this value.
     */
    private String groupId;
    /**分组名称*/
    private String groupName;
    /**资源数据类型*/
    private int dataType = 0;
    /**在线资源数量*/
    private int onlineQuantity;
    /**资源总数*/
    private int totalQuantity;
    /**本地在线资源数量*/
    private int localOnlineQuantity;
    /**本地资源总数*/
    private int localTotalQuantity;
    /**是否为叶子节点*/
    private boolean leaf;
    /**父节点indexCode*/
    private String parentIndexCode;
    /**收藏用户*/
    private String shareUser;
    /**回放权限*/
    private boolean authCodesIsPlayback;

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getOnlineQuantity() {
        return onlineQuantity;
    }

    public void setOnlineQuantity(int onlineQuantity) {
        this.onlineQuantity = onlineQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getLocalOnlineQuantity() {
        return localOnlineQuantity;
    }

    public void setLocalOnlineQuantity(int localOnlineQuantity) {
        this.localOnlineQuantity = localOnlineQuantity;
    }

    public int getLocalTotalQuantity() {
        return localTotalQuantity;
    }

    public void setLocalTotalQuantity(int localTotalQuantity) {
        this.localTotalQuantity = localTotalQuantity;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getShareUser() {
        return shareUser;
    }

    public void setShareUser(String shareUser) {
        this.shareUser = shareUser;
    }

    /**
     * This is a per-resource playback permission and is separate from CollectConfig's playback
     * flag; as a primitive it defaults to false.
     */
    public boolean isAuthCodesIsPlayback() {
        return authCodesIsPlayback;
    }

    public void setAuthCodesIsPlayback(boolean authCodesIsPlayback) {
        this.authCodesIsPlayback = authCodesIsPlayback;
    }
}
