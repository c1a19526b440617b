/*
 * Posts a progress update for a route being driven and returns the reply, executed by a
 * SpiceManager off the UI thread.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.route.RouteProgress;
import be.landeto.commons.http.responses.RouteProgressResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route progress through LandetoHttpInterface.progressRoute
 * and returns the server's RouteProgressResponse.
 */
public class ProgressRouteRequest extends RetrofitSpiceRequest<RouteProgressResponse, LandetoHttpInterface>
{
	private static final String TAG = "ProgressRouteRequest";

	/**
	 * The update to send, stored as given with no null check, so it reaches the interface method
	 * unchanged.
	 */
	RouteProgress mRequest;

	public ProgressRouteRequest(RouteProgress routeProgress)
	{
		super(RouteProgressResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeProgress;
	}

	@Override
	public RouteProgressResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Blocks this worker thread until the reply arrives; any error is thrown and turned into a
		// request failure by Robospice.
		return getService().progressRoute(mRequest);
	}
}
