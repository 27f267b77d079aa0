/*
 * Carries the parameters of a live-view stream request: resource index code, network zone code,
 * stream type, transmission mode and an extension string.
 */
package hik.business.ga.video.realplay.bean;

/**
 * Description	: 实况请求参数 <br>
 */
public class RealPlayRequestParam {
    //播放优先使用的平台indexcode，设备（摄像头）资源本身的indexcode或从属编码器的indexcode
    private String indexCode;
    //私有云编码，请填写设备所属的私有云的唯一标识。设为空时默认设备是平台注册的设备（摄像头），目前平台默认支持的private_code 为 " "（空）。
    private String netZoneCode;
    //码流类型：主码流：1，子码流：2，请填写实况请求的码流类型。
    private int streamType;
    // 码流传输模式：传输模式：1-TCP，2-UDP，3-组播，请填写实况请求的码流传输模式。
    private int transmode;
    //扩展参数：扩展功能参数，请填写实况请求的扩展参数。若平台有转码等特殊处理，此处要使用指定格式。如选择使用TCP 码流传输模式，需要将此参数设置为transmode=1；选择使用转码命令，需要将此参数设置为bizcodec=…；选择使用快视频流，需要将此参数设置为videotype=…。
    private String expand;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getNetZoneCode() {
        return netZoneCode;
    }

    public void setNetZoneCode(String netZoneCode) {
        this.netZoneCode = netZoneCode;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTransmode() {
        return transmode;
    }

    public void setTransmode(int transmode) {
        this.transmode = transmode;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    /**
     * Sets all five fields at once; with no no-argument constructor, every instance needs each
     * value up front, and the strings may be passed as null since nothing here checks them. Per
     * the field notes, streamType 1 asks for the main stream and 2 for the sub-stream, and
     * transmode 1 means TCP.
     */
    public RealPlayRequestParam(String indexCode, String netZoneCode, int streamType, int transmode, String expand) {
        this.indexCode = indexCode;
        this.netZoneCode = netZoneCode;
        this.streamType = streamType;
        this.transmode = transmode;
        this.expand = expand;
    }
}
