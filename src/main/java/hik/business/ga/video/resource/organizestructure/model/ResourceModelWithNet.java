/*
 * Fetches one page of control units or cameras over the network through the NetSDK singleton and
 * advances the paging state kept in the caller's ResourceConfig. The two public methods reject a
 * null config with error code 1001 and otherwise hand off to a private worker of the same shape.
 * Each worker gives NetSDK a fresh BaseResult to receive the server's result code, then bumps the
 * page counter and sets the more-data status by comparing the page size. A null return means
 * failure, and the cause is then read through getErrorCode and getErrorDesc, whose fields are
 * written only on failure paths.
 */
package hik.business.ga.video.resource.organizestructure.model;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.BaseResult;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConstant;

import java.util.List;

/**
 * 通过网络获取控制和摄像机信息
 */
public class ResourceModelWithNet {
    private static final String TAG = "ResourceModelWithNet";

    //错误码
    private int mErrorCode;

    //错误字符串
    private String mErrorDesc;

    /**
     * 通过网络请求 获取单元信息
     *
     * @param resourceConfig 包含查询的一些条件
     */
    public List<ControlUnitInfo> getControlUnitInfo(ResourceConfig resourceConfig, ServerInfo serverInfo) {
        // A null config leaves the description untouched, so only the code 1001 marks this
        // failure.
        if (null == resourceConfig) {
            EFLog.e(TAG, "getControlUnitInfo() fail;resourceConfig is null");
            mErrorCode = 1001;
            return null;
        }
        return getControlUnintList(serverInfo, resourceConfig);
    }

    /**
     * 通过网络请求 获取摄像机信息
     *
     * @param resourceConfig 包含查询的一些条件
     */
    public List<ControlUnitInfo> getCameraInfoListByNet(ResourceConfig resourceConfig, ServerInfo serverInfo) {
        if (null == resourceConfig) {
            EFLog.e(TAG, "getControlUnitInfo() fail;resourceConfig is null");
            mErrorCode = 1001;
            return null;
        }
        return getCameraInfoList(serverInfo, resourceConfig);
    }


    /**
     * Worker for getControlUnitInfo; getCameraInfoList repeats the same branches for the camera
     * status and page counter.
     */
    private List<ControlUnitInfo> getControlUnintList(ServerInfo serverInfo, ResourceConfig resourceConfig) {
        BaseResult baseResult = new BaseResult();
        NetSDK netSDK = NetSDK.getInstance();
        List<ControlUnitInfo> controlUnitInfoList = netSDK.getControlUnitInfoList(serverInfo, resourceConfig,
                baseResult);
        // A null list means the request or its parsing failed, so the error comes from NetSDK
        // rather than baseResult; the status stays HAVE_CONTROL_DATA so the config still reports
        // more data.
        if (controlUnitInfoList == null) {
            resourceConfig.setControlUnitInfoStatus(ResourceConfig.HAVE_CONTROL_DATA);
            mErrorCode = netSDK.getNetErrorCode();
            mErrorDesc = netSDK.getErrorDesc();
            EFLog.e(TAG, "getControlUnintList()::fail,parseControlUnitInfo fail");
            return null;
        }

        // The page counter advances only on success, so any failure leaves the next request on the
        // same page.
        if (baseResult.getResultCode() == ResourceConstant.SUCCESS) {
            // 请求成功
            resourceConfig.curControlUnitPageAdd();
            // With 20 per page, a 20-item page keeps HAVE_CONTROL_DATA and a 15-item page sets
            // NO_CONTROL_DATA; a full last page is only settled by the next request, which comes
            // back short or with NO_DATA.
            if (controlUnitInfoList.size() < resourceConfig.getNumberPerPager()) {
                //所有数据加载完毕
                resourceConfig.setControlUnitInfoStatus(ResourceConfig.NO_CONTROL_DATA);
            } else {
                //暂未加载完毕
                resourceConfig.setControlUnitInfoStatus(ResourceConfig.HAVE_CONTROL_DATA);
            }
            return controlUnitInfoList;
        } else {
            // 请求失败
            mErrorCode = baseResult.getResultCode();
            mErrorDesc = baseResult.getDesc();

            // NO_DATA counts as the end of the list: the non-null list goes back to the caller
            // even though the error fields were just set.
            if (baseResult.getResultCode() == ResourceConstant.NO_DATA) {
                //所有数据加载完毕
                resourceConfig.setControlUnitInfoStatus(ResourceConfig.NO_CONTROL_DATA);
                return controlUnitInfoList;
            } else {
                // Any other code returns null with the status left at more data, and the caller
                // reads the cause through getErrorCode.
                resourceConfig.setControlUnitInfoStatus(ResourceConfig.HAVE_CONTROL_DATA);
                EFLog.e(TAG, "getControlUnintList()::getControlUnitList fail,"
                        + "resultCode:" + baseResult.getResultCode() + ";resultDesc:" + baseResult.getDesc());
                return null;
            }
        }
    }


    /**
     * Camera counterpart of getControlUnintList, updating the camera status and camera page
     * counter instead; each branch and return matches it case by case.
     */
    private List<ControlUnitInfo> getCameraInfoList(ServerInfo serverInfo, ResourceConfig resourceConfig) {
        BaseResult baseResult = new BaseResult();
        NetSDK netSDK = NetSDK.getInstance();
        List<ControlUnitInfo> cameraInfoList = netSDK.getCameraInfoList(serverInfo, resourceConfig, baseResult);

        if (cameraInfoList == null) {
            resourceConfig.setCameraInfoStatus(ResourceConfig.HAVE_CAMERA_DATA);
            mErrorCode = netSDK.getNetErrorCode();
            mErrorDesc = netSDK.getErrorDesc();
            EFLog.e(TAG, "getCameraInfoList()::fail,parseControlUnitInfo fail");
            return null;
        }

        if (baseResult.getResultCode() == ResourceConstant.SUCCESS) {
            // 请求成功
            resourceConfig.curCameraPageAdd();
            if (cameraInfoList.size() < resourceConfig.getNumberPerPager()) {
                //全部加载完成
                resourceConfig.setCameraInfoStatus(ResourceConfig.NO_CAMERA_DATA);
            } else {
                //暂未加载完毕
                resourceConfig.setCameraInfoStatus(ResourceConfig.HAVE_CAMERA_DATA);
            }
            return cameraInfoList;
        } else {
            // 请求失败
            mErrorCode = baseResult.getResultCode();
            mErrorDesc = baseResult.getDesc();

            if (baseResult.getResultCode() == ResourceConstant.NO_DATA) {
                //所有数据加载完毕
                resourceConfig.setCameraInfoStatus(ResourceConfig.NO_CAMERA_DATA);
                return cameraInfoList;
            } else {
                resourceConfig.setCameraInfoStatus(ResourceConfig.HAVE_CAMERA_DATA);
                EFLog.e(TAG, "getCameraInfoList()::fail,resultCode:"
                        + baseResult.getResultCode() + ";resultDesc:" + baseResult.getDesc());
                return null;
            }
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }
}
