/*
 * Sends an edited profile from a Robospice worker thread and hands the authentication reply back
 * to the caller's listener.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.Profile;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given profile through LandetoHttpInterface.updateUser and
 * returns the server's AuthResponse.
 */
public class ProfileUpdateRequest extends RetrofitSpiceRequest<AuthResponse, LandetoHttpInterface>
{
	private static final String TAG = "ProfileUpdateRequest";

	Profile mRequest;

	public ProfileUpdateRequest(Profile profile)
	{
		// AuthResponse.class tells Robospice the result type, and the interface class picks which
		// Retrofit proxy getService returns.
		super(AuthResponse.class, LandetoHttpInterface.class);
		this.mRequest = profile;
	}

	@Override
	public AuthResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Blocks the worker until the server answers; a thrown exception is reported as a failure
		// instead of a result.
		return getService().updateUser(mRequest);
	}
}
