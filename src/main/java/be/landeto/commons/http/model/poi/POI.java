/*
 * A point of interest that travels both as Gson JSON and as an Android Parcel. writeToParcel
 * writes coordinate, type, header and innerText in that order, and the Parcel constructor reads
 * them back in the same order. Android calls that constructor through CREATOR when it rebuilds the
 * object.
 */
package be.landeto.commons.http.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import be.landeto.commons.http.model.position.Coordinate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POI implements Parcelable, Serializable {

	@SerializedName("COORD")
	public Coordinate coordinate;

	@SerializedName("T")
	public String type;

	@SerializedName("H")
	public String header;

	@SerializedName("IT")
	public String innerText;

	public static Creator<POI> CREATOR = new Creator<POI>() {

		@Override
		public POI createFromParcel(Parcel source) {
			return new POI(source);
		};

		@Override
		public POI[] newArray(int size) {
			return new POI[size];
		};
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match POI(Parcel); a swap would hand each later value to the wrong
		// field. The coordinate goes through Java serialization and is cast back on reading.
		dest.writeSerializable(this.coordinate);
		dest.writeString(this.type);
		dest.writeString(this.header);
		dest.writeString(this.innerText);
	}

	POI(Parcel in) {
		this.coordinate = (Coordinate) in.readSerializable();
		this.type = in.readString();
		this.header = in.readString();
		this.innerText = in.readString();
	}
}
