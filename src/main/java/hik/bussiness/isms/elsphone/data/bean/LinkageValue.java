/*
 * Describes a camera linked to an event for live or recorded video: name, index code, decode tag,
 * an integer record type and a treaty type received as a string. Gson fills all five from the keys
 * in the annotations, and obtainTransType turns the treaty type string into an int. Parcelable
 * transport writes and reads the fields in the same order, with recordType as an int and the rest
 * as strings.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.altelor.GLog;

@Keep
public class LinkageValue implements Parcelable {

    @SerializedName(value = "cameraName")
    private String cameraName;

    @SerializedName(value = "cameraIndexCode")
    private String cameraIndexCode;

    @SerializedName(value = "decodeTag")
    private String decodeTag;

    @SerializedName(value = "recordType")
    private int recordType;

    /**
     * Held as text; read it as an int through obtainTransType rather than parsing it elsewhere.
     */
    @SerializedName(value = "treatyType")
    private String treatyType;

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

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    // Falls back to 1 when treatyType is not a number
    public int obtainTransType() {
        // Keeps 1 unless parsing succeeds.
        int transType = 1;
        try {
            // For example "2" yields 2, while "abc", "" or a null treatyType make parseInt throw
            // NumberFormatException and leave 1.
            transType = Integer.parseInt(treatyType);
        } catch (Exception e) {
            // The failure is only logged, so the caller gets 1 without knowing parsing failed.
            GLog.e("LinkageValue", e.getMessage());
        }
        return transType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cameraName);
        dest.writeString(this.cameraIndexCode);
        dest.writeString(this.decodeTag);
        // recordType goes in as an int between the strings; the Parcel constructor reads it at the
        // same position.
        dest.writeInt(this.recordType);
        dest.writeString(this.treatyType);
    }

    public LinkageValue() {
    }

    protected LinkageValue(Parcel in) {
        this.cameraName = in.readString();
        this.cameraIndexCode = in.readString();
        this.decodeTag = in.readString();
        this.recordType = in.readInt();
        this.treatyType = in.readString();
    }

    public static final Parcelable.Creator<LinkageValue> CREATOR = new Parcelable.Creator<LinkageValue>() {
        @Override
        public LinkageValue createFromParcel(Parcel source) {
            return new LinkageValue(source);
        }

        @Override
        public LinkageValue[] newArray(int size) {
            return new LinkageValue[size];
        }
    };
}
