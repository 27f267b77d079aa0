/*
 * One address on a route: a protocol, an IP, a domain name and a nested pair of ports.
 * QueryMultiRouteAddress holds lists of these.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>多线路服务地址</p>
 */
public class QueryAddress {

    private String netprotocol;
    private String ip;
    private String domainName;
    /**
     * This nested object is null until set, so reading a port through it needs a null check first.
     */
    private Port port;

    public String getNetprotocol() {
        return netprotocol;
    }

    public void setNetprotocol(String netprotocol) {
        this.netprotocol = netprotocol;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public Port getPort() {
        return port;
    }

    public void setPort(Port port) {
        this.port = port;
    }

    /**
     * <p>端口</p>
     */
    public static class Port {
        /**
         * Both ports are primitive ints, so a port that was never set reads as 0 rather than null.
         */
        private int webPort;
        private int httpPort;

        public int getWebPort() {
            return webPort;
        }

        public void setWebPort(int webPort) {
            this.webPort = webPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }
    }

}
