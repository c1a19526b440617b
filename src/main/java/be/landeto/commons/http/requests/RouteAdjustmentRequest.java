/*
 * Sends an adjustment to an active route and returns the server's answer, run by a SpiceManager
 * off the UI thread once executed.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.route.RouteAdjustment;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route adjustment through LandetoHttpInterface.adjustRoute
 * and returns the server's RouteAdjustmentResponse.
 */
public class RouteAdjustmentRequest extends RetrofitSpiceRequest<RouteAdjustmentResponse, LandetoHttpInterface>
{
	private static final String TAG = "RouteAdjustmentRequest";

	/**
	 * Stored by reference and serialized only when the request runs.
	 */
	RouteAdjustment mRequest;

	public RouteAdjustmentRequest(RouteAdjustment routeAdjustment)
	{
		super(RouteAdjustmentResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeAdjustment;
	}

	@Override
	public RouteAdjustmentResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// A thrown exception ends the request as a failure for the listener.
		return getService().adjustRoute(mRequest);
	}
}
