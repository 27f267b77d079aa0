package hik.business.ga.video.bean;

/**
 * Camera details as the detail request returns them, with the camera's position.
 */
public class CameraDetailInfo extends CameraInfo {

    private String longitude;

    private String latitude;

    public void setDeviceNetId(int deviceNetId) {
        setDeviceNetID(deviceNetId);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
