/*
 * Binds NavigationActivity's views for ButterKnife. It looks up the map container and the
 * information text view in source, stores the first in containerMap and sends clicks on the second
 * to onInformationClick.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife.Finder;

public class NavigationActivity$$ViewInjector {
  public static void inject(Finder finder, final NavigationActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.container_map);
    // Both views are required, so a missing one throws IllegalStateException and ends injection.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361903' for field 'containerMap' was not found. If this view is optional add '@Optional' annotation.");
    }
      target.containerMap = (android.widget.FrameLayout) view;
    view = finder.findById(source, R.id.textView_information);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361902' for method 'onInformationClick' was not found. If this view is optional add '@Optional' annotation.");
    }
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
              android.view.View p0
          ) {
              target.onInformationClick(p0);
          }
        });
  }


  /**
   * Only containerMap is cleared here; the click listener stays on its view.
   */
  public static void reset(NavigationActivity target) {
    target.containerMap = null;
  }
}
