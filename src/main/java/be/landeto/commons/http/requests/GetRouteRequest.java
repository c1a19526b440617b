/*
 * Stores the route query at construction. When Robospice runs the request on a background thread,
 * the query goes unchanged to the Retrofit service and the parsed response is returned. Errors
 * surface as thrown exceptions.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.route.RouteGet;
import be.landeto.commons.http.responses.RouteGetResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route get through LandetoHttpInterface.getRoute and
 * returns the server's RouteGetResponse.
 */
public class GetRouteRequest extends RetrofitSpiceRequest<RouteGetResponse, LandetoHttpInterface>
{
	private static final String TAG = "GetRouteRequest";

	/**
	 * A reference, not a copy: changes made to the object before execution are what gets sent.
	 */
	RouteGet mRequest;

	public GetRouteRequest(RouteGet routeGet)
	{
		super(RouteGetResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeGet;
	}

	@Override
	public RouteGetResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getRoute(mRequest);
	}
}
