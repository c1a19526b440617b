/*
 * Reply to a route adjustment: the route's travel-time information comes from "RES" and the route
 * identifier from "RID". Each is null when its key is absent, and the ErrorBase fields come along.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteAdjustmentResponse extends ErrorBase implements Serializable
{
	@SerializedName("RES")
	PersonalTravelTimeWithRouteInformation mRouteInformation;

	@SerializedName("RID")
	String routeId;

	public PersonalTravelTimeWithRouteInformation getRouteInformation()
	{
		return mRouteInformation;
	}

	public String getRouteId()
	{
		return routeId;
	}
}
