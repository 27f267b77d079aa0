// Stand-in for the native business (audit) log library com.dalsabex.businesslog (a native library
// served by no registry): the log server the entries would be sent to.
package com.dalsabex.businesslog;

public class TransServerInfo {
    private int protoType;
    private String ip;
    private String port;
    private String urlContent;
    private String token;

    public void setProtoType(int protoType) {
        this.protoType = protoType;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setURLContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
