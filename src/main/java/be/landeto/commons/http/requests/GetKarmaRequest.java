/*
 * Takes no parameters, so which user's karma comes back is decided by the service, not by this
 * request. loadDataFromNetwork returns the Retrofit result to Robospice or throws on failure.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.authentication.KarmaResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that fetches the karma of the user behind the token through
 * LandetoHttpInterface.getUserKarma.
 */
public class GetKarmaRequest extends RetrofitSpiceRequest<KarmaResponse, LandetoHttpInterface>
{
	private static final String TAG = "GetKarmaRequest";

	public GetKarmaRequest()
	{
		super(KarmaResponse.class, LandetoHttpInterface.class);
	}

	@Override
	public KarmaResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getUserKarma();
	}
}
