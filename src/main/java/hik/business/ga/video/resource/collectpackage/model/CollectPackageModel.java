/*
 * Loads favourites groups and their cameras for one server from the NetSDK singleton and edits
 * them, returning null or false on failure. A CollectConfig with no group ID lists the groups. One
 * with a group ID pages through that group's cameras and advances the config's page counter after
 * each successful page. Every failing call stores an error code, and usually a description, in
 * fields that getErrorCode and getErrorDesc read afterwards. Successes never clear these fields,
 * so they are meaningful only right after a failure.
 */
package hik.business.ga.video.resource.collectpackage.model;

import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.base.network.NetSDK;
import hik.business.ga.video.bean.CameraDetailInfo;
import hik.business.ga.video.bean.GroupInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏包MVP模式中的Model层
 */
public class CollectPackageModel {
    private static final String TAG = "CollectPackageModel";

    private final ServerInfo mServerInfo;
    private int mErrorCode;
    private String mErrorDesc;

    /**
     * Set in the constructor; each method re-fetches the singleton before use if this is null.
     */
    private NetSDK mNetSdk;

    public CollectPackageModel(ServerInfo serverInfo) {
        this.mServerInfo = serverInfo;
        mNetSdk = NetSDK.getInstance();
    }

    /**
     * 首次加载收藏包数据
     *
     * @param collectConfig 请求参数
     * @return 收藏包列表
     */
    public List<CollectResourceInfo> firstLoadData(CollectConfig collectConfig) {
        // A null config sets error code 1001, the code this class uses for bad arguments, and
        // returns null.
        if (collectConfig == null) {
            EFLog.d(TAG, "firstLoadData() fail collectConfig is null");
            mErrorCode = 1001;
            return null;
        }

        // An empty group ID means the top level, so the whole group list is fetched in one call
        // with no paging. A non-empty ID loads that group's cameras instead.
        if (TextUtils.isEmpty(collectConfig.getGroupID())) {
            // 查询详细分组信息
            if (mNetSdk == null) {
                mNetSdk = NetSDK.getInstance();
            }

            List<GroupInfo> allGroupInfos = mNetSdk.getAllGroupInfo(mServerInfo);
            if (allGroupInfos == null) {
                mErrorCode = mNetSdk.getNetErrorCode();
                mErrorDesc = mNetSdk.getErrorDesc();
                return null;
            }

            return changeToCollectResourceInfoList(allGroupInfos);
        } else {
            // 查询分组对应的摄像机信息
            return getCollectCameraInfoList(mServerInfo, collectConfig);
        }
    }

    /**
     * 获取收藏的摄像机信息
     *
     * @param collectConfig 请求参数
     * @return 收藏包列表
     */
    private List<CollectResourceInfo> getCollectCameraInfoList(ServerInfo serverInfo, CollectConfig collectConfig) {
        if (collectConfig == null) {
            mErrorCode = 1001;
            return null;
        }

        // 查询指定分组id的摄像机信息
        if (mNetSdk == null) {
            mNetSdk = NetSDK.getInstance();
        }
        // A null list from the SDK means failure and copies its error. An empty list still counts
        // as success and advances the page below, whereas the remote data source advances only on
        // a non-empty page.
        List<CollectResourceInfo> collectCameraList = mNetSdk.getCollectCameraInfoList(serverInfo, collectConfig);
        if (collectCameraList == null) {
            mErrorCode = mNetSdk.getNetErrorCode();
            mErrorDesc = mNetSdk.getErrorDesc();
            return null;
        }

        // 当前请求成功更新当前页码
        collectConfig.curPageAdd();
        return collectCameraList;
    }

    /**
     * 把group转换成统一的收藏结构信息
     *
     * @param allGroupInfos 分组列表
     * @return 收藏结构信息列表
     */
    private List<CollectResourceInfo> changeToCollectResourceInfoList(List<GroupInfo> allGroupInfos) {
        if (allGroupInfos == null) {
            return null;
        }

        List<CollectResourceInfo> collectResourceInfos = new ArrayList<>();
        // Null entries are skipped. Each group keeps only its name and ID as a COLLECT_GROUP
        // entry, with counts and parent left unset.
        for (GroupInfo groupInfo : allGroupInfos) {
            if (groupInfo != null) {
                CollectResourceInfo collectResourceInfo = new CollectResourceInfo();
                collectResourceInfo.setGroupName(groupInfo.getGroupName());
                collectResourceInfo.setDataType(CollectResourceInfo.COLLECT_GROUP);
                collectResourceInfo.setGroupId(groupInfo.getGroupId());
                collectResourceInfos.add(collectResourceInfo);
            }
        }

        return collectResourceInfos;
    }

    /**
     * 下拉刷新请求数据
     *
     * @param collectConfig 请求参数
     * @return 收藏包列表
     */
    public List<CollectResourceInfo> onPullDownToRefresh(CollectConfig collectConfig) {
        // Pull-down reuses the first-load path and keeps whatever page collectConfig already
        // holds; nothing here resets it.
        return firstLoadData(collectConfig);
    }

    /**
     * 上拉刷新请求数据
     *
     * @param collectConfig 请求参数
     * @return 收藏包列表
     */
    public List<CollectResourceInfo> onPullUpToRefresh(CollectConfig collectConfig) {
        if (collectConfig == null) {
            EFLog.d(TAG, "onPullUpToRefresh() fail collectConfig is null");
            return null;
        }

        // The group level has only one page, so loading more returns null without touching the
        // error fields.
        if (TextUtils.isEmpty(collectConfig.getGroupID())) {
            // 根据分组id获取分组信息只有第一次会加载的时候需要，再次加载更多的时候不发起请求
            return null;
        } else {
            // 查询收藏包中存在的摄像机信息
            return getCollectCameraInfoList(mServerInfo, collectConfig);
        }
    }

