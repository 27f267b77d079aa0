/*
 * Plain holder for five string settings: an IP, a login port, two REST endpoints and a device
 * type.
 */
package hik.business.pbg.portal.bean;

public class AswInfo {
    private String ip;
    /**
     * The port is a String, so a value such as "8080" must be parsed by callers, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    private String object_loginport;
    private String hcs_Restful_write;
    private String hcs_Restful_download;
    private String device_type;

    /**
     * The accessors keep the underscores and capitals of the field names, as in
     * getHcs_Restful_write, so renaming a field means renaming its getter and setter too.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getObject_loginport() {
        return object_loginport;
    }

    public void setObject_loginport(String object_loginport) {
        this.object_loginport = object_loginport;
    }

    public String getHcs_Restful_write() {
        return hcs_Restful_write;
    }

    public void setHcs_Restful_write(String hcs_Restful_write) {
        this.hcs_Restful_write = hcs_Restful_write;
    }

    public String getHcs_Restful_download() {
        return hcs_Restful_download;
    }

    public void setHcs_Restful_download(String hcs_Restful_download) {
        this.hcs_Restful_download = hcs_Restful_download;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
