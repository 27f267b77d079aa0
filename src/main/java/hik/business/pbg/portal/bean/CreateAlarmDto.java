/*
 * Carries the fields of a new alarm as plain strings, filled all at once by the constructor and
 * changeable later by setters.
 */
package hik.business.pbg.portal.bean;

public class CreateAlarmDto {
    private String address;
    /**
     * latitude and longitude are text, so nothing here checks their range or format.
     */
    private String latitude;
    private String longitude;
    /**
     * picUrls is a single string, like videoUrl, not a list.
     */
    private String picUrls;
    private String userId;
    private String videoUrl;
    private String msgInfo;

    /**
     * All seven parameters are strings set in this order; swapping two, such as latitude and
     * longitude, still compiles but stores them in the wrong fields.
     */
    public CreateAlarmDto(String address, String latitude, String longitude, String picUrls, String userId, String videoUrl, String msgInfo) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.picUrls = picUrls;
        this.userId = userId;
        this.videoUrl = videoUrl;
        this.msgInfo = msgInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }
}
