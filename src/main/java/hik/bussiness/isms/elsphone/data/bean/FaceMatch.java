/*
 * Describes one candidate match for a face: its group, the person's id, name and sex, a picture
 * address, a similarity score and a certificate number. Gson maps unprefixed JSON keys onto the
 * m-prefixed fields, and the object is parcelled as six strings, a double and a final string.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FaceMatch implements Parcelable {
    /**
     * Each SerializedName gives the JSON key, so renaming the Java field still works. Changing an
     * annotation string, however, leaves that field unfilled when its old key arrives.
     */
    @SerializedName("faceGroupCode")
    private String mFaceGroupCode;// 人脸分组编号
    @SerializedName("faceGroupName")
    private String mFaceGroupName;//人脸分组名称
    @SerializedName("faceInfoCode")
    private String mFaceInfoCode;//人员id
    @SerializedName("faceInfoName")
    private String mFaceInfoName;//人员名字
    @SerializedName("faceInfoSex")
    private String mFaceInfoSex;// 人员性别
    @SerializedName("facePicUrl")
    private String mFacePicUrl;//图片地址
    /**
     * Parsed as a double, so a JSON number such as 87.5 or 0.875 is kept as given; no scale is
     * applied here, and a missing key leaves 0.0.
     */
    @SerializedName("similarity")
    private double mSimilarity;//相似度
    @SerializedName("certificate")
    private String certificate;//证件号


    public String getFaceGroupCode() {
        return mFaceGroupCode;
    }

    public void setFaceGroupCode(String faceGroupCode) {
        this.mFaceGroupCode = faceGroupCode;
    }

    public String getFaceGroupName() {
        return mFaceGroupName;
    }

    public void setFaceGroupName(String faceGroupName) {
        this.mFaceGroupName = faceGroupName;
    }

    public String getFaceInfoCode() {
        return mFaceInfoCode;
    }

    public void setFaceInfoCode(String faceInfoCode) {
        this.mFaceInfoCode = faceInfoCode;
    }

    public String getFaceInfoName() {
        return mFaceInfoName;
    }

    public void setFaceInfoName(String faceInfoName) {
        this.mFaceInfoName = faceInfoName;
    }

    public String getFaceInfoSex() {
        return mFaceInfoSex;
    }

    public void setFaceInfoSex(String faceInfoSex) {
        this.mFaceInfoSex = faceInfoSex;
    }

    public String getFacePicUrl() {
        return mFacePicUrl;
    }

    public void setFacePicUrl(String facePicUrl) {
        this.mFacePicUrl = facePicUrl;
    }

    public double getSimilarity() {
        return mSimilarity;
    }

    public void setSimilarity(double similarity) {
        this.mSimilarity = similarity;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, then the similarity as a double, then certificate. The Parcel
     * constructor reads the same sequence, so a field inserted in only one of the two places
     * misreads everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFaceGroupCode);
        dest.writeString(this.mFaceGroupName);
        dest.writeString(this.mFaceInfoCode);
        dest.writeString(this.mFaceInfoName);
        dest.writeString(this.mFaceInfoSex);
        dest.writeString(this.mFacePicUrl);
        dest.writeDouble(this.mSimilarity);
        dest.writeString(this.certificate);
    }

    public FaceMatch() {
    }

    protected FaceMatch(Parcel in) {
        this.mFaceGroupCode = in.readString();
        this.mFaceGroupName = in.readString();
        this.mFaceInfoCode = in.readString();
        this.mFaceInfoName = in.readString();
        this.mFaceInfoSex = in.readString();
        this.mFacePicUrl = in.readString();
        this.mSimilarity = in.readDouble();
        this.certificate = in.readString();
    }

    /**
     * FaceRecognitionResult reads its list of these with readList and FaceMatch's class loader,
     * which finds this CREATOR by the class name stored with each element.
     */
    public static final Parcelable.Creator<FaceMatch> CREATOR = new Parcelable.Creator<FaceMatch>() {
        @Override
        public FaceMatch createFromParcel(Parcel source) {
            return new FaceMatch(source);
        }

        @Override
        public FaceMatch[] newArray(int size) {
            return new FaceMatch[size];
        }
    };
}
