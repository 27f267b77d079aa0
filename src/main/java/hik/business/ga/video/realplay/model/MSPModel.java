/*
 * Fetches camera data over the network through the shared NetSDK instance and turns failures into
 * an error state the caller reads afterwards. getCameraInfomation is the main path: it loads the
 * camera detail, then optionally a play token, then optionally device login data, packing them
 * into one CameraDetailInformation. Each private fetch checks its arguments and the SDK, calls it,
 * and treats a null reply or a result code other than 200 as failure. A failure records a code, a
 * description and a string resource id in shared fields and returns null or false; read the
 * getters right after a failed call, since success never clears them.
 */
package hik.business.ga.video.realplay.model;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.DeviceInfo;
import hik.business.ga.video.bean.PlayTokenInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.realplay.bean.CameraDetailInformation;

/**
 * Description	: model层用于请求网络，获取数据 <br>
 */
public class MSPModel {

    public static final String TAG = "MSPModel";

    private Context mContext = null;

    private NetSDK mNetSDK = null;

    /**
     * Holds the last failure: 1001 for bad arguments or a missing SDK, the SDK's network error
     * code for a null reply, or the server's result code otherwise. Starts at 0 and is not reset
     * by a later success.
     */
    private int errorCode = 0;

    private String errorDesc = "";

    private int errorDescResID = 0;

    /**
     * Takes the SDK singleton once; the fetch methods still check it for null before each use.
     */
    public MSPModel(Context context) {
        mContext = context;
        mNetSDK = NetSDK.getInstance();
    }

    private void setErrorCode(int ErrorCode) {
        this.errorCode = ErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    private void setErrorDescResID(int errorDescResID) {
        this.errorDescResID = errorDescResID;
    }

    public int getErrorDescResID() {
        return errorDescResID;
    }

    /**
     * 获取cameradetailinfo接口
     *
     * @param address       服务器地址
     * @param sessionID     平台sessionid
     * @param cameraID      camera的id
     * @param needPlayToken 是否需要获取token
     * @param catagory      为0时获取设备登录名和密码
     */
    public CameraDetailInformation getCameraInfomation(String address, String sessionID, String cameraID, boolean needPlayToken, int catagory) {
        // Built up front but discarded if any required step fails.
        CameraDetailInformation cameraDetailInformation = new CameraDetailInformation();
        CameraDetailInfo cameraDetailInfo = getCameraDetailInfo(address, sessionID, cameraID);

        // The error fields have already been set by the detail fetch.
        if (cameraDetailInfo == null) {
            return null;
        }
        cameraDetailInformation.setCameraDetailInfo(cameraDetailInfo);

        // When no token is requested, playToken keeps its empty default.
        if (needPlayToken) {
            PlayTokenInfo playToken = getPlayToken(address, sessionID);
            // A token failure discards the camera detail already fetched; the caller gets null and
            // the token error fields.
            if (playToken == null) {
                return null;
            }
            cameraDetailInformation.setPlayToken(playToken.getPlayToken());
        }

        // Only category 0 fills in device login data; other values leave both login fields empty.
        // The device is looked up by the camera detail's id.
        if (catagory == 0) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // With an empty id no lookup happens and the fresh DeviceInfo's values are copied as
            // they are.
            if (!TextUtils.isEmpty(cameraDetailInfo.getId())) {
                deviceInfo = getDeviceInfo(address, sessionID, cameraDetailInfo.getId());
                // A failed device lookup does not fail the whole call: fixed fallback values are
                // used instead, and the error fields keep the device-lookup failure even though a
                // result is returned.
                if (deviceInfo == null) {
                    deviceInfo = new DeviceInfo();
                    deviceInfo.setLoginName("admin");
                    deviceInfo.setLoginPsw("12345");
                }
            }
            cameraDetailInformation.setDeviceLoginName(deviceInfo.getLoginName());
            cameraDetailInformation.setDeviceLoginPsw(deviceInfo.getLoginPsw());
        }
        return cameraDetailInformation;
    }

