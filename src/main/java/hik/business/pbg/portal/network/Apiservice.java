/*
 * Declares the server's HTTP endpoints as a Retrofit interface, and every method returns an RxJava
 * Observable that emits the decoded reply. Most app calls send a token header and get back a
 * BaseRspBean envelope, which BaseObserver unwraps by its code. Endpoints that return a
 * ResponseBody or a bare bean suit BaseCommonObserver, which passes the value through unchanged.
 * The bestNode and pool calls take a header map that the caller builds, not a token. No request is
 * sent until an Observable is subscribed, and each subscription sends its own request.
 */
package hik.business.pbg.portal.network;

import hik.business.pbg.portal.bean.AkSkBean;
import hik.business.pbg.portal.bean.AlarmInfoBean;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.AlarmListBean;
import hik.business.pbg.portal.bean.AppBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.BaseRspBean;
import hik.business.pbg.portal.bean.BestNodeBean;
import hik.business.pbg.portal.bean.BestNodeXml;
import hik.business.pbg.portal.bean.EmptyBean;
import hik.business.pbg.portal.bean.FeedBackBean;
import hik.business.pbg.portal.bean.GroupItemBean;
import hik.business.pbg.portal.bean.PoolInfoList;
import hik.business.pbg.portal.bean.RegionBean;
import hik.business.pbg.portal.bean.TowerBean;
import hik.business.pbg.portal.bean.TypeBean;
import hik.business.pbg.portal.bean.UserItemBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime. Every fixed path here starts with "/", so it
 * resolves against the root of the base URL's host and drops any path the base URL carries.
 */
public interface Apiservice {
    /**
     * Constant prefix for mp4 download paths, under the same /istraw/v1/phone tree as getAkSk.
     */
    String BASE_IFAR_OBJECT_PATH = "/istraw/v1/phone/download/mp4/";
    String DOWN_APP_URL = "www.app-download.example";

    /**
     * 获取 AccessKey
     *
     * @param token
     * @return
     */
    @Headers("Content-Type: application/json")
    @GET("/istraw/v1/phone/aksk")
    Observable<BaseRspBean<AkSkBean>> getAkSk(@Header("token") String token);

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET("/api/1.0/getLatestApp?")
    Observable<AppBean> getLatestApp(@Query("appID") String appID,
                                     @Query("clientType") String type);

    /**
     * The token goes in a header and the address goes in the ipAndPort query value; the reply
     * comes wrapped in BaseRspBean like the other token calls.
     */
    @GET("/istraw/v1/phone/asw")
    @Headers("Content-Type: application/json")
    Observable<BaseRspBean<AswInfo>> getAswInfo(@Header("token") String token,
                                                @Query("ipAndPort") String ipAndPort);

    /**
     * 获取CSS信息
     *
     * @return
     */
    @GET("/ISAPI/Storage/bestNode")
    Observable<ResponseBody> getBestNode(@HeaderMap Map<String, String> headMap,
                                         @Query("serialID") String serialID, @Query("poolID") String poolID,
                                         @Query("replication") String replication,
                                         @Query("dataType") String dataType);

    /**
     * 获取CSS信息
     *
     * @return
     */
    @GET("/HikCStor/BestNode")
    Observable<BestNodeBean> getBestNode(@HeaderMap Map<String, String> headMap,
                                         @Query("SerialID") String serialID, @Query("PoolID") String poolID,
                                         @Query("Replication") String replication);

    /**
     * Sends only the caller's header map, and each entry becomes one request header, so any date
     * or signature headers this service needs must already be in the map. Returns a bare
     * PoolInfoList.
     */
    @GET("/HikCStor/PoolInfoList")
    Observable<PoolInfoList> getPoolList(@HeaderMap Map<String, String> headMap);


    @GET("/{bucket}/{object_key}?bestnode")
    Observable<BestNodeXml> getBestNode(@HeaderMap Map<String, String> headMap,
                                        @Path("bucket") String bucket,
                                        @Path("object_key") String object_key);

    /*APP 中应用 */

    /**
     * 上传视频
     *
     * @param token
     * @param file
     * @return
     */
    @Multipart
    @POST("/istraw/v2/phone/upload/mp4")
    Observable<BaseRspBean<String>> uploadVideo(@Header("token") String token, @Part MultipartBody.Part file);

    /**
     * 获取有无监督权限；
     *
     * @param header
     * @param userId 用户的ID
     * @return true：有监督权限，false：无监督权限
     */
    @GET("/istraw/v2/phone/{userId}/supervisor")
    Observable<BaseRspBean<Boolean>> isSupervisor(@Header("token") String header, @Path("userId") String userId);

    /**
     * 获取对应租户下用户所能管辖的地图
     *
     * @return
     */
    @GET("/istraw/v2/phone/tree/place")
    @Headers("Content-Type: application/json")
    Observable<BaseRspBean<GroupItemBean>> getRegionList(@Header("token") String header, @Query("id") String id,
                                                         @Query("userId") String userId);

    /**
     * 获取对应租户下用户所能管辖的群组
     *
     * @return
     */
    @GET("/istraw/v2/phone/tree/group")
    @Headers("Content-Type: application/json")
    Observable<BaseRspBean<GroupItemBean>> getGroup(@Header("token") String header, @Query("id") String id);

