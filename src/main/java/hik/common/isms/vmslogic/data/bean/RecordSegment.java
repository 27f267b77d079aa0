/*
 * One recording interval held as begin and end time strings; this class only stores them and does
 * no parsing or ordering check.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>录像片段(ISO 8601 时间)</p>
 */
public class RecordSegment {

    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
