// Stand-in for the framework's wall-clock time entity (hik.common.hi core client): month (1-12),
// day, hour and minute of a daylight-saving change.
package hik.common.hi.core.function.timeconvert.entity;

public class SystemTime {
    private int month;
    private int day;
    private int hour;
    private int minute;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
