/*
 * Wraps a list of EventLogDetail objects so the whole list can be passed as one Parcelable.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EventLogDetailList implements Parcelable {
    private List<EventLogDetail> list;

    public List<EventLogDetail> getList() {
        return list;
    }

    public void setList(List<EventLogDetail> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element as a typed value with its class name. The constructor
        // reads them back with EventLogDetail's class loader into a new ArrayList, so the field is
        // non-null after unparcelling.
        dest.writeList(this.list);
    }

    public EventLogDetailList() {
    }

    protected EventLogDetailList(Parcel in) {
        this.list = new ArrayList<EventLogDetail>();
        in.readList(this.list, EventLogDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventLogDetailList> CREATOR = new Parcelable.Creator<EventLogDetailList>() {
        @Override
        public EventLogDetailList createFromParcel(Parcel source) {
            return new EventLogDetailList(source);
        }

        @Override
        public EventLogDetailList[] newArray(int size) {
            return new EventLogDetailList[size];
        }
    };
}
