/*
 * Stand-in for the traffic text helpers of the player wrapper library (hik.common.isms.player),
 * which cannot be had here: bytes per second and bytes in total as short text.
 */
package hik.common.isms.player.utils;

import java.util.Locale;

public final class ISMSTrafficUtils {

    private ISMSTrafficUtils() {
    }

    /** e.g. 2048 gives "2.0KB/s". */
    public static String getCurrentTraffic(long bytesPerSecond) {
        return size(bytesPerSecond) + "/s";
    }

    /** e.g. 3145728 gives "3.0MB". */
    public static String getTotalTraffic(long bytes) {
        return size(bytes);
    }

    private static String size(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        if (bytes < 1024L) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024.0 * 1024.0));
    }
}
