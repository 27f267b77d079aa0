/*
 * Camera record holding identity, name, type, online state, capability and auth lists, collect
 * flag and group, access address, channel and recording details. Most members are plain accessors.
 * setType(String) parses a type code, and setIsOnline(int) maps the codes 0 and 1 to a boolean.
 * getUserCapability extends the stored list with fixed codes when cascadeFlag marks an NCG camera.
 */
package hik.business.ga.video.bean;

import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题：摄像机信息 .
 * <p>
 */

public class CameraInfo extends BaseResult {
    // 摄像机不在收藏分组中
    public static final int CAMERA_NOT_COLLECT = 0;
    // 枪机/半球 0:枪机
    public static final int MONITOR_POINT_TYPE_BLOT = 0;
    // 枪机/半球 1:半球;
    public static final int MONITOR_POINT_TYPE_HALFSPHERE = 1;
    // 2:快球
    public static final int MONITOR_POINT_TYPE_FASTBALL = 2;
    // 3:云台
    public static final int MONITOR_POINT_TYPE_PTZ = 3;
    // 4:一体式摄像机
    public static final int MONITOR_POINT_TYPE_YSY = 4;
    // 摄像机在线状态 0：离线;
    private static final int OFFLINE = 0;
    // 1:在线
    private static final int ONLINE = 1;
    /**
     * 用户权限 预览权
     */
    public static final Integer USER_CAPABILITY_PREVIEW = 1;
    /**
     * 用户权限 回放权
     */
    public static final Integer USER_CAPABILITY_PLAYBACK = 2;
    /**
     * 用户权限 修改位置权
     */
    public static final Integer USER_CAPABILITY_MODIFY_POSITION = 3;
    /**
     * 用户权限 云台控制权
     */
    public static final Integer USER_CAPABILITY_PTZ_CONTROL = 4;
    /**
     * Compared with cascadeFlag in getUserCapability. These are public and not final, so
     * reassigning them changes that comparison.
     */
    public static int NCG_CAMERA = 1;
    public static int NORMAL_CAMERA = 0;
    private static final String TAG = "CameraInfo";
    // 摄像机id
    private String indexCode;
    // 摄像机名称
    private String name = "";
    // 枪机/半球
    private int type = -1;
    // 摄像机是否在线
    private boolean isOnline = true;
    private int isPTZControl;

    /**
     * Starts empty. getUserCapability adds to this same list in place, so repeated calls do not
     * add duplicates.
     */
    private List<Integer> userCapability = new ArrayList<>();

    // user capability 2 user auth
    private List<Integer> userAuths = new ArrayList<>();

    /**
     * The default 0 equals CAMERA_NOT_COLLECT.
     */
    private int collectedFlag = 0;

    /**
     * Defaults to "1" until setGroupId is called.
     */
    private String groupId = "1";
    private String acsIp;
    private String acsPort;
    public String decodeTag;
    private String transType;
    private String treatyType;

    public String getAcsIp() {
        return acsIp;
    }

    public void setAcsIp(String acsIp) {
        this.acsIp = acsIp;
    }

    public String getAcsPort() {
        return acsPort;
    }

    public void setAcsPort(String acsPort) {
        this.acsPort = acsPort;
    }

    public int getIsPTZControl() {
        return isPTZControl;
    }

    public void setIsPTZControl(int isPTZControl) {
        this.isPTZControl = isPTZControl;
    }

    private int deviceID;

    private String deviceIndexCode;

    /**
     * 通道号
     */
    private int channelNo = 0;
    private String recordPos;

    /**
     * 行号
     */
    private int rowID;

    /**
     * 设备网络ID
     */
    private int deviceNetID;

    /**
     * 流类型
     */
    private int streamTye;

    /**
     * 级联标志 0:普通摄像机 1:NCG摄像机
     */
    private int cascadeFlag = 0;

