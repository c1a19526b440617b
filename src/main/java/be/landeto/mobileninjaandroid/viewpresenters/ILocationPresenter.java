package be.landeto.mobileninjaandroid.viewpresenters;

import be.landeto.commons.http.model.position.Location;
import be.landeto.mobileninjaandroid.models.Destination;

/**
 * Every call except searchLocation and deleteDestination acts on the location slot given by
 * position; deleteDestination takes the database id of a stored destination.
 */
public interface ILocationPresenter {

	public void setLocation(int position, Location location);

	public void setDestination(int position, Destination destination);

	public void useCurrentPosition(int position);

	public void searchLocation(String textDescription);

	public void loadWorkLocation(int position);

	public void loadHomeLocation(int position);

	public void deleteDestination(int databaseId);

}
