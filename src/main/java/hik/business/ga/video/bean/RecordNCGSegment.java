/*
 * Plain holder for one record file. The begin and end times are kept as strings exactly as set,
 * alongside a numeric type and a name; it neither parses the times nor checks that the end follows
 * the begin.
 */
package hik.business.ga.video.bean;

/**
 * One record file of a cascaded (NCG) record query.
 */
public class RecordNCGSegment {

    private String beginTime;
    private String endTime;
    /**
     * Record type as an int; this class gives no meaning to its values.
     */
    private int recordType;
    private String name;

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

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
