// Stand-in for the framework's push settings (hik.common.hi core client).
package hik.common.hi.core.function.msg.entity;

public class HiPushAttribute {
    private String appId;
    private String appKey;
    private String deviceToken;
    private HiPushType pushType;
    private String pushUrl;
    private String secretKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public HiPushType getPushType() {
        return pushType;
    }

    public void setPushType(HiPushType pushType) {
        this.pushType = pushType;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
