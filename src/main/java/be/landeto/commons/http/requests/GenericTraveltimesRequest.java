/*
 * Forwards three constructor values to one Retrofit call when Robospice executes the request. The
 * two strings pass through as given; only the boolean is converted.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.responses.GenericTravelTimesResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that fetches the generic travel times through
 * LandetoHttpInterface.genericTravelTimes; the flag goes into the path as true or false.
 */
public class GenericTraveltimesRequest extends RetrofitSpiceRequest<GenericTravelTimesResponse, LandetoHttpInterface>
{
	private static final String TAG = "GenericTraveltimesRequest";

	String mLc;
	String mA;
	boolean mT;

	public GenericTraveltimesRequest(String lc, String a, boolean t)
	{
		super(GenericTravelTimesResponse.class, LandetoHttpInterface.class);
		this.mLc = lc;
		this.mA = a;
		this.mT = t;
	}

	@Override
	public GenericTravelTimesResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// The arguments go in the constructor's order, lc then a then t, so swapping the strings
		// at the call site changes the request.
		return getService().genericTravelTimes(mLc, mA, String.valueOf(mT));
	}
}
