/*
 * Exercises JourneyOverviewActivity and the screens it opens, using real planner responses. plan
 * sends a Personal3OverviewRequest through the test's own SpiceManager and stamps the response the
 * way the options screen does. overview then starts the screen with that response and the
 * request's start time as extras. The SpiceManager is started in setUp and stopped in tearDown.
 * Croutons are cancelled after each test so a message left by one test cannot satisfy Host.shows
 * in the next. Widget tests create a fresh account with logIn and read stored widgets back with
 * lastWidget, so their assertions rest on what the server kept.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidget;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.requests.GetRouteRequest;
import be.landeto.commons.http.requests.GetUserWidgetsRequest;
import be.landeto.commons.http.requests.Personal3OverviewRequest;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.dialogs.ParkingDialogFragment;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.server.Spice;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.octo.android.robospice.SpiceManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static be.landeto.mobileninjaandroid.ui.GenericTravelTimesActivityTest.hoursMinutes;
import static be.landeto.host.Host.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The suggestions of a planned journey and what the user does with one: map, parking, public
 * transport steps, navigation, widget and alert, through the screens to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyOverviewActivityTest {

    /**
     * Used only by Spice.run for requests the test makes itself, separate from the requests the
     * activities make.
     */
    private SpiceManager spice;

    @Before
    public void setUp() {
        Host.bindServices();
        spice = new SpiceManager(NinjaHttpService.class);
        // The manager is started on the application context and must be running before plan, logIn
        // or lastWidget can run.
        spice.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        spice.shouldStop();
        // Croutons stay queued across activities, so they are cancelled to keep one test's
        // messages out of the next test's window checks.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void listsTheSuggestionsUnderTheJourney() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", place("Brussel", 50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025), place("Mechelen-Zuid", 51.0, 4.375));
        // The first suggestion is the one expected in the list's first row.
        PersonalTravelTimeWithRouteInformation suggestion = response.getList().get(0);
        JourneyOverviewActivity overview = overview(response);

        assertEquals("Brussel", text(overview.findViewById(R.id.textView_from_location)));
        assertEquals("Antwerpen", text(overview.findViewById(R.id.textView_to_location)));
        LinearLayout vias = (LinearLayout) overview.findViewById(R.id.listView_via_points);
        assertEquals(View.VISIBLE, vias.getVisibility());
        // Via rows use the platform's android.R.id.text1.
        assertEquals("Mechelen-Zuid", text(vias.getChildAt(0).findViewById(android.R.id.text1)));
        assertEquals(1, ((ListView) overview.findViewById(R.id.listview)).getCount());
        View row = row(overview, 0);
        assertEquals(overview.getString(R.string.car), text(row.findViewById(R.id.textView_modality)));
        assertEquals(hoursMinutes(suggestion.getTotalActualTt()), text(row.findViewById(R.id.textView_travel_time)));
        // The data must carry a positive delay so that the "+ " delay label is really exercised.
        assertTrue(suggestion.getTotalDelay() > 0);
        // The delay uses the same hours-and-minutes format as the travel time, with a "+ " in
        // front.
        assertEquals("+ " + hoursMinutes(suggestion.getTotalDelay()), text(row.findViewById(R.id.textView_delay)));
        assertEquals(View.GONE, overview.findViewById(R.id.textView_no_items).getVisibility());
    }

    @Test
    public void suggestionsWithAnErrorAreDroppedAndNoneLeftShowsNoItems() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", place("Brussel", 50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025));
        PersonalTravelTimeWithRouteInformation refused = new PersonalTravelTimeWithRouteInformation();
        refused.UserError = "No route found";
        PersonalTravelTimeWithRouteInformation failed = new PersonalTravelTimeWithRouteInformation();
        failed.ApplicationException = new Exception("planner down");
        // One suggestion carries a UserError and the other an ApplicationException; both must be
        // left out of the list.
        response.setList(new ArrayList<>(Arrays.asList(refused, failed)));

        JourneyOverviewActivity overview = overview(response);

        assertEquals(0, ((ListView) overview.findViewById(R.id.listview)).getCount());
        // With no suggestions left, the "no items" text becomes visible.
        assertEquals(View.VISIBLE, overview.findViewById(R.id.textView_no_items).getVisibility());
    }

    @Test
    public void showsASuggestionOnTheMapWithItsTrafficAndPois() {
        Location via = place("Mechelen-Zuid", 51.0, 4.375);
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", place("Brussel", 50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025), via);
        PersonalTravelTimeWithRouteInformation suggestion = response.getList().get(0);
        JourneyOverviewActivity overview = overview(response);

        row(overview, 0).findViewById(R.id.button_show_on_map).performClick();
        DisplayOnMapActivity screen = Robolectric.buildActivity(DisplayOnMapActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        GoogleMap map = screen.map;
        // The count must be positive so that the marker total below includes traffic events.
        int events = suggestion.getTrafficEvents().size();
        assertTrue(events > 0);
        // A, B, the via, the route's events, and the 3 POIs within 5 km of Antwerpen
        Host.idleUntil(() -> map.getMarkers().size() == 3 + events + 3);
        // Letting delayed main-looper tasks up to 600 ms run before the camera and polylines are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        List<LatLng> positions = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
            titles.add(marker.getTitle());
        }
        // containsAll ignores order and the other markers, so only the three place positions are
        // required.
        assertTrue(positions.containsAll(Arrays.asList(new LatLng(50.8466, 4.3528), new LatLng(51.2194, 4.4025), new LatLng(51.0, 4.375))));
        assertTrue(titles.containsAll(Arrays.asList("Parking Antwerpen-Centraal", "Parking Kattendijkdok", "Sportpaleis")));
        // an outline and a line for each of the two driven legs
        assertEquals(4, map.getPolylines().size());
        // The camera targets the midpoint of from and to only, ignoring the via: (50.8466 +
        // 51.2194) / 2 = 51.033 and (4.3528 + 4.4025) / 2 = 4.37765.
        assertEquals(new LatLng((50.8466 + 51.2194) / 2, (4.3528 + 4.4025) / 2), map.getCameraPosition().target);
    }

    @Test
    public void aParkingNearTheDestinationIsReturnedAsTheNewDestination() {
        ActivityController<DisplayOnMapActivity> controller = parkingShown();
        DisplayOnMapActivity screen = controller.get();
        ParkingDialogFragment dialog = (ParkingDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("poi");
        // The tapped marker's title is shown in the dialog kept under the "poi" tag.
        assertEquals("Parking Antwerpen-Centraal", text(dialog.getView().findViewById(R.id.textView_title)));
        dialog.getView().findViewById(R.id.button_ok).performClick();

        assertTrue(screen.isFinishing());
        // Confirming finishes the map with this exact result code, which the caller checks.
        assertEquals(1574521, shadowOf(screen).getResultCode());
        // The result intent carries the parking as a Location under this key, with its title and
        // coordinates.
        Location parking = (Location) shadowOf(screen).getResultIntent().getSerializableExtra("be.bemob.param.loc");
        assertEquals("Parking Antwerpen-Centraal", parking.getTextDescription());
        assertEquals(51.217, parking.getCoordinates().getLatitude(), 1e-9);
        assertEquals(4.421, parking.getCoordinates().getLongitude(), 1e-9);

        // turned before the POIs came, the screen asks for them again
        Bundle turnedEarly = new Bundle();
        controller.saveInstanceState(turnedEarly);
        // Removing "pois" makes the saved state look as if it were saved before the POIs arrived.
        turnedEarly.remove("pois");
        GoogleMap turned = Robolectric.buildActivity(DisplayOnMapActivity.class, screen.getIntent()).setup(turnedEarly).get().map;
        // The rebuilt screen must fetch the POIs again, giving the destination marker plus 3.
        Host.idleUntil(() -> turned.getMarkers().size() == 1 + 3);
    }

    @Test
    public void aParkingDialogKeptThroughARecreatedScreenReturnsToTheNewScreen() {
        // The screen is recreated while the parking dialog is open; idle lets the restored
        // fragment attach to the new activity.
        DisplayOnMapActivity screen = parkingShown().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ParkingDialogFragment dialog = (ParkingDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("poi");
        dialog.getView().findViewById(R.id.button_ok).performClick();

        // The confirm must finish the new screen, so the restored dialog has to reach the new
        // activity and not the destroyed one.
        assertTrue(screen.isFinishing());
        assertEquals(1574521, shadowOf(screen).getResultCode());
    }

    /** The map of a destination, as JourneyOptionsFragment.onShowOnMapClicked opens it, with a parking tapped. */
    static ActivityController<DisplayOnMapActivity> parkingShown() {
        // The display type number is passed as it stands, with the destination as the single
        // location.
        Intent intent = new DisplayOnMapActivity.Builder(RuntimeEnvironment.getApplication())
                .setDisplayType(5446748)
                .setDisplayLocation(place("Antwerpen", 51.2194, 4.4025))
                .build();
        ActivityController<DisplayOnMapActivity> controller = Robolectric.buildActivity(DisplayOnMapActivity.class, intent).setup();
        GoogleMap map = controller.get().map;
        // One marker for the destination plus the 3 POIs near it.
        Host.idleUntil(() -> map.getMarkers().size() == 1 + 3);
        // back from another screen, the same POIs are drawn again, once
        controller.pause().resume();
        Host.idleUntil(() -> map.getMarkers().size() == 1 + 3);
        // Lets delayed main-looper work up to 2 seconds finish before the markers are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, controller.get().pois.size());

        for (Marker marker : map.getMarkers()) {
            if ("Parking Antwerpen-Centraal".equals(marker.getTitle())) {
                // The assertion requires clickMarker to return true for the parking marker; other
                // markers are not clicked.
                assertTrue(map.clickMarker(marker));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void listsEachPublicTransportStep() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("publictransport", place("Brussel", 50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025), place("Mechelen", 51.0259, 4.4776));
        JourneyOverviewActivity overview = overview(response);

        row(overview, 0).findViewById(R.id.button_details).performClick();
        PublicTransportRouteDetailsActivity steps = Robolectric.buildActivity(PublicTransportRouteDetailsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        ListView list = (ListView) steps.findViewById(R.id.listView);

        // A, train, the via, train, B
        assertEquals(5, list.getCount());
        assertEquals("A", text(list.getAdapter().getView(0, null, list).findViewById(R.id.textView_which)));
        assertEquals("Brussel", text(list.getAdapter().getView(0, null, list).findViewById(R.id.textView_header_title)));
        View train = list.getAdapter().getView(1, null, list);
        assertTrue(text(train.findViewById(R.id.textView_directions)),
                text(train.findViewById(R.id.textView_directions)).matches("Train Antwerpen - 2\\d[.,]\\d km - \\d\\d:\\d\\d min"));
        assertEquals("Brussel", text(train.findViewById(R.id.textView_from_name)));
        assertEquals("Mechelen", text(train.findViewById(R.id.textView_to_name)));
        assertTrue(text(train.findViewById(R.id.textView_to_time)).matches("\\d\\d:\\d\\d"));
        assertEquals("Mechelen", text(list.getAdapter().getView(2, null, list).findViewById(R.id.textView_header_title)));
        assertEquals("Antwerpen", text(list.getAdapter().getView(4, null, list).findViewById(R.id.textView_header_title)));
    }

    @Test
    public void aStepOrADelayOfOverAnHourShowsAllItsMinutes() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("publictransport", place("Brussel", 50.8466, 4.3528),
                place("Oostende", 51.2154, 2.9286));
        RoutePart train = response.getList().get(0).getRouteGuidance().get(0);
        // 3900 seconds of delay is 65 minutes, so the delay label must read "+ 65:00", as minutes
        // and seconds rather than hours.
        train.RealTimeDelay = 3900;
        JourneyOverviewActivity overview = overview(response);

        row(overview, 0).findViewById(R.id.button_details).performClick();
        ListView list = (ListView) Robolectric.buildActivity(PublicTransportRouteDetailsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get().findViewById(R.id.listView);
        View step = list.getAdapter().getView(1, null, list);

        assertTrue(train.getDuration() > 3600);
        assertTrue(text(step.findViewById(R.id.textView_directions)).endsWith(
                String.format(" km - %02d:%02d min", train.getDuration() / 60, train.getDuration() % 60)));
        assertEquals("+ 65:00", text(step.findViewById(R.id.textView_delay)));
    }

    @Test
    public void startsNavigatingASuggestionFromTheCurrentPosition() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", current(50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025));
        JourneyOverviewActivity overview = overview(response);

        row(overview, 0).findViewById(R.id.button_start).performClick();
        // The progress bar shows while the route for navigation is being asked for.
        assertEquals(View.VISIBLE, overview.findViewById(R.id.progressBar).getVisibility());
        Host.idleUntil(() -> shadowOf(overview).peekNextStartedActivity() != null);

        Intent navigation = shadowOf(overview).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        String routeId = navigation.getStringExtra("routeid");
        // The route id in the extra is fetched again from the server, which must return a route
        // with the same id.
        assertEquals(routeId, Spice.run(spice, new GetRouteRequest(RouteUtils.createRouteGet(routeId, false))).getRouteId());
        assertTrue(navigation.getBooleanExtra("followfromstart", false));
        assertTrue(navigation.getBooleanExtra("isdatetimenow", false));
        // A departure of "now" carries no date extra; the flags above carry that instead.
        assertNull(navigation.getSerializableExtra("date"));
        assertEquals("Antwerpen", ((PersonalTravelTimeWithRouteInformation) navigation.getSerializableExtra("routieobjectie")).getToName());
        // The progress bar is hidden again once navigation has been started.
        assertEquals(View.GONE, overview.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void savesASuggestionAsAWidgetAfterLoggingIn() {
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", current(50.8466, 4.3528),
                place("Antwerpen", 51.2194, 4.4025));
        JourneyOverviewActivity overview = overview(response);
        View save = row(overview, 0).findViewById(R.id.button_save);

        save.performClick();
        // Confirming the dialog shown to a logged-out user starts LoginActivity instead of saving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same save button is pressed again and must now open the naming
        // dialog.
        logIn();
        // "Current location" is looked up as an address first, over TLS
        assertTrue(Host.requests(() -> {
            save.performClick();
            saveDialogName(overview);
        }).contains("GET https://maps.google.com/maps/api/geocode/json?latlng=50.8466,4.3528&"));
        EditText name = saveDialogName(overview);
        // The default name joins the looked-up start address and the destination with " > ".
        assertTrue(text(name), text(name).startsWith("Brussel") && text(name).endsWith(" > Antwerpen"));
        name.setText("Werk");
        ((View) name.getParent()).findViewById(R.id.button_save).performClick();
        // The save button is disabled once the widget has been stored, which ends the wait.
        Host.idleUntil(() -> !save.isEnabled());

        assertTrue(shows(overview.getWindow().getDecorView(), overview.getString(R.string.widget_save)));
        // The newest widget on the server must carry the typed name and both places.
        UserWidget widget = lastWidget();
        assertEquals("Werk", widget.getDisplayName());
        assertTrue(widget.getFrom().getTextDescription().startsWith("Brussel"));
        assertEquals(51.2194, widget.getTo().getCoordinates().getLatitude(), 1e-9);
    }

    @Test
    public void savingASuggestionInAScrolledListDisablesItsOwnRow() {
        // Logging in first means save opens the naming dialog at once.
        logIn();
        PersonalTravelTimeWithModalityOverviewResponse response = plan("car", place("Brussel", 50.8466, 4.3528), place("Antwerpen", 51.2194, 4.4025));
        for (String modality : new String[]{"foot", "publictransport"}) {
            // The foot and public-transport suggestions are appended, giving three rows in the
            // order car, foot, public transport.
            response.getList().addAll(plan(modality, place("Brussel", 50.8466, 4.3528), place("Antwerpen", 51.2194, 4.4025)).getList());
        }
        JourneyOverviewActivity overview = overview(response);
        ListView list = (ListView) overview.findViewById(R.id.listview);
        // Scrolling by one row makes child 0 show adapter position 1; idleFor lets the layout pass
        // run.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getFirstVisiblePosition());

        // the row at the top now shows the second suggestion, on foot
        View save = list.getChildAt(0).findViewById(R.id.button_save);
        save.performClick();
        EditText name = saveDialogName(overview);
        ((View) name.getParent()).findViewById(R.id.button_save).performClick();
        Host.idleUntil(() -> !save.isEnabled());

        // Only the saved row is disabled; the next visible row stays enabled, and the stored
        // modality proves the foot suggestion was saved.
        assertTrue(list.getChildAt(1).findViewById(R.id.button_save).isEnabled());
        assertEquals("foot", lastWidget().getModalities().get(0));
    }

    @Test
    public void anEmptyWidgetNameIsNotSaved() {
        logIn();
        JourneyOverviewActivity overview = overview(plan("car", place("Brussel", 50.8466, 4.3528), place("Antwerpen", 51.2194, 4.4025)));
        View save = row(overview, 0).findViewById(R.id.button_save);

        save.performClick();
        EditText name = saveDialogName(overview);
        name.setText("");
        ((View) name.getParent()).findViewById(R.id.button_save).performClick();
        Host.idleUntil(() -> !save.isEnabled());

        // An empty name is replaced by the widget_default_name string rather than refused.
        assertEquals(overview.getString(R.string.widget_default_name), lastWidget().getDisplayName());
    }

    @Test
    public void asksForRouteAlertsWithThePushId() {
        // A push id must be set before the alert request is sent.
        NinjaProfileUtil.getInstance().setPushNotificationId("gcm-h12");
        JourneyOverviewActivity overview = overview(plan("car", place("Brussel", 50.8466, 4.3528), place("Antwerpen", 51.2194, 4.4025)));

        row(overview, 0).findViewById(R.id.button_alert).performClick();
        assertEquals(View.VISIBLE, overview.findViewById(R.id.progressBar).getVisibility());
        Host.idleUntil(() -> shows(overview.getWindow().getDecorView(), overview.getString(R.string.will_receive_alerts)));
        assertEquals(View.GONE, overview.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void withoutAPushIdNoAlertIsAsked() {
        JourneyOverviewActivity overview = overview(plan("car", place("Brussel", 50.8466, 4.3528), place("Antwerpen", 51.2194, 4.4025)));

        row(overview, 0).findViewById(R.id.button_alert).performClick();

        // Without a push id no request starts, so the loading flag stays false and the progress
        // bar stays hidden.
        assertFalse(overview.isLoading);
        assertEquals(View.GONE, overview.findViewById(R.id.progressBar).getVisibility());
    }

    private static Location place(String name, double latitude, double longitude) {
        return new Location(new Coordinate(latitude, longitude), name);
    }

    /** The device's position, named as JourneyOptionsFragment names it. */
    private static Location current(double latitude, double longitude) {
        return place(RuntimeEnvironment.getApplication().getString(R.string.location_current), latitude, longitude);
    }

    /**
     * The planner's suggestions, asked and stamped as JourneyOptionsFragment does for "now" and one
     * modality.
     */
    private PersonalTravelTimeWithModalityOverviewResponse plan(String modality, Location from, Location to, Location... vias) {
        PersonalTravelTimeWithModalityOverviewRequest request = new PersonalTravelTimeWithModalityOverviewRequest();
        request.setFrom(from);
        request.setTo(to);
        request.setViaLocations(new ArrayList<>(Arrays.asList(vias)));
        request.setModalities(new ArrayList<>(Collections.singletonList(modality)));
        request.setLanguage(NinjaProfileUtil.getInstance().getLocale());
        request.setDateTimeNow(true);
        // The start counts as the current position when its name equals the localised
        // current-location text; the coordinates passed to current are ignored for this check.
        request.setDepartureFromCurrentPosition(from.getTextDescription().equals(current(0, 0).getTextDescription()));
        PersonalTravelTimeWithModalityOverviewResponse response = Spice.run(spice, new Personal3OverviewRequest(request));
        // The response is stamped with the "now" flag and with the request itself, which overview
        // reads for the date extra.
        response.setDepartureNow(request.isDateTimeNow());
        response.setRequest(request);
        return response;
    }

    /** The screen JourneyActivity.onResponseReceived opens. */
    private static JourneyOverviewActivity overview(PersonalTravelTimeWithModalityOverviewResponse response) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyOverviewActivity.class);
        intent.putExtra("routieobjectie", response);
        // The departure date extra is the request's start time.
        intent.putExtra("date", response.getRequest().getStartTime());
        JourneyOverviewActivity overview = Robolectric.buildActivity(JourneyOverviewActivity.class, intent).setup().get();
        // Idling lets the list adapter fill the rows before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return overview;
    }

    private static View row(JourneyOverviewActivity overview, int position) {
        // getChildAt counts visible children, not adapter positions, so this matches the position
        // only while the list is not scrolled.
        return ((ListView) overview.findViewById(R.id.listview)).getChildAt(position);
    }

    private static EditText saveDialogName(JourneyOverviewActivity overview) {
        // The dialog appears asynchronously; after it is added, idling lets its view be created
        // before the field is read.
        Host.idleUntil(() -> overview.getSupportFragmentManager().findFragmentByTag("savewidget") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (EditText) overview.getSupportFragmentManager().findFragmentByTag("savewidget").getView().findViewById(R.id.editText);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A new account, logged in as LoginActivity leaves it. */
    private void logIn() {
        NinjaUser user = new NinjaUser();
        // A nanoTime-based address gives each test a new account, so subscribing never meets an
        // existing user.
        user.setEmail("widget" + System.nanoTime() + "@ninja.test");
        user.setPassword("secret");
        AuthResponse account = Spice.run(spice, new SubscribeUserRequest(user));
        NinjaProfileUtil.getInstance().setToken(account.getAccessToken());
        // The account's user is copied into a NinjaUser by writing it to JSON and reading it back
        // with Gson.
        NinjaProfileUtil.getInstance().saveUser(new Gson().fromJson(new Gson().toJson(account.getUser()), NinjaUser.class));
    }

    private UserWidget lastWidget() {
        List<UserWidgetWithTravelTimeAndAlerts> widgets = Spice.run(spice, new GetUserWidgetsRequest(new UserWidgetGet(false))).getWidgetList();
        // The last widget in the server's list is taken as the newest; an empty list would throw
        // here.
        return widgets.get(widgets.size() - 1).getUserWidget();
    }
}
