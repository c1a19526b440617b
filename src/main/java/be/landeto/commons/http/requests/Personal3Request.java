/*
 * Lets a SpiceManager run one personal travel-time query on its worker thread: the constructor
 * only stores the query body, and loadDataFromNetwork posts it when the request is executed.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given travel-time request through
 * LandetoHttpInterface.getPersonal3 and returns the route it computes.
 */
public class Personal3Request extends RetrofitSpiceRequest<PersonalTravelTimeWithRouteInformation, LandetoHttpInterface>
{
	private static final String TAG = "Personal3Request";

	/**
	 * Held by reference until the request runs, so the caller should not change it after handing
	 * the request over.
	 */
	PersonalTravelTimeWithModalityRequest mRequest;

	public Personal3Request(PersonalTravelTimeWithModalityRequest request)
	{
		super(PersonalTravelTimeWithRouteInformation.class, LandetoHttpInterface.class);
		this.mRequest = request;
	}

	@Override
	public PersonalTravelTimeWithRouteInformation loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// getService is the Retrofit proxy Robospice builds from the interface class given to
		// super; an exception thrown here reaches the listener as a request failure.
		return getService().getPersonal3(mRequest);
	}
}
