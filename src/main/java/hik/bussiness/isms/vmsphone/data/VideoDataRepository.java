/*
 * Implements VideoDataSource by sending each call either to a remote data source (regions,
 * resources, device details, stream parameters and PTZ commands) or to a local contract (memento,
 * collection, recent and search-history data). A static map keeps one instance per account key, so
 * callers get it through getVideoDataRepository, since the constructor is private. Most methods
 * pass their arguments straight through. The collection and recent loaders do more: they read a
 * local page, ask the remote side for the same index codes, delete local entries the server did
 * not return, write the refreshed entries back and deliver the result on the Android main thread.
 * The licence check reports through EventBus instead of a callback.
 */
package hik.bussiness.isms.vmsphone.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.altelor.GLog;

import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.vmslogic.VMSLogicInjection;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Facade over one local and one remote source. It adds no caching of its own beyond the
 * per-account instance map.
 */
public class VideoDataRepository implements VideoDataSource {

    private static final String TAG = "VideoDataRepository";

    /**
     * Holds at most one entry, because getVideoDataRepository clears the map before it inserts a
     * new instance under a new key.
     */
    private static final HashMap<String, VideoDataRepository> videoDataRepositoryHashMap = new HashMap<>();

    /**
     * Local store for mementos, collections, recent resources and search history. It is also used
     * to convert remote beans into LocalResource rows.
     */
    private final LocalVideoDataContract mLocalDataResource;
    /**
     * Remote source for every server query and PTZ command. It is obtained from VMSLogicInjection
     * when the instance is built.
     */
    private final RemoteDataSource mRemoteDataResource;

    /**
     * Private, so the only way to get instances is the keyed lookup below. Both sources are fixed
     * for the life of the instance.
     */
    private VideoDataRepository() {
        mLocalDataResource = LocalVideoDataSource.getLocalVideoDataSource();
        mRemoteDataResource = VMSLogicInjection.provideRemoteDataSource();
    }

    /**
     * Returns the instance cached for the current account key, building one on a miss. On a miss
     * the whole map is cleared first, so signing in as account B after account A drops A's
     * instance, and switching back to A builds a fresh one rather than reusing the old one.
     */
    @NonNull
    static VideoDataSource getVideoDataRepository() {
        String key = getVideoDataRepositoryKey();
        VideoDataRepository repository = videoDataRepositoryHashMap.get(key);
        if (repository == null) {
            videoDataRepositoryHashMap.clear();
            repository = new VideoDataRepository();
            videoDataRepositoryHashMap.put(key, repository);
            GLog.v(TAG, "videoDataRepository get is from new VideoDataRepository ");
        } else {
            GLog.v(TAG, "videoDataRepository get is from hashMap ");
        }
        return repository;
    }

    /**
     * Concatenates platform address and account name with no separator, so the key changes
     * whenever either part changes. With no account info, every caller shares one fixed default
     * key.
     */
    private static String getVideoDataRepositoryKey() {
        HiCoreServerClient hiCoreServerClient = HiCoreServerClient.getInstance();
        if (hiCoreServerClient.getAccountInfo() != null) {
            return hiCoreServerClient.getAccountInfo().getPlatformAddress()
                    + hiCoreServerClient.getAccountInfo().getAccountName();
        } else {
            return "default" + "-" + "VideoDataRepository";
        }
    }

    /************* License **********************************************/
    @Override
    public void checkLicenceLimit(String controlType) {
        // 拉取单个设备判断是否license不足
        mRemoteDataResource.searchResources(1, "iSecureCenterAPP", controlType, new InfoCallback<ResourceList>() {
            // Any successful one-item search means resources can still be listed, so the event
            // always carries false here.
            @Override
            public void onSuccess(ResourceList resourceList) {
               EventBus.getDefault().post(new LicenceLimitEvent(4102, false));
            }

            // Only error code 467459 sets the event flag to true; every other error also posts
            // event 4102, but with false.
            @Override
            public void onError(int errorCode, String msg) {
                EventBus.getDefault().post(new LicenceLimitEvent(4102, errorCode == 467459));
            }
        });

    }

    /************* region list **********************************************/

    @Override
    public void getRootRegions(String controlType, InfoCallback<RegionList> callback) {
        // Result and errors arrive through the callback supplied by the caller; this class adds
        // nothing.
        mRemoteDataResource.getRootRegions(controlType, callback);
    }

    @Override
    public void getRegionsByParent(String regionIndexCode, int pageNo, String controlType, InfoCallback<RegionList> callback) {
        // Pages through the child regions of regionIndexCode; paging is handled entirely by the
        // remote source.
        mRemoteDataResource.getRegionsByParent(regionIndexCode, pageNo, controlType, callback);
    }


    /************* resource list from preview server and play back server***********************************************/

    @Override
    public Single<ResourceList> getResListByIndexCodes(String[] indexCodes, String controlType) {
        // Returns a Single that the caller must subscribe to. The collection and recent loaders
        // below also use this call for the preview control type.
        return mRemoteDataResource.getResListByIndexCodes(indexCodes, controlType);
    }


