/*
 * Converts text to an int, returning 0 for null, empty or unparsable input, so a result of 0
 * cannot tell those cases apart from "0".
 */
package hik.business.ga.common.utils;

import android.text.TextUtils;

public class ParseFormatUtil {
    public static int parseStringToInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int intValue = 0;
        try {
            intValue = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intValue;
    }
}
