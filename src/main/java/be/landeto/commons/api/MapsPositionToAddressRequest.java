/*
 * Reverse-geocodes for Volley. parseNetworkResponse reuses MapsGeocodingGsonRequest.firstResult
 * for decoding and the status check, then wraps the formatted address in an
 * android.location.Address. deliverResponse passes that Address to the listener.
 */
package be.landeto.commons.api;

import android.location.Address;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Volley GET of Google's reverse geocoding JSON (?latlng=); delivers the first result as an
 * Address whose line 0 is its formatted address. A status other than OK, or no result, goes to the
 * error listener with the status as message.
 */
public class MapsPositionToAddressRequest extends Request<Address> {

    Listener<Address> mListener;

    public MapsPositionToAddressRequest(String url, Listener<Address> listener, ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected Response<Address> parseNetworkResponse(NetworkResponse response) {
        try {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, MapsGeocodingGsonRequest.firstResult(response).get("formatted_address").getAsString());
            return Response.success(address, HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            // A result without a formatted_address key fails as a null pointer here and reaches
            // the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Address address) {
        mListener.onResponse(address);
    }
}
