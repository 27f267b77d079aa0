/*
 * Holds a face resource record of three strings, which Gson fills from the JSON keys cn, indexCode
 * and resourceType. The same object can be passed between Android components as a Parcelable,
 * through writeToParcel on one side and the Parcel constructor plus CREATOR on the other.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FaceResInfo implements Parcelable {
    @SerializedName(value = "cn")
    private String mCn;
    @SerializedName(value = "indexCode")
    private String mIndexCode;
    @SerializedName(value = "resourceType")
    private String mResourceType;

    public String getCn() {
        return mCn;
    }

    public void setCn(String Cn) {
        mCn = Cn;
    }

    public String getIndexCode() {
        return mIndexCode;
    }

    public void setIndexCode(String indexCode) {
        mIndexCode = indexCode;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in a fixed order, and the Parcel constructor must read them back
        // in that same order or values land in the wrong fields.
        dest.writeString(this.mCn);
        dest.writeString(this.mIndexCode);
        dest.writeString(this.mResourceType);
    }

    public FaceResInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel; a null string written there
     * reads back as null.
     */
    protected FaceResInfo(Parcel in) {
        this.mCn = in.readString();
        this.mIndexCode = in.readString();
        this.mResourceType = in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to unmarshal
     * instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<FaceResInfo> CREATOR = new Parcelable.Creator<FaceResInfo>() {
        @Override
        public FaceResInfo createFromParcel(Parcel source) {
            return new FaceResInfo(source);
        }

        @Override
        public FaceResInfo[] newArray(int size) {
            return new FaceResInfo[size];
        }
    };
}