    /**
     * 根据摄像机id获取和摄像机相关的详细信息
     *
     * @param cameraIndexCode 摄像机id
     * @return 摄像机详细信息
     */
    public CameraDetailInfo getCameraDetailInfo(String cameraIndexCode) {
        // A missing camera code and a missing server both set error 1001 before any network call.
        if (TextUtils.isEmpty(cameraIndexCode)) {
            mErrorCode = 1001;
            return null;
        }

        if (mServerInfo == null) {
            mErrorCode = 1001;
            return null;
        }

        if (mNetSdk == null) {
            mNetSdk = NetSDK.getInstance();
        }

        // The request goes to the address built by getRequestAddr with the server's session ID. On
        // failure only the error code is updated, so getErrorDesc may still return an older
        // description.
        CameraDetailInfo cameraDetailInfo = mNetSdk.getCameraDetailInfo(getRequestAddr(mServerInfo.getMspAddr(),
                mServerInfo.getMspPort()), mServerInfo.getSessionID(), cameraIndexCode);
        if (cameraDetailInfo == null) {
            mErrorCode = mNetSdk.getNetErrorCode();
        }

        return cameraDetailInfo;
    }

    /**
     * 修改分组名称
     *
     * @param groupId      要处理的分组id
     * @param groupName    新分组名称
     * @return 是否修改成功
     */
    public boolean updateGroupName(String groupId, String groupName) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            EFLog.e(TAG, "updateGroupName()::param is error");
            mErrorCode = 1001;
            return false;
        }

        boolean isUpdateSuccess = false;
        if (mNetSdk == null) {
            mNetSdk = NetSDK.getInstance();
        }
        isUpdateSuccess = mNetSdk.updateGroupName(groupId, groupName, mServerInfo);

        if (!isUpdateSuccess) {
            mErrorCode = mNetSdk.getNetErrorCode();
            mErrorDesc = mNetSdk.getErrorDesc();
        }

        return isUpdateSuccess;
    }

    /**
     * 编辑界面删除所选的摄像机
     *
     * @param collectResourceInfoMap 要删除的集合
     * @param groupId                分组id
     */
    public boolean deleteCameraInfos(Map<Integer, CollectResourceInfo> collectResourceInfoMap, String groupId) {
        // The map keys are ignored; only the IDs from its values are sent.
        if (collectResourceInfoMap == null || collectResourceInfoMap.size() <= 0 || mServerInfo == null) {
            EFLog.e(TAG, "deleteCameraInfos()::collectResourceInfoMap or mServerInfo is null");
            return false;
        }

        Iterator<CollectResourceInfo> iterator = collectResourceInfoMap.values().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            CollectResourceInfo cur = iterator.next();
            if (cur != null) {
                // IDs are joined with commas and the final comma is cut off below, e.g. IDs "a"
                // and "b" give "a,b". Order follows the map's value iteration, and null values are
                // skipped.
                stringBuilder.append(cur.getId()).append(",");
            }
        }

        String resId = stringBuilder.toString();
        resId = resId.substring(0, resId.length() - 1);

        boolean deleteFlag = false;
        if (mNetSdk == null) {
            mNetSdk = NetSDK.getInstance();
        }
        deleteFlag = mNetSdk.deleteCollectCameraInfos(mServerInfo, resId, groupId);
        if (!deleteFlag) {
            mErrorCode = mNetSdk.getNetErrorCode();
            mErrorDesc = mNetSdk.getErrorDesc();
        }

        return deleteFlag;
    }

    /**
     * 编辑界面删除空分组
     *
     * @param collectResourceInfoMap 要删除的空分组集合
     */
    public boolean deleteGroupInfos(Map<Integer, CollectResourceInfo> collectResourceInfoMap) {
        if (collectResourceInfoMap == null || collectResourceInfoMap.size() <= 0 || mServerInfo == null) {
            EFLog.e(TAG, "deleteGroupInfos()::collectResourceInfoMap or mServerInfo is null");
            return false;
        }

        Iterator<CollectResourceInfo> iterator = collectResourceInfoMap.values().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            CollectResourceInfo cur = iterator.next();
            if (cur != null) {
                // Same comma joining as in deleteCameraInfos, but of group IDs rather than camera
                // IDs.
                stringBuilder.append(cur.getGroupId()).append(",");
            }
        }

        String resId = stringBuilder.toString();
        resId = resId.substring(0, resId.length() - 1);

        boolean deleteFlag = false;
        if (mNetSdk == null) {
            mNetSdk = NetSDK.getInstance();
        }
        deleteFlag = mNetSdk.deleteGroupInfos(mServerInfo, resId);
        if (!deleteFlag) {
            mErrorCode = mNetSdk.getNetErrorCode();
            mErrorDesc = mNetSdk.getErrorDesc();
        }

        return deleteFlag;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 错误码描述
     *
     * @return 错误码描述
     */
    public String getErrorDesc() {
        return mErrorDesc;
    }

    /**
     * Builds "address:port" for the detail request. An empty address gives "", and a port of zero
     * or less gives the address alone, e.g. ("host", 8080) gives "host:8080" and ("host", 0) gives
     * "host".
     */
    private String getRequestAddr(String mspAddr, int mspPort) {
        if (TextUtils.isEmpty(mspAddr)) {
            return "";
        }

        if (mspPort <= 0) {
            return mspAddr;
        } else {
            return mspAddr + ":" + mspPort;
        }
    }
}
