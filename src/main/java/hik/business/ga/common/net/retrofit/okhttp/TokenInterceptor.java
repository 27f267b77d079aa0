package hik.business.ga.common.net.retrofit.okhttp;

import android.text.TextUtils;

import java.io.IOException;

import hik.business.ga.common.bean.ArtemisServer;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Token 拦截器: 请求未带 token 头时加上登录 token</p>
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("token") == null && !TextUtils.isEmpty(ArtemisServer.TOKEN)) {
            request = request.newBuilder().header("token", ArtemisServer.TOKEN).build();
        }
        return chain.proceed(request);
    }
}
