// Stand-in for the platform core client (hik.common.hi core client, served by no registry). It
// keeps the account the login hands over, gives the client token (the ticket the login received),
// and answers every service look-up with the platform address the login used (protocol, host and
// port), so that the one platform server the app signed in to answers all services. Component
// versions come from the plain setting assets/hi_component_versions.txt ("service version" a line).
package hik.common.hi.core.server.client.main.business;

import android.content.Context;
import android.util.Log;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiCoreServerClient {
    private static final String TAG = "HiCoreServerClient";
    private static final String VERSIONS_SETTING = "hi_component_versions.txt";
    /** The port keys under which services publish their addresses. */
    private static final String[] PORT_KEYS = {"webPort", "port", "httpPort", "websocketPort", "rtspPort"};
    private static final int ERROR_NOT_KEEP_ALIVE = 2002;

    private static HiCoreServerClient instance;

    /** The application this client belongs to: a new application (process) gets a new client. */
    private final Object application;
    private volatile HiAccount account;
    private final Map<String, List<String>> componentSets = new HashMap<>();
    private final List<IHiLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    private Map<String, String> componentVersions;

    private HiCoreServerClient(Object application) {
        this.application = application;
    }

    public static synchronized HiCoreServerClient getInstance() {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        if (instance == null || instance.application != app) {
            instance = new HiCoreServerClient(app);
        }
        return instance;
    }

    public HiAccount getAccountInfo() {
        return account;
    }

    public void setAccountInfo(HiAccount account) {
        this.account = account;
    }

    /** The client token: the ticket of the signed-in account; null while nobody is signed in. */
    public String requestClientToken(boolean forceRefresh, boolean sync) {
        HiAccount current = account;
        if (current == null) {
            HiErrorManager.setLastError(new HiError(ERROR_NOT_KEEP_ALIVE, "current not keepLive"));
            return null;
        }
        return current.getCTGT();
    }

    public String requestClientToken(boolean forceRefresh, boolean sync, String password) {
        return requestClientToken(forceRefresh, sync);
    }

    public HiService queryService(String serviceName, String componentName) {
        return queryServiceV2(serviceName, componentName);
    }

    /**
     * The service at the platform address of the signed-in account, with context "/" + service name;
     * null (and the last error) while nobody is signed in.
     */
    public HiService queryServiceV2(String serviceName, String componentName) {
        URI platform = platformAddress();
        if (platform == null) {
            return null;
        }
        String context = "/" + serviceName;
        List<HiServiceConfig> configs = new ArrayList<>();
        configs.add(new HiServiceConfig("@context", context));
        return new HiService(componentVersion(serviceName), addresses(platform, context), configs);
    }

    /** The services a platform server proxies, reached at the platform address as well. */
    public List<HiService> queryProxyedAddresses(String serviceName, String componentName, String serviceIndexCode) {
        URI platform = platformAddress();
        if (platform == null) {
            return Collections.emptyList();
        }
        List<HiService> services = new ArrayList<>();
        services.add(new HiService(componentVersion(serviceName), addresses(platform, ""),
                new ArrayList<HiServiceConfig>()));
        return services;
    }

    private URI platformAddress() {
        HiAccount current = account;
        if (current == null || current.getPlatformAddress() == null
                || current.getPlatformAddress().isEmpty()) {
            HiErrorManager.setLastError(new HiError(ERROR_NOT_KEEP_ALIVE, "current not keepLive"));
            return null;
        }
        String address = current.getPlatformAddress();
        if (!address.contains("://")) {
            address = "https://" + address;
        }
        try {
            URI uri = URI.create(address);
            if (uri.getHost() == null) {
                return null;
            }
            HiErrorManager.setLastError(null);
            return uri;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "platform address " + address + " unreadable", e);
            return null;
        }
    }

    private static List<HiServiceAddress> addresses(URI platform, String context) {
        String protocol = platform.getScheme();
        int port = platform.getPort();
        if (port < 0) {
            port = "http".equals(protocol) ? 80 : 443;
        }
        List<HiServiceAddress> addresses = new ArrayList<>();
        for (String key : PORT_KEYS) {
            addresses.add(new HiServiceAddress(key, protocol, platform.getHost(), platform.getHost(), port, context));
        }
        return addresses;
    }

    private synchronized String componentVersion(String serviceName) {
        if (componentVersions == null) {
            componentVersions = readVersions();
        }
        String version = serviceName == null ? null : componentVersions.get(serviceName);
        return version == null ? "" : version;
    }

    private Map<String, String> readVersions() {
        Map<String, String> versions = new HashMap<>();
        Context context = HiFrameworkApplication.getInstance();
        if (context == null) {
            return versions;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(VERSIONS_SETTING), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
                if (parts.length == 2) {
                    versions.put(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, VERSIONS_SETTING + " not readable", e);
        }
        return versions;
    }

    /** Reads the platform's component versions again. */
    public synchronized void queryProducts() {
        componentVersions = readVersions();
    }

    /** The session lives as long as the platform keeps the account's ticket: nothing to renew here. */
    public void startKeepAlive() {
    }

    public boolean logout() {
        for (IHiLogoutListener listener : logoutListeners) {
            listener.beforeLogout();
        }
        account = null;
        for (IHiLogoutListener listener : logoutListeners) {
            listener.logoutFinished();
        }
        return true;
    }

    /** The components whose push messages a menu (or the portal) subscribes to. */
    public synchronized void registerComponentSets(String key, List<String> components) {
        componentSets.put(key, components == null ? new ArrayList<String>() : new ArrayList<>(components));
    }

    public void registerCoreServerClientEventListener(IHiLogoutListener listener) {
        if (listener != null) {
            logoutListeners.add(listener);
        }
    }
}