    /**
     * 录像保存类型（用于区分摄像机信息的类型） 0:ast摄像机进行录像，录像保存在SDS服务器上；
     * <p>
     * 1:ast摄像机进行录像，录像保存在DCS服务器上；
     * <p>
     * 2:dcs进行录像，录像保存在DCS服务器上面;
     * <p>
     * 3:ncg录像中心的摄像机录像到ncg录像中心;
     *
     */
    private ArrayList<Integer> recordSaveType = null;

    public String getRecordPos() {
        return recordPos;
    }

    public void setRecordPos(String recordPos) {
        this.recordPos = recordPos;
    }

    /**
     * The id accessors read and write indexCode, so id and indexCode are one value.
     */
    public String getId() {
        return indexCode;
    }

    public void setId(String id) {
        this.indexCode = id;
    }

    public int getDeviceNetID() {
        return deviceNetID;
    }

    public void setDeviceNetID(int deviceNetID) {
        this.deviceNetID = deviceNetID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or empty gives -1, and anything else goes through Integer.parseInt. Example: "2" sets 2
     * (MONITOR_POINT_TYPE_FASTBALL). A non-numeric string throws NumberFormatException.
     */
    public void setType(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            this.type = -1;
        } else {
            this.type = Integer.parseInt(typeStr);
        }
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    /**
     * Maps 1 to true and 0 to false. Any other value is only logged, and the previous state stays
     * (true by default).
     */
    public void setIsOnline(int isOnline) {
        if (isOnline == ONLINE) {
            this.isOnline = true;
        } else if (isOnline == OFFLINE) {
            this.isOnline = false;
        } else {
            EFLog.e(TAG, "setOnline,isOnline can not be other value.");
        }
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Example: stored [1,3] on an NCG camera becomes [1,3,2,5,6,7,4,10], and a second call changes
     * nothing.
     */
    public List<Integer> getUserCapability() {
        // Only a cascade NCG camera gets the fixed codes 1, 2, 5, 6, 7, 4 and 10 appended, each
        // only if not already present, before the list is returned.
        if (getCascadeFlag() == NCG_CAMERA) {
            addCapabilityIfAbsent(1);
            addCapabilityIfAbsent(2);
            addCapabilityIfAbsent(5);
            addCapabilityIfAbsent(6);
            addCapabilityIfAbsent(7);
            addCapabilityIfAbsent(4);
            addCapabilityIfAbsent(10);
            return userCapability;
        } else {
            return userCapability;
        }

    }

    /**
     * contains autoboxes the int, so the match uses Integer equality.
     */
    private void addCapabilityIfAbsent(int code) {
        if (!userCapability.contains(code)) {
            userCapability.add(code);
        }
    }

    /**
     * Stores the given list reference, so later NCG additions go into the caller's list.
     */
    public void setUserCapability(List<Integer> userCapability) {
        this.userCapability = userCapability;
    }

    public int getCollectedFlag() {
        return collectedFlag;
    }

    public void setCollectedFlag(int collectedFlag) {
        this.collectedFlag = collectedFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    /**
     * 1 (NCG_CAMERA) makes getUserCapability add the fixed codes, and 0 leaves the list as stored.
     */
    public void setCascadeFlag(int cascadeFlag) {
        this.cascadeFlag = cascadeFlag;
    }

    public ArrayList<Integer> getRecordSaveType() {
        return recordSaveType;
    }

    /**
     * The field is null until set, so getRecordSaveType can return null.
     */
    public void setRecordSaveType(ArrayList<Integer> recordSaveType) {
        this.recordSaveType = recordSaveType;
    }

    public int getStreamTye() {
        return streamTye;
    }

    /**
     * Writes the streamTye field read by getStreamTye.
     */
    public void setStreamtype(int streamTye) {
        this.streamTye = streamTye;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getRowID() {
        return rowID;
    }

    public void setRowID(int rowID) {
        this.rowID = rowID;
    }

    public List<Integer> getUserAuths() {
        return userAuths;
    }

    public void setUserAuths(List<Integer> userAuths) {
        this.userAuths = userAuths;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }
}
