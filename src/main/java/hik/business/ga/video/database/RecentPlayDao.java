/*
 * Plain holder mirroring one table row, read and written only through its getters and setters,
 * with no logic of its own.
 */
package hik.business.ga.video.database;

/**
 * One row of the recent-play table (type 0 live, 1 playback).
 */
public class RecentPlayDao {

    private int id;
    private String cameraID;
    private String name;
    /**
     * Kind of play; by the class comment 0 means live and 1 playback, but nothing here checks the
     * value, so any int can be stored.
     */
    private int type;
    /**
     * Creation time and image path are kept as plain strings as given; no parsing or file check
     * happens here.
     */
    private String createTime;
    private String imagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
