/*
 * Wraps NetSDK calls for one server: fetching all favorite groups, collecting or cancelling a
 * camera's favorite, and creating a group. After a failed collect or create it copies NetSDK's
 * last error code and description into fields that the getters return. A success leaves those
 * fields unchanged, so they keep the most recent failure until another failure overwrites them.
 */
package hik.business.ga.video.base.customerview.cameracollected.model;

import android.text.TextUtils;

import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.ServerInfo;

import java.util.List;

public class CameraCollectModel {
    private final ServerInfo mServerInfo;
    private int mErrorCode;
    private String mErrorDesc;
    public CameraCollectModel(ServerInfo info) {
        this.mServerInfo = info;
    }

    public List<GroupInfo> getAllCollectGroup() {
        return NetSDK.getInstance().getAllGroupInfo(mServerInfo);
    }

    public boolean collectCamera(CameraInfo cameraInfo){
        boolean collectedCameraResult = NetSDK.getInstance().cancelOrCollectedCamera(mServerInfo, cameraInfo);
        if (!collectedCameraResult){
            mErrorCode = NetSDK.getInstance().getNetErrorCode();
            mErrorDesc = NetSDK.getInstance().getErrorDesc();
        }
        return collectedCameraResult;
    }

    public String createGroup(String groupName) {
        String groupId = NetSDK.getInstance().createGroup(mServerInfo, groupName);
        // An empty or null id counts as a failed create.
        if (TextUtils.isEmpty(groupId)){
            mErrorCode = NetSDK.getInstance().getNetErrorCode();
            mErrorDesc = NetSDK.getInstance().getErrorDesc();
        }
        return groupId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

}
