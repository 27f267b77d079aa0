/*
 * Holds a server ip, a user name and an open flag, each with a getter and setter; open is false
 * until set, and LitePalSupport supplies the save and delete calls.
 */
package hik.business.pbg.portal.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Message push switch of one user on one server (LitePal table).
 */
public class MessagePushInfo extends LitePalSupport {
    private String ip;
    private String userName;
    private boolean open;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
