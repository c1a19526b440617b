package be.landeto.mobileninjaandroid.viewpresenters;

import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.models.Destination;

/**
 * Unlike ILocationPresenter, no call takes a position index.
 */
public interface IViaPresenter {

	public void selectVia(Location via, PersonalTravelTimeWithRouteInformation travelTime);

	public void setDestination(Destination destination);

	public void loadHomeLocation();

	public void searchVia(String query);

	public void setLocation(Location location);

	/**
	 * Takes no argument: it shows the user's work address, once the user is logged in and has set
	 * both a home and a work address.
	 */
	public void loadWorkLocation();

}