    /**
     * 获取视频资源详细信息
     */
    private CameraDetailInfo getCameraDetailInfo(String address, String sessionID, String cameraID) {
        EFLog.d(TAG, "getCameraDetailInfo::" + "address:" + address + ",cameraID:" + cameraID);
        // Any empty argument fails locally with code 1001 before a network call is made.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(sessionID) || TextUtils.isEmpty(cameraID)) {
            EFLog.e(TAG, "getCameraDetailInfo::params error");
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_cameradetail_fail);
            return null;
        }

        if (null == mNetSDK) {
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_cameradetail_fail);
            EFLog.e(TAG, "getCameraDetailInfo::netsdk is null");
            return null;
        }

        CameraDetailInfo cameraDetailInfo = mNetSDK.getCameraDetailInfo(address, sessionID, cameraID);
        // A null reply takes its code from the SDK's own network error code.
        if (null == cameraDetailInfo) {
            setErrorCode(mNetSDK.getNetErrorCode());
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_cameradetail_fail);
            EFLog.e(TAG, "getCameraDetailInfo::cameraDetailInfo is null");
            return null;
        }

        // A reply that arrived with a result other than 200 keeps the server's code and
        // description; for example, a result of 404 sets errorCode to 404 and errorDesc to the
        // reply's desc.
        if (cameraDetailInfo.getResultCode() != 200) {
            setErrorCode(cameraDetailInfo.getResultCode());
            setErrorDesc(cameraDetailInfo.getDesc());
            setErrorDescResID(R.string.ga_video_realplay_get_cameradetail_fail);
            EFLog.e(TAG, "getCameraDetailInfo::cameraDetailInfo result is not ok");
            return null;
        }
        return cameraDetailInfo;
    }

    /**
     * 获取设备信息
     */
    private DeviceInfo getDeviceInfo(String address, String sessionID, String deviceID) {
        // Same checks as the detail fetch, but failures point at the device-fetch message.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(sessionID) || TextUtils.isEmpty(deviceID)) {
            EFLog.e(TAG, "getDeviceInfo::params error");
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_device_fail);
            return null;
        }

        if (null == mNetSDK) {
            EFLog.e(TAG, "getDeviceInfo::netsdk is null");
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_device_fail);
            return null;
        }

        DeviceInfo deviceInfo = mNetSDK.getDeviceInfo(address, sessionID, deviceID);
        if (null == deviceInfo) {
            setErrorCode(mNetSDK.getNetErrorCode());
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_device_fail);
            return null;
        }
        if (deviceInfo.getResultCode() != 200) {
            setErrorCode(deviceInfo.getResultCode());
            setErrorDesc(deviceInfo.getDesc());
            setErrorDescResID(R.string.ga_video_realplay_get_device_fail);
            return null;
        }
        return deviceInfo;
    }

    /**
     * 获取播放token
     */
    private PlayTokenInfo getPlayToken(String address, String sessionID) {
        // Same validation pattern as the other fetches, with the token-failure message.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(sessionID)) {
            EFLog.e(TAG, "getPlayToken::params error");
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_token_fail);
            return null;
        }

        if (null == mNetSDK) {
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_token_fail);
            EFLog.e(TAG, "getPlayToken::netsdk is null");
            return null;
        }

        PlayTokenInfo playTokenInfo = mNetSDK.getPlayToken(address, sessionID);
        if (null == playTokenInfo) {
            setErrorCode(mNetSDK.getNetErrorCode());
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_get_token_fail);
            return null;
        }

        if (playTokenInfo.getResultCode() != 200) {
            setErrorCode(playTokenInfo.getResultCode());
            setErrorDesc(playTokenInfo.getDesc());
            setErrorDescResID(R.string.ga_video_realplay_get_token_fail);
            return null;
        }
        return playTokenInfo;
    }

    /**
     * 取消收藏，就相当于删除
     */
    public boolean cancelCollectCamera(ServerInfo serverInfo, CameraInfo cameraInfo) {
        // Both the server and camera must be non-null; either missing fails with 1001.
        if (serverInfo == null || cameraInfo == null) {
            EFLog.e(TAG, "cancelCollectCamera::params error");
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_cancel_collect_fail);
            return false;
        }

        if (null == mNetSDK) {
            setErrorCode(1001);
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_cancel_collect_fail);
            EFLog.e(TAG, "cancelCollectCamera::netsdk is null");
            return false;
        }

        // A false return from the SDK fails with its network error code.
        if (!mNetSDK.cancelOrCollectedCamera(serverInfo, cameraInfo)) {
            setErrorCode(mNetSDK.getNetErrorCode());
            setErrorDesc("");
            setErrorDescResID(R.string.ga_video_realplay_cancel_collect_fail);
            return false;
        }

        // Success also needs the result code on the passed-in cameraInfo to be 200, so this method
        // reads the reply off the same object the caller supplied.
        if (cameraInfo.getResultCode() != 200) {
            setErrorCode(cameraInfo.getResultCode());
            setErrorDesc(cameraInfo.getDesc());
            setErrorDescResID(R.string.ga_video_realplay_cancel_collect_fail);
            return false;
        }
        return true;
    }
}
