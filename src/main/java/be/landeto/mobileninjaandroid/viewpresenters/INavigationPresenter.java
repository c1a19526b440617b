package be.landeto.mobileninjaandroid.viewpresenters;

import android.location.Location;

import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

/**
 * Uses android.location.Location, not the commons Location type taken by the other presenters.
 */
public interface INavigationPresenter {

	public void startNavigation(Location destination, Location origin);

	/**
	 * Only the destination is given, with no origin, and the route comes from the travel time
	 * together with the two flags.
	 */
	public void startNavigationWithOptions(Location destination, PersonalTravelTimeWithRouteInformation travelTime, boolean followFromStart,
			boolean canDateTimeBeNow, String splitId);

	public void updateProgress(RouteProgress routeProgress);

	public void onStopReached(RouteStop nextStop);

	/**
	 * Same inputs as startNavigationWithOptions but without the flags.
	 */
	public void startNavigationTo(Location destination, PersonalTravelTimeWithRouteInformation personalTravelTimeWithRouteInformation, String splitId);

	public void startRoute(PersonalTravelTimeWithRouteInformation travelTime);

	public void saveTravelTime(PersonalTravelTimeWithRouteInformation travelTime);

	public void deleteTravelTime(PersonalTravelTimeWithRouteInformation travelTime);

}
