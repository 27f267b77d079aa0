/*
 * Describes one picture or video: its local path, its server path once uploaded, and flags for
 * video, upload success and the picker's camera cell. It is Parcelable so that lists of it can
 * pass between screens in a Bundle. The Parcel constructor must read the fields in the same order
 * and types that writeToParcel writes them.
 */
package hik.business.pbg.portal.view.photoselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of the picker and of the attachment lists: the local path, and once
 * uploaded the server path.
 */
public class Photo implements Parcelable {

    /**
     * No setter; set only through a Parcel, otherwise 0.
     */
    private int id;
    private String path;
    /**
     * null until setServerPath is called.
     */
    private String serverPath;
    private boolean isVideo;
    private boolean submitSucceed;
    /**
     * Milliseconds, as File.lastModified gives them in the picker.
     */
    private long modifyTime;
    /**
     * Held as text rather than a number; null unless set.
     */
    private String duration;
    /**
     * Marks the grid's camera cell rather than a real file.
     */
    private boolean isCamera;

    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    /**
     * Reads int, string, string, byte, byte, long, string, byte, exactly as writeToParcel writes
     * them; any change must be made on both sides.
     */
    protected Photo(Parcel in) {
        id = in.readInt();
        path = in.readString();
        serverPath = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isVideo = in.readByte() != 0;
        submitSucceed = in.readByte() != 0;
        modifyTime = in.readLong();
        duration = in.readString();
        isCamera = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; reading a Bundle uses it to rebuild each Photo.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(serverPath);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (submitSucceed ? 1 : 0));
        dest.writeLong(modifyTime);
        dest.writeString(duration);
        dest.writeByte((byte) (isCamera ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isSubmitSucceed() {
        return submitSucceed;
    }

    public void setSubmitSucceed(boolean submitSucceed) {
        this.submitSucceed = submitSucceed;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setIsCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }
}
