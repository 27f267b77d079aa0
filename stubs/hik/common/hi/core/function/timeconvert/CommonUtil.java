// Stand-in for the framework's time helpers (hik.common.hi core client), used by the video
// module's TimeConvert: the process-wide default zone swapped and put back, shifted dates, the
// daylight-saving overlap hour, and the daylight-saving changes around a date.
package hik.common.hi.core.function.timeconvert;

import hik.common.hi.core.function.timeconvert.entity.SystemTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtil {
    private static final long HOUR = 60L * 60 * 1000;
    /** How far a daylight-saving change is looked for: a little over a year. */
    private static final long SEARCH_SPAN = 400L * 24 * HOUR;

    public static boolean checkIsNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The date moved back by the given milliseconds. */
    public static Date getBeforeHourDate(Date date, int millis) {
        return new Date(date.getTime() - millis);
    }

    /** True when both instants show the same wall-clock time in the zone (the repeated hour). */
    public static Boolean isInOverlap(TimeZone zone, Date first, Date second) {
        if (first.getTime() == second.getTime()) {
            return false;
        }
        return first.getTime() + zone.getOffset(first.getTime()) == second.getTime() + zone.getOffset(second.getTime());
    }

    /** Puts the device's own zone back as the default (after a caller replaced it). */
    public static void resetTimeZone() {
        TimeZone.setDefault(null);
    }

    public static void recoverTimeZone(TimeZone zone) {
        TimeZone.setDefault(zone);
    }

    /**
     * The daylight-saving start nearest the calendar's time: looked for backwards when the time is
     * in daylight saving, forwards otherwise. The calendar is moved to that moment; the result is
     * the standard wall-clock time of it, or null without one.
     */
    public static SystemTime getSystemTimeNodeBegin(Calendar calendar, TimeZone zone) {
        boolean backwards = zone.inDaylightTime(calendar.getTime());
        Long change = findChange(zone, calendar.getTimeInMillis(), backwards, true);
        if (change == null) {
            return null;
        }
        calendar.setTimeInMillis(change);
        return wallClock(change + zone.getRawOffset());
    }

    /**
     * The daylight-saving end nearest the calendar's time: looked for forwards when the time is in
     * daylight saving, backwards otherwise. The calendar is moved to that moment; the result is the
     * daylight-saving wall-clock time of it, or null without one.
     */
    public static SystemTime getSystemTimeNodeEnd(Calendar calendar, TimeZone zone, int dayLightBias) {
        boolean forwards = zone.inDaylightTime(calendar.getTime());
        Long change = findChange(zone, calendar.getTimeInMillis(), !forwards, false);
        if (change == null) {
            return null;
        }
        calendar.setTimeInMillis(change);
        return wallClock(change + zone.getRawOffset() + dayLightBias * 60000L);
    }

    /** The first instant in daylight saving (start) or out of it (end) next to from, by minute. */
    private static Long findChange(TimeZone zone, long from, boolean backwards, boolean start) {
        long step = backwards ? -HOUR : HOUR;
        long inside = from;
        for (long t = from; Math.abs(t - from) <= SEARCH_SPAN; t += step) {
            boolean dst = zone.inDaylightTime(new Date(t));
            // "inside" is the last instant on the side the search leaves.
            boolean onTarget = start ? dst : !dst;
            if (backwards ? !onTarget : onTarget) {
                long low = backwards ? t : inside;
                long high = backwards ? inside : t;
                // low is off target and high on target: narrow to the first target instant.
                while (high - low > 60000) {
                    long mid = low + (high - low) / 2;
                    boolean midDst = zone.inDaylightTime(new Date(mid));
                    if (start ? midDst : !midDst) {
                        high = mid;
                    } else {
                        low = mid;
                    }
                }
                return high - high % 60000;
            }
            inside = t;
        }
        return null;
    }

    private static SystemTime wallClock(long localMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(localMillis);
        SystemTime time = new SystemTime();
        time.setMonth(utc.get(Calendar.MONTH) + 1);
        time.setDay(utc.get(Calendar.DAY_OF_MONTH));
        time.setHour(utc.get(Calendar.HOUR_OF_DAY));
        time.setMinute(utc.get(Calendar.MINUTE));
        return time;
    }
}
