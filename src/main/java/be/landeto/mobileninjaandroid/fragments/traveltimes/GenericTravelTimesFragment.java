package be.landeto.mobileninjaandroid.fragments.traveltimes;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.commons.http.responses.GenericTravelTimesResponse;
import be.landeto.mobileninjaandroid.adapter.TravelTimesAdapter;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.ITravelTimesView;

import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Lists travel times from the presenter, then reloads them once more a minute after the view is
 * created.
 */
public class GenericTravelTimesFragment extends Fragment implements ITravelTimesView
{
	ListView travelTimesListView;
	ProgressBar progressBar;

	ITravelTimesPresenter presenter;

	TravelTimesAdapter adapter;

	boolean loading;

	/**
	 * Runs on the main looper, so the delayed reload reaches the presenter on the UI thread.
	 * Message 0 is the only one sent or removed.
	 */
	private Handler reloadHandler = new ReloadTravelTimesHandler(this, Looper.getMainLooper());

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_listview, null, false);
		ButterKnife.inject(this, view);

		progressBar.setIndeterminateDrawable(UIUtils.createProgressDrawable(getActivity(), R.color.blue));

		// A new presenter is made for each view and must exist before onViewCreated starts the
		// first load.
		presenter = new TraveltimesPresenterImp(this);
		return view;
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Does nothing when the hosting activity has no spice manager.
		presenter.loadTravelTimes();

		// reload the travel times once more after a minute
		reloadHandler.sendEmptyMessageDelayed(0, 60000);
	}

	@Override
	public void onDestroyView ()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
		// Removing the pending message stops the one-minute reload from firing after the view is
		// gone.
		reloadHandler.removeMessages(0);
		Crouton.cancelAllCroutons();
	}

	@Override
	public void showLoading ()
	{
		// The loading flag always matches whether the progress bar is shown.
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading ()
	{
		loading = false;
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void showTravelTimes (GenericTravelTimesResponse travelTimes)
	{
		// Each response gets a new adapter, which replaces the shown list instead of merging into
		// it.
		adapter = new TravelTimesAdapter(getActivityContext(), travelTimes.travelTimeRecordList);
		travelTimesListView.setAdapter(adapter);
	}

	@Override
	public void showEmptyState ()
	{
		// A failed or empty load only shows a message, so any list already loaded stays on screen.
		Crouton.makeText(getActivity(), getString(R.string.error_receivingData), Style.ALERT).show();
	}

	public Context getActivityContext ()
	{
		return getActivity();
	}

	@Override
	public SpiceManager getSpiceManager ()
	{
		// Only valid while attached to a BaseNinjaActivity. Any other host fails the cast.
		return ((BaseNinjaActivity) getActivity()).getSpiceManager();
	}

	/**
	 * The reload runs once: handling a message starts one load and schedules nothing further.
	 */
	static class ReloadTravelTimesHandler extends Handler
	{
		final GenericTravelTimesFragment fragment;

		ReloadTravelTimesHandler (GenericTravelTimesFragment genericTravelTimesFragment, Looper looper)
		{
			super(looper);
			fragment = genericTravelTimesFragment;
		}

		public void handleMessage (Message message)
		{
			super.handleMessage(message);
			// Skips the reload if the message arrives before a presenter exists.
			if (fragment.presenter != null)
				fragment.presenter.loadTravelTimes();
		}
	}
}
