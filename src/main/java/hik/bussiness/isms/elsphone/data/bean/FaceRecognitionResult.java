/*
 * Holds the matches and the snapshot produced for one face recognition, plus the source event id.
 * The match list crosses the parcel through writeList and readList, and the snapshot through
 * writeParcelable, so both depend on class names stored in the parcel.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FaceRecognitionResult implements Parcelable {
    @SerializedName("faceMatch")
    private List<FaceMatch> mFaceMatch;
    @SerializedName("snap")
    private FaceSnap mFaceSnap;
    @SerializedName("srcEventId")
    private String mSrcEventId;

    public List<FaceMatch> getFaceMatch() {
        return mFaceMatch;
    }

    public void setFaceMatch(List<FaceMatch> faceMatch) {
        this.mFaceMatch = faceMatch;
    }

    public FaceSnap getSnap() {
        return mFaceSnap;
    }

    public void setSnap(FaceSnap snap) {
        this.mFaceSnap = snap;
    }

    public String getSrcEventId() {
        return mSrcEventId;
    }

    public void setSrcEventId(String srcEventId) {
        this.mSrcEventId = srcEventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.mFaceMatch);
        dest.writeParcelable(this.mFaceSnap, flags);
        dest.writeString(this.mSrcEventId);
    }

    public FaceRecognitionResult() {
    }

    protected FaceRecognitionResult(Parcel in) {
        // A new list is needed because readList appends into the list it is given; this also
        // leaves the field non-null after unparcelling.
        this.mFaceMatch = new ArrayList<FaceMatch>();
        in.readList(this.mFaceMatch, FaceMatch.class.getClassLoader());
        // Read with FaceSnap's class loader to match writeParcelable; a null snapshot written
        // there comes back as null.
        this.mFaceSnap = in.readParcelable(FaceSnap.class.getClassLoader());
        this.mSrcEventId = in.readString();
    }

    public static final Parcelable.Creator<FaceRecognitionResult> CREATOR = new Parcelable.Creator<FaceRecognitionResult>() {
        @Override
        public FaceRecognitionResult createFromParcel(Parcel source) {
            return new FaceRecognitionResult(source);
        }

        @Override
        public FaceRecognitionResult[] newArray(int size) {
            return new FaceRecognitionResult[size];
        }
    };
}
