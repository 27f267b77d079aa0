/*
 * Answers the framework's application lifecycle callbacks for the portal module; the annotations
 * register it with two menu keys, each given the same menu image name. onCreate, onTerminate and
 * the foreground and background callbacks write a debug log line under TAG, and the other
 * callbacks do nothing.
 */
package hik.business.pbg.portal.delegate;

import android.content.res.Configuration;
import android.util.Log;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * The portal's application delegate, named by HiApplicationDelegate$$HiProxy. The portal does its
 * start work in SplashActivity, so the callbacks only log.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "p-pbg-portal",
        menuKey = {"istrawphone_message", "istrawphone_uploadfire"},
        menuImage = {"ga_portal_menu_image_a", "ga_portal_menu_image_a"})
public class PortalDelegate implements IHiApplicationDelegate {
    private static final String TAG = "PortalDelegate";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    // Configuration changes, low memory, trim requests and remote notifications are ignored here,
    // so nothing is freed or updated on them.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void enterForeground() {
        Log.d(TAG, "enterForeground");
    }

    @Override
    public void enterBackground() {
        Log.d(TAG, "enterBackground");
    }

    @Override
    public void receiveRemoteNotification(boolean isByUser, Map<String, Object> userInfo) {
    }
}
