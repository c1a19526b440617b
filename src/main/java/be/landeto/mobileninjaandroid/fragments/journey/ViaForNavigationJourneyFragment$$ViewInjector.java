/*
 * Binds the fragment's views and click handlers from an inflated layout through ButterKnife's
 * finder. Three views are kept in fields, and five more get click listeners that forward to the
 * fragment's handler methods. Every lookup is required, so a missing id throws
 * IllegalStateException and leaves binding half done. Views found before the failure stay
 * assigned. reset clears the three stored view fields once the fragment's view is torn down.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class ViaForNavigationJourneyFragment$$ViewInjector
{
    /**
     * target is final so the anonymous listeners can capture it; each listener keeps a reference
     * to the fragment for as long as its view exists.
     */
    public static void inject(ButterKnife.Finder finder, final ViaForNavigationJourneyFragment target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.autoCompleteTextView_to);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362009' for field 'mTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.destinationTextView = (AutoCompleteTextView) view;
        view = finder.findById(source, R.id.progressBar);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362161' for field 'mProgressbar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressBar = (ProgressBar) view;
        view = finder.findById(source, R.id.listView);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131361917' for field 'mListView' and method 'onListItemClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The list view is both stored and given an item listener. The listener passes on only the
        // parent and the position and drops the row id.
        target.listView = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                AdapterView<?> parent,
                View itemView,
                int position,
                long id)
            {
                // The cast to ListView holds because this listener is only set on the list view
                // itself.
                target.onListItemClicked((ListView) parent, position);
            }
        });
        // The work and home views share onHomeWorkClicked, which tells them apart by the id of the
        // clicked view.
        view = finder.findById(source, R.id.textView_work);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362016' for method 'homeWorkButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                View clicked)
            {
                target.onHomeWorkClicked(clicked);
            }
        });
        view = finder.findById(source, R.id.textView_home);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362014' for method 'homeWorkButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                View clicked)
            {
                target.onHomeWorkClicked(clicked);
            }
        });
        view = finder.findById(source, R.id.pointer_right);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362010' for method 'onNewNameClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Tapping this view runs a search with whatever text is currently in the destination
        // field.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                View clicked)
            {
                target.onSearchClicked();
            }
        });
        view = finder.findById(source, R.id.layout_current_loc);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362011' for method 'onCurrentLocationClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The current-location view forwards without the clicked view; the fragment decides from
        // its last known location.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                View clicked)
            {
                target.onCurrentLocationClicked();
            }
        });
        view = finder.findById(source, R.id.textView_favorites);
        if (null == view)
        {
            throw new IllegalStateException("Required view with id '2131362017' for method 'onFavoriteClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                View clicked)
            {
                target.onFavoriteClicked();
            }
        });
    }

    /**
     * Only the three fields assigned in inject are cleared. The click listeners are not removed
     * from their views.
     */
    public static void reset(ViaForNavigationJourneyFragment target)
    {
        target.destinationTextView = null;
        target.progressBar = null;
        target.listView = null;
    }
}
