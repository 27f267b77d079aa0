/*
 * Plain holder of a device's identity, network address and login, filled through its setters and
 * read back through its getters, with no logic of its own. Because it extends BaseResult, one
 * object carries both the device and the request's result code and description, so a caller can
 * check the outcome and read the device from the same object.
 */
package hik.business.ga.video.bean;

/**
 * Device that a camera belongs to, with its login.
 */
public class DeviceInfo extends BaseResult {

    /**
     * Supplier kept as a plain string; this class neither checks nor maps its value.
     */
    private String supplier;
    private String indexCode;
    private String deviceName;
    private String deviceType;
    /**
     * Address and port of the device; no constructor sets the port, so it stays 0 until
     * setDevicePort is called.
     */
    private String deviceIP;
    private int devicePort;
    /**
     * Login name and password are stored exactly as given, with no encoding or check in this
     * class.
     */
    private String loginName;
    private String loginPsw;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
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
}
