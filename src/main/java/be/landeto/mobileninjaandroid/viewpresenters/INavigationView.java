/*
 * Declares the callbacks a presenter uses to drive navigation: route, progress, adjustment, road
 * and POI updates, status messages, and the stages of stopping a route and ending a session. The
 * view also supplies its Context and SpiceManager.
 */
package be.landeto.mobileninjaandroid.viewpresenters;

import android.content.Context;

import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;

import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * The navigation screen, as NavigationPresenter drives it. Some calls come from a background
 * thread: onSessionEnded, onFollowStarted, onRouteAdjustmentClosed and removeViaLocations.
 */
public interface INavigationView {

	/**
	 * Because the methods named in the type's comment can arrive off the main thread, an
	 * implementation must move any view work they do onto the main thread, as Android allows views
	 * to be touched only there.
	 */
	public void removeViaLocations(List<Location> viaLocations);

	public void onRouteReceived(PersonalTravelTimeWithRouteInformation routeInformation);

	public void onStatusMessage(String msg);

	public void onFollowStarted();

	public void onSoftStopSent();

	public void onPoisLoaded(List<POI> pois);

	public void onPoisUnavailable();

	public void onRoadInformation(RoadInformationNinjaResponse response);

	public void onNoRouteChange();

	public void onRouteAdjusted(RouteAdjustmentResponse adjustment);

	public void onRouteProgressUpdated(RouteProgressResponse response);

	public void onRouteStopped();

	public void onSessionEnd();

	public void onSessionEnded();

	public void onRouteAdjustmentClosed();

	public void onFeedbackRequested();

	public Context getHostContext();

	public SpiceManager getSpiceManager();

}
