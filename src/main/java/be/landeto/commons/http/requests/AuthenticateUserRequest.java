/*
 * Holds the header value and credentials until Robospice executes the request on a worker thread.
 * loadDataFromNetwork then makes the single Retrofit call and returns its response. Network or
 * HTTP failures surface to Robospice as exceptions.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.UserAuth;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that logs in through LandetoHttpInterface.authenticateUser with the given
 * Authorization header value and credentials, and returns the server's AuthResponse.
 */
public class AuthenticateUserRequest extends RetrofitSpiceRequest<AuthResponse, LandetoHttpInterface>
{
	private static final String TAG = "AuthenticateUserRequest";

	/**
	 * Passed through as given; this class builds no part of the header itself.
	 */
	String mAuthorization;

	UserAuth mRequestBody;

	public AuthenticateUserRequest(String authorization, UserAuth userAuth)
	{
		super(AuthResponse.class, LandetoHttpInterface.class);
		this.mAuthorization = authorization;
		this.mRequestBody = userAuth;
	}

	@Override
	public AuthResponse loadDataFromNetwork() throws Exception
	{
		// Only the fact of the call is logged, not the header or the credentials.
		Log.d(TAG, "Web service called");

		return getService().authenticateUser(mAuthorization, mRequestBody);
	}
}
