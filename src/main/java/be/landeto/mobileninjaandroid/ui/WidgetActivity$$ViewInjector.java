/*
 * Binds the activity's three view fields by looking up each id through the Finder on source, and
 * clears them again in reset. Lookups run in the order textViewEmpty, listView, progressBar. The
 * first id not found throws IllegalStateException, so earlier fields stay assigned and later ones
 * are left untouched. Each cast assumes the id belongs to the matching widget type; any other type
 * raises ClassCastException.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class WidgetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.landeto.mobileninjaandroid.ui.WidgetActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.textView_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361927' for field 'textViewEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textViewEmpty = (TextView) view;
    view = finder.findById(source, R.id.listView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361917' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.progressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362161' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Only writes null, so the views are no longer referenced and no prior inject call is needed.
   */
  public static void reset(be.landeto.mobileninjaandroid.ui.WidgetActivity target) {
    target.textViewEmpty = null;
    target.listView = null;
    target.progressBar = null;
  }
}
