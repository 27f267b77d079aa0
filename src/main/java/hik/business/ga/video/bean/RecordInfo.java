/*
 * Holds the result of a recording query: NCG and VRM segment lists, the overall first begin and
 * last end times, paging indexes, daylight-saving fields and a RecordList. The constructor creates
 * both segment lists empty, so callers can add to them without null checks. The time bounds stay
 * null until their setters run.
 */
package hik.business.ga.video.bean;

import hik.business.ga.video.playback.model.queryRecordModel.data.remote.bean.RecordList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 标题：录像信息 .
 * <p>
 */

public class RecordInfo extends BaseResult {
    public List<RecordNCGSegment> recordNCGSegments;
    public List<RecordVRMSegment> recSegmentList;
    /**
     * Both bounds are null until set, so callers must check before use.
     */
    private Calendar firstBeginTime;
    private Calendar lastEndTime;

    /**
     * 是否接收完整
     */
    public boolean isRecvAll = true;
    /**
     * DCS服务器上播放的url
     */
    public String segmentListPlayUrl = null;

    /**
     * 录像片段总数
     */
    public int segmentCount;
    /**
     * 返回的分段列表数
     **/
    public int realFileNum;

    /**
     * 查询列表的开始序列号
     */
    public int formIndex;
    /**
     * 查询列表的结束序列号
     */
    public int toIndex;
    /**
     * 录像查询类型
     */
    public int queryType;
    /**
     * 夏令时信息
     */
    public String dayLightStart;
    public String dayLightEnd;
    public long dayLightMinute;

    /**
     * 用来存储录像数据的对象
     */
    public RecordList recordList;

    public RecordInfo() {
        recSegmentList = new ArrayList<>();
        recordNCGSegments = new ArrayList<>();
    }

    /**
     * Keeps the Calendar reference as given, so later changes to that Calendar show through
     * getFirstBeginTime.
     */
    public void setFirstBeginTime(Calendar beginTimeTmp) {
        this.firstBeginTime = beginTimeTmp;
    }

    /**
     * Keeps the given Calendar reference, the same way setFirstBeginTime does.
     */
    public void setLastEndTime(Calendar endTmp) {
        this.lastEndTime = endTmp;
    }

    public Calendar getFirstBeginTime() {
        return firstBeginTime;
    }

    public Calendar getLastEndTime() {
        return lastEndTime;
    }
}
