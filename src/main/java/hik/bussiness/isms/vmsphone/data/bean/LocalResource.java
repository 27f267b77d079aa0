/*
 * A LitePal model: each instance is one row of a local table of resources, and the save, update
 * and delete methods inherited from LitePalSupport persist it. It copies a camera's or region's
 * fields, mostly as strings, and adds a server address, a user name and a local kind to each row.
 * Every getter and setter here only reads or writes its field, with no checks or conversions.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A resource (camera or collect region) kept in the local database: a favourite, a recent one or the saved selection.
 */
public class LocalResource extends LitePalSupport {

    /**
     * LitePal maps each field to a column of the same name, so renaming or retyping any field here
     * changes the stored table and what older rows can be read into.
     */
    private String serAddress;
    private String userName;
    /**
     * Takes the LocalResourceType values, but neither the field nor its setter carries that
     * annotation, so lint does not check it; an object never set starts at 0, which that type
     * lists as collect.
     */
    private int localResourceType;
    private String controlType;
    /**
     * LitePal's update and updateAll skip any int field here that holds Java's default 0, so
     * setting it back to 0 on a stored row needs setToDefault.
     */
    private int collectType;
    /**
     * A path string stored as given; nothing here checks that it points to an existing file.
     */
    private String recentThumbPath;
    /**
     * Nothing in the mapping makes this unique, so the same code can appear in several rows, for
     * example under different local kinds or logins.
     */
    private String indexCode;
    private String name;
    private String parentIndexCode;
    private String deviceIndexCode;
    private String regionIndexCode;
    /**
     * A string for the remote resource's type, separate from the int localResourceType that picks
     * the local list.
     */
    private String resourceType;
    private String cameraRelateTalk;
    private String cameraRelateIoin;
    private String cameraRelateIoOut;
    private String decodeTag;
    /**
     * Altitude, latitude and longtitude are strings, so any comparison or sort works on text, not
     * numbers; readers must parse them, and empty or null text is stored as it is.
     */
    private String altitude;
    private String latitude;
    /**
     * The field and its column are named longtitude, matching getLongtitude and setLongtitude.
     */
    private String longtitude;
    private String cameraType;
    private String channelNo;
    /**
     * Both time fields are plain strings in whatever format the source gave, so the database
     * treats them as text, not as dates.
     */
    private String createTime;
    private String dataVersion;
    private String description;
    private String installLocation;
    /**
     * An int code whose values are not defined here; a field that was never set reads 0.
     */
    private int onlineStatus;
    private String externalIndexCode;
    private String transType;
    private String uuid;
    private String updateTime;
    private int status;
    private String regionPath;
    private String pathName;
    /**
     * An int flag rather than a boolean; a value stored as 0 and a value never set both read 0, so
     * the two cannot be told apart.
     */
    private int isCascade;
    /**
     * Capability and recLocations are one string each; any structure inside them is up to the code
     * that writes and reads them.
     */
    private String capability;
    private String recLocations;

    public String getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLocalResourceType() {
        return localResourceType;
    }

    public void setLocalResourceType(int localResourceType) {
        this.localResourceType = localResourceType;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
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

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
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

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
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

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getExternalIndexCode() {
        return externalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.externalIndexCode = externalIndexCode;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getRecLocations() {
        return recLocations;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }
}
