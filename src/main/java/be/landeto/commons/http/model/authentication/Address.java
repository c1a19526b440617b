/*
 * Holds a named place with its coordinates. Gson maps it under short keys, and it is Serializable
 * so a Profile holding it can be serialized too.
 */
package be.landeto.commons.http.model.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

	/**
	 * Values are set only in the constructor and there are no setters, so an address is replaced,
	 * never edited.
	 */
	@SerializedName("TD")
	String fullname;

	@SerializedName("LA")
	double latitude;

	@SerializedName("LO")
	double longitude;

	public Address(String fullname, double latitude, double longitude) {
		this.fullname = fullname;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getFullname() {
		return fullname;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
