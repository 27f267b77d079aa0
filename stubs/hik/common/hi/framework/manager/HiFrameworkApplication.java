// Stand-in for the module framework's Application (hik.common.hi framework, served by no
// registry). At start it loads the modules listed in assets/hi_modules.txt (see HiModuleManager),
// creates each module's application delegate and forwards the application callbacks to them, and
// keeps the list of open activities.
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

public class HiFrameworkApplication extends Application {
    private static final String TAG = "HiFrameworkApplication";
    private static HiFrameworkApplication instance;

    /** Open activities, the one last resumed at the end. */
    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;

    public static HiFrameworkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        HiMenuManager.getInstance().clear();
        HiModuleManager.getInstance().init(this);
        HiMenuManager.getInstance().loadMenus();
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            try {
                delegate.onCreate();
            } catch (RuntimeException | LinkageError e) {
                Log.e(TAG, "onCreate of " + delegate.getClass().getName() + " failed", e);
            }
        }
    }

    @Override
    public void onTerminate() {
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            delegate.onTerminate();
        }
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
            delegate.onTrimMemory(level);
        }
    }

    /** The activity last resumed that is still open, or null. */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity. */
    public void killAllActivity() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (HiFrameworkApplication.this) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
                    delegate.enterForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (HiFrameworkApplication.this) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0) {
                for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getApplicationDelegates()) {
                    delegate.enterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (HiFrameworkApplication.this) {
                activities.remove(activity);
            }
        }
    }
}
