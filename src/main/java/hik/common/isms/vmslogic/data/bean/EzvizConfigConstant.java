/*
 * Holds one Ezviz app key and access token in static fields shared across the process; the check
 * and the reset are synchronized on the class.
 */
package hik.common.isms.vmslogic.data.bean;

import android.text.TextUtils;

/**
 * <p>缓存的萤石配置</p>
 */
public class EzvizConfigConstant {

    public static String EZVIZ_APP_KEY;
    public static String EZVIZ_ACESS_TOKEN;

    private EzvizConfigConstant() {
    }

    /**
     * True only when both values are non-null and non-empty; if either is missing the answer is
     * false.
     */
    public static synchronized boolean haveEzvizConfig() {
        return !TextUtils.isEmpty(EZVIZ_APP_KEY) && !TextUtils.isEmpty(EZVIZ_ACESS_TOKEN);
    }

    public static synchronized void clearEzvizConfig() {
        EZVIZ_APP_KEY = null;
        EZVIZ_ACESS_TOKEN = null;
    }
}
