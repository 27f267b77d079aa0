/*
 * Thin static wrappers over Android's TextUtils emptiness checks and Base64 coding.
 */
package hik.business.ga.common.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * <p>字符串工具</p>
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Null and zero-length strings both count as empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Base64 text of the bytes; flags as in {@link Base64}.
     */
    public static String convertEncodedBytes2Str(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }

    /**
     * Decodes with Base64.DEFAULT; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static byte[] convertEncodedStr2Bytes(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
