package hik.business.ga.video.bean;

import java.util.Calendar;

import hik.business.ga.video.utils.DateUtil;

/**
 * Absolute time as separate fields; dwMonth is 0-based (Calendar.MONTH).
 */
public class ABS_TIME {

    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    public ABS_TIME() {
    }

    /**
     * Reads a time text in one of the forms DateUtil.getCalendar(String) reads.
     */
    public ABS_TIME(String time) {
        Calendar calendar = DateUtil.getCalendar(time);
        if (calendar != null) {
            dwYear = calendar.get(Calendar.YEAR);
            dwMonth = calendar.get(Calendar.MONTH);
            dwDay = calendar.get(Calendar.DAY_OF_MONTH);
            dwHour = calendar.get(Calendar.HOUR_OF_DAY);
            dwMinute = calendar.get(Calendar.MINUTE);
            dwSecond = calendar.get(Calendar.SECOND);
        }
    }
}
