/*
 * Holds a static check that is true for null or zero-length text.
 */
package com.altelor.util;

/**
 * <p>通用工具</p>
 */
public class ToolUtils {

    private ToolUtils() {
    }

    public static boolean isEmptyCharSequence(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
