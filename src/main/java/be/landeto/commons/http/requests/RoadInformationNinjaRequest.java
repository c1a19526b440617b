/*
 * Looks up details of the road at a position on a Robospice worker thread;
 * BaseNavigationActivity.updateRoadInformation is one place a reply of this type is shown.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.RoadInformationNinja;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given two coordinates through
 * LandetoHttpInterface.getNinjaRoadInformation and returns the road information.
 */
public class RoadInformationNinjaRequest extends RetrofitSpiceRequest<RoadInformationNinjaResponse, LandetoHttpInterface>
{
	private static final String TAG = "RoadInformationNinjaRequest";

	/**
	 * The query body built by the caller, sent unchanged.
	 */
	RoadInformationNinja mRequest;

	public RoadInformationNinjaRequest(RoadInformationNinja roadInformationNinja)
	{
		super(RoadInformationNinjaResponse.class, LandetoHttpInterface.class);
		this.mRequest = roadInformationNinja;
	}

	@Override
	public RoadInformationNinjaResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Blocks the worker until the lookup returns; errors become request failures rather than a
		// null result.
		return getService().getNinjaRoadInformation(mRequest);
	}
}
