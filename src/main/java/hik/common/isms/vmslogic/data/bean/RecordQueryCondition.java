/*
 * Condition of a playback query, which PlaybackWindowPresenter publishes before each request. It
 * holds the start instant as a Calendar, the record position, and the camera's record locations
 * split into a list.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.Calendar;
import java.util.List;

/**
 * <p>录像查询条件: 日期、存储位置(0 中心存储, 1 设备存储)及可选的位置列表</p>
 */
public class RecordQueryCondition {

    private Calendar currCalendar;
    private int recordPos;
    /**
     * Empty rather than null when the camera has no locations, because the presenter always passes
     * a new list.
     */
    private List<String> recLocation;

    public Calendar getCurrCalendar() {
        return currCalendar;
    }

    public void setCurrCalendar(Calendar currCalendar) {
        this.currCalendar = currCalendar;
    }

    public int getRecordPos() {
        return recordPos;
    }

    public void setRecordPos(int recordPos) {
        this.recordPos = recordPos;
    }

    public List<String> getRecLocation() {
        return recLocation;
    }

    public void setRecLocation(List<String> recLocation) {
        this.recLocation = recLocation;
    }
}
