/*
 * Declares the Retrofit calls for the UPM server: captcha image, encryption parameters, user type,
 * password, automatic and SMS login, password change, SMS code and menu privileges. Each method
 * returns an unexecuted Call whose body is parsed as a HikApiResponse wrapping the named bean or a
 * String. Paths are relative, so Retrofit resolves them against its configured base URL.
 */
package hik.common.isms.upmservice;

import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * GET calls send their arguments as query parameters, and POST calls send a RequestBody the caller
 * builds. modifyPassword and queryMenu also put the login token in a "token" header.
 */
public interface UPMApiService {
    /**
     * 获取验证码图片
     * @param queryMap 参数
     */
    @GET("api/authService/v1/verifyCodeImage")
    Call<HikApiResponse<UPMVerifyCode>> verifyCode(@QueryMap Map<String, Object> queryMap);

    /**
     * 获取加密参数
     * @param userName 用户名
     */
    @GET("api/userService/v1/encryptParam")
    Call<HikApiResponse<EncryptParam>> encryptParam(@Query("userName") String userName);

    /**
     * 获取用户类型
     * @param userName 用户名
     */
    @GET("api/userService/v1/userType")
    Call<HikApiResponse<UserAttr>> userType(@Query("userName") String userName);

    /**
     * 密码登录
     * @param requestBody @Body
     */
    @POST("api/authService/v1/clientLogin")
    Call<HikApiResponse<LoginInfo>> clientLogin(@Body RequestBody requestBody);

    /**
     * 自动登录
     * @param requestBody @Body
     */
    @POST("api/authService/v1/autoLogin")
    Call<HikApiResponse<LoginInfo>> autoLogin(@Body RequestBody requestBody);

    /**
     * 自动免密登入v2版本
     * @param requestBody @Body
     */
    @POST("api/authService/v2/autoLogin")
    Call<HikApiResponse<LoginInfo>> autoLoginV2(@Body RequestBody requestBody);

    /**
     * 修改密码
     * @param token token
     * @param requestBody @Body
     */
    @POST("api/userService/v1/modifyPassword")
    Call<HikApiResponse<String>> modifyPassword(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * 获取验证码
     * @param phoneNo 手机号码
     */
    @GET("api/userService/v1/smsVerifyCode")
    Call<HikApiResponse<String>> getSmsVerifyCode(@Query("phoneNo") String phoneNo);

    /**
     * 验证码登录
     * @param requestBody @Body
     */
    @POST("api/authService/v1/smsVerifyCodeLogin")
    Call<HikApiResponse<LoginInfo>> loginByPhoneNum(@Body RequestBody requestBody);

    /**
     * 查询权限
     * @param token token
     * @param queryMap 查询参数
     */
    @GET("api/privilegeService/v1/menus/list")
    Call<HikApiResponse<PlatformMenusList>> queryMenu(@Header("token") String token, @QueryMap Map<String, Object> queryMap);
}
