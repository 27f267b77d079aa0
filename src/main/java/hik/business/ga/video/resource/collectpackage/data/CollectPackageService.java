package hik.business.ga.video.resource.collectpackage.data;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.resource.collectpackage.bean.CollectCameraList;
import hik.business.ga.video.resource.collectpackage.bean.CollectOrgsInfo;
import hik.business.ga.video.resource.collectpackage.data.reqbean.FindFavCameraRequestBean;
import hik.business.ga.video.resource.collectpackage.data.reqbean.SaveFavGroupRequestBean;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceList;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindResourcesRequestBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p>关于收藏的相关接口</p>
 */
public interface CollectPackageService {
    /**
     * 描述：保存分组
     *
     * @param requestBody         body
     */
    @POST("/xres-share/service/rs/favGroup/v1/saveFavGroup")
    Observable<BaseResponseBean<String>> saveFavGroup(@Body SaveFavGroupRequestBean requestBody);

    /**
     * 描述：查询分组
     *
     * @param ownerUser     String
     * @param parentIndexCode     String
     * @param resourceType String
     * @param local String
     */
    @POST("/xres-share/service/rs/favGroup/v1/findAsyncFavGroupByUser")
    Observable<BaseResponseBean<List<CollectOrgsInfo>>> findAsyncFavGroupByUser(@Query("parentIndexCode") String parentIndexCode, @Query("ownerUser") String ownerUser, @Query("resourceType") String resourceType, @Query("local") String local, @Body String... body);

    /**
     * 描述：查询收藏摄像头列表信息 的 通用 post接口
     *
     * @param pageNumber         pageNumber
     * @param pageSize         pageSize
     * @param isFilter         true
     */
    @POST("/xres-share/service/rs/favRes/v1/findFavResourceByPageAndAuth")
    Observable<BaseResponseBean<CollectCameraList>> findFavResourceByPageAndAuth(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("isFilter") Boolean isFilter, @Body FindFavCameraRequestBean requestBody);

    /**
     * 描述：批量保存资源
     *
     * @param fixedResTypeSyand String fixedResTypeSyand
     * @param fixedRelativeGroupNode String fixedRelativeGroupNode
     * @param addResourceIndexCodes String addResourceIndexCodes
     */
    @POST("/xres-share/service/rs/favRes/v1/batchSaveResId")
    Observable<BaseResponseBean<String>> batchSaveResId(@Query("resTypeCode") String fixedResTypeSyand, @Query("relativeGroupNode") String fixedRelativeGroupNode, @Body String... addResourceIndexCodes);

    /**
     * 描述：删除资源
     *
     * @param fixedResTypeSyand                  String fixedResTypeSyand
     * @param fixedRelativeGroupNode             String fixedRelativeGroupNode
     * @param deleteResourceIndexCodes       String deleteResourceIndexCodes
     */
    @POST("/xres-share/service/rs/favRes/v1/batchDeleteByResId")
    Observable<BaseResponseBean<String>> batchDeleteByResId(@Query("resTypeCode") String fixedResTypeSyand, @Query("relativeGroupNode") String fixedRelativeGroupNode, @Body String... deleteResourceIndexCodes);

    /**
     * 描述：修改收藏分组
     *
     * @param fixedName                  String fixedName
     * @param organizationRecordIndexCode String organizationRecordIndexCode
     */
    @POST("/xres-share/service/rs/favGroup/v1/updateFavGroup")
    Observable<BaseResponseBean<String>> updateFavGroup(@Query("name") String fixedName, @Query("indexCode") String organizationRecordIndexCode);

    /**
     * 描述：删除收藏分组
     *
     * @param organizationRecordIndexCode String organizationRecordIndexCode
     */
    @POST("/xres-share/service/rs/favGroup/v1/deleteFavGroup")
    Observable<BaseResponseBean<String>> deleteFavGroup(@Query("indexCode") String organizationRecordIndexCode);

    /**
     * 描述：搜索收藏资源
     *
     * @param requestBody body
     */
    @POST("/xres-search/service/rs/resource/v1/findResourcesByAuth")
    Observable<BaseResponseBean<ResourceList>> findResourcesByAuthSync(
            @Body FindResourcesRequestBean requestBody);
}
