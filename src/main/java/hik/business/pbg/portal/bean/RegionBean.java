/*
 * One page of people: the total and the records, each a RecordsBean with id, name and a checked
 * flag.
 */
package hik.business.pbg.portal.bean;

import java.util.List;

public class RegionBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String userId;
        private String personName;
        /**
         * checked is the only field with a setter, so it can be toggled after parsing while the
         * other fields stay as read.
         */
        private boolean checked;

        public String getUserId() {
            return userId;
        }

        public String getPersonName() {
            return personName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
