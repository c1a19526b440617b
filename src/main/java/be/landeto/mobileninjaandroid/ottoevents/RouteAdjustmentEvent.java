/*
 * Event carrying one RouteAdjustmentResponse, stored by the constructor and returned unchanged by
 * getResponse.
 */
package be.landeto.mobileninjaandroid.ottoevents;

import be.landeto.commons.http.responses.RouteAdjustmentResponse;

public class RouteAdjustmentEvent
{
	RouteAdjustmentResponse response;

	public RouteAdjustmentEvent ( RouteAdjustmentResponse response )
	{
		this.response = response;
	}

	public RouteAdjustmentResponse getResponse ()
	{
		return response;
	}
}
