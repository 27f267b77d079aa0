/*
 * Hands out one shared implementation per requested interface. The lazily created singleton asks
 * HiModuleManager for an object on the first request and caches it under the class name. Later
 * calls return the cached object, and a missing implementation surfaces as a RuntimeException.
 */
package hik.business.ga.common.utils;

import android.util.ArrayMap;

import hik.common.hi.framework.manager.HiModuleManager;

import java.util.Map;

public class RouteManager {

    private static volatile RouteManager manager;
    private static volatile Map<String, Object> entryCache;

    private RouteManager() {
        entryCache = new ArrayMap<>();
    }

    public static RouteManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (manager == null) {
            synchronized (RouteManager.class) {
                if (manager == null) {
                    manager = new RouteManager();
                }
            }
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    public final synchronized <T> T getEntry(Class<T> entryClass) {

        if (entryCache == null) {
            entryCache = new ArrayMap<>();
        }
        String key = entryClass.getName();
        if (entryCache.containsKey(key)) {
            Object entry = entryCache.get(key);
            if (entry != null) {
                return (T) entry;
            }
        }
        // Runs while the instance lock is held, so two threads cannot create separate objects for
        // the same interface.
        T newEntry = getEntryInternal(entryClass);

        entryCache.put(key, newEntry);
        return newEntry;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T getEntryInternal(Class<T> entryClass) {
        Object newObject = HiModuleManager.getInstance().getNewObjectWithInterface(entryClass);
        if (newObject == null) {
            throw new RuntimeException("can not find the entry class");
        }
        return (T) newObject;
    }

}
