/*
 * Address of a DAS service: key, protocol, IP and domain name as strings, plus a numeric port. The
 * fields are set through setters, and nothing here checks them or joins them into a URL.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>DAS 服务地址</p>
 */
public class DACAddress {

    private String key;
    private String netprotocol;
    private String ip;
    private String domainName;
    /**
     * An int, so an absent port reads as 0.
     */
    private int port;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNetprotocol() {
        return netprotocol;
    }

    public void setNetprotocol(String netprotocol) {
        this.netprotocol = netprotocol;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
