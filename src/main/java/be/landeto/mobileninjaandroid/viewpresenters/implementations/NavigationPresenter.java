/*
 * Connects a navigation view to on-device route matching and to backend route requests.
 * matchLocationToRoute runs on an AsyncTask. It drops inaccurate fixes, checks the straight-line
 * distance to the destination for announcement and arrival, finds the nearest route part, and
 * tells the view about follow, adjustment and via-location changes. The other methods build
 * requests and run them through the view's SpiceManager. Their response handlers check for a user
 * error or application exception before posting the result to the main looper. currentRouteIndex
 * is shared between matching and route adjustment, and a successful adjustment resets it to -1.
 */
package be.landeto.mobileninjaandroid.viewpresenters.implementations;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.route.RouteAdjustment;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.POIRequest;
import be.landeto.commons.http.requests.POIRequestBody;
import be.landeto.commons.http.requests.Personal3Request;
import be.landeto.commons.http.requests.ProgressRouteRequest;
import be.landeto.commons.http.requests.RoadInformationNinjaRequest;
import be.landeto.commons.http.requests.RouteAdjustmentRequest;
import be.landeto.commons.http.requests.StopRouteRequest;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.commons.http.responses.POIResponse;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.mobileninjaandroid.helpers.LocationUtils;
import be.landeto.mobileninjaandroid.helpers.Personal3Utils;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.viewpresenters.INavigationPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.INavigationView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationPresenter implements INavigationPresenter {

    /**
     * Threshold compared with the shortest distance from a fix to any route part, in the units
     * LocationUtils.distanceToRoute returns; below it, while not rerouting, the view is told that
     * following has started.
     */
    private static final double SKIP_ROUTES = 200.00;

    INavigationView view;

    /**
     * Index in getRouteGuidance of the part nearest the last accepted fix; -1 means nothing has
     * been matched yet, so the next search starts at part 0.
     */
    int currentRouteIndex = -1;

    /**
     * This is set while a matching task runs, and matchLocationToRoute ignores new fixes
     * while it is true.
     */
    boolean calculating;

    /**
     * arrivalDistance and announceDistance are compared with Location.distanceBetween results in
     * meters; offRouteDistance is compared with the shortest route-part distance,
     * viaLocationRadius goes to filterNearbyLocations, and maxAccuracy is compared with the fix's
     * accuracy.
     */
    int arrivalDistance;
    int announceDistance;
    int viaLocationRadius;
    int offRouteDistance;
    int maxAccuracy;


    /**
     * Only stores the view and thresholds; no value is checked, so the caller must pass consistent
     * distances (announceDistance above arrivalDistance for the announce window to exist).
     */
    public NavigationPresenter(INavigationView view, int offRouteDistance, int viaLocationRadius, int arrivalDistance, int maxAccuracy, int announceDistance){

        this.view = view;
        this.offRouteDistance = offRouteDistance;
        this.viaLocationRadius = viaLocationRadius;
        this.arrivalDistance = arrivalDistance;
        this.maxAccuracy = maxAccuracy;
        this.announceDistance = announceDistance;
    }

    @Override
    public void matchLocationToRoute(final Location location, final PersonalTravelTimeWithRouteInformation information, final boolean rerouting, final boolean skipAnnounce, final String selectedRouteIdentifier){

        // A null fix, null route, or a matching task still flagged as running causes the fix to be
        // dropped rather than queued.
        if(location != null && information != null && !calculating){

            new AsyncTask<Void, Void, Void>() {


                @Override
                protected Void doInBackground(Void... params) {

                    calculating = true;

                    // Double.MAX_VALUE from getDistanceRatio marks the fix as unusable, and the
                    // whole fix is skipped, including arrival checks.
                    double ratio = LocationUtils.getDistanceRatio(location);

                    if(ratio != Double.MAX_VALUE){

                        float distanceToDestination[] = new float[1];
                        // distanceBetween writes the straight-line distance in meters into the
                        // one-element array; this is distance to the destination, not along the
                        // route.
                        Location.distanceBetween(location.getLatitude(), location.getLongitude(), information.getToCoordinate().getLatitude(), information.getToCoordinate().getLongitude(), distanceToDestination);

                        float distance = distanceToDestination[0];

                        int currentIndex;

                        double shortestDistance = Double.MAX_VALUE;

                        // Fixes whose accuracy radius exceeds maxAccuracy do nothing: no
                        // announcement, arrival, matching or via pruning.
                        if(location.getAccuracy() <= maxAccuracy){

                            boolean rerouted = false;

                            // Announce window, e.g. announceDistance 500 and arrivalDistance 50: a
                            // fix at 300 m sends a soft stop, while one at 40 m only ends the
                            // session. A soft stop is sent on every qualifying fix inside the
                            // window unless skipAnnounce is set.
                            if(distance <= announceDistance && distance > arrivalDistance && !skipAnnounce){

                                stopRouteSoft(selectedRouteIdentifier);
                            }

                            // Arrival does not return early, so route matching below still runs
                            // for this fix. These view calls run on the background thread, unlike
                            // the response handlers that post to the main looper.
                            if(distance <= arrivalDistance) {
                                view.onSessionEnded();
                            }

                            currentIndex = 0;

                            // Resume the search one part before the last matched route part
                            if (currentRouteIndex != -1) {
                                // Example: a last match of 5 starts the search at 4, and a last
                                // match of 0 gives -1, clamped to 0 below. Parts before the start
                                // are never considered, so the match can move back at most one
                                // part per fix.
                                currentIndex = currentRouteIndex - 1;
                                if (currentIndex < 0){
                                    currentIndex = 0;
                                }
                            }



                            // currentRouteIndex changes only on a strict improvement, so on equal
                            // distances the earliest part wins. If the loop runs zero times,
                            // shortestDistance stays at Double.MAX_VALUE and the previous index is
                            // kept.
                            for (int index = currentIndex; index < information.getRouteGuidance().size(); index++) {
                                RoutePart part = information.getRouteGuidance().get(index);

                                double distanceToPart = LocationUtils.distanceToRoute(ratio, location, part);

                                if (distanceToPart < shortestDistance) {
                                    shortestDistance = distanceToPart;
                                    currentRouteIndex = index;
                                }
                            }

                            // Example: shortestDistance 120 while not rerouting starts following
                            // and closes the adjustment. While rerouting, only a distance beyond
                            // offRouteDistance closes the adjustment, and every other combination
                            // calls nothing.
                            if (shortestDistance < SKIP_ROUTES && !rerouting) {
                                rerouted = true;
                                view.onFollowStarted();
                                view.onRouteAdjustmentClosed();
                            } else if (shortestDistance > offRouteDistance && rerouting) {
                                view.onRouteAdjustmentClosed();
                            }

                            // Via locations are pruned only when the follow branch above did not
                            // fire. The filtered list, built with the via radius and accuracy
                            // limit, is what the view is told to remove.
                            if(!rerouted && information.getViaLocations() != null){

                                List<be.landeto.commons.http.model.position.Location> filteredVias = LocationUtils.filterNearbyLocations(location, information.getViaLocations(), viaLocationRadius, maxAccuracy);

                                view.removeViaLocations(filteredVias);
                            }
                        }
                    }

                    // Cleared on every path through the task, so the next fix can start a new
                    // match.
                    calculating = false;

                    return null;
                }
            }.execute();
        }
    }

    /**
     * With a null identifier nothing is sent. Failures are ignored, and success goes through
     * onStopRouteResponse.
     */
    private void stopRouteSoft(String routeIdentifier) {
        if (routeIdentifier != null) {
            view.getSpiceManager().execute(new StopRouteRequest(RouteUtils.createStop(routeIdentifier, RouteStop.SOFT_STOP)), new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                }

                @Override
                public void onRequestSuccess(Object o) {
                    onStopRouteResponse((BooleanResponse) o);
                }
            });
        }
    }

    /**
     * The view is notified only when the response has neither a user error nor an application
     * exception. The call is made directly from the listener, without posting to the main looper.
     */
    public void onStopRouteResponse(BooleanResponse booleanResponse) {

        if (booleanResponse.getUserError() == null && booleanResponse.getApplicationException() == null) {
            view.onSoftStopSent();
        }

    }

    @Override
    public void startRoute(final PersonalTravelTimeWithRouteInformation routeInformation) {

        if (routeInformation != null && view != null) {
            // The route information is converted into a Personal3Request. On failure the view
            // shows the error_receivingData string, and the reply is handled by
            // onRouteInformationResponse.
            Personal3Request request = new Personal3Request(Personal3Utils.createRequestFromInformation(routeInformation));
            view.getSpiceManager().execute(request, new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    view.onStatusMessage(view.getHostContext().getString(R.string.error_receivingData));
                }

                @Override
                public void onRequestSuccess(Object o) {
                    onRouteInformationResponse((PersonalTravelTimeWithRouteInformation) o);
                }
            });
        }


    }

    @Override
    public void saveTravelTime(PersonalTravelTimeWithRouteInformation routeInformation) {
        // Intentionally empty.
    }

    /**
     * A null or failed response is dropped without telling the view. A good one is delivered on
     * the main thread through a Handler on the main looper.
     */
    public void onRouteInformationResponse(final PersonalTravelTimeWithRouteInformation routeInformation) {

        if (routeInformation != null && routeInformation.getApplicationException() == null && routeInformation.getUserError() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    view.onRouteReceived(routeInformation);
                }
            };
            mainHandler.post(myRunnable);
        }

    }

    @Override
    public void stopRoute(RouteStop stop) {

        if (stop != null) {

            if (view != null) {
                // Pending RouteAdjustmentRequest executions are cancelled before the stop is sent.
                // Either outcome then tells the view: onRouteStopped on failure, and onSessionEnd
                // through onStopResponse on success.
                view.getSpiceManager().cancel(RouteAdjustmentRequest.class, null);
                view.getSpiceManager().execute(new StopRouteRequest(stop), new RequestListener() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        if (view != null) {
                            view.onRouteStopped();
                        }
                    }

                    @Override
                    public void onRequestSuccess(Object o) {
                        onStopResponse((BooleanResponse) o);
                    }
                });
            }

        }

    }

    @Override
    public void updateProgress(RouteProgress progress) {
        if (view != null && progress != null) {
            // A failed progress request is reported as onNoRouteChange; a successful reply is
            // handled by onRouteProgressResponse.
            view.getSpiceManager().execute(new ProgressRouteRequest(progress), new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    view.onNoRouteChange();
                }

                @Override
                public void onRequestSuccess(Object response) {
                    onRouteProgressResponse((RouteProgressResponse) response);
                }
            });
        }
    }

    /**
     * Same pattern as onRouteInformationResponse: errors are dropped silently and a good response
     * is posted to the main thread.
     */
    public void onRouteProgressResponse(final RouteProgressResponse progressResponse) {

        if (progressResponse != null && progressResponse.getApplicationException() == null && progressResponse.getUserError() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    view.onRouteProgressUpdated(progressResponse);
                }
            };
            mainHandler.post(myRunnable);
        }

    }

    /**
     * The response contents are not inspected; any successful stop request ends the session in the
     * view.
     */
    public void onStopResponse(BooleanResponse booleanResponse) {

        if(view != null){
            view.onSessionEnd();
        }

    }

    @Override
    public void adjustRouteFromLocation(final Location location, final PersonalTravelTimeWithRouteInformation route, String routeIdentifier) {

        if (view != null && route != null) {
            // The adjustment request is built from the current route and the given location, then
            // wrapped with the route identifier so the backend can match it to the running route.
            PersonalTravelTimeWithModalityRequest request = Personal3Utils.createRequestFromCurrentLocation(route, location);
            RouteAdjustment adjustment = new RouteAdjustment(routeIdentifier, request);
            view.getSpiceManager().execute(new RouteAdjustmentRequest(adjustment), new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                    if(view != null){
                        view.onNoRouteChange();
                    }

                }

                @Override
                public void onRequestSuccess(Object o) {
                    onRouteAdjustmentResponse((RouteAdjustmentResponse) o);
                }
            });
        }

    }

    /**
     * On success the result is posted to the main thread and currentRouteIndex is reset, so the
     * next match scans the new guidance from part 0. The reset happens before the posted runnable
     * runs. Any other case calls onNoRouteChange directly on the calling thread.
     */
    public void onRouteAdjustmentResponse(final RouteAdjustmentResponse routeAdjustmentResponse) {

        if (view != null && routeAdjustmentResponse != null && routeAdjustmentResponse.getUserError() == null && routeAdjustmentResponse.getApplicationException() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    view.onRouteAdjusted(routeAdjustmentResponse);
                }
            };
            mainHandler.post(myRunnable);
            currentRouteIndex = -1;
        } else {
            view.onNoRouteChange();
        }

    }

    @Override
    public void loadPois(PersonalTravelTimeWithRouteInformation route) {

        if (view != null && route != null && route.getToCoordinate() != null) {

            // The destination coordinate is always first, followed by each via location's
            // coordinates in route order.
            List<Coordinate> coordinates = new ArrayList<>();
            coordinates.add(route.getToCoordinate());

            if (route != null && route.getViaLocations() != null) {
                for (be.landeto.commons.http.model.position.Location location : route.getViaLocations()) {
                    coordinates.add(location.getCoordinates());
                }
            }

            List<String> types = new ArrayList<>();
            types.add("P");
            types.add("E");

            // The type codes, radius value, date part and profile locale are passed to
            // POIRequestBody unchanged; the response is handled by onPoiResponse.
            POIRequestBody requestBody = new POIRequestBody(coordinates, types, 5000, route != null ? route.getDatePart() : null, NinjaProfileUtil.getInstance().getLocale());

            view.getSpiceManager().execute(new POIRequest(requestBody), new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    view.onPoisUnavailable();
                }

                @Override
                public void onRequestSuccess(Object o) {
                    onPoiResponse((POIResponse) o);
                }
            });
        }

    }

    /**
     * There are three outcomes: a null response or an error response reports the POIs as
     * unavailable, and a good response is posted to the main thread. There it loads POIList, or
     * reports unavailable if that list is null.
     */
    public void onPoiResponse(final POIResponse poiResponse) {
        if (poiResponse == null) {
            view.onPoisUnavailable();
        } else if (poiResponse.getUserError() == null && poiResponse.getApplicationException() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    if (poiResponse.POIList != null) {
                        view.onPoisLoaded(poiResponse.POIList);
                    } else {
                        view.onPoisUnavailable();
                    }

                }
            };
            mainHandler.post(myRunnable);
        } else {
            view.onPoisUnavailable();
        }
    }

    @Override
    public void loadRoadInformation(Location currentLocation, Location destinationLocation) {
        if(view != null && currentLocation != null && destinationLocation != null){
            // The request is built from the current and destination locations. Failures are
            // ignored, so the view gets no callback when road information cannot be fetched.
            RoadInformationNinjaRequest request = new RoadInformationNinjaRequest(RouteUtils.createRoadInformation(currentLocation, destinationLocation));

            view.getSpiceManager().execute(request, new RequestListener() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {

                }

                @Override
                public void onRequestSuccess(Object o) {
                    onRoadInformationResponse((RoadInformationNinjaResponse) o);
                }
            });
        }
    }

    /**
     * Only a non-null response without errors reaches the view, posted to the main thread;
     * anything else is dropped.
     */
    public void onRoadInformationResponse(final RoadInformationNinjaResponse roadInformationNinjaResponse) {

        if (roadInformationNinjaResponse != null && roadInformationNinjaResponse.getApplicationException() == null && roadInformationNinjaResponse.getUserError() == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    view.onRoadInformation(roadInformationNinjaResponse);
                }
            };
            mainHandler.post(myRunnable);
        }

    }


}
