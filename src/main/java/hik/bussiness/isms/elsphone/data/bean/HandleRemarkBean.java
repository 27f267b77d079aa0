/*
 * Carries the request data for marking how an event was handled: the event log id, a free-text
 * remark and a numeric handle status, serialized by Gson under the keys eventLogId, remark and
 * handleStatus. It is not Parcelable and has no behaviour beyond accessors and toString.
 */
package hik.bussiness.isms.elsphone.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p> 标记事件处理情况 Bean </p>
 */
@Keep
public class HandleRemarkBean {
    @SerializedName("eventLogId")
    private String mEventLogId;

    @SerializedName("remark")
    private String mRemark;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    @SerializedName("handleStatus")
    private int mHandleStatus;

    public String getEventLogId() {
        return mEventLogId;
    }

    public void setEventLogId(String eventLogId) {
        mEventLogId = eventLogId;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public int getHandleStatus() {
        return mHandleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        mHandleStatus = handleStatus;
    }

    @Override
    public String toString() {
        // The text begins with RemarkBean rather than HandleRemarkBean, so log searches must use
        // that prefix.
        return "RemarkBean{" +
                "mEventLogId='" + mEventLogId + '\'' +
                ", mRemark='" + mRemark + '\'' +
                ", mHandleStatus=" + mHandleStatus +
                '}';
    }
}
