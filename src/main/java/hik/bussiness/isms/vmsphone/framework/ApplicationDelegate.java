/*
 * Sets up the vmsphone module when the host application starts. onCreate does four things: it
 * installs a global RxJava error handler, clears the device-direct-connect flag in VMSInfoCache,
 * registers a logout listener with the core server client, and, on API 24 and above, replaces the
 * StrictMode VM policy. The annotations declare the module name and three menu keys, and each key
 * is paired by position with the menu image at the same index. VideoMenuDelegate turns those same
 * keys into fragments. Every other lifecycle callback here has an empty body.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.Keep;

import com.altelor.GLog;
import com.videogo.openapi.EZOpenSDK;

import hik.bussiness.isms.vmsphone.VMSInfoCache;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

/**
 * menuKey and menuImage are read index by index, so reordering one array without the other pairs a
 * menu with the wrong image.
 */
@Keep
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-isms-vmsphone",
        menuKey = {"vmsphone_preview", "vmsphone_replay", "vmsphone_picture_query"},
        menuImage = {"vmsphone_app_live_preview", "vmsphone_app_playback", "vmsphone_app_picture_query"})
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        // The handler is installed before the rest of the setup, so any RxJava error that cannot
        // be delivered from then on is only logged.
        setRxJavaErrorHandler();
        VMSInfoCache.getIns().setDeviceDirectlyConnect(false);

        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
                if (null != EZOpenSDK.getInstance()) {
                    // This runs before logout finishes, so the Ezviz access token is blanked and
                    // its config cleared while the session still exists. The null check skips both
                    // steps when the SDK has no instance.
                    EZOpenSDK.getInstance().setAccessToken("");
                    EzvizConfigConstant.clearEzvizConfig();
                }
            }

            @Override
            public void logoutFinished() {
            }
        });

        if(Build.VERSION.SDK_INT>=24){
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
        }
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String,Object> map) {

    }

    /**
     * 异常处理机制
     */
    private void setRxJavaErrorHandler(){
        // Every error that RxJava cannot deliver to a subscriber ends here, and only its message
        // is logged at debug level. Because a handler is set and does not rethrow, such errors do
        // not reach the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                GLog.d("ApplicationDelegate","throw message :"+throwable.getMessage());
            }
        });
    }
}
