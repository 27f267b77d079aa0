/*
 * Implements ICollectDataSource by delegating to a CollectRemoteDataSource built in the
 * constructor, and returns RxJava Observables. Most methods pass straight through. The one with
 * logic is firstLoadData, which zips the group list and the camera list for the same config into a
 * single list with groups first. refresh reuses firstLoadData and refreshOrgsData reuses
 * firstLoadOrgsData, while loadMoreData fetches only cameras, so groups come back only with the
 * first load. Paging state lives in the CollectConfig that is passed in, not here.
 */
package hik.business.ga.video.resource.collectpackage.data;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.resource.collectpackage.bean.CollectConfig;
import hik.business.ga.video.resource.collectpackage.bean.CollectResourceInfo;
import hik.business.ga.video.resource.collectpackage.data.reqbean.SaveFavGroupRequestBean;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>收藏分组，收藏资源管理数据仓库</p>
 */
public class CollectDataSource implements ICollectDataSource {

    private static final String TAG = CollectDataSource.class.getSimpleName();
    private CollectRemoteDataSource collectRemoteDataSource;

    public CollectDataSource() {
        collectRemoteDataSource = new CollectRemoteDataSource();
    }

    @Override
    public Observable<List<CollectResourceInfo>> refresh(CollectConfig config) {

        return firstLoadData(config);
    }

    @Override
    public Observable<List<CollectResourceInfo>> loadMoreData(CollectConfig config) {
        // Only cameras are requested; the page fetched is whatever curPage the config holds at the
        // time of the call.
        return collectRemoteDataSource.getCollectCameraList(config);
    }

    @Override
    public Observable<List<CollectResourceInfo>> firstLoadData(CollectConfig config) {
        // zip waits for one item from each source and pairs them. If either source errors, the
        // combined Observable errors too, and if either completes without emitting, nothing is
        // produced.
        return Observable.zip(collectRemoteDataSource.getCollectOrgsList(config),
                collectRemoteDataSource.getCollectCameraList(config), new BiFunction<List<CollectResourceInfo>, List<CollectResourceInfo>,
                        List<CollectResourceInfo>>() {
                    @Override
                    public List<CollectResourceInfo> apply(
                            List<CollectResourceInfo> collectOrgsListData,
                            List<CollectResourceInfo> collectCameraListData) throws Exception {
                        // Stays null when the group list is null, so the camera list is dropped.
                        // In RxJava 2 a null returned from the zipper is delivered downstream as
                        // an error rather than as a value.
                        List<CollectResourceInfo> collectResourceInfoListData = null;
                        if (null == collectOrgsListData) {
                            EFLog.e(TAG, "firstLoadData(): CollectResourceInfo_Orgs get failed");
                        } else {
                            collectResourceInfoListData = new ArrayList<>();
                            // Groups come before cameras: 2 groups and 3 cameras give [g1, g2, c1,
                            // c2, c3].
                            collectResourceInfoListData.addAll(collectOrgsListData);
                            collectResourceInfoListData.addAll(collectCameraListData);
                        }
                        return collectResourceInfoListData;
                    }
                });
    }

    @Override
    public Observable<CameraInfo> requestCameraDetailInfoSync(String indexCode,
            Boolean isPlayback) {
        // The playback flag is passed on unchanged and may be null, since it is a boxed Boolean.
        return collectRemoteDataSource.requestCameraDetailInfoSync(indexCode, isPlayback);
    }

    @Override
    public Observable<List<CollectResourceInfo>> firstLoadOrgsData(CollectConfig collectConfig) {
        return collectRemoteDataSource.getCollectOrgsList(collectConfig);
    }

    @Override
    public Observable<List<CollectResourceInfo>> refreshOrgsData(CollectConfig collectConfig) {
        // Issues the same request as the first load, because this class keeps no state between
        // calls.
        return firstLoadOrgsData(collectConfig);
    }

    @Override
    public Observable<BaseResponseBean<String>> saveFavGroup(SaveFavGroupRequestBean saveFavGroupRequestBean) {
        return collectRemoteDataSource.saveFavGroup(saveFavGroupRequestBean);
    }

    @Override
    public Observable<BaseResponseBean<String>> batchSaveResId(String fixedResTypeSyand, String fixedRelativeGroupNode, String[] addResourceIndexCodes) {
        // The resource type, target group node and index codes go to the remote source exactly as
        // given.
        return collectRemoteDataSource.batchSaveResId(fixedResTypeSyand, fixedRelativeGroupNode, addResourceIndexCodes);
    }

    @Override
    public Observable<BaseResponseBean<String>> batchDeleteByResId(String fixedResTypeSyand, String fixedRelativeGroupNode, String[] deleteResourceIndexCodes) {
        return collectRemoteDataSource.batchDeleteByResId(fixedResTypeSyand, fixedRelativeGroupNode, deleteResourceIndexCodes);
    }

    @Override
    public Observable<BaseResponseBean<String>> updateFavGroup(String fixedName, String organizationRecordIndexCode) {
        return collectRemoteDataSource.updateFavGroup(fixedName, organizationRecordIndexCode);
    }

    @Override
    public Observable<BaseResponseBean<String>> deleteFavGroup(String organizationRecordIndexCode) {
        return collectRemoteDataSource.deleteFavGroup(organizationRecordIndexCode);
    }
}
