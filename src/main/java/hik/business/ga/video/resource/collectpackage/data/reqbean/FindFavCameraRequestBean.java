/*
 * Request body for the favourite-camera page query. The constructor fixes the resource type to
 * "CAMERA" and isRecord to false, and turns the tri-state isPlayback into authCodes: null gives
 * both "playback" and "preview", while true or false gives one code.
 */
package hik.business.ga.video.resource.collectpackage.data.reqbean;

public class FindFavCameraRequestBean {
    /**
     * 资源组id
     */
    public String indexCode;
    /**
     * 用户id
     */
    public String ownerId;
    /**
     * 收藏的资源类别
     */
    public String resTypeCode;

    /**
     * 权限代码 取集合
     */
    public String[] authCodes;

    public boolean isRecord;

    public FindFavCameraRequestBean(String indexCode, String ownerId,Boolean isPlayback) {
        this.resTypeCode = "CAMERA";
        this.indexCode = indexCode;
        this.ownerId = ownerId;
        this.isRecord = false;
        if (isPlayback == null) {
            authCodes = new String[2];
            authCodes[0] = "playback";
            authCodes[1] = "preview";
        } else {
            authCodes = new String[1];
            authCodes[0] = isPlayback ? "playback" : "preview";
        }
    }
}
