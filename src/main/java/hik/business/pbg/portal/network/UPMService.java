/*
 * Declares the Retrofit calls of the user and auth services; each returns an RxJava Observable of
 * a BaseResponseBean that wraps the typed answer, and Retrofit builds the implementation against
 * its base URL.
 */
package hik.business.pbg.portal.network;

import java.util.List;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.pbg.portal.ReqBean.AutoLoginRequestBean;
import hik.business.pbg.portal.ReqBean.LoginRequestBean;
import hik.business.pbg.portal.ReqBean.ModifyPswRequestBean;
import hik.business.pbg.portal.ReqBean.UserInfoRequestBean;
import hik.business.pbg.portal.RspBean.EncryptParamResponseBean;
import hik.business.pbg.portal.RspBean.LoginResponseBean;
import hik.business.pbg.portal.RspBean.MenuResponseBean;
import hik.business.pbg.portal.RspBean.UserInfosResponseBean;
import hik.business.pbg.portal.RspBean.UserTypeResponseBean;
import hik.business.pbg.portal.RspBean.VerifyCodeResponseBean;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * User service of the IFAR platform: login, auto-login, captcha, user info, menus and password.
 */
public interface UPMService {

    @GET("api/userService/v1/encryptParam")
    Observable<BaseResponseBean<EncryptParamResponseBean>> getEncryptParam(@Query("userName") String userName);

    @GET("api/userService/v1/userType")
    Observable<BaseResponseBean<UserTypeResponseBean>> getUserType(@Query("userName") String userName);

    /**
     * POST bodies are turned into the request body by the converter set on the Retrofit instance,
     * so the request beans' fields decide what is sent.
     */
    @POST("api/authService/v1/clientLogin")
    Observable<BaseResponseBean<LoginResponseBean>> clientLogin(@Body LoginRequestBean requestBean);

    @POST("api/userService/v1/userInfo")
    Observable<BaseResponseBean<UserInfosResponseBean>> getUserInfo(@Body UserInfoRequestBean requestBean);

    @GET("api/privilegeService/v1/menus/list")
    Observable<BaseResponseBean<List<MenuResponseBean>>> queryMenu(@Query("userId") String userId, @Query("country") String country);

    @GET("api/authService/v1/verifyCodeImage")
    Observable<BaseResponseBean<VerifyCodeResponseBean>> getVerifyCode(@Query("userName") String userName, @Query("clientIP") String ip);

    @POST("api/authService/v1/autoLogin")
    Observable<BaseResponseBean<LoginResponseBean>> autoLogin(@Body AutoLoginRequestBean requestBean);

    /**
     * The answer's data here is a bare string rather than a bean.
     */
    @POST("api/userService/v1/modifyPassword")
    Observable<BaseResponseBean<String>> modifyPassword(@Body ModifyPswRequestBean requestBean);
}
