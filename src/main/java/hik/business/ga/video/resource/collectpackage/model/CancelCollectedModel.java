/*
 * Wraps the shared NetSDK call that adds or cancels a camera favourite on one server. It keeps the
 * SDK's error code and description for the caller to read after a failure.
 */
package hik.business.ga.video.resource.collectpackage.model;

import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;

public class CancelCollectedModel {
    private final ServerInfo mServerInfo;
    private int mErrorCode;
    private String mErrorDesc;

    public CancelCollectedModel(ServerInfo serverInfo) {
        this.mServerInfo = serverInfo;
    }

    /**
     * 取消/收藏摄像机
     * @param cameraInfo 摄像机信息
     * @return boolean  是否成功
     */
    public boolean cancelOrCollectedCamera(CameraInfo cameraInfo){
        NetSDK netSdk = NetSDK.getInstance();
        boolean isCollected = netSdk.cancelOrCollectedCamera(mServerInfo, cameraInfo);
        // The error fields are written only on failure, so after a success they still hold the
        // last failure's values.
        if(!isCollected){
            mErrorCode = netSdk.getNetErrorCode();
            mErrorDesc = netSdk.getErrorDesc();
        }
        return isCollected;
    }

    /**
     * 返回错误码
     * @return 错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 返回错误描述
     * @return 错误描述
     */
    public String getErrorDesc() {
        return mErrorDesc;
    }
}
