/*
 * Mutable holder for a single alarm record: its sources (camera, tower, reporting device,
 * platform, area), its position data (coordinates, angles, distance, zoom) and its progress
 * through the confirm, handle, sign and close steps. Every field is a String, including counts,
 * times, angles and coordinates, so nothing is parsed, range-checked or converted here. Each field
 * has a plain getter and setter with no side effects. A field reads null until its setter is
 * called, and a caller that needs a number must parse the string itself and handle null or bad
 * text.
 */
package hik.business.pbg.portal.bean;

public class AlarmInfoBean {
    /**
     * No field has an initializer and none is final, so every value starts null and can be
     * replaced at any time after the object is filled.
     */
    private String alarmSource;        // 告警源
    private String alarmTypeCode;      // 告警类型编码
    private String beyondDistance;     // 越界距离
    /**
     * cameraId holds an index code as text, not a number, so compare it with equals rather than by
     * parsing.
     */
    private String cameraId;           // 摄像机indexCode
    private String cameraName;         // 摄像机名称
    private String cameraType;         // 摄像机类型
    private String className;          // 类型名称
    /**
     * closeTime, closeUserDisplayName and closeUserId form one group. The confirm, handle and sign
     * groups follow the same pattern of time, user ID and display name, and those three also carry
     * a count and a status.
     */
    private String closeTime;          // 关闭时间
    private String closeUserDisplayName;       // 关闭用户名称
    private String closeUserId;        // 关闭用户id
    private String confirmMsg;         // 确认信息
    /**
     * confirmStatus, handleStatus, signStatus and status are four independent strings; setting one
     * never updates another, so keeping them consistent is the caller's job.
     */
    private String confirmStatus;      // 确认状态
    private String confirmTime;        // 确认时间
    /**
     * confirmTimes is a count and confirmTime a time; only the trailing s tells the two apart, so
     * take care not to swap them when filling the object.
     */
    private String confirmTimes;       // 确认次数
    private String confirmUserDisplayName;      // 确认用户名称
    private String confirmUserId;      // 确认用户id
    private String dataIndex;          // 数据索引
    private String direction;          // 方向
    private String distance;           // 距离
    private String eventName;          // 事件名称
    private String eventType;          // 事件类型
    /**
     * fireArea, like the other measurements here, carries no unit in its type; this class records
     * none.
     */
    private String fireArea;           // 火点面积
    private String fireReason;         // 起因
    private String handleContent;      // 处置内容
    /**
     * handlePicUrls and picUrls are single strings despite the plural names. This class never
     * splits them, so the way several URLs are joined is settled between whatever fills and reads
     * them.
     */
    private String handlePicUrls;      // 处置图片列表
    private String handleStatus;       // 处置状态
    private String handleTime;         // 处置时间
    private String handleTimes;        // 处置次数
    private String handleUserDisplayName;       // 处置用户名称
    private String handleUserId;       // 处置用户id
    private String handleVideoUrl;     // 处置视频url
    private String height;             // 高度
    private String horizontalAngle;       // 水平角
    private String id;                  // 告警id
    /**
     * latitude and longitude, like the tower coordinates further down, are kept as text. Parsing
     * them to double is left to callers, which must guard against null and non-numeric values.
     */
    private String latitude;           // 纬度
    private String longitude;          // 经度
    private String nonJurisdictions;   // 非管辖区
    /**
     * The offset and origin pan/tilt fields are four separate strings; nothing here combines
     * origin and offset into a final angle.
     */
    private String offsetPanpos;       // 云台水平角偏移
    private String offsetTiltpos;      // 云台垂直角偏移
    /**
     * origStringiltpos is the field whose comment names the reference tilt angle;
     * getOrigStringiltpos and setOrigStringiltpos use the same spelling, so a rename must change
     * all three together.
     */
    private String origStringiltpos;   // 参考云台垂直角
    private String originPanpos;       // 参考云台水平角
    /**
     * picExtends has no use in this class beyond its getter and setter.
     */
    private String picExtends;
    private String picUrls;            // 图片url
    private String pitchAngel;         // 俯仰角
    private String placeCode;          // 所属区域编码
    private String placeName;          // 所属区域
    private String platformCode;       // 平台编码
    private String platformName;       // 平台名称
    private String repeatTimes;        // 重复次数
    /**
     * reporTime is spelled the same way in the field and in getReporTime/setReporTime, so keep all
     * three in step if one is renamed.
     */
    private String reporTime;          // 上报时间
    private String reportId;           // 上报设备id
    private String reportName;         // 上报设备名称
    private String signStatus;         // 签收状态
    private String signTime;           // 签收时间
    private String signTimes;          // 签收次数
    private String signUserDisplayName;         // 签收用户名称
    private String signUserId;         // 签收用户id
    private String startTime;          // 告警时间
    private String status;             // 状态
    /**
     * totalTimes and repeatTimes are both counts held as text; this class keeps no relation
     * between them, and neither is derived from the other.
     */
    private String totalTimes;         // 累计告警次数
    /**
     * The tower fields mirror the camera fields: an index code, a name and a pair of coordinates,
     * all held as text.
     */
    private String towerId;            // 塔杆indexCode
    private String towerLatitude;      // 塔杆纬度
    private String towerLongitude;     // 塔杆经度
    private String towerName;          // 塔杆名称
    private String zoom;               // 摄像机放大倍数
    private String action;            // 告警行为

    /**
     * Each getter below returns the stored reference directly and each setter overwrites it, with
     * no null checks, trimming or change notification, so a value set to null or an empty string
     * comes back unchanged.
     */
    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public String getAlarmTypeCode() {
        return alarmTypeCode;
    }

