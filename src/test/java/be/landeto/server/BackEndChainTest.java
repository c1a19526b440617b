/*
 * One test per back-end area sends the app's own request objects through a SpiceManager bound to
 * NinjaHttpService, and checks what the replacement server answers. The areas are traffic events
 * and cameras, Personal3 guidance, starting, following and stopping a route, widgets, and login.
 * Geocoding goes through Volley instead. start() binds the Host services and starts a manager for
 * each test, and stop() winds it down. journey() builds the travel request that routing and route
 * start share, and signUp() makes a fresh account whose token later requests carry.
 */
package be.landeto.server;

import android.graphics.Color;
import android.net.Uri;

import be.landeto.commons.api.MapsGeocodingGsonRequest;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.UserAuth;
import be.landeto.commons.http.model.directions.CarRoutepart;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.ViaLocationRoutePart;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.requests.AddUserWidgetRequest;
import be.landeto.commons.http.requests.AllTrafficEventsRequest;
import be.landeto.commons.http.requests.CamerasRequest;
import be.landeto.commons.http.requests.Personal3Request;
import be.landeto.commons.http.requests.ProgressRouteRequest;
import be.landeto.commons.http.requests.StartRouteRequest;
import be.landeto.commons.http.requests.StopRouteRequest;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.commons.http.responses.UserWidgetAddResponse;
import be.landeto.commons.http.responses.UserWidgetGetResponse;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.octo.android.robospice.SpiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One request per back-end family, through the app's request classes, NinjaHttpService and its
 * headers, to the replacement server; geocoding through Volley and the JVM's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class BackEndChainTest {

    static final Location BRUSSEL = new Location(new Coordinate(50.8466, 4.3528), "Brussel");
    static final Location MECHELEN = new Location(new Coordinate(51.0259, 4.4776), "Mechelen");
    static final Location ANTWERPEN = new Location(new Coordinate(51.2194, 4.4025), "Antwerpen");

    SpiceManager spice;

    @Before
    public void start() {
        Host.bindServices();
        spice = new SpiceManager(NinjaHttpService.class);
        spice.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        spice.shouldStop();
    }

    /**
     * The vias are copied into an ArrayList because Arrays.asList gives a fixed-size list, so the
     * request gets a list it can grow.
     */
    static PersonalTravelTimeWithModalityRequest journey(String modality, Location from, Location to, Location... vias) {
        PersonalTravelTimeWithModalityRequest request = new PersonalTravelTimeWithModalityRequest();
        request.setFrom(from);
        request.setTo(to);
        request.setViaLocations(new ArrayList<>(Arrays.asList(vias)));
        request.setModalities(Arrays.asList(modality));
        request.setRoutingCostModel("rs");
        request.setEffectiveCostModel("rs");
        request.setLanguage("nl");
        return request;
    }

    /** Subscribes a new account and stores its token, as a login would. */
    static void signUp(SpiceManager spice) {
        NinjaUser user = new NinjaUser();
        user.setEmail(UUID.randomUUID() + "@ninja.local");
        user.setPassword("secret");
        AuthResponse response = Spice.run(spice, new SubscribeUserRequest(user));
        // Widget requests made after this belong to the new account, so its widget list starts
        // empty.
        NinjaProfileUtil.getInstance().setToken(response.getAccessToken());
    }

    @Test
    public void trafficEventsOfEveryCategoryAndCameras() {
        // Asks for the region set in NinjaConfig.
        List<TrafficEvent> events = Spice.run(spice, new AllTrafficEventsRequest(NinjaConfig.getInstance().getRegion())).getTrafficEvents();
        Set<Class<?>> kinds = new HashSet<>();
        Set<Integer> categories = new HashSet<>();
        for (TrafficEvent event : events) {
            kinds.add(event.getClass());
            categories.add(event.CategoryCode);
            assertNotNull(event.getTitle());
            assertNotNull(event.getPosition().getCoordinates());
        }
        assertEquals(new HashSet<>(Arrays.asList(JamTrafficEvent.class, AccidentTrafficEvent.class, IncidentTrafficEvent.class,
                RoadWorksTrafficEvent.class, RadarTrafficEvent.class)), kinds);
        // Six category codes across five classes, so at least two codes share one class.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6)), categories);

        Camera.List cameras = Spice.run(spice, new CamerasRequest());
        assertFalse(cameras.isEmpty());
        assertNotNull(cameras.get(0).getSnippet());
        assertTrue(cameras.get(0).getPosition().getCoordinates().getLatitude() > 50);
    }

    @Test
    public void personal3RouteHasItsPartsAndPolylines() {
        // Mechelen as the only via, so guidance runs car, via, car.
        PersonalTravelTimeWithRouteInformation route = Spice.run(spice, new Personal3Request(journey("car", BRUSSEL, ANTWERPEN, MECHELEN)));

        List<Class<?>> kinds = new ArrayList<>();
        long duration = 0;
        for (RoutePart part : route.getRouteGuidance()) {
            kinds.add(part.getClass());
            // Every part's duration, vias included, adds up to the optimal total checked below.
            duration += part.getDuration();
            if (part instanceof CarRoutepart) {
                assertFalse(part.getRouteVisualization().get(0).getPoints().isEmpty());
                // parseColor throws on a colour string it can't read, so this line is itself an
                // assertion.
                Color.parseColor(part.getRouteVisualization().get(0).getColor());
                assertTrue(part.getTime().getArrival().getTime() > part.getTime().getDeparture().getTime());
            }
        }
        assertEquals(Arrays.asList(CarRoutepart.class, ViaLocationRoutePart.class, CarRoutepart.class), kinds);
        assertEquals("Mechelen", route.getRouteGuidance().get(1).getTime().getTextDescription());
        assertEquals(route.getTotalOptimalTt(), duration);
        // The actual total is the optimal time plus the delay; for example, 2400 + 300 gives 2700.
        assertEquals(route.getTotalOptimalTt() + route.getTotalDelay(), route.getTotalActualTt());
        assertEquals(Arrays.asList("car"), route.getRequestParameters().getModalities());
    }

    @Test
    public void routeStartedFollowedAndStopped() {
        String id = Spice.run(spice, new StartRouteRequest(new RouteStart(journey("car", BRUSSEL, ANTWERPEN)))).getId();
        assertNotNull(id);
        RouteProgressResponse fromStart = Spice.run(spice, new ProgressRouteRequest(new RouteProgress(id, null)));
        // A fix at latitude 51.15, short of Antwerpen at 51.2194, so the next progress must report
        // under a third of the time left at the start.
        Host.feedFix(51.15, 4.40);
        RouteProgressResponse nearEnd = Spice.run(spice, new ProgressRouteRequest(new RouteProgress(id, null)));
        assertEquals(id, nearEnd.getId());
        assertTrue(nearEnd.getTotalActualTt() < fromStart.getTotalActualTt() / 3);

        assertTrue(Spice.run(spice, new StopRouteRequest(new RouteStop(id, RouteStop.HARD_STOP, -1, null))).isResult());
        // After a hard stop with score -1, asking for progress on the same id gets a user error.
        assertNotNull(Spice.run(spice, new ProgressRouteRequest(new RouteProgress(id, null))).getUserError());
    }

    @Test
    public void aStopReadWithoutAScoreHasThatOfAPlainStop() {
        RouteStop stop = NinjaHttpService.createGson().fromJson("{\"RID\":\"r1\",\"ST\":\"user\"}", RouteStop.class);
        // The JSON has no score, and the value read back equals the -1 passed with the stop above.
        assertEquals(-1, stop.getScore());
    }

    @Test
    public void widgetAddedListedAndRemoved() {
        signUp(spice);
        UserWidgetAdd widget = new UserWidgetAdd();
        widget.setDisplayName("Werk");
        widget.setFrom(BRUSSEL);
        widget.setTo(ANTWERPEN);
        widget.setModalities(Arrays.asList("car"));
        UserWidgetAddResponse added = Spice.run(spice, new AddUserWidgetRequest(widget));
        assertTrue(added.isSuccess());

        List<UserWidgetWithTravelTimeAndAlerts> list = Spice.run(spice,
                Spice.call(UserWidgetGetResponse.class, service -> service.getUserWidgets(new UserWidgetGet(true)))).getWidgetList();
        assertEquals(1, list.size());
        assertEquals(added.getWidgetId(), list.get(0).getUserWidget().getId());
        assertEquals("Werk", list.get(0).getUserWidget().getDisplayName());
        assertNotNull(list.get(0).getTravelTime().getRequestParameters());

        assertTrue(Spice.run(spice, Spice.call(UserWidgetRemoveResponse.class,
                service -> service.removeUserwidget(new UserWidgetRemove(added.getWidgetId())))).isSuccess());
        assertTrue(Spice.run(spice, Spice.call(UserWidgetGetResponse.class,
                service -> service.getUserWidgets(new UserWidgetGet(false)))).getWidgetList().isEmpty());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() {
        AuthResponse refused = Spice.run(spice, Spice.call(AuthResponse.class,
                service -> service.authenticateUser(basic("demo@ninja.local", "wrong"), new UserAuth("demo@ninja.local", "wrong"))));
        assertNull(refused.getAccessToken());
        assertNotNull(refused.getApplicationException());
        assertNotNull(refused.getUserError());

        AuthResponse accepted = Spice.run(spice, Spice.call(AuthResponse.class,
                service -> service.authenticateUser(basic("demo@ninja.local", "demo"), new UserAuth("demo@ninja.local", "demo"))));
        assertNotNull(accepted.getAccessToken());
        assertEquals("Demo", accepted.getUser().getFirstName());
    }

    @Test
    public void geocodingFindsAGazetteerNameAndNotAnUnknownOne() {
        // A new Volley queue on the application, apart from the SpiceManager path.
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        Coordinate antwerpen = (Coordinate) geocode(queue, "Antwerpen");
        assertEquals(51.2194, antwerpen.getLatitude(), 1e-6);
        assertEquals(4.4025, antwerpen.getLongitude(), 1e-6);
        // A name the server doesn't know comes back as a VolleyError with the status as its
        // message.
        assertEquals("ZERO_RESULTS", ((VolleyError) geocode(queue, "Atlantis")).getMessage());
    }

    static String basic(String email, String password) {
        // getBytes uses the platform charset, which is enough for these ASCII credentials; for
        // example, "a:b" gives "Basic YTpi".
        return "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes());
    }

    /** The URL as MapsReverseGeocodingStrategy builds it, through Volley. */
    static Object geocode(RequestQueue queue, String address) {
        // The success and error listeners both set the same reference, so the wait ends on
        // whichever comes first and the caller tells them apart by type.
        AtomicReference<Object> result = new AtomicReference<>();
        // Uri.encode escapes the address for the query string.
        queue.add(new MapsGeocodingGsonRequest("http://maps.google.com/maps/api/geocode/json?address=" + Uri.encode(address)
                + "&sensor=false&language=nl", result::set, result::set));
        Host.idleUntil(() -> result.get() != null);
        return result.get();
    }
}
