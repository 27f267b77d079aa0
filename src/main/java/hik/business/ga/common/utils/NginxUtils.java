/*
 * Builds a proxy URL by Base64-encoding the target URL's bytes in the platform default charset and
 * passing the result as query parameter i.
 */
package hik.business.ga.common.utils;

import android.util.Log;

import hik.business.ga.common.bean.BaseServer;

public class NginxUtils {
    public static String convertNginxUrl(String url) {
        byte[] src = url.getBytes();
        String str = Base64Utils.encode(src);
        String nginxPath = BaseServer.SERVER_IP + "/ngx/proxy?i=" + str;
        Log.e("NginxUtils", nginxPath);
        return nginxPath;
    }
}
