package be.landeto.mobileninjaandroid.fragments.traveltimes;

import be.landeto.commons.http.requests.GenericTraveltimesRequest;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesView;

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
				new TraveltimesPresenterImp$1(this));
		}

	}
}
