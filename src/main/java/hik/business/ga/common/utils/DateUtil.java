/*
 * Converts between epoch-millisecond timestamps (as strings or longs), pattern-formatted strings,
 * Date and Calendar, and builds short display labels that depend on how a date relates to today.
 * Parsing goes through the two formatToDate overloads: the pattern overload falls back to the
 * current time when parsing fails, and the timestamp overload falls back to the current time on
 * empty input. The relative-label methods subtract the year, month and day-of-month fields of the
 * parsed date from those of now, then choose between a clock time, localized "yesterday" or "day
 * before yesterday" resource strings, or a short date. Each method builds its own SimpleDateFormat
 * and Calendar, so calls share no formatter state.
 */
package hik.business.ga.common.utils;

import android.content.Context;

import hik.business.ga.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final String DATE_FORMAT_DATE_DIVIDE = "yyyy-MM-dd";
    /**
     * With a single 'd', parsing accepts one- or two-digit days and formatting writes day 5 as "5"
     * rather than "05".
     */
    public static final String DATE_FORMAT_DATE_SINGLE_DIVIDE = "yyyy-MM-d";
    public static final String DATE_FORMAT_DIVIDE = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_NUM = "yyyyMMddHHmmss";
    /**
     * 'GMT' is quoted literal text, not a zone, so a formatter must be set to the GMT zone for the
     * label to be accurate, as getGmtTime() does.
     */
    public static final String DATE_FORMAT_GMT = "EEE,d MMM yyyy HH:mm:ss 'GMT'";
    public static final String DATE_FORMAT_NUM_MILL = "yyyyMMddHHmmssSSS";
    public static final String DATE_FORMAT_TIME_DIVIDE = "HH:mm:ss";
    public static final String DATE_FORMAT_DATE = "yyyMMdd";
    public static final String DATE_FORMAT_HOUR = "HHmm";

    /**
     * 60 * 60 * 1000 = 3,600,000 ms; diffHour uses it as its threshold.
     */
    public static final long DIVISOR_HOUR = 60 * 60 * 1000;

    /**
     * 60 * 1000 = 60,000 ms; diffMinute uses it as its threshold.
     */
    public static final long DIVISOR_MINUTE = 60 * 1000;

    /**
     * 将日期转换为特定格式的字符串
     *
     * @param date
     * @param pattern
     *            目标日期格式
     * @return
     */
    public static String getDateTime(Date date, String pattern) {
        // Formats in the device's default locale and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将特定日期格式的字符转换为另一个特定日期格式的字符串
     *
     * @param date
     *            日期
     * @param from
     *            日期格式（转换前）
     * @param to
     *            日期格式 （转换后）
     * @return
     */
    public static String getDatePart(String date, String from, String to) {
        // Empty input returns "" before any parsing; a string that does not match from still
        // yields a result, the current time formatted with to, because formatToDate falls back to
        // now.
        if (StringUtils.isEmpty(date)) {
            return "";
        } else {
            Date transDate = formatToDate(date, from);
            return getDateTime(transDate, to);
        }
    }

    /**
     * 将字符串转换为特定日期格式
     *
     * @param date
     * @param pattern
     *            日期格式
     * @return
     */
    public static Date formatToDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d;
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            d = new Date();
        }
        return d;
    }

    /**
     * 将字符串转换为自定义格式的Calendar
     *
     * @param date
     *            字符串
     * @param pattern
     *            格式
     * @return
     */
    public static Calendar getCalendar(String date, String pattern) {
        Date d = formatToDate(date, pattern);
        // A default-zone Calendar whose time is replaced by the parsed date, or by now if parsing
        // failed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    /**
     * 将时间戳字符串转换为日期
     *
     * @param date
     * @return
     */
    public static Date formatToDate(String date) {
        Date d;
        // Empty input means now; otherwise the text must be decimal epoch milliseconds, and
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(date)) {
            d = new Date();
        } else {
            d = new Date(Long.valueOf(date));
        }
        return d;
    }

    public static String getDateStr(String dateStr) {
        if (StringUtils.isNotEmpty(dateStr)) {
            // Keeps the first 10 characters, e.g. the "yyyy-MM-dd" part of a DATE_FORMAT_DIVIDE
            // string; a non-empty string shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            return dateStr.substring(0, 10);
        }
        return "";
    }

    /**
     * 获取当前时间日期
     *
     * @return
     */
    public static String getCurrentDate() {
        // A 14-digit local timestamp in DATE_FORMAT_NUM.
        return getDateTime(new Date(), DATE_FORMAT_NUM);
    }

    /**
     * 将时间戳字符转换为日期格式yyyyMMddHHmmss
     *
     * @param date
     * @return
     */
    public static String formatTimestamp(String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        // No try/catch here, unlike the two-argument overload, so non-numeric text throws
        // NumberFormatException.
        Date dt = new Date(Long.valueOf(date));
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NUM);
        return sdf.format(dt);
    }

    /**
     * 将时间戳字符转换为指定日期格式
     *
     * @param date
     * @return
     */
    public static String formatTimestamp(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date dt = new Date(Long.valueOf(date));
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(dt);
        } catch (Exception e) {
            // A non-numeric timestamp or an invalid pattern returns the input unchanged instead of
            // throwing.
            return date;
        }

    }

    /**
     * 将时间戳转换为指定日期格式
     *
     * @param date
     * @return
     */
    public static String formatTimestamp(long date, String pattern) {
        // Negative values give ""; zero is accepted and formats the epoch instant.
        if (date < 0) {
            return "";
        }
        Date dt = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(dt);
    }

    /**
     * 获取当前时间的指定格式日期
     *
     * @param dateFormat
     *            时间格式
     * @return
     */
    public static String getCurrentDate(String dateFormat) {
        return getDateTime(new Date(), dateFormat);
    }

    /**
     * 在获取到默认时间字符时，通过比较指定日期，对时间显示时分，昨天或者日期
     *
     * @param context
     * @param date 获取到的时间字符
     * @param pattern 时间格式
     * @return
     */
    public static String getSpecialDate(Context context, String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        // Now is read once, and every comparison below is made against that snapshot.
        final Calendar calendar = Calendar.getInstance();
        final Date transDate = formatToDate(date, pattern);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        // 时间比较
        final int deltaYear = calendar.get(Calendar.YEAR) - calendarDate.get(Calendar.YEAR);
        // These are differences of calendar fields, not of elapsed time, so a date in the future
        // gives negative deltas and falls through to the date branch.
        final int deltaMonth = calendar.get(Calendar.MONTH) - calendarDate.get(Calendar.MONTH);
        final int deltaDay = calendar.get(Calendar.DAY_OF_MONTH) - calendarDate.get(Calendar.DAY_OF_MONTH);
        // 如果为当天则显示时间
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 0) {
            // The hour is not padded and the minute is, so 9 and 5 give "9:05".
            return calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }

        // 如果为昨天则显示“昨天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 1) {
            // This branch needs the same year and month, so the 1st of a month compared with the
            // last day of the previous month gets the date form, not "yesterday".
            return context.getResources().getString(R.string.yesterday);
        }
        // 否则显示日期
        return String.valueOf(calendarDate.get(Calendar.YEAR)).substring(2) + "-" + (calendarDate.get(Calendar.MONTH) + 1)
                + "-" + calendarDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 在获取到默认时间字符时，通过比较指定日期，对时间显示时分，昨天、前天或者日期
     *
     * @return
     */
    public static String getSpecialTime(Context context, String date, String pattern) {
        // Works like getSpecialDate but adds a "day before yesterday" branch and appends the H:mm
        // time to every label, including the date form.
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        final Calendar calendar = Calendar.getInstance();
        final Date transDate = formatToDate(date, pattern);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        // 时间比较
        final int deltaYear = calendar.get(Calendar.YEAR) - calendarDate.get(Calendar.YEAR);
        final int deltaMonth = calendar.get(Calendar.MONTH) - calendarDate.get(Calendar.MONTH);
        final int deltaDay = calendar.get(Calendar.DAY_OF_MONTH) - calendarDate.get(Calendar.DAY_OF_MONTH);
        // 如果为当天则显示时间
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 0) {
            return calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }

        // 如果为昨天则显示“昨天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 1) {
            return context.getResources().getString(R.string.yesterday) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }
        // 如果为前天则显示“前天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 2) {
            // Shares the same-month limit: day 3 against day 1 matches, but the 1st against the
            // 30th of the previous month does not.
            return context.getResources().getString(R.string.the_day_before_yesterday) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }
        // 否则显示日期
        return String.valueOf(calendarDate.get(Calendar.YEAR)).substring(2) + "-" + (calendarDate.get(Calendar.MONTH) + 1)
                + "-" + calendarDate.get(Calendar.DAY_OF_MONTH) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
    }

    /**
     * Same selection as the pattern overload, but the input is epoch milliseconds parsed by the
     * one-argument formatToDate.
     */
    public static String getSpecialDate(Context context, String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        final Calendar calendar = Calendar.getInstance();
        final Date transDate = formatToDate(date);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        // 时间比较
        final int deltaYear = calendar.get(Calendar.YEAR) - calendarDate.get(Calendar.YEAR);
        final int deltaMonth = calendar.get(Calendar.MONTH) - calendarDate.get(Calendar.MONTH);
        final int deltaDay = calendar.get(Calendar.DAY_OF_MONTH) - calendarDate.get(Calendar.DAY_OF_MONTH);
        // 如果为当天则显示时间
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 0) {
            return calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }

        // 如果为昨天则显示“昨天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 1) {
            return context.getResources().getString(R.string.yesterday);
        }
        // 否则显示日期
        return String.valueOf(calendarDate.get(Calendar.YEAR)).substring(2) + "-" + (calendarDate.get(Calendar.MONTH) + 1)
                + "-" + calendarDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Has only two outcomes: today's clock time, or a full-year date separated by slashes.
     */
    public static String myGetSpecialDate(Context context, String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        final Calendar calendar = Calendar.getInstance();
        final Date transDate = formatToDate(date);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        // 时间比较
        final int deltaYear = calendar.get(Calendar.YEAR) - calendarDate.get(Calendar.YEAR);
        final int deltaMonth = calendar.get(Calendar.MONTH) - calendarDate.get(Calendar.MONTH);
        final int deltaDay = calendar.get(Calendar.DAY_OF_MONTH) - calendarDate.get(Calendar.DAY_OF_MONTH);
        // 如果为当天则显示时间
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 0) {
            return calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        } else {
            // Neither month nor day is padded, e.g. month index 2 and day 7 give ".../3/7".
            return calendarDate.get(Calendar.YEAR) + "/" + (calendarDate.get(Calendar.MONTH) + 1) + "/" + calendarDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    public static String getSpecialDate2(Context context, String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        // No comparison with now; the full date is always built from localized year, month and day
        // unit strings.
        final Date transDate = formatToDate(date);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        String year = String.valueOf(calendarDate.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added to show the human month number.
        int month = calendarDate.get(Calendar.MONTH) + 1;
        String yearStr = context.getResources().getString(R.string.date_year);
        String monthStr = context.getResources().getString(R.string.date_month);
        String dayStr = context.getResources().getString(R.string.date_day);
        return year + yearStr + month + monthStr + calendarDate.get(Calendar.DAY_OF_MONTH) + dayStr;
    }

    public static String getSpecialTime(Context context, String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        final Calendar calendar = Calendar.getInstance();
        final Date transDate = formatToDate(date);
        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(transDate);

        // 时间比较
        final int deltaYear = calendar.get(Calendar.YEAR) - calendarDate.get(Calendar.YEAR);
        final int deltaMonth = calendar.get(Calendar.MONTH) - calendarDate.get(Calendar.MONTH);
        final int deltaDay = calendar.get(Calendar.DAY_OF_MONTH) - calendarDate.get(Calendar.DAY_OF_MONTH);
        // 如果为当天则显示时间
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 0) {
            return calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }

        // 如果为昨天则显示“昨天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 1) {
            return context.getResources().getString(R.string.yesterday) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }
        // 如果为前天则显示“前天”
        if (deltaYear == 0 && deltaMonth == 0 && deltaDay == 2) {
            return context.getResources().getString(R.string.the_day_before_yesterday) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
        }
        // 否则显示日期
        return String.valueOf(calendarDate.get(Calendar.YEAR)).substring(2) + "-" + (calendarDate.get(Calendar.MONTH) + 1)
                + "-" + calendarDate.get(Calendar.DAY_OF_MONTH) + " " + calendarDate.get(Calendar.HOUR_OF_DAY) + ":" + getFill(calendarDate.get(Calendar.MINUTE));
    }

    /**
     * 若数字为一位则补零
     *
     * @param startTime
     * @return
     */
    public static String getFill(int startTime) {
        // Pads only 0 to 9: 5 becomes "05", while 12 or -3 are returned as they are.
        if (startTime < 0 || startTime > 9) {
            return String.valueOf(startTime);
        } else {
            return "0" + startTime;
        }
    }

    /**
     * 获取两个时间之间的毫秒数
     *
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param pattern
     *            时间格式
     * @return
     */
    public static long diff(String startTime, String endTime, String pattern) {
        // -1 is the sentinel for empty input; a non-empty string that fails to parse counts as now
        // instead.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            return -1;
        }

        final Date start = formatToDate(startTime, pattern);

        final Date end = formatToDate(endTime, pattern);

        // abs makes the argument order irrelevant, so the result is a non-negative span in
        // milliseconds.
        return Math.abs(start.getTime() - end.getTime());
    }

    /**
     * 计算时间差是否不为0分钟
     *
     * @param startTime
     * @param endTime
     * @param pattern
     * @return
     */
    public static boolean diffMinute(String startTime, String endTime, String pattern) {
        final long diff = diff(startTime, endTime, pattern);
        // True only when the span is at least 60,000 ms; the -1 sentinel is below that, so empty
        // input gives false. 59,999 gives false and 60,000 gives true.
        if (diff == 0 || diff < DIVISOR_MINUTE) {
            return false;
        } else if (diff / DIVISOR_MINUTE >= 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算时间差是否达到DIVISOR_HOUR
     *
     * @param startTime
     * @param endTime
     * @param pattern
     * @return
     */
    public static boolean diffHour(String startTime, String endTime, String pattern) {
        final long diff = diff(startTime, endTime, pattern);
        // Spans under 3,600,000 ms, and the -1 sentinel, give false; any larger span also passes
        // the minute check below, so it returns true.
        if (diff == 0 || diff < DIVISOR_HOUR) {
            return false;
        } else if (diff / DIVISOR_MINUTE >= 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean sameDay(Date date, Date beforeDate) {
        // Either argument null gives false; otherwise the two dates are compared by year, month
        // and day in the default time zone, ignoring time of day.
        if (date != null && beforeDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar cal = Calendar.getInstance();
            cal.setTime(beforeDate);
            int year2 = cal.get(Calendar.YEAR);
            int month2 = cal.get(Calendar.MONTH);
            int day2 = cal.get(Calendar.DAY_OF_MONTH);

            return year == year2 && month == month2 && day == day2;
        } else {
            return false;
        }
    }

    /***
     * 获取中文日期
     *
     * @param context
     * @param month
     * @param day
     * @return
     */
    public static String dateFormat(Context context, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The month argument is expected to be 1-based, matching MONTH + 1 here.
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr;
        // The year is not compared, so the same month and day in any year counts as today.
        if (monthNow == month && day == dayNow) {
            dateStr = context.getResources().getString(R.string.today);
        } else if (monthNow == month && dayNow - day == 1) {
            dateStr = context.getResources().getString(R.string.yesterday);
        } else {
            StringBuilder sb = new StringBuilder();
            //判断机器语言，若是中文则使用月日格式
            String language = Locale.getDefault().getLanguage();
            // Chinese locales get month and day followed by their unit strings; any other language
            // gets an English abbreviation.
            if ("zh".equalsIgnoreCase(language)) {
                sb.append(month + context.getResources().getString(R.string.date_month));
                sb.append(day + context.getResources().getString(R.string.date_day));
            } else {
                // For example, month 3 and day 7 give "Mar,7".
                sb.append(changeMonthToEnglish(month) + "," + day);
            }
            dateStr = sb.toString();
        }
        return dateStr;
    }

    /**
     * Maps 1 to 12 to three-letter English month names; any other value, such as 0 or 13, gives
     * "Jan".
     */
    private static String changeMonthToEnglish(int monthNum) {
        try {
            int index = monthNum;
            switch (index) {
                case 1:
                    return "Jan";
                case 2:
                    return "Feb";
                case 3:
                    return "Mar";
                case 4:
                    return "Apr";
                case 5:
                    return "May";
                case 6:
                    return "Jun";
                case 7:
                    return "Jul";
                case 8:
                    return "Aug";
                case 9:
                    return "Sep";
                case 10:
                    return "Oct";
                case 11:
                    return "Nov";
                case 12:
                    return "Dec";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "Jan";
    }

    /**
     * 获取日期对应的星期
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getWeek(Context context, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The month argument is 1-based, so 1 is subtracted for Calendar; time-of-day fields keep
        // the current values, and out-of-range days roll over under lenient mode.
        c.set(year, month - 1, day);
        String[] mWeek = new String[]{
                context.getResources().getString(R.string.week_sunday),
                context.getResources().getString(R.string.week_monday),
                context.getResources().getString(R.string.week_tuesday),
                context.getResources().getString(R.string.week_wednesday),
                context.getResources().getString(R.string.week_thursday),
                context.getResources().getString(R.string.week_friday),
                context.getResources().getString(R.string.week_saturday)
        };
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes this Sunday-first array.
        return mWeek[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 获取当前GMT格式的时间
     *
     * @return
     */
    public static String getGmtTime() {
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the day and month names in English whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        // The GMT zone makes the clock fields match the literal 'GMT' suffix.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 获取标准化的时间（字符串转long）
     *
     * @param time
     * @return
     */
    public static long getTimeLong(String time) {
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        long timeMillis = 0;
        try {
            // Drops the colon from an offset such as "+08:00", turning it into "+0800", because
            // the Z pattern parses offsets without a colon; the last 2 characters are reattached
            // after removing the last 3. On ParseException the method returns 0.
            Date longDate = format.parse(time.substring(0, time.length() - 3) + time.substring(time.length() - 2, time.length()));
            timeMillis = longDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * 获取标准化的时间（long转String）
     *
     * @param time
     * @return
     */
    public static String getTimeString(long time) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        final String formatTime = format.format(time);
        // Reverses getTimeLong: Z prints "+0800", and a colon is inserted before the last two
        // characters to give "+08:00".
        return formatTime.substring(0, formatTime.length() - 2) + ":" + formatTime.substring(formatTime.length() - 2, formatTime.length());
    }
}
