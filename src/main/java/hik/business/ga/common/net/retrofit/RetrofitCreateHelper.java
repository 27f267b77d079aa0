/*
 * Builds Retrofit service proxies over OkHttp clients that share logging, cache and token
 * interceptors, fixed timeouts and the platform's default X.509 trust manager. Each create method
 * caches one Retrofit per flavor (JSON, XML or String, with or without RxJava, or download) in a
 * static field. It rebuilds that Retrofit only when checkUrl finds the requested base URL differs
 * from the cached one, so alternating two URLs within one flavor rebuilds on every call. Static
 * fields initialise in textual order, so the interceptors and trust manager exist before the
 * shared okHttpClient is built from them.
 */
package hik.business.ga.common.net.retrofit;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;

import hik.business.ga.common.net.retrofit.okhttp.CacheInterceptor;
import hik.business.ga.common.net.retrofit.okhttp.HttpCache;
import hik.business.ga.common.net.retrofit.okhttp.TokenInterceptor;
import hik.business.ga.common.tools.log.EFLog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * @desc : Retrofit 网络框架（构造）
 */
public class RetrofitCreateHelper {

    /**
     * Each field is null until its create method first runs, and it is replaced whenever that
     * method is asked for a different base URL.
     */
    private static Retrofit retrofitJson;
    private static Retrofit retrofitRxJson;
    private static Retrofit retrofitString;
    private static Retrofit retrofitRxString;
    private static Retrofit retrofitRxXml;
    private static Retrofit retrofitRxDownload;

    // 请求超时
    private static final int TIMEOUT_CONNECTION = 10;
    // 响应超时
    private static final int TIMEOUT_READ = 20;

    // 日志拦截器
    private static final HttpLoggingInterceptor logInterceptor =
            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                // Sends every OkHttp log line through EFLog. The level is BODY in debug builds and
                // NONE otherwise, so release builds log nothing.
                @Override
                public void log(@NonNull String message) {
                    EFLog.d("OkHttp===Message:" + "   " + message);
                }
            }).setLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    // Cache 缓存拦截器
    private static final CacheInterceptor cacheInterceptor = new CacheInterceptor();

    // Token 拦截器
    private static final TokenInterceptor tokenInterceptor = new TokenInterceptor();

    // 系统默认证书校验
    private static final X509TrustManager platformTrustManager = createPlatformTrustManager();

    /**
     * A null KeyStore makes the factory use the platform's installed CA certificates, and the
     * first X509TrustManager it returns is used. A security exception, or the lack of any
     * X509TrustManager, throws IllegalStateException during class initialisation.
     */
    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (javax.net.ssl.TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Builds a new client on each call. The logging and cache interceptors run as application
     * interceptors on every call, including cache hits. The cache and token interceptors also run
     * as network interceptors, only on requests that reach the network. Connect timeout is 10 s;
     * read and write are 20 s.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    // .addNetworkInterceptor 只对非短路的网络请求生效（一旦缓存命中直接返回数据，不会对request有任何影响）
                    .addNetworkInterceptor(cacheInterceptor)
                    .addInterceptor(cacheInterceptor)
                    .addNetworkInterceptor(tokenInterceptor)
                    .cache(HttpCache.getCache())
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            // The same trust manager goes both to SSLSocketFactoryCompat and to OkHttp.
            builder.sslSocketFactory(new SSLSocketFactoryCompat(platformTrustManager), platformTrustManager);
            return builder.build();

        } catch (Exception e) {
            // Any builder failure becomes unchecked. When hit while initialising okHttpClient, it
            // surfaces as ExceptionInInitializerError.
            throw new RuntimeException(e);
        }
    }

    // 用于匹配能否重用旧 Retrofit
    private static boolean checkUrl(Retrofit retrofit, String url) {
        // Null means this flavor has not been built yet, which forces creation.
        if (retrofit == null) {
            return false;
        }
        String oldUrl = retrofit.baseUrl().toString();
        return oldUrl.equals(url) || oldUrl.endsWith("/") && oldUrl.equals(url + "/");
    }

    /**
     * Must stay below the interceptor and trust-manager fields. Declared earlier, getOkHttpClient
     * would read them while they are still null.
     */
    private static final OkHttpClient okHttpClient = getOkHttpClient();

    /**
     * Retrofit（集合 JSON 和 RxJava）
     */
    public static <T> T createJsonApi(String url, Class<T> endpoint) {
        // 默认 Https 协议
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        // 单例 Retrofit
        if (!RetrofitCreateHelper.checkUrl(retrofitRxJson, url)) {
            retrofitRxJson = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitRxJson.create(endpoint);
    }

    /**
     * Retrofit（集合 JSON）
     */
    public static <T> T createJsonApiWithSync(String url, Class<T> endpoint) {
        url = "https://" + url;
        if (!RetrofitCreateHelper.checkUrl(retrofitJson, url)) {
            retrofitJson = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitJson.create(endpoint);
    }

    /**
     * Retrofit（集合 XML 和 RxJava）
     */
    public static <T> T createXmlApi(String url, Class<T> endpoint) {
        // Also prefixes unconditionally, so the URL must come without a scheme. Bodies are
        // converted with SimpleXml.
        url = "https://" + url;
        if (!RetrofitCreateHelper.checkUrl(retrofitRxXml, url)) {
            retrofitRxXml = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitRxXml.create(endpoint);
    }

    /**
     * Retrofit（集合 String 和 RxJava）
     */
    public static <T> T createStringApi(String url, Class<T> endpoint) {
        // The URL is used as given, with no scheme added. The scalars converter maps bodies to and
        // from strings and primitives.
        if (!RetrofitCreateHelper.checkUrl(retrofitRxString, url)) {
            retrofitRxString = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitRxString.create(endpoint);
    }

    /**
     * Retrofit（集合 String）
     */
    public static <T> T createStringApiWithSync(String url, Class<T> endpoint) {
        // With no call adapter, service methods return Retrofit Calls to run synchronously or
        // enqueue.
        if (!RetrofitCreateHelper.checkUrl(retrofitString, url)) {
            retrofitString = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofitString.create(endpoint);
    }

    /**
     * Retrofit（下载，集合 RxJava）
     */
    public static <T> T createDownloadApi(String url, Class<T> endpoint) {
        // No converter is added, so only raw body types work. Each rebuild creates a fresh
        // OkHttpClient instead of reusing the shared one.
        if (!RetrofitCreateHelper.checkUrl(retrofitRxDownload, url)) {
            retrofitRxDownload = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }
        return retrofitRxDownload.create(endpoint);
    }

    /**
     * 图片加载用 OkHttpClient
     */
    public static OkHttpClient getGlideOkHttpClient() {
        // Same setup as getOkHttpClient but without the token interceptor. A new instance is built
        // per call.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .addNetworkInterceptor(cacheInterceptor)
                    .addInterceptor(cacheInterceptor)
                    .cache(HttpCache.getCache())
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            builder.sslSocketFactory(new SSLSocketFactoryCompat(platformTrustManager), platformTrustManager);
            return builder.build();

        } catch (Exception e) {
            // Builder failures are rethrown unchecked, as in getOkHttpClient.
            throw new RuntimeException(e);
        }
    }

}
