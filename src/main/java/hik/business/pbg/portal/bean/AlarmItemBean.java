/*
 * Carries one alarm record as plain fields, each with a getter and setter and no checks; being
 * Serializable, the whole record can be written out by Java serialization, for instance as an
 * Intent extra.
 */
package hik.business.pbg.portal.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing a field changes it.
 */
public class AlarmItemBean implements Serializable {
    private String id;
    private String alarmId;
    private String cameraId;
    private String placeName;
    private String createTime;
    private String eventName;
    /**
     * eventType, isRead and status are plain ints; this class gives their values no names or
     * ranges.
     */
    private int eventType;
    private int isRead;
    /**
     * latitude and longitude are kept as text, so nothing here checks that they are numbers or in
     * range.
     */
    private String latitude;
    private String longitude;
    /**
     * picUrls is one string, not a list; how several URLs would be joined is not set here.
     */
    private String picUrls;
    private String msgInfo;
    private String reportName;
    private String videoUrl;
    private int status;
    /**
     * distance is text as well, so its unit and rounding come from whoever sets it.
     */
    private String distance;
    /**
     * action is an open string with no fixed set of values here.
     */
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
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

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
