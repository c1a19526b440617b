/*
 * Factory helpers for route model objects: route stops with different score conventions, route
 * starts, route lookups, road information between two points, and route alerts. Alerts get their
 * travel-time request from Personal3Utils, so changing those builders changes what alerts carry.
 */
package be.landeto.mobileninjaandroid.helpers;

import android.location.Location;

import be.landeto.commons.http.model.RoadInformationNinja;
import be.landeto.commons.http.model.alerts.RouteAlert;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.route.RouteGet;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import java.util.Calendar;
import java.util.Date;

public class RouteUtils {

	/**
	 * Stops tied to a widget use score 0, while plain stops from createStop use -1.
	 */
	public static RouteStop createStopWithWidget(String routeId, Long widgetId, String stopType){
		// Information stays null; the widget id is assigned to the public field after
		// construction.
		RouteStop stop = new RouteStop(routeId, stopType, 0, null);
		stop.widgetId = widgetId;
	
		return stop;
	}
	
	public static RouteStop createStop(String routeId, String stopType){
		return new RouteStop(routeId, stopType, -1, null);
	}
	
	/**
	 * Score and information are passed through unchanged, with no widget id.
	 */
	public static RouteStop createStopWithScore(String routeId, String stopType, String information, int score){
		return new RouteStop(routeId, stopType, score, information);
	}
	
	/**
	 * Math.round rounds half up, so a score of 2.5f becomes 3 and -0.5f becomes 0.
	 */
	public static RouteStop createStopRounded(String routeId, String stopType, String information, float score){
		// Math.round on a float also maps NaN to 0 and clamps values beyond the int range to
		// Integer.MIN_VALUE or Integer.MAX_VALUE.
		return createStopWithScore(routeId, stopType, information, Math.round(score));
	}

	public static RouteStart createStartFromResponse(RouteGetResponse routeGetResponse){
		return new RouteStart(routeGetResponse.getRequest());
	}

	public static RouteGet createRouteGet(String routeId) {
		// Tracking defaults to true for this overload.
		return createRouteGet(routeId, true);
	}

	public static RouteGet createRouteGet(String routeId, boolean tracking) {
		return new RouteGet(routeId, tracking);
	}

	public static RoadInformationNinja createRoadInformation(Coordinate from, Coordinate to) {
		return new RoadInformationNinja(from, to);
	}
	
	public static RoadInformationNinja createRoadInformation(Location from, Location to) {
		// Only latitude and longitude are kept; altitude, accuracy and the rest of the fix are
		// dropped.
		return createRoadInformation(
				new Coordinate(from.getLatitude(), from.getLongitude()),
				new Coordinate(to.getLatitude(), to.getLongitude()));
	}

	public static RouteAlert createRouteAlertFromWidget(Calendar cal, UserWidgetWithTravelTimeAndAlerts widget) {
		
		RouteAlert alert = new RouteAlert();
		
		// The alert is scheduled at the calendar's current instant.
		alert.setScheduledTime(cal.getTime());
		alert.setApplicationId("android");
		alert.setPushNotificationId(NinjaProfileUtil.getInstance().getPushNotificationId());
		// The alert is tied to the widget's id so it can be matched back to that widget.
		alert.widgetId = widget.getUserWidget().getId();
		// The widget's stored date, possibly null, becomes the request's start time, independent
		// of the scheduled time above.
		alert.setRequest(Personal3Utils.createRequestFromWidget(widget, (widget.getUserWidget().getDate() == null ? null : widget.getUserWidget().getDate())));
		
		return alert;
	}
	
	public static RouteAlert createRouteAlert(String pushNotificationId, PersonalTravelTimeWithModalityOverviewRequest request, PersonalTravelTimeWithRouteInformation information, Date startTime) {
		
		// Unlike the widget variant, no widget id is set here.
		RouteAlert alert = new RouteAlert();
		
		alert.setApplicationId("android");
		alert.setPushNotificationId(pushNotificationId);
		// The request's start time follows the overview rule (set only when a date was chosen),
		// while the alert itself is scheduled at startTime.
		alert.setRequest(Personal3Utils.createRequestFromOverview(request, information));
		alert.setScheduledTime(startTime);
		
		return alert;	
	}

	public static RouteStart createStartFromRequest(
			PersonalTravelTimeWithModalityRequest travelTimeRequest) {
		return new RouteStart(travelTimeRequest);
	}
	
}
