/*
 * Describes a high-frequency face capture: image URLs, capture time, snap location and a count of
 * occurrences. It implements Serializable instead of Parcelable and has no @SerializedName
 * annotations, so Gson maps JSON keys straight to the field names.
 */
package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 高频抓拍Bean
 */
@Keep
public class HighCapture implements Serializable {
    private String bkgUrl;
    private String faceTime;
    private String faceUrl;
    /**
     * A primitive int, so it is 0 when the JSON omits it.
     */
    private int occurrences;
    private String snapLocation;

    public String getBkgUrl() {
        return bkgUrl;
    }

    public void setBkgUrl(String bkgUrl) {
        this.bkgUrl = bkgUrl;
    }

    public String getFaceTime() {
        return faceTime;
    }

    public void setFaceTime(String faceTime) {
        this.faceTime = faceTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    public String getSnapLocation() {
        return snapLocation;
    }

    public void setSnapLocation(String snapLocation) {
        this.snapLocation = snapLocation;
    }
}
