package hik.business.ga.video.realplay.network.intrf;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.video.bean.PresetPointInfo;
import hik.business.ga.video.bean.UpdatePresetPointRequestBean;
import hik.business.ga.video.bean.UpdatePresetPointResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description : ptz相关的接口
 */
public interface IPTZService {
    /**
     * 获取预设点
     */
    @GET("/xtrigger-cms/service/rs/v1/client/findPresetPointsByCameraIndexCode")
    Observable<BaseResponseBean<List<PresetPointInfo>>> findPresetPoints(@Query("cameraIndexCode") String cameraIndexCode, @Query("type") int type);

    /**
     * 保存或更新预设点
     */
    @POST("/xtrigger-cms/service/rs/v1/client/saveOrUpdatePresetPoint")
    Observable<BaseResponseBean<UpdatePresetPointResponse>> saveOrUpdatePresetPoint(@Body UpdatePresetPointRequestBean bean);

    /*
    * 控制摄像机镜头转动
    * */
    @FormUrlEncoded
    @POST("/xmobile/api/dac/ptzControl")
    Call<BaseResponseBean<String>> ptzControl(@FieldMap Map<String, String> params);

    /*
    * 按速度转动镜头
    * */
    @FormUrlEncoded
    @POST("/xmobile/api/dac/ptzSelZoom")
    Call<BaseResponseBean<String>> ptzSelZoom(@FieldMap Map<String, String> params);

    /*
    * 设置预置点
    * */
    @FormUrlEncoded
    @POST("/xmobile/api/dac/setPreset")
    Call<BaseResponseBean<String>> setPreset(@FieldMap Map<String, String> params);

    /*
    * 调用预置点
    * */
    @FormUrlEncoded
    @POST("/xmobile/api/dac/gotoPreset")
    Call<BaseResponseBean<String>> gotoPreset(@FieldMap Map<String, String> params);
}
