/*
 * Holds fixed lowercase menu key strings as compile-time constants, which Java copies into
 * callers, so changing one needs those callers recompiled.
 */
package hik.business.pbg.portal.bean;

public class MenuKey {
    public static final String VMSPHONE_PREVIEW = "vmsphone_preview";

    public static final String VMSPHONE_REPLAY = "vmsphone_replay";

    public static final String ISTRAWPHONE_UPLOAD_FIRE =
            "istrawphone_uploadfire";

    public static final String ELSPHONE_EVENT = "elsphone_event";

    public static final String ISTRAWPHONE_MESSAGE =
            "istrawphone_message";
}
