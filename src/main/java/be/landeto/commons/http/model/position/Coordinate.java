/*
 * Holds a latitude and longitude pair that cannot change after construction, with latitude first
 * in the constructor. Gson sends and reads them as LA and LO.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coordinate implements Serializable {

	@SerializedName("LA")
	double Latitude;

	@SerializedName("LO")
	double Longitude;

	public Coordinate(double latitude, double longitude) {
		this.Latitude = latitude;
		this.Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}
}
