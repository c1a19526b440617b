/*
 * Stores the overview request at construction. When Robospice runs loadDataFromNetwork on a worker
 * thread, the request is sent unchanged through the Retrofit service and the parsed response is
 * returned. Network or HTTP failures propagate as exceptions to Robospice's listener.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given overview request through
 * LandetoHttpInterface.getPersonal3Overview and returns the suggestions.
 */
public class Personal3OverviewRequest extends RetrofitSpiceRequest<PersonalTravelTimeWithModalityOverviewResponse, LandetoHttpInterface>
{
	private static final String TAG = "Personal3OverviewRequest";

	/**
	 * A reference, not a copy: changes made to the request before execution are what gets sent.
	 */
	PersonalTravelTimeWithModalityOverviewRequest mRequest;

	public Personal3OverviewRequest(PersonalTravelTimeWithModalityOverviewRequest request)
	{
		super(PersonalTravelTimeWithModalityOverviewResponse.class, LandetoHttpInterface.class);
		this.mRequest = request;
	}

	@Override
	public PersonalTravelTimeWithModalityOverviewResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getPersonal3Overview(mRequest);
	}
}
