/*
 * Holds one event log record with its rule, level, times, remark, source list and linkage list,
 * and moves it between Android components as a Parcelable. When the stored colour or level name
 * strings are empty, their getters derive a value from the numeric eventLevel. writeToParcel and
 * the Parcel constructor must list the fields in the same order. Nested EventLogSrc entries travel
 * through their own CREATOR, while EventLogLinkage entries travel as list values.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;

import hik.bussiness.isms.elsphone.R;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EventLogDetail implements Parcelable {
    private String id;//id
    /**
     * 事件监测规则ID
     */
    private String eventRuleId;
    /**
     * 事件监测规则名称
     */
    private String ruleName;
    /**
     * 事件监测规则优先级别
     */
    private int eventLevel;
    /**
     * 触发时间
     */
    private String startTime;
    /**
     * 监测结束时间
     */
    private String endTime;
    private String remark;//监测事件描述
    /**
     *事件等级颜色信息
     */
    private String eventLevelColor;
    /**
     *事件等级名字
     */
    private String eventLevelValue;
    /**
     * Public and not written to the parcel, so an instance rebuilt through CREATOR has it null.
     */
    public String version;
    private List<EventLogSrc> eventLogSrcList;//事件来源列表
    private List<EventLogLinkage> eventLogLinkageList;//事件联动列表
    /**
     * 处置状态
     */
    private int handleStatus = -1;
    /**
     * 是否被选中
     * */
    private boolean isSelect = false;

    /**
     * Returns the stored colour when it is non-empty. Otherwise it picks a fixed hex colour string
     * by level: levels 1 and 2 each have their own, and every other level, including 0 and
     * negatives, gets the third. For example, with eventLevelColor null and eventLevel 2, it
     * returns the second string.
     */
    public String getEventLevelColor() {
        if(TextUtils.isEmpty(eventLevelColor)){
            if(eventLevel == Integer.valueOf("1")){
                return "#7070FB";
            }else if(eventLevel == Integer.valueOf("2")){
                return "#FF9E40";
            }else {
                return "#FF5353";
            }
        }else {
            return eventLevelColor;
        }
    }

    public void setEventLevelColor(String eventLevelColor) {
        this.eventLevelColor = eventLevelColor;
    }

    /**
     * Uses the same fallback as getEventLevelColor, but for the label. An empty eventLevelValue
     * yields the low, middle or high string resource for level 1, 2 or any other value, read from
     * the application resources obtained through Utils.getApp().
     */
    public String getEventLevelValue() {
        if(TextUtils.isEmpty(eventLevelValue)){
            if(eventLevel == Integer.valueOf("1")){
                return Utils.getApp().getResources().getString(R.string.elsphone_event_level_low);
            }else if(eventLevel == Integer.valueOf("2")){
                return  Utils.getApp().getResources().getString(R.string.elsphone_event_level_middle);
            }else {
                return  Utils.getApp().getResources().getString(R.string.elsphone_event_level_high);
            }
        }else {
            return eventLevelValue;
        }
    }

    public void setEventLevelValue(String eventLevelValue) {
        this.eventLevelValue = eventLevelValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    public List<EventLogLinkage> getEventLogLinkageList() {
        return eventLogLinkageList;
    }

    public void setEventLogLinkageList(List<EventLogLinkage> eventLogLinkageList) {
        this.eventLogLinkageList = eventLogLinkageList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventRuleId() {
        return eventRuleId;
    }

    public void setEventRuleId(String eventRuleId) {
        this.eventRuleId = eventRuleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<EventLogSrc> getEventLogSrcList() {
        return eventLogSrcList;
    }

    public void setEventLogSrcList(List<EventLogSrc> eventLogSrcList) {
        this.eventLogSrcList = eventLogSrcList;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }



    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a field here without the same change there shifts every later
     * read. Sources use writeTypedList, which relies on EventLogSrc being Parcelable. Linkages use
     * writeList, which writes each element as a typed value, so the Serializable EventLogLinkage
     * can be stored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.eventRuleId);
        dest.writeString(this.ruleName);
        dest.writeInt(this.eventLevel);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.remark);
        dest.writeString(this.eventLevelColor);
        dest.writeString(this.eventLevelValue);
        dest.writeTypedList(this.eventLogSrcList);
        dest.writeList(this.eventLogLinkageList);
        dest.writeInt(this.handleStatus);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EventLogDetail() {
    }

    protected EventLogDetail(Parcel in) {
        this.id = in.readString();
        this.eventRuleId = in.readString();
        this.ruleName = in.readString();
        this.eventLevel = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.remark = in.readString();
        this.eventLevelColor = in.readString();
        this.eventLevelValue = in.readString();
        this.eventLogSrcList = in.createTypedArrayList(EventLogSrc.CREATOR);
        // The list must exist before readList, which adds to the list it is given rather than
        // returning one; this also leaves the field non-null after unparcelling.
        this.eventLogLinkageList = new ArrayList<EventLogLinkage>();
        in.readList(this.eventLogLinkageList, EventLogLinkage.class.getClassLoader());
        this.handleStatus = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 written for a selected item.
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<EventLogDetail> CREATOR = new Creator<EventLogDetail>() {
        @Override
        public EventLogDetail createFromParcel(Parcel source) {
            return new EventLogDetail(source);
        }

        @Override
        public EventLogDetail[] newArray(int size) {
            return new EventLogDetail[size];
        }
    };
}
