/*
 * Keeps the widget query from construction and sends it unchanged when Robospice executes the
 * request on its worker thread. The parsed response is returned, and failures propagate as
 * exceptions.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.responses.UserWidgetGetResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that asks LandetoHttpInterface.getUserWidgets for the user's widgets and
 * returns the server's UserWidgetGetResponse.
 */
public class GetUserWidgetsRequest extends RetrofitSpiceRequest<UserWidgetGetResponse, LandetoHttpInterface>
{
	private static final String TAG = "GetUserWidgetsRequest";

	/**
	 * A reference, not a copy: changes made to the object before execution are what gets sent.
	 */
	UserWidgetGet mRequest;

	public GetUserWidgetsRequest(UserWidgetGet userWidgetGet)
	{
		super(UserWidgetGetResponse.class, LandetoHttpInterface.class);
		this.mRequest = userWidgetGet;
	}

	@Override
	public UserWidgetGetResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		return getService().getUserWidgets(mRequest);
	}
}
