/*
 * Event wrapping a travel-time request, which its receiver reads through getRequest; the
 * constructor stores the reference as given.
 */
package be.landeto.mobileninjaandroid.ottoevents;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

public class RequestObjectUpdatedEvent
{

	PersonalTravelTimeWithModalityOverviewRequest request;

	public RequestObjectUpdatedEvent ( PersonalTravelTimeWithModalityOverviewRequest request )
	{
		this.request = request;
	}

	public PersonalTravelTimeWithModalityOverviewRequest getRequest ()
	{
		return request;
	}
}
