/*
 * A Parcelable record of one local media file: its paths, date string, modification time, media
 * type and a selection flag. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both methods together.
 * The type enum travels as its ordinal, with -1 standing for null.
 */
package hik.bussiness.isms.filemanager.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local picture or video: for a video, imagePath is its cover and videoPath the file played.
 */
public class LocalPicture implements Parcelable {

    public enum ImageType {
        PICTURE, VIDEO
    }

    private String tag;
    private String name;
    private String date;
    private long lastModified;
    private String thumbnailsPath;
    private String imagePath;
    private String videoPath;
    private ImageType type;
    /**
     * The selection flag is written into the parcel, so an instance rebuilt from a parcel keeps
     * it.
     */
    private boolean selected;

    public LocalPicture() {
    }

    protected LocalPicture(Parcel in) {
        tag = in.readString();
        name = in.readString();
        date = in.readString();
        lastModified = in.readLong();
        thumbnailsPath = in.readString();
        imagePath = in.readString();
        videoPath = in.readString();
        int t = in.readInt();
        // -1 maps back to null; any other value indexes values(), so writer and reader must share
        // the same constant order, with PICTURE at 0 and VIDEO at 1.
        type = t < 0 ? null : ImageType.values()[t];
        // Written as a single byte; any nonzero value reads as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeLong(lastModified);
        dest.writeString(thumbnailsPath);
        dest.writeString(imagePath);
        dest.writeString(videoPath);
        // A VIDEO writes 1, and a missing type writes -1.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcel framework looks up a static field named CREATOR to rebuild instances; newArray
     * supplies the typed arrays it needs.
     */
    public static final Creator<LocalPicture> CREATOR = new Creator<LocalPicture>() {
        @Override
        public LocalPicture createFromParcel(Parcel in) {
            return new LocalPicture(in);
        }

        @Override
        public LocalPicture[] newArray(int size) {
            return new LocalPicture[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getThumbnailsPath() {
        return thumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        this.thumbnailsPath = thumbnailsPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public ImageType getType() {
        return type;
    }

    public void setType(ImageType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
