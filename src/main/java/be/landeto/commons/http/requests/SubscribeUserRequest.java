/*
 * Holds a Profile and, when Robospice runs the request, posts it through subscribeUser and hands
 * back the AuthResponse untouched.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.Profile;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that subscribes a user with the given Profile and returns the AuthResponse
 * from LandetoHttpInterface.subscribeUser.
 */
public class SubscribeUserRequest extends RetrofitSpiceRequest<AuthResponse, LandetoHttpInterface>
{
	private static final String TAG = "AddUserWidgetRequest";

	Profile mRequestBody;

	public SubscribeUserRequest(Profile subscribeBody)
	{
		// The AuthResponse class types the delivered result, and getService returns an
		// implementation of the interface class.
		super(AuthResponse.class, LandetoHttpInterface.class);
		this.mRequestBody = subscribeBody;
	}

	@Override
	public AuthResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().subscribeUser(mRequestBody);
	}
}
