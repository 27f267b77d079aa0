/*
 * Holds the capture linked to an event: camera name and index code, server index code, a list of
 * picture URLs and the original event id, all filled by Gson from the keys named in the
 * annotations. It travels between Android components as a Parcelable, where writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, with the URL list written and
 * read through Parcel's string-list methods.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class LinkageCaptureValue implements Parcelable {
    @SerializedName(value = "cameraName")
    private String cameraName;
    @SerializedName(value = "cameraIndexCode")
    private String cameraIndexCode;
    @SerializedName(value = "svrIndexCode")
    private String svrIndexCode;
    /**
     * Stays null if the JSON has no picUrls key.
     */
    @SerializedName(value = "picUrls")
    private List<String> picUrls;
    @SerializedName(value = "eventOriginalId")
    private String eventOriginalId;

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getSvrIndexCode() {
        return svrIndexCode;
    }

    public void setSvrIndexCode(String svrIndexCode) {
        this.svrIndexCode = svrIndexCode;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getEventOriginalId() {
        return eventOriginalId;
    }

    public void setEventOriginalId(String eventOriginalId) {
        this.eventOriginalId = eventOriginalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cameraName);
        dest.writeString(this.cameraIndexCode);
        dest.writeString(this.svrIndexCode);
        // writeStringList stores the list size before its items, so the reader knows how many
        // strings belong to the list before eventOriginalId.
        dest.writeStringList(this.picUrls);
        dest.writeString(this.eventOriginalId);
    }

    public LinkageCaptureValue() {
    }

    protected LinkageCaptureValue(Parcel in) {
        this.cameraName = in.readString();
        this.cameraIndexCode = in.readString();
        this.svrIndexCode = in.readString();
        // createStringArrayList returns a fresh ArrayList, so the list read back is never the
        // instance that was written, and a list written as null reads back as null.
        this.picUrls = in.createStringArrayList();
        this.eventOriginalId = in.readString();
    }

    public static final Parcelable.Creator<LinkageCaptureValue> CREATOR = new Parcelable.Creator<LinkageCaptureValue>() {
        @Override
        public LinkageCaptureValue createFromParcel(Parcel source) {
            return new LinkageCaptureValue(source);
        }

        @Override
        public LinkageCaptureValue[] newArray(int size) {
            return new LinkageCaptureValue[size];
        }
    };
}
