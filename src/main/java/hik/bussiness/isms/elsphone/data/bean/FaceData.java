/*
 * Bundles a face recognition result, a list of resource infos, a source event id, an event type
 * and a high capture object, with JSON keys mapped through SerializedName. Each nested object
 * crosses the parcel by a different method, and the Parcel constructor has to mirror each choice
 * in the same order.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class FaceData implements Parcelable {
    private FaceRecognitionResult faceRecognitionResult;
    @SerializedName("resInfo")
    private List<FaceResInfo> mFaceResInfo;
    @SerializedName("srcEventId")
    private String mSrcEventId;
    private String eventType;
    @SerializedName("highCapture")
    private HighCapture highCapture;


    public FaceRecognitionResult getFaceRecognitionResult() {
        return faceRecognitionResult;
    }

    public void setFaceRecognitionResult(FaceRecognitionResult faceRecognitionResult) {
        this.faceRecognitionResult = faceRecognitionResult;
    }

    public List<FaceResInfo> getResInfo() {
        return mFaceResInfo;
    }

    public void setResInfo(List<FaceResInfo> faceResInfo) {
        this.mFaceResInfo = faceResInfo;
    }

    public String getSrcEventId() {
        return mSrcEventId;
    }

    public void setSrcEventId(String srcEventId) {
        this.mSrcEventId = srcEventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public HighCapture getHighCapture() {
        return highCapture;
    }

    public void setHighCapture(HighCapture highCapture) {
        this.highCapture = highCapture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the contents, which readParcelable needs
        // along with FaceRecognitionResult's class loader. writeTypedList stores no class names,
        // so the reader must name FaceResInfo.CREATOR. writeValue tags the value's type, and the
        // reader casts the result of readValue back to HighCapture.
        dest.writeParcelable(this.faceRecognitionResult, flags);
        dest.writeTypedList(this.mFaceResInfo);
        dest.writeString(this.mSrcEventId);
        dest.writeString(this.eventType);
        dest.writeValue(this.highCapture);
    }

    public FaceData() {
    }

    protected FaceData(Parcel in) {
        this.faceRecognitionResult = in.readParcelable(FaceRecognitionResult.class.getClassLoader());
        this.mFaceResInfo = in.createTypedArrayList(FaceResInfo.CREATOR);
        this.mSrcEventId = in.readString();
        this.eventType = in.readString();
        // The cast throws ClassCastException if the parcel holds a non-null value of another type
        // at this position.
        this.highCapture = (HighCapture) in.readValue(HighCapture.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceData> CREATOR = new Parcelable.Creator<FaceData>() {
        @Override
        public FaceData createFromParcel(Parcel source) {
            return new FaceData(source);
        }

        @Override
        public FaceData[] newArray(int size) {
            return new FaceData[size];
        }
    };
}
