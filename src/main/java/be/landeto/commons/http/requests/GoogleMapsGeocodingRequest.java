/*
 * Geocodes without Volley. loadDataFromNetwork opens a plain HttpURLConnection on Robospice's
 * worker thread, reads the whole body as text, and hands it to the static helpers of
 * MapsGeocodingGsonRequest, so the status rules match the Volley request. The coordinate and the
 * formatted address are then combined into one Location.
 */
package be.landeto.commons.http.requests;

import android.net.Uri;
import android.util.Log;

import be.landeto.commons.api.MapsGeocodingGsonRequest;
import be.landeto.commons.http.model.position.Location;

import com.google.gson.JsonObject;
import com.octo.android.robospice.request.SpiceRequest;

import org.apache.commons.io.IOUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Robospice request that geocodes an address through Google's geocoding web service and returns
 * the first result, named by its formatted address. A status other than OK, or no result, fails
 * the request.
 */
public class GoogleMapsGeocodingRequest extends SpiceRequest<Location>
{
	private static final String TAG = "GoogleMapsGeocodingRequest";

	/**
	 * Arguments: address, sensor flag, language.
	 */
	private static final String URL_TEMPLATE = "http://maps.google.com/maps/api/geocode/json?address=%1$s&sensor=%2$s&language=%3$s";

	String address;

	String language;

	public GoogleMapsGeocodingRequest(String address, String language)
	{
		super(Location.class);
		this.address = address;
		this.language = language;
	}

	@Override
	public Location loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Uri.encode escapes spaces and commas in the address, for example "a b, c" becomes
		// a%20b%2C%20c. An HTTP error status makes getInputStream throw, which fails the request.
		HttpURLConnection connection = (HttpURLConnection) new URL(String.format(URL_TEMPLATE, Uri.encode(address), "false", language)).openConnection();
		try
		{
			// The charset here is always UTF-8, unlike the Volley request, which reads it from the
			// headers. A non-OK status throws a VolleyError that fails the Robospice request.
			JsonObject result = MapsGeocodingGsonRequest.firstResult(IOUtils.toString(connection.getInputStream(), "UTF-8"));
			return new Location(MapsGeocodingGsonRequest.coordinate(result), result.get("formatted_address").getAsString());
		}
		finally
		{
			// Runs even when reading or parsing throws, so the connection is always released.
			connection.disconnect();
		}
	}
}
