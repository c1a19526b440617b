package be.landeto.server;

import be.landeto.commons.http.ImageVolleyRequest;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.GpsPositionRecord;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;
import be.landeto.commons.http.model.route.RouteGet;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.requests.AddUserWidgetRequest;
import be.landeto.commons.http.requests.AllTrafficEventsRequest;
import be.landeto.commons.http.requests.GetRouteRequest;
import be.landeto.commons.http.requests.Personal3Request;
import be.landeto.commons.http.requests.ReportEvent3Request;
import be.landeto.commons.http.requests.StopRouteRequest;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.commons.http.responses.UserWidgetGetResponse;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.octo.android.robospice.SpiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static be.landeto.server.BackEndChainTest.ANTWERPEN;
import static be.landeto.server.BackEndChainTest.BRUSSEL;
import static be.landeto.server.BackEndChainTest.journey;
import static be.landeto.server.BackEndChainTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The rules the replacement server's answers rest on: delays from events near the line, reports
 * becoming events, widgets per user, route ids, tiles Volley can cache, Google's nearest place and
 * prefix match.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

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

    @Test
    public void onlyEventsNearTheLineDelayARoute() {
        PersonalTravelTimeWithRouteInformation jammed = Spice.run(spice, new Personal3Request(journey("car", BRUSSEL, ANTWERPEN)));
        assertTrue(jammed.getTrafficJamCount() >= 1);
        assertTrue(jammed.getTotalDelay() > 0);
        assertTrue(jammed.getDelaySeverity() > 1);

        Location namen = new Location(new Coordinate(50.4674, 4.8720), "Namen");
        PersonalTravelTimeWithRouteInformation free = Spice.run(spice, new Personal3Request(journey("car", BRUSSEL, namen)));
        assertTrue(free.getTrafficEvents().isEmpty());
        assertEquals(0, free.getTotalDelay());
        assertEquals(1, free.getDelaySeverity());

        PersonalTravelTimeWithRouteInformation walking = Spice.run(spice, new Personal3Request(journey("foot", BRUSSEL, ANTWERPEN)));
        assertEquals(0, walking.getTotalDelay());
        assertTrue(walking.getTotalOptimalTt() > 10 * jammed.getTotalOptimalTt());
    }

    @Test
    public void aReportBecomesAnEventOfItsKindAndOneWithoutAKindIsRefused() {
        ReportEventWithPicture report = new ReportEventWithPicture();
        report.setList(Arrays.asList(fix(50.8660, 4.6000), fix(50.8665, 4.6100)));
        report.setEventType("ms");
        Spice.run(spice, new ReportEvent3Request(report, null));

        TrafficEvent reported = null;
        for (TrafficEvent event : Spice.run(spice, new AllTrafficEventsRequest(NinjaConfig.getInstance().getRegion())).getTrafficEvents()) {
            if (event.getPosition().getCoordinates().getLongitude() == 4.6100) {
                reported = event;
            }
        }
        assertTrue(reported instanceof RadarTrafficEvent);
        assertEquals("E40", reported.FreeText.Road);

        report.setEventType("r");
        ReportEvent3Request refused = new ReportEvent3Request(report, null);
        refused.setRetryPolicy(null);
        assertThrows(AssertionError.class, () -> Spice.run(spice, refused));
    }

    @Test
    public void widgetsBelongToTheirUser() {
        signUp(spice);
        UserWidgetAdd widget = new UserWidgetAdd();
        widget.setFrom(BRUSSEL);
        widget.setTo(ANTWERPEN);
        long id = Spice.run(spice, new AddUserWidgetRequest(widget)).getWidgetId();
        String owner = NinjaProfileUtil.getInstance().getToken();

        signUp(spice);
        assertTrue(Spice.run(spice, Spice.call(UserWidgetGetResponse.class,
                service -> service.getUserWidgets(new UserWidgetGet(false)))).getWidgetList().isEmpty());
        UserWidgetRemoveResponse removed = Spice.run(spice, Spice.call(UserWidgetRemoveResponse.class,
                service -> service.removeUserwidget(new UserWidgetRemove(id))));
        assertFalse(removed.isSuccess());
        assertNotNull(removed.getUserError());

        NinjaProfileUtil.getInstance().setToken(owner);
        assertEquals(1, Spice.run(spice, Spice.call(UserWidgetGetResponse.class,
                service -> service.getUserWidgets(new UserWidgetGet(false)))).getWidgetList().size());
    }

    @Test
    public void anUnknownRouteIdIsRefused() {
        RouteGetResponse got = Spice.run(spice, new GetRouteRequest(new RouteGet("no-such-route", true)));
        assertNotNull(got.getUserError());
        BooleanResponse stopped = Spice.run(spice, new StopRouteRequest(new RouteStop("no-such-route", RouteStop.HARD_STOP, -1, null)));
        assertFalse(stopped.isResult());
        assertNotNull(stopped.getApplicationException());
    }

    @Test
    public void tilesReachVolleyInsideTheWorldOnly() {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        Object tile = fetch(queue, String.format(NinjaConfig.getInstance().getTileUrl(), 10, 523, 342));
        assertTrue(tile instanceof byte[]);
        assertEquals("PNG", new String((byte[]) tile, 1, 3, StandardCharsets.US_ASCII));
        assertTrue(fetch(queue, String.format(NinjaConfig.getInstance().getTileUrl(), 1, 5, 0)) instanceof VolleyError);
    }

    @Test
    public void googleGivesTheNearestPlaceAndPrefixMatches() throws Exception {
        JsonObject near = google("http://maps.google.com/maps/api/geocode/json?latlng=51.03,4.47&sensor=false&language=fr");
        assertEquals("Malines, Belgique", near.getAsJsonArray("results").get(0).getAsJsonObject().get("formatted_address").getAsString());

        JsonObject predictions = google("http://maps.googleapis.com/maps/api/place/autocomplete/json?input=centr&language=nl");
        assertEquals(2, predictions.getAsJsonArray("predictions").size());
        assertEquals("ZERO_RESULTS", google("http://maps.googleapis.com/maps/api/place/autocomplete/json?input=xyz").get("status").getAsString());
    }

    static GpsPositionRecord fix(double latitude, double longitude) {
        GpsPositionRecord record = new GpsPositionRecord();
        record.setLatitude(latitude);
        record.setLongitude(longitude);
        return record;
    }

    static Object fetch(RequestQueue queue, String url) {
        AtomicReference<Object> result = new AtomicReference<>();
        queue.add(new ImageVolleyRequest(url, result::set, result::set));
        Host.idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Through the JVM's HTTP proxy, as the app's Google requests go. */
    static JsonObject google(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
