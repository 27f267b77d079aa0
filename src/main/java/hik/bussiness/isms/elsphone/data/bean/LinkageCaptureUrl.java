/*
 * Pairs a picture URL with a server index code and an integer type that says which kind of image
 * it is, using the two URL_TYPE constants. It can be passed between Android components as a
 * Parcelable, with the type carried as an int.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class LinkageCaptureUrl implements Parcelable {

    /**
     * Default type; the two-argument constructor assigns it.
     */
    public static final int URL_TYPE_RELATED_IMAGE = 1;
    public static final int URL_TYPE_FACE_IMAGE = 2;

    private String svrIndexCode;
    private String picUrl;
    private int type;

    /**
     * For callers that do not state a type, the URL is treated as a related image, as if the
     * three-argument form were called with URL_TYPE_RELATED_IMAGE.
     */
    public LinkageCaptureUrl(String svrIndexCode, String picUrl) {
        this.svrIndexCode = svrIndexCode;
        this.picUrl = picUrl;
        this.type = URL_TYPE_RELATED_IMAGE;
    }

    /**
     * The type is stored as given, so a value outside the two constants is kept without check.
     */
    public LinkageCaptureUrl(String svrIndexCode, String picUrl, int type) {
        this.svrIndexCode = svrIndexCode;
        this.picUrl = picUrl;
        this.type = type;
    }

    public String getSvrIndexCode() {
        return svrIndexCode;
    }

    public void setSvrIndexCode(String svrIndexCode) {
        this.svrIndexCode = svrIndexCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings then one int; the Parcel constructor must read them in this order.
        dest.writeString(this.svrIndexCode);
        dest.writeString(this.picUrl);
        dest.writeInt(this.type);
    }

    protected LinkageCaptureUrl(Parcel in) {
        this.svrIndexCode = in.readString();
        this.picUrl = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<LinkageCaptureUrl> CREATOR = new Parcelable.Creator<LinkageCaptureUrl>() {
        @Override
        public LinkageCaptureUrl createFromParcel(Parcel source) {
            return new LinkageCaptureUrl(source);
        }

        @Override
        public LinkageCaptureUrl[] newArray(int size) {
            return new LinkageCaptureUrl[size];
        }
    };
}
