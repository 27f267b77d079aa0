/*
 * Holds the results of one camera lookup: the camera detail record, a play token, and the device
 * login name and password. The three strings default to empty and the detail to null, so values
 * never set read as empty strings rather than null.
 */
package hik.business.ga.video.realplay.bean;

import hik.business.ga.video.bean.CameraDetailInfo;

/**
 * <p>
 * Desc:camera详细信息类，包含资源相关信息，播放token，以及播放资源登录名，密码
 */
public class CameraDetailInformation {

    private CameraDetailInfo cameraDetailInfo = null;

    /**
     * Stays empty when the caller skips the token fetch.
     */
    private String playToken = "";

    private String deviceLoginName = "";

    private String deviceLoginPsw = "";

    public CameraDetailInfo getCameraDetailInfo() {
        return cameraDetailInfo;
    }

    public void setCameraDetailInfo(CameraDetailInfo cameraDetailInfo) {
        this.cameraDetailInfo = cameraDetailInfo;
    }

    public String getDeviceLoginPsw() {
        return deviceLoginPsw;
    }

    public void setDeviceLoginPsw(String deviceLoginPsw) {
        this.deviceLoginPsw = deviceLoginPsw;
    }

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public String getDeviceLoginName() {
        return deviceLoginName;
    }

    public void setDeviceLoginName(String deviceLoginName) {
        this.deviceLoginName = deviceLoginName;
    }
}
