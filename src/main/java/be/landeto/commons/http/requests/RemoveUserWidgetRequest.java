/*
 * Asks the server to delete one saved widget; the body is fixed at construction and sent only when
 * a SpiceManager executes the request.
 */
package be.landeto.commons.http.requests;

import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.responses.UserWidgetRemoveResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given widget removal through
 * LandetoHttpInterface.removeUserwidget and returns the server's UserWidgetRemoveResponse.
 */
public class RemoveUserWidgetRequest extends RetrofitSpiceRequest<UserWidgetRemoveResponse, LandetoHttpInterface>
{
	private static final String TAG = "RemoveUserWidgetRequest";

	/**
	 * Identifies the widget to delete; sent unchanged.
	 */
	UserWidgetRemove mRequest;

	public RemoveUserWidgetRequest(UserWidgetRemove userWidgetRemove)
	{
		super(UserWidgetRemoveResponse.class, LandetoHttpInterface.class);
		this.mRequest = userWidgetRemove;
	}

	@Override
	public UserWidgetRemoveResponse loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// A thrown exception ends the request as a failure, so the caller's listener gets either
		// the reply or an error, never both.
		return getService().removeUserwidget(mRequest);
	}
}
