/*
 * Retrofit declarations of the HTTP endpoints used for video data. Each method maps to one
 * relative path and sends the session either as a Token header or through a caller-built header
 * map, with parameters in a request body or as query parameters. Methods returning Single run when
 * subscribed, through the RxJava call adapter; methods returning Call run only on execute or
 * enqueue, so the caller chooses blocking or asynchronous use. The two POST "{path}" methods take
 * the whole path from the caller, and encoded = true keeps its slashes unescaped.
 */
package hik.common.isms.vmslogic.data;

import java.util.Map;

import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.NegotiateResult;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;
import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <p>视频业务接口。Paths are relative to the address of the service each call is made on:
 * vms/vmsweb (regions, cameras, Ezviz, devices, presets, picture query), vnsc/mls (talk,
 * preview and playback parameters), isupm/upm (privileges), dac/dms (DAS), ncg/ncgweb (cascade).</p>
 */
public interface VMSApiService {

    /* ---------------- vms: regions and cameras ---------------- */

    @GET("api/vms/v1/regions/root")
    Single<HikApiResponse<RegionList>> searchRegionRoot(@Header("Token") String token,
                                                        @QueryMap Map<String, Object> params);

    /**
     * The caller builds and encodes the RequestBody, and Retrofit sends it unchanged.
     */
    @POST("api/vms/v1/regions/subRegions")
    Single<HikApiResponse<RegionList>> searchRegions(@Header("Token") String token, @Body RequestBody body);

    /**
     * searchChannels, searchRecordChannels and searchChannelsExtInfo all return a ResourceList and
     * differ only in path.
     */
    @POST("api/vms/v1/cameras/search")
    Single<HikApiResponse<ResourceList>> searchChannels(@Header("Token") String token, @Body RequestBody body);

    @POST("api/vms/v1/cameras/record/search")
    Single<HikApiResponse<ResourceList>> searchRecordChannels(@Header("Token") String token, @Body RequestBody body);

    @POST("api/vms/v1/cameras/extInfo/search")
    Single<HikApiResponse<ResourceList>> searchChannelsExtInfo(@Header("Token") String token, @Body RequestBody body);

    /**
     * As a GET, every params entry becomes a query parameter, and Retrofit rejects a map holding a
     * null key or value.
     */
    @GET("api/vms/v1/cameras/keyword")
    Single<HikApiResponse<ResourceList>> searchChannelsByKeyword(@Header("Token") String token,
                                                                 @QueryMap Map<String, Object> params);

    /* ---------------- vms: Ezviz, devices, key negotiation ---------------- */

    @POST("api/vms/v1/ezviz/configs")
    Call<HikApiResponse<EzvizConfig>> ezvizConfigs(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * HeaderMap lets the caller send several headers at once, and as with QueryMap, Retrofit
     * rejects a null key or value.
     */
    @POST("api/vms/v1/ezviz/validateCode")
    Call<HikApiResponse<EzvizValidateCode>> getEzvizValidateCode(@HeaderMap Map<String, Object> headers,
                                                                 @Body RequestBody body);

    @POST("api/vms/v1/devices/search")
    Call<HikApiResponse<DeviceInfoList>> searchDevices(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * The only endpoint here declaring an EncryptToken header instead of Token; DHKeyParamsEx has
     * an encryptToken field of the same name.
     */
    @POST("api/vms/v1/security/dataKey")
    Call<HikApiResponse<NegotiateResult>> getDataKey(@Header("EncryptToken") String encryptToken, @Body RequestBody body);

    /* ---------------- vms: PTZ presets ---------------- */

    @GET("api/vms/v1/presets")
    Call<HikApiResponse<PtzPresets>> searchPresetPoints(@Header("Token") String token,
                                                        @QueryMap Map<String, Object> params);

    /**
     * HikApiResponse of Void carries only the response envelope, with no typed data.
     */
    @POST("api/vms/v1/presets/update")
    Call<HikApiResponse<Void>> updatePresetPoints(@Header("Token") String token, @Body RequestBody body);

    @POST("api/vms/v1/presets/delete")
    Call<HikApiResponse<Void>> deletePresetPoints(@Header("Token") String token, @Body RequestBody body);

    /* ---------------- vms: picture query ---------------- */

    @POST("api/vms/v1/capture/resources")
    Single<HikApiResponse<CaptureResourceList>> searchCaptureResources(@HeaderMap Map<String, Object> headers,
                                                                       @Body RequestBody body);

    /**
     * Only the Token header is sent, and the reply holds the time as text in CurrentPlatformTime.
     */
    @GET("api/vms/v1/platform/currentTime")
    Single<HikApiResponse<CurrentPlatformTime>> getCurrentPlatformTime(@Header("Token") String token);

    @POST("api/vms/v1/capture/pictures")
    Single<HikApiResponse<CapturePictureList>> getCapturePictures(@HeaderMap Map<String, Object> headers,
                                                                  @Body RequestBody body);

    /* ---------------- upm: privileges ---------------- */

    @GET("api/privilegeService/v1/resources/privilege")
    Single<HikApiResponse<ResourcePrivilege>> resourcesPrivilege(@HeaderMap Map<String, Object> headers,
                                                                 @QueryMap Map<String, Object> params);

    /* ---------------- vnsc/mls: talk, preview, playback ---------------- */

    @POST("api/mls/v1/talk/param")
    Single<HikApiResponse<TalkParam>> getTalkParam(@Header("Token") String token, @Header("traceId") String traceId,
                                                   @Header("spanId") String spanId, @Body RequestBody body);

    /**
     * traceId and spanId go out as headers of the same names, and Retrofit omits a header whose
     * argument is null.
     */
    @POST("api/mls/v1/preview/param")
    Single<HikApiResponse<PreviewParam>> getPreviewParam(@Header("Token") String token, @Header("traceId") String traceId,
                                                         @Header("spanId") String spanId, @Body RequestBody body);

    /**
     * Uses the same three headers as getPreviewParam, and everything else travels in the body.
     */
    @POST("api/mls/v1/playback/param")
    Single<HikApiResponse<RecordParam>> getPlaybackParam(@Header("Token") String token, @Header("traceId") String traceId,
                                                         @Header("spanId") String spanId, @Body RequestBody body);

    /* ---------------- dac: DAS, and the DAS/NCG PTZ control ---------------- */

    /**
     * @param path "dms/v1/das" or "dms/v2/das"
     */
    @POST("{path}")
    Call<HikApiResponse<QueryDASService>> queryDasService(@Header("Token") String token,
                                                          @Path(value = "path", encoded = true) String path,
                                                          @Body Map<String, Object> body);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path; a base
     * ending in '/' keeps its last segment.
     */
    @POST("daf")
    Call<HikApiResponse<Void>> daf(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * Retrofit drops a null indexCode or multiRouteId from the query string instead of sending it.
     */
    @GET("api/ncg/v1/subService")
    Call<HikApiResponse<QueryNCGService>> querySubService(@Header("Token") String token,
                                                          @Query("indexCode") String indexCode,
                                                          @Query("multiRouteId") String multiRouteId);

    /**
     * @param path e.g. "controlService/v1/camera/{code}/ptz"
     */
    @POST("{path}")
    Call<HikApiResponse<Void>> controlService(@Header("Token") String token,
                                              @Path(value = "path", encoded = true) String path,
                                              @Body RequestBody body);
}
