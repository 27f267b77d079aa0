/*
 * Describes one source of an event log: the event type, the triggering resource with its region
 * and location, and a raw face data string. It is parcelled as twelve strings in a fixed order,
 * and EventLogDetail rebuilds lists of it through CREATOR. The face data getter cleans the string
 * when it is read, while the parcel keeps it as stored.
 */
package hik.bussiness.isms.elsphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EventLogSrc implements Parcelable {
    private String id;//id
    private String eventType;//触发事件类型编码
    private String ability;//应用类型
    private String eventTypeName;//触发事件类型名称
    private String resIndexCode;//触发设备编号
    private String resType;//触发设备类型
    private String resName;//触发设备名称
    private String regionIndexCode;//触发设备所属虚拟域编号
    private String regionName;//触发设备所属虚拟域名称
    private String locationIndexCode;//触发设备当时位置编号
    private String locationName;//触发设备当时位置名称
    //人脸数据
    @SerializedName("data")
    private String faceData;

    public String getEventType() {
        return eventType;
    }
     public String getEventTypeName() {
        return eventTypeName;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }


    public String getResIndexCode() {
        return resIndexCode;
    }

    public void setResIndexCode(String resIndexCode) {
        this.resIndexCode = resIndexCode;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLocationIndexCode() {
        return locationIndexCode;
    }

    public void setLocationIndexCode(String locationIndexCode) {
        this.locationIndexCode = locationIndexCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Returns an empty string for null or empty input; otherwise it removes every backslash, not
     * only the escaping ones. For example, the stored text {\"k\":1} comes back as {"k":1}. The
     * field itself stays unchanged, and Gson fills it from the JSON key data.
     */
    public String getFaceData() {
        return TextUtils.isEmpty(faceData)?"":faceData.replace("\\","");
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the same order the Parcel constructor reads them. faceData goes
     * out raw, so its backslashes survive the trip and are removed only by getFaceData.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.eventType);
        dest.writeString(this.ability);
        dest.writeString(this.eventTypeName);
        dest.writeString(this.resIndexCode);
        dest.writeString(this.resType);
        dest.writeString(this.resName);
        dest.writeString(this.regionIndexCode);
        dest.writeString(this.regionName);
        dest.writeString(this.locationIndexCode);
        dest.writeString(this.locationName);
        dest.writeString(this.faceData);

    }

    public EventLogSrc() {
    }

    /**
     * Reads the fields in exactly the write order; a mismatch would silently assign each string to
     * the wrong field.
     */
    protected EventLogSrc(Parcel in) {
        this.id = in.readString();
        this.eventType = in.readString();
        this.ability = in.readString();
        this.eventTypeName = in.readString();
        this.resIndexCode = in.readString();
        this.resType = in.readString();
        this.resName = in.readString();
        this.regionIndexCode = in.readString();
        this.regionName = in.readString();
        this.locationIndexCode = in.readString();
        this.locationName = in.readString();
        this.faceData = in.readString();

    }

    /**
     * EventLogDetail passes this CREATOR to createTypedArrayList, so the source list is rebuilt
     * without a class name per element.
     */
    public static final Parcelable.Creator<EventLogSrc> CREATOR = new Parcelable.Creator<EventLogSrc>() {
        @Override
        public EventLogSrc createFromParcel(Parcel source) {
            return new EventLogSrc(source);
        }

        @Override
        public EventLogSrc[] newArray(int size) {
            return new EventLogSrc[size];
        }
    };
}
