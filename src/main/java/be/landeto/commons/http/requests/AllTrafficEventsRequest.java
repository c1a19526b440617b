/*
 * Wraps one Retrofit call in a Robospice request. The language given at construction is its only
 * parameter. loadDataFromNetwork runs off the UI thread and either returns the parsed response or
 * throws.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that fetches every traffic event in the given language through
 * LandetoHttpInterface.allTrafficEvents.
 */
public class AllTrafficEventsRequest extends RetrofitSpiceRequest<AllTrafficEventsResponse, LandetoHttpInterface>
{
	private static final String TAG = "AllTrafficEventsRequest";

	String mLanguage;

	public AllTrafficEventsRequest(String language)
	{
		super(AllTrafficEventsResponse.class, LandetoHttpInterface.class);
		// Stored as given; a null language is passed to the service unchanged.
		this.mLanguage = language;
	}

	@Override
	public AllTrafficEventsResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().allTrafficEvents(mLanguage);
	}
}
