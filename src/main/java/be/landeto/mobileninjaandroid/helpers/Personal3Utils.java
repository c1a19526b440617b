/*
 * Builds PersonalTravelTimeWithModalityRequest objects from several sources: a saved user widget,
 * an overview request paired with route information, the device's current position, or route
 * information alone. Each builder takes origin, destination, via points, modalities and cost
 * models from its inputs and always switches visualization on. They differ in where the language
 * comes from (the widget, the overview request, or the profile singleton's getLanguage2 or
 * getLocale) and in whether a start time is set. RouteUtils reuses the widget and overview
 * builders when it creates route alerts.
 */
package be.landeto.mobileninjaandroid.helpers;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import java.util.ArrayList;
import java.util.Date;

public class Personal3Utils {

	public static PersonalTravelTimeWithModalityRequest createRequestFromWidget(
			UserWidgetWithTravelTimeAndAlerts widget, Date date) {
		PersonalTravelTimeWithModalityRequest request = new PersonalTravelTimeWithModalityRequest();
		request.setViaLocations(widget.getUserWidget().getViaLocations());
		request.setLanguage(widget.getUserWidget().getLanguage());
		request.setFrom(widget.getUserWidget().getFrom());
		request.setTo(widget.getUserWidget().getTo());
		request.setModalities(widget.getUserWidget().getModalities());
		// The date is passed through unchanged and may be null, since the alert builder hands in
		// the widget's stored date.
		request.setStartTime(date);
		request.setShowVisualization(true);
		// Cost models come from the widget's cached travel time rather than the user widget, so
		// getTravelTime() and its request parameters must be non-null or a NullPointerException
		// follows.
		request.setEffectiveCostModel(widget.getTravelTime().getRequestParameters().getEffectiveCostModel());
		request.setRoutingCostModel(widget.getTravelTime().getRequestParameters().getRoutingCostModel());

		return request;
	}

	public static PersonalTravelTimeWithModalityRequest createRequestFromOverview(PersonalTravelTimeWithModalityOverviewRequest overviewRequest, PersonalTravelTimeWithRouteInformation information) {
		PersonalTravelTimeWithModalityRequest timeWithModalityRequest = new PersonalTravelTimeWithModalityRequest();
		timeWithModalityRequest.setLanguage(overviewRequest.getLanguage());
		// Modalities are read from information itself here, whereas the current-location and
		// information-only builders read them from information.getRequestParameters().
		timeWithModalityRequest.setModalities(information.getModalities());
		timeWithModalityRequest.setViaLocations(overviewRequest.getViaLocations());
		timeWithModalityRequest.setEffectiveCostModel(information.getRequestParameters().getEffectiveCostModel());
		timeWithModalityRequest.setRoutingCostModel(information.getRequestParameters().getRoutingCostModel());
		timeWithModalityRequest.setShowVisualization(true);
		// Origin and destination are rebuilt from the coordinates and names stored in information,
		// not taken from the overview request.
		timeWithModalityRequest.setFrom(new Location(information.getFromCoordinate(), information.getFromName()));
		timeWithModalityRequest.setTo(new Location(information.getToCoordinate(), information.getToName()));
		// When the overview asked for the current time, no start time is set at all and the
		// request keeps its default; otherwise the date comes from information, not from the
		// overview request.
		if (!overviewRequest.isDateTimeNow()) // false => date was set
			timeWithModalityRequest.setStartTime(information.getDatePart());
		return timeWithModalityRequest;
	}

	public static PersonalTravelTimeWithModalityRequest createRequestFromCurrentLocation(PersonalTravelTimeWithRouteInformation information, android.location.Location currentLocation) {
		PersonalTravelTimeWithModalityRequest travelTimeWithModalityRequest = new PersonalTravelTimeWithModalityRequest();
		travelTimeWithModalityRequest.setEffectiveCostModel(information.getRequestParameters().getEffectiveCostModel());
		travelTimeWithModalityRequest.setRoutingCostModel(information.getRequestParameters().getRoutingCostModel());
		travelTimeWithModalityRequest.setModalities(information.getRequestParameters().getModalities());
		travelTimeWithModalityRequest.setViaLocations(information.getViaLocations());
		travelTimeWithModalityRequest.setShowVisualization(true);
		// Language comes from the profile singleton instead of the travel-time information.
		travelTimeWithModalityRequest.setLanguage(NinjaProfileUtil.getInstance().getLanguage2());
		// Only the origin is replaced by the device fix, labelled "New location"; the destination
		// stays the stored one and no start time is set.
		travelTimeWithModalityRequest.setFrom(new Location(new Coordinate(currentLocation.getLatitude(),
				currentLocation.getLongitude()), "New location"));
		travelTimeWithModalityRequest.setTo(new Location(information.getToCoordinate(), information.getToName()));
		return travelTimeWithModalityRequest;
	}

	/**
	 * Builds a request from the travel time information with the given
	 * location appended to its via locations.
	 */
	public static PersonalTravelTimeWithModalityRequest createRequestWithViaLocation(Location location, PersonalTravelTimeWithRouteInformation information) {
		PersonalTravelTimeWithModalityRequest request = new PersonalTravelTimeWithModalityRequest();
		request.setTo(new Location(information.getToCoordinate(), information.getToName()));
		request.setFrom(new Location(information.getFromCoordinate(), information.getFromName()));
		// Start time is cleared explicitly.
		request.setStartTime(null);
		request.setModalities(information.getModalities());
		// This builder alone takes the profile's locale rather than getLanguage2.
		request.setLanguage(NinjaProfileUtil.getInstance().getLocale());
		// A new list is filled with the existing via points, if any, and the given location is
		// appended last, so it becomes the final via point before the destination.
		request.setViaLocations(new ArrayList<be.landeto.commons.http.model.position.Location>());
		if (information.getViaLocations() != null) {
			request.getViaLocations().addAll(information.getViaLocations());
		}
		request.getViaLocations().add(location);
		request.setShowVisualization(true);
		request.setRoutingCostModel(information.getRequestParameters().getRoutingCostModel());
		request.setEffectiveCostModel(information.getRequestParameters()
				.getEffectiveCostModel());
		return request;
	}

	/**
	 * To build a request based on information from a travel time, using the "rs" cost models.
	 */
	public static PersonalTravelTimeWithModalityRequest createRequestFromInformation(PersonalTravelTimeWithRouteInformation information) {
		PersonalTravelTimeWithModalityRequest request = new PersonalTravelTimeWithModalityRequest();
		// Both cost models are fixed, overriding whatever information's request parameters carry;
		// no start time is set.
		request.setEffectiveCostModel("rs");
		request.setRoutingCostModel("rs");
		request.setModalities(information.getRequestParameters().getModalities());
		request.setViaLocations(information.getViaLocations());
		request.setShowVisualization(true);
		request.setLanguage(NinjaProfileUtil.getInstance().getLanguage2());
		request.setFrom(new Location(information.getFromCoordinate(), information.getFromName()));
		request.setTo(new Location(information.getToCoordinate(), information.getToName()));
		return request;
	}

}
