/*
 * Builds Retrofit API proxies over OkHttp and keeps one shared Retrofit instance in a static
 * field, rebuilt whenever the requested base URL or converter kind changes. createJsonApi uses
 * Gson with an HTTPS-capable client, createXmlApi uses SimpleXml over plain HTTP, and
 * createAswJsonApi always builds a fresh Gson client for the host and port held in the static
 * BASE_ASW fields. Those fields must be set before that method, or FileUploadUtil's picture
 * upload, reads them. sendRequest fetches a client token off the main thread and passes it to a
 * listener on the main thread.
 */
package hik.business.pbg.portal.network;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.AppUtils;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.net.retrofit.SSLSocketFactoryCompat;
import hik.business.ga.common.net.retrofit.okhttp.TokenInterceptor;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.HikErrorConsumer;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitHelper {
    private static final int TIMEOUT_CONNECTION = 10;
    private static final int TIMEOUT_READ = 20;
    /**
     * Shared by all create methods. A rebuild replaces it for later calls, while proxies already
     * returned stay bound to the instance they were created from.
     */
    private static Retrofit mRetrofit;
    /**
     * True only while mRetrofit was last built by createJsonApi. The XML and ASW builders clear
     * it.
     */
    private static boolean mJsonRetrofit;
    public static String BASE_ASW_IP = "";
    public static String BASE_ASW_PIC_PORT = "";
    public static String BASE_ASW_PIC_DOWN_PORT = "";
    public static String BASE_ASW_OBJECT_PORT = "";

    private static final TokenInterceptor tokenInterceptor = new TokenInterceptor();

    /**
     * Logging level is fixed once at class load: full bodies for debug builds, nothing otherwise.
     */
    private static final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor()
            .setLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    /**
     * Computed once at class load, so a failure in defaultTrustManager makes class initialization
     * itself fail.
     */
    private static final X509TrustManager trustManager = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors. The
            // first X509TrustManager found is returned.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * 创建json请求的Retrofit API
     */
    public static <T> T createJsonApi(String baseUrl, Class<T> clazz) {
        SharedPreferences sharedPreferences = HiModuleManager.getInstance().getApplicationContext().getSharedPreferences("ISUPM_SERVICE_SP_DATA", 0);
        if (!baseUrl.startsWith("http")) {
            baseUrl = sharedPreferences.getString("UPM_NET_PROTOCOL", "https") + "://" + baseUrl;
        }
        // The cached instance is reused only when it was built for JSON and for the same base URL.
        if (!mJsonRetrofit || !checkUrl(mRetrofit, baseUrl)) {
            mRetrofit =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(getOkHttpsClient())
                            .build();
            mJsonRetrofit = true;
        }
        return mRetrofit.create(clazz);
    }

    /**
     * 创建Xml请求的Retrofit API
     */
    public static <T> T createXmlApi(String baseUrl, Class<T> clazz) {
        baseUrl = "http://" + baseUrl;
        if (!checkUrl(mRetrofit, baseUrl)) {
            mRetrofit =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(SimpleXmlConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(getOkHttpClient())
                            .build();
            mJsonRetrofit = false;
        }
        return mRetrofit.create(clazz);
    }

    /**
     * 创建ASW图片服务json请求的Retrofit API
     */
    public static <T> T createAswJsonApi(Class<T> clazz) {
        // Never reuses the cache: a new instance is built on every call from the current
        // BASE_ASW_IP and BASE_ASW_PIC_PORT.
        String baseUrl = "http://" + BASE_ASW_IP + ":" + BASE_ASW_PIC_PORT;
        mJsonRetrofit = false;
        mRetrofit =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(getOkHttpClient())
                        .build();
        return mRetrofit.create(clazz);
    }

    public static <T> T createJsonApi(Class<T> clazz) {
        return createJsonApi(BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT, clazz);
    }

    private static OkHttpClient getOkHttpsClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        // The token interceptor is added only when the stored system name is set and differs from
        // "isee". An unset value defaults to "isee" and adds none.
        if (!"isee".equals(SharePrefenceUtil.getValue(AppUtil.getContext(), Constants.SYSTEM_NAME, "isee"))) {
            builder.addInterceptor(tokenInterceptor);
        }
        // 1.创建sslSocketFactory
        builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);
        return builder.build();
    }

    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .build();
    }

    private static boolean checkUrl(Retrofit retrofit, String baseUrl) {
        if (retrofit == null) {
            return false;
        } else {
            String oldUrl = retrofit.baseUrl().toString();
            return oldUrl.equals(baseUrl) || oldUrl.endsWith("/") && oldUrl.equals(baseUrl + "/");
        }
    }

    public static void sendRequest(final GetTokenCallBackListener callBackListener) {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        // requestClientToken runs on a new thread and the result is observed on the main thread.
        // The listener is called only with a non-null token.
        mCompositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                emitter.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String token) throws Exception {
                if (token != null) {
                    callBackListener.onSuccess(token);
                }

            }
        },new HikErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // After the shared error handling runs, the loading indicator is cancelled, so a
                // failed token fetch does not leave it showing.
                super.accept(throwable);
                ISMSLoadingUtil.cancel();

            }
        }));
    }
}
