/*
 * Looks up the fragment's views in the inflated layout, stores six of them in the fragment's
 * public fields and attaches click and long-click listeners that forward to fragment methods.
 * inject runs from onCreateView right after inflation, and reset runs from onDestroyView to clear
 * the stored fields. Each lookup is required: the first missing view throws IllegalStateException,
 * so views found before it are already assigned and their listeners attached.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class JourneyPositionFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final JourneyPositionFragment target, Object source) {
    View view;

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.autoCompleteTextView_to);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362009' for field 'autoCompleteTextViewTo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.autoCompleteTextViewTo = (AutoCompleteTextView) view;

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.listView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361917' for field 'list' and method 'onItemLongClickOnList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    // The list view is reused as an AdapterView to attach the long-click handler; the handler's
    // boolean tells the list whether the press was consumed, and showRemovePositionDialog always
    // returns true, so the press counts as handled.
    AdapterView<?> activityView0 = (AdapterView<?>) view;
    activityView0.setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // p2 is the row's adapter position, used to read that destination's cursor row.
          return target.showRemovePositionDialog(p2);
        }
      });

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.layout_current_loc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362011' for field 'buttonMyLocation' and method 'onCurrentLocationClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentLocationLayout = (LinearLayout) view;
    // The listener sits on the whole layout, so a tap anywhere in it triggers
    // onCurrentLocationClicked; the fragment ignores the tap while loading.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onCurrentLocationClicked();
        }
      });

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.layout_house);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362013' for field 'buttonHome' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.homeLayout = (LinearLayout) view;

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.layout_work);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362015' for field 'buttonWork' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.workLayout = (LinearLayout) view;

    // Required field. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.progressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362161' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;

    // Required view. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.textView_home);
    // This view and the ones below get listeners only and are not stored in fields, so reset has
    // nothing of theirs to clear.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362014' for method 'onClickedHomeOrWork' was not found. If this view is optional add '@Optional' annotation.");

    }
    // Home and work share one handler, which receives the clicked view p0 and chooses by its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClickedHomeOrWork(p0);
        }
      });

    // Required view. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.textView_work);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362016' for method 'onClickedHomeOrWork' was not found. If this view is optional add '@Optional' annotation.");

    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClickedHomeOrWork(p0);
        }
      });

    // Required view. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.textView_favorites);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362017' for method 'onFavoritesClicked' was not found. If this view is optional add '@Optional' annotation.");

    }
    // The favourites handler ignores the view and, unless loading, asks the host to show
    // favourites.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFavoritesClicked();
        }
      });

    // Required view. Throw exception if view doesn't exist.
    view = finder.findById(source, R.id.pointer_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362010' for method 'onPointerClick' was not found. If this view is optional add '@Optional' annotation.");

    }
    // The pointer click searches for whatever text is in the autocomplete field.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onPointerClick();
        }
      });
  }

  /**
   * Only the six stored references are nulled and the listeners stay on the views; the fragment
   * clears the text field before calling this, since afterwards autoCompleteTextViewTo is null.
   */
  public static void reset(JourneyPositionFragment target) {
    target.autoCompleteTextViewTo = null;
    target.listView = null;
    target.currentLocationLayout = null;
    target.homeLayout = null;
    target.workLayout = null;
    target.progressBar = null;
  }
}
