/*
 * Stores and reads int, boolean and String values under caller-chosen keys in one
 * SharedPreferences file opened with mode 0 (private to the app), so every method here shares the
 * same store. Each put overload opens the file, writes one key and commits before returning. Each
 * get overload returns the stored value, or the caller's default when the key is absent. remove
 * deletes one key.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 封装SharePrefenceUtil
 *
 */
public class SharePrefenceUtil {

    /**
     * Name of the preferences file used by all methods; changing it leaves values saved under the
     * old name unreachable.
     */
    public static final String SETTING = "Hermes-3.0";

    public static void putValue(Context context, String key,
                                int object) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, object);
        // commit writes synchronously and returns only after the disk write, so a getValue right
        // after sees the value; the boolean and String overloads do the same.
        editor.commit();
    }

    public static void putValue(Context context, String key,
                                boolean object) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, object);
        editor.commit();
    }

    public static void putValue(Context context, String key,
                                String object) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, object);
        editor.commit();
    }

    public static int getValue(Context context, String key,
                               int defaultObject) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);

        return setting.getInt(key, defaultObject);
    }

    public static boolean getValue(Context context, String key,
                                   boolean defaultObject) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);

        return setting.getBoolean(key, defaultObject);
    }

    public static String getValue(Context context, String key,
                                  String defaultObject) {
        SharedPreferences setting = context
                .getSharedPreferences(SETTING, 0);

        return setting.getString(key, defaultObject);
    }

    /**
     * 删除存储的变量
     * @param key
     * @param context
     */
    public static void remove(String key, Context context) {
        // Unlike the put methods, apply writes to disk asynchronously, though later reads see the
        // removal at once.
        context.getSharedPreferences(SETTING, 0).edit().remove(key).apply();
    }
}
