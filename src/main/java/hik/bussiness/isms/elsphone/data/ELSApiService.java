/*
 * Declares the Retrofit endpoints for event logs, event levels, rules, message handling and
 * images. Every call except faceImageUrl sends a token header and returns a HikApiResponse. Most
 * of them wrap it in an RxJava Single; eventLogs2 and faceImageUrl return a Retrofit Call that the
 * caller executes or enqueues.
 */
package hik.bussiness.isms.elsphone.data;

import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList;
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.bussiness.isms.elsphone.data.bean.MessageRulesBean;
import hik.common.isms.corewrapper.core.HikApiResponse;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ELSApiService {

    @GET
    Single<HikApiResponse<EventLogDetailList>> eventLogs(@Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);

    @GET
    Call<HikApiResponse<EventLogDetailList>> eventLogs2(@Header("token") String token, @Url String url, @QueryMap Map<String, Object> params);

    @GET
    Single<HikApiResponse<EventLogDetail>> eventLogDetail(@Header("token") String token,@Url String url, @QueryMap Map<String, Object> params);

    @GET("api/v2/eventLevels")
    Single<HikApiResponse<MessageLevelListBean>> eventLevels(@Header("token") String token);

    @POST
    Single<HikApiResponse<HandleRemarkBean>> handleMessage(@Header("token") String token, @Url String url, @Body RequestBody body);

    @GET("api/v2/resource/imageUrl")
    Single<HikApiResponse<String>> imageUrl(@Header("token") String token, @QueryMap Map<String, Object> params);

    /**
     * Takes a whole header map instead of a single token and returns the raw response body, which
     * leaves decoding the image bytes to the caller.
     */
    @POST("service/v1/face/picture/download")
    Call<ResponseBody> faceImageUrl(@HeaderMap Map<String, Object> headers,@Body RequestBody body);

    @GET("api/v1/eventRules/breviary")
    Single<HikApiResponse<MessageRulesBean>> eventRules(@Header("token") String token, @Query("userIndexCode") String userIndexCode);
}
