/*
 * Starts the route for one suggestion when its view is clicked by calling
 * JourneyOverviewActivity.launchRoute. That call sends a start-route request and shows the
 * progress bar, and RouteStartListener handles the reply. Each instance is bound to one suggestion
 * when it is constructed.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

class JourneyOverviewActivity$SuggestionsAdapter$StartRouteClickListener implements
    View.OnClickListener {
  final JourneyOverviewActivity$SuggestionsAdapter adapter;

  final PersonalTravelTimeWithRouteInformation personalTravelTime;

  JourneyOverviewActivity$SuggestionsAdapter$StartRouteClickListener(
      JourneyOverviewActivity$SuggestionsAdapter adapter,
      PersonalTravelTimeWithRouteInformation personalTravelTime) {
    this.adapter = adapter;
    this.personalTravelTime = personalTravelTime;
  }

  @Override
  public void onClick(View v) {
    JourneyOverviewActivity.launchRoute(adapter.activity, personalTravelTime);
  }
}
