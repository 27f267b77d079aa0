/*
 * Plain Serializable record of one linkage entry, tied to an event log through eventLogId and
 * holding its type, value and two time strings as text.
 */
package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EventLogLinkage implements Serializable {
    private String id;//id
    private String eventLogId;//事件ID
    private String linkageValue;//联动资源内容
    private String linkageType;
    private String linkageTime;
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventLogId() {
        return eventLogId;
    }

    public void setEventLogId(String eventLogId) {
        this.eventLogId = eventLogId;
    }

    public String getLinkageValue() {
        return linkageValue;
    }

    public void setLinkageValue(String linkageValue) {
        this.linkageValue = linkageValue;
    }

    public String getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(String linkageType) {
        this.linkageType = linkageType;
    }


    public String getLinkageTime() {
        return linkageTime;
    }

    public void setLinkageTime(String linkageTime) {
        this.linkageTime = linkageTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
