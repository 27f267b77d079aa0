/*
 * Serves org-tree and camera lists for the resource browser by combining a database cache
 * (ResourceModelWithDB) with the network source (ResourceModelWithNet). Each result list puts org
 * units first and cameras after. Cameras are added only when the org units do not already fill a
 * page of resourceConfig.getNumberPerPager(). firstLoadData prefers the cache and falls back to
 * the network, refreshData deletes the cache and goes straight to the network, and loadMoreData
 * dispatches on the status flags kept in ResourceConfig. Failed network calls copy the error code
 * and description into fields that callers read through getErrorCode and getErrorDesc.
 */
package hik.business.ga.video.resource.organizestructure.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.model.intf.IResourceModel;

import java.util.ArrayList;
import java.util.List;

public class ResourceModel implements IResourceModel {

    private final static String TAG = "ResourceModel";
    private final ResourceModelWithNet mResourceModelWithNet;
    private final ResourceModelWithDB mResourceModelWithDB;
    /**
     * These are set only on failure and never reset on success, so they keep the last failure's
     * values until another failure overwrites them.
     */
    private int mErrorCode;
    private String mErrorDesc;


    public ResourceModel(Context context) {
        this.mResourceModelWithDB = new ResourceModelWithDB(context);
        this.mResourceModelWithNet = new ResourceModelWithNet();
    }

