/*
 * Mutable settings for playing a camera. Only hardware decoding is set by the constructor, and the
 * rest are public fields set directly.
 */
package hik.common.isms.vmslogic.data.bean;

import hik.common.isms.player.bean.StreamType;

/**
 * <p>播放条件: 码流、硬解、设备直连、萤石直连、智能信息</p>
 */
public class CameraPlayCondition {

    /**
     * Main stream at high quality until changed; all the booleans default to false.
     */
    public StreamType streamType = StreamType.MAIN_STREAM_HIGH;
    public boolean openHardDecode;
    public boolean deviceDirectlyConnect;
    public boolean ezvizDirectPreview;
    public boolean ezvizDirectPlayback;
    public boolean showSmartDetect;

    /**
     * @param openHardDecode whether hardware decoding is on
     */
    public CameraPlayCondition(boolean openHardDecode) {
        this.openHardDecode = openHardDecode;
    }
}
