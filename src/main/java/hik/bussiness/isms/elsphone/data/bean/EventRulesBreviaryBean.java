/*
 * Carries a short form of an event rule, with its id, name, description, two int flags and level,
 * and passes it between components as a Parcelable.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class EventRulesBreviaryBean implements Parcelable {
    private String eventRuleId;
    private String ruleName;
    private String ruleDescription;
    /**
     * These flags are ints, not booleans; the code keeps whatever number it is given and attaches
     * no meaning to particular values.
     */
    private int isEnable;
    private int isDelete;
    private int eventLevel;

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

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings, then three ints. The Parcel constructor must read them in this order,
     * because a Parcel has no field names and a swapped pair of ints would silently trade values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventRuleId);
        dest.writeString(this.ruleName);
        dest.writeString(this.ruleDescription);
        dest.writeInt(this.isEnable);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.eventLevel);
    }

    public EventRulesBreviaryBean() {
    }

    protected EventRulesBreviaryBean(Parcel in) {
        this.eventRuleId = in.readString();
        this.ruleName = in.readString();
        this.ruleDescription = in.readString();
        this.isEnable = in.readInt();
        this.isDelete = in.readInt();
        this.eventLevel = in.readInt();
    }

    /**
     * Builds single instances and arrays for the framework and for callers using readParcelable or
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<EventRulesBreviaryBean> CREATOR = new Parcelable.Creator<EventRulesBreviaryBean>() {
        @Override
        public EventRulesBreviaryBean createFromParcel(Parcel source) {
            return new EventRulesBreviaryBean(source);
        }

        @Override
        public EventRulesBreviaryBean[] newArray(int size) {
            return new EventRulesBreviaryBean[size];
        }
    };
}
