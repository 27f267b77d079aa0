/*
 * Camera resource record that can be passed between Android components inside a Parcel. The parcel
 * constructor reads exactly the fields that writeToParcel writes, in the same order, and CREATOR
 * hands that constructor to the Parcelable machinery. PlaybackWindowPresenter creates instances
 * through the no-argument constructor, reads indexCode and recLocations to decide what to query,
 * and fills decodeTag and transType when it builds a resource from loose arguments.
 */
package hik.common.isms.vmslogic.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>监控点资源。Types: onlineStatus, isCascade and status are int, every other field a String</p>
 */
public class ResourceBean implements Parcelable {

    /**
     * The camera's key: PlaybackWindowPresenter compares it in startPlayByIndexCode and sends it
     * with every record query.
     */
    private String indexCode;
    private String name;
    private String cameraType;
    private String capability;
    private String channelNo;
    /**
     * Set by the presenter from the typeId argument of its seven-argument startPlay.
     */
    private String decodeTag;
    /**
     * These are the only three primitive fields, and each reads as 0 when never set, while every
     * string field reads as null.
     */
    private int isCascade;
    private int onlineStatus;
    private int status;
    private String parentIndexCode;
    private String pathName;
    /**
     * A comma-separated list of record positions. The presenter splits it on commas and parses
     * only the first entry, so "1,0" selects position 1 and an entry that is not an int selects 0.
     */
    private String recLocations;
    private String regionIndexCode;
    private String regionPath;
    private String resourceType;
    /**
     * When the presenter builds a resource, this holds the decimal form of an int; for example,
     * stream id 2 is stored as "2".
     */
    private String transType;
    private String uuid;
    /**
     * Coordinates are kept as strings and are never parsed in this class.
     */
    private String latitude;
    private String longtitude;
    private String altitude;
    private String cameraRelateTalk;
    private String cameraRelateIoin;
    private String cameraRelateIoOut;
    private String createTime;
    private String updateTime;
    private String dataVersion;
    private String description;
    private String externalIndexCode;
    private String installLocation;
    private String recentThumbPath;

    /**
     * Needed because declaring the parcel constructor removes the implicit default one; the
     * presenter creates bare resources with it.
     */
    public ResourceBean() {
    }

    /**
     * Reads the 30 values in the order writeToParcel wrote them. A Parcel carries no field names,
     * so any mismatch in order or type shifts every field read after it.
     */
    protected ResourceBean(Parcel in) {
        indexCode = in.readString();
        name = in.readString();
        cameraType = in.readString();
        capability = in.readString();
        channelNo = in.readString();
        decodeTag = in.readString();
        // Three ints sit between decodeTag and parentIndexCode, both here and in writeToParcel.
        // Reading them as strings would misalign every later field.
        isCascade = in.readInt();
        onlineStatus = in.readInt();
        status = in.readInt();
        parentIndexCode = in.readString();
        pathName = in.readString();
        recLocations = in.readString();
        regionIndexCode = in.readString();
        regionPath = in.readString();
        resourceType = in.readString();
        transType = in.readString();
        uuid = in.readString();
        latitude = in.readString();
        longtitude = in.readString();
        altitude = in.readString();
        cameraRelateTalk = in.readString();
        cameraRelateIoin = in.readString();
        cameraRelateIoOut = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        dataVersion = in.readString();
        description = in.readString();
        externalIndexCode = in.readString();
        installLocation = in.readString();
        recentThumbPath = in.readString();
    }

    /**
     * Android requires a public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            // Creates an array of the requested size with every slot null, for the Parcel to fill.
            return new ResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 27 strings and 3 ints. A field added to the class must be written here and read
        // in the constructor at the same position, or it is lost on transfer.
        dest.writeString(indexCode);
        dest.writeString(name);
        dest.writeString(cameraType);
        dest.writeString(capability);
        dest.writeString(channelNo);
        dest.writeString(decodeTag);
        // Written as ints to match the readInt calls in the constructor.
        dest.writeInt(isCascade);
        dest.writeInt(onlineStatus);
        dest.writeInt(status);
        dest.writeString(parentIndexCode);
        dest.writeString(pathName);
        dest.writeString(recLocations);
        dest.writeString(regionIndexCode);
        dest.writeString(regionPath);
        dest.writeString(resourceType);
        dest.writeString(transType);
        dest.writeString(uuid);
        dest.writeString(latitude);
        dest.writeString(longtitude);
        dest.writeString(altitude);
        dest.writeString(cameraRelateTalk);
        dest.writeString(cameraRelateIoin);
        dest.writeString(cameraRelateIoOut);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(dataVersion);
        dest.writeString(description);
        dest.writeString(externalIndexCode);
        dest.writeString(installLocation);
        // The last value written; the constructor also reads it last.
        dest.writeString(recentThumbPath);
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        // No range check is made; any int is stored.
        this.onlineStatus = onlineStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getRecLocations() {
        // Returns the raw comma-separated string; splitting it is left to the caller.
        return recLocations;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getCameraRelateTalk() {
        return cameraRelateTalk;
    }

    public void setCameraRelateTalk(String cameraRelateTalk) {
        this.cameraRelateTalk = cameraRelateTalk;
    }

    public String getCameraRelateIoin() {
        return cameraRelateIoin;
    }

    public void setCameraRelateIoin(String cameraRelateIoin) {
        this.cameraRelateIoin = cameraRelateIoin;
    }

    public String getCameraRelateIoOut() {
        return cameraRelateIoOut;
    }

    public void setCameraRelateIoOut(String cameraRelateIoOut) {
        this.cameraRelateIoOut = cameraRelateIoOut;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExternalIndexCode() {
        return externalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.externalIndexCode = externalIndexCode;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
    }

}
