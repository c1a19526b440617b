/*
 * Declares the callbacks a presenter uses to drive a location picker: an updated travel-time
 * request, the loading state, one error method per failure case, a reload of destinations and a
 * found Location. The view also supplies the SpiceManager and Context the presenter needs.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import android.content.Context;

import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;

import com.octo.android.robospice.SpiceManager;

/**
 * The screen that picks one end or a via of a journey, as LocationPresenterImpl drives it.
 */
public interface ILocationView {

	public void onRequestUpdated(PersonalTravelTimeWithModalityOverviewRequest request);

	public void showLoading();

	public void hideLoading();

	public void showNoDestinationError();

	public void reloadDestinations();

	public void showNoHomeLocationError();

	public void showNoWorkLocationError();

	public void showNotLoggedInError();

	public void showAddressNotFoundError();

	public void onLocationFound(Location location);

	public SpiceManager getSpiceManager();

	public Context getContext();

}
