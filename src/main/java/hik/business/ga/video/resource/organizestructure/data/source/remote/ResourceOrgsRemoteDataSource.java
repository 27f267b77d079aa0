/*
 * Fetches organization trees, control units and camera records from the platform's REST service
 * through Retrofit, and converts each reply into ControlUnitInfo objects. The asynchronous methods
 * wrap a Retrofit Observable and do the conversion inside map, while the Sync methods run a
 * blocking Call on the caller's thread. Every reply is a BaseResponseBean whose code "0" marks
 * success; on other codes the message is passed to ToastUtil and null is usually returned. The
 * paged camera list and search methods advance the page counter held in the ResourceConfig or
 * SearchConfig they are given, so repeated calls with the same config walk forward through pages.
 * Camera records from all lookups share one field mapping, with capability and record-location
 * strings parsed by two private helpers.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote;

import android.text.TextUtils;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.net.retrofit.RetrofitCreateHelper;
import hik.business.ga.common.utils.TracerHelper;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.realplay.bean.RegionV2Bean;
import hik.business.ga.video.realplay.bean.RegionV2Req;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.business.ga.video.resource.organizestructure.bean.SearchConfig;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceList;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceOrgTree;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceOrgs;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.ResourceOrgsService;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindOrgTreeRequestBean;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindResourcesRequestBean;
import hik.business.ga.video.utils.ToastUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no state besides the two Retrofit service proxies; each request reads the user index code
 * from HiCoreServerClient at call time, so requests carry the account that is current when the
 * method runs.
 */
public class ResourceOrgsRemoteDataSource {

