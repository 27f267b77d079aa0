/*
 * Formats epoch milliseconds, Dates and Calendars as text and parses text back, in the device's
 * default zone unless a TimeZone is passed. Every call builds its own SimpleDateFormat through
 * format(), so no formatter instance is ever shared between threads. Parsing goes through parse(),
 * which rejects anything it cannot read completely and returns null instead of throwing.
 */
package hik.common.isms.corewrapper.utils;

import android.text.TextUtils;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>时间格式转换工具</p>
 */
public class HikTimeUtils {

    /**
     * The XXX pattern writes the offset as +08:00, or as Z for UTC.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ISO_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX";

    private HikTimeUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String calendar2yyyy_MM_dd_T_HHmmssSSSZ(Calendar calendar) {
        SimpleDateFormat format = format(ISO_FORMAT);
        // Formats in the calendar's own zone, so the printed offset matches its fields rather than
        // the device zone.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String date2yyyyMMdd(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static String date2yyyyMMddHHmm(Date date) {
        return format("yyyy-MM-dd HH:mm").format(date);
    }

    public static String date2yyyyMMddHHmmss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getNowTime2yyyy_MM_dd_HHmmss() {
        return date2yyyyMMddHHmmss(new Date());
    }

    /**
     * Today's events show the time only, older ones the date as well; a non-empty zone
     * (e.g. "+08:00") is appended.
     */
    public static String eventOccurStringTime(long time, String timeZone) {
        String text = isToday(time) ? format("HH:mm:ss").format(new Date(time))
                : format("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        return TextUtils.isEmpty(timeZone) ? text : text + " " + timeZone;
    }

    public static String eventOccurStringTime(long time, TimeZone timeZone) {
        if (timeZone == null) {
            // Without a zone, the device zone decides both the day and the formatting, and no
            // suffix is added.
            return eventOccurStringTime(time, "");
        }
        Calendar now = Calendar.getInstance(timeZone);
        Calendar other = Calendar.getInstance(timeZone);
        other.setTimeInMillis(time);
        // Today is judged in the given zone, so near midnight the result can differ from the
        // device-zone overload.
        boolean today = now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
        SimpleDateFormat format = format(today ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(timeZone);
        String text = format.format(new Date(time));
        return TextUtils.isEmpty(timeZone.getID()) ? text : text + " " + timeZone.getID();
    }

    public static long getDayEndTime(long time) {
        // Returns the last millisecond of the same calendar day in the device zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of today.
     */
    public static Calendar getDefaultStartCalendar() {
        // Midnight in the device zone, returned as a new mutable Calendar on each call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Both year and day of year must match, so the same day of year in another year is not
        // today.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static String longTime2HHmmss(long time) {
        return format("HH:mm:ss").format(new Date(time));
    }

    public static String longTime2yyyyMMdd_HHmmss(long time) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String longTime2yyyyMMdd_HHmmss(long time, TimeZone timeZone) {
        SimpleDateFormat format = format("yyyy-MM-dd HH:mm:ss");
        // A null zone leaves the formatter on the device zone.
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(time));
    }

    public static String time2HHmmss(Time time) {
        return format("HH:mm:ss").format(time);
    }

    public static Date yyyy_MM_dd2Date(String time) {
        return parse("yyyy-MM-dd", time);
    }

    public static Date yyyy_MM_dd_HHmmss2Date(String time) {
        return parse("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * Parses an ISO 8601 time with or without millis; 0 when it can't be read.
     */
    public static long yyyy_MM_dd_T_HHmmssSSSZ2Long(String time) {
        // Tries the millis form first. A string without millis fails it, because parse needs the
        // whole text, and the second pattern then reads it.
        Date date = parse(ISO_FORMAT, time);
        if (date == null) {
            date = parse(ISO_FORMAT_NO_MILLIS, time);
        }
        return date == null ? 0 : date.getTime();
    }

    private static Date parse(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            SimpleDateFormat format = format(pattern);
            // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(time, position);
            // The ParsePosition form returns null on failure instead of throwing. The index check
            // also rejects trailing text, such as a time after a date-only pattern.
            return position.getIndex() == time.length() ? date : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