    @Override
    public Single<ResourceList> getPlaybackCamsByCodes(String[] indexCodes, String controlType) {
        // Playback counterpart of getResListByIndexCodes, used by the loaders below when
        // controlType is "playback".
        return mRemoteDataResource.getPlaybackCamsByCodes(indexCodes, controlType);
    }


    @Override
    public Single<ResourceList> getPreviewResources(String regionIndexCode, int pageNo, String controlType) {
        // controlType is not passed on; the remote call takes only the region code and page
        // number.
        return mRemoteDataResource.getPreviewResources(regionIndexCode, pageNo);
    }


    @Override
    public Single<ResourceList> getPlaybackResources(String regionIndexCode, int pageNo, String controlType) {
        // As with the preview variant, only the region code and page number reach the remote
        // source.
        return mRemoteDataResource.getPlaybackResources(regionIndexCode, pageNo);
    }

    /************* resource list (combine above) ********************************************/

    @Override
    public void getResourceList(String regionIndexCode, int pageNo, String controlType, InfoCallback<ResourceList> callback) {
        // Callback-based listing; unlike the two Single-returning methods above, this one forwards
        // controlType.
        mRemoteDataResource.getResourceList(regionIndexCode, pageNo, controlType, callback);
    }

    @Override
    public Single<ResourceList> searchPreviewResources(int pageNo, String keyword, String controlType) {
        // Keyword search limited to preview resources; the caller subscribes to the returned
        // Single.
        return mRemoteDataResource.searchPreviewResources(pageNo, keyword, controlType);
    }

    @Override
    public Single<ResourceList> searchPlaybackResources(int pageNo, String keyword, String controlType) {
        // Keyword search limited to playback resources, with the same paging as the preview
        // search.
        return mRemoteDataResource.searchPlaybackResources(pageNo, keyword, controlType);
    }

    @Override
    public void searchResources(int pageNo, String keyword, String controlType, InfoCallback<ResourceList> callback) {
        // Callback form of the keyword search; checkLicenceLimit calls the same remote method with
        // page 1.
        mRemoteDataResource.searchResources(pageNo, keyword, controlType, callback);
    }

    /************* device details ********************************************/

    @Override
    public Single<DeviceInfoList> getDeviceDetails(@NonNull String indexCode) {
        // Looks up device details by the resource index code alone.
        return mRemoteDataResource.getDeviceDetails(indexCode);
    }

    @Override
    public Single<DeviceInfoList> getFullDeviceDetails(@NonNull String indexCode, @NonNull String serverType) {
        // Variant that also passes serverType, for callers that know which server holds the
        // device.
        return mRemoteDataResource.getFullDeviceDetails(indexCode, serverType);
    }

    /*************** toolbar params (resource privilege, talk params, record params) ******************/

    @Override
    public Single<ResourcePrivilege> getResourcePrivilege(@NonNull String indexCode) {
        // The remote method takes two more string arguments; this path always sends empty strings
        // for both.
        return mRemoteDataResource.getResourcePrivilege(indexCode, "", "");
    }

    @Override
    public Single<TalkParam> getTalkParams(String resIndexCode, String uuid, int privilege) {
        // Sends empty strings for the two trailing arguments, as getResourcePrivilege does.
        return mRemoteDataResource.getTalkParams(resIndexCode, uuid, privilege, "", "");
    }

    @Override
    public Single<TalkParam> getFullTalkParams(String resIndexCode, String serverType, int fullIndexCode) {
        // Reuses the remote getTalkParams, with serverType and fullIndexCode in the slots that
        // uuid and privilege take in getTalkParams above.
        return mRemoteDataResource.getTalkParams(resIndexCode, serverType, fullIndexCode, "", "");
    }

    @Override
    public Single<PreviewParam> getPreviewParam(String resIndexCode, int privilege, int protocol, String cameraType) {
        // The same two trailing empty strings are appended; protocol and cameraType pass through
        // unchanged.
        return mRemoteDataResource.getPreviewParam(resIndexCode, privilege, protocol, cameraType, "", "");
    }

    @Override
    public Single<PreviewParam> getFullPreviewParam(String resIndexCode, int privilege, int protocol, String cameraType) {
        // Same arguments as getPreviewParam, but it calls the remote full variant.
        return mRemoteDataResource.getFullPreviewParam(resIndexCode, privilege, protocol, cameraType, "", "");
    }

    @Override
    public Single<RecordParam> getRecordParam(String resIndexCode, int recordType, int privilege, String beginTime, String endTime, String cameraType) {
        // beginTime and endTime are passed through as strings, without parsing or validation here.
        return mRemoteDataResource.getRecordParam(resIndexCode, recordType, privilege, beginTime, endTime, cameraType, "", "");
    }

    @Override
    public Single<RecordParam> getFullRecordParam(String resIndexCode, int recordType, int privilege, String beginTime, String endTime, String cameraType) {
        // Same arguments as getRecordParam, but it calls the remote full variant.
        return mRemoteDataResource.getFullRecordParam(resIndexCode, recordType, privilege, beginTime, endTime, cameraType, "", "");
    }

    /**
     * Returns the address as a Single, looked up by resource index code.
     */
    @Override
    public Single<String> getDASAddress(String resIndexCode) {
        return mRemoteDataResource.getDASAddress(resIndexCode);
    }

