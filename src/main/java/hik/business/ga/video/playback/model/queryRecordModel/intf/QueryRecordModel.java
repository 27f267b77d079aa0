/*
 * Base for platform-specific record queries: subclasses implement queryRecord and
 * generatePlaybackUrl. This class derives the query time window and formats times from the camera,
 * the optional playback time and the server info given to the constructor. The window depends on
 * the type set through setPlaybackType: type 0 spans the day of the playback time (or today), type
 * 2 needs a playback time, and other values leave the current instant. getEndTimeCalendar
 * stretches or shrinks that day by the daylight-saving deviation from TimeZoneInfoUtil. Error
 * fields are public and are read back through the getters.
 */
package hik.business.ga.video.playback.model.queryRecordModel.intf;

import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.bean.ABS_TIME;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;
import hik.business.ga.video.playback.view.customviews.DaylightSavingTimeConfig;
import hik.business.ga.video.utils.DateUtil;
import hik.business.ga.video.utils.TimeZoneInfoUtil;

import java.util.Calendar;

/**
 * 查询录像业务，各个监控平台需要继承该方法。
 */
public abstract class QueryRecordModel {
    private static final String TAG = "QueryRecordModel";

    private final ServerInfo mServerInfo;
    private Calendar mPlaybackTime; // 发送消息跳转到预览设置的录像开始时间
    private CameraInfo cameraInfo; //通道
    // 录像类型,查询多个录像类型中间用逗号拼接
    private final String mRecordType = "1,2,4,16";

    public String mErrorDes;   //错误信息
    public String mErrorType;
    public int mErrorDesID;    //错误信息ID
    public String mErrorCode;

    public static final int THREE_MINUTES = 3 * 60 * 1000;
    //一天的毫秒数减去一秒
    private final int DAY_MILLISECOND_DELETE_ONESECOND = 86399000;
    /**
     * Playback type, 0 by default. The time-window methods below give special handling only to 0
     * and 2.
     */
    private int mPlaybackModel = 0;
    private String recordItemPos; //查询播放结果返回的为被查询录像段的位置
    /**
     * playbackTime may be null; the window methods then fall back to today's midnight for type 0
     * or return null for type 2.
     */
    public QueryRecordModel(CameraInfo cameraInfo, Calendar playbackTime, ServerInfo serverInfo) {
        this.cameraInfo = cameraInfo;
        mPlaybackTime = playbackTime;
        EFLog.d(TAG,"QueryRecordModel::mPlaybackTime:" + DateUtil.getTime_nnnnyydd(mPlaybackTime));
        mServerInfo = serverInfo;
    }

    /**
     * 查询录像接口
     *
     * @param id 查询录像一般为cameraid，首次传空字符串
     */
    public abstract RecordList queryRecord(String id);

    public String getRecordItemPos() {
        return recordItemPos;
    }

    public void setRecordItemPos(String recordItemPos) {
        this.recordItemPos = recordItemPos;
    }

    /**
     * 默认查询时间，即当天凌晨
     */
    public Calendar getStartQueryRecordDate() {
        // Starts from today's midnight so that a null playback time yields today. Otherwise the
        // instant is replaced with mPlaybackTime and its hour, minute and second are cleared.
        Calendar calendar = getDefaultCurrentTime();
        if (mPlaybackTime == null) {
            return calendar;
        } else {
            calendar.setTimeInMillis(mPlaybackTime.getTimeInMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            EFLog.d(TAG, "getStartQueryRecordDate::mPlaybackTime is not null:" + DateUtil.getTime_nnnnyydd(calendar));
            return calendar;
        }
    }

    /**
     * 获取当前时间凌晨的日期
     */
    private Calendar getDefaultCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 回放查询录像开始时间时间
     */
    public Calendar getStartTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Type 0 uses the query date's midnight. Type 2 uses midnight of the playback day, raised
        // to getStartQueryRecordDate when earlier. Any other type returns the current instant
        // unchanged.
        if (getPlaybackType() == 0) {
            calendar.setTimeInMillis(getStartQueryRecordDate().getTimeInMillis());
        } else if (getPlaybackType() == 2) {
            // Type 2 cannot build a window without a playback time, so callers must handle a null
            // result.
            if (mPlaybackTime == null) {
                return null;
            }
            calendar = getStartTimeCalendarForMsg();
            if (calendar.before(getStartQueryRecordDate())) {
                calendar.setTimeInMillis(getStartQueryRecordDate().getTimeInMillis());
            }
        }
        EFLog.d(TAG, "getStartTimeCalendar::startTimeCalendar:" + DateUtil.getTime_nnnnyydd(calendar));
        return calendar;
    }

