/*
 * Static helpers for comparing version strings, making ids, checking nulls, looking up menus from
 * HiMenuManager, and reading locale and HiConfig flags.
 */
package hik.common.isms.corewrapper.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

/**
 * <p>通用工具</p>
 */
public class HikUtils {

    private HikUtils() {
    }

    /**
     * Compares dotted versions part by part; a null or empty v1 is lower than any v2.
     */
    public static int compareVersion(String v1, String v2) {
        // Two empty versions are equal, and an empty v2 against a non-empty v1 gives 1.
        if (TextUtils.isEmpty(v1)) {
            return TextUtils.isEmpty(v2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        int len = Math.max(a.length, b.length);
        // Missing parts count as 0 and parts compare as numbers: "1.10" beats "1.9" because 10 >
        // 9, and "1.0" equals "1".
        for (int i = 0; i < len; i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits, so "2rc1" gives 2 and "beta" gives 0. A digit run too long
     * for an int makes parseInt throw NumberFormatException.
     */
    private static int parse(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    public static String UUID() {
        // Gives 32 hex characters: the random UUID with its hyphens removed.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static boolean hasMenu(String menuKey) {
        List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
        if (menus == null) {
            return false;
        }
        for (HiMenu menu : menus) {
            // Null entries are skipped, and TextUtils.equals also matches a null menuKey to a menu
            // whose key is null.
            if (menu != null && TextUtils.equals(menuKey, menu.getKey())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOverseas() {
        // Any language other than zh, including an empty one, counts as overseas.
        return !"zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean showTimeZone() {
        return HiConfig.getInstance().isTimeDiffSwitchOn();
    }
}