    /***************** PTZ ***************************************************/

    @Override
    public void sendPtzControl(String resIndexCode, @PTZCmd.Action int action, @PTZCmd.Control int command, int speed, int presetIndex, String cameraType) {
        // Fire-and-forget: no callback or Single is returned, so the caller cannot see whether the
        // command succeeded.
        mRemoteDataResource.sendPtzControl(resIndexCode, action, command, speed, presetIndex, cameraType);
    }

    @Override
    public void sendPtzPreset(String resIndexCode, @PTZCmd.Preset int command, int presetIndex, int speed) {
        // Preset command with presetIndex and speed; like the other PTZ calls, it reports no
        // result.
        mRemoteDataResource.sendPtzPreset(resIndexCode, command, presetIndex, speed);
    }

    @Override
    public void sendPtzSelZoom(String resIndexCode, int left, int top, int right, int bottom, int speed) {
        // Passes the four edges of the selected rectangle unchanged; their coordinate space is set
        // by the remote source.
        mRemoteDataResource.sendPtzSelZoom(resIndexCode, left, top, right, bottom, speed);
    }

    /***************** memento mode ******************************************/

    @Override
    public void saveMementoResources(List<ResourceBean> resources, String controlType) {
        // Stores the resource list for this control type in the local store only.
        mLocalDataResource.saveMementoResources(resources, controlType);
    }

    @Override
    public Single<List<ResourceBean>> getMementoResources(String controlType) {
        // Reads mementos from the local store; no remote check is made.
        return mLocalDataResource.getMementoResources(controlType);
    }

    @Override
    public void setSupportMaxRecentResourceNum(int maxNum) {
        // Passes the limit to the local store, which applies it to recent entries.
        mLocalDataResource.setSupportMaxRecentResourceNum(maxNum);
    }

    @Override
    public void setSupportMaxCollectResourceNum(int maxNum) {
        // Passes the limit to the local store, which applies it to collected entries.
        mLocalDataResource.setSupportMaxCollectResourceNum(maxNum);
    }

    /***************** collect ***********************************************/

    @Override
    public void updateOldCollectForV1(String controlType) {
        // 只刷新一次
        boolean needRefresh = VMSInfoCache.getIns().isRefreshCollectDataForV1(controlType);
        // The local migration runs only when the cache reports false for this control type; this
        // class never sets that flag itself, so repeated calls repeat the migration until
        // something else changes it.
        if (!needRefresh) {
            mLocalDataResource.updateOldCollectForV1(controlType);
        }
    }

    @Override
    public void deleteCollectRegion(LocalResource parentRegion, String controlType) {
        // Deletes the region's collection locally only; the server is not contacted.
        mLocalDataResource.deleteCollectRegion(parentRegion, controlType);
    }

    @Override
    public void deleteCollectResource(String indexCode, String controlType) {
        // Removes one collected resource by index code. The collection loaders below also call it
        // for entries the server did not return.
        mLocalDataResource.deleteCollectResource(indexCode, controlType);
    }

    @Override
    public void deleteCollectResourceFromRegion(String parentIndexCode, String resourceIndexCode, String controlType) {
        // An empty control type or resource code returns silently, with no local change.
        // parentIndexCode is passed on without a check.
        if (TextUtils.isEmpty(controlType) || TextUtils.isEmpty(resourceIndexCode)) {
            return;
        }
        // The single code is wrapped in a one-item list so it can share the list form of the local
        // delete.
        List<String> resourceIndexCodes = new ArrayList<>(1);
        resourceIndexCodes.add(resourceIndexCode);
        mLocalDataResource.deleteCollectResourceFromRegion(parentIndexCode, resourceIndexCodes, controlType);
    }

    @Override
    public void deleteCollectResourceFromRegion(String parentIndexCode, List<String> resourceIndexCodes, String controlType) {
        // A null or empty code list returns early, as does an empty control type.
        if (TextUtils.isEmpty(controlType) || resourceIndexCodes == null
                || resourceIndexCodes.isEmpty()) {
            return;
        }
        mLocalDataResource.deleteCollectResourceFromRegion(parentIndexCode, resourceIndexCodes, controlType);
    }

    @Override
    public void saveCollectResourceTo(LocalResource region, ResourceBean resource, String controlType) {
        // Wraps the single resource in a list so it can share the local bulk save.
        List<ResourceBean> resourceList = new ArrayList<>();
        resourceList.add(resource);
        mLocalDataResource.saveCollectResource(region, resourceList, controlType);
    }

    @Override
    public void saveCollectResourceListTo(LocalResource region, List<ResourceBean> resources, String controlType) {
        // Saves the whole list under region in one local call.
        mLocalDataResource.saveCollectResource(region, resources, controlType);
    }

    @Override
    public void removeCollectionResourceListTo(LocalResource region, List<LocalResource> resources, String controlType) {
        // Passes the LocalResource list to the local saveCollectionResourceList.
        mLocalDataResource.saveCollectionResourceList(region, resources, controlType);
    }

