/*
 * Holds the addresses and ports of several servers, nested inside LoginDataBean's magServerTag.
 * With no @SerializedName, Gson's default naming matches JSON keys to these field names, so
 * renaming a field changes which key it reads. Accessors are plain getters and setters with no
 * checks.
 */
package hik.business.ga.common.bean;

public class MagServerTagBean {
    /**
     * Addresses are strings and ports are ints; an absent port stays 0 and an absent address stays
     * null.
     */
    private String magStreamSerAddr;

    private int magStreamSerPort;

    /**
     * A port with no address field of its own, unlike the other five ports, each of which follows
     * its address.
     */
    private int magFileSerPort;

    private String magHttpSerAddr;

    private int magHttpSerPort;

    /**
     * No MAG_* key in Constants matches the GPS pair, while the HTTP, notify, stream and talk
     * pairs each have one.
     */
    private String magGPSSerAddr;

    private int magGPSSerPort;

    private String magNotifyAddr;

    private int magNotifyPort;

    private String magTalkAddr;

    private int magTalkPort;

    /**
     * An int that is not a port; 0 when absent from the reply.
     */
    private int magvrm6xVersion;

    public String getMagStreamSerAddr() {
        return magStreamSerAddr;
    }

    public void setMagStreamSerAddr(String magStreamSerAddr) {
        this.magStreamSerAddr = magStreamSerAddr;
    }

    public int getMagStreamSerPort() {
        return magStreamSerPort;
    }

    public void setMagStreamSerPort(int magStreamSerPort) {
        this.magStreamSerPort = magStreamSerPort;
    }

    public int getMagFileSerPort() {
        return magFileSerPort;
    }

    public void setMagFileSerPort(int magFileSerPort) {
        this.magFileSerPort = magFileSerPort;
    }

    public String getMagHttpSerAddr() {
        return magHttpSerAddr;
    }

    public void setMagHttpSerAddr(String magHttpSerAddr) {
        this.magHttpSerAddr = magHttpSerAddr;
    }

    public int getMagHttpSerPort() {
        return magHttpSerPort;
    }

    public void setMagHttpSerPort(int magHttpSerPort) {
        this.magHttpSerPort = magHttpSerPort;
    }

    public String getMagGPSSerAddr() {
        return magGPSSerAddr;
    }

    public void setMagGPSSerAddr(String magGPSSerAddr) {
        this.magGPSSerAddr = magGPSSerAddr;
    }

    public int getMagGPSSerPort() {
        return magGPSSerPort;
    }

    public void setMagGPSSerPort(int magGPSSerPort) {
        this.magGPSSerPort = magGPSSerPort;
    }

    public String getMagNotifyAddr() {
        return magNotifyAddr;
    }

    public void setMagNotifyAddr(String magNotifyAddr) {
        this.magNotifyAddr = magNotifyAddr;
    }

    public int getMagNotifyPort() {
        return magNotifyPort;
    }

    public void setMagNotifyPort(int magNotifyPort) {
        this.magNotifyPort = magNotifyPort;
    }

    public String getMagTalkAddr() {
        return magTalkAddr;
    }

    public void setMagTalkAddr(String magTalkAddr) {
        this.magTalkAddr = magTalkAddr;
    }

    public int getMagTalkPort() {
        return magTalkPort;
    }

    public void setMagTalkPort(int magTalkPort) {
        this.magTalkPort = magTalkPort;
    }

    public int getMagvrm6xVersion() {
        return magvrm6xVersion;
    }

    public void setMagvrm6xVersion(int magvrm6xVersion) {
        this.magvrm6xVersion = magvrm6xVersion;
    }
}
