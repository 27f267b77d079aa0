/*
 * Carries the details of one face snapshot as strings: age group, background and face image URLs,
 * capture time, gender, glasses and snap location. Gson fills the first six from the JSON keys
 * named in their annotations. For Parcelable transport, writeToParcel and the protected Parcel
 * constructor must list the seven fields in exactly the same order, and CREATOR ties that
 * constructor to Android's unmarshalling.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 详细信息
 */
@Keep
public class FaceSnap implements Parcelable {
    @SerializedName(value = "ageGroup")
    private String mAgeGroup;

    @SerializedName(value = "bkgUrl")
    private String mBkgUrl;

    @SerializedName(value = "faceTime")
    private String mFaceTime;

    @SerializedName(value = "faceUrl")
    private String mFaceUrl;

    @SerializedName(value = "gender")
    private String mGender;

    @SerializedName(value = "glass")
    private String mGlass;

    private String snapLocation;

    public String getAgeGroup() {
        return mAgeGroup;
    }

    public void setAgeGroup(String ageGroup) {
        mAgeGroup = ageGroup;
    }

    public String getBkgUrl() {
        return mBkgUrl;
    }

    public void setBkgUrl(String bkgUrl) {
        mBkgUrl = bkgUrl;
    }

    public String getFaceTime() {
        return mFaceTime;
    }

    public void setFaceTime(String faceTime) {
        mFaceTime = faceTime;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        mFaceUrl = faceUrl;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getGlass() {
        return mGlass;
    }

    public void setGlass(String glass) {
        mGlass = glass;
    }

    public String getSnapLocation() {
        return snapLocation;
    }

    public void setSnapLocation(String snapLocation) {
        this.snapLocation = snapLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is ageGroup, bkgUrl, faceTime, faceUrl, gender, glass, snapLocation; adding
        // a field means appending it here and in the Parcel constructor at the same position.
        dest.writeString(this.mAgeGroup);
        dest.writeString(this.mBkgUrl);
        dest.writeString(this.mFaceTime);
        dest.writeString(this.mFaceUrl);
        dest.writeString(this.mGender);
        dest.writeString(this.mGlass);
        dest.writeString(this.snapLocation);
    }

    public FaceSnap() {
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them; nulls survive the round trip
     * as nulls.
     */
    protected FaceSnap(Parcel in) {
        this.mAgeGroup = in.readString();
        this.mBkgUrl = in.readString();
        this.mFaceTime = in.readString();
        this.mFaceUrl = in.readString();
        this.mGender = in.readString();
        this.mGlass = in.readString();
        this.snapLocation = in.readString();
    }

    /**
     * Required by the Parcelable contract so the framework can recreate FaceSnap objects and
     * arrays of them.
     */
    public static final Parcelable.Creator<FaceSnap> CREATOR = new Parcelable.Creator<FaceSnap>() {
        @Override
        public FaceSnap createFromParcel(Parcel source) {
            return new FaceSnap(source);
        }

        @Override
        public FaceSnap[] newArray(int size) {
            return new FaceSnap[size];
        }
    };
}
