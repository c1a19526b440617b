/*
 * Wraps a single RouteStop so Robospice can run the stopRoute call in the background. The stop is
 * fixed at construction and sent as is each time the request executes.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.responses.BooleanResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route stop through LandetoHttpInterface.stopRoute and
 * returns the server's BooleanResponse.
 */
public class StopRouteRequest extends RetrofitSpiceRequest<BooleanResponse, LandetoHttpInterface>
{
	private static final String TAG = "StopRouteRequest";

	RouteStop mRequest;

	public StopRouteRequest(RouteStop routeStop)
	{
		// Passing both classes lets the Retrofit base build the service that getService returns.
		super(BooleanResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeStop;
	}

	@Override
	public BooleanResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().stopRoute(mRequest);
	}
}
