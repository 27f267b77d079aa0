/*
 * Holds a gateway address, port and token as strings, each read and written through a plain getter
 * and setter.
 */
package hik.business.pbg.portal.bean;

public class BestNodeBean {
    private String GatewayIP;
    /**
     * GatewayPort is text, so a caller connecting to it must parse and validate it.
     */
    private String GatewayPort;
    private String Token;

    public String getGatewayIP() {
        return GatewayIP;
    }

    public void setGatewayIP(String gatewayIP) {
        GatewayIP = gatewayIP;
    }

    public String getGatewayPort() {
        return GatewayPort;
    }

    public void setGatewayPort(String gatewayPort) {
        GatewayPort = gatewayPort;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