    /**
     * 消息跳转回放开始时间
     */
    public Calendar getStartTimeCalendarForMsg() {
        // Requires mPlaybackTime to be non-null; if no playback time was given, this throws
        // NullPointerException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mPlaybackTime.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 查询结束时间
     */
    public Calendar getEndTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        DaylightSavingTimeConfig daylightSavingTimeConfig = TimeZoneInfoUtil.getDaylightSavingTimeConfig();

        // Query length in hours. The deviation is divided by 60, so it is read as minutes.
        // Example: a deviation of 60 gives 25 hours with timeType 1 and 23 hours with timeType 2.
        double endTime = 24.0;
        if (daylightSavingTimeConfig.daylightSavingTimeHop && daylightSavingTimeConfig.timeType != 0) {
            if (daylightSavingTimeConfig.timeType == 1) {
                //取消夏令时，表示夏令时提前，若此时需要查询24小时录像,需要在24小时上增加偏移值
                endTime += daylightSavingTimeConfig.daylightSavingTimeDeviation / 60.0;
            } else if (daylightSavingTimeConfig.timeType == 2) {
                //调整夏令时，表示夏令时提前，若此时需要查询24小时录像,需要在24小时上减去偏移值
                endTime -= daylightSavingTimeConfig.daylightSavingTimeDeviation / 60.0;
            }
        }
        if (getPlaybackType() == 0) {
            // Hours are converted to milliseconds before the int cast: 24 h is 86,400,000 ms and
            // 25 h is 90,000,000 ms, both within int range. For both types the end is measured
            // from getStartQueryRecordDate.
            calendar.setTimeInMillis(getStartQueryRecordDate().getTimeInMillis() + (int) (endTime * 60 * 60 * 1000));
        } else if (getPlaybackType() == 2) {
            // Same null rule as getStartTimeCalendar for type 2.
            if (mPlaybackTime == null) {
                return null;
            }
            calendar.setTimeInMillis(getStartQueryRecordDate().getTimeInMillis() + (int) (endTime * 60 * 60 * 1000));
        }
        EFLog.d(TAG, "getEndTimeCalendar::EndTimeCalendar:" + DateUtil.getTime_nnnnyydd(calendar));
        return calendar;
    }

    /**
     * 获取通道编号
     */
    protected String getCameraId() {
        // Returns an empty string, not null, when no camera was given.
        if (cameraInfo == null) {
            return "";
        }
        return cameraInfo.getId();
    }


    /**
     * ABS_TIME 时间结构转换为 Calendar
     *
     * @param absTime
     */
    public Calendar absTime2Calendar(ABS_TIME absTime) {
        // Fields are copied as they are: dwMonth goes straight into Calendar.MONTH, which counts
        // January as 0. Milliseconds keep the current instant's value, and a null absTime yields
        // the current time.
        Calendar calendar = Calendar.getInstance();
        if (absTime != null) {
            calendar.set(Calendar.YEAR, absTime.dwYear);
            calendar.set(Calendar.MONTH, absTime.dwMonth);
            calendar.set(Calendar.DAY_OF_MONTH, absTime.dwDay);
            calendar.set(Calendar.HOUR_OF_DAY, absTime.dwHour);
            calendar.set(Calendar.MINUTE, absTime.dwMinute);
            calendar.set(Calendar.SECOND, absTime.dwSecond);
        } else {
            EFLog.d(TAG, "absTime2Calendar()::absTime is null");
        }
        return calendar;
    }

