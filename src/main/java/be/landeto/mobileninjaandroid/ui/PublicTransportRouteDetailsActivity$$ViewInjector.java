/*
 * Binds the route guidance list view of PublicTransportRouteDetailsActivity by id and clears it
 * again on reset. inject must run after the layout is set, because a missing view throws.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;
import android.widget.ListView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PublicTransportRouteDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, be.landeto.mobileninjaandroid.ui.PublicTransportRouteDetailsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.listView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361917' for field 'listRouteGuidance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listRouteGuidance = (ListView) view;
  }

  /**
   * Drops the view reference so that the activity field no longer holds the view.
   */
  public static void reset(be.landeto.mobileninjaandroid.ui.PublicTransportRouteDetailsActivity target) {
    target.listRouteGuidance = null;
  }
}
