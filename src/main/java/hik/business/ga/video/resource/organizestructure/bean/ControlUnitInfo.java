/*
 * Represents one node of the organization tree used for camera selection, and inherits the camera
 * fields of CameraInfo. One instance can stand for a control unit, an organization or a camera,
 * and dataType tells them apart. It carries the node's ID and name, its parent link, a tree code
 * for sorting, and online and total counts. It also overrides the protocol and decode-tag
 * accessors with fields of its own.
 */
package hik.business.ga.video.resource.organizestructure.bean;

import hik.business.ga.video.bean.CameraInfo;

/**
 * ControlUnit bean
 */
public class ControlUnitInfo extends CameraInfo {
    /**
     * dataType: 1
     */
    public final static int CONTROL_UNIT_TYPE = 0x01;
    /**
     * dataType: 2
     */
    public final static int ORGANIZE_TYPE = 0x02;
    /**
     * dataType: 3
     */
    public final static int CAMERA_TYPE = 0x03;

    private String organizeID; //如果是控制单元就是control_id，如果是组织就是org_code
    private String organizeName;//控制单元或者组织名称
    private int controlUnitcascadeFlag;    //controlUnit|所属前端设备|0|本地前端设备 1|级联的前端设备
    private int currentOnlineNum;
    private int totalNum;
    private String parentID;//父组织ID
    private int dataType; //0 : 区域； 1 控制单元； 2 组织； 3 监控点；
    private String treeCode;//树编码(组织接口返回数据，用于排序)
    private String treatyType;//类型 取值：HIK | ONVIF | ISAPI
    private String transType;//传输协议 取值：TCP | UDP
    private String decodeTag;//解码标签

    public String getOrganizeID() {
        return organizeID;
    }

    public void setOrganizeID(String organizeID) {
        this.organizeID = organizeID;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    /**
     * The accessor pair spells CascadeFlag with a capital C and the field does not, but both read
     * and write the same controlUnitcascadeFlag value.
     */
    public int getControlUnitCascadeFlag() {
        return controlUnitcascadeFlag;
    }

    public void setControlUnitCascadeFlag(int controlUnitcascadeFlag) {
        this.controlUnitcascadeFlag = controlUnitcascadeFlag;
    }


    public int getCurrentOnlineNum() {
        return currentOnlineNum;
    }

    public void setCurrentOnlineNum(int currentOnlineNum) {
        this.currentOnlineNum = currentOnlineNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * dataType is compared against the type constants above: CONTROL_UNIT_TYPE 1, ORGANIZE_TYPE 2
     * and CAMERA_TYPE 3. The field comment also lists 0 for an area, and no constant is declared
     * for it here.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    /**
     * On a ControlUnitInfo, the overrides here and below read and write this class's own
     * treatyType, transType and decodeTag fields. So each getter returns what the matching setter
     * stored in this object, whatever the parent class holds.
     */
    @Override
    public String getTreatyType() {
        return treatyType;
    }

    @Override
    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    @Override
    public String getTransType() {
        return transType;
    }

    @Override
    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public String getDecodeTag() {
        return decodeTag;
    }

    @Override
    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }
}
