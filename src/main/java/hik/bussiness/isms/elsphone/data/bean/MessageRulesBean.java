/*
 * Wraps one page of event rule summaries: a total count and a list of EventRulesBreviaryBean
 * items. It travels between Android components as a Parcelable, writing the total before the list,
 * and the Parcel constructor reads them back in that order.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MessageRulesBean implements Parcelable {
    /**
     * Held apart from the list, so it can differ from list.size().
     */
    private int total;
    private List<EventRulesBreviaryBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EventRulesBreviaryBean> getList() {
        return list;
    }

    public void setList(List<EventRulesBreviaryBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // writeList writes each element with a type marker, so the elements must be types that
        // Parcel can write.
        dest.writeList(this.list);
    }

    public MessageRulesBean() {
    }

    /**
     * Starts from a new ArrayList and lets readList fill it, so after unparceling the field holds
     * that fresh list.
     */
    protected MessageRulesBean(Parcel in) {
        this.total = in.readInt();
        this.list = new ArrayList<>();
        // The EventRulesBreviaryBean class loader is passed so readList can rebuild elements of
        // that type.
        in.readList(this.list, EventRulesBreviaryBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageRulesBean> CREATOR = new Parcelable.Creator<MessageRulesBean>() {
        @Override
        public MessageRulesBean createFromParcel(Parcel source) {
            return new MessageRulesBean(source);
        }

        @Override
        public MessageRulesBean[] newArray(int size) {
            return new MessageRulesBean[size];
        }
    };
}
