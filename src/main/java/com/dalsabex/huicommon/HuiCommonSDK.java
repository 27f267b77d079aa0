package com.dalsabex.huicommon;

import android.content.Context;

import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.font.FontObject;
import com.dalsabex.huicommon.margin.MarginObject;

/**
 * Theme of the HUI controls: colours, font sizes and margins. The values do not depend on the
 * Context, so a null Context is accepted.
 */
public class HuiCommonSDK {

    private static volatile HuiCommonSDK instance;

    private final ColorObject colorObject = new ColorObject();
    private final FontObject fontObject = new FontObject();
    private final MarginObject marginObject = new MarginObject();

    private HuiCommonSDK() {
    }

    public static HuiCommonSDK getInstance() {
        if (instance == null) {
            synchronized (HuiCommonSDK.class) {
                if (instance == null) {
                    instance = new HuiCommonSDK();
                }
            }
        }
        return instance;
    }

    public ColorObject getColorObject(Context context) {
        return colorObject;
    }

    public FontObject getFontObject(Context context) {
        return fontObject;
    }

    public MarginObject getMarginObject(Context context) {
        return marginObject;
    }
}