    /**
     * Proxy whose methods return RxJava Observables; the base address is built from
     * BaseServer.SERVER_IP and SERVER_PORT once, when this object is constructed, so a later
     * change to those values is not seen by an existing instance.
     */
    ResourceOrgsService service = RetrofitCreateHelper.createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT,
                                                                     ResourceOrgsService.class);

    /**
     * Proxy created with createJsonApiWithSync against the same address; its methods return
     * Retrofit Calls that the Sync methods run with execute(), which blocks the calling thread
     * until the reply arrives or an IOException is thrown.
     */
    ResourceOrgsService syncService = RetrofitCreateHelper.createJsonApiWithSync(
            BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, ResourceOrgsService.class);

    /**
     * Lists the child organizations under resourceConfig's current control unit in its tree,
     * limited to the config's auth codes, for camera resources. Each ResourceOrgs becomes a
     * control-unit node carrying its index code, name and parent code. A success with null data
     * gives an empty list; a non-"0" code gives null, which under RxJava 2 rules makes map signal
     * an error instead of emitting a value.
     */
    public Observable<List<ControlUnitInfo>> getControlUnitInfoList(
            final ResourceConfig resourceConfig, ServerInfo server) {
        Observable<BaseResponseBean<List<ResourceOrgs>>> observable
                = service.findAsyncOrgsByAuth(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "CAMERA", resourceConfig.getTreeCode(),
                resourceConfig.getCurControlUnitID(),
                resourceConfig.getAuthCodes());
        // The conversion runs inside map, so it happens when the reply arrives, on the thread that
        // emits it.
        return observable.map(
                new Function<BaseResponseBean<List<ResourceOrgs>>, List<ControlUnitInfo>>() {
                    @Override
                    public List<ControlUnitInfo> apply(
                            BaseResponseBean<List<ResourceOrgs>> baseResponseBean)
                            throws Exception {
                        if ("0".equals(baseResponseBean.code)) {
                            List<ControlUnitInfo> data = new ArrayList<>();
                            if (baseResponseBean.data != null) {
                                for (ResourceOrgs bean : baseResponseBean.data) {
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setOrganizeID(bean.indexCode);
                                    info.setOrganizeName(bean.name);
                                    info.setParentID(bean.parentIndexCode);
                                    info.setDataType(ControlUnitInfo.CONTROL_UNIT_TYPE);
                                    // The tree code comes from the request config, not from the
                                    // reply, so every node from one call carries the same tree
                                    // code.
                                    info.setTreeCode(resourceConfig.getTreeCode());
                                    data.add(info);
                                }
                            }
                            return data;
                        }
                        ToastUtil.showToast(baseResponseBean.msg);
                        return null;
                    }
                });
    }

    /**
     * Paged variant that asks the region endpoint for one page of children of the current control
     * unit, using curControlUnitPage and numberPerPager from the config. This method leaves
     * curControlUnitPage unchanged, so the next page is fetched only after the caller moves that
     * counter itself.
     */
    public Observable<List<ControlUnitInfo>> getControlUnitInfoListV2(
            final ResourceConfig resourceConfig, ServerInfo server) {
        RegionV2Req body = new RegionV2Req();
        body.setTreeCode(resourceConfig.getTreeCode());
        body.setResourceType("CAMERA");
        body.setPageNo(resourceConfig.getCurControlUnitPage());
        body.setPageSize(resourceConfig.getNumberPerPager());
        body.setRegionName("");

        // The capability filter holds the single value "io"; it is sent as is and not interpreted
        // here.
        List<String> capabilitySet = new ArrayList<>();
        capabilitySet.add("io");
        body.setCapabilitySet(capabilitySet);

        List<String> parentIndexCodes = new ArrayList<>();
        // Only one parent is queried, the config's current control unit ID, so results are limited
        // to that unit.
        parentIndexCodes.add(resourceConfig.getCurControlUnitID());
        body.setParentIndexCodes(parentIndexCodes);

        // Statistics block: it names the user, asks for the "view" auth code and turns on both
        // total and online counts, which fill currentOnlineNum and totalNum below.
        RegionV2Req.Param4 param4 = new RegionV2Req.Param4();
        param4.setUserId(HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        List<String> authCodes = new ArrayList<>();
        authCodes.add("view");
        param4.setAuthCodes(authCodes);
        param4.setCountTotalOnlineQuantity(true);
        param4.setCountTotalQuantity(true);

        body.setParam4StatisticalV2(param4);
        Observable<BaseResponseBean<RegionV2Bean>> observable
                = service.findRegionsByParam(body);
        return observable.map(
                new Function<BaseResponseBean<RegionV2Bean>, List<ControlUnitInfo>>() {
                    @Override
                    public List<ControlUnitInfo> apply(
                            BaseResponseBean<RegionV2Bean> baseResponseBean)
                            throws Exception {
                        if ("0".equals(baseResponseBean.code)) {
                            List<ControlUnitInfo> data = new ArrayList<>();
                            if (baseResponseBean.data != null) {
                                // Rows are read from data.getList(); parentID takes the region's
                                // parent external index code.
                                for (RegionV2Bean.RegionBean bean : baseResponseBean.data.getList()) {
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setOrganizeID(bean.getIndexCode());
                                    info.setOrganizeName(bean.getName());
                                    info.setParentID(bean.getParentExternalIndexCode());
                                    info.setDataType(ControlUnitInfo.CONTROL_UNIT_TYPE);
                                    // These counts come back only because param4 asked for total
                                    // and online quantities.
                                    info.setCurrentOnlineNum(bean.getTotalOnlineQuantity());
                                    info.setTotalNum(bean.getTotalQuantity());
                                    info.setTreeCode(resourceConfig.getTreeCode());
                                    data.add(info);
                                }
                            }
                            return data;
                        }
                        ToastUtil.showToast(baseResponseBean.msg);
                        return null;
                    }
                });
    }

    /**
     * Lists the organization trees the user may see, filtered by the codes in set, which is handed
     * to FindOrgTreeRequestBean. Each tree becomes one top-level node that keeps its own name and
     * tree code; organizeID is set to the string "-1" for every tree, and parentID stays unset.
     */
    public Observable<List<ControlUnitInfo>> findOrgTreesList(ResourceConfig resourceConfig,
            ServerInfo server, HashSet<String> set) {
        FindOrgTreeRequestBean bean = new FindOrgTreeRequestBean(set);
        Observable<BaseResponseBean<List<ResourceOrgTree>>> observable
                = service.findOrgTreesByAuthAndParam(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                bean);
        return observable.map(
                new Function<BaseResponseBean<List<ResourceOrgTree>>, List<ControlUnitInfo>>() {
                    @Override
                    public List<ControlUnitInfo> apply(
                            BaseResponseBean<List<ResourceOrgTree>> baseResponseBean)
                            throws Exception {
                        if ("0".equals(baseResponseBean.code)) {
                            List<ControlUnitInfo> data = new ArrayList<>();
                            if (baseResponseBean.data != null) {
                                for (ResourceOrgTree bean : baseResponseBean.data) {
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setOrganizeID("-1");
                                    info.setOrganizeName(bean.getTreeName());
                                    info.setTreeCode(bean.getTreeCode());
                                    info.setDataType(ControlUnitInfo.CONTROL_UNIT_TYPE);
                                    data.add(info);
                                }
                            }
                            return data;
                        }
                        ToastUtil.showToast(baseResponseBean.msg);
                        return null;
                    }
                });
    }

    /**
     * Fetches the next page of cameras under resourceConfig's current control unit. The request
     * sends the user, the tree code, a one-element array with the unit ID, curCameraPage,
     * numberPerPager, no search text, the playback flag and no index-code filter. Each resource is
     * mapped to a camera node whose parentID is the unit ID that was asked for.
     */
    public Observable<List<ControlUnitInfo>> getCameraInfoList(
            final ResourceConfig resourceConfig, ServerInfo server) {
        FindResourcesRequestBean body = new FindResourcesRequestBean(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                resourceConfig.getTreeCode(),
                new String[] { resourceConfig.getCurControlUnitID() },
                resourceConfig.getCurCameraPage(),
                resourceConfig.getNumberPerPager(), (String) null,
                resourceConfig.isPlayback(), (String) null);
        Observable<BaseResponseBean<ResourceList>> observable
                = service.findResourcesByAuth(body);
        return observable.map(
                new Function<BaseResponseBean<ResourceList>, List<ControlUnitInfo>>() {
                    @Override
                    public List<ControlUnitInfo> apply(
                            BaseResponseBean<ResourceList> baseResponseBean) throws Exception {
                        if ("0".equals(baseResponseBean.code)) {
                            List<ControlUnitInfo> data = new ArrayList<>();
                            // Either the data wrapper or its list may be null; both cases still
                            // count as success and give an empty list.
                            if (baseResponseBean.data != null && baseResponseBean.data.list != null) {
                                for (ResourceList.Resource bean : baseResponseBean.data.list) {
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setId(bean.indexCode);
                                    info.setName(bean.nameStr);
                                    info.setParentID(resourceConfig.getCurControlUnitID());
                                    info.setDataType(ControlUnitInfo.CAMERA_TYPE);
                                    info.setType(bean.cameraType);
                                    info.setIsOnline(bean.status);
                                    // The cascade code is folded into a flag for both the
                                    // control-unit and the camera cascade setters: 0 stays 0, and
                                    // any other value, for example 2 or -1, becomes 1.
                                    if (bean.cascadeCode == 0) {
                                        info.setControlUnitCascadeFlag(bean.cascadeCode);
                                        info.setCascadeFlag(bean.cascadeCode);
                                    } else {
                                        info.setControlUnitCascadeFlag(1);
                                        info.setCascadeFlag(1);
                                    }
                                    info.setDeviceIndexCode(bean.deviceIndexCode);
                                    info.setChannelNo(bean.chanNum);
                                    // The capability string and the record location are parsed
                                    // into integer lists by the helpers below; a record location
                                    // with a non-numeric part throws here, which fails the whole
                                    // page.
                                    info.setUserCapability(
                                            handleCapability(bean.capabilitySet));
                                    info.setRecordSaveType(
                                            handleSaveType(bean.recordLocation));
                                    info.setTreatyType(bean.treatyType);
                                    info.setTransType(bean.transType);
                                    info.setDecodeTag(bean.decodeTag);

                                    info.setTreeCode(resourceConfig.getTreeCode());
                                    data.add(info);
                                }
                            }
                            // curCameraPageAdd is called only when the page had items, and it runs
                            // inside map on the reply's thread. An empty page leaves the counter
                            // alone, so the next call asks for the same page again.
                            if (data.size() != 0) {
                                resourceConfig.curCameraPageAdd();
                            }
                            return data;
                        }
                        ToastUtil.showToast(baseResponseBean.msg);
                        return null;
                    }
                });
    }

    /**
     * Turns a record-location string of integers joined by "_" into a list, for example "0_1" into
     * [0, 1] and "2" into [2]. Null, empty input and the literal text "null" give null rather than
     * an empty list. Each piece goes through Integer.parseInt, so a non-numeric or empty piece, as
     * in "1__2", throws NumberFormatException.
     */
    private ArrayList<Integer> handleSaveType(String type) {
        if (TextUtils.isEmpty(type) || type.equals("null")) {
            return null;
        }
        String[] strs = type.split("_");
        ArrayList<Integer> list = new ArrayList<>();
        for (String value : strs) {
            list.add(Integer.parseInt(value));
        }
        return list;
    }

    /**
     * Maps a capability string to a list of integer codes and never returns null; null or empty
     * input gives an empty list. A token counts only when it is written next to an '@', so
     * "vss@ptz" yields [1, 2, 5, 6, 7, 4, 10], while a bare "vss" yields nothing. Each group is
     * appended at most once, vss group first, because each is a single substring test.
     */
    private List<Integer> handleCapability(String capability) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(capability)) {
            return list;
        }
        if (capability.contains("@vss") || capability.contains("vss@")) {
            list.add(1);
            list.add(2);
            list.add(5);
            list.add(6);
            list.add(7);
        }

        if (capability.contains("@ptz") || capability.contains("ptz@")) {
            list.add(4);
            list.add(10);
        }
        return list;
    }

    /**
     * Keyword search over cameras: tree code "0", no control-unit filter, and the config's page,
     * page size, search text and playback flag. It uses the same field mapping as
     * getCameraInfoList, except that parentID and treeCode are left unset, since the request names
     * no unit or tree.
     */
    public Observable<List<ControlUnitInfo>> searchCameraInfoList(
            final SearchConfig searchConfig, ServerInfo server) {
        FindResourcesRequestBean body = new FindResourcesRequestBean(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "0", (String[]) null,
                searchConfig.getCurPage(),
                searchConfig.getNumPerPage(), searchConfig.getSearchText(),
                searchConfig.isPlayback(), (String) null);
        Observable<BaseResponseBean<ResourceList>> observable
                = service.findResourcesByAuth(body);
        return observable.map(
                new Function<BaseResponseBean<ResourceList>, List<ControlUnitInfo>>() {
                    @Override
                    public List<ControlUnitInfo> apply(
                            BaseResponseBean<ResourceList> baseResponseBean) throws Exception {
                        if ("0".equals(baseResponseBean.code)) {
                            List<ControlUnitInfo> data = new ArrayList<>();
                            if (baseResponseBean.data != null && baseResponseBean.data.list != null) {
                                for (ResourceList.Resource bean : baseResponseBean.data.list) {
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setId(bean.indexCode);
                                    info.setName(bean.nameStr);
                                    info.setDataType(ControlUnitInfo.CAMERA_TYPE);
                                    info.setType(bean.cameraType);
                                    info.setIsOnline(bean.status);
                                    if (bean.cascadeCode == 0) {
                                        info.setControlUnitCascadeFlag(bean.cascadeCode);
                                        info.setCascadeFlag(bean.cascadeCode);
                                    } else {
                                        info.setControlUnitCascadeFlag(1);
                                        info.setCascadeFlag(1);
                                    }
                                    info.setDeviceIndexCode(bean.deviceIndexCode);
                                    info.setChannelNo(bean.chanNum);
                                    info.setUserCapability(
                                            handleCapability(bean.capabilitySet));
                                    info.setRecordSaveType(
                                            handleSaveType(bean.recordLocation));
                                    info.setTreatyType(bean.treatyType);
                                    info.setTransType(bean.transType);
                                    info.setDecodeTag(bean.decodeTag);
                                    data.add(info);
                                }
                            }
                            // As with the camera list, searchConfig's page moves on only when
                            // results came back, so calling again with the same config fetches the
                            // following page.
                            if (data.size() != 0) {
                                searchConfig.curPageAdd();
                            }
                            return data;
                        }
                        ToastUtil.showToast(baseResponseBean.msg);
                        return null;
                    }
                });
    }

    //请求相机权限
    public Observable<String[]> requestCameraCapability(String cameraIndexCode) {
        // Asks for the auth codes the user holds on one camera, identified by its index code, with
        // resource type "CAMERA" and "0" as the third argument. On code "0" it emits the data
        // array, which may itself be null. Any other code is shown as the code and the message
        // joined by a space, for example code "7" with message "denied" shows "7 denied".
        Observable<BaseResponseBean<String[]>> observable = service.getAuthsByResourceIndexCode(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "CAMERA", "0", cameraIndexCode);
        return observable.map(new Function<BaseResponseBean<String[]>, String[]>() {
            @Override
            public String[] apply(BaseResponseBean<String[]> baseResponseBean)
                    throws Exception {
                if ("0".equals(baseResponseBean.code)) {
                    return baseResponseBean.data;
                } else {
                    ToastUtil.showToast(baseResponseBean.code + " " + baseResponseBean.msg);
                }
                return null;
            }
        });
    }

    /**
     * Blocking form of requestCameraCapability that also sends trace and span ids from
     * TracerHelper, so it has to run off Android's main thread. It returns null for a non-2xx HTTP
     * status, an empty body, a non-"0" code (after showing the code and message) or an
     * IOException, which is only printed. A caller cannot tell these cases apart from a success
     * whose data is null.
     */
    public String[] requestCameraCapabilitySync(String cameraIndexCode, String traceId) {
        Call<BaseResponseBean<String[]>> call = syncService.getAuthsByResourceIndexCodeSync(
                TracerHelper.getInstance().getTraceId(traceId),
                TracerHelper.getInstance().getSpanId(),
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "CAMERA", "0", cameraIndexCode);
        try {
            Response<BaseResponseBean<String[]>> response = call.execute();
            if (!response.isSuccessful()) {
                return null;
            }
            BaseResponseBean<String[]> baseResponseBean = response.body();
            if (baseResponseBean != null && "0".equals(
                    baseResponseBean.code)) {
                return baseResponseBean.data;
            }
            // The null-body check comes after the success test, so the toast below only runs with
            // a body present.
            if (baseResponseBean == null) {
                return null;
            }
            ToastUtil.showToast(baseResponseBean.code + " " + baseResponseBean.msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up one camera by index code, requesting page 1 of size 1 in tree "0", and converts the
     * first resource found. The ControlUnitInfo built here is returned as the CameraInfo result,
     * so ControlUnitInfo is a CameraInfo subtype. Null is returned for a null bean, a success with
     * no rows, or a non-"0" code; parentID and treeCode are not filled.
     */
    public Observable<CameraInfo> requestCameraDetailInfo(String cameraIndexCode,
            boolean isPlayback) {
        FindResourcesRequestBean body = new FindResourcesRequestBean(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "0", null, 1, 1, null, isPlayback,
                cameraIndexCode);
        Observable<BaseResponseBean<ResourceList>> observable
                = service.findResourcesByAuth(body);
        return observable.map(
                new Function<BaseResponseBean<ResourceList>, CameraInfo>() {
                    @Override
                    public CameraInfo apply(BaseResponseBean<ResourceList> baseResponseBean)
                            throws Exception {
                        if (baseResponseBean != null && "0".equals(
                                baseResponseBean.code)) {
                            //查找数据
                            ResourceList list = baseResponseBean.data;
                            // Only the first row is used; with a page size of 1 the request asks
                            // for no more.
                            if (list != null && list.list != null && list.list.size() > 0) {
                                ResourceList.Resource bean = list.list.get(0);
                                ControlUnitInfo info = new ControlUnitInfo();
                                info.setId(bean.indexCode);
                                info.setName(bean.nameStr);
                                info.setDataType(ControlUnitInfo.CAMERA_TYPE);
                                info.setType(bean.cameraType);
                                info.setIsOnline(bean.status);
                                if (bean.cascadeCode == 0) {
                                    info.setControlUnitCascadeFlag(bean.cascadeCode);
                                    info.setCascadeFlag(bean.cascadeCode);
                                } else {
                                    info.setControlUnitCascadeFlag(1);
                                    info.setCascadeFlag(1);
                                }
                                info.setDeviceIndexCode(bean.deviceIndexCode);
                                info.setChannelNo(bean.chanNum);
                                info.setUserCapability(handleCapability(bean.capabilitySet));
                                info.setRecordSaveType(handleSaveType(bean.recordLocation));
                                info.setTreatyType(bean.treatyType);
                                info.setTransType(bean.transType);
                                info.setDecodeTag(bean.decodeTag);
                                return info;
                            }
                        } else {
                            if (baseResponseBean == null) {
                                return null;
                            }
                            ToastUtil.showToast(
                                    baseResponseBean.code + " " + baseResponseBean.msg);
                        }
                        return null;
                    }
                });
    }

    /**
     * Batch lookup of several index codes in one request for page 1 of size 10, so at most ten
     * cameras come back however many codes are passed. Unlike the single lookup, a success without
     * rows and a non-"0" code both give an empty list; null comes only when the response bean
     * itself is null.
     */
    public Observable<ArrayList<CameraInfo>> requestCameraDetailInfos(String[] indexCodes,
            boolean isPlayback) {
        FindResourcesRequestBean body = new FindResourcesRequestBean(
                HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                "0", null, 1, 10, null, isPlayback, indexCodes);
        Observable<BaseResponseBean<ResourceList>> observable
                = service.findResourcesByAuth(body);
        return observable.map(
                new Function<BaseResponseBean<ResourceList>, ArrayList<CameraInfo>>() {
                    @Override
                    public ArrayList<CameraInfo> apply(
                            BaseResponseBean<ResourceList> baseResponseBean) throws Exception {
                        // The list is created up front so that the success-without-rows path and
                        // the error path after the toast can both return it empty.
                        ArrayList<CameraInfo> infos = new ArrayList<>();
                        if (baseResponseBean != null && "0".equals(
                                baseResponseBean.code)) {
                            //查找数据
                            ResourceList list = baseResponseBean.data;
                            if (list != null && list.list != null && list.list.size() > 0) {
                                // Every returned row is mapped with the same rules as
                                // requestCameraDetailInfo, in the order the server sent them.
                                for (int i = 0; i < list.list.size(); i++) {
                                    ResourceList.Resource bean = list.list.get(i);
                                    ControlUnitInfo info = new ControlUnitInfo();
                                    info.setId(bean.indexCode);
                                    info.setName(bean.nameStr);
                                    info.setDataType(ControlUnitInfo.CAMERA_TYPE);
                                    info.setType(bean.cameraType);
                                    info.setIsOnline(bean.status);
                                    if (bean.cascadeCode == 0) {
                                        info.setControlUnitCascadeFlag(bean.cascadeCode);
                                        info.setCascadeFlag(bean.cascadeCode);
                                    } else {
                                        info.setControlUnitCascadeFlag(1);
                                        info.setCascadeFlag(1);
                                    }
                                    info.setDeviceIndexCode(bean.deviceIndexCode);
                                    info.setChannelNo(bean.chanNum);
                                    info.setUserCapability(handleCapability(bean.capabilitySet));
                                    info.setRecordSaveType(handleSaveType(bean.recordLocation));
                                    info.setTreatyType(bean.treatyType);
                                    info.setTransType(bean.transType);
                                    info.setDecodeTag(bean.decodeTag);
                                    infos.add(info);
                                }
                                return infos;
                            }
                        } else {
                            if (baseResponseBean == null) {
                                return null;
                            }
                            ToastUtil.showToast(
                                    baseResponseBean.code + " " + baseResponseBean.msg);
                        }
                        return infos;
                    }
                });
    }

    /**
     * 同步获取相机详细信息
     */
    public CameraInfo requestCameraDetailInfoSync(String cameraIndexCode, boolean isPlayback) {
        // Blocking lookup through the findResourcesSync endpoint, which replies with a single
        // resource rather than a paged list. It is keyed by the user, "CAMERA", "0" and the camera
        // index code, and it has to run off Android's main thread.
        Call<BaseResponseBean<ResourceList.Resource>> call = syncService
                .findResourcesSync(
                        HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(),
                        "CAMERA", "0",
                        cameraIndexCode);
        try {
            Response<BaseResponseBean<ResourceList.Resource>> response = call.execute();
            // A non-2xx status shows the HTTP reason text from response.message() before returning
            // null, while requestCameraCapabilitySync returns without showing anything.
            if (!response.isSuccessful()) {
                ToastUtil.showToast(response.message());
                return null;
            }
            BaseResponseBean<ResourceList.Resource> baseResponseBean = response.body();
            if (baseResponseBean != null && "0".equals(
                    baseResponseBean.code)) {
                //查找数据
                ResourceList.Resource bean = baseResponseBean.data;
                // A success whose data is null skips the mapping and reaches the final return
                // null.
                if (bean != null) {
                    ControlUnitInfo info = new ControlUnitInfo();
                    info.setId(bean.indexCode);
                    info.setName(bean.nameStr);
                    info.setDataType(ControlUnitInfo.CAMERA_TYPE);
                    info.setType(bean.cameraType);
                    info.setIsOnline(bean.status);
                    if (bean.cascadeCode == 0) {
                        info.setControlUnitCascadeFlag(bean.cascadeCode);
                        info.setCascadeFlag(bean.cascadeCode);
                    } else {
                        info.setControlUnitCascadeFlag(1);
                        info.setCascadeFlag(1);
                    }
                    info.setDeviceIndexCode(bean.deviceIndexCode);
                    info.setChannelNo(bean.chanNum);
                    info.setUserCapability(handleCapability(bean.capabilitySet));
                    info.setRecordSaveType(handleSaveType(bean.recordLocation));
                    info.setTreatyType(bean.treatyType);
                    info.setTransType(bean.transType);
                    info.setDecodeTag(bean.decodeTag);
                    return info;
                }
            } else {
                if (baseResponseBean == null) {
                    return null;
                }
                ToastUtil.showToast(baseResponseBean.code + " " + baseResponseBean.msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
