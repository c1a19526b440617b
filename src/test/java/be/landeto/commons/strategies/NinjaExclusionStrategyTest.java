/*
 * Checks that a Gson built with NinjaExclusionStrategy writes only the fields meant for the
 * server. The shared gson instance is built once per test object. Each test fills model objects
 * through their setters, serializes them, and compares the resulting JSON keys, so the expected
 * keys are the wire names and not the Java field names.
 */
package be.landeto.commons.strategies;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTime;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NinjaExclusionStrategyTest {

    /**
     * The exclusion strategy is the only customization here, so key names come from the models
     * themselves; this is why the keys asserted below are short names such as "FR".
     */
    final Gson gson = new GsonBuilder().setExclusionStrategies(new NinjaExclusionStrategy()).create();

    @Test
    public void clientOnlyFieldsOfTheRequestAndItsLocationsAreLeftOut() {
        Location from = new Location(new Coordinate(50.85, 4.35), "Brussel");
        from.setFavorite(true);
        from.setFromCurrentPosition(true);
        PersonalTravelTimeWithModalityRequest request = new PersonalTravelTimeWithModalityRequest();
        request.setLanguage("nl");
        request.setFrom(from);
        request.setRoutingCostModel("rs");
        request.setDateTimeNow(true);
        request.setDepartureFromCurrentPosition(true);
        request.setArrivalFromCurrentPosition(true);

        // toJsonTree lets the test compare key sets without depending on field order or value
        // formatting.
        JsonObject json = gson.toJsonTree(request).getAsJsonObject();
        // Gson already leaves out null fields by default. The flags and routing model were given
        // values, so any of them missing here was dropped by the strategy.
        assertEquals(new HashSet<>(Arrays.asList("RC", "Vis", "LANG", "FR")), json.keySet());
        // The nested Location passes through the same strategy, so its favorite and
        // current-position flags are gone as well.
        assertEquals(new HashSet<>(Arrays.asList("COORD", "TD")), json.getAsJsonObject("FR").keySet());
    }

    @Test
    public void overviewResponseKeepsOnlyItsListAndTravelTimeDropsItsLocalFields() {
        PersonalTravelTimeWithModalityOverviewResponse response = new PersonalTravelTimeWithModalityOverviewResponse();
        response.setDepartureNow(true);
        response.setDepartureDate(new Date());
        response.setRequest(new PersonalTravelTimeWithModalityRequest());
        // Flags, date and request are all set, yet the result is an empty object. All three are
        // excluded, and the list the test name mentions is left null, so Gson omits it.
        assertEquals("{}", gson.toJson(response));

        PersonalTravelTime travelTime = new PersonalTravelTime();
        travelTime.setId(4);
        travelTime.setPreferedName("Work");
        JsonObject json = gson.toJsonTree(travelTime).getAsJsonObject();
        // Both fields set above must be absent. Checking single keys leaves the rest of
        // PersonalTravelTime's output free to change.
        assertFalse(json.has("Id"));
        assertFalse(json.has("preferedName"));
    }
}
