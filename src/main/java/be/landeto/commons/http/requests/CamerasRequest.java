/*
 * Fetches the camera list with no parameters, so every instance makes the same Retrofit call when
 * Robospice runs it off the main thread.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.trafficevents.Camera;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that fetches the cameras through LandetoHttpInterface.getCameras.
 */
public class CamerasRequest extends RetrofitSpiceRequest<Camera.List, LandetoHttpInterface>
{
	private static final String TAG = "CamerasRequest";

	public CamerasRequest()
	{
		// Camera.List names the result type Robospice expects.
		super(Camera.List.class, LandetoHttpInterface.class);
	}

	@Override
	public Camera.List loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getCameras();
	}
}
