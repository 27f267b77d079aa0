/*
 * Builds one cached ServerInfo from login data: setServerInfo fills it, getServerInfo returns the
 * cached object, and after clearServerInfo the next get returns a new empty one.
 */
package hik.business.ga.video.utils;

import android.content.Context;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.bean.ServerInfo;

/**
 * The server the video module talks to, taken from the login (BaseServer address and port, the
 * user and session saved in the preferences).
 */
public class ServerInfoUtil {

    private static ServerInfo sServerInfo;

    public static void setServerInfo(Context context) {
        ServerInfo info = new ServerInfo();
        // A null server IP becomes empty text, and both scheme prefixes are then cut out of it.
        String addr = BaseServer.SERVER_IP == null ? "" : BaseServer.SERVER_IP;
        addr = addr.replace(BaseServer.HTTPS, "").replace(BaseServer.HTTP, "");
        info.setMspAddr(addr);
        try {
            // Integer.parseInt throws on a null or non-numeric port, which leaves the port at 0.
            info.setMspPort(Integer.parseInt(BaseServer.SERVER_PORT));
        } catch (NumberFormatException e) {
            info.setMspPort(0);
        }
        info.setUserName(SharePrefenceUtil.getValue(context, "SP_USER_ID", ""));
        info.setSessionID(SharePrefenceUtil.getValue(context, "SP_SESSION_ID", ""));
        sServerInfo = info;
    }

    public static ServerInfo getServerInfo() {
        if (sServerInfo == null) {
            sServerInfo = new ServerInfo();
        }
        return sServerInfo;
    }

    public static void clearServerInfo() {
        sServerInfo = null;
    }
}
