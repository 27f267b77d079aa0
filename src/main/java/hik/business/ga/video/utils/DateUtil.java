/*
 * Converts between Calendar or Date values and the text forms the video module uses.
 * getCalendar(String) tries the colon-offset ISO patterns first, then strips the colon from a
 * trailing offset and tries READ_FORMATS in order. parse builds a fresh non-lenient formatter for
 * each pattern and returns the first match. The remaining methods build Calendars from fields or
 * format them with fixed US-locale patterns in the device's time zone.
 */
package hik.business.ga.video.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import hik.business.ga.video.bean.ABS_TIME;

/**
 * Date and time conversions of the video module. ISO times carry an offset with a colon
 * ("2020-01-02T03:04:05.000+08:00"); local times have none ("2020-01-02T03:04:05.000").
 */
public class DateUtil {

    /**
     * Z writes the offset without a colon, e.g. +0800; getTimeString inserts the colon.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String LOCAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * XXX reads an offset written with a colon, or a bare Z, so these are tried before the colon
     * is stripped.
     */
    private static final String[] ISO_OFFSET_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    /** Forms that getCalendar(String) reads, tried in this order. */
    private static final String[] READ_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd'T'HHmmss'Z'",
            "yyyyMMdd'T'HHmmss"};

    public static String calendarToTimestamp(Calendar calendar) {
        // Formats in the device's time zone; Locale.US keeps the digits in ASCII whatever the
        // device language is.
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Reads a time text in one of the forms above, or ISO 8601 with "Z" or an offset with a colon.
     * Null when no form fits.
     */
    public static Calendar getCalendar(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        Calendar calendar = parse(text, ISO_OFFSET_FORMATS);
        if (calendar == null) {
            // A trailing offset with a colon loses it so the Z patterns can read it, e.g.
            // "...05.000+08:00" becomes "...05.000+0800".
            if (text.matches(".*[+-]\\d\\d:\\d\\d$")) {
                text = text.substring(0, text.length() - 3) + text.substring(text.length() - 2);
            }
            calendar = parse(text, READ_FORMATS);
        }
        return calendar;
    }

    private static Calendar parse(String text, String[] formats) {
        for (String format : formats) {
            // A new formatter for each attempt, because SimpleDateFormat keeps state between
            // parses and is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over
            // into the next year.
            sdf.setLenient(false);
            if (format.endsWith("'Z'")) {
                // A quoted 'Z' is only a literal letter, so those patterns get UTC set explicitly;
                // patterns without any offset read the time in the device's zone.
                sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            }
            try {
                Date date = sdf.parse(text);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException | IllegalArgumentException ignored) {
                // next form
            }
        }
        return null;
    }

    public static Calendar getCalendar(ABS_TIME absTime) {
        Calendar calendar = Calendar.getInstance();
        if (absTime != null) {
            // The fields go into Calendar.set as they are; a null absTime gives the current time.
            calendar.set(absTime.dwYear, absTime.dwMonth, absTime.dwDay, absTime.dwHour,
                    absTime.dwMinute, absTime.dwSecond);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    /**
     * The day at 00:00; month is 1-based.
     */
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clears every field first so that no part of the current time, such as its milliseconds,
        // stays in the result.
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar;
    }

    /**
     * The day at 00:00 from the picker's texts; month is 1-based.
     */
    public static Calendar getCalendar(String year, String month, String day) {
        // Non-numeric text throws NumberFormatException and a null text throws too; surrounding
        // spaces are allowed.
        return getCalendar(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()),
                Integer.parseInt(day.trim()));
    }

    public static String getTime_nnnnyydd(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(calendar.getTime());
    }

    public static String changeDateFormat(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * Today at 00:00.
     */
    public static Calendar getDefaultQueryRecordStartDate() {
        // Midnight at the start of today in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String getLocalTimeString(Date date) {
        return new SimpleDateFormat(LOCAL_FORMAT, Locale.US).format(date);
    }

    /**
     * Milliseconds of an ISO time; 0 when it can't be read.
     */
    public static long getTimeLong(String time) {
        // Empty, null or unreadable text gives 0.
        Calendar calendar = getCalendar(time);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static String getTimeString(Date date) {
        String text = new SimpleDateFormat(ISO_FORMAT, Locale.US).format(date);
        // Turns the last four offset digits into the colon form, e.g. "+0800" becomes "+08:00".
        return text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
    }
}
