// Stand-in for the module framework's application delegate interface (hik.common.hi framework,
// not served by any registry): each module's delegate receives the application's callbacks.
package hik.common.hi.framework.module.interfaces;

import android.content.res.Configuration;

import java.util.Map;

public interface IHiApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void enterForeground();

    void enterBackground();

    void receiveRemoteNotification(boolean isByUser, Map<String, Object> userInfo);
}
