/*
 * Binds the fragment container and the information text view of RouteInformationActivity by id,
 * throwing when either is missing, and clears both references on reset. inject must run after
 * setContentView, because the views are looked up in the inflated layout.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RouteInformationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, be.landeto.mobileninjaandroid.ui.RouteInformationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361882' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.container = (FrameLayout) view;
    // The container is checked first, so when both views are missing the container error is the
    // one reported.
    view = finder.findById(source, R.id.textView_information);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361902' for field 'textViewInformation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textViewInformation = (TextView) view;
  }

  /**
   * Nulls both references so that the activity no longer holds the views.
   */
  public static void reset(be.landeto.mobileninjaandroid.ui.RouteInformationActivity target) {
    target.container = null;
    target.textViewInformation = null;
  }
}
