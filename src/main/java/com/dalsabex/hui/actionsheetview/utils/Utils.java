/*
 * Converts dp to whole pixels, rounding to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0, which
 * gives 5 px.
 */
package com.dalsabex.hui.actionsheetview.utils;

import android.content.Context;

public class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
