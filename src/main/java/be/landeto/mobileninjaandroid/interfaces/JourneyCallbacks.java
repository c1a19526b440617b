package be.landeto.mobileninjaandroid.interfaces;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;

import java.util.Date;

/**
 * Callbacks for a journey screen. Each method taking the request gets all of it, so the screen it
 * leads to works on the current values.
 */
public interface JourneyCallbacks
{
	public void onEditToRequested ( PersonalTravelTimeWithModalityOverviewRequest request );

	public void onResponseReceived ( PersonalTravelTimeWithModalityOverviewResponse response, Date startTime );

	public void showFavorites ( OnFavoriteSelectedListener listener );
	
	public void onEditFromRequested ( PersonalTravelTimeWithModalityOverviewRequest request );

	public void onAddViaRequested ( PersonalTravelTimeWithModalityOverviewRequest request );

	public void onEditDepartureTimeRequested ( PersonalTravelTimeWithModalityOverviewRequest request );

	public void onDepartureTimeChosen ( PersonalTravelTimeWithModalityOverviewRequest request );
}
