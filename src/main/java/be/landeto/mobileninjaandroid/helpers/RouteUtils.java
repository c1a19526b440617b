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
	 * Stops tied to a widget use type 0, while plain stops from createStop use -1.
	 */
	public static RouteStop createStopWithWidget(String from, Long widgetId, String to){
		RouteStop stop = new RouteStop(from, to, 0, null);
		stop.widgetId = widgetId;
	
		return stop;
	}
	
	public static RouteStop createStop(String from, String to){
		return new RouteStop(from, to, -1, null);
	}
	
	public static RouteStop createStopWithType(String from, String to, String place, int type){
		return new RouteStop(from, to, type, place);
	}
	
	/**
	 * Math.round rounds half up, so a type of 2.5f becomes 3 and -0.5f becomes 0.
	 */
	public static RouteStop createStopRounded(String from, String to, String place, float type){
		return createStopWithType(from, to, place, Math.round(type));
	}

	public static RouteStart createStartFromResponse(RouteGetResponse routeGetResponse){
		return new RouteStart(routeGetResponse.getRequest());
	}

	/**
	 * The one-argument form always turns tracking on.
	 */
	public static RouteGet createRouteGet(String to) {
		return createRouteGet(to, true);
	}

	public static RouteGet createRouteGet(String routeId, boolean tracking) {
		return new RouteGet(routeId, tracking);
	}

	public static RoadInformationNinja createRoadInformation(Coordinate from, Coordinate to) {
		return new RoadInformationNinja(from, to);
	}
	
	/**
	 * Only latitude and longitude are carried over. Other fields of the Locations are dropped.
	 */
	public static RoadInformationNinja createRoadInformation(Location from, Location to) {
		return createRoadInformation(
				new Coordinate(from.getLatitude(), from.getLongitude()),
				new Coordinate(to.getLatitude(), to.getLongitude()));
	}

	public static RouteAlert createRouteAlertFromWidget(Calendar cal, UserWidgetWithTravelTimeAndAlerts widget) {
		
		RouteAlert alert = new RouteAlert();
		
		alert.setScheduledTime(cal.getTime());
		alert.setApplicationId("android");
		alert.setPushNotificationId(NinjaProfileUtil.getInstance().getPushNotificationId());
		alert.widgetId = widget.getUserWidget().getId();
		// A widget without a date yields a request with a null start time.
		alert.setRequest(Personal3Utils.createRequestFromWidget(widget, (widget.getUserWidget().getDate() == null ? null : widget.getUserWidget().getDate())));
		
		return alert;
	}
	
	public static RouteAlert createRouteAlert(String pushNotificationId, PersonalTravelTimeWithModalityOverviewRequest request, PersonalTravelTimeWithRouteInformation information, Date startTime) {
		
		// Unlike the widget variant, no widget id is set here.
		RouteAlert alert = new RouteAlert();
		
		alert.setApplicationId("android");
		alert.setPushNotificationId(pushNotificationId);
		alert.setRequest(Personal3Utils.createRequestFromOverview(request, information));
		alert.setScheduledTime(startTime);
		
		return alert;	
	}

	public static RouteStart createStartFromRequest(
			PersonalTravelTimeWithModalityRequest travelTimeRequest) {
		return new RouteStart(travelTimeRequest);
	}
	
}