    /**
     * 格式化设备时间
     */
    protected String getPlaybackTime(Calendar tempCalendar) {
        int year = tempCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 for the text form.
        int month = tempCalendar.get(Calendar.MONTH) + 1;
        int date = tempCalendar.get(Calendar.DATE);

        int dwHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
        int dwMinute = tempCalendar.get(Calendar.MINUTE);
        int dwSecond = tempCalendar.get(Calendar.SECOND);

        String monthStr = formatDate(month);
        String dateStr = formatDate(date);

        String hourStr = formatDate(dwHour);
        String minuteStr = formatDate(dwMinute);
        String secondStr = formatDate(dwSecond);

        StringBuilder time = new StringBuilder();
        // Builds yyyyMMdd, then T, then HHmmss, then Z, with two-digit fields. For example, month
        // 3, day 5 and 08:07:09 give the year followed by 0305T080709Z. The fields are read in the
        // calendar's own time zone.
        time.append(year).append(monthStr).append(dateStr).append("T").append(hourStr).append(minuteStr).append(secondStr).append("Z");

        EFLog.i(TAG, "getPlaybackTime()::time:" + time.toString());
        return time.toString();
    }

    /**
     * 格式化时间字段信息
     */
    private String formatDate(int date) {
        // Pads single digits: 7 becomes 07, while 12 stays 12.
        String dateStr = date + "";
        if (date < 10) {
            dateStr = "0" + date;
        }
        return dateStr;
    }

    /**
     * 回放URL
     * @param startTime
     */
    public abstract String generatePlaybackUrl(long startTime);


    /**
     * Returns the fixed comma-joined list 1,2,4,16. Per PlaybackRequestBean's recordType comment,
     * these mean scheduled, motion-detection, alarm-triggered and manual recordings.
     */
    public String getQueryRecordTypes() {
        return mRecordType;
    }

    public ServerInfo getServerInfo() {
        return mServerInfo;
    }

    public String getErrorDescription() {
        return mErrorDes;
    }

    public String getErrorCode(){
        return mErrorCode;
    }

    public int getErrorDescID(){
        return mErrorDesID;
    }

    public String getErrorType(){return mErrorType;}

    /**
     * Returns the later of the two instants, and playbackCalendar when they are equal. A null
     * playbackCalendar yields calendar, possibly null, and a null calendar yields
     * playbackCalendar.
     */
    public Calendar compareStartPlaybackCalendar(Calendar playbackCalendar, Calendar calendar) {
        if (playbackCalendar == null) {
            return calendar;
        }
        if (calendar != null) {
            if (calendar.getTimeInMillis() > playbackCalendar.getTimeInMillis()) {
                return calendar;
            } else {
                return playbackCalendar;
            }
        }
        return playbackCalendar;
    }

    /**
     * 设置回放类型
     */
    public void setPlaybackType(int playbackType) {
        mPlaybackModel = playbackType;
    }

    public int getPlaybackType() {
        return mPlaybackModel;
    }

    /**
     * Defaults to 1 when no server info was given.
     */
    public int getAppID() {
        if (mServerInfo == null) {
            return 1;
        }
        return mServerInfo.getAppNetID();
    }

    /**
     * An empty ip gives an empty string. A port of 0 or below is left off, so only the ip comes
     * back; a positive port gives ip:port.
     */
    private String getRequestAddr(String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        if (port <= 0) {
            return ip;
        } else {
            return ip + ":" + port;
        }
    }

    /**
     * Unlike the start comparison, no times are compared: enCalendar is returned whenever it is
     * non-null.
     */
    public Calendar compareEndPlaybackCalendar(Calendar enCalendar, Calendar calendar) {
        if (enCalendar != null) {
            return enCalendar;
        } else {
            return calendar;
        }
    }
}
