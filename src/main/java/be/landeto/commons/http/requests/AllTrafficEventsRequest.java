package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that fetches every traffic event for the given region through
 * LandetoHttpInterface.allTrafficEvents.
 */
public class AllTrafficEventsRequest extends RetrofitSpiceRequest<AllTrafficEventsResponse, LandetoHttpInterface>
{
	private static final String TAG = "AllTrafficEventsRequest";

	String mRegion;

	public AllTrafficEventsRequest(String region)
	{
		super(AllTrafficEventsResponse.class, LandetoHttpInterface.class);
		this.mRegion = region;
	}

	@Override
	public AllTrafficEventsResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().allTrafficEvents(mRegion);
	}
}
