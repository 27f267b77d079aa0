/*
 * Resolves base URLs for platform services on an IO thread and caches them for the current
 * account. Each address method first checks HikDataSourceCache under a key made by joining the
 * service and component names. Only on a miss does it query the core client, pick the address
 * entry for a port key, choose a host, and format protocol, host, port and context path into a URL
 * that it caches and emits. The static helpers read account info from HiCoreServerClient and turn
 * empty query results into HikApiException. They also decide between IP and domain from the login
 * address.
 */
package hik.common.isms.corewrapper.core;

import android.text.TextUtils;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.HikApiException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * description: hi data resource
 */
public class HikDataResource implements IDataSource {
    /**
     * Fetched once at construction, so an instance keeps using the cache of whichever account key
     * was current then, even if HikDataSourceCache.getInstance later switches to another.
     */
    private final HikDataSourceCache mHikDataSourceCache;

    public HikDataResource() {
        mHikDataSourceCache = HikDataSourceCache.getInstance();
    }


    @Override
    public Single<String> getAddressObservable(String serviceName, final String componentName) {
        // Defaults the port key to the webPort entry of the service's address list.
        return getAddressObservable(serviceName, componentName, "webPort");
    }


    @Override
    public Single<String> getAddressObservable(final String serviceName, final String componentName, final String servicePortName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // The cache key is a plain concatenation, so service mps with component mps is
                // stored as mpsmps. A cached non-empty URL is emitted with no core query.
                if (!TextUtils.isEmpty(getServiceAddress(serviceName + componentName))) {
                    emitter.onSuccess(getServiceAddress(serviceName + componentName));
                    return;
                }
                // Throws HikApiException when the service has no addresses; Single.create routes
                // an exception thrown in subscribe to onError.
                HiService hiService = checkQueryService(serviceName, componentName);
                // The version is stored under the service name alone, which is the key
                // getComponentVersion reads.
                mHikDataSourceCache.putVersion(serviceName, hiService.getComponentVersion());
                String service = getServiceContext(hiService.getServiceConfigs(), serviceName);
                String destination = null;
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), servicePortName);
                if (null != hiServiceAddress) {
                    destination = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), service);
                }
                if (!TextUtils.isEmpty(destination)) {
                    putServiceAddress(serviceName + componentName, destination);
                    emitter.onSuccess(destination);
                } else {
                    // Reached when no entry has the port key, or when several have it but none
                    // shares the login protocol.
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> getLogAddressObservable() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // logservicelog is the same key the generic method would build from logservice
                // plus log.
                if (!TextUtils.isEmpty(getServiceAddress("logservicelog"))) {
                    emitter.onSuccess(getServiceAddress("logservicelog"));
                    return;
                }
                // This may answer from the @bic service when logservice has no addresses.
                HiService hiService = checkQueryLogService();
                // The context is looked up under logservice even when the @bic service answered.
                String service = getServiceContext(hiService.getServiceConfigs(), "logservice");
                String destination = null;
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "webPort");
                // Falls back to a plain port entry when the service exposes no webPort.
                if (null == hiServiceAddress) {
                    hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "port");
                }
                if (null != hiServiceAddress) {
                    destination = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), service);
                }
                if (!TextUtils.isEmpty(destination)) {
                    putServiceAddress("logservicelog", destination);
                    emitter.onSuccess(destination);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> getMpsAddressObservable() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(getServiceAddress("mpsmps"))) {
                    emitter.onSuccess(getServiceAddress("mpsmps"));
                    return;
                }
                HiService hiService = checkQueryService("mps", "mps");
                mHikDataSourceCache.putVersion("mps", hiService.getComponentVersion());
                String destination = null;
                // Uses the websocket port, and the URL ends in a fixed /mps/websocket path with no
                // context lookup and no trailing slash.
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "websocketPort");
                if (null != hiServiceAddress) {
                    destination = MessageFormat.format("{0}://{1}:{2}/mps/websocket", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()));
                }
                if (!TextUtils.isEmpty(destination)) {
                    putServiceAddress("mpsmps", destination);
                    emitter.onSuccess(destination);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> getMgcAddressObservable() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(getServiceAddress("mgcmgc"))) {
                    emitter.onSuccess(getServiceAddress("mgcmgc"));
                    return;
                }
                HiService hiService = checkQueryService("mgc", "mgc");
                mHikDataSourceCache.putVersion("mgc", hiService.getComponentVersion());
                String service = getServiceContext(hiService.getServiceConfigs(), "mgc");
                String destination = null;
                // The RTSP port entry is chosen, so the protocol part comes from that entry rather
                // than from the web port.
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "rtspPort");
                if (null != hiServiceAddress) {
                    destination = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), service);
                }
                if (!TextUtils.isEmpty(destination)) {
                    putServiceAddress("mgcmgc", destination);
                    emitter.onSuccess(destination);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the address previously cached under the key, or null if there was none.
     */
    protected String putServiceAddress(String serviceName, String address) {
        return mHikDataSourceCache.putServiceAddress(serviceName, address);
    }

    protected String getServiceAddress(String serviceName) {
        return mHikDataSourceCache.getServiceAddress(serviceName);
    }

    protected String getComponentVersion(String service) {
        return mHikDataSourceCache.getVersion(service);
    }

    /**
     * 获取用户的indexcode
     *
     * @return 用户indexcode
     */
    public static String userIndexCode() {
        // Without account info there is no user, so an empty string is returned.
        if (null == HiCoreServerClient.getInstance().getAccountInfo()) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
    }

    public static String multiRouteId() {
        if (null == HiCoreServerClient.getInstance().getAccountInfo()) {
            // Defaults to 0 when no account is logged in.
            return "0";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId();
    }

    public static String loginAddress() {
        if (null == HiCoreServerClient.getInstance().getAccountInfo()) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getPlatformAddress();
    }

    public static String loginProtocol() {
        if (null == HiCoreServerClient.getInstance().getAccountInfo()) {
            // Defaults to https when there is no account or no login address; otherwise the scheme
            // is taken from the login address URI.
            return "https";
        }
        // getTargetServiceAddress compares this scheme with each entry's protocol when a port key
        // has several entries.
        return TextUtils.isEmpty(loginAddress()) ? "https" : URI.create(loginAddress()).getScheme();
    }

    public static String getToken() {
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    public static String getEncryptToken(String password) {
        return HiCoreServerClient.getInstance().requestClientToken(false, true, password);
    }

    /**
     * 查询组件服务地址
     *
     * @param serviceName   服务名
     * @param componentName 组件名
     * @return 组件地址
     */
    public static HiService checkQueryService(String serviceName, String componentName) throws HikApiException {
        // 从core服务上去查询服务地址
        HiService service = queryService(serviceName, componentName);
        // A null service, a null address list and an empty address list all count as the service
        // not being available.
        if (null == service || null == service.getServiceAddresses() || service.getServiceAddresses().isEmpty()) {
            // core返回异常code时，直接给外部透传异常信息
            HiError lastError = HiErrorManager.getLastError();
            // Passes through the error code and message recorded by the core client for the failed
            // query.
            if (null != lastError) {
                throw new HikApiException(lastError.getErrorCode(), lastError.getErrorMessage());
            } else {
                // Used when the core client recorded no error.
                throw new HikApiException(2002, "current not keepLive");
            }
        }
        return service;
    }

    public static String getServiceContext(List<HiServiceConfig> hiServiceConfigs, String serviceName) {
        // The default context is the service name with a leading slash, e.g. /mgc. The first
        // @context config value found replaces it.
        String service = "/" + serviceName;
        if (null == hiServiceConfigs || hiServiceConfigs.isEmpty()) {
            return service;
        }
        for (HiServiceConfig hiServiceConfig : hiServiceConfigs) {
            if (TextUtils.equals("@context", hiServiceConfig.getKey())) {
                service = hiServiceConfig.getValue();
                break;
            }
        }
        return service;
    }

    /**
     * 查询对应的服务地址
     *
     * @param hiServiceAddresses 服务地址
     * @param key                标签
     * @return 换回服务地址
     */
    public static HiServiceAddress getTargetServiceAddress(List<HiServiceAddress> hiServiceAddresses, String key) {
        // A null or empty list, or an empty key, yields null rather than an exception.
        if (null == hiServiceAddresses || hiServiceAddresses.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }

        // 部分服务存在多个端口的情况，端口的区分根据协议
        List<HiServiceAddress> targetHiServiceAddresses = new ArrayList<>();
        for (HiServiceAddress hiServiceAddress : hiServiceAddresses) {
            if (TextUtils.equals(key, hiServiceAddress.getKey())) {
                targetHiServiceAddresses.add(hiServiceAddress);
            }
        }

        // Example: two webPort entries, one http and one https, with an https login address gives
        // the https entry. If neither matched the login scheme, null would be returned and callers
        // would emit the address is null error.
        if (targetHiServiceAddresses.isEmpty()) {
            // 如果服务地址信息是空则认为服务不存在
            return null;
        } else if (targetHiServiceAddresses.size() == 1) {
            // 单个地址信息，无需判断其他类型
            return targetHiServiceAddresses.get(0);
        } else {
            // 存在多个地址信息则需要通过协议去判断
            for (HiServiceAddress hiServiceAddress : targetHiServiceAddresses) {
                // 协议跟登录协议一致，则返回这个服务地址
                if (TextUtils.equals(loginProtocol(), hiServiceAddress.getNetProtocol())) {
                    return hiServiceAddress;
                }
            }
            // 不存在与登录协议一致的服务地址，则认为服务不可用，返回null
            return null;
        }
    }

    public static HiService queryService(String serviceName, String componentName) {
        // Shared by checkQueryService and checkQueryLogService; the result may be null or have no
        // addresses, and both callers check for that.
        return HiCoreServerClient.getInstance().queryServiceV2(serviceName, componentName);
    }

    /**
     * 查询日志应用层服务地址，先查询logservice，查询不到时再查询@bic
     *
     * @return 服务地址
     */
    public static HiService checkQueryLogService() throws HikApiException {
        //从core服务上去查询服务地址
        HiService hiService = queryService("logservice", "log");
        // logservice is tried first; only when it has no addresses is the @bic service queried
        // under the same log component.
        if (null == hiService || null == hiService.getServiceAddresses() || hiService.getServiceAddresses().isEmpty()) {
            hiService = queryService("@bic", "log");
        } else {
            return hiService;
        }

        // Failure is reported only after both lookups came back without addresses, using the core
        // client's last recorded error.
        if (null == hiService || null == hiService.getServiceAddresses() || hiService.getServiceAddresses().isEmpty()) {
            HiError lastError = HiErrorManager.getLastError();
            if (null != lastError) {
                throw new HikApiException(lastError.getErrorCode(), lastError.getErrorMessage());
            } else {
                throw new HikApiException(2002, "current not keepLive");
            }
        } else {
            return hiService;
        }
    }

    /**
     * 是否采用IP访问服务
     *
     * @return 登录地址为空或为IPv4时返回true
     */
    public static boolean shouldUseIp() {
        // 获取登录地址
        String loginAddress = loginAddress();
        // With no login address, the IP is always used.
        if (TextUtils.isEmpty(loginAddress)) {
            return true;
        }
        String host = URI.create(loginAddress).getHost();
        // 登录地址是否是IPV4
        return Pattern.compile("^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$").matcher(host).find();
    }

    public static String getServiceHost(HiServiceAddress hiServiceAddress) {
        String ip = hiServiceAddress.getIP();
        String domain = hiServiceAddress.getDomainName();
        // The domain is used only when the login was by hostname and the entry actually has a
        // domain; otherwise the IP is used.
        return shouldUseIp() || TextUtils.isEmpty(domain) ? ip : domain;
    }
}
