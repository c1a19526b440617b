package be.landeto.mobileninjaandroid.fragments.traveltimes;

import be.landeto.commons.http.responses.GenericTravelTimesResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Both outcomes hide loading before updating the view, so the progress bar never stays up after a
 * result.
 */
class TraveltimesPresenterImp$1
	implements RequestListener
{
	final TraveltimesPresenterImp presenter;

	TraveltimesPresenterImp$1 (TraveltimesPresenterImp traveltimesPresenterImp)
	{
		presenter = traveltimesPresenterImp;
	}

	@Override
	public void onRequestSuccess (Object object)
	{
		// Assumes the request yields a GenericTravelTimesResponse. Any other type throws
		// ClassCastException.
		deliverResponse((GenericTravelTimesResponse) object);
	}

	public void onRequestFailure (SpiceException paramSpiceException)
	{
		presenter.view.hideLoading();
		presenter.view.showEmptyState();
	}

	public void deliverResponse (GenericTravelTimesResponse object)
	{
		presenter.view.hideLoading();
		if (object.travelTimeRecordList == null || object.travelTimeRecordList.isEmpty())
			presenter.view.showEmptyState();
		else
			presenter.view.showTravelTimes(object);
	}
}