    @Override
    public boolean isCollected(String indexCode, String controlType) {
        // Synchronous local lookup; no remote check.
        return mLocalDataResource.isCollected(indexCode, controlType);
    }

    @Override
    public boolean isCollectedInRegion(String regionIndexCode, String indexCode, String controlType) {
        // Checks membership within one region only, unlike isCollected.
        return mLocalDataResource.isCollectedInRegion(regionIndexCode, indexCode, controlType);
    }

    @Override
    public boolean isCollectedRegion(String regionIndexCode, String controlType) {
        // Reports whether the region itself is stored as a collected entry.
        return mLocalDataResource.isCollectedRegion(regionIndexCode, controlType);
    }

    @Override
    public int getCollectNumInRegion(String regionIndexCode, int collectType, String controlType) {
        // Counts locally stored entries of collectType under the region.
        return mLocalDataResource.getCollectNumInRegion(regionIndexCode, collectType, controlType);
    }

    @Override
    public void swapResources(ResourceBean from, ResourceBean to, String controlType) {
        // Swaps the two resources in the local store.
        mLocalDataResource.swapResources(from, to, controlType);
    }

    @Override
    public void getCollectRegions(String parentIndexCode, int collectType, int regionType,
                                  InfoCallback<List<LocalResource>> callback) {
        // Results arrive through the callback supplied by the local source.
        mLocalDataResource.getCollectRegions(parentIndexCode, collectType, regionType, callback);
    }

    //根节点下的收藏包含区域和摄像头，故根节点时，先请求该节点下的区域和摄像头，在更新摄像头在线状态时请求根节点。
    @Override

