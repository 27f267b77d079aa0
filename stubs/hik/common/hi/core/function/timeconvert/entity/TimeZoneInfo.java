// Stand-in for the framework's time zone entity (hik.common.hi core client): offset from UTC and
// daylight-saving offset in minutes, and the daylight-saving start and end of a year (null
// without daylight saving).
package hik.common.hi.core.function.timeconvert.entity;

public class TimeZoneInfo {
    public int bias;
    public int dayLightBias;
    private SystemTime dayLightStart;
    private SystemTime dayLightEnd;

    public int getBias() {
        return bias;
    }

    public void setBias(int bias) {
        this.bias = bias;
    }

    public int getDayLightBias() {
        return dayLightBias;
    }

    public void setDayLightBias(int dayLightBias) {
        this.dayLightBias = dayLightBias;
    }

    public SystemTime getDayLightStart() {
        return dayLightStart;
    }

    public void setDayLightStart(SystemTime dayLightStart) {
        this.dayLightStart = dayLightStart;
    }

    public SystemTime getDayLightEnd() {
        return dayLightEnd;
    }

    public void setDayLightEnd(SystemTime dayLightEnd) {
        this.dayLightEnd = dayLightEnd;
    }
}
