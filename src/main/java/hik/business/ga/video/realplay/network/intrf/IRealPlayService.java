package hik.business.ga.video.realplay.network.intrf;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.realplay.bean.RealPlayRequestParam;
import hik.business.ga.video.realplay.bean.RealPlayUrl;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Description : 获取播放地址
 */
public interface IRealPlayService {

    /**
     * 获取预览参数
     */
    @POST("/mls/service/rs/v1/preview/mobile/getPreviewParam")
    Call<BaseResponseBean<RealPlayUrl>> getPreviewParam(@Header("trace_id") String traceId,
                                                        @Header("span_id") String spanId,
                                                        @Body RealPlayRequestParam param);

    /**
     * 批量删除收藏点位
     */
    @POST("/xres-share/service/rs/favRes/v1/batchDeleteByResId")
    Observable<BaseResponseBean<String>> batchDeleteByResId(@Query("resTypeCode") String resTypeCode,
                                                            @Query("relativeGroupNode") String relativeGroupNode,
                                                            @Body String... body);

}
