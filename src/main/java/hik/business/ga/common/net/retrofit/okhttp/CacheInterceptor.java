/*
 * For GET responses that carry no Cache-Control header, rewrites the headers so the cache stores
 * the response but checks it with the server before each reuse; other responses pass through
 * unchanged.
 */
package hik.business.ga.common.net.retrofit.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>缓存拦截器: GET 响应写入缓存，但每次都需向服务器校验</p>
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // A Cache-Control header set by the server is kept as it is.
        if ("GET".equals(request.method()) && response.header("Cache-Control") == null) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=0")
                    .build();
        }
        return response;
    }
}
