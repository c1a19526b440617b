/*
 * Callbacks a travel-times screen offers its presenter: the loading indicator, results or an empty
 * state, plus the RoboSpice SpiceManager used to run requests.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import be.landeto.commons.http.responses.GenericTravelTimesResponse;

import com.octo.android.robospice.SpiceManager;

public interface ITravelTimesView {

	public void showLoading();

	public void showTravelTimes(GenericTravelTimesResponse travelTimes);

	public void hideLoading();

	public void showEmptyState();

	public SpiceManager getSpiceManager();

}
