/*
 * Wraps a single personal travel-time-with-modality request, sent under "RQ", as a JSON body.
 */
package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStart implements Serializable {

	@SerializedName(value = "RQ")
	PersonalTravelTimeWithModalityRequest requestObject;

	/**
	 * Leaves requestObject null until setRequestObject is called or Gson fills it.
	 */
	public RouteStart() {}

	public RouteStart(PersonalTravelTimeWithModalityRequest requestObject) {
		this.requestObject = requestObject;
	}

	public PersonalTravelTimeWithModalityRequest getRequestObject() {
		return requestObject;
	}

	public void setRequestObject(PersonalTravelTimeWithModalityRequest requestObject) {
		this.requestObject = requestObject;
	}
}
