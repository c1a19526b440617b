/*
 * Robospice runs loadDataFromNetwork on a worker thread. It logs the call and forwards the stored
 * body to the Retrofit service supplied by getService. Any exception from the call propagates to
 * Robospice, which reports it as a failed request.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.responses.UserWidgetAddResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given widget through LandetoHttpInterface.addUserWidget and
 * returns the server's UserWidgetAddResponse.
 */
public class AddUserWidgetRequest extends RetrofitSpiceRequest<UserWidgetAddResponse, LandetoHttpInterface>
{
	private static final String TAG = "AddUserWidgetRequest";

	UserWidgetAdd mRequest;

	public AddUserWidgetRequest(UserWidgetAdd userWidgetAdd)
	{
		// The two classes tell Robospice the result type and which Retrofit interface to build.
		super(UserWidgetAddResponse.class, LandetoHttpInterface.class);
		this.mRequest = userWidgetAdd;
	}

	@Override
	public UserWidgetAddResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().addUserWidget(mRequest);
	}
}
