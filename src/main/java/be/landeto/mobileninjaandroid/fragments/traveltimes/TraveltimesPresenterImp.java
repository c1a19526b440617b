package be.landeto.mobileninjaandroid.fragments.traveltimes;

import be.landeto.commons.http.requests.GenericTraveltimesRequest;
import be.landeto.commons.http.responses.GenericTravelTimesResponse;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Starts the travel-time request and reports loading, results and failures back to the view.
 */
public class TraveltimesPresenterImp implements ITravelTimesPresenter
{
	ITravelTimesView view;

	public TraveltimesPresenterImp (ITravelTimesView view)
	{
		this.view = view;
	}

	@Override
	public void loadTravelTimes ()
	{
		// With no spice manager, nothing is requested and showLoading is not called.
		if (view.getSpiceManager() != null)
		{
			view.showLoading();

			// Uses cache key "ttgeneric" with an expiry of 1000 * 10 = 10 000 ms. A repeat within
			// ten seconds may be served from the cache.
			view.getSpiceManager().execute(new GenericTraveltimesRequest(NinjaProfileUtil.getInstance().getLanguage2(), "BANID", false), "ttgeneric", 1000 * 10,
				new TravelTimesRequestListener(this));
		}

	}

	/**
	 * Both outcomes hide loading before updating the view, so the progress bar never stays up after a
	 * result.
	 */
	static class TravelTimesRequestListener
		implements RequestListener
	{
		final TraveltimesPresenterImp presenter;

		TravelTimesRequestListener (TraveltimesPresenterImp traveltimesPresenterImp)
		{
			presenter = traveltimesPresenterImp;
		}

		@Override
		public void onRequestSuccess (Object result)
		{
			// Assumes the request yields a GenericTravelTimesResponse. Any other type throws
			// ClassCastException.
			deliverResponse((GenericTravelTimesResponse) result);
		}

		public void onRequestFailure (SpiceException exception)
		{
			presenter.view.hideLoading();
			presenter.view.showEmptyState();
		}

		public void deliverResponse (GenericTravelTimesResponse response)
		{
			presenter.view.hideLoading();
			if (response.travelTimeRecordList == null || response.travelTimeRecordList.isEmpty())
				presenter.view.showEmptyState();
			else
				presenter.view.showTravelTimes(response);
		}
	}
}
