/*
 * Retrofit interface for the xres-search resource service. Each call returns a BaseResponseBean
 * wrapper. Methods that return an RxJava Observable run asynchronously when subscribed. Methods
 * that return Call are the blocking variants, run by calling execute on the caller's thread. Two
 * pairs share an endpoint (findResourcesByAuth and getAuthsByResourceIndexCode) and differ only in
 * that style and, for the auth lookup, the extra tracing headers.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote.http;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.realplay.bean.RegionV2Bean;
import hik.business.ga.video.realplay.bean.RegionV2Req;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceList;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceOrgTree;
import hik.business.ga.video.resource.organizestructure.data.source.remote.bean.ResourceOrgs;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindOrgTreeRequestBean;
import hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean.FindResourcesRequestBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ResourceOrgsService {

    /**
     * Lists child orgs under parentIndexCode visible to the user. The varargs index codes are sent
     * as the request body, while the other arguments go into the query string.
     */
    @POST("/xres-search/service/rs/org/v1/findAsyncOrgsByAuth")
    Observable<BaseResponseBean<List<ResourceOrgs>>> findAsyncOrgsByAuth(@Query("userId") String userId,
                                                                         @Query("resourceType") String resourceType,
                                                                         @Query("treeCode") String treeCode,
                                                                         @Query("parentIndexCode") String parentIndexCode,
                                                                         @Body String... indexCodes);

    /**
     * Requests org trees for the user. The catalog dictionary codes in the body bean narrow the
     * result.
     */
    @POST("/xres-search/service/rs/orgTree/v1/findOrgTreesByAuthAndParam")
    Observable<BaseResponseBean<List<ResourceOrgTree>>> findOrgTreesByAuthAndParam(@Query("userId") String userId,
                                                                            @Body FindOrgTreeRequestBean findOrgTreeRequestBean);

    /**
     * Returns one page of camera resources. All filters (user, org codes, auth codes, paging,
     * keyword, exact index code) travel inside the body bean.
     */
    @POST("/xres-search/service/rs/resource/v1/findResourcesByAuth")
    Observable<BaseResponseBean<ResourceList>> findResourcesByAuth(@Body FindResourcesRequestBean findResourcesRequestBean);

    @GET("/xres-search/service/rs/privileges/v1/getAuthsByResourceIndexCode")
    Observable<BaseResponseBean<String[]>> getAuthsByResourceIndexCode(@Query("userId") String userId, @Query("resourceType") String resourceType,
                                                                       @Query("treeCode") String treeCode,
                                                                       @Query("resourceIndexCode") String resourceIndexCode);

    /**
     * Blocking form of the permission lookup that also sends trace_id and span_id headers, so the
     * request can be correlated in tracing.
     */
    @GET("/xres-search/service/rs/privileges/v1/getAuthsByResourceIndexCode")
    Call<BaseResponseBean<String[]>> getAuthsByResourceIndexCodeSync(
            @Header("trace_id") String trace_id,
            @Header("span_id") String span_id,
            @Query("userId") String userId, @Query("resourceType") String resourceType,
            @Query("treeCode") String treeCode,
            @Query("resourceIndexCode") String resourceIndexCode);

    @POST("/xres-search/service/rs/resource/v1/findResourcesByAuth")
    Call<BaseResponseBean<ResourceList>> findResourcesByAuthSync(
            @Body FindResourcesRequestBean findResourcesRequestBean);

    /**
     * Looks up a single resource by index code, so the body holds one ResourceList.Resource rather
     * than a page.
     */
    @GET("/xres-search/service/rs/resource/v1/findResource")
    Call<BaseResponseBean<ResourceList.Resource>> findResourcesSync(@Query("userId") String userId,
                                                                    @Query("resourceType") String resourceType,
                                                                    @Query("treeCode") String treeCode,
                                                                    @Query("resourceIndexCode") String resourceIndexCode);

    /**
     * Queries regions with the v2 request bean and returns a RegionV2Bean.
     */
    @POST("/xres-search/service/rs/v2/region/findRegionsByParam")
    Observable<BaseResponseBean<RegionV2Bean>> findRegionsByParam(@Body RegionV2Req regionV2Req);

}
