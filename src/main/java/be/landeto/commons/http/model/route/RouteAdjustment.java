/*
 * Pairs a route id, sent as "RID", with a personal travel-time-with-modality request, sent as
 * "RQ", as one JSON body.
 */
package be.landeto.commons.http.model.route;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteAdjustment implements Serializable {

	@SerializedName(value = "RID")
	String routeId;

	@SerializedName(value = "RQ")
	PersonalTravelTimeWithModalityRequest request;

	public RouteAdjustment(String routeId, PersonalTravelTimeWithModalityRequest request) {
		this.routeId = routeId;
		this.request = request;
	}

	/**
	 * Leaves both fields null until the setters are called or Gson fills them through this
	 * constructor.
	 */
	public RouteAdjustment() {}

	public PersonalTravelTimeWithModalityRequest getRequest() {
		return request;
	}

	public void setRequest(PersonalTravelTimeWithModalityRequest request) {
		this.request = request;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
}
