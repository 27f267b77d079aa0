/*
 * Keeps a server ip, a user name, a gesture password and a show-path flag as one row; extending
 * LitePalSupport gives it save and delete methods.
 */
package hik.business.pbg.portal.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Gesture password of one user on one server (LitePal table).
 */
public class GestureInfo extends LitePalSupport {
    private String ip;
    private String userName;
    private String password;
    private boolean showPath;

    public GestureInfo() {
    }

    /**
     * ip and userName have no setters, so after construction only the password and the flag can
     * change.
     */
    public GestureInfo(String ip, String userName, String password, boolean showPath) {
        this.ip = ip;
        this.userName = userName;
        this.password = password;
        this.showPath = showPath;
    }

    public String getIp() {
        return ip;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isShowPath() {
        return showPath;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }
}
