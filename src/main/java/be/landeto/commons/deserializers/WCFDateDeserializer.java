/*
 * Converts between java.util.Date and the "/Date(millis)/" text form in both directions, so Gson
 * can use it as a single adapter. Reading keeps only the millisecond count and drops any "+offset"
 * suffix, while writing emits the millisecond count with no offset.
 */
package be.landeto.commons.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WCFDateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override public Date deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException {
        return parseWcfDate( json, typeOfT, context );
    }

    public Date parseWcfDate( JsonElement json, Type typeOfT, JsonDeserializationContext context ) {
        try {
            // Group 2 captures the millisecond text lazily, so for "/Date(1500+0100)/" it is
            // "1500" and the offset goes to group 3.
            Pattern pattern = Pattern.compile( "\\/(Date\\((.*?)(\\+.*)?\\))\\/" );

            Matcher matcher = pattern.matcher( json.getAsString() );

            // replaceAll keeps only group 2 of each match. If the text does not match, the whole
            // string is kept, and parseLong below fails into the catch.
            String millis = matcher.replaceAll( "$2" );

            long time = Long.parseLong( millis );

            return new Date( time );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }

        // Non-string input and parse failures are printed and turned into a null Date.
        return null;
    }

    @Override public JsonElement serialize( Date src, Type typeOfSrc, JsonSerializationContext context ) {
        if ( src == null ) {
            return null;
        } else {
            // Example: a Date at 1500 ms since the epoch becomes "/Date(1500)/", which
            // parseWcfDate reads back to the same value.
            return new JsonPrimitive( "/Date(" + src.getTime() + ")/" );
        }
    }
}
