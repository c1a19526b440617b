/*
 * Request body for a travel-time overview across transport modes. It carries origin, destination,
 * optional via points, the modes as strings, an orientation string and a start time, each under a
 * short JSON key. The three boolean flags have no @SerializedName, so Gson writes and reads them
 * under their own field names. PersonalTravelTimeWithModalityRequest extends it with cost-model
 * fields, and the overview response can keep a reference to the request.
 */
package be.landeto.commons.http.model.traveltimes;

import be.landeto.commons.http.model.position.Location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PersonalTravelTimeWithModalityOverviewRequest implements Serializable{

	@SerializedName("LANG")
	String language;

	@SerializedName("FR")
	Location from;

	@SerializedName("TO")
	Location to;

	/**
	 * The setter keeps the caller's list itself, so later changes to that list show up in this
	 * request.
	 */
	@SerializedName("VL")
	List<Location> viaLocations;

	@SerializedName("M")
	List<String> modalities;

	@SerializedName("O")
	String orientation;

	@SerializedName("ST")
	Date startTime;

	/**
	 * Serialized as "dateTimeNow" and kept apart from startTime; the class does not derive one
	 * from the other.
	 */
	boolean dateTimeNow;

	/**
	 * Like arrivalFromCurrentPosition, only stored here; whether from and to are also set is up to
	 * the caller.
	 */
	boolean departureFromCurrentPosition;

	boolean arrivalFromCurrentPosition;


	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Location getFrom() {
		return from;
	}

	public void setFrom(Location from) {
		this.from = from;
	}

	public Location getTo() {
		return to;
	}

	public void setTo(Location to) {
		this.to = to;
	}

	public List<Location> getViaLocations() {
		return viaLocations;
	}

	public void setViaLocations(List<Location> viaLocations) {
		this.viaLocations = viaLocations;
	}

	public List<String> getModalities() {
		return modalities;
	}

	public void setModalities(List<String> modalities) {
		this.modalities = modalities;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public boolean isDateTimeNow() {
		return dateTimeNow;
	}

	public void setDateTimeNow(boolean dateTimeNow) {
		this.dateTimeNow = dateTimeNow;
	}

	public boolean isDepartureFromCurrentPosition() {
		return departureFromCurrentPosition;
	}

	public void setDepartureFromCurrentPosition(boolean departureFromCurrentPosition) {
		this.departureFromCurrentPosition = departureFromCurrentPosition;
	}

	public boolean isArrivalFromCurrentPosition() {
		return arrivalFromCurrentPosition;
	}

	public void setArrivalFromCurrentPosition(boolean arrivalFromCurrentPosition) {
		this.arrivalFromCurrentPosition = arrivalFromCurrentPosition;
	}


}
