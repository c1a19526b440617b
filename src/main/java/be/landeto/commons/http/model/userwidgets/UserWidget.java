/*
 * Extends the personal travel-time request with an id under WID and a name under N. getDate and
 * setDate only forward to the inherited start time, so both names read and write one value.
 */
package be.landeto.commons.http.model.userwidgets;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A saved journey: the travel-time request it repeats, with an id and a name. A null date means
 * "leave now".
 */
public class UserWidget extends PersonalTravelTimeWithModalityRequest implements Serializable {
	/**
	 * A primitive long, so a widget whose id was never set serializes with id 0.
	 */
	@SerializedName(value = "WID")
	long id;
	@SerializedName(value = "N")
	String displayName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Date getDate() {
		return getStartTime();
	}

	public void setDate(Date date) {
		setStartTime(date);
	}
}
