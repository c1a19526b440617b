/*
 * Opens DisplayOnMapActivity for one route suggestion when its view is clicked, passing that
 * suggestion as the planner item along with a fixed display type. The builder uses the adapter's
 * context, and the launch goes through the adapter's activity.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

class JourneyOverviewActivity$SuggestionsAdapter$ShowOnMapClickListener implements
    View.OnClickListener {
  final JourneyOverviewActivity$SuggestionsAdapter adapter;

  final PersonalTravelTimeWithRouteInformation personalTravelTime;

  JourneyOverviewActivity$SuggestionsAdapter$ShowOnMapClickListener(
      JourneyOverviewActivity$SuggestionsAdapter adapter,
      PersonalTravelTimeWithRouteInformation personalTravelTime) {
    this.adapter = adapter;
    this.personalTravelTime = personalTravelTime;
  }

  @Override
  public void onClick(View v) {
    adapter.activity.startActivity(new DisplayOnMapActivity.Builder(adapter.context)
        .setDisplayType(79941616)
        .setPlannerItem(personalTravelTime).build());
  }
}
