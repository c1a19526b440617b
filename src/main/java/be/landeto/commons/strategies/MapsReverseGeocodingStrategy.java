package be.landeto.commons.strategies;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import be.landeto.commons.api.MapsGeocodingGsonRequest;
import be.landeto.commons.callbacks.IReverseGeoCallbacks;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.http.model.position.Coordinate;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class MapsReverseGeocodingStrategy extends IReverseGeocodingStrategy {


	/**
	 * Arguments: address, sensor flag, language.
	 */
	private String urlTemplate = "http://maps.google.com/maps/api/geocode/json?address=%1$s&sensor=%2$s&language=%3$s";	

	/**
	 * Both listeners read requestId and callbacks when the response arrives, not when the request
	 * is made, so each call hands its request the listeners of a strategy of its own: a second
	 * geocode call before the first answers leaves the first response its own id and
	 * callbacks.
	 */
	private Listener<Coordinate> successListener = new Listener<Coordinate>() {
		public void onResponse(Coordinate response) {
			callbacks.onCoordinateResolved(response, requestId);
		}
	};

	private ErrorListener errorListener = new ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			callbacks.onGeocodingFailed(error.toString(), requestId);
		}
	};
	
	
	int requestId;

	/**
	 * One queue for every lookup, made on the first.
	 */
	private static RequestQueue requestQueue;
	

	IReverseGeoCallbacks callbacks;


	/**
	 * 
	 * @param context the context
	 */
	public MapsReverseGeocodingStrategy(Context context) {
		super(context);
	}




	/**
	 * 
	 * @param address the address to geocode
	 * @param callbacks the callbacks
	 * @param requestId the request id
	 */
	public void geocode (String address, IReverseGeoCallbacks callbacks, int requestId) {
		// The address is URI-encoded so spaces or '&' cannot break the query string. The sensor
		// argument is always "false".
		String url = String.format(urlTemplate, Uri.encode(address),"false", SettingsUtils.getInstance().getFeedLanguage());


		Log.d("MapsReverseGeocodingStrategy", "Retrieving data...");

		MapsReverseGeocodingStrategy call = new MapsReverseGeocodingStrategy(context);
		call.requestId = requestId;
		call.callbacks = callbacks;


		MapsGeocodingGsonRequest request = new MapsGeocodingGsonRequest(url, call.successListener, call.errorListener );

		// The queue outlives this call, so it is made from the application context.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		requestQueue.add(request);


	}

}
