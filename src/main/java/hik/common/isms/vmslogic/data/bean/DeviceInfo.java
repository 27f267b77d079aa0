/*
 * One device record as a mutable bean with a getter and setter per field and no other logic, so
 * nothing is validated, copied or derived. Setting one of ip and deviceIP, port and devicePort, or
 * name and deviceName leaves the other unchanged, because each is its own field and nothing keeps
 * them in step.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>编码设备</p>
 */
public class DeviceInfo {

    /**
     * indexCode, deviceIndexCode and belongIndexCode are independent fields, and writing one never
     * changes the others.
     */
    private String indexCode;
    private String name;
    private String ip;
    /**
     * The int fields port, netZoneId, resultCode and devicePort default to 0, which cannot be told
     * apart from a real value of 0.
     */
    private int port;
    private String devSerialNum;
    private String deviceIndexCode;
    private String deviceType;
    private int netZoneId;
    private String belongIndexCode;
    private String resourceType;
    private String regionIndexCode;
    /**
     * createTime and updateTime are plain strings; no date format is parsed or checked here.
     */
    private String createTime;
    private String deviceKey;
    private String manufacturer;
    private String updateTime;
    private String userName;
    /**
     * password and loginPsw are stored as given and returned unchanged by their getters.
     */
    private String password;
    private String treatyType;
    private String desc;
    private String loginName;
    private String loginPsw;
    /**
     * resultCode is stored per device, and nothing in this class reads or acts on it.
     */
    private int resultCode;
    private String deviceIP;
    private String deviceName;
    private int devicePort;
    private String supplier;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDevSerialNum() {
        return devSerialNum;
    }

    public void setDevSerialNum(String devSerialNum) {
        this.devSerialNum = devSerialNum;
    }

    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getNetZoneId() {
        return netZoneId;
    }

    public void setNetZoneId(int netZoneId) {
        this.netZoneId = netZoneId;
    }

    public String getBelongIndexCode() {
        return belongIndexCode;
    }

    public void setBelongIndexCode(String belongIndexCode) {
        this.belongIndexCode = belongIndexCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPsw() {
        return loginPsw;
    }

    public void setLoginPsw(String loginPsw) {
        this.loginPsw = loginPsw;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDevicePort() {
        return devicePort;
    }

    /**
     * Writes only devicePort, so port keeps whatever value it had before.
     */
    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public String getSupplier() {
        return supplier;
    }

    /**
     * Writes only supplier, so manufacturer is left as it was.
     */
    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

}