    /**
     * 根据参数刷新获取两个表格数据
     *
     * @param context              应用上下文引用
     * @param resourceConfig       摄像机获取、搜索参数
     * @param mCurrentServerBean   当前服务器信息
     * @return 顺序为：组织树链表  + 摄像机链表
     */
    @Override
    public List<ControlUnitInfo> refreshData(Context context, ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {
        // 先删除原来的数据
        deleteControlUnitInfoFormDB(resourceConfig);

        //存放要返回的数据
        List<ControlUnitInfo> resultList = new ArrayList<ControlUnitInfo>();

        // 再从网络获取新的数据
        List<ControlUnitInfo> controlUnitInfoList = getControlUnitInfoByNet(resourceConfig, mCurrentServerBean);
        // Null means the org request failed, and it is reported as null. An empty list means
        // success with no org units and continues below.
        if (null == controlUnitInfoList) {
            EFLog.d(TAG, "refreshData()::controlUnitInfoList get fail");
            return null;
        }

        resultList.addAll(controlUnitInfoList);
        // If the org units alone fill a page, cameras are not fetched yet. With a page size of 20,
        // twenty org units return just those 20; five org units return those 5 followed by the
        // cameras.
        if (controlUnitInfoList.size() >= resourceConfig.getNumberPerPager()) {
            return resultList;
        }

        // Builds the placeholder org node carrying the -404 TotalNum marker that firstLoadData
        // checks on the first cached row.
        if (controlUnitInfoList.size() == 0) {
            EFLog.d(TAG, "refreshData()::do not have controlUnitInfoList");
            initNullControlUnitInfo(context, resourceConfig);
        }

        List<ControlUnitInfo> cameraInfoListByNet = getCameraInfoListByNet(resourceConfig, mCurrentServerBean);
        // A failed camera fetch still returns the org units already fetched rather than null.
        if (null == cameraInfoListByNet) {
            EFLog.d(TAG, "refreshData()::cameraInfoList get fail");
            return resultList;
        }

        if (cameraInfoListByNet.size() == 0) {
            EFLog.d(TAG, "refreshData()::do not have cameraInfoList");
            initNullCameraInfo(context, resourceConfig);
        }

        resultList.addAll(cameraInfoListByNet);
        return resultList;
    }

    /**
     * 根据参数加载更多数据
     *
     * @param context              应用上下文引用
     * @param resourceConfig       摄像机获取、搜索参数
     * @param mCurrentServerBean   当前服务器信息
     * @return 顺序为：组织树链表  + 摄像机链表
     */
    @Override
    public List<ControlUnitInfo> loadMoreData(Context context, ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {

        // While org data is still marked as present, paging goes through firstLoadData, which
        // reads orgs from the cache first.
        if (resourceConfig.getControlUnitInfoStatus() == ResourceConfig.HAVE_CONTROL_DATA) {
            return firstLoadData(context,resourceConfig,mCurrentServerBean);
        }
        // Once cameras are known to be absent, further paging returns an empty list without
        // touching the database or the network.
        if (resourceConfig.getCameraInfoStatus() == ResourceConfig.NO_CAMERA_DATA) {
            return new ArrayList<ControlUnitInfo>();
        }
        return getCameraInfo(context, resourceConfig, mCurrentServerBean);

    }

    /***
     * 首次读数据，优先从数据库读取，没有再从网络获取
     */
    @Override
    public List<ControlUnitInfo> firstLoadData(Context context, ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {
        // 检查数据库中是否有资源组织链表
        List<ControlUnitInfo> resultList = new ArrayList<ControlUnitInfo>();
               // Cache first. A null or empty result triggers the network path below, which
               // follows the same page-size rule as refreshData.
               List<ControlUnitInfo> controlUnitInfoList = getControlUnitInfoByDB(resourceConfig);

        if (null == controlUnitInfoList || controlUnitInfoList.size() == 0) {

            controlUnitInfoList = getControlUnitInfoByNet(resourceConfig, mCurrentServerBean);
            if (null == controlUnitInfoList) {
                EFLog.d(TAG, "firstLoadData()::controlUnitInfoList get fail");
                return null;
            }
            resultList.addAll(controlUnitInfoList);
            if (resultList.size() >= resourceConfig.getNumberPerPager()) {
                return resultList;
            }
            if (controlUnitInfoList.size() == 0) {
                initNullControlUnitInfo(context, resourceConfig);
            }

            // Goes through getCameraInfo, so the cache is tried before the network, unlike
            // refreshData.
            List<ControlUnitInfo> cameraInfoListByNet = getCameraInfo(context, resourceConfig, mCurrentServerBean);
            if (null != cameraInfoListByNet) {
                resultList.addAll(cameraInfoListByNet);
            }
            return resultList;
        }

        // A first cached row with TotalNum -404 is the "no org data" marker. Org units are skipped
        // and only cameras are returned.
        if (controlUnitInfoList.get(0).getTotalNum() == -404) {
            EFLog.d(TAG, "firstLoadData()::do not have controlUnitInfoList");
            List<ControlUnitInfo> cameraInfoListByDB = getCameraInfo(context, resourceConfig, mCurrentServerBean);
            if (null != cameraInfoListByDB) {
                resultList.addAll(cameraInfoListByDB);
            }
            return resultList;
        }

        resultList.addAll(controlUnitInfoList);
        // When the cached org units fill a page, cameras are deferred to a later load.
        if (resultList.size() >= resourceConfig.getNumberPerPager()) {
            return resultList;
        }
        List<ControlUnitInfo> cameraInfoListByDB = getCameraInfo(context, resourceConfig, mCurrentServerBean);
        if (null != cameraInfoListByDB) {
            resultList.addAll(cameraInfoListByDB);
        }
        return resultList;
    }


    @Nullable
    private List<ControlUnitInfo> getCameraInfo(Context context, ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {
        // A null or empty cache falls back to the network, and whatever the network returns is
        // handed back, including null on failure.
        List<ControlUnitInfo> cameraInfoListByDb = getCameraInfoListByDB(resourceConfig);
        if (null == cameraInfoListByDb || cameraInfoListByDb.size() == 0) {
            List<ControlUnitInfo> cameraInfoListByNet = getCameraInfoListByNet(resourceConfig, mCurrentServerBean);
            // Builds a placeholder camera with id "-404", the marker tested on cached camera lists
            // below.
            if (null == cameraInfoListByNet || cameraInfoListByNet.size() == 0) {
                initNullCameraInfo(context, resourceConfig);
            }
            return cameraInfoListByNet;
        }

        // 数据库中只有"无数据"占位记录时返回空列表
        if ("-404".equals(cameraInfoListByDb.get(0).getId())) {
            EFLog.d(TAG, "firstLoadData()::do not have cameraInfoList");
            cameraInfoListByDb.clear();
        }
        return  cameraInfoListByDb;
    }

    private List<ControlUnitInfo> getCameraInfoListByNet(ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {
        List<ControlUnitInfo> cameraInfoList =
                mResourceModelWithNet.getCameraInfoListByNet(resourceConfig, mCurrentServerBean);
        // Copies the network model's error state when the result is null or empty, so an empty
        // success is also recorded as an error.
        if (cameraInfoList == null || cameraInfoList.size() <= 0) {
            mErrorCode = mResourceModelWithNet.getErrorCode();
            mErrorDesc = mResourceModelWithNet.getErrorDesc();
        }
        return cameraInfoList;
    }


    private List<ControlUnitInfo> getCameraInfoListByDB(ResourceConfig resourceConfig) {
        return mResourceModelWithDB.getCameraInfoListByDB(resourceConfig);
    }


    /**
     * 删除原来的组织树链表数据
     */
    private void deleteControlUnitInfoFormDB(ResourceConfig resourceConfig) {
        mResourceModelWithDB.deleteControlUnitInfo(resourceConfig);
    }

    /**
     * 从网络获取组织树链表数据
     */
    private List<ControlUnitInfo> getControlUnitInfoByNet(ResourceConfig resourceConfig, ServerInfo mCurrentServerBean) {

        // Follows the same error-recording rule as getCameraInfoListByNet, so either fetch can set
        // mErrorCode.
        List<ControlUnitInfo> controlUnitInfoList =
                mResourceModelWithNet.getControlUnitInfo(resourceConfig, mCurrentServerBean);
        //如果网络获取数据为空，记录错误信息
        if (controlUnitInfoList == null || controlUnitInfoList.size() <= 0) {
            mErrorCode = mResourceModelWithNet.getErrorCode();
            mErrorDesc = mResourceModelWithNet.getErrorDesc();
        }
        return controlUnitInfoList;
    }

    /**
     * 从数据库获取组织树链表数据
     */
    private List<ControlUnitInfo> getControlUnitInfoByDB(ResourceConfig resourceConfig) {
        return mResourceModelWithDB.getControlUnitInfoList(resourceConfig);
    }

    /**
     * 没有组织树链表数据时，构造“无数据”占位节点
     */
    private void initNullControlUnitInfo(Context context, ResourceConfig resourceConfig) {

        // Builds a placeholder org node whose parent is the current org, with TotalNum -404 and
        // the localized "no data" name.
        EFLog.d(TAG, "initNullControlUnitInfo()::parent Id :" + resourceConfig.getCurControlUnitID());
        ControlUnitInfo controlUnitInfo = new ControlUnitInfo();
        controlUnitInfo.setParentID(resourceConfig.getCurControlUnitID());
        controlUnitInfo.setTotalNum(-404);
        controlUnitInfo.setOrganizeName(context.getResources().getString(R.string.ga_video_no_data_and_organizeName));

        List<ControlUnitInfo> nullResultList = new ArrayList<ControlUnitInfo>();
        nullResultList.add(controlUnitInfo);
    }

    /**
     * 没有摄像机数据时，构造“无数据”占位节点
     */
    private void initNullCameraInfo(Context context, ResourceConfig resourceConfig) {
        ControlUnitInfo controlUnitInfo = new ControlUnitInfo();
        controlUnitInfo.setParentID(resourceConfig.getCurControlUnitID());
        controlUnitInfo.setName(context.getResources().getString(R.string.ga_video_no_data_and_cameraName));
        // The id "-404" is the marker value that getCameraInfo compares against the first cached
        // camera.
        controlUnitInfo.setId("-404");

        List<ControlUnitInfo> nullResultList = new ArrayList<>();
        nullResultList.add(controlUnitInfo);
    }


    public CameraDetailInfo getCameraDetailInfo(ServerInfo curServerInfo, String cameraIndexCode) {

        // An empty camera code or a missing server sets error 1001 without calling the network,
        // and mErrorDesc is left unchanged.
        if (TextUtils.isEmpty(cameraIndexCode)) {
            mErrorCode = 1001;
            return null;
        }
        if (curServerInfo == null) {
            mErrorCode = 1001;
            return null;
        }

        NetSDK netSDK = NetSDK.getInstance();
        // Queries the camera detail synchronously through the NetSDK singleton, using the MSP
        // address and the session ID. On a null result, the SDK's error code is copied.
        CameraDetailInfo cameraDetailInfo = netSDK.getCameraDetailInfo(getRequestAddr(curServerInfo.getMspAddr(),
                curServerInfo.getMspPort()), curServerInfo.getSessionID(), cameraIndexCode);
        if (null == cameraDetailInfo) {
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
     * Joins host and port. ("host", 443) gives "host:443", a port of 0 or below gives just "host",
     * and an empty host gives "" whatever the port.
     */
    private String getRequestAddr(String addr, int port) {
        if (TextUtils.isEmpty(addr)) {
            return "";
        }

        if (port <= 0) {
            return addr;
        }

        return addr + ":" + port;
    }

}
