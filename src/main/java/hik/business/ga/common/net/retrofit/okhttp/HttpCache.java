/*
 * Gives one shared OkHttp disk cache in the app's cache folder, created on first use.
 */
package hik.business.ga.common.net.retrofit.okhttp;

import java.io.File;

import hik.business.ga.common.utils.AppUtil;
import okhttp3.Cache;

/**
 * <p>OkHttp 磁盘缓存</p>
 */
public class HttpCache {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static Cache sCache;

    private HttpCache() {
    }

    /**
     * Synchronized so that only one Cache is ever created for the http_cache folder.
     */
    public static synchronized Cache getCache() {
        if (sCache == null) {
            sCache = new Cache(new File(AppUtil.getContext().getCacheDir(), "http_cache"), CACHE_SIZE);
        }
        return sCache;
    }
}
