/*
 * Registers an alert for a route and returns the reply; the body is stored at construction and
 * posted when a SpiceManager runs the request.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.alerts.RouteAlert;
import be.landeto.commons.http.responses.RouteAlertResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given route alert through LandetoHttpInterface.setRouteAlert
 * and returns the server's RouteAlertResponse.
 */
public class RouteAlertRequest extends RetrofitSpiceRequest<RouteAlertResponse, LandetoHttpInterface>
{
	private static final String TAG = "RouteAlertRequest";

	/**
	 * The alert to register, sent as given.
	 */
	RouteAlert mRequest;

	public RouteAlertRequest(RouteAlert routeAlert)
	{
		super(RouteAlertResponse.class, LandetoHttpInterface.class);
		this.mRequest = routeAlert;
	}

	@Override
	public RouteAlertResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Blocks the worker thread; an error is reported to the listener as a failure.
		return getService().setRouteAlert(mRequest);
	}
}
