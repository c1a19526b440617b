/*
 * Declares the callbacks a presenter uses to drive the via picker: progress state, the chosen
 * Location, the adjusted route, and one error method per failure case, including two for data that
 * could not be received. The view also supplies its activity Context and SpiceManager.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import android.content.Context;

import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;

import com.octo.android.robospice.SpiceManager;

/**
 * The screen that picks a via for a running route, as ViaPresenterImpl drives it.
 */
public interface IViaView {

	public void showProgress();

	public void hideProgress();

	public void onLocationSelected(Location location);

	public void onRouteAdjusted(RouteAdjustmentResponse response);

	public void showNoDestinationError();

	public void showNoHomeLocationError();

	public void showNoWorkLocationError();

	public void showNotLoggedInError();

	public void showAddressNotFoundError();

	public void showReceivingDataError();

	public void showReceivingDataResourceError();

	public Context getActivityContext();

	public SpiceManager getSpiceManager();

}
