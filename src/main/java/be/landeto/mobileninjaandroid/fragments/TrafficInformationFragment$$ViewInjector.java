/*
 * Binds the overview fragment's container and its five counter views from the inflated layout, and
 * wires a click on each counter to the fragment method for that category. Views are looked up one
 * at a time; the first missing id throws IllegalStateException, leaving earlier fields and
 * listeners already set. reset only nulls the fields.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.view.View;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class TrafficInformationFragment$$ViewInjector
{
  /**
   * Called with the inflated root view as source, so every id must be inside that layout; the
   * field casts fail if a view has another type.
   */
  public static void inject(final ButterKnife.Finder finder, final be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.parent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362054' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The view with id parent is stored in the field named container.
    target.container = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.trafficView_accident);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362055' for field 'accidentView' and method 'onAccidentClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accidentView = (be.landeto.mobileninjaandroid.views.TrafficInformationView) view;
    // The anonymous listener holds the fragment, not the field, so it keeps calling
    // onAccidentClicked on the same fragment for as long as the view keeps the listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onAccidentClicked(v);
        }
      });
    view = finder.findById(source, R.id.trafficView_incident);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362056' for field 'incidentView' and method 'onIncidentClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.incidentView = (be.landeto.mobileninjaandroid.views.TrafficInformationView) view;
    // Incident taps go to onIncidentClicked, which reports category 3.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onIncidentClicked(v);
        }
      });
    view = finder.findById(source, R.id.trafficView_jams);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362057' for field 'jamsView' and method 'onJamsClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.jamsView = (be.landeto.mobileninjaandroid.views.TrafficInformationView) view;
    // Jam taps report category 1, the only code for which the detail adapter sets arrows and a
    // delay.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onJamsClicked(v);
        }
      });
    view = finder.findById(source, R.id.trafficView_roadworks);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362058' for field 'roadworksView' and method 'onRoadworksClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.roadworksView = (be.landeto.mobileninjaandroid.views.TrafficInformationView) view;
    // Roadworks taps report category 4.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onRoadworksClicked(v);
        }
      });
    view = finder.findById(source, R.id.trafficView_speedtraps);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362059' for field 'speedtrapView' and method 'onSpeedtrapsClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.speedtrapView = (be.landeto.mobileninjaandroid.views.TrafficInformationView) view;
    // Speed trap taps report category 5; accident taps above report 2.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onSpeedtrapsClicked(v);
        }
      });
  }

  /**
   * Clears only the six fields; the click listeners stay attached to the views.
   */
  public static void reset(be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment target) {
    target.container = null;
    target.accidentView = null;
    target.incidentView = null;
    target.jamsView = null;
    target.roadworksView = null;
    target.speedtrapView = null;
  }
}
