/*
 * Declares the back-end HTTP API as a Retrofit 1 interface. Retrofit builds the implementation,
 * expands each relative path against its configured endpoint, serialises @Body arguments with its
 * converter and parses the reply into the declared return type. Every method returns its result
 * directly, so each call blocks the calling thread until the response arrives and must run off the
 * Android main thread. The authentication, route, widget, travel-time, point-of-interest and
 * road-information calls have no order between them here; callers keep any sequence they need.
 */
package be.landeto.commons.http;

import be.landeto.commons.http.model.RoadInformationNinja;
import be.landeto.commons.http.model.alerts.RouteAlert;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.commons.http.model.authentication.Profile;
import be.landeto.commons.http.model.authentication.UserAuth;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;
import be.landeto.commons.http.model.route.RouteAdjustment;
import be.landeto.commons.http.model.route.RouteGet;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.requests.ForgotPasswordRequest.ForgotPasswordBody;
import be.landeto.commons.http.requests.POIParking;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.commons.http.responses.GenericTravelTimesResponse;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.http.responses.RouteAlertResponse;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.commons.http.responses.RouteStartResponse;
import be.landeto.commons.http.responses.UserWidgetAddResponse;
import be.landeto.commons.http.responses.UserWidgetGetResponse;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Failures come back as exceptions thrown from the call, not as return values, because Retrofit 1
 * runs these methods synchronously.
 */
public interface LandetoHttpInterface {

    // region Authentication

    @POST("/Authentication/Subscribe")
    AuthResponse subscribeUser(@Body Profile profile);

    /**
     * Login is the only call that takes an Authorization header, supplied by the caller for this
     * one request alongside the credentials body.
     */
    @POST("/Authentication/Login")
    AuthResponse authenticateUser(@Header("Authorization") String basicAuthorization, @Body UserAuth authentication);

    /**
     * Returns the same type as subscribe, so callers can handle both replies alike.
     */
    @POST("/Authentication/UpdateProfile")
    AuthResponse updateUser(@Body Profile profile);

    @POST("/Authentication/ForgotPassword")
    BooleanResponse forgotPassword(@Body ForgotPasswordBody forgotPasswordBody);

    /**
     * Takes no arguments, so the request has no body or path values and is identified by its path
     * alone.
     */
    @GET("/Authentication/Karma")
    KarmaResponse getUserKarma();

    // endregion

    // region Generic Traffic information

    @GET("/TrafficEvents2/All/{lang}")
    AllTrafficEventsResponse allTrafficEvents(@Path("lang") String lang);

    /**
     * Each placeholder is replaced by the matching argument, URL-encoded; for lc "a", a "b" and t
     * "c" the path becomes /TravelTimes/Generic/a/b/c.
     */
    @GET("/TravelTimes/Generic/{LC}/{A}/{T}")
    GenericTravelTimesResponse genericTravelTimes(@Path("LC") String lc, @Path("A") String a, @Path("T") String t);

    /**
     * The reply is parsed straight into Camera.List rather than into a response wrapper.
     */
    @GET("/Cameras")
    Camera.List getCameras();

    // endregion

    // region Routes

    @POST("/Route/Progress")
    RouteProgressResponse progressRoute(@Body RouteProgress routeProgress);

    @POST("/Route/Adjustment")
    RouteAdjustmentResponse adjustRoute(@Body RouteAdjustment routeAdjustment);

    /**
     * Fetching a route is a POST because the query travels as a JSON body.
     */
    @POST("/Route/Get")
    RouteGetResponse getRoute(@Body RouteGet route);

    @POST("/Route/Start")
    RouteStartResponse startRoute(@Body RouteStart startrequest);

    /**
     * Stop answers only with a BooleanResponse, unlike start, which has its own response type.
     */
    @POST("/Route/Stop")
    BooleanResponse stopRoute(@Body RouteStop stoprequest);

    /**
     * Registers the schedule, ids and embedded travel-time request that RouteAlert carries.
     */
    @POST("/Route/Alert/Android")
    RouteAlertResponse setRouteAlert(@Body RouteAlert routeAlert);

    // endregion

    // region User Widgets

    /**
     * Adds a widget to the user's widget list.
     */
    @POST("/Userwidget/Add")
    UserWidgetAddResponse addUserWidget(@Body UserWidgetAdd userWidgetAdd);

    /**
     * Removes a widget from the user's widget list.
     */
    @POST("/Userwidget/Remove")
    UserWidgetRemoveResponse removeUserwidget(@Body UserWidgetRemove userWidgetRemove);

    /**
     * Gets the user's widgets.
     */
    @POST("/Userwidget/Get")
    UserWidgetGetResponse getUserWidgets(@Body UserWidgetGet userWidgetGet);

    // endregion

    // region Report Series

    @POST("/Report/GpsEvent3")
    Void reportGpsEvent3(@Body ReportEventWithPicture event);

    // endregion

    // region Travel Times

    @POST("/TravelTimes/Personal3")
    PersonalTravelTimeWithRouteInformation getPersonal3(@Body PersonalTravelTimeWithModalityRequest request);

    /**
     * Posts a separate request type to the same base path with /Overview appended.
     */
    @POST("/TravelTimes/Personal3/Overview")
    PersonalTravelTimeWithModalityOverviewResponse getPersonal3Overview(@Body PersonalTravelTimeWithModalityOverviewRequest request);

    /**
     * Despite the GET segment this is an HTTP POST; the segment is only part of the URL.
     */
    @POST("/POI/GET")
    POIResponse getPOIs(@Body POIRequestBody poiRequestBody);

    /**
     * Parking lookups share POIResponse with the general call, so one parser handles both.
     */
    @POST("/POI/GetParking")
    POIResponse getParkingPOIs(@Body POIParking poiParking);

    // endregion


    // region Road Information Ninja

    /**
     * Gets the road information between two points
     */
    @POST("/RoadInformation/Ninja")
    RoadInformationNinjaResponse getNinjaRoadInformation(@Body RoadInformationNinja roadInformationNinja);

    // endregion
}
