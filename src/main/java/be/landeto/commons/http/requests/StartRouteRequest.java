/*
 * Tells the server a route is starting and returns its reply, whose id names the started route,
 * from a Robospice worker thread.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.route.RouteStart;
import be.landeto.commons.http.responses.RouteStartResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route start through LandetoHttpInterface.startRoute and
 * returns the server's RouteStartResponse.
 */
public class StartRouteRequest extends RetrofitSpiceRequest<RouteStartResponse, LandetoHttpInterface>
{
	private static final String TAG = "StartRouteRequest";

	/**
	 * The start body, sent unchanged.
	 */
	RouteStart mRequest;

	public StartRouteRequest(RouteStart routeStart)
	{
		super(RouteStartResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeStart;
	}

	@Override
	public RouteStartResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Errors are thrown and become request failures.
		return getService().startRoute(mRequest);
	}
}
