/*
 * Chooses a TrafficEvent2 subclass from the integer category in the "C" field and has Gson's
 * context deserialize the same JSON as that class. Categories 3 and 6 both map to
 * IncidentTrafficEvent2, and deserialize only forwards to parseTrafficEvent2.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent2;
import be.landeto.commons.http.model.trafficevents.TrafficEvent2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TrafficEvent2TypeDeserializer implements JsonDeserializer<TrafficEvent2> {

    @Override
    public TrafficEvent2 deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
        return parseTrafficEvent2( json, typeOfT, context );
    }

    public TrafficEvent2 parseTrafficEvent2( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
        try {
            // A missing "C" field, a non-numeric value or a non-object element throws here and is
            // caught below.
            int json_category = json.getAsJsonObject().get( "C" ).getAsInt();

            // Example: {"C":4,...} becomes RoadWorksTrafficEvent2, while any category outside 1 to
            // 6 leaves the switch without a result.
            switch ( json_category ) {
                case 1:
                    return context.deserialize( json, JamTrafficEvent2.class );
                case 2:
                    return context.deserialize( json, AccidentTrafficEvent2.class );
                case 3:
                    return context.deserialize( json, IncidentTrafficEvent2.class );
                case 4:
                    return context.deserialize( json, RoadWorksTrafficEvent2.class );
                case 5:
                    return context.deserialize( json, RadarTrafficEvent2.class );
                case 6:
                    return context.deserialize( json, IncidentTrafficEvent2.class );
            }
        } catch ( Exception ex ) {
            // Exceptions are printed, not rethrown, so one bad event does not abort the
            // surrounding parse.
            ex.printStackTrace();
        }

        // Unknown categories and caught exceptions both return null.
        return null;
    }
}
