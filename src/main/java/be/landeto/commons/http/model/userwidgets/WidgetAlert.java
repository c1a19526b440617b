/*
 * Holds an alert time and a route id, which Gson serializes under short keys. The same values can
 * be written to and rebuilt from an Android Parcel.
 */
package be.landeto.commons.http.model.userwidgets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * An alert scheduled for a widget, optionally tied to a route
 */

public class WidgetAlert implements android.os.Parcelable, Serializable {
	@SerializedName(value = "ST")
	public Date scheduledTime;
	@SerializedName(value = "RID")
	public String routeId;

	public WidgetAlert(Date scheduledTime, String routeId) {
		this.scheduledTime = scheduledTime;
		this.routeId = routeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// A null time is written as -1, so a time of exactly -1 ms also reads back as null. The
		// write order here must match the order in the Parcel constructor.
		parcel.writeLong(scheduledTime != null ? scheduledTime.getTime() : -1);
		parcel.writeString(routeId);
	}

	/**
	 * Android uses this creator to rebuild alerts and alert arrays from a Parcel.
	 */
	public static Creator<WidgetAlert> CREATOR = new Creator<WidgetAlert>() {
		@Override
		public WidgetAlert createFromParcel(Parcel parcel) {
			return new WidgetAlert(parcel);
		}

		@Override
		public WidgetAlert[] newArray(int size) {
			return new WidgetAlert[size];
		}
	};

	WidgetAlert(Parcel parcel) {
		long time = parcel.readLong();
		scheduledTime = time == -1 ? null : new Date(time);
		routeId = parcel.readString();
	}
}
