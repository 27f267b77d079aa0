/*
 * Registers the video module with the host framework as an application delegate. When the
 * framework calls onCreate, it sets up the xUtils library against the framework's application
 * instance. Every other lifecycle callback only writes a debug log line, and remote notifications
 * are ignored.
 */
package hik.business.ga.video.delegate;

import android.content.res.Configuration;

import hik.business.ga.common.tools.log.EFLog;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

import org.xutils.x;

@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-ga-video")
public class VideoApplicationDelegate implements IHiApplicationDelegate {

    private static final String TAG = "VideoApplicationDelegate";
    @Override
    public void onCreate() {
        EFLog.d(TAG,"*------------------onCreate()---------------->");
        init();
    }

    /**
     * Public, so it can be called apart from onCreate. It passes the framework's application
     * object to xUtils as the library's context and then turns the library's debug output off.
     */
    public void init(){
        //初始化xUtils3
        x.Ext.init(HiFrameworkApplication.getInstance());
        x.Ext.setDebug(false);
    }

    @Override
    public void enterBackground() {
        EFLog.d(TAG,"*------------------enterBackground()---------------->");
    }

    @Override
    public void enterForeground() {
        EFLog.d(TAG,"*------------------enterForeground()---------------->");
    }

    @Override
    public void onTerminate() {
        EFLog.d(TAG,"*------------------onTerminate()---------------->");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        EFLog.d(TAG,"*------------------onConfigurationChanged()---------------->");
    }

    @Override
    public void onLowMemory() {
        EFLog.d(TAG,"*------------------onLowMemory()---------------->");
    }

    @Override
    public void onTrimMemory(int i) {
        EFLog.d(TAG,"*------------------onTrimMemory()---------------->");
    }

    /**
     * Left empty, so notifications delivered to this module have no effect.
     */
    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {
    }
}