    public void setAlarmTypeCode(String alarmTypeCode) {
        this.alarmTypeCode = alarmTypeCode;
    }

    public String getBeyondDistance() {
        return beyondDistance;
    }

    public void setBeyondDistance(String beyondDistance) {
        this.beyondDistance = beyondDistance;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCloseUserDisplayName() {
        return closeUserDisplayName;
    }

    public void setCloseUserDisplayName(String closeUserDisplayName) {
        this.closeUserDisplayName = closeUserDisplayName;
    }

    public String getCloseUserId() {
        return closeUserId;
    }

    public void setCloseUserId(String closeUserId) {
        this.closeUserId = closeUserId;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * A count such as 3 is stored as "3"; Integer.parseInt on a null or empty value throws, so
     * callers must check the value first.
     */
    public String getConfirmTimes() {
        return confirmTimes;
    }

    public void setConfirmTimes(String confirmTimes) {
        this.confirmTimes = confirmTimes;
    }

    public String getConfirmUserDisplayName() {
        return confirmUserDisplayName;
    }

    public void setConfirmUserDisplayName(String confirmUserDisplayName) {
        this.confirmUserDisplayName = confirmUserDisplayName;
    }

    public String getConfirmUserId() {
        return confirmUserId;
    }

    public void setConfirmUserId(String confirmUserId) {
        this.confirmUserId = confirmUserId;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getFireArea() {
        return fireArea;
    }

    public void setFireArea(String fireArea) {
        this.fireArea = fireArea;
    }

    public String getFireReason() {
        return fireReason;
    }

    public void setFireReason(String fireReason) {
        this.fireReason = fireReason;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public void setHandleContent(String handleContent) {
        this.handleContent = handleContent;
    }

    public String getHandlePicUrls() {
        return handlePicUrls;
    }

    public void setHandlePicUrls(String handlePicUrls) {
        this.handlePicUrls = handlePicUrls;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getHandleTimes() {
        return handleTimes;
    }

    public void setHandleTimes(String handleTimes) {
        this.handleTimes = handleTimes;
    }

    public String getHandleUserDisplayName() {
        return handleUserDisplayName;
    }

    public void setHandleUserDisplayName(String handleUserDisplayName) {
        this.handleUserDisplayName = handleUserDisplayName;
    }

    public String getHandleUserId() {
        return handleUserId;
    }

    public void setHandleUserId(String handleUserId) {
        this.handleUserId = handleUserId;
    }

    public String getHandleVideoUrl() {
        return handleVideoUrl;
    }

    public void setHandleVideoUrl(String handleVideoUrl) {
        this.handleVideoUrl = handleVideoUrl;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHorizontalAngle() {
        return horizontalAngle;
    }

    public void setHorizontalAngle(String horizontalAngle) {
        this.horizontalAngle = horizontalAngle;
    }

    /**
     * The alarm ID comes back as text; nothing here makes sure it is set or unique, so code that
     * uses it as a key should check for null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNonJurisdictions() {
        return nonJurisdictions;
    }

    public void setNonJurisdictions(String nonJurisdictions) {
        this.nonJurisdictions = nonJurisdictions;
    }

    public String getOffsetPanpos() {
        return offsetPanpos;
    }

    public void setOffsetPanpos(String offsetPanpos) {
        this.offsetPanpos = offsetPanpos;
    }

    public String getOffsetTiltpos() {
        return offsetTiltpos;
    }

    public void setOffsetTiltpos(String offsetTiltpos) {
        this.offsetTiltpos = offsetTiltpos;
    }

    /**
     * These origin accessors come in the order originPanpos then origStringiltpos, the reverse of
     * the field order, with no effect on behaviour.
     */
    public String getOriginPanpos() {
        return originPanpos;
    }

    public void setOriginPanpos(String originPanpos) {
        this.originPanpos = originPanpos;
    }

    public String getOrigStringiltpos() {
        return origStringiltpos;
    }

    public void setOrigStringiltpos(String origStringiltpos) {
        this.origStringiltpos = origStringiltpos;
    }

    public String getPicExtends() {
        return picExtends;
    }

    public void setPicExtends(String picExtends) {
        this.picExtends = picExtends;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPitchAngel() {
        return pitchAngel;
    }

    public void setPitchAngel(String pitchAngel) {
        this.pitchAngel = pitchAngel;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(String repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public String getReporTime() {
        return reporTime;
    }

    public void setReporTime(String reporTime) {
        this.reporTime = reporTime;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignTimes() {
        return signTimes;
    }

    public void setSignTimes(String signTimes) {
        this.signTimes = signTimes;
    }

    public String getSignUserDisplayName() {
        return signUserDisplayName;
    }

    public void setSignUserDisplayName(String signUserDisplayName) {
        this.signUserDisplayName = signUserDisplayName;
    }

    public String getSignUserId() {
        return signUserId;
    }

    public void setSignUserId(String signUserId) {
        this.signUserId = signUserId;
    }

    /**
     * startTime and reporTime are separate fields, and this class never orders or compares the
     * two.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getTowerId() {
        return towerId;
    }

    public void setTowerId(String towerId) {
        this.towerId = towerId;
    }

    public String getTowerLatitude() {
        return towerLatitude;
    }

    public void setTowerLatitude(String towerLatitude) {
        this.towerLatitude = towerLatitude;
    }

    public String getTowerLongitude() {
        return towerLongitude;
    }

    public void setTowerLongitude(String towerLongitude) {
        this.towerLongitude = towerLongitude;
    }

    public String getTowerName() {
        return towerName;
    }

    public void setTowerName(String towerName) {
        this.towerName = towerName;
    }

    /**
     * zoom is returned as text, so a magnification factor of 2.5 comes back as "2.5" and the
     * caller must parse it.
     */
    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
