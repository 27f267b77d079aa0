/*
 * Adds the stored sign-in token as a "token" header to outgoing requests that lack one, reading it
 * again for each request.
 */
package hik.business.ga.common.net.retrofit.okhttp;

import android.text.TextUtils;

import java.io.IOException;

import hik.business.ga.common.bean.ArtemisServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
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
        // the token the sign-in keeps (SP_TOKEN), read at each request
        String token = SharePrefenceUtil.getValue(AppUtil.getContext(), Constants.SP_TOKEN, ArtemisServer.TOKEN);
        // A token header the caller already set wins; with no stored token the request is sent
        // unchanged.
        if (request.header("token") == null && !TextUtils.isEmpty(token)) {
            // Requests are immutable, so a changed copy replaces the original before it is passed
            // on.
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
