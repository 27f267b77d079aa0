/*
 * Converts between ISO-8601 style timestamp strings and epoch milliseconds, and builds a
 * TimeZoneInfo that gives a zone's raw offset and its daylight-saving window within one year. Each
 * conversion builds its own SimpleDateFormat. When no camera zone is given, it formats in the zone
 * TimeZone.getDefault() reports after CommonUtil.resetTimeZone, and then passes the earlier saved
 * default to CommonUtil.recoverTimeZone. getTimeZoneInfo uses TimeZone.inDaylightTime to test
 * midnight on the 1st of each month, finds where daylight time starts and ends, and hands the
 * boundary calendars to CommonUtil to build SystemTime nodes, whose months are 1-based.
 */
package hik.business.ga.video.utils;

import android.text.TextUtils;

import hik.common.hi.core.function.timeconvert.CommonUtil;
import hik.common.hi.core.function.timeconvert.entity.SystemTime;
import hik.common.hi.core.function.timeconvert.entity.TimeZoneInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeConvert {
    private static final String TAG = "TimeConvert";
    private static final String NORMAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String ZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
    private static final String ZONE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    /**
     * Parses a timestamp with an offset into epoch milliseconds. A string containing '.' uses the
     * milliseconds pattern, and one without uses the seconds-only pattern. Empty input, a parse
     * failure and any instant before the epoch all return 0, the same value as the epoch itself.
     */
    public static long ISOTimeToUTCTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String format = ZONE_FORMAT;
        if (!time.contains(".")) {
            format = ZONE_FORMAT_2;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long utcTime = date.getTime();
        if (utcTime < 0) {
            utcTime = 0;
        }
        return utcTime;
    }


    /**
     * Formats epoch milliseconds with the milliseconds-and-offset pattern, and negative input
     * gives "". A non-empty cameraZone goes through TimeZone.getTimeZone, which gives GMT for an
     * ID it does not know. An empty cameraZone uses the default zone read after resetTimeZone, and
     * the saved default is passed back to recoverTimeZone only on that path.
     */
    public static String UTCTimeToISOTime(long utcTime, String cameraZone) {
        if (utcTime < 0) {
            return "";
        }
        //取得时区
        TimeZone timeZone = TimeZone.getDefault();
        Date date = new Date(utcTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ZONE_FORMAT);
        Boolean needRecover = false;
        if (TextUtils.isEmpty(cameraZone)) {
            CommonUtil.resetTimeZone();
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            needRecover = true;
        } else {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(cameraZone));
        }
        String result = simpleDateFormat.format(date);
        if (needRecover) {
            CommonUtil.recoverTimeZone(timeZone);
        }


        return result;
    }

    /**
     * Turns a local wall-clock string with no offset into the same time with the zone offset
     * appended. The string is parsed in the camera zone, or in the post-reset default zone when
     * cameraZone is empty. isDST only matters when the time falls in a daylight-saving overlap,
     * and null counts as false.
     */
    public static String LocalTimeToISOTime(String time, String cameraZone, Boolean isDST) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        //取得时区
        TimeZone timeZone = TimeZone.getDefault();
        SimpleDateFormat normalFormat = new SimpleDateFormat(NORMAL_FORMAT);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ZONE_FORMAT);
        Boolean recover = true;
        if (TextUtils.isEmpty(cameraZone)) {
            recover = false;
        }
        // Padding makes a seconds-only string fit NORMAL_FORMAT, so 2021-03-28T02:30:00 becomes
        // 2021-03-28T02:30:00.000.
        if (!time.contains(".")) {
            time += ".000";
        }
        if (recover) {
            normalFormat.setTimeZone(TimeZone.getTimeZone(cameraZone));
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(cameraZone));
        } else {
            CommonUtil.resetTimeZone();
            normalFormat.setTimeZone(TimeZone.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
        }
        Date date;

        try {
            date = normalFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        //摄像机时区
        TimeZone cameraTimeZone = simpleDateFormat.getTimeZone();
        // 10 * 60 * 60 * 1000 = 36,000,000 ms. The DST offset is then read from a
        // calendar in the camera zone.
        int standLocalTimeBias = 10 * 60 * 60 * 1000; // 固定取10小时的偏差
        Date cameraStandLocalTime = CommonUtil.getBeforeHourDate(date, standLocalTimeBias);
        // DST_OFFSET is read at the instant returned for the 10-hour bias, not at the parsed one.
        // It is 0 when that instant is in standard time, and then both candidate dates are equal.
        Calendar calendar = Calendar.getInstance(cameraTimeZone);
        calendar.setTime(cameraStandLocalTime);
        // 按该时间点的夏令时偏差前移
        Date localDaylightTime = CommonUtil.getBeforeHourDate(date, calendar.get(Calendar.DST_OFFSET));
        // 是否处在夏令时重叠时间
        Boolean isInOverlap = CommonUtil.isInOverlap(cameraTimeZone, localDaylightTime, date);
        // 要求夏令时且处在重叠时间时，使用夏令时时间
        String iso = simpleDateFormat.format(isDST != null && isDST && isInOverlap ? localDaylightTime : date);
        if (!recover) {
            CommonUtil.recoverTimeZone(timeZone);
        }

        return iso;
    }

    /**
     * Returns the zone TimeZone.getDefault() reports right after CommonUtil.resetTimeZone, then
     * hands careTimezone to recoverTimeZone. It is synchronized on the class, so two callers of
     * this method cannot interleave the reset and the recover.
     */
    private static synchronized TimeZone getResetTimeZone(TimeZone careTimezone) {
        CommonUtil.resetTimeZone();
        TimeZone resetTimezone = TimeZone.getDefault();
        CommonUtil.recoverTimeZone(careTimezone);
        return resetTimezone;
    }


    /**
     * An empty zone, or an ID not in TimeZone.getAvailableIDs, falls back to the post-reset
     * default zone rather than to GMT. With no daylight time, both window ends are null and
     * dayLightBias is not set.
     */
    public static TimeZoneInfo getTimeZoneInfo(int year, String zone) {
        long time = System.currentTimeMillis();

        TimeZone careTimezone = TimeZone.getDefault();
        // 获取摄像机对应的时区
        TimeZone tz = null;
        if (CommonUtil.checkIsNull(zone)) {
            tz = getResetTimeZone(careTimezone);
        } else {
            String[] TimeZones = TimeZone.getAvailableIDs();
            for (String zoneId : TimeZones) {
                if (zone.equals(zoneId)) {
                    tz = TimeZone.getTimeZone(zone);
                    break;
                }
            }
            if (null == tz) {
                tz = getResetTimeZone(careTimezone);
            }
        }
        TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
        Calendar calendar = Calendar.getInstance(tz);
        int m = 0;
        boolean isUsed = false;
        // 查找第一个月初处于夏令时的月份
        for (m = 0; m < 12; m++) {
            calendar.clear();
            calendar.set(year, m, 1);
            if (tz.inDaylightTime(calendar.getTime())) {
                isUsed = true;
                break;
            }
        }
        // Daylight time that begins after Dec 1 is missed by every month-start test, so Dec 31
        // 23:59:59 is checked too, and calendar stays on that instant.
        if (12 == m) {// 需要确认一下12月末
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            if (tz.inDaylightTime(calendar.getTime())) {
                isUsed = true;
            }
        }
        // 记录基础信息
        timeZoneInfo.setBias(tz.getRawOffset() / 60000);// 时区时间偏差
        if (!isUsed) {
            timeZoneInfo.setDayLightStart(null);
            timeZoneInfo.setDayLightEnd(null);
            return timeZoneInfo;
        }

        timeZoneInfo.setDayLightBias(calendar.get(Calendar.DST_OFFSET) / 60000);// 夏令时时间偏差

        SystemTime systemTimeStart = null;
        SystemTime systemTimeEnd = null;

        long utcTime = calendar.getTimeInMillis(); // 计算当前夏令时开始节点的时间戳
        // If one second earlier lies in the previous year, daylight time was already on at Jan 1
        // 00:00 and the period wraps the year end, which the else branch handles. Otherwise the
        // period starts inside year.
        calendar.setTimeInMillis(utcTime - 1000); // 减一秒判断是否跨年
        if (calendar.get(Calendar.YEAR) >= year) {
            calendar.setTimeInMillis(utcTime);
            systemTimeStart = CommonUtil.getSystemTimeNodeBegin(calendar, tz);
            if (calendar.get(Calendar.YEAR) < year) {
                // 跨年的情况，需要特殊处理，下一年的开始应该是当年的开始
                systemTimeStart = null;
            }

            // 获取夏令结束模板
            int lastMonth = 0;
            for (; m < 12; m++) {
                calendar.clear();
                calendar.set(year, m, 1);
                if (!tz.inDaylightTime(calendar.getTime())) {
                    break;
                }
            }
            final Calendar temp = Calendar.getInstance(tz);
            // A later month that starts in daylight time again moves the end. If that last month
            // is December, the end moves to Dec 31 23:59. Otherwise it moves to the 1st of the
            // month after it. lastMonth stays 0 when there is no such month, and calendar is left
            // on the first non-daylight month.
            if (12 != m) {
                // 记录之后最后一个月初处于夏令时的月份
                while (m < 12) {
                    temp.clear();
                    temp.set(year, m, 1);
                    if (tz.inDaylightTime(temp.getTime())) {
                        lastMonth = m;
                    }
                    m++;
                }

                if (0 != lastMonth) {
                    if (lastMonth == 11) {
                        calendar.set(Calendar.MONTH, lastMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                    } else {
                        // 再切换到下一个月
                        calendar.set(Calendar.MONTH, lastMonth + 1);
                    }
                }
            }
            systemTimeEnd = CommonUtil.getSystemTimeNodeEnd(calendar, tz, timeZoneInfo.dayLightBias);
            if (calendar.get(Calendar.YEAR) > year) {
                // 跨年的情况，需要特殊处理
                systemTimeEnd = null;
            }
        } else {
            // 先计算下一年的开始
            calendar.clear();
            // Because daylight time is on at Jan 1, the start that leads into next year's period
            // is taken from the last day of December of year.
            calendar.set(year, Calendar.DECEMBER, 1);
            int dayOfMaxMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.clear();
            calendar.set(year, Calendar.DECEMBER, dayOfMaxMonth);
            systemTimeStart = CommonUtil.getSystemTimeNodeBegin(calendar, tz);
            if (calendar.get(Calendar.YEAR) < year) {
                // 跨年的情况，需要特殊处理，下一年的开始应该是当年的开始
                if (systemTimeStart != null) {
                    systemTimeStart = new SystemTime();
                    // SystemTime months are 1-based, so Calendar.JANUARY + 1 is 1.
                    systemTimeStart.setMonth(Calendar.JANUARY + 1);
                    systemTimeStart.setDay(1);
                    systemTimeStart.setHour(0);
                    systemTimeStart.setMinute(0);
                }
            }

            // 在计算当年结束的夏令时
            calendar.clear();
            calendar.set(year, Calendar.JANUARY, 1);
            systemTimeEnd = CommonUtil.getSystemTimeNodeEnd(calendar, tz, timeZoneInfo.dayLightBias);
            if (calendar.get(Calendar.YEAR) > year) {
                // 跨年的情况，需要特殊处理，结束时间取本年最后一天
                if (systemTimeEnd != null) {
                    systemTimeEnd = new SystemTime();

                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    systemTimeEnd.setMonth(Calendar.DECEMBER + 1);
                    systemTimeEnd.setDay(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    systemTimeEnd.setHour(23);
                    systemTimeEnd.setMinute(59);
                }
            }
        }

        timeZoneInfo.setDayLightStart(systemTimeStart);
        timeZoneInfo.setDayLightEnd(systemTimeEnd);
        return timeZoneInfo;
    }

}
