package be.landeto.mobileninjaandroid.fragments.traveltimes;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

/**
 * Binds the list and the progress bar from the inflated layout. Both views are required.
 */
public class GenericTravelTimesFragment$$ViewInjector
{
	public static void inject (ButterKnife.Finder paramFinder, final GenericTravelTimesFragment paramT, Object paramSource)
	{
		View view;
		// A missing id throws IllegalStateException, so the layout must contain both listView and
		// progressBar.
		view = paramFinder.findById(paramSource, R.id.listView);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131361917' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
		}
		else
		{
			paramT.travelTimesListView = (ListView) view;
			view = paramFinder.findById(paramSource, R.id.progressBar);
			if (view == null)
			{
				throw new IllegalStateException("Required view with id '2131362161' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
			}
			else
			{
				paramT.progressBar = (ProgressBar) view;
				return;
			}
		}
	}

	/**
	 * Nulls both fields. They must not be touched again until the views are bound anew.
	 */
	public static void reset (final GenericTravelTimesFragment paramT)
	{
		paramT.travelTimesListView = null;
		paramT.progressBar = null;
	}
}
