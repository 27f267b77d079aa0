// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which Maven Central does not serve:
// blocking HTTP requests made with OkHttp 3. GET sends the parameters in the query string, POST as an
// url-encoded form; an answer outside 2xx, or no answer, is an HttpException.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();
    private long currentHttpCacheExpiry;

    /**
     * How long, in ms, an answer may be reused for the same request. This stand-in keeps the value
     * and always asks the server.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    /** Read timeout of the socket, in ms. */
    public HttpUtils configSoTimeout(int timeout) {
        client = client.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new HttpException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        Request.Builder request = new Request.Builder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                if (header[1] != null) {
                    request.addHeader(header[0], header[1]);
                }
            }
            for (String[] query : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
            for (String[] field : params.getBodyParams()) {
                form.add(field[0], field[1] == null ? "" : field[1]);
            }
        }
        request.url(urlBuilder.build());
        if (method == HttpRequest.HttpMethod.POST) {
            request.post(form.build());
        } else {
            request.get();
        }
        Response response;
        try {
            response = client.newCall(request.build()).execute();
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            String message = response.message();
            response.close();
            throw new HttpException(code + " " + message);
        }
        return new ResponseStream(response);
    }
}
