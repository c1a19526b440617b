/*
 * Runs NavigationActivity under Robolectric against the replacement server, using a separate
 * SpiceManager for the server calls the tests make themselves. startedRoute plans a car route from
 * Brussels to Antwerp, starts it on the server, stores its id in routeId and returns the intent
 * the activity is built from; stoppedOnServer later checks that id. Positions are fed through a
 * helper that first advances the clock a second. The thirty-second waits let the periodic progress
 * report run, and its answer changes the header's delay and the route's traffic events. Other
 * tests cover stopping, adding vias, the menus, the traffic details screen and going offline.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.requests.Personal3OverviewRequest;
import be.landeto.commons.http.requests.ProgressRouteRequest;
import be.landeto.commons.http.requests.StartRouteRequest;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment$TrafficInformationDetailsAdapter;
import be.landeto.mobileninjaandroid.fragments.menu.NinjaRouteMenuFragment;
import be.landeto.mobileninjaandroid.helpers.Personal3Utils;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.receivers.InternetReceiver;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.views.TrafficInformationView;
import be.landeto.server.Spice;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static be.landeto.mobileninjaandroid.ui.AccountTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Following a route from Brussels to Antwerp by car, through NavigationActivity and its presenter
 * to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private Application app;
    private SpiceManager spice;
    /**
     * Set by startedRoute to the id of the route as first started, which several tests compare
     * with the activity's own routeId.
     */
    private String routeId;

    @Before
    public void setUp() {
        Host.bindServices();
        app = RuntimeEnvironment.getApplication();
        // A separate SpiceManager on the service the app uses, started here and stopped in
        // tearDown.
        spice = new SpiceManager(NinjaHttpService.class);
        spice.start(app);
    }

    @After
    public void tearDown() {
        Crouton.cancelAllCroutons();
        spice.shouldStop();
    }

    /**
     * Plans Brussels to Antwerp by car and starts it as the suggestions screen does; the intent is
     * the one that screen sends.
     */
    private Intent startedRoute(Location... vias) {
        // The request the suggestions screen would send: leaving now, by car, with the given vias
        // in order.
        PersonalTravelTimeWithModalityOverviewRequest request = new PersonalTravelTimeWithModalityOverviewRequest();
        request.setFrom(new Location(new Coordinate(50.8466, 4.3528), "Brussel"));
        request.setTo(new Location(new Coordinate(51.2194, 4.4025), "Antwerpen"));
        request.setViaLocations(new ArrayList<>(Arrays.asList(vias)));
        request.setModalities(Collections.singletonList("car"));
        request.setDateTimeNow(true);
        // Only the first suggestion is used. Its request becomes a start request, and the server's
        // route id is kept in routeId.
        PersonalTravelTimeWithRouteInformation suggestion = Spice.run(spice, new Personal3OverviewRequest(request)).getList().get(0);
        routeId = Spice.run(spice, new StartRouteRequest(RouteUtils.createStartFromRequest(
                Personal3Utils.createRequestFromOverview(request, suggestion)))).getId();
        // Carries the id, the chosen suggestion and follow-from-start. openARouteByItsIdAlone, by
        // contrast, sends only the id.
        return new NavigationActivity.Builder(app).setRouteId(routeId).setFollowFromStart(true)
                .setRouteInformation(suggestion).setDateTimeNow(true).build();
    }

    private static String header(NavigationActivity navigation) {
        return ((TextView) navigation.findViewById(R.id.textView_information)).getText().toString();
    }

    private static boolean hasMarker(NavigationActivity navigation, String title) {
        for (Marker marker : navigation.map.getMarkers()) {
            // Exact title match, unlike the prefix match in MainMapTest.
            if (title.equals(marker.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fix a second after the last one: the map takes at most one fix a second.
     */
    private static void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.feedFix(latitude, longitude);
    }

    /**
     * Whether the text is on screen, a second of the app's clock later (croutons queue up).
     */
    private static boolean showsSoon(NavigationActivity navigation, int text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown(navigation).contains(navigation.getString(text));
    }

    /** The server refuses progress on a route it has stopped. */
    private boolean stoppedOnServer(String id) {
        return Spice.run(spice, new ProgressRouteRequest(new RouteProgress(id, null))).getUserError() != null;
    }

    @Test
    public void navigateWithProgressSoftStopAndArrival() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();

        // The destination parking marker appearing means the route is drawn. The suggestion
        // carries three traffic events and a 19-minute delay.
        Host.idleUntil(() -> hasMarker(navigation, "Parking Antwerpen-Centraal"));
        assertEquals(3, navigation.routeInformation.getTrafficEvents().size());
        assertTrue(header(navigation), header(navigation).endsWith("delay 19 min"));

        // past Mechelen only the roadworks at Kontich remain ahead; the next progress report says so
        fix(51.10, 4.3866);
        // Thirty seconds of clock bring the next progress report; the header then waits for its
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Host.idleUntil(() -> header(navigation).endsWith("delay 2 min"));
        assertEquals(1, navigation.routeInformation.getTrafficEvents().size());

        // A position just short of the destination sends the soft stop, after which the server has
        // stopped the route.
        fix(51.2167, 4.4021);
        Host.idleUntil(() -> navigation.softStopSentWithSuccess);
        assertTrue(stoppedOnServer(routeId));

        // The handler is held before the last position, so the check after finishing looks at the
        // handler this session used.
        NavigationActivity.TrafficEventHandler handler = navigation.trafficEventHandler;
        // At the destination the activity finishes and returns to MainActivity.
        fix(51.2194, 4.4025);
        Host.idleUntil(navigation::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        // 2, the progress message: the ended session sends no more reports
        assertFalse(handler.hasMessages(2));
    }

    @Test
    public void progressReportsTheViasStillAhead() {
        Location gent = new Location(new Coordinate(51.0543, 3.7174), "Gent");
        Location lier = new Location(new Coordinate(51.131, 4.570), "Lier");
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute(gent, lier)).setup().get();
        // Total travel time through both vias, kept to compare after the route changes.
        long throughBoth = navigation.routeInformation.getTotalActualTt();

        // Gent reached, as the presenter reports a via within reach
        navigation.removeViaLocations(Collections.singletonList(gent));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Waits for a progress answer that differs from the first.
        Host.idleUntil(() -> navigation.routeInformation.getTotalActualTt() != throughBoth);

        // The activity's total equals what the server gives for the same route with Lier as the
        // only via, so the report carried only the vias still ahead.
        assertEquals(Spice.run(spice, new ProgressRouteRequest(new RouteProgress(navigation.routeId, Collections.singletonList(lier)))).getTotalActualTt(),
                navigation.routeInformation.getTotalActualTt());
    }

    @Test
    public void openARouteByItsIdAlone() {
        startedRoute();
        // An intent with the route id only, as when a route is reopened.
        Intent byId = new NavigationActivity.Builder(app).setRouteId(routeId).build();
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, byId).setup().get();

        Host.idleUntil(() -> !navigation.map.getPolylines().isEmpty());
        assertNotNull(navigation.routeId);
        // The activity ends up with a route id other than the one started, while its route still
        // leads to Antwerpen with the same 19-minute delay.
        assertFalse(routeId.equals(navigation.routeId));
        assertEquals("Antwerpen", navigation.getRouteInformation().getToName());
        assertTrue(header(navigation).endsWith("delay 19 min"));
    }

    @Test
    public void addAViaToTheRunningRoute() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup();
        NavigationActivity navigation = controller.get();

        // Checking the menu button opens the route menu. Idling lets the menu attach before its
        // add-points row is clicked.
        navigation.menuButton.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        navigation.findViewById(R.id.layout_addPoints).performClick();
        // The journey screen is started for a result. The intent and request code are captured so
        // the result can be delivered by hand.
        ShadowActivity.IntentForResult request = shadowOf(navigation).getNextStartedActivityForResult();
        // Paused while the other screen is in front, as on a device.
        controller.pause();
        // turned before the via is typed, the screen keeps the route it adds to
        JourneyActivity journey = Robolectric.buildActivity(JourneyActivity.class, request.intent).setup().recreate().get();
        ((TextView) journey.findViewById(R.id.autoCompleteTextView_to)).setText("Mechelen");
        // pointer_right confirms the typed via.
        journey.findViewById(R.id.pointer_right).performClick();
        Host.idleUntil(journey::isFinishing);
        // Hands the journey screen's result code and intent back to the navigation screen, which
        // is then resumed.
        shadowOf(navigation).receiveResult(request.intent, shadowOf(journey).getResultCode(), shadowOf(journey).getResultIntent());
        controller.resume();

        // The add-points row uses request code 75.
        assertEquals(75, request.requestCode);
        assertTrue(navigation.getRouteInformation().getViaLocations().get(0).getTextDescription().startsWith("Mechelen"));
        // Adding a via starts a new route with its own id and stops the old one on the server. The
        // menu closes as well.
        assertFalse(routeId.equals(navigation.routeId));
        assertFalse(navigation.menuButton.isChecked());
        // two legs, each an outline and a line
        assertEquals(4, navigation.map.getPolylines().size());
        assertTrue(stoppedOnServer(routeId));
    }

    @Test
    public void viaLocationsAtTheSameCoordinatesAreOneInASet() {
        // Location equality goes by coordinates alone, so the same point named Gent and Ghent
        // collapses to one set element.
        assertEquals(1, new HashSet<>(Arrays.asList(new Location(new Coordinate(51.0543, 3.7174), "Gent"),
                new Location(new Coordinate(51.0543, 3.7174), "Ghent"))).size());
    }

    @Test
    public void anUnknownRouteIdShowsTheErrorAndDrawsNothing() {
        // An id the server never issued.
        Intent byId = new NavigationActivity.Builder(app).setRouteId("route-nobody-started").build();
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, byId).setup().get();

        Host.idleUntil(() -> showsSoon(navigation, R.string.error_getting_route));
        // Thirty-one seconds, past the thirty-second progress wait used elsewhere, give a progress
        // cycle time to draw anything it would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertNull(navigation.getRouteInformation());
        assertTrue(navigation.map.getPolylines().isEmpty());
    }

    @Test
    public void stopInTheFirstFiveMinutesAsksToConfirm() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();

        // Within five minutes of the start, back asks for confirmation; the positive button
        // confirms.
        navigation.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(navigation.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        // The stop reaches the server after the activity finishes, so the test waits for it rather
        // than asserting at once.
        Host.idleUntil(() -> stoppedOnServer(routeId));
    }

    @Test
    public void stopAfterFiveMinutesTakesFeedbackFirst() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();
        // Moving the start six minutes back (6 * 60 * 1000 = 360000 ms) puts the session past the
        // five-minute mark without waiting.
        navigation.timeStarted -= 6 * 60 * 1000;

        navigation.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Past five minutes no confirmation dialog appears; the fragment tagged feedback takes its
        // place.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        DialogFragment feedback = (DialogFragment) navigation.getSupportFragmentManager().findFragmentByTag("feedback");
        ((RadioButton) feedback.getDialog().findViewById(R.id.radio_other_route)).setChecked(true);
        ((RatingBar) feedback.getDialog().findViewById(R.id.ratingBar_comfort)).setRating(4);
        // Choosing other route and a comfort rating of 4, then OK, ends the session the same way
        // as the confirmed stop.
        feedback.getDialog().findViewById(R.id.button_ok).performClick();

        Host.idleUntil(navigation::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stoppedOnServer(routeId));
    }

    @Test
    public void theHeaderOpensTheRoutesTrafficByType() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();

        // The header starts the route information screen, and its intent is replayed into a real
        // activity.
        navigation.findViewById(R.id.textView_information).performClick();
        Intent details = shadowOf(navigation).getNextStartedActivity();
        ActivityController<RouteInformationActivity> controller = Robolectric.buildActivity(RouteInformationActivity.class, details).setup();
        RouteInformationActivity information = controller.get();

        // The route's three events split as one jam, one accident and one roadworks, with no speed
        // traps.
        assertEquals("1", count(information, R.id.trafficView_jams));
        assertEquals("1", count(information, R.id.trafficView_accident));
        assertEquals("1", count(information, R.id.trafficView_roadworks));
        assertEquals("0", count(information, R.id.trafficView_speedtraps));
        // Opening the jams shows only the jam with its delay; the Mechelen-Zuid event is not among
        // them.
        information.findViewById(R.id.trafficView_jams).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(information).contains("E19 richting Antwerpen Machelen - Vilvoorde"));
        assertTrue(shown(information).contains("Delay 00:07"));
        assertFalse(shown(information).contains("Mechelen-Zuid"));

        // turned, the screen keeps the jams it showed
        controller.recreate();
        // recreate replaces the activity, so the reference is fetched again.
        information = controller.get();
        assertTrue(information.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrafficInformationDetailFragment);
        assertTrue(shown(information).contains("E19 richting Antwerpen Machelen - Vilvoorde"));
    }

    /** A recycled row shows the next jam's own arrows and delay. */
    @Test
    public void aRecycledJamRowShowsItsOwnEvolutionAndDelay() {
        ListView list = new ListView(app);
        // Two jams: the first with evolution + and delay 420, the second with evolution - and
        // delay 0.
        ArrayAdapter<TrafficEvent> rows = new TrafficInformationDetailFragment$TrafficInformationDetailsAdapter(null, app, Arrays.asList(jam("+", 420), jam("-", 0)));
        // A new row for the + jam hides the down arrow.
        View row = rows.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.imageView_down).getVisibility());

        // Row 1 reuses the same view. The - jam shows the down arrow and hides the up arrow, and
        // with delay 0 it hides the traffic text, so nothing of the + jam's row remains.
        rows.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_down).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView_up).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.textView_traffic).getVisibility());
    }

    private static TrafficEvent jam(String evolution, long delay) {
        // The evolution string goes in EVO and the delay in DL; FT is an empty object.
        return new Gson().fromJson("{\"C\": 1, \"EVO\": \"" + evolution + "\", \"DL\": " + delay + ", \"FT\": {}}", JamTrafficEvent2.class);
    }

    private static String count(RouteInformationActivity information, int view) {
        // The count is read from each traffic view's subtitle text.
        return ((TrafficInformationView) information.findViewById(view)).subtitleView.getText().toString();
    }

    @Test
    public void theRouteMenuOfALoggedInUserGivesAnAlternativeAndTheSuggestions() {
        // A token and a saved user holding only an email make the route menu treat the user as
        // logged in.
        NinjaProfileUtil.getInstance().setToken("token");
        NinjaProfileUtil.getInstance().saveUser(new Gson().fromJson("{\"EM\": \"ann@ninja.test\"}", NinjaUser.class));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();
        PersonalTravelTimeWithRouteInformation before = navigation.getRouteInformation();

        navigation.menuButton.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, navigation.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.layout_user).getVisibility());
        // Back with the menu open closes the menu and unchecks its button, leaving the activity
        // running.
        navigation.onBackPressed();
        assertFalse(navigation.menuButton.isChecked());
        navigation.menuButton.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The real-time alternative replaces the route information object, so the wait is on that
        // identity change.
        navigation.findViewById(R.id.layout_realtimealternative).performClick();
        Host.idleUntil(() -> navigation.getRouteInformation() != before);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Antwerpen", navigation.getRouteInformation().getToName());
        // the new route replaces the old one's outline and line
        assertEquals(2, navigation.map.getPolylines().size());

        navigation.menuButton.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The suggestions row finishes navigation without starting anything, returning to the
        // screen beneath.
        navigation.findViewById(R.id.layout_suggestionRoutes).performClick();
        assertTrue(navigation.isFinishing());
        assertNull(shadowOf(navigation).getNextStartedActivity());
    }

    @Test
    public void theRouteMenuRefreshedAfterALogoutHidesTheUser() {
        NinjaProfileUtil.getInstance().setToken("token");
        NinjaProfileUtil.getInstance().saveUser(new Gson().fromJson("{\"EM\": \"ann@ninja.test\"}", NinjaUser.class));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();
        navigation.menuButton.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        // After a logout the menu is refreshed by hand: the user row and add-points hide, and
        // login shows.
        NinjaProfileUtil.getInstance().logout();
        ((NinjaRouteMenuFragment) navigation.getSupportFragmentManager().findFragmentByTag("menufragment")).updateMenuVisibility();
        assertEquals(View.GONE, navigation.findViewById(R.id.layout_user).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.layout_addPoints).getVisibility());
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.button_login).getVisibility());
    }

    @Test
    public void offlineTheProgressWaitsAndOnlineItGoesOn() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, startedRoute()).setup().get();
        // A position past Mechelen first, so the next progress answer would change the header.
        fix(51.10, 4.3866);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // No active network, announced by broadcast, brings the no-internet message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(showsSoon(navigation, R.string.error_nointernet));
        // Forty seconds offline, past the thirty-second progress wait, leave the header at 19
        // minutes because no progress answer arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(header(navigation).endsWith("delay 19 min"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, the next progress report brings the 2-minute delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Host.idleUntil(() -> header(navigation).endsWith("delay 2 min"));

        // A quick drop and return: once back online, the message is no longer shown a second
        // later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(showsSoon(navigation, R.string.error_nointernet));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(showsSoon(navigation, R.string.error_nointernet));
    }

    @Test
    public void theConnectionIsReportedOnceEachWay() {
        // calls[0] counts offline reports and calls[1] online ones.
        int[] calls = new int[2];
        InternetReceiver receiver = new InternetReceiver();
        receiver.setInternetListener(new InternetReceiver.InternetListener() {
            @Override
            public void onOffline() {
                calls[0]++;
            }

            @Override
            public void onOnline() {
                calls[1]++;
            }
        });
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Two broadcasts for the same loss must give one onOffline, and two for the return must
        // give one onOnline.
        receiver.onReceive(app, change);
        receiver.onReceive(app, change);
        // A second of clock passes between the loss and the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        receiver.onReceive(app, change);
        receiver.onReceive(app, change);

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
