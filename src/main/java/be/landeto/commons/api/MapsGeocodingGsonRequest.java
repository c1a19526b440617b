/*
 * Turns a geocoding HTTP answer into a Coordinate for Volley. parseNetworkResponse runs on
 * Volley's network thread: it decodes the body with the charset from the headers, picks the first
 * result and reads its geometry. deliverResponse then hands the value to the listener. The static
 * helpers are also called by the reverse-geocoding request and the Robospice geocoder, so all
 * three apply the same status check.
 */
package be.landeto.commons.api;

import be.landeto.commons.http.model.position.Coordinate;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley GET of Google's geocoding JSON; delivers the location of the first result. A status other
 * than OK, or no result, goes to the error listener with the status as message.
 */
public class MapsGeocodingGsonRequest extends Request<Coordinate> {

    /**
     * Receives the parsed coordinate. It is set once in the constructor and read only by
     * deliverResponse.
     */
    Listener<Coordinate> mListener;

    public MapsGeocodingGsonRequest(String url, Listener<Coordinate> listener, ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected Response<Coordinate> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(coordinate(firstResult(response)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError e) {
            // A VolleyError from firstResult carries the geocoder's status string and reaches the
            // error listener unchanged.
            return Response.error(e);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            // A bad charset name, or any runtime failure while reading the JSON (for example a
            // null pointer from a missing key), becomes a ParseError instead of escaping the
            // dispatcher.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * The first result of a geocoding answer; a status other than OK, or no result, throws a
     * VolleyError with the status as message.
     */
    static JsonObject firstResult(NetworkResponse response) throws UnsupportedEncodingException, VolleyError {
        // Without a charset in Content-Type the bytes are decoded as UTF-8. An unknown charset
        // name throws UnsupportedEncodingException.
        return firstResult(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
    }

    /**
     * The first result of a geocoding answer's JSON, as firstResult(NetworkResponse).
     */
    public static JsonObject firstResult(String json) throws VolleyError {
        // Text that is not a JSON object throws a Gson runtime exception here. Callers see it as a
        // ParseError or as a failed request.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        String status = root.get("status").getAsString();
        JsonArray results = root.getAsJsonArray("results");
        // The status is checked first, so an answer with status OK but an empty or missing results
        // array still fails, with the message OK.
        if (!"OK".equals(status) || results == null || results.size() == 0) {
            throw new VolleyError(status);
        }
        // Any further results are ignored, even when the geocoder returns several matches.
        return results.get(0).getAsJsonObject();
    }

    /**
     * The position of a geocoding result.
     */
    public static Coordinate coordinate(JsonObject result) {
        // A result without geometry.location, or without lat or lng, throws a runtime exception
        // instead of returning a partial coordinate.
        JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
        return new Coordinate(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
    }

    @Override
    protected void deliverResponse(Coordinate coordinate) {
        mListener.onResponse(coordinate);
    }
}
