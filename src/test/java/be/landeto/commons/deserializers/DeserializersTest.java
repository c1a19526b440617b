/*
 * Checks the Gson returned by NinjaHttpService.createGson on its polymorphic parts: traffic events
 * chosen by their numeric "C" category, in two families depending on which reply carries them,
 * route parts chosen by the "__type" text before the colon, and WCF-style dates read and written.
 * Each test parses a small JSON literal with the shared GSON and compares the list items' classes
 * one by one through assertClasses.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.directions.BusTramRoutePart;
import be.landeto.commons.http.model.directions.CarRoutepart;
import be.landeto.commons.http.model.directions.PedestrianBikeRoutePart;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.TrainRoutePart;
import be.landeto.commons.http.model.directions.ViaLocationRoutePart;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;
import be.landeto.commons.http.responses.RouteProgressResponse;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The deserializers as NinjaHttpService registers them, fed the replies that carry them.
 */
public class DeserializersTest {

    /**
     * One Gson for all tests, built the way the production service builds it.
     */
    static final Gson GSON = NinjaHttpService.createGson();

    /**
     * Eight events: categories 1 to 7 and one without a "C" field. Both traffic tests parse the
     * same text, so the two families can be compared item for item.
     */
    static final String EVENTS = "[{\"C\":1},{\"C\":2},{\"C\":3},{\"C\":4},{\"C\":5},{\"C\":6},{\"C\":7},{\"I\":\"no category\"}]";

    /**
     * Sizes are compared first, so a missing or extra item fails before any lookup by index; a
     * null expected class means that item must deserialize to null.
     */
    static void assertClasses(List<?> items, Class<?>... expected) {
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null) {
                assertNull("item " + i, items.get(i));
            } else {
                assertEquals("item " + i, expected[i], items.get(i).getClass());
            }
        }
    }

    @Test
    public void trafficEventsAreChosenByCategory() {
        AllTrafficEventsResponse response = GSON.fromJson("{\"LI\":" + EVENTS + "}", AllTrafficEventsResponse.class);

        // By these expectations, category 6 shares the incident class with 3, and both category 7
        // and a missing category give a null item rather than an exception.
        assertClasses(response.getTrafficEvents(), JamTrafficEvent.class, AccidentTrafficEvent.class,
                IncidentTrafficEvent.class, RoadWorksTrafficEvent.class, RadarTrafficEvent.class,
                IncidentTrafficEvent.class, null, null);
    }

    @Test
    public void trafficEvents2AreChosenByCategory() {
        // The "TA" check shows that a plain field still maps beside the event list, which this
        // reply reads under "TE" into the second family.
        RouteProgressResponse response = GSON.fromJson("{\"TA\":600,\"TE\":" + EVENTS + "}", RouteProgressResponse.class);

        assertEquals(600, response.getTotalActualTt());
        assertClasses(response.getTrafficEvents(), JamTrafficEvent2.class, AccidentTrafficEvent2.class,
                IncidentTrafficEvent2.class, RoadWorksTrafficEvent2.class, RadarTrafficEvent2.class,
                IncidentTrafficEvent2.class, null, null);
    }

    @Test
    public void routePartsAreChosenByTypeBeforeTheColon() {
        // The last three entries are the edge cases: a type with no colon still matches
        // ViaLocationRoutePart, "CarRoutePart" with a capital P does not match CarRoutepart and
        // gives null, and an entry without "__type" gives null.
        PersonalTravelTimeWithRouteInformation route = GSON.fromJson("{\"RG\":["
                + "{\"__type\":\"PedestrianBikeRoutePart:#Mobiroute\",\"FN\":\"Home\",\"TN\":\"Station\"},"
                + "{\"__type\":\"BusTramRoutePart:#Mobiroute\",\"BTRC\":\"71\"},"
                + "{\"__type\":\"CarRoutepart:#Mobiroute\",\"TE\":[{\"C\":1}]},"
                + "{\"__type\":\"ViaLocationRoutePart\"},"
                + "{\"__type\":\"TrainRoutePart:#Mobiroute\",\"HD\":\"Oostende\",\"L\":1200.5},"
                + "{\"__type\":\"CarRoutePart:#Mobiroute\"},"
                + "{\"L\":3}]}", PersonalTravelTimeWithRouteInformation.class);

        List<RoutePart> parts = route.getRouteGuidance();
        assertClasses(parts, PedestrianBikeRoutePart.class, BusTramRoutePart.class, CarRoutepart.class,
                ViaLocationRoutePart.class, TrainRoutePart.class, null, null);
        assertEquals("Station", ((PedestrianBikeRoutePart) parts.get(0)).getTo());
        assertEquals("71", ((BusTramRoutePart) parts.get(1)).routeCode);
        // A car part's own "TE" list uses the first family, so category 1 gives JamTrafficEvent.
        assertEquals(JamTrafficEvent.class, ((CarRoutepart) parts.get(2)).getTrafficEvents().get(0).getClass());
        assertEquals("Oostende", ((TrainRoutePart) parts.get(4)).getHeading());
        // "L" is read as a double; a delta of 0.0 demands the exact value.
        assertEquals(1200.5, parts.get(4).getLength(), 0.0);
    }

    @Test
    public void wcfDatesAreReadWithAndWithoutOffsetAndWrittenWithout() {
        // The number inside /Date(...)/ is milliseconds since the epoch.
        assertEquals(new Date(1400000000000L), GSON.fromJson("\"/Date(1400000000000)/\"", Date.class));
        // The JSON escape "\/" reads as "/", and the +0200 suffix does not shift the instant, so
        // the result equals the one without an offset.
        assertEquals(new Date(1400000000000L), GSON.fromJson("\"\\/Date(1400000000000+0200)\\/\"", Date.class));
        // A negative value is before the epoch: -86400000 ms is one day earlier.
        assertEquals(new Date(-86400000L), GSON.fromJson("\"/Date(-86400000)/\"", Date.class));
        // A date in another format gives null rather than an exception.
        assertNull(GSON.fromJson("\"2014-05-13\"", Date.class));

        // Dates are written without an offset, so the first form above round-trips unchanged.
        assertEquals("\"/Date(1400000000000)/\"", GSON.toJson(new Date(1400000000000L)));
    }
}
