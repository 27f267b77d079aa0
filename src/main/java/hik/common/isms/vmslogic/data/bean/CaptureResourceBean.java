/*
 * A camera that pictures can be queried for, stored as four strings and passable between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: index code, name, type, path name. CREATOR rebuilds instances from a Parcel.
 */
package hik.common.isms.vmslogic.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>可查询抓图的监控点</p>
 */
public class CaptureResourceBean implements Parcelable {

    private String cameraIndexCode;
    private String cameraName;
    private String cameraType;
    private String pathName;

    public CaptureResourceBean() {
    }

    /**
     * Reads in the exact order writeToParcel wrote, so a new field must be added at the same
     * position in both methods or every later field shifts.
     */
    protected CaptureResourceBean(Parcel in) {
        cameraIndexCode = in.readString();
        cameraName = in.readString();
        cameraType = in.readString();
        pathName = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, so it must keep the name
     * CREATOR.
     */
    public static final Creator<CaptureResourceBean> CREATOR = new Creator<CaptureResourceBean>() {
        @Override
        public CaptureResourceBean createFromParcel(Parcel in) {
            return new CaptureResourceBean(in);
        }

        @Override
        public CaptureResourceBean[] newArray(int size) {
            return new CaptureResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cameraIndexCode);
        dest.writeString(cameraName);
        dest.writeString(cameraType);
        dest.writeString(pathName);
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

}
