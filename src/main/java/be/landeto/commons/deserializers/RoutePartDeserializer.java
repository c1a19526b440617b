/*
 * Picks the concrete route-part class for a JSON object from the text before the first colon of
 * its "__type" field, then lets Gson's context build the object as that class. Five names are
 * recognised, covering pedestrian/bike, bus/tram, car, via-location and train parts, and
 * deserialize only forwards to parseRoutePart.
 */
package be.landeto.commons.deserializers;

import be.landeto.commons.http.model.directions.BusTramRoutePart;
import be.landeto.commons.http.model.directions.CarRoutepart;
import be.landeto.commons.http.model.directions.PedestrianBikeRoutePart;
import be.landeto.commons.http.model.directions.RoutePart;
import be.landeto.commons.http.model.directions.TrainRoutePart;
import be.landeto.commons.http.model.directions.ViaLocationRoutePart;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RoutePartDeserializer implements JsonDeserializer<RoutePart> {

    @Override
    public RoutePart deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
        return parseRoutePart( json, typeOfT, context );
    }

    public RoutePart parseRoutePart( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) throws JsonParseException {
        try {
            // Only the part before the first colon is compared, so "TrainRoutePart:abc" selects
            // TrainRoutePart. A missing "__type" field or a non-object element throws here and
            // ends in the catch.
            String json_type = json.getAsJsonObject().get( "__type" ).getAsString().split( ":" )[0];

            if ( json_type.equals( "PedestrianBikeRoutePart" ) ) {
                return context.deserialize( json, PedestrianBikeRoutePart.class );
            } else if ( json_type.equals( "BusTramRoutePart" ) ) {
                return context.deserialize( json, BusTramRoutePart.class );
            } else if ( json_type.equals( "CarRoutepart" ) ) {
                return context.deserialize( json, CarRoutepart.class );
            } else if ( json_type.equals( "ViaLocationRoutePart" ) ) {
                return context.deserialize( json, ViaLocationRoutePart.class );
            } else if ( json_type.equals( "TrainRoutePart" ) ) {
                return context.deserialize( json, TrainRoutePart.class );
            }
        } catch ( Exception ex ) {
            // Any failure, including one inside the nested deserialization, is printed and
            // swallowed rather than rethrown as JsonParseException.
            ex.printStackTrace();
        }

        // Unknown type names and failures both end here, so callers must expect a null RoutePart.
        return null;
    }
}
