/*
 * Stand-in for the set-up entry of the player wrapper library (hik.common.isms.player), which
 * cannot be had here. It keeps the switches the app sets; the stand-in players log through
 * android.util.Log while the player log is on.
 */
package hik.common.isms.player;

public final class ISMSPlayerLib {

    private static volatile boolean sPrintLog;
    private static volatile boolean sPrintEZ;

    private ISMSPlayerLib() {
    }

    public static void init(boolean printLog) {
        sPrintLog = printLog;
    }

    /** Log switch of the cloud-video part. */
    public static void setPrintEZ(boolean printEZ) {
        sPrintEZ = printEZ;
    }

    static boolean isPrintLog() {
        return sPrintLog;
    }
}
