/*
 * Holds, per logged-in account, concurrent maps of cached service URLs and component versions used
 * by HikDataResource. getInstance derives a key from the current platform address and account
 * name. It keeps at most one cache in the static map and drops the old one when the key changes.
 */
package hik.common.isms.corewrapper.core;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description: hi数据源缓存类，目前只涉及服务地址、组件版本号
 */
class HikDataSourceCache {
    /**
     * Keyed by platform address plus account name, and holds at most one entry once getInstance
     * returns.
     */
    private static Map<String, HikDataSourceCache> hikDataSourceCacheHashMap = new ConcurrentHashMap<>();

    /**
     * 服务地址
     */
    private final Map<String, String> mServiceAddressMap;
    /**
     * 组件版本
     */
    private final Map<String, String> mComponentVersionMap;

    private HikDataSourceCache() {
        mServiceAddressMap = new ConcurrentHashMap<>();
        mComponentVersionMap = new ConcurrentHashMap<>();
    }


    static synchronized HikDataSourceCache getInstance() {
        String key = getCoreDataRepositoryKey();
        HikDataSourceCache dataRepository = hikDataSourceCacheHashMap.get(key);

        if (dataRepository == null) {
            // Clearing before inserting means that switching accounts and then back starts from an
            // empty cache instead of reusing the earlier one.
            hikDataSourceCacheHashMap.clear();
            dataRepository = new HikDataSourceCache();
            hikDataSourceCacheHashMap.put(key, dataRepository);
        }
        return dataRepository;
    }

    void putVersion(String serviceName, String version) {
        mComponentVersionMap.put(serviceName, version);
    }

    String putServiceAddress(String serviceName, String serviceAddress) {
        return mServiceAddressMap.put(serviceName, serviceAddress);
    }

    String getVersion(String serviceName) {
        return mComponentVersionMap.get(serviceName);
    }

    String getServiceAddress(String serviceName) {
        return mServiceAddressMap.get(serviceName);
    }

    private static String getCoreDataRepositoryKey() {
        HiCoreServerClient hiCoreServerClient = HiCoreServerClient.getInstance();
        // Used while there is no account info, so all lookups made before login share this one
        // cache.
        String key = "default-VideoDataRepository";
        if (hiCoreServerClient.getAccountInfo() != null) {
            key = hiCoreServerClient.getAccountInfo().getPlatformAddress() + hiCoreServerClient.getAccountInfo().getAccountName();
        }
        return key;
    }
}
