/*
 * Talks to the favourites server through a Retrofit service and turns its JSON replies into the
 * list and detail objects the collect screens use. Group and camera queries derive authorization
 * codes and the user index code, send the request, and map a reply whose code is "0" into
 * CollectResourceInfo or ControlUnitInfo objects. Any other code shows a toast and maps to null.
 * The camera query also advances the page counter inside the caller's CollectConfig, so that
 * config carries paging state between calls. Save, update and delete calls hand back the raw
 * server Observable unmapped.
 */
package hik.business.ga.video.resource.collectpackage.data;

import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.utils.SystemUtil;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectCameraList;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectOrgsInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.data.reqbean.FindFavCameraRequestBean;
import hik.business.ga.video.resource.collectpackage.data.reqbean.SaveFavGroupRequestBean;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceList;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindResourcesRequestBean;
import hik.business.ga.video.utils.ToastUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CollectRemoteDataSource {

    /**
     * Built once in the constructor and shared by every request method, so all calls go to the
     * host and port read at construction time.
     */
    private CollectPackageService service;

    public CollectRemoteDataSource() {
        // The base address is the server IP and port joined with a colon, e.g. "host" and "8080"
        // give "host:8080".
        service = RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, CollectPackageService.class);
    }


    /**
     * 请求收藏的资源组相关数据
     *
     * @param config 请求配置
     * @return 请求结果Observable
     */
    public Observable<List<CollectResourceInfo>> getCollectOrgsList(final CollectConfig config) {
        // Auth codes follow the tri-state isPlayback: null asks for both "playback" and "preview",
        // true for "playback" only, and false for "preview" only. FindFavCameraRequestBean applies
        // the same rule for the camera query.
        String[] authCodeList = {};
        if (config.isPlayback() == null) {
            authCodeList = new String[2];
            authCodeList[0] = "playback";
            authCodeList[1] = "preview";
        } else {
            authCodeList = new String[1];
            if (config.isPlayback()) {
                authCodeList[0] = "playback";
            } else {
                authCodeList[0] = "preview";
            }
        }

        // The language sent with the query is "zh_CN" when the device locale is Chinese and
        // "en_US" for every other locale.
        String languageStr = null;

        if (SystemUtil.isZhLocalLanguage()) {
            languageStr = "zh_CN";
        } else {
            languageStr = "en_US";
        }
        // The group query sends the group ID from config, the current account's user index code
        // read at call time, and the fixed resource type "CAMERA".
        return service.findAsyncFavGroupByUser(config.getGroupID(),
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(), "CAMERA",
                languageStr, authCodeList).map(new Function<BaseResponseBean<List<CollectOrgsInfo>>, List<
                CollectResourceInfo>>() {
            @Override
            public List<CollectResourceInfo> apply(BaseResponseBean<List<CollectOrgsInfo>> orgsInfoList) throws Exception {
                // Only code "0" counts as success; any other code shows the server's msg as a
                // toast and maps to null instead of a list.
                if ("0".equals(orgsInfoList.code)) {
                    List<CollectResourceInfo> resultDatas = new ArrayList<>();
                    // A success with null data still yields an empty list rather than null.
                    if (orgsInfoList.data != null) {
                        for (CollectOrgsInfo collectOrgsInfo: orgsInfoList.data) {
                            // Each group becomes a COLLECT_GROUP entry carrying its name, its
                            // index code as group ID, its parent code, the plain and local total
                            // and online counts, and the share-user and leaf flags; camera fields
                            // stay unset.
                            CollectResourceInfo collectResourceInfo = new CollectResourceInfo();
                            collectResourceInfo.setDataType(CollectResourceInfo.COLLECT_GROUP);
                            collectResourceInfo.setGroupName(collectOrgsInfo.name);
                            collectResourceInfo.setGroupId(collectOrgsInfo.indexCode);
                            collectResourceInfo.setParentIndexCode(collectOrgsInfo.parentIndexCode);
                            collectResourceInfo.setTotalQuantity(collectOrgsInfo.totalQuantity);
                            collectResourceInfo.setLocalTotalQuantity(collectOrgsInfo.localTotalQuantity);;
                            collectResourceInfo.setOnlineQuantity(collectOrgsInfo.onlineQuantity);;
                            collectResourceInfo.setLocalOnlineQuantity(collectOrgsInfo.localOnlineQuantity);;
                            collectResourceInfo.setShareUser(collectOrgsInfo.shareUser);
                            collectResourceInfo.setLeaf(collectOrgsInfo.leaf);
                            resultDatas.add(collectResourceInfo);
                        }
                    }

                    return resultDatas;
                } else {
                    ToastUtil.showToast(orgsInfoList.msg);
                    return null;
                }
            }
        });
    }

    /**
     * 请求收藏的摄像机资源相关数据
     *
     * @param config 请求配置
     * @return 请求结果Observable
     */
    public Observable<List<CollectResourceInfo>> getCollectCameraList(final CollectConfig config) {
        // Paging comes from config's current page and page size; the request bean adds the group
        // ID, the user index code and the playback-derived auth codes.
        return service.findFavResourceByPageAndAuth(config.getCurPage(), config.getNumPerPage(),
                true, new FindFavCameraRequestBean(config.getGroupID(), HiCoreServerClient.getInstance()
                        .getAccountInfo().getUserIndexCode(), config.isPlayback()))
                .map(new Function<BaseResponseBean<CollectCameraList>, List<CollectResourceInfo>>() {
                    @Override
                    public List<CollectResourceInfo> apply(BaseResponseBean<CollectCameraList> cameraList) throws Exception {
                        if ("0".equals(cameraList.code)) {
                            List<CollectResourceInfo> resultDatas = new ArrayList<>();

                            if (cameraList.data != null && cameraList.data.list != null) {
                                for (CollectCameraList.CollectCameraInfo collectCameraInfo : cameraList.data.list) {
                                    CollectResourceInfo collectResourceInfo = new CollectResourceInfo();
                                    collectResourceInfo.setId(collectCameraInfo.indexCode);
                                    collectResourceInfo.setName(collectCameraInfo.name);
                                    collectResourceInfo.setDataType(CollectResourceInfo.COLLECT_CAMERA);
                                    collectResourceInfo.setType(collectCameraInfo.cameraType);
                                    collectResourceInfo.setIsOnline(collectCameraInfo.status);
                                    // The cascade flag collapses to 0 or 1. A null or numeric-zero
                                    // cascadeCode gives 0 and any other number gives 1, e.g. "3"
                                    // gives 1. A non-numeric string makes parseInt throw, which
                                    // surfaces as an error on the Observable.
                                    if (collectCameraInfo.cascadeCode == null || Integer.parseInt
                                            (collectCameraInfo.cascadeCode) == 0) {
                                        collectResourceInfo.setCascadeFlag(0);
                                    } else {
                                        collectResourceInfo.setCascadeFlag(1);
                                    }

                                    resultDatas.add(collectResourceInfo);
                                }
                            }

                            // The page counter in config advances only after a non-empty page. A
                            // call that returns no cameras leaves it unchanged, so the next load
                            // asks for the same page again.
                            if (resultDatas.size() > 0) {
                                config.curPageAdd();
                            }

                            return resultDatas;
                        } else {
                            ToastUtil.showToast(cameraList.msg);
                            return null;
                        }
                    }
                });
    }

    /**
     * 直接请求摄像机详情数据(同步发起请求)
     *
     * @param cameraId 摄像机id
     * @return 摄像机详情的数据对象
     */
    public Observable<CameraInfo> requestCameraDetailInfoSync(String cameraId, Boolean isPlayback) {
        // Queries resources for the current user, filtered by cameraId and the playback flag, and
        // treats the first returned resource as the camera.
        return service.findResourcesByAuthSync(new FindResourcesRequestBean(HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "0", null, 1, 1, null, isPlayback, cameraId))
                .map(new Function<BaseResponseBean<ResourceList>, CameraInfo>() {
                    @Override
                    public CameraInfo apply(BaseResponseBean<ResourceList> resourceListBaseResponseBean) throws Exception {
                        // A null response body maps to null before any code check.
                        if (resourceListBaseResponseBean == null) {
                            return null;
                        }

                        // Success with a missing or empty list still returns a ControlUnitInfo
                        // with default fields, not null.
                        if ("0".equals(resourceListBaseResponseBean.code)) {
                            ControlUnitInfo controlUnitInfo = new ControlUnitInfo();

                            ResourceList resourceList = resourceListBaseResponseBean.data;
                            if (resourceList != null && resourceList.list != null && resourceList.list.size() > 0) {
                                ResourceList.Resource resource = resourceList.list.get(0);

                                controlUnitInfo.setId(resource.indexCode);
                                controlUnitInfo.setName(resource.nameStr);
                                controlUnitInfo.setDataType(ControlUnitInfo.CAMERA_TYPE);
                                controlUnitInfo.setType(resource.cameraType);
                                controlUnitInfo.setIsOnline(resource.status);
                                // A cascadeCode of 0 is copied as is, and any nonzero value is
                                // stored as 1 in both the control-unit and camera cascade flags,
                                // e.g. 4 becomes 1.
                                if (resource.cascadeCode == 0) {
                                    controlUnitInfo.setControlUnitCascadeFlag(resource.cascadeCode);
                                    controlUnitInfo.setCascadeFlag(resource.cascadeCode);
                                } else {
                                    controlUnitInfo.setControlUnitCascadeFlag(1);
                                    controlUnitInfo.setCascadeFlag(1);
                                }
                                controlUnitInfo.setDeviceIndexCode(resource.deviceIndexCode);
                                controlUnitInfo.setChannelNo(resource.chanNum);
                                // The helpers below parse the server's capability and
                                // record-location strings into integer lists.
                                controlUnitInfo.setUserCapability(handleCapability(resource.capabilitySet));
                                controlUnitInfo.setRecordSaveType(handleSaveType(resource.recordLocation));
                                controlUnitInfo.setTreatyType(resource.treatyType);
                                controlUnitInfo.setTransType(resource.transType);
                                controlUnitInfo.setDecodeTag(resource.decodeTag);
                            }

                            return controlUnitInfo;
                        } else {
                            // This failure toast shows the code and the msg separated by a space,
                            // while the group and camera queries show the msg alone.
                            ToastUtil.showToast(resourceListBaseResponseBean.code + " " +
                                    resourceListBaseResponseBean.msg);
                            return null;
                        }
                    }
                });
    }

    /**
     * Splits an underscore-separated record location into integers, e.g. "1_3" gives [1, 3]. An
     * empty or null value, or the literal text "null", gives null rather than an empty list. Any
     * non-numeric part makes parseInt throw.
     */
    private ArrayList<Integer> handleSaveType(String recordLocation) {
        ArrayList<Integer> saveTypeList = null;
        if (!TextUtils.isEmpty(recordLocation) && !"null".equals(recordLocation)) {
            String[] saveTypeArr = recordLocation.split("_");
            saveTypeList = new ArrayList<>();
            for (String saveType : saveTypeArr) {
                saveTypeList.add(Integer.parseInt(saveType));
            }
        }

        return saveTypeList;
    }

    private List<Integer> handleCapability(String capabilitySet) {
        List<Integer> capabilityList = new ArrayList<>();
        if (TextUtils.isEmpty(capabilitySet)) {
            return capabilityList;
        }
        if (capabilitySet.contains("@vss") || capabilitySet.contains("vss@")) {
            capabilityList.add(1);
            capabilityList.add(2);
            capabilityList.add(5);
            capabilityList.add(6);
            capabilityList.add(7);
        }

        if (capabilitySet.contains("@ptz") || capabilitySet.contains("ptz@")) {
            capabilityList.add(4);
            capabilityList.add(10);
        }

        return capabilityList;
    }


    /**
     * 保存/收藏资源组
     *
     * @param requestBean 保存/收藏资源组请求体
     * @return 请求结果Observable
     */
    public Observable<BaseResponseBean<String>> saveFavGroup(SaveFavGroupRequestBean requestBean) {
        // This and the remaining write calls pass their arguments straight to the service and
        // return its Observable unmapped, so callers must check the BaseResponseBean code and
        // report errors themselves.
        return service.saveFavGroup(requestBean);
    }

    /**
     * 收藏资源
     *
     * @param userIndexCode 用户id
     * @param groupIndex    收藏资源组id
     * @param resourceIds   资源id列表
     * @return 请求结果Observable
     */
    public Observable<BaseResponseBean<String>> batchSaveResId(String groupIndex, String userIndexCode, String[] resourceIds) {
        return service.batchSaveResId(groupIndex, userIndexCode, resourceIds);
    }

    /**
     * 取消收藏资源
     *
     * @param userIndexCode 用户id
     * @param groupIndex    收藏资源组id
     * @param resourceIds   资源id列表
     * @return 请求结果Observable
     */
    public Observable<BaseResponseBean<String>> batchDeleteByResId(String groupIndex, String userIndexCode, String[] resourceIds) {
        return service.batchDeleteByResId(groupIndex, userIndexCode, resourceIds);
    }

    /**
     * 更新资源组
     *
     * @param groupIndex 要更新的收藏资源组id
     * @param name       收藏资源组名称
     * @return 请求结果Observable
     */
    public Observable<BaseResponseBean<String>> updateFavGroup(String groupIndex, String name) {
        return service.updateFavGroup(groupIndex, name);
    }

    /**
     * 删除收藏资源组
     *
     * @param groupIndex 要删除的收藏资源组id
     * @return 请求结果Observable
     */
    public Observable<BaseResponseBean<String>> deleteFavGroup(String groupIndex) {
        return service.deleteFavGroup(groupIndex);
    }
}
