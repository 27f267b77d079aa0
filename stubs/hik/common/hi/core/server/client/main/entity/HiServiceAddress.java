// Stand-in for the core client's service address entity (hik.common.hi core client): one port of
// a service (key such as "webPort"), with protocol, host and context path.
package hik.common.hi.core.server.client.main.entity;

public class HiServiceAddress {
    private final String key;
    private final String netProtocol;
    private final String ip;
    private final String domainName;
    private final int port;
    private final String context;

    public HiServiceAddress(String key, String netProtocol, String ip, String domainName, int port, String context) {
        this.key = key;
        this.netProtocol = netProtocol;
        this.ip = ip;
        this.domainName = domainName;
        this.port = port;
        this.context = context;
    }

    public String getKey() {
        return key;
    }

    public String getNetProtocol() {
        return netProtocol;
    }

    public String getIP() {
        return ip;
    }

    public String getDomainName() {
        return domainName;
    }

    public int getPort() {
        return port;
    }

    public String getContext() {
        return context;
    }
}
