/*
 * Turns one year's daylight-saving data into a DaylightSavingTimeConfig for two timeline views.
 * initTimeZoneInfo gets the year's TimeZoneInfo from TimeConvert.getTimeZoneInfo. It then
 * classifies the date held by the caller's calendar as a year without daylight time, the start
 * day, the end day, or a day inside or outside the daylight period. The resulting config is stored
 * in a static field, read back through getDaylightSavingTimeConfig, and passed as the same object
 * to both views.
 */
package hik.business.ga.video.utils;

import android.content.Context;
import android.util.Log;

import hik.business.ga.video.playback.view.customviews.DaylightSavingTimeConfig;
import hik.business.ga.video.playback.view.customviews.TimeLineView;
import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.function.timeconvert.entity.TimeZoneInfo;

import java.util.Calendar;

public class TimeZoneInfoUtil {

    private static final String TAG = "TimeZoneInfoUtil";
    /**
     * Static, so every user of this class shares one config. It is null until the first set.
     */
    private static DaylightSavingTimeConfig mConfig = null;

    public static void setDaylightSavingTimeConfig(DaylightSavingTimeConfig config) {
        mConfig = config;
    }

    public static DaylightSavingTimeConfig getDaylightSavingTimeConfig() {
        return mConfig;
    }

    /**
     * year must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
     * An empty zone is passed.
     */
    public static TimeZoneInfo initTimeZoneInfo(Calendar calendar, TimeLineView daylightSavingLineView,
                                                TimeLineView secondLineView, Context context, String year) {
        // calendar is only read. Its 0-based month plus one and its day are compared with the
        // 1-based SystemTime nodes, and its instant is compared with the Start and End bounds.
        TimeZoneInfo timeZoneInfo = TimeConvert
                .getTimeZoneInfo(Integer.parseInt(year), "");
        Log.e(TAG, year + "\u65f6\u533a\u590f\u4ee4\u65f6\u504f\u5dee\u4fe1\u606f:" + timeZoneInfo.bias + ":"
                + timeZoneInfo.dayLightBias);
        // 根据结果重新设置配置
        DaylightSavingTimeConfig config = new DaylightSavingTimeConfig();
        // 如果没有夏令时，特殊处理
        if (timeZoneInfo.getDayLightStart() == null) {
            // timeType 0 with a zero special time marks a year with no daylight period. The bias
            // is still split into hours and remainder minutes by truncating division, so 330 gives
            // 5 and 30, and -210 gives -3 and -30.
            config.timeType = 0;
            config.specialTimeHour = 0;
            config.specialTimeMinute = 0;
            // Every branch copies HiConfig's time-difference switch, whatever the daylight data
            // says.
            config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
            config.daylightSavingTimeHop = false;
            config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
            config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
            config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
        } else if (timeZoneInfo.getDayLightStart().getMonth() < timeZoneInfo.getDayLightEnd().getMonth()) {
            // 获取选中的年份的夏令时开始当天
            Calendar Start = Calendar.getInstance();
            // A start month before the end month means the period lies inside one calendar year.
            // Start is the last second of the start day and End is the last second of the day
            // before the end day, so a time strictly between them is a full daylight day. For
            // example, start Mar 10 and end Nov 3 give Mar 10 23:59:59 and Nov 2 23:59:59. An end
            // on day 1 asks for day 0, which the lenient Calendar rolls to the previous month's
            // last day.
            Start.set(Integer.parseInt(year), timeZoneInfo.getDayLightStart().getMonth() - 1,
                    timeZoneInfo.getDayLightStart().getDay(), 23, 59, 59);
            // 获取选中的年份的夏令时结束日的前一天
            Calendar End = Calendar.getInstance();
            End.set(Integer.parseInt(year), timeZoneInfo.getDayLightEnd().getMonth() - 1,
                    timeZoneInfo.getDayLightEnd().getDay() - 1, 23, 59, 59);
            // A zero daylight bias means no clock shift, so the day is treated as having no
            // daylight time even though a window exists.
            if (0 == timeZoneInfo.dayLightBias) {
                config.timeType = 0;
                config.specialTimeHour = 0;
                config.specialTimeMinute = 0;
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = false;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth()
                    && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                // The start-day match is tested before the end-day match, so a day equal to both
                // gets timeType 2 and the start node's hour and minute.
                config.timeType = 2;
                config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth()
                    && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                // The end-day case takes its special time from the end node, unlike every other
                // branch that has a daylight window.
                config.timeType = 1;
                config.specialTimeHour = timeZoneInfo.getDayLightEnd().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightEnd().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else {
                // 判断是否处于夏令时期间
                if (calendar.after(Start) && calendar.before(End)) {
                    // Days strictly inside the window get timeType 1 and all other days get
                    // timeType 2, neither with a hop. The special time here is still the start
                    // node's.
                    config.timeType = 1;
                    config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                    config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                    config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                    config.daylightSavingTimeHop = false;
                    config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                    config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                    config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
                } else {
                    config.timeType = 2;
                    config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                    config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                    config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                    config.daylightSavingTimeHop = false;
                    config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                    config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                    config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
                }
            }
        } else {
            // 获取选中的年份的夏令时开始日的前一天
            Calendar Start = Calendar.getInstance();
            // A start month not before the end month, equal months included, means the period
            // wraps the year end, for example start October and end April. Start is the last
            // second of the day before the start day and End is the last second of the end day, so
            // the non-daylight stretch is strictly between End and Start.
            Start.set(Integer.parseInt(year), timeZoneInfo.getDayLightStart().getMonth() - 1,
                    timeZoneInfo.getDayLightStart().getDay() - 1, 23, 59, 59);
            // 获取选中的年份的夏令时结束当天
            Calendar End = Calendar.getInstance();
            End.set(Integer.parseInt(year), timeZoneInfo.getDayLightEnd().getMonth() - 1,
                    timeZoneInfo.getDayLightEnd().getDay(), 23, 59, 59);
            if (0 == timeZoneInfo.dayLightBias) {
                config.timeType = 0;
                config.specialTimeHour = 0;
                config.specialTimeMinute = 0;
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = false;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightStart().getMonth()
                    && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightStart().getDay()) {
                config.timeType = 2;
                config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else if (calendar.get(Calendar.MONTH) + 1 == timeZoneInfo.getDayLightEnd().getMonth()
                    && calendar.get(Calendar.DAY_OF_MONTH) == timeZoneInfo.getDayLightEnd().getDay()) {
                config.timeType = 1;
                config.specialTimeHour = timeZoneInfo.getDayLightEnd().getHour();
                config.specialTimeMinute = timeZoneInfo.getDayLightEnd().getMinute();
                config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                config.daylightSavingTimeHop = true;
                config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
            } else {
                // 夏令时跨年：位于结束与开始之间为非夏令时期间
                if (calendar.after(End) && calendar.before(Start)) {
                    // The test is inverted because the window wraps, but the mapping is the same
                    // as the in-year case: non-daylight days get 2 and every other day gets 1.
                    config.timeType = 2;
                    config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                    config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                    config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                    config.daylightSavingTimeHop = false;
                    config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                    config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                    config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();
                } else {
                    config.timeType = 1;
                    config.specialTimeHour = timeZoneInfo.getDayLightStart().getHour();
                    config.specialTimeMinute = timeZoneInfo.getDayLightStart().getMinute();
                    config.daylightSavingTimeFlag = HiConfig.getInstance().isTimeDiffSwitchOn();
                    config.daylightSavingTimeHop = false;
                    config.timeZoneDeviation = timeZoneInfo.getBias() / 60;
                    config.timeZoneDeviationMinute = timeZoneInfo.getBias() % 60;
                    config.daylightSavingTimeDeviation = timeZoneInfo.getDayLightBias();

                }
            }
        }
        // One config instance goes to the static field and to both views, so a later change to its
        // fields reaches all three.
        setDaylightSavingTimeConfig(config);
        daylightSavingLineView.setDaylightSavingTimeConfig(context, config);
        secondLineView.setDaylightSavingTimeConfig(context, config);
        return timeZoneInfo;
    }

}
