/*
 * Retrofit interface with one POST call. It sends a PlaybackRequestBean as the body and the trace
 * and span IDs as headers, and yields a RecordList wrapped in BaseResponseBean.
 */
package hik.business.ga.video.playback.model.queryRecordModel.data.remote.http;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.http.reqbean.PlaybackRequestBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

// 查询录像资源
public interface RecordService {
    @POST("/mls/service/rs/v1/playback/mobile/getPlaybackParam")
    Call<BaseResponseBean<RecordList>> getPlaybackParam(
            @Header("trace_id") String traceID,
            @Header("span_id") String spanID,
            @Body PlaybackRequestBean request);
}
