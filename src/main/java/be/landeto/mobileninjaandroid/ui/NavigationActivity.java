/*
 * Follows a route on a map. The route comes from intent extras or saved state, or it is fetched
 * and started by id. setupRoute then draws the route's markers and polylines, shows the delay
 * header and registers a connectivity receiver. A TrafficEventHandler on the main looper drives
 * repeating work such as 30 s progress reports and POI loading; it is created in onResume and
 * discarded in onPause. A NavigationPresenter makes the requests and answers through the
 * INavigationView callbacks here, which replace or patch routeInformation and redraw. Back
 * presses, menu callbacks and the feedback dialog lead to stop requests and exitNavigation.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.GetRouteRequest;
import be.landeto.commons.http.requests.RouteAdjustmentRequest;
import be.landeto.commons.http.requests.StartRouteRequest;
import be.landeto.commons.http.requests.StopRouteRequest;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.commons.http.responses.RouteStartResponse;
import be.landeto.commons.tasks.CreatePoiMarkersTask;
import be.landeto.mobileninjaandroid.fragments.CustomizedSupportMapFragment$OnMapTouchListener;
import be.landeto.mobileninjaandroid.fragments.menu.NinjaRouteMenuFragment;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.PopBackStackEvent;
import be.landeto.mobileninjaandroid.receivers.InternetReceiver;
import be.landeto.mobileninjaandroid.receivers.InternetReceiver.InternetListener;
import be.landeto.mobileninjaandroid.viewpresenters.INavigationPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.INavigationView;
import be.landeto.mobileninjaandroid.viewpresenters.implementations.NavigationPresenter;
import be.landeto.mobileninjaandroid.views.FeedbackDialogFragment;
import be.landeto.mobileninjaandroid.views.FeedbackDialogFragment.FeedbackDialogResultListener;
import be.landeto.mobileninjaandroid.views.TrafficEventMarkerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NavigationActivity extends BaseNavigationActivity implements CustomizedSupportMapFragment$OnMapTouchListener, NinjaRouteMenuFragment.MenuFragmentCallbacks, InternetListener, INavigationView,
        FeedbackDialogResultListener, GoogleMap.OnMyLocationChangeListener {

    /**
     * onAddViaPoint uses this to hand the current route to JourneyActivity. It can be null while a
     * route is still being fetched by id.
     */
    public PersonalTravelTimeWithRouteInformation getRouteInformation() {
        return routeInformation;
    }

    /**
     * Optional extras: when one is absent its field keeps its default of null or false.
     */
    @InjectExtra("routieobjectie")
    @com.f2prateek.dart.Optional
    PersonalTravelTimeWithRouteInformation routeInformation;

    @InjectExtra("date")
    @com.f2prateek.dart.Optional
    Date routeDate;

    @InjectExtra("isdatetimenow")
    @com.f2prateek.dart.Optional
    boolean isDateTimeNow;

    @InjectExtra("routeid")
    @com.f2prateek.dart.Optional
    String routeId;

    @InjectExtra("followfromstart")
    @com.f2prateek.dart.Optional
    boolean followFromStart;

    /**
     * ButterKnife binds this in onCreate, and the view injector's reset sets it back to null.
     */
    FrameLayout containerMap;

    /**
     * When true, each location fix recentres the camera. The my-location button toggles it,
     * onMapMoved clears it and setupRoute resets it to followFromStart.
     */
    boolean followLocation;
    TrafficEventHandler trafficEventHandler;

    /**
     * Stays true until the first fix handled while following from start. Icepick saves it, so a
     * recreated activity does not repeat the initial zoom.
     */
    boolean isFirstRun = true;
    boolean screenBrightnessBoost;
    /**
     * Wall-clock start time in ms. The value 0 means unset, and onCreate replaces it with the
     * current time.
     */
    long timeStarted;
    /**
     * onOffline sets this and onOnline reads it to shorten the next progress delay.
     */
    private long timeDisconnected;
    private InternetReceiver internetReceiver;
    /**
     * Keeps the polylines drawn for the route so that drawRoutePolylines can remove them before it
     * redraws.
     */
    private List<Polyline> routePolylines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        ButterKnife.inject(this);

        // A fresh start reads the intent extras. A recreation restores the saved fields instead,
        // so extras never overwrite a routeId or route changed during the session.
        if (savedInstanceState == null) {
            softStopSentWithSuccess = false;
            Dart.inject(this);
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // A restored non-zero start time is kept, so the five-minute rule in confirmStopRoute
        // counts from the first start across recreations.
        if (timeStarted == 0) {
            timeStarted = Calendar.getInstance().getTimeInMillis();
        }


        findViewById(R.id.container_search).setVisibility(View.GONE);
        findViewById(R.id.container_filter).setVisibility(View.GONE);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the fields listed in NavigationActivity$$Icicle under its prefixed keys.
        Icepick.saveInstanceState(this, outState);
    }


    @Override
    protected void onDestroy() {

        // Cancels shown and queued Crouton messages so none appear for a destroyed activity.
        Crouton.cancelAllCroutons();

        super.onDestroy();
    }

    @Override
    public void onLocationTextToggled() {
        requestRouteBetweenPoints();
    }

    private void requestRouteBetweenPoints() {

        // Runs only when the location text toggle is checked and exactly two locations are held;
        // the first is used as point A and the second as point B.
        if (
                (locationTextButton.isChecked())
                        && locations != null && locations.size() == 2) {

            Location locationA = locations.get(0);
            Location locationB = locations.get(1);

            // The presenter is created here if onResume has not made one yet.
            if (presenter == null) {
                presenter = new NavigationPresenter(this,
                        75, 200, 50, 25, 500);
            }

            presenter.loadRoadInformation(locationA, locationB);

        }
    }

    /**
     * onActivityResult sets this for request 75 so that the next onResume unchecks the menu and
     * report toggles.
     */
    private boolean returnedFromRoute;


    private INavigationPresenter presenter;

    @Override
    protected void onPause() {

        super.onPause();

        // Drops every queued progress, POI and route-start message and discards the handler;
        // onResume builds a new one and reschedules.
        if (trafficEventHandler != null) {
            trafficEventHandler.removeCallbacksAndMessages(null);
            trafficEventHandler = null;
        }

        // Unregistering and nulling the receiver lets setupRoute register a fresh one on the next
        // resume without registering it twice.
        if (internetReceiver != null) {
            unregisterReceiver(internetReceiver);
            internetReceiver = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        if (returnedFromRoute) {

            if (menuButton.isChecked()) {
                menuButton.setChecked(false);
            }

            if (reportButton.isChecked()) {
                reportButton.setChecked(false);
            }

            returnedFromRoute = false;
        }

        // A new presenter is built on every resume, replacing any made by
        // requestRouteBetweenPoints.
        presenter = new NavigationPresenter(this,
                75, 200, 50, 25, 500);

        if (trafficEventHandler == null) {
            trafficEventHandler = new TrafficEventHandler(this, getMainLooper());
        }

        trafficEventMarkerView = new TrafficEventMarkerView(this, null);
        trafficEventDialog = MapsUtils.createDialog(this, trafficEventMarkerView);

        // The first progress report comes 30 s after resume, while the presenter update that loads
        // POIs is queued with no delay.
        trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PROGRESS, 30000L);
        trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PRESENTER_UPDATE, 0);

        // With a route id but no route object, the route is fetched and started first, and
        // setupRoute then runs from RouteGetListener rather than here.
        if (routeInformation == null && !TextUtils.isEmpty(routeId)) {
            Crouton.makeText(this, getString(R.string.route_retrieving), Style.INFO).show();

            getSpiceManager().execute(new GetRouteRequest(RouteUtils.createRouteGet(routeId)), new RouteGetListener(this));
        } else {
            setupRoute();
        }

        // This runs even while the route is still being fetched.
        zoomToRouteBounds();
    }

    /**
     * Animates the camera to the route's bounds 500 ms later, with 60 px padding and a 500 ms
     * animation. Nothing happens when there are no bounds or no map.
     */
    private void zoomToRouteBounds() {
        LatLngBounds routeBounds = MapsUtils.buildBounds(routeInformation);

        if (routeBounds != null && map != null) {
            // A Handler built without a looper binds to the calling thread's looper, here the main
            // thread from onResume. The bounds travel in msg.obj.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    map.animateCamera(CameraUpdateFactory.newLatLngBounds((LatLngBounds) msg.obj, 60), 500, null);
                }
            };

            Message message = new Message();
            message.obj = routeBounds;
            handler.sendMessageDelayed(message, 500);
        }

    }

    /**
     * Runs on resume, after a fetched route starts, after route adjustments and progress updates,
     * and on WHAT_ROUTESTART. Each call redraws from the current routeInformation.
     */
    final void setupRoute() {

        if (routeInformation != null) {
            showRouteDelay();

            if (map != null) {
                drawRouteMarkers();
                // Markers go first because drawRouteMarkers clears the whole map, which would also
                // wipe polylines drawn before it.
                drawRoutePolylines();

                // Returning true consumes the click, so the map's default recentring does not run;
                // the listener recentres itself when following turns on.
                map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        followLocation = !followLocation;
                        if (followLocation) {
                            Location myLocation = map.getMyLocation();
                            if (myLocation != null) {
                                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
                            }
                        }
                        return true;
                    }
                });

                // This reset runs on every call, so following that was toggled by the button or
                // cleared by onMapMoved goes back to followFromStart after each redraw.
                followLocation = followFromStart;
                map.setMyLocationEnabled(true);
                map.setOnMyLocationChangeListener(this);
            }
        }

        // Registered once per resume. When the route is being fetched, this happens only after the
        // start request succeeds.
        if (internetReceiver == null) {
            internetReceiver = new InternetReceiver();
            internetReceiver.setInternetListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(internetReceiver, intentFilter);
        }
    }

    /**
     * The handler calls this on WHAT_PRESENTER_UPDATE, and the results come back through
     * onPoisLoaded or onPoisUnavailable.
     */
    final void loadPois() {
        presenter.loadPois(routeInformation);
    }

    /**
     * Arrival is the departure time plus the total actual travel time in seconds. For example, a
     * 09:00 routeDate and 1800 s give 09:30. With isDateTimeNow the current time is the departure;
     * otherwise routeDate must be set. The delay Calendar holds the delay seconds as epoch millis,
     * so 300 s becomes 300000 ms.
     */
    final void showRouteDelay() {
        Calendar delay = Calendar.getInstance();
        Calendar arrival = Calendar.getInstance();

        if (!isDateTimeNow) {
            arrival.setTimeInMillis(routeDate.getTime() + routeInformation.getTotalActualTt() * 1000L);
        } else {
            arrival.setTimeInMillis(Calendar.getInstance().getTime().getTime() + routeInformation.getTotalActualTt() * 1000L);
        }

        delay.setTimeInMillis(routeInformation.getTotalDelay() * 1000L);

        UIUtils.updateHeader(this, routeInformation.getDelaySeverity(), routeInformation.getTotalActualTt(), delay, arrival, informationText);
    }

    /**
     * Sent every 30 s by the handler. Without a route (one asked by id that did not come) nothing
     * is sent.
     */
    final void sendRouteProgress() {

        RouteProgress progress;

        if (routeInformation == null) {
            return;
        } else if (routeInformation.getViaLocations() == null) {
            progress = new RouteProgress(routeId, null);
        } else if (routeInformation.getViaLocations().isEmpty()) {
            progress = new RouteProgress(routeId, null);
        } else {
            progress = new RouteProgress(routeId, routeInformation.getViaLocations());
        }

        presenter.updateProgress(progress);
    }

    /**
     * The handler calls this on WHAT_LOCATION with the Location taken from msg.obj.
     */
    private void sendLocation(Location myLocation) {
        presenter.adjustRouteFromLocation(myLocation, routeInformation, routeId);
    }

    /**
     * CreatePoiMarkersTask builds the marker options, and its completion callback hands them to
     * MapsUtils.remapPois for the map.
     */
    private void createPoiMarkers(List<POI> pois) {
        new CreatePoiMarkersTask(new CreatePoiMarkersTask.TaskCompletedListener() {

            @Override
            public void onTaskCompleted(HashMap<MarkerOptions, POI> markerMap) {
                MapsUtils.remapPois(map, markerMap);
            }
        }).execute(pois);
    }

    @Override
    public void createMenuFragment() {
        menuFragment = new NinjaRouteMenuFragment();
    }

    @Override
    public void createFilterFragment() {
        // do nothing
    }

    /**
     * Clears the map, then rebuilds the start (A), end (B) and via markers plus one marker for
     * each traffic event that has an icon. Each added traffic-event Marker is mapped to its event
     * in markers after the old ones are removed. Needs a non-null routeInformation and map.
     */
    private void drawRouteMarkers() {

        if (markers == null) {
            markers = new HashMap<>();
        }

        map.clear();

        List<MarkerOptions> viaMarkers = new ArrayList<>();
        map.clear();
        LatLng startPoint = new LatLng(
                routeInformation.getFromCoordinate().getLatitude(),
                routeInformation.getFromCoordinate().getLongitude());
        LatLng endPoint = new LatLng(
                routeInformation.getToCoordinate().getLatitude(),
                routeInformation.getToCoordinate().getLongitude());

        MarkerOptions startOptions = new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_a));

        MarkerOptions endOptions = new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_b));

        if (routeInformation.getViaLocations() != null) {
            for (be.landeto.commons.http.model.position.Location location : routeInformation.getViaLocations()) {
                LatLng viaPoint = new LatLng(
                        location.getCoordinates().getLatitude(),
                        location.getCoordinates().getLongitude());

                viaMarkers.add(new MarkerOptions()
                        .position(viaPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer)));
            }
        }

        // Old traffic-event markers are removed only while the activity is not finishing.
        if (!isFinishing()) {
            MapsUtils.removeMarkers(markers);
        }

        if (routeInformation.getTrafficEvents() != null && routeInformation.getTrafficEvents().size() > 0) {
            for (MarkerAbstract trafficEvent : routeInformation.getTrafficEvents()) {

                if (trafficEvent != null) {
                    // An icon of 0 means the event gets no marker.
                    int icon = UIUtils.getMarkerIcon(trafficEvent);

                    if (icon != 0) {
                        LatLng pos = new LatLng(trafficEvent.getPosition().getCoordinates().getLatitude(), trafficEvent.getPosition().getCoordinates().getLongitude());

                        final MarkerOptions options = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(icon))
                                .position(pos)
                                .snippet(trafficEvent.getSnippet());

                        markers.put(map.addMarker(options), trafficEvent);
                    }
                }
            }
        }

        // While finishing, no start, end or via markers are added.
        if (!isFinishing()) {
            map.addMarker(startOptions);
            map.addMarker(endOptions);
            for (MarkerOptions markerOptions : viaMarkers) {
                map.addMarker(markerOptions);
            }
        }

    }

    /**
     * Draws each route part's visualization as one or more polylines and records them in
     * routePolylines. Null parts and parts without a visualization are skipped.
     */
    public void drawRoutePolylines() {

        if (routePolylines == null) {
            routePolylines = new ArrayList<>();
        }

        if (routeInformation != null) {
            // Removes the polylines from the earlier draw so that updates do not stack lines on
            // the map.
            if (routePolylines != null && routePolylines.size() > 0) {
                for (Polyline polyline : routePolylines) {
                    polyline.remove();
                }
            }

            for (int i = 0; i < routeInformation.getRouteGuidance().size(); i++) {
                RoutePart part = routeInformation.getRouteGuidance().get(i);
                if (part != null && part.getRouteVisualization() != null) {

                    List<PolylineOptions> options = MapsUtils.buildPolylineOptions(routeInformation.getRouteGuidance().get(i).getRouteVisualization());
                    if (options != null && options.size() > 0 && map != null) {
                        for (PolylineOptions polylineOptions : options) {
                            if (!isFinishing()) {
                                routePolylines.add(map.addPolyline(polylineOptions));
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {

        // With entries on the back stack, back pops one and unchecks both toggles instead of
        // stopping the route.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            reportButton.setChecked(false);
            menuButton.setChecked(false);
            getSupportFragmentManager().popBackStackImmediate();
        } else {

            confirmStopRoute();

        }
    }

    private void confirmStopRoute() {

        // 5 * 60 * 1000 = 300000 ms. Once more than five minutes have passed since timeStarted,
        // the feedback dialog handles the stop; before that, a plain yes/no confirmation does.
        if (Calendar.getInstance().getTimeInMillis() - timeStarted > 5 * 60 * 1000) {
            showFeedbackDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.confirm_stop_route)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Any pending stop request is cancelled before a new hard stop is
                            // sent. No listener is attached, so exiting does not wait for the
                            // reply.
                            getSpiceManager().cancel(StopRouteRequest.class, null);

                            RouteStop stop = RouteUtils.createStop(routeId, RouteStop.HARD_STOP);

                            getSpiceManager().execute(new StopRouteRequest(stop), null);

                            exitNavigation();

                        }
                    }).setNegativeButton(android.R.string.no, null).create().show();
        }
    }

    /**
     * onSuggestionRoutes sets this so that exitNavigation only finishes and does not start
     * MainActivity.
     */
    boolean finishWithoutMain;

    final void exitNavigation() {

        if (finishWithoutMain) {
            finish();
        } else {
            Intent intent = new Intent(this,
                    MainActivity.class);

            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the activities
            // above it, rather than creating another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onOffline() {

        // Progress reports pause while offline, and timeDisconnected lets onOnline keep the 30 s
        // rhythm.
        trafficEventHandler.removeMessages(TrafficEventHandler.WHAT_PROGRESS);

        timeDisconnected = Calendar.getInstance().getTimeInMillis();

        Crouton.clearCroutonsForActivity(this);
        Crouton.makeText(this, R.string.error_nointernet, Style.ALERT).show();
    }

    @Override
    public void onOnline() {

        Crouton.clearCroutonsForActivity(this);

        // Offline time is subtracted from the 30 s interval. For example, 12 s offline gives a
        // report in 18 s, and more than 30 s offline sends one at once.
        long timeToSubtract = Calendar.getInstance().getTimeInMillis() - timeDisconnected;
        if (timeToSubtract > 30000L) {
            trafficEventHandler.sendEmptyMessage(TrafficEventHandler.WHAT_PROGRESS);
        } else {
            trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PROGRESS, 30000L - timeToSubtract);
        }
    }

    // from GoogleMap.OnMyLocationChangeListener
    @Override
    public void onMyLocationChange(Location myLocation) {

        if (!isFinishing()) {

            // Every fix goes to addLocation first, whatever its accuracy.
            addLocation(myLocation);

            // Without followFromStart, the one-time zoom below is cancelled.
            if (!followFromStart) {
                isFirstRun = false;
            }

            if (isFirstRun) {

                LatLng latlng = new LatLng(myLocation.getLatitude(),
                        myLocation.getLongitude());
                // The one-time zoom goes to level 12 over 1100 ms.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12), 1100, null);

                isFirstRun = false;
            }

            if (followLocation && map != null) {
                map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())), 200, null);
            }


            // Every fix with accuracy under 25 m goes to the presenter, which skips it while the
            // previous one is still being matched. Coarser fixes are ignored.
            if (myLocation.getAccuracy() < 25) {
                presenter.matchLocationToRoute(myLocation, routeInformation, followFromStart, softStopSentWithSuccess,
                        routeId);
            }
        }
    }


    @OnClick(R.id.textView_information)
    public void onInformationClick(View view) {

        // With isDateTimeNow the departure passed on is the moment of the click; otherwise it is
        // routeDate.
        startActivity(
                new RouteInformationActivity$Builder(this)
                        .setRouteInformation(routeInformation)
                        .setDepartureTime(isDateTimeNow ? Calendar.getInstance().getTime() : routeDate)
                        .createIntent());
    }

    private void showFeedbackDialog() {

        // Posted to the main looper so that the dialog fragment is always shown on the main
        // thread, whichever thread calls this.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FeedbackDialogFragment.newInstance().show(getSupportFragmentManager(), "feedback");
            }
        });
    }

    @Override
    public void onSuggestionRoutes() {
        // Leaves without starting MainActivity.
        finishWithoutMain = true;
        exitNavigation();
    }

    @Override
    public void onStopRoute() {
        confirmStopRoute();
    }

    @Override
    public void onAddViaPoint() {
        // Request code 75 is the one onActivityResult checks.
        startActivityForResult(new JourneyActivity$Builder(this)
                .setImmediateOpen(true)
                .setRouteObject(getRouteInformation())
                .setRouteId(routeId)
                .build(), 75);
    }

    @Override
    public void onRealtimeAlternatives() {
        // Closes the menu, shows a loading note and asks the presenter to start the route again.
        // The reply reaches onRouteReceived, which clears the note.
        getSupportFragmentManager().popBackStack();
        menuButton.setChecked(false);
        Crouton.makeText(this, getString(R.string.general_loading), Style.INFO).show();
        presenter.startRoute(routeInformation);

    }

    @Override
    public void onMapMoved() {
        // Any drag of the map stops the camera from following fixes.
        followLocation = false;

    }

    @Override
    public void onMapPressed() {
        // The brightness of 0.9 is applied through a post on the traffic handler, so it runs on
        // the main looper.
        if (screenBrightnessBoost && followLocation) {
            trafficEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = 0.9F;
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    @Subscribe
    public void onPopFragment(PopBackStackEvent event) {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {

            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            menuButton.setChecked(false);
            reportButton.setChecked(false);
        }
    }

    @Override
    public void onStopWithReason(String reason, float comfortValue) {
        // Sends a rounded hard stop with the reason and comfort value. Unlike onStopWithoutReason,
        // this does not call exitNavigation.
        RouteStop stop = RouteUtils.createStopRounded(routeId, RouteStop.HARD_STOP, reason,
                comfortValue);

        presenter.stopRoute(stop);
    }

    /**
     * onSoftStopSent sets this. It is passed to matchLocationToRoute, saved across recreation and
     * cleared on a fresh onCreate.
     */
    boolean softStopSentWithSuccess;

    @Override
    public void onStopWithoutReason() {
        // Pending route adjustment requests are cancelled before the hard stop is sent.
        getSpiceManager().cancel(RouteAdjustmentRequest.class, null);

        RouteStop stop = RouteUtils.createStop(routeId, RouteStop.HARD_STOP);
        presenter.stopRoute(stop);

        exitNavigation();
    }

    @Override
    public void onRouteAdjustmentClosed() {

    }

    @Override
    public void onFeedbackRequested() {
        showFeedbackDialog();
    }

    @Override
    public void removeViaLocations(List<be.landeto.commons.http.model.position.Location> viaLocations) {
        if (viaLocations != null) {
            for (be.landeto.commons.http.model.position.Location viaLocation : viaLocations) {
                // Removal uses the Location type's equals, and entries not in the route's list are
                // ignored.
                if (routeInformation.getViaLocations().contains(viaLocation)) {
                    routeInformation.getViaLocations().remove(viaLocation);
                }
            }
        }

    }

    @Override
    public void onRouteReceived(PersonalTravelTimeWithRouteInformation routeInformation) {
        // The parameter shadows the field, hence the this.
        this.routeInformation = routeInformation;

        Crouton.clearCroutonsForActivity(NavigationActivity.this);
        trafficEventHandler.removeMessages(TrafficEventHandler.WHAT_PROGRESS);
        trafficEventHandler.removeMessages(TrafficEventHandler.WHAT_PRESENTER_UPDATE);
        // ROUTESTART runs setupRoute through the handler, and the POI and progress cycles restart
        // 30 s from now.
        trafficEventHandler.sendEmptyMessage(TrafficEventHandler.WHAT_ROUTESTART);
        trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PRESENTER_UPDATE, 30000L);
        trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PROGRESS, 30000L);
    }

    @Override
    public void onStatusMessage(String msg) {
        return;
    }

    @Override
    public void onFollowStarted() {
        // Turns on following now and on every later setupRoute, since setupRoute copies
        // followFromStart.
        followLocation = true;
        followFromStart = true;
    }

    @Override
    public void onSoftStopSent() {
        softStopSentWithSuccess = true;
    }

    @Override
    public void onPoisLoaded(List<POI> pois) {
        createPoiMarkers(pois);
    }

    @Override
    public void onPoisUnavailable() {
        // Tries loading POIs again after 60 s.
        trafficEventHandler.removeMessages(TrafficEventHandler.WHAT_PRESENTER_UPDATE);
        trafficEventHandler.sendEmptyMessageDelayed(TrafficEventHandler.WHAT_PRESENTER_UPDATE, 60000L);
    }

    @Override
    public void onRoadInformation(RoadInformationNinjaResponse response) {
        updateRoadInformation(response);
    }

    @Override
    public void onNoRouteChange() {
        return;
    }

    @Override
    public void onRouteAdjusted(RouteAdjustmentResponse adjustment) {
        // The adjusted route and its id replace the old ones for later progress and stop requests.
        routeId = adjustment.getRouteId();
        routeInformation = adjustment.getRouteInformation();

        setupRoute();
    }

    @Override
    public void onRouteProgressUpdated(RouteProgressResponse response) {
        // Only the traffic events, travel time and delay are updated; geometry and via points stay
        // as they were.
        routeInformation.setTrafficEvents(response.getTrafficEvents());
        routeInformation.setTotalActualTt(response.getTotalActualTt());
        routeInformation.setTotalDelay(response.getTotalDelay());

        setupRoute();
    }

    @Override
    public void onRouteStopped() {
        return;
    }

    @Override
    public void onSessionEnd() {

        this.onSessionEnded();
    }

    @Override
    public void onSessionEnded() {
        // Posted to the main thread. The handler's messages are removed and it is dropped before
        // exiting.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onPause may already have dropped the handler.
                if (trafficEventHandler != null) {
                    trafficEventHandler.removeCallbacksAndMessages(null);
                    trafficEventHandler = null;
                }
                exitNavigation();
            }
        });
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 75 comes from onAddViaPoint. Result 50 carries a route and id in its extras;
        // these replace the current ones, and the presenter saves the travel time.
        if (requestCode == 75 && resultCode == 50) {
            routeInformation = (PersonalTravelTimeWithRouteInformation) data
                    .getSerializableExtra("be.bemob.routeinfo");

            routeId = data.getStringExtra("be.bemob.rid");

            presenter.saveTravelTime(routeInformation);

            returnedFromRoute = true;

        } else if (requestCode == 75) {

            // Any other result for that request still marks the return, so onResume resets the
            // toggles.
            returnedFromRoute = true;
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the main looper and keeps a reference to the activity. Each what code has its own
     * method, and the methods that repeat remove queued copies of their own code before
     * rescheduling.
     */
    static class TrafficEventHandler extends Handler {

        final NavigationActivity activity;
        /**
         * The codes are compared for equality, not used as bit flags.
         */
        private static final int WHAT_PROGRESS = 2;
        private static final int WHAT_PRESENTER_UPDATE = 1;
        private static final int WHAT_DELAYUPDATE = 4;
        private static final int WHAT_LOCATION = 8;
        private static final int WHAT_ROUTESTART = 16;

        TrafficEventHandler(NavigationActivity activity, Looper myLooper) {
            super(myLooper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {

            if (message.what == WHAT_PRESENTER_UPDATE) {

                handleRoutePresenterUpdate(message);

            } else if (message.what == WHAT_PROGRESS) {

                handleProgress(message);

            } else if (message.what == WHAT_DELAYUPDATE) {

                handleDelayUpdate(message);

            } else if (message.what == WHAT_LOCATION) {

                handleRouteLocation(message);

            } else if (message.what == WHAT_ROUTESTART) {
                activity.setupRoute();
            }
        }

        private void handleRouteLocation(Message message) {
            // Drops queued location messages and the pending progress report, because sending a
            // location restarts the 30 s progress countdown.
            removeMessages(WHAT_LOCATION);
            removeMessages(WHAT_PROGRESS);

            Location myLocation = (Location) message.obj;
            activity.sendLocation(myLocation);

            sendEmptyMessageDelayed(WHAT_PROGRESS, 30000L);
        }

        private void handleRoutePresenterUpdate(Message message) {
            // Not rescheduled here; onRouteReceived and onPoisUnavailable queue the next one.
            removeMessages(WHAT_PRESENTER_UPDATE);

            activity.loadPois();

        }

        private void handleProgress(Message message) {

            // Removing first keeps at most one progress message queued, even when onOnline or
            // onResume posted another.
            removeMessages(WHAT_PROGRESS);

            activity.sendRouteProgress();

            Message msg = new Message();
            msg.what = WHAT_PROGRESS;

            sendMessageDelayed(msg, 30000L);

        }

        private void handleDelayUpdate(Message message) {

            // Follows the same self-rescheduling 30 s pattern as handleProgress, refreshing the
            // delay header.
            removeMessages(WHAT_DELAYUPDATE);

            activity.showRouteDelay();

            Message msg = new Message();
            msg.what = WHAT_DELAYUPDATE;

            sendMessageDelayed(msg, 30000L);
        }
    }

    /**
     * Writes the same extra keys that NavigationActivity$$ExtraInjector reads. For example,
     * setRouteId stores the id under "routeid", and Dart copies it into routeId on a fresh start.
     */
    public static class Builder {

        Context context;
        Bundle extras = new Bundle();

        /**
         * Instantiates a new builder.
         *
         * @param context the context
         */
        public Builder(Context context) {

            this.context = context;
        }

        public Builder setRouteInformation(PersonalTravelTimeWithRouteInformation routeInformation) {

            this.extras.putSerializable("routieobjectie", routeInformation);
            return this;
        }

        public Builder setDate(Date date) {

            this.extras.putSerializable("date", date);
            return this;
        }

        public Builder setDateTimeNow(boolean isDateTimeNow) {

            this.extras.putBoolean("isdatetimenow", isDateTimeNow);
            return this;
        }

        public Builder setRouteId(String routeId) {

            this.extras.putString("routeid", routeId);
            return this;
        }

        public Builder setFollowFromStart(boolean shouldFollowFromStart) {

            this.extras.putBoolean("followfromstart", shouldFollowFromStart);
            return this;
        }

        /**
         * Creates the intent.
         *
         * @return the intent
         */
        public Intent build() {

            return new Intent(this.context, NavigationActivity.class).putExtras(this.extras);
        }

    }

    /**
     * Handles the GetRouteRequest that onResume sends when only routeId is known. On success it
     * sends a StartRouteRequest and finishes setup from that reply.
     */
    public static class RouteGetListener implements RequestListener<RouteGetResponse> {

        @Override
        public void onRequestSuccess(RouteGetResponse response) {
            onRouteResponse(response);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Crouton.makeText(activity, activity.getString(R.string.error_receivingData), Style.ALERT).show();
        }

        final NavigationActivity activity;

        public RouteGetListener(NavigationActivity activity) {
            this.activity = activity;
        }

        public void onRouteResponse(RouteGetResponse response) {

            // A user error or an application exception counts as failure and shows the route
            // error.
            if (response != null && response.getUserError() == null && response.getApplicationException() == null) {

                activity.routeInformation = response.getResponse();
                // With a fixed departure, the route's own date part replaces routeDate so that
                // showRouteDelay has a departure to use.
                if (!activity.isDateTimeNow) {
                    activity.routeDate = activity.routeInformation.getDatePart();
                }
                // A fetched route starts without following.
                activity.followLocation = false;
                activity.followFromStart = false;

                RouteStart routeStart = RouteUtils.createStartFromResponse(response);

                activity.getSpiceManager().execute(new StartRouteRequest(routeStart), new RequestListener<RouteStartResponse>() {

                    @Override
                    public void onRequestSuccess(RouteStartResponse response) {
                        onRouteStartResponse(response);
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        Crouton.makeText(activity, activity.getString(R.string.error_receivingData), Style.ALERT).show();
                    }

                    public void onRouteStartResponse(RouteStartResponse response) {

                        // The id from the start response replaces the one used for the fetch.
                        activity.routeId = response.getId();

                        activity.setupRoute();

                    }
                });

            } else {
                Crouton.makeText(activity, activity.getString(R.string.error_getting_route), Style.ALERT).show();
            }
        }
    }
}
