/*
 * Parses trimmed text into numbers. Null, empty, malformed and out-of-range text all give 0, so a
 * real 0 cannot be told apart from a failure.
 */
package hik.business.pbg.portal.utils;

/**
 * Number parsing that gives 0 for null, empty or malformed text.
 */
public class ParseUtils {

    public static int parse2Int(String value) {
        try {
            // " 42 " gives 42, but "12.5" or "3000000000" make parseInt throw, so 0 is returned.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parse2Float(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static long parse2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
