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

	public void loadVias();

	public void searchVia(String via);

	public void setOrigin(Location origin);

	/**
	 * Takes no argument, so it acts on state set earlier through setOrigin, setDestination or
	 * selectVia.
	 */
	public void saveVia();

}
