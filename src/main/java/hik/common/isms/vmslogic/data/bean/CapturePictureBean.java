/*
 * One captured picture held as four strings: capture time, thumbnail and full-image URLs, and
 * camera name, each with a getter and setter and no checks.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>抓图</p>
 */
public class CapturePictureBean {

    /**
     * Kept as text; no parsing or time-zone handling happens here.
     */
    private String captureTime;
    private String thumbnailUrl;
    private String captureUrl;
    private String cameraName;

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public void setCaptureUrl(String captureUrl) {
        this.captureUrl = captureUrl;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

}
