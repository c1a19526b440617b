/*
 * Reply describing a stored route: the request part comes from "RQ", the route-information result
 * from "RES" and the identifier from "RID". All three are plain Gson fields with getters and stay
 * null when their key is missing.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.google.gson.annotations.SerializedName;

public class RouteGetResponse extends ErrorBase
{
	@SerializedName("RQ")
	PersonalTravelTimeWithModalityRequest request;

	@SerializedName("RES")
	PersonalTravelTimeWithRouteInformation response;

	@SerializedName("RID")
	String routeId;

	public String getRouteId()
	{
		return routeId;
	}

	public PersonalTravelTimeWithModalityRequest getRequest()
	{
		return request;
	}

	public PersonalTravelTimeWithRouteInformation getResponse()
	{
		return response;
	}
}
