/*
 * Retrofit service whose single call posts a batch of operation logs as a JSON body.
 */
package hik.business.ga.common.net;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.bean.LogRequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApiService {
    @POST("/logservice/log/v1/addOperationLogs")
    Observable<BaseResponseBean<Object>> addLogs(@Body LogRequestBean logDataBean);
}
