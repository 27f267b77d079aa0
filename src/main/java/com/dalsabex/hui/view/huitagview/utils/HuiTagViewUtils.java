package com.dalsabex.hui.view.huitagview.utils;

import android.content.Context;

import com.dalsabex.hui.utils.SCUtils;

/**
 * Colour and size helpers of the tag view.
 */
public class HuiTagViewUtils {

    private HuiTagViewUtils() {
    }

    /**
     * See {@link SCUtils#percentToARGB(int, String, String)}.
     */
    public static String percentToARGB(int percent, String colorHex, String fallback) {
        return SCUtils.percentToARGB(percent, colorHex, fallback);
    }

    public static float px2sp(Context context, int pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
