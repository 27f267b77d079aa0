/*
 * Runs camera searches and camera detail lookups through the NetSDK singleton against the server
 * fixed at construction. Both methods return null on failure and leave the cause in fields read
 * through getErrorCode and getErrorDesc.
 */
package hik.business.ga.video.resource.organizestructure.model;

import android.text.TextUtils;

import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;

import java.util.List;

/**
 * 搜索model
 */
public class ResourceSearchModel {

    private int mErrorCode;
    private String mErrorDesc;

    private final ServerInfo mServerInfo;

    public ResourceSearchModel(ServerInfo serverInfo) {
        mServerInfo = serverInfo;
    }

    /**
     * 根据用户输入的字符串搜索摄像机
     *
     * @param searchConfig 用户搜索的配置信息
     * @return 成功返回控制单元列表
     * 失败返回null，应通过getErrorCode获取错误码，
     * 通过getErrorDesc获取错误描述
     */
    public List<ControlUnitInfo> searchCameraByText(SearchConfig searchConfig) {
        NetSDK netSDK = NetSDK.getInstance();
        List<ControlUnitInfo> controlUnitInfoList = netSDK.searchCamera(mServerInfo,searchConfig);
        // The error fields change only on a null result, so after a success they still hold the
        // last failure.
        if (null == controlUnitInfoList) {
            mErrorDesc = netSDK.getErrorDesc();
            mErrorCode = netSDK.getNetErrorCode();
        }
        return controlUnitInfoList;
    }

    /**
     * 用户点击搜索到的摄像机，
     * 获取摄像机的详细信息
     *
     * @param cameraId 摄像机ID
     * @return 摄像机详细信息
     */
    public CameraDetailInfo getCameraDetailInfo(String cameraId) {
        // An empty id or a missing server fails with code 1001 before any request is made, and the
        // description is not changed.
        if (TextUtils.isEmpty(cameraId)) {
            mErrorCode = 1001;
            return null;
        }

        if (mServerInfo == null) {
            mErrorCode = 1001;
            return null;
        }

        NetSDK netSDK = NetSDK.getInstance();
        // The detail request uses the MSP host and port joined by getRequestAddr, plus the session
        // id from the same server info.
        CameraDetailInfo cameraDetailInfo = netSDK.getCameraDetailInfo(
                getRequestAddr(mServerInfo.getMspAddr(), mServerInfo.getMspPort()), mServerInfo.getSessionID(),
                cameraId);
        // Only the code is copied here; the description keeps whatever an earlier failure left.
        if (cameraDetailInfo == null) {
            mErrorCode = netSDK.getNetErrorCode();
        }
        return cameraDetailInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * 获取请求的url地址
     */
    private String getRequestAddr(String requestHost, int requestPort) {
        // Host "host" with port 8080 gives "host:8080"; a port of zero or less gives the host
        // alone, and an empty host gives an empty string.
        if (TextUtils.isEmpty(requestHost)) {
            return "";
        }

        String requestUrl;
        if (requestPort <= 0) {
            requestUrl = requestHost;
        } else {
            requestUrl = requestHost + ":" + requestPort;
        }
        return requestUrl;
    }
}
