// Stand-in for the module framework's module manager (hik.common.hi framework, served by no
// registry). The modules are listed in the plain setting assets/hi_modules.txt: one module a line,
// its package first, then the module's classes that the framework hands out (menu, menu extra-view
// and item-view delegates, implementations of entry interfaces). For each module it loads
// <package>.HiApplicationDelegate$$HiProxy and <package>.HiModuleInfo$$HiProxy and creates the
// application delegate the first one names.
package hik.common.hi.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.interfaces.IHiModuleMsgDelegate;
import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiModuleManager {
    private static final String TAG = "HiModuleManager";
    static final String MODULES_SETTING = "hi_modules.txt";

    private static final HiModuleManager INSTANCE = new HiModuleManager();

    /** One module of the setting. */
    static final class Module {
        final String packageName;
        final List<String> classNames;
        IHiModuleInfoProxy info;
        IHiApplicationDelegate delegate;

        Module(String packageName, List<String> classNames) {
            this.packageName = packageName;
            this.classNames = classNames;
        }

        String name() {
            return info != null ? info.getModuleName() : packageName;
        }
    }

    private Context applicationContext;
    private final List<Module> modules = new CopyOnWriteArrayList<>();
    private final List<IHiModuleMsgDelegate> msgListeners = new CopyOnWriteArrayList<>();
    /** Delegate objects handed out by key, one per class. */
    private final Map<String, Object> sharedObjects = new HashMap<>();

    public static HiModuleManager getInstance() {
        return INSTANCE;
    }

    /** Reads the module list and loads every module's proxies and delegate. */
    synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        modules.clear();
        msgListeners.clear();
        sharedObjects.clear();
        for (Module module : readSetting(context)) {
            module.info = newInstance(module.packageName + ".HiModuleInfo$$HiProxy", IHiModuleInfoProxy.class);
            IHiApplicationDelegateProxy proxy = newInstance(
                    module.packageName + ".HiApplicationDelegate$$HiProxy", IHiApplicationDelegateProxy.class);
            if (proxy != null) {
                module.delegate = newInstance(proxy.getCanonicalName(), IHiApplicationDelegate.class);
            }
            modules.add(module);
        }
    }

    private static List<Module> readSetting(Context context) {
        List<Module> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(MODULES_SETTING), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) {
                    line = line.substring(0, hash);
                }
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 0 || parts[0].isEmpty()) {
                    continue;
                }
                List<String> classNames = new ArrayList<>();
                for (int i = 1; i < parts.length; i++) {
                    classNames.add(parts[i]);
                }
                result.add(new Module(parts[0], classNames));
            }
        } catch (IOException e) {
            Log.e(TAG, "module list " + MODULES_SETTING + " not readable", e);
        }
        return result;
    }

    private static <T> T newInstance(String className, Class<T> type) {
        try {
            Class<?> cls = Class.forName(className);
            if (!type.isAssignableFrom(cls)) {
                Log.e(TAG, className + " is no " + type.getName());
                return null;
            }
            return type.cast(cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.e(TAG, "cannot create " + className, e);
            return null;
        }
    }

    List<Module> getModules() {
        return modules;
    }

    List<IHiApplicationDelegate> getApplicationDelegates() {
        List<IHiApplicationDelegate> delegates = new ArrayList<>();
        for (Module module : modules) {
            if (module.delegate != null) {
                delegates.add(module.delegate);
            }
        }
        return delegates;
    }

    /** The one object of the module's listed class that implements the type, made once. */
    synchronized <T> T getSharedObject(Module module, Class<T> type) {
        for (String className : module.classNames) {
            Object existing = sharedObjects.get(className);
            if (existing != null && type.isInstance(existing)) {
                return type.cast(existing);
            }
            if (existing == null && implementsType(className, type)) {
                T created = newInstance(className, type);
                if (created != null) {
                    sharedObjects.put(className, created);
                    return created;
                }
            }
        }
        return null;
    }

    private static boolean implementsType(String className, Class<?> type) {
        try {
            Class<?> cls = Class.forName(className);
            return type.isAssignableFrom(cls) && !cls.isInterface()
                    && !java.lang.reflect.Modifier.isAbstract(cls.getModifiers());
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** A new object of the first listed module class that implements the interface, or null. */
    public <T> T getNewObjectWithInterface(Class<T> interfaceClass) {
        for (Module module : modules) {
            for (String className : module.classNames) {
                if (implementsType(className, interfaceClass)) {
                    T object = newInstance(className, interfaceClass);
                    if (object != null) {
                        return object;
                    }
                }
            }
        }
        return null;
    }

    public void addMsgListener(IHiModuleMsgDelegate listener) {
        if (listener != null) {
            msgListeners.add(listener);
        }
    }

    /** The preferences of the module whose code calls this (by package), one file a module. */
    public SharedPreferences getCurrentModuleSharePreference(Context context) {
        String caller = new Throwable().getStackTrace()[1].getClassName();
        String name = context.getPackageName();
        for (Module module : modules) {
            if (caller.startsWith(module.packageName + ".")) {
                name = module.name();
                break;
            }
        }
        return context.getSharedPreferences(name + "_module", Context.MODE_PRIVATE);
    }

    /** Hands a push notification to every module's delegate. */
    public void receiveRemoteNotification(boolean isByUser, Map<String, Object> userInfo) {
        for (IHiApplicationDelegate delegate : getApplicationDelegates()) {
            delegate.receiveRemoteNotification(isByUser, userInfo);
        }
    }
}
