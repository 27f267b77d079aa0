/*
 * Returns fixed theme values: four text sizes in sp, a 16dp margin converted to pixels for the
 * application's screen, and ARGB ints for black at several alphas and for white.
 */
package hik.common.isms.basic.utils;

import android.graphics.Color;
import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;

/**
 * <p>HUI 主题的字号(sp)、边距(px)和中性色</p>
 */
public class HuiSDKUtils {

    private HuiSDKUtils() {
    }

    public static float getImportantInfoTitleSize() {
        return 18f;
    }

    public static float getMajorTextSize() {
        return 16f;
    }

    public static float getMinorTextSize() {
        return 14f;
    }

    public static float getHelpInfoTextSize() {
        return 12f;
    }

    public static float getMarginDimension() {
        // Uses the application from Utils.getApp, so the result follows the screen density: at
        // density 2.0 it is 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                Utils.getApp().getResources().getDisplayMetrics());
    }

    /** #000000 at 70% */
    public static int getNeutral2_70() {
        // 0xB3 is 179 of 255, which gives the 70% alpha.
        return Color.argb(0xB3, 0, 0, 0);
    }

    /** #000000 at 40% */
    public static int getNeutral3_40() {
        return Color.argb(0x66, 0, 0, 0);
    }

    /** #000000 at 20% */
    public static int getNeutral5_20() {
        return Color.argb(0x33, 0, 0, 0);
    }

    /** #000000 at 12% */
    public static int getNeutral6_12() {
        return Color.argb(0x1F, 0, 0, 0);
    }

    public static int getNeutralf() {
        return Color.WHITE;
    }
}
