package hik.common.isms.corewrapper.utils;

import java.util.TimeZone;

/**
 * <p>夏令时工具</p>
 */
public class HikDSTUtils {

    private HikDSTUtils() {
    }

    /**
     * True when the local wall-clock time of {@code time} occurs twice in the zone, i.e. it lies
     * in the hour repeated when daylight saving time ends, in its second (standard-time) pass.
     */
    public static boolean isInDSTOverlapTime(TimeZone timeZone, long time) {
        if (timeZone == null || !timeZone.useDaylightTime()) {
            return false;
        }
        int saving = timeZone.getDSTSavings();
        if (saving <= 0) {
            return false;
        }
        return !timeZone.inDaylightTime(new java.util.Date(time))
                && timeZone.inDaylightTime(new java.util.Date(time - saving));
    }
}