    @SuppressLint("CheckResult")
    public void getCollectRegionOrResourceFromRoot(String controlType, int pageNo, int pageSize,
                                                   final InfoCallback<List<LocalResource>> callback) {
        // Reads one local page with a null parent and collect type -1. The result can mix regions
        // (entries without index codes) with cameras.
        Single<List<LocalResource>> collectLocalResourceSingle = mLocalDataResource.getCollectResources(
                null, -1, controlType,
                pageNo, pageSize);
        // Maps each non-empty index code to its cached local object. The remote stage uses it to
        // decide which cache entries to delete or refresh.
        final HashMap<String, LocalResource> indexCodesMap = new HashMap<String, LocalResource>();
        // Cache of the local page. It is read by both later stages and returned by the error
        // handler, so it must be final and shared across the lambdas.
        final List<LocalResource> localResourceListCash = new ArrayList<>();
        collectLocalResourceSingle.flatMap(new Function<List<LocalResource>, Single<ResourceList>>() {
            @Override
            public Single<ResourceList> apply(List<LocalResource> localResources) throws Exception {
                // An empty local page produces no remote request.
                if (localResources == null || localResources.isEmpty()) {
                    return null;
                } else {
                    // Every local entry goes into the cache, but only entries with an index code
                    // enter the lookup map. Regions without codes are kept and never sent to the
                    // server.
                    localResourceListCash.addAll(localResources);
                    for (LocalResource localResource : localResources) {
                        if (!TextUtils.isEmpty(localResource.getIndexCode())) {
                            indexCodesMap.put(localResource.getIndexCode(), localResource);
                        }
                    }
                    // If every entry lacks an index code the array is empty, and no remote request
                    // is made.
                    String[] strArray = indexCodesMap.keySet().toArray(new String[indexCodesMap.size()]);
                    if (strArray.length == 0) {
                        GLog.e(TAG, "LocalDataBase don`t have collected data！");
                        return null;
                    }


                    // Only "preview" and "playback" lead to a remote query; any other control type
                    // gets no request.
                    if ("preview".equals(controlType)) {
                        return mRemoteDataResource.getResListByIndexCodes(strArray, controlType);
                    } else if ("playback".equals(controlType)) {
                        return mRemoteDataResource.getPlaybackCamsByCodes(strArray, controlType);
                    } else {
                        return null;
                    }
                }
            }
        }).map(new Function<ResourceList, List<LocalResource>>() {
            @Override
            public List<LocalResource> apply(ResourceList resourceList) throws Exception {
                // With an empty remote answer, every coded entry is dropped from the returned list
                // but not deleted locally. For example, a local page [region R, camera A, camera
                // B] returns [R].
                if (resourceList == null || resourceList.getList().isEmpty()) {
                    //远程无数据时，从结果中移除本地收藏的摄像头
                    for (String key : indexCodesMap.keySet()) {
                        localResourceListCash.remove(indexCodesMap.get(key));
                    }
                    return localResourceListCash;
                } else {
                    List<ResourceBean> resources = resourceList.getList();
                    HashMap<String, LocalResource> localResourcesMap = new HashMap<>();
                    //更新根节点下收藏的状态
                    for (ResourceBean resource : resources) {
                        // Converts each remote bean into a local row under root_collect_parent
                        // with collect type 0. These rows are written back at the end.
                        LocalResource localResource = mLocalDataResource.covertResourceToLocal(resource, 0, controlType);
                        localResource.setParentIndexCode("root_collect_parent");
                        localResource.setCollectType(0);
                        localResourcesMap.put(resource.getIndexCode(), localResource);
                    }
                    //根节点下的若本地收藏已经在远程删除掉，则删除本地的收藏
                    for (String localIndexCode : indexCodesMap.keySet()) {
                        if (localResourcesMap.containsKey(localIndexCode)) {
                            continue;
                        } else {
                            deleteCollectResource(localIndexCode, controlType);
                            localResourceListCash.remove(indexCodesMap.get(localIndexCode));
                        }
                    }
                    //本地收藏和远程收藏，根据indexCode 一一对应更新内部信息,仅根节点下的摄像头返回
                    for (LocalResource localResourceCash : localResourceListCash) {
                        if (!TextUtils.isEmpty(localResourceCash.getIndexCode())) {
                            LocalResource localResource = localResourcesMap.get(localResourceCash.getIndexCode());
                            copyLocalResourceTo(localResource, localResourceCash);
                        } else {
                            continue;
                        }
                    }
                    // Writes the converted remote rows back so the stored collection matches the
                    // server's fields.
                    mLocalDataResource.updateCollectResource("root_collect_parent", new ArrayList<>(localResourcesMap.values()), controlType);
                    return localResourceListCash;
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalResource>>() {
                    // Runs on the main thread because of observeOn above.
                    @Override
                    public void accept(List<LocalResource> localResources) throws Exception {
                        callback.onSuccess(localResources);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // apiException, a member of HikErrorConsumer, is read only after
                        // super.accept has run on the throwable.
                        super.accept(throwable);
                        // Error code 467459 goes to onError. Any other failure still calls
                        // onSuccess with the cache as it stood, which may be empty or only partly
                        // refreshed.
                        if (apiException.getErrorCode() == 467459) {
                            callback.onError(apiException.getErrorCode(), apiException.getMessage());
                        } else {
                            callback.onSuccess(localResourceListCash);
                        }

                    }
                });
    }

    /**
     * Copies the listed fields from the first argument into the second, so the target object stays
     * in place in its list. Fields not listed keep the target's values.
     */
    private void copyLocalResourceTo(LocalResource localResource, LocalResource localResourceCash) {
        localResourceCash.setSerAddress(localResource.getSerAddress());
        localResourceCash.setUserName(localResource.getUserName());
        localResourceCash.setLocalResourceType(localResource.getLocalResourceType());
        localResourceCash.setControlType(localResource.getControlType());
        localResourceCash.setRecentThumbPath(localResource.getRecentThumbPath());
        localResourceCash.setIndexCode(localResource.getIndexCode());
        localResourceCash.setName(localResource.getName());
        localResourceCash.setParentIndexCode(localResource.getParentIndexCode());
        localResourceCash.setResourceType(localResource.getResourceType());
        localResourceCash.setCameraRelateTalk(localResource.getCameraRelateTalk());
        localResourceCash.setCameraRelateIoin(localResource.getCameraRelateIoin());
        localResourceCash.setCameraRelateIoOut(localResource.getCameraRelateIoOut());
        localResourceCash.setDecodeTag(localResource.getDecodeTag());
        localResourceCash.setAltitude(localResource.getAltitude());
        localResourceCash.setLatitude(localResource.getLatitude());
        localResourceCash.setLongtitude(localResource.getLongtitude());
        localResourceCash.setCameraType(localResource.getCameraType());
        localResourceCash.setChannelNo(localResource.getChannelNo());
        localResourceCash.setCreateTime(localResource.getCreateTime());
        localResourceCash.setDataVersion(localResource.getDataVersion());
        localResourceCash.setDescription(localResource.getDescription());
        localResourceCash.setInstallLocation(localResource.getInstallLocation());
        localResourceCash.setOnlineStatus(localResource.getOnlineStatus());
        localResourceCash.setExternalIndexCode(localResource.getExternalIndexCode());
        localResourceCash.setTransType(localResource.getTransType());
        localResourceCash.setUuid(localResource.getUuid());
        localResourceCash.setUpdateTime(localResource.getUpdateTime());
        localResourceCash.setStatus(localResource.getStatus());
        localResourceCash.setRegionPath(localResource.getRegionPath());
        localResourceCash.setRegionIndexCode(localResource.getRegionIndexCode());
        localResourceCash.setPathName(localResource.getPathName());
        localResourceCash.setIsCascade(localResource.getIsCascade());
        localResourceCash.setCapability(localResource.getCapability());
    }


    /**
     * Same local-then-remote refresh as the root loader, but for one region and with collect type
     * 0. It returns the refreshed remote rows instead of the cached objects.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCollectResourcesFromRegion(String regionIndexCode, int pageNo, int pageSize, String controlType,
                                              final InfoCallback<List<LocalResource>> callback) {
        // Reads one local page of collect type 0 under the given region.
        Single<List<LocalResource>> collectLocalResourceSingle = mLocalDataResource.getCollectResources(regionIndexCode, 0, controlType,
                pageNo, pageSize);
        // A LinkedHashMap keeps the local order. When the remote stage puts a code already
        // present, the value is replaced in its original position.
        final LinkedHashMap<String, LocalResource> indexCodeList = new LinkedHashMap<>();
        collectLocalResourceSingle.flatMap(new Function<List<LocalResource>, Single<ResourceList>>() {
            @Override
            public Single<ResourceList> apply(List<LocalResource> localResources) throws Exception {
                // An empty local page produces no remote request.
                if (localResources == null || localResources.isEmpty()) {
                    return null;
                } else {
                    for (LocalResource localResource : localResources) {
                        if (!TextUtils.isEmpty(localResource.getIndexCode())) {
                            indexCodeList.put(localResource.getIndexCode(), localResource);
                        }
                    }
                    // Only non-empty index codes reach the remote query.
                    String[] strArray = indexCodeList.keySet().toArray(new String[indexCodeList.size()]);
                    if (strArray.length == 0) {
                        GLog.e(TAG, "LocalDataBase don`t have collected data！");
                        return null;
                    }
                    // Control types other than "preview" and "playback" make no remote request.
                    if ("preview".equals(controlType)) {
                        return mRemoteDataResource.getResListByIndexCodes(strArray, controlType);
                    } else if ("playback".equals(controlType)) {
                        return mRemoteDataResource.getPlaybackCamsByCodes(strArray, controlType);
                    } else {
                        return null;
                    }
                }
            }
        }).map(new Function<ResourceList, List<LocalResource>>() {
            @Override
            public List<LocalResource> apply(ResourceList resourceList) throws Exception {
                // An empty remote answer returns an empty list and, unlike the refresh path below,
                // deletes nothing locally.
                if (resourceList == null || resourceList.getList().isEmpty()) {
                    return new ArrayList<>();
                } else {
                    List<ResourceBean> resources = resourceList.getList();
                    List<String> remotesIndexCodes = new ArrayList<>();
                    // Each remote bean replaces its local entry with a converted row whose parent
                    // is this region. For example, local [A, B] with remote [A] gives A a fresh
                    // row in first position.
                    for (ResourceBean resource : resources) {
                        remotesIndexCodes.add(resource.getIndexCode());
                        LocalResource localResource = mLocalDataResource.covertResourceToLocal(
                                resource, 0, controlType);
                        localResource.setParentIndexCode(regionIndexCode);
                        localResource.setCollectType(0);
                        indexCodeList.put(resource.getIndexCode(), localResource);
                    }
                    // Removing through the iterator lets entries be dropped during the loop;
                    // removing through the map here would throw ConcurrentModificationException.
                    for (Iterator it = indexCodeList.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();    //这里一定要强转
                        String key = (String) entry.getKey();
                        if (remotesIndexCodes.contains(key)) {
                            continue;
                        } else {
                            // A code the server did not return is deleted from the local store
                            // before it leaves the map.
                            deleteCollectResource(key, controlType);
                            it.remove();
                        }
                    }
                    // A snapshot of the remaining rows, in local order, is both written back and
                    // returned.
                    ArrayList<LocalResource> localResourceListCash =
                            new ArrayList<LocalResource>(indexCodeList.values());
                    mLocalDataResource.updateCollectResource(regionIndexCode, localResourceListCash, controlType);
                    return localResourceListCash;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalResource>>() {
                    @Override
                    public void accept(List<LocalResource> localResources) throws Exception {
                        callback.onSuccess(localResources);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Error code 467459 goes to onError; other failures return whatever the
                        // map held when the chain failed.
                        if (apiException.getErrorCode() == 467459) {
                            callback.onError(apiException.getErrorCode(), apiException.getMessage());
                        } else {
                            List<LocalResource> localResourceListCash =
                                    new ArrayList<LocalResource>(indexCodeList.values());
                            callback.onSuccess(localResourceListCash);
                        }
                    }
                });

    }

    // 根节点下只存在摄像头，不存在区域了。
    @SuppressLint("CheckResult")
    @Override
    public void getCollectResourcesFromRoot(String controlType, int pageNo, int pageSize,
                                            final InfoCallback<List<ResourceBean>> callback) {
        // Reads one local page with a null parent and collect type 0. According to the comment
        // above, only cameras are stored here, so every entry is expected to carry a code.
        Single<List<LocalResource>> collectLocalResourceSingle = mLocalDataResource.getCollectResources(
                null, 0, controlType,
                pageNo, pageSize);
        // Keeps local order and, after the remote stage, holds the converted rows that are written
        // back.
        final LinkedHashMap<String, LocalResource> indexCodeList = new LinkedHashMap<>();
        // Filled only by the remote stage. The error handler returns it too, so a failure before
        // that stage yields an empty list.
        final List<ResourceBean> resourceBeanList = new ArrayList<>();
        collectLocalResourceSingle.flatMap(new Function<List<LocalResource>, Single<ResourceList>>() {
            @Override
            public Single<ResourceList> apply(List<LocalResource> localResources) throws Exception {
                // An empty local page produces no remote request.
                if (localResources == null || localResources.isEmpty()) {
                    return null;
                } else {
                    for (LocalResource localResource : localResources) {
                        if (!TextUtils.isEmpty(localResource.getIndexCode())) {
                            indexCodeList.put(localResource.getIndexCode(), localResource);
                        }
                    }
                    String[] strArray = indexCodeList.keySet().toArray(new String[indexCodeList.size()]);
                    if (strArray.length == 0) {
                        GLog.e(TAG, "LocalDataBase don`t have collected data！");
                        return null;
                    }
                    // Only the two known control types lead to a remote query.
                    if ("preview".equals(controlType)) {
                        return mRemoteDataResource.getResListByIndexCodes(strArray, controlType);
                    } else if ("playback".equals(controlType)) {
                        return mRemoteDataResource.getPlaybackCamsByCodes(strArray, controlType);
                    } else {
                        return null;
                    }
                }
            }
        }).map(new Function<ResourceList, List<ResourceBean>>() {
            @Override
            public List<ResourceBean> apply(ResourceList resourceList) throws Exception {
                // An empty remote answer returns an empty list and leaves the local store
                // untouched.
                if (resourceList == null || resourceList.getList().isEmpty()) {
                    return new ArrayList<>();
                } else {
                    List<ResourceBean> resourceRemoteList = resourceList.getList();
                    HashMap<String, ResourceBean> resourceRemoteHashMap = new HashMap<>();

                    // Indexes the remote beans by code and converts each into a
                    // root_collect_parent row with collect type 0.
                    for (ResourceBean resource : resourceRemoteList) {
                        resourceRemoteHashMap.put(resource.getIndexCode(), resource);
                        LocalResource localResource = mLocalDataResource.covertResourceToLocal(
                                resource, 0, controlType);
                        localResource.setParentIndexCode("root_collect_parent");
                        localResource.setCollectType(0);
                        indexCodeList.put(resource.getIndexCode(), localResource);
                    }
                    // Output follows the local order, not the remote one. For example, local [A,
                    // B, C] against remote [C, A] returns [A, C] and deletes B locally.
                    for (Iterator it = indexCodeList.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) it.next();    //这里一定要强转
                        String key = (String) entry.getKey();
                        if (resourceRemoteHashMap.containsKey(key)) {
                            resourceBeanList.add(resourceRemoteHashMap.get(key));
                        } else {
                            deleteCollectResource(key, controlType);
                            it.remove();
                        }
                    }
                    // The lookup map is only needed for the loop above.
                    resourceRemoteHashMap.clear();
                    ArrayList<LocalResource> localResourceListCash =
                            new ArrayList<LocalResource>(indexCodeList.values());
                    // Stores the refreshed rows under root_collect_parent, while the caller
                    // receives the remote beans.
                    mLocalDataResource.updateCollectResource("root_collect_parent", localResourceListCash, controlType);
                    return resourceBeanList;
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResourceBean>>() {
                    @Override
                    public void accept(List<ResourceBean> resources) throws Exception {
                        callback.onSuccess(resources);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Error code 467459 goes to onError; otherwise the caller gets whatever
                        // part of resourceBeanList had been filled.
                        if (apiException.getErrorCode() == 467459) {
                            callback.onError(apiException.getErrorCode(), apiException.getMessage());
                        } else {
                            callback.onSuccess(resourceBeanList);
                        }
                    }
                });
    }

    @Override
    public void saveCollectRegion(LocalResource parentRegion, String controlType) {
        // Stores the region as a collected entry in the local store.
        mLocalDataResource.saveCollectRegion(parentRegion, controlType);
    }

    @Override
    public void updateCollectRegionName(@NonNull String parentIndexCode, @NonNull LocalResource local,
                                        String newName) {
        // Renames the stored region; both index and object must be non-null.
        mLocalDataResource.updateCollectRegionName(parentIndexCode, local, newName);
    }

    /***************** recent *************************************************/

    @Override
    public void saveRecentResource(List<ResourceBean> resources, String controlType) {
        // Writes the list to the local recent store for this control type.
        mLocalDataResource.saveRecentResource(resources, controlType);
    }

    @Override
    public void deleteRecentResource(String indexCode, String controlType) {
        // Deletes only the stored entry; thumbnail files are removed by getRecentResources, not
        // here.
        mLocalDataResource.deleteRecentResource(indexCode, controlType);
    }

    @Override
    public void updateRecentResource(String indexCode, String thumbPath, String controlType) {
        // Updates only the thumbnail path of one entry.
        mLocalDataResource.updateRecentResource(indexCode, thumbPath, controlType);
    }

    @Override
    public void updateRecentResource(List<ResourceBean> resources, String controlType) {
        // Bulk update; getRecentResources also uses it after a refresh.
        mLocalDataResource.updateRecentResource(resources, controlType);
    }

    /**
     * Refreshes recent entries against the server. Entries the server no longer returns are
     * deleted together with their thumbnail files.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRecentResources(String controlType, final InfoCallback<List<ResourceBean>> callBack) {
        // An empty control type returns without calling the callback at all.
        if (TextUtils.isEmpty(controlType)) {
            return;
        }
        Single<List<ResourceBean>> recentLocalResourceSingle = mLocalDataResource.getRecentResources(controlType);
        // Keyed by index code in local order; entries with the same code collapse into one, and
        // the last one wins.
        final LinkedHashMap<String, ResourceBean> indexCodeListMap = new LinkedHashMap<>();
        recentLocalResourceSingle.flatMap(new Function<List<ResourceBean>, Single<ResourceList>>() {
            @Override
            public Single<ResourceList> apply(List<ResourceBean> localResources) throws Exception {
                for (ResourceBean resource : localResources) {
                    indexCodeListMap.put(resource.getIndexCode(), resource);
                }
                String[] strArray = indexCodeListMap.keySet().toArray(new String[indexCodeListMap.size()]);
                // An empty local list produces no remote request.
                if (strArray.length == 0) {
                    GLog.e(TAG, "LocalDataBase don`t have recent data！");
                    return null;
                }
                // Only "preview" and "playback" lead to a remote query.
                if ("preview".equals(controlType)) {
                    return mRemoteDataResource.getResListByIndexCodes(strArray, controlType);
                } else if ("playback".equals(controlType)) {
                    return mRemoteDataResource.getPlaybackCamsByCodes(strArray, controlType);
                } else {
                    return null;
                }
            }

        }).map(new Function<ResourceList, List<ResourceBean>>() {
            @Override
            public List<ResourceBean> apply(ResourceList resourceList) throws Exception {
                // An empty remote answer deletes every recent entry for this control type, removes
                // each non-empty thumbnail file and returns an empty list.
                if (resourceList == null || resourceList.getList().size() == 0) {
                    for (Iterator iterator = indexCodeListMap.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry next = (Map.Entry) iterator.next();
                        String key = (String) next.getKey();
                        deleteRecentResource(key, controlType);
                        ResourceBean resource = indexCodeListMap.get(key);
                        String thumbPath = resource.getRecentThumbPath();
                        if (!TextUtils.isEmpty(thumbPath)) {
                            FileUtils.delete(thumbPath);
                        }
                        iterator.remove();
                    }
                    return new ArrayList<>();
                }
                List<ResourceBean> remotesResource = resourceList.getList();
                List<String> remoteIndexCodeList = new ArrayList<>();
                for (ResourceBean remoteResource : remotesResource) {
                    remoteIndexCodeList.add(remoteResource.getIndexCode());
                    // The thumbnail path from the local copy is carried over to the remote bean,
                    // which then replaces the local bean in the map.
                    remoteResource.setRecentThumbPath(indexCodeListMap.get(remoteResource.getIndexCode()).getRecentThumbPath());
                    indexCodeListMap.put(remoteResource.getIndexCode(), remoteResource);
                }
                // Entries the server did not return are deleted from the store and their thumbnail
                // files removed. Iterator removal keeps the loop valid.
                for (Iterator it = indexCodeListMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();    //这里一定要强转
                    String key = (String) entry.getKey();
                    if (remoteIndexCodeList.contains(key)) {
                        continue;
                    } else {
                        deleteRecentResource(key, controlType);
                        ResourceBean resource = indexCodeListMap.get(key);
                        String thumbPath = resource.getRecentThumbPath();
                        if (!TextUtils.isEmpty(thumbPath)) {
                            FileUtils.delete(thumbPath);
                        }
                        it.remove();
                    }
                }
                // The surviving remote beans, in local order, are written back and returned.
                ArrayList<ResourceBean> localResourceListCash =
                        new ArrayList<ResourceBean>(indexCodeListMap.values());
                mLocalDataResource.updateRecentResource(localResourceListCash, controlType);
                return localResourceListCash;
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResourceBean>>() {
                    @Override
                    public void accept(List<ResourceBean> localResources) throws Exception {
                        callBack.onSuccess(localResources);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Error code 467459 goes to onError; otherwise the map's current values
                        // are returned, whether local or partly replaced.
                        if (apiException.getErrorCode() == 467459) {
                            callBack.onError(apiException.getErrorCode(), apiException.getMessage());
                        } else {
                            ArrayList<ResourceBean> localResourceListCash = new ArrayList<ResourceBean>(indexCodeListMap.values());
                            callBack.onSuccess(localResourceListCash);
                        }
                    }
                });
    }

    /**
     * Reads recent entries without any remote check or deletion. Any error is reported as
     * onError(-1, "").
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRecentResourcesOnlyLocal(String controlType, final InfoCallback<List<ResourceBean>> callback) {
        mLocalDataResource.getRecentResources(controlType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResourceBean>>() {
                    @Override
                    public void accept(List<ResourceBean> resources) throws Exception {
                        callback.onSuccess(resources);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(-1, "");
                    }
                });
    }

    @Override
    public void clearRecentResources(String controlType) {
        // Clears the local recent store for the control type; thumbnail files are not removed
        // here.
        mLocalDataResource.clearRecentResources(controlType);
    }

    /*************** History ****************************************************/

    @Override
    public List<SearchKeyword> getHistorySearch(String controlType) {
        // Synchronous read from the local store, unlike the Single-returning loaders above.
        return mLocalDataResource.getHistorySearch(controlType);
    }

    @Override
    public void saveSearchKeyword(String keyword, String controlType) {
        // Saves one keyword under the given control type in the local store.
        mLocalDataResource.saveSearchKeyword(keyword, controlType);
    }

    @Override
    public void clearSearchKeywords(String controlType) {
        // Clears the stored keywords for that control type only.
        mLocalDataResource.clearSearchKeywords(controlType);
    }



}
