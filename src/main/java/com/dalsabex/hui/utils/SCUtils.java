package com.dalsabex.hui.utils;

import android.content.Context;

/**
 * Size and colour helpers of the segment controllers.
 */
public class SCUtils {

    private SCUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The colour "#RRGGBB" (or "#AARRGGBB", whose alpha is replaced) at the given opacity in
     * percent, as "#AARRGGBB"; the fallback when the colour cannot be read.
     */
    public static String percentToARGB(int percent, String colorHex, String fallback) {
        if (colorHex == null || !colorHex.startsWith("#")) {
            return fallback;
        }
        String rgb = colorHex.substring(1);
        if (rgb.length() == 8) {
            rgb = rgb.substring(2);
        }
        if (rgb.length() != 6 || !rgb.matches("[0-9a-fA-F]{6}")) {
            return fallback;
        }
        int alpha = Math.round(Math.max(0, Math.min(100, percent)) * 255 / 100f);
        return String.format("#%02X%s", alpha, rgb.toUpperCase());
    }
}
