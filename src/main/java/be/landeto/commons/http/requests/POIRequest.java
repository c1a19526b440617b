/*
 * Keeps the POI query from construction and, when Robospice runs the request off the main thread,
 * makes one Retrofit call with it. The response is returned, and failures propagate as exceptions.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.responses.POIResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given body through LandetoHttpInterface.getPOIs and returns the
 * server's POIResponse.
 */
public class POIRequest extends RetrofitSpiceRequest<POIResponse, LandetoHttpInterface>
{
	private static final String TAG = "POIRequest";

	/**
	 * A reference, not a copy: changes made before execution are what gets sent.
	 */
	POIRequestBody mRequest;

	public POIRequest(POIRequestBody poiRequestBody)
	{
		super(POIResponse.class, LandetoHttpInterface.class);
		this.mRequest = poiRequestBody;
	}

	@Override
	public POIResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getPOIs(mRequest);
	}
}
