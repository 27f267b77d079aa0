/*
 * Holds one playback query result: a url, a prefix and a list of Record segments whose times are
 * strings parsed through DateUtil.getTimeLong. The two methods scan that list for time bounds and
 * return null when it is null or empty.
 */
package hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean;

import hik.business.ga.video.utils.DateUtil;

import java.util.List;

public class RecordList {

    public String url;

    public String prefix;

    public List<Record> list;

    /**
     * A linear scan keeps the index with the smallest beginTime. Because the test uses >=, the
     * later index wins when two times are equal.
     */
    public String getFirstStartTime() {
        if (list != null && list.size() > 0) {
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (DateUtil.getTimeLong(list.get(index).beginTime)
                        >= DateUtil.getTimeLong(list.get(i).beginTime)) {
                    index = i;
                }
            }
            return list.get(index).beginTime;
        }
        return null;
    }

    /**
     * Picks the segment with the greatest beginTime (ties go to the later index) and returns that
     * segment's endTime. Other segments' end times are not compared.
     */
    public String getLastEndTime() {
        if (list != null && list.size() > 0) {
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (DateUtil.getTimeLong(list.get(index).beginTime)
                        <= DateUtil.getTimeLong(list.get(i).beginTime)) {
                    index = i;
                }
            }
            return list.get(index).endTime;
        }
        return null;
    }

    public class Record {

        public String size;

        public String url;

        public String key;

        public String beginTime;

        public String endTime;

        public String lockType;

        public int recordType = -1;
    }
}
