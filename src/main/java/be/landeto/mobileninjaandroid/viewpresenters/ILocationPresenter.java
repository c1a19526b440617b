package be.landeto.mobileninjaandroid.viewpresenters;

import be.landeto.commons.http.model.position.Location;
import be.landeto.mobileninjaandroid.models.Destination;

/**
 * Every call except searchLocation acts on the location slot given by position.
 */
public interface ILocationPresenter {

	public void setLocation(int position, Location location);

	public void setDestination(int position, Destination destination);

	public void saveLocation(int position);

	public void searchLocation(String location);

	public void loadLocation(int position);

	public void removeDestination(int position);

	public void clearLocation(int position);

}
