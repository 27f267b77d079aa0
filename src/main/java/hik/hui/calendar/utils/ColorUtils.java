/*
 * Converts the theme colour strings from the HuiCommonSDK colour object into Android colour ints.
 * Every call looks up the colour object for the given context again and parses the string with
 * Color.parseColor. Color.parseColor throws IllegalArgumentException when it cannot parse the
 * string.
 */
package hik.hui.calendar.utils;

import android.content.Context;
import android.graphics.Color;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * Theme colours of the calendar as colour ints.
 */
public class ColorUtils {

    /**
     * A private constructor keeps this class from being instantiated; it holds only static
     * getters.
     */
    private ColorUtils() {
    }

    public static int getNeutralf(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutralf());
    }

    public static int getNeutral2(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutral2());
    }

    public static int getNeutral5(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutral5());
    }

    public static int getNeutral6(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutral6());
    }

    public static int getNeutral9(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutral9());
    }

    public static int getBrand(Context context) {
        return Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getBrand());
    }
}
