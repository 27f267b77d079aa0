/*
 * Lazily created singleton that hands out Retrofit service proxies for any base URL. One
 * OkHttpClient with its timeouts is shared by every Retrofit. Retrofits are cached per normalized
 * URL so repeated lookups reuse them. getRequestBody turns any object into a JSON body for those
 * services.
 */
package hik.common.isms.corewrapper.network;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * <p>网络请求客户端: 每个服务地址一个 Retrofit</p>
 */
public class NetworkClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile NetworkClient sInstance;

    private final OkHttpClient mOkHttpClient;
    private final Map<String, Retrofit> mRetrofits = new ConcurrentHashMap<>();

    private NetworkClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static NetworkClient getInstance() {
        if (sInstance == null) {
            synchronized (NetworkClient.class) {
                if (sInstance == null) {
                    sInstance = new NetworkClient();
                }
            }
        }
        return sInstance;
    }

    public <T> T getApiService(Class<T> service, String baseUrl) {
        // Retrofit rejects a base URL with a path that lacks a trailing slash. Adding the slash
        // also makes a URL with and without it share one cache entry.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = mRetrofits.get(url);
        if (retrofit == null) {
            // Scalars comes first because Retrofit uses the first converter that accepts a type.
            // String and primitive bodies therefore stay plain text, and everything else goes
            // through Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(mOkHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mRetrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    public static RequestBody getRequestBody(Object params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }
}
