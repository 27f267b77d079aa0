/*
 * Declares local storage operations for favourite regions and resources, recent resources, a saved
 * resource selection and search keywords. Every method except the two limit setters takes a
 * controlType argument. Results come back in three ways: directly for the boolean checks, the
 * count, the keyword history and the conversion; as an RxJava Single for the memento,
 * collect-resource and recent lists; or through an InfoCallback for the collect regions. The
 * remaining save, update, delete and clear methods return nothing.
 */
package hik.bussiness.isms.vmsphone.data;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResourceType;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import io.reactivex.Single;

/**
 * The local video data: favourites, recent resources, the saved selection and search history.
 */
public interface LocalVideoDataContract {

    void setSupportMaxRecentResourceNum(int maxRecentResourceNum);

    void setSupportMaxCollectResourceNum(int maxCollectResourceNum);

    void saveMementoResources(List<ResourceBean> resourceList, String controlType);

    Single<List<ResourceBean>> getMementoResources(String controlType);

    /**
     * Paged by pageNum and perPage; this is the only method here that answers through a callback.
     */
    void getCollectRegions(String controlType, int pageNum, int perPage, InfoCallback<List<LocalResource>> callback);

    void saveCollectRegion(LocalResource region, String controlType);

    void deleteCollectRegion(LocalResource region, String controlType);

    /**
     * Paged by pagerNum and perPager and filtered by collectType.
     */
    Single<List<LocalResource>> getCollectResources(String regionIndexCode, int collectType, String controlType, int pagerNum, int perPager);

    void updateOldCollectForV1(String controlType);

    void deleteCollectResource(String indexCode, String controlType);

    void deleteCollectResourceFromRegion(String parentIndexCode, List<String> indexCodeList, String controlType);

    void saveCollectResource(LocalResource region, List<ResourceBean> collectResourceList, String controlType);

    void saveCollectionResourceList(LocalResource region, List<LocalResource> collectResourceList, String controlType);

    void updateCollectResource(String parentIndexCode, List<LocalResource> allResourceList, String controlType);

    void updateCollectRegionName(String regionName, LocalResource region, String controlType);

    boolean isCollected(String indexCode, String controlType);

    boolean isCollectedInRegion(String indexCode, String regionIndexCode, String controlType);

    boolean isCollectedRegion(String name, String controlType);

    int getCollectNumInRegion(String regionIndexCode, int collectType, String controlType);

    void saveRecentResource(List<ResourceBean> resourceBeans, String controlType);

    void updateRecentResource(List<ResourceBean> resourceBeans, String controlType);

    /**
     * This overload targets a single entry by indexCode together with a path, while the one above
     * takes whole beans.
     */
    void updateRecentResource(String indexCode, String path, String controlType);

    Single<List<ResourceBean>> getRecentResources(String controlType);

    void deleteRecentResource(String indexCode, String controlType);

    void clearRecentResources(String controlType);

    List<SearchKeyword> getHistorySearch(String controlType);

    void saveSearchKeyword(String keyWord, String controlType);

    void clearSearchKeywords(String controlType);

    /**
     * Takes the playing resource and a candidate to swap with, within one controlType.
     */
    void swapResources(ResourceBean playingResource, ResourceBean candidateResource, String controlType);

    LocalResource covertResourceToLocal(ResourceBean resourceBean, @LocalResourceType int localResourceType, String controlType);
}
