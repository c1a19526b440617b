/*
 * Maps the numeric "C" category of a traffic-event JSON object to a TrafficEvent subclass and
 * delegates the field mapping to Gson's context with that class. The table matches the
 * TrafficEvent2 variant: 1 jam, 2 accident, 3 and 6 incident, 4 road works and 5 radar.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.IncidentTrafficEvent;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RadarTrafficEvent;
import be.landeto.commons.http.model.trafficevents.RoadWorksTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class TrafficEventTypeDeserializer implements JsonDeserializer<TrafficEvent> {

    @Override
    public TrafficEvent deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
        return parseTrafficEvent( json, typeOfT, context );
    }

    public TrafficEvent parseTrafficEvent( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context )
            throws JsonParseException {
        try {
            // Throws for a missing or non-numeric "C" field or a non-object element; the catch
            // below turns that into a null result.
            int json_category = json.getAsJsonObject().get( "C" ).getAsInt();

            // Example: {"C":5,...} yields a RadarTrafficEvent, while {"C":0,...} or {"C":7,...}
            // falls through to the final return.
            switch ( json_category ) {
                case 1:
                    return context.deserialize( json, JamTrafficEvent.class );
                case 2:
                    return context.deserialize( json, AccidentTrafficEvent.class );
                case 3:
                    return context.deserialize( json, IncidentTrafficEvent.class );
                case 4:
                    return context.deserialize( json, RoadWorksTrafficEvent.class );
                case 5:
                    return context.deserialize( json, RadarTrafficEvent.class );
                case 6:
                    return context.deserialize( json, IncidentTrafficEvent.class );
            }
        } catch ( Exception ex ) {
            // The stack trace is printed and parsing continues without rethrowing.
            ex.printStackTrace();
        }

        // Reached for any unlisted category or caught exception, so the result may be null.
        return null;
    }
}
