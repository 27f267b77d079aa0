// Stand-in for the core client's service entity (hik.common.hi core client): a component's
// version, addresses and settings.
package hik.common.hi.core.server.client.main.entity;

import java.util.List;

public class HiService {
    private final String componentVersion;
    private final List<HiServiceAddress> serviceAddresses;
    private final List<HiServiceConfig> serviceConfigs;

    public HiService(String componentVersion, List<HiServiceAddress> serviceAddresses,
                     List<HiServiceConfig> serviceConfigs) {
        this.componentVersion = componentVersion;
        this.serviceAddresses = serviceAddresses;
        this.serviceConfigs = serviceConfigs;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public List<HiServiceAddress> getServiceAddresses() {
        return serviceAddresses;
    }

    public List<HiServiceConfig> getServiceConfigs() {
        return serviceConfigs;
    }
}