    /**
     * 根据towerId获取设备数据
     */
    @GET("/istraw/v2/phone/tower/{towerId}/all")
    Observable<BaseRspBean<List<TowerBean>>> getDeviceByTower(@Header("token") String token, @Path("towerId") String id);

    /**
     * 获取开机引导页的标题
     *
     * @param header
     * @return
     */
    @GET("/istraw/v2/phone/title")
    Observable<BaseRspBean<String>> getSplashTitle(@Header("token") String header);

    /**
     * 根据用户组id获取 对应用户列表
     *
     * @param header
     * @param id
     * @return
     */
    @GET("/istraw/v2/phone/group/{groupId}/user")
    @Headers("Content-Type: application/json")
    Observable<BaseRspBean<List<UserItemBean>>> getUserByGroupId(@Header("token") String header,
                                                                 @Path("groupId") String id,
                                                                 @Query("includeSub") boolean includeSub);

    /**
     * 根据国标code获取网格管理员
     *
     * @param header
     * @param id
     * @return
     */
    @GET("/istraw/v2/phone/place/{placeCode}/gridman")
    @Headers("Content-Type: application/json")
    Observable<BaseRspBean<RegionBean>> getUserByRegionId(@Header("token") String header, @Path("placeCode") String id,
                                                          @Query("recursion") boolean include,
                                                          @Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize);

    /**
     * 分页获取报警列表
     * pageSize 每一页的条数
     */
    @GET("/istraw/v2/phone/alarms")
    @Headers("Accept-Language: zh-CN,zh")
    Observable<BaseRspBean<AlarmListBean>> getAlarmList
    (@Header("token") String header, @Query("userId") String userId,
     @Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
     @Query("action") String action);

    /**
     * 将报警列表设置为已读
     * 传入json
     */
    @Headers("Content-Type: application/json")
    @POST("/istraw/v1/phone/alarms?_method=PUT")
    Observable<BaseRspBean<EmptyBean>> setAlarmRead
    (@Header("token") String header, @Body RequestBody jsonObject);

    /**
     * 根据id 请求报警详情信息
     */
    @GET("/istraw/v2/phone/{alarmId}")
    Observable<BaseRspBean<AlarmInfoBean>> getAlarmInfo
    (@Header("token") String header, @Path("alarmId") String alarmId);

    /**
     * 获取未读报警数量
     *
     * @param header
     * @return
     */
    @GET("/istraw/v2/phone/num/unread")
    Observable<BaseRspBean<String>> getUnreadAlarmNum(@Header("token") String header,
                                                      @Query("userId") String userId,
                                                      @Query("action") String action);

    /**
     * 提交 报警记录
     *
     * @param header
     * @param jsonBody
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("/istraw/v1/phone/alarm")
    Observable<BaseRspBean<AlarmItemBean>> submitFireAlarm(@Header("token") String header, @Body RequestBody jsonBody);

    /**
     * 获取 对应类型的报警子类型列表
     *
     * @param header
     * @param type   所请求的类型 FIRE(消防)
     * @return
     */
    @GET("/istraw/v2/phone/alarm/types")
    Observable<BaseRspBean<List<TypeBean>>> getTypes(@Header("token") String header,
                                                     @Query("type") String type);

    /**
     * Reads the feedback entries of one alarm, with alarmId URL-encoded into the path and the list
     * inside the usual envelope.
     */
    @GET("/istraw/v2/phone/{alarmId}/fireFeedback")
    Observable<BaseRspBean<List<FeedBackBean>>> getFeedbackList(@Header("token") String header,
                                                                @Path("alarmId") String alarmId);

    /**
     * No Content-Type annotation, so the request uses the media type of the caller's RequestBody.
     * The raw List result declares no element type, so the converter decides what each element
     * becomes.
     */
    @POST("/istraw/v2/phone/{alarmId}/sign")
    Observable<BaseRspBean<List>>
    signAlarm(@Header("token") String header, @Path("alarmId") String alarmId, @Body RequestBody jsonBody);


    /**
     * Retrofit splits this header at the colon and trims it, so the missing space does no harm.
     * Because a Content-Type header is declared, Retrofit sends the body as application/json even
     * if the RequestBody was created with another type.
     */
    @Headers("Content-Type:application/json")
    @POST("/istraw/v2/phone/{alarmId}/disposal")
    Observable<BaseRspBean<List>> disposalAlarm(@Header("token") String header, @Path("alarmId") String alarmId,
                                                @Body RequestBody jsonBody);

    /**
     * Same shape as signAlarm: the body keeps its own media type, and the untyped List result
     * leaves the element type to the converter.
     */
    @POST("/istraw/v2/phone/{alarmId}/feedback")
    Observable<BaseRspBean<List>>
    feedbackAlarm(@Header("token") String header, @Path("alarmId") String alarmId, @Body RequestBody jsonBody);

    /**
     * Last of the per-alarm POST actions (sign, disposal, feedback, handle). All of them take
     * alarmId in the path and carry a RequestBody the caller builds; of the four, only
     * disposalAlarm forces the JSON content type.
     */
    @POST("/istraw/v2/phone/{alarmId}/handle")
    Observable<BaseRspBean<List>> handleAlarm(@Header("token") String header, @Path("alarmId") String alarmId,
                                              @Body RequestBody jsonBody);
}
