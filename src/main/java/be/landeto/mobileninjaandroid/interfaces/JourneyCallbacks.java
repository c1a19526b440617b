package be.landeto.mobileninjaandroid.interfaces;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;

import java.util.Date;

/**
 * Callbacks for a journey screen. Each change method gets the whole updated request, so
 * implementers read the changed value from it.
 */
public interface JourneyCallbacks
{
	public void onRequestUpdated ( PersonalTravelTimeWithModalityOverviewRequest object );

	public void onResponseReceived ( PersonalTravelTimeWithModalityOverviewResponse object, Date lastUpdate );

	public void setOnFavoriteSelectedListener ( OnFavoriteSelectedListener listener );
	
	public void onTimeChanged ( PersonalTravelTimeWithModalityOverviewRequest object );

	public void onDateChanged ( PersonalTravelTimeWithModalityOverviewRequest object );

	public void onModalityChanged ( PersonalTravelTimeWithModalityOverviewRequest object );

	public void onDestinationChanged ( PersonalTravelTimeWithModalityOverviewRequest object );
}
