/*
 * Binds the removal dialog's layout to its fragment. It looks up the detail and title text views
 * and wires the OK and cancel buttons to confirmRemoval and cancelRemoval. Each lookup goes
 * through the given Finder on the source, and a missing view throws IllegalStateException, which
 * stops the binding at that view. reset clears only the two text-view fields.
 */
package be.landeto.mobileninjaandroid.dialogs;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife.Finder;

public class ConfirmPositionRemovalDialogFragment$$ViewInjector {
  public static void inject(Finder finder, final be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment target, Object source) {
    android.view.View view;
    view = finder.findById(source, R.id.textView_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361965' for field 'textView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.detailTextView = (android.widget.TextView) view;

    view = finder.findById(source, R.id.textView_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361955' for field 'textViewTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (android.widget.TextView) view;

    view = finder.findById(source, R.id.button_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361954' for method 'onOkClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The button is not kept in a field. The anonymous listener captures the final target and
    // calls it on each click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.confirmRemoval();
        }
      }
    );

    view = finder.findById(source, R.id.button_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361957' for method 'onCancelClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.cancelRemoval();
        }
      }
    );

  }

  /**
   * Called from the fragment's onDestroyView, so the fragment keeps no references to the destroyed
   * view's text views.
   */
  public static void reset(be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment target) {
    target.detailTextView = null;
    target.titleTextView = null;
  }
}
