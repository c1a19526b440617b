/*
 * The constructor builds the reset body once from the e-mail address. When Robospice runs
 * loadDataFromNetwork on a worker thread, the body is sent and the Retrofit call's BooleanResponse
 * is returned as is. Failures propagate as exceptions.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.authentication.AuthForgotPassword;
import be.landeto.commons.http.responses.BooleanResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that asks LandetoHttpInterface.forgotPassword to reset the password of the
 * given e-mail address and returns the server's BooleanResponse.
 */
public class ForgotPasswordRequest extends RetrofitSpiceRequest<BooleanResponse, LandetoHttpInterface>
{
	private static final String TAG = "ForgotPasswordRequest";

	ForgotPasswordBody mRequestBody;

	public ForgotPasswordRequest(String email)
	{
		super(BooleanResponse.class, LandetoHttpInterface.class);
		// Built at construction, so the address is fixed when the request is created, not when it
		// runs.
		this.mRequestBody = new ForgotPasswordBody(email);
	}

	@Override
	public BooleanResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().forgotPassword(mRequestBody);
	}

	/**
	 * The AuthForgotPassword body under the name the interface uses.
	 */
	public static class ForgotPasswordBody extends AuthForgotPassword
	{
		/**
		 * Passes the address straight to AuthForgotPassword and adds no fields.
		 */
		public ForgotPasswordBody(String email)
		{
			super(email);
		}
	}
}
