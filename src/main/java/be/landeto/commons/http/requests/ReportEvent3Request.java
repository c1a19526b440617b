/*
 * Uploads one event report from a Robospice worker thread; because the result type is Void,
 * callers learn only whether the call succeeded.
 */
package be.landeto.commons.http.requests;

import android.location.Location;
import android.util.Log;

import be.landeto.commons.http.LandetoHttpInterface;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice request that sends the given report through LandetoHttpInterface.reportGpsEvent3. The
 * server answers with an empty body.
 */
public class ReportEvent3Request extends RetrofitSpiceRequest<Void, LandetoHttpInterface>
{
	private static final String TAG = "ReportEvent3Request";

	ReportEventWithPicture mRequest;

	/**
	 * The device's last fix when the report was made; the body already carries the two positions.
	 */
	Location mLastLocation;

	public ReportEvent3Request(ReportEventWithPicture report, Location lastLocation)
	{
		// With Void.class as result type, the success callback carries no data, only the fact that
		// the call completed without an exception.
		super(Void.class, LandetoHttpInterface.class);
		this.mRequest = report;
		this.mLastLocation = lastLocation;
	}

	@Override
	public Void loadDataFromNetwork() throws Exception
	{
		Log.d(TAG, "Web service called");

		// Any network or HTTP failure is thrown from here and delivered to the listener's failure
		// callback.
		return getService().reportGpsEvent3(mRequest);
	}
}
