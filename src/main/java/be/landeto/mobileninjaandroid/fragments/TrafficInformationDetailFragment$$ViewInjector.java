/*
 * Finds the list and the empty-state text in the inflated layout and assigns them to the detail
 * fragment, and reset clears both again. A missing view throws IllegalStateException, so the
 * layout must contain both ids.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class TrafficInformationDetailFragment$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.listView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361917' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.textView_no_items);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362008' for field 'textViewNoItems' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.noItemsTextView = (TextView) view;
  }

  /**
   * Called from onDestroyView so the fragment stops pointing at views of a destroyed layout; after
   * it, populateList would find null fields.
   */
  public static void reset(be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment target) {
    target.listView = null;
    target.noItemsTextView = null;
  }
}
