package be.landeto.mobileninjaandroid.viewpresenters;

import android.location.Location;

import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

/**
 * Uses android.location.Location, not the commons Location type taken by the other presenters.
 */
public interface INavigationPresenter {

	public void loadRoadInformation(Location from, Location to);

	/**
	 * Only the current location fix is given, with no origin, and the route comes from the travel
	 * time together with the two flags.
	 */
	public void matchLocationToRoute(Location location, PersonalTravelTimeWithRouteInformation travelTime, boolean followFromStart,
			boolean skipAnnounce, String routeId);

	public void updateProgress(RouteProgress routeProgress);

	public void stopRoute(RouteStop stop);

	/**
	 * Same inputs as matchLocationToRoute but without the flags.
	 */
	public void adjustRouteFromLocation(Location location, PersonalTravelTimeWithRouteInformation personalTravelTimeWithRouteInformation, String routeId);

	public void startRoute(PersonalTravelTimeWithRouteInformation travelTime);

	public void saveTravelTime(PersonalTravelTimeWithRouteInformation travelTime);

	public void loadPois(PersonalTravelTimeWithRouteInformation travelTime);

}
