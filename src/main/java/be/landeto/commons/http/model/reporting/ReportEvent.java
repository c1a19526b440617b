/*
 * Carries a batch of GPS position records with a device id, a provider number and an event type,
 * read and written as JSON under short keys and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep one field order: list, device id,
 * provider id, event type. CREATOR is what Android calls to rebuild an instance from a Parcel, and
 * it always routes through that private constructor.
 */
package be.landeto.commons.http.model.reporting;

import android.os.Parcel;
import android.os.Parcelable;

import be.landeto.commons.http.model.position.GpsPositionRecord;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportEvent implements Parcelable, Serializable {

    @SerializedName(value = "PL")
    List<GpsPositionRecord> List;

    @SerializedName(value = "DI")
    String DeviceId;

    @SerializedName(value = "PI")
    int ProviderId;

    @SerializedName(value = "ET")
    String EventType;

    //constructor
    public ReportEvent(){

    }

    public List<GpsPositionRecord> getList() {
        return List;
    }

    public void setList(List<GpsPositionRecord> list) {
        List = list;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getProviderId() {
        return ProviderId;
    }

    public void setProviderId(int providerId) {
        ProviderId = providerId;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes must match the reads in the private constructor below; changing
     * one without the other shifts every later read onto the wrong field.
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeList(List);
        out.writeString(DeviceId);
        out.writeInt(ProviderId);
        out.writeString(EventType);
    }

    public static final Parcelable.Creator<ReportEvent> CREATOR = new Parcelable.Creator<ReportEvent>() {
        @Override public ReportEvent createFromParcel(Parcel in) {
            return new ReportEvent(in);
        }

        @Override public ReportEvent[] newArray(int size) {
            return new ReportEvent[size];
        }
    };

    /**
     * Starts from an empty ArrayList so readList has a list to fill, and uses GpsPositionRecord's
     * class loader to rebuild the entries.
     */
    private ReportEvent(Parcel in) {
        List = new ArrayList<>();
        in.readList(List, GpsPositionRecord.class.getClassLoader());
        DeviceId = in.readString();
        ProviderId = in.readInt();
        EventType = in.readString();
    }
}
