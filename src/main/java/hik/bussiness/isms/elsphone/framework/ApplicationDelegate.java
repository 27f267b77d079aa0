/*
 * Hooks this module into the host framework: the annotations declare its module name, menu key and
 * menu images. onCreate registers a component set, starts traffic statistics, installs a global
 * RxJava error handler and listens for module messages. A remote notification raises the menu
 * badge. When the user tapped it, the delegate switches to the module's menu and then opens the
 * detail screen for the notified event. The remaining lifecycle callbacks do nothing.
 */
package hik.bussiness.isms.elsphone.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.altelor.GLog;

import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.business.hi.portal.entry.IHiPortalSwitchMenuDelegate;
import hik.bussiness.isms.elsphone.detail.MessageDetailActivity;
import hik.common.hi.core.function.msg.entity.TimeDiffSwitch;
import hik.common.hi.core.function.traffic.HiTrafficStatisticsManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.interfaces.IHiModuleMsgDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@HiModuleAnnotation(
    moduleName = "b_isms_elsphone",
    menuKey = "elsphone_event",
    menuImage = "elsphone_menu_image",
    menuTabImage = "elsphone_selector_tab_image"
)
@HiApplicationDelegateAnnotation
public class ApplicationDelegate implements IHiApplicationDelegate {

    public ApplicationDelegate() {
    }

    /**
     * The portal entry is looked up on the first notification and reused afterwards; it stays null
     * while the framework cannot supply one.
     */
    IHiPortalEntry ismsPortalEntry;

    @Override
    public void onCreate() {
        List<String> list = new ArrayList<>();
        list.add("elsphone");
        HiCoreServerClient.getInstance().registerComponentSets("elsphone_event", list);
        HiTrafficStatisticsManager.getInstance().init();
        // Without this handler, undeliverable RxJava errors would go to the default handling,
        // which rethrows them and crashes the app; here they are only logged.
        setRxJavaErrorHandler();
        HiModuleManager.getInstance().addMsgListener(new IHiModuleMsgDelegate() {
            @Override
            public void dispathMsgToModules(String messageBody) {
                try {
                    JSONObject jsonObject = new JSONObject(messageBody);
                    // optBoolean yields false when statusOn is absent or cannot be read as a
                    // boolean, so such messages post a switch that is off.
                    boolean statusOn = jsonObject.optBoolean("statusOn");
                    TimeDiffSwitch timeDiffSwitch = new TimeDiffSwitch();
                    timeDiffSwitch.statusOn = statusOn;
                    EventBus.getDefault().post(timeDiffSwitch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                GLog.d("ApplicationDelegate",
                    "throw message :" + e.getMessage());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void receiveRemoteNotification(boolean isByUser,Map<String, Object> userInfo) {
        if (ismsPortalEntry == null) {
            ismsPortalEntry = HiModuleManager.getInstance().getNewObjectWithInterface(
                IHiPortalEntry.class);
        }
        if (ismsPortalEntry == null) {
            return;
        }
        // The badge grows by one for every notification, tapped or not, but only when a portal
        // entry is available.
        ismsPortalEntry.increaseMessageBadgeNum("elsphone_event", 1);

        if (userInfo != null && isByUser) {
            // The values must be Strings or absent, since the cast throws ClassCastException
            // otherwise. An absent eventId reaches the detail screen as null and ends in its error
            // display.
            final String eventId = (String) userInfo.get("eventId");
            final String startTime = (String) userInfo.get("happenTime");
            ismsPortalEntry.switchToMenu("elsphone_event", new IHiPortalSwitchMenuDelegate() {
                @Override
                public void completion() {
                    // The activity is fetched only after the menu switch completes, so the detail
                    // screen starts from whichever activity is current at that moment.
                    Activity activity = HiFrameworkApplication.getInstance().getCurrentActivity();
                    Intent intent = new Intent(activity, MessageDetailActivity.class);
                    intent.putExtra("eventId", eventId);
                    intent.putExtra("happenTime", startTime);
                    activity.startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }
}
