/*
 * Declares the data operations the video phone module uses for camera resources, regions, preview
 * and playback parameters, PTZ commands, talk parameters, and the recent, collected, memento and
 * search-history lists. Callers get an implementation through
 * VideoDataInjection.provideVideoDataRepository. Results come back in one of three ways: an RxJava
 * Single, an InfoCallback, or a direct return value for a few synchronous checks such as
 * isCollected.
 */
package hik.bussiness.isms.vmsphone.data;

import androidx.annotation.NonNull;

import hik.bussiness.isms.vmsphone.data.bean.CollectResourceType;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.isms.player.bean.PTZCmd;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;

import java.util.List;

public interface VideoDataSource {

    /**
     * The result is delivered only through infoCallback, since the method returns nothing, so
     * callers must handle both outcomes there.
     */
    void getResourceList(String deviceId, int indexType, String indexCode, InfoCallback<ResourceList> infoCallback);

    /**
     * A Single delivers exactly one value or one error to each subscriber, so callers must
     * subscribe to receive the PreviewParam.
     */
    Single<PreviewParam> getPreviewParam(String resourceID, int resourceType, int streamType, String hkws);

    /**
     * Takes the same arguments and yields the same type as getPreviewParam, so callers can switch
     * between the two without other changes; record and talk parameters have the same kind of
     * pair.
     */
    Single<PreviewParam> getFullPreviewParam(String resourceID, int resourceType, int streamType, String hkws);

    Single<DeviceInfoList> getDeviceDetails(@NonNull String deviceSerial);

    Single<DeviceInfoList> getFullDeviceDetails(@NonNull String hkws, @NonNull String das);

    Single<String> getDASAddress(String userId);

    Single<ResourceList> getPlaybackCamsByCodes(String[] codes, String userId);

    void getRootRegions(String indexType, InfoCallback<RegionList> infoCallback);

    void getRegionsByParent(String parentRegionIndex, int indexType, String resourceType, InfoCallback<RegionList> infoCallback);

    Single<RecordParam> getRecordParam(String indexCode, int streamType, int recordType, String beginTime, String endTime, String hkws);

    Single<RecordParam> getFullRecordParam(String indexCode, int streamType, int recordType, String beginTime, String endTime, String hkws);

    void searchResources(int searchType, String deviceNetInfo, String hkws, InfoCallback<ResourceList> infoCallback);

    Single<ResourceList> getResListByIndexCodes(String[] indexes, String hkws);

    Single<TalkParam> getTalkParams(String hkws, String vodToken, int resourceType);

    Single<TalkParam> getFullTalkParams(String hkws, String vodToken, int resourceType);

    /**
     * 刷新V1.0.0版本，之前存在收藏区域中的资源和区域数据
     *
     * @param userId
     */
    void updateOldCollectForV1(String userId);

    /**
     * 云台控制
     */
    void sendPtzControl(String userId, @PTZCmd.Action int action, @PTZCmd.Control int control, int winId, int speed, String resourceID);

    /**
     * 3d 定位
     */
    void sendPtzSelZoom(String userId, int x, int y, int width, int height, int speed);

    /**
     * 云台预置点
     */
    void sendPtzPreset(String userId, @PTZCmd.Preset int type, int winId, int presetType);

    /**
     * The collection queries are paged by pageNo and pageSize and return LocalResource entries
     * through infoCallback; LocalResource is also the type used for collected regions.
     */
    void getCollectRegionOrResourceFromRoot(String indexType, int pageNo, int pageSize, InfoCallback<List<LocalResource>> infoCallback);

    void getCollectRegions(String indexType, int pageNo, int pageSize, InfoCallback<List<LocalResource>> infoCallback);

    /**
     * 获取收藏区域中的资源
     */
    void getCollectResourcesFromRegion(String indexType, int pageNo, int pageSize, String regionId, InfoCallback<List<LocalResource>> infoCallback);

    /**
     * 从根目录开始获取批量获取收藏资源
     */
    void getCollectResourcesFromRoot(String indexType, int pageNo, int pageSize, InfoCallback<List<ResourceBean>> infoCallback);

    void checkLicenceLimit(String serviceUrl);

    void getRecentResources(String token, InfoCallback<List<ResourceBean>> infoCallback);

    void getRecentResourcesOnlyLocal(String token, InfoCallback<List<ResourceBean>> infoCallback);

    void saveRecentResource(List<ResourceBean> resList, String token);

    /**
     * 更新资源的用户区域
     *
     * @param resId
     * @param userRegionId
     * @param token
     */
    void updateRecentResource(String resId, String userRegionId, String token);

    /**
     * 更新普通资源列表的用户区域
     *
     * @param recentList
     * @param token
     */
    void updateRecentResource(List<ResourceBean> recentList, String token);

    void swapResources(ResourceBean src, ResourceBean target, String token);

    void deleteRecentResource(String resId, String token);

    void clearRecentResources(String token);

    /**
     * The limit is passed as a plain int, and the interface sets no range, so any bounds checking
     * belongs to the implementation.
     */
    void setSupportMaxCollectResourceNum(int maxNum);

    void setSupportMaxRecentResourceNum(int maxNum);

    void clearSearchKeywords(String token);

    void saveSearchKeyword(String word, String token);

    /**
     * Unlike most reads here, the search history comes back as a direct return value, so it is
     * available as soon as the call returns.
     */
    List<SearchKeyword> getHistorySearch(String token);

    void saveCollectRegion(LocalResource region, String token);

    void deleteCollectRegion(LocalResource region, String token);

    void updateCollectRegionName(@NonNull String localId, @NonNull LocalResource localResource, String token);

    void deleteCollectResource(String localId, String token);

    /**
     * One overload takes a single resource local id and the other takes a list of ids, both
     * together with the region's local id.
     */
    void deleteCollectResourceFromRegion(String regionLocalId, String resLocalId, String token);

    void deleteCollectResourceFromRegion(String regionLocalId, List<String> resIds, String token);

    void saveCollectResourceTo(LocalResource region, ResourceBean resource, String token);

    void saveCollectResourceListTo(LocalResource region, List<ResourceBean> list, String token);

    void removeCollectionResourceListTo(LocalResource region, List<LocalResource> list, String token);

    /**
     * Memento resources are saved with no result but read back as a Single, so a caller reading
     * them has to subscribe.
     */
    void saveMementoResources(List<ResourceBean> resList, String token);

    Single<List<ResourceBean>> getMementoResources(String token);

    /**
     * These checks return their answer directly as a boolean or an int, not through a callback or
     * a Single.
     */
    boolean isCollected(String resId, String token);

    boolean isCollectedInRegion(String regionId, String resourceId, String token);

    boolean isCollectedRegion(String regionId, String token);

    int getCollectNumInRegion(String regionId, @CollectResourceType int type, String token);

    /**
     * bussinessType is kept as spelled; the preview and playback variants share the same parameter
     * list.
     */
    Single<ResourceList> getPreviewResources(String bussinessType, int pageSize, String token);

    Single<ResourceList> getPlaybackResources(String bussinessType, int pageSize, String token);

    Single<ResourceList> searchPreviewResources(int indextype, String deviceNetInfo, String hkws);

    Single<ResourceList> searchPlaybackResources(int indextype, String deviceNetInfo, String hkws);

    Single<ResourcePrivilege> getResourcePrivilege(String hkws);

}
