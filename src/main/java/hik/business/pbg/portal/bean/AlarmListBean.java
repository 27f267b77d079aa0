/*
 * One page of alarm records: the total and the records list, which stays null, not empty, until
 * set.
 */
package hik.business.pbg.portal.bean;

import java.util.List;

public class AlarmListBean {
    private int total;
    private List<AlarmItemBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AlarmItemBean> getRecords() {
        return records;
    }

    public void setRecords(List<AlarmItemBean> records) {
        this.records = records;
    }
}
