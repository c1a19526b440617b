/*
 * Handles a reverse-geocoding answer for one location of a route suggestion. It writes the
 * address's first line as that location's name, lowers the activity's pendingLookups count and
 * asks the activity to open the save-widget dialog. locationKind picks the location: 0 is the
 * origin, 1 the destination, and 2 or more a via location. The dialog appears only after the last
 * outstanding lookup has answered, because showSaveWidgetDialog does nothing until pendingLookups
 * is zero or below.
 */
package be.landeto.mobileninjaandroid.ui;

import android.location.Address;
import android.util.Log;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;

import com.android.volley.Response;

class JourneyOverviewActivity$AddressListener implements Response.Listener<Address> {
  final JourneyOverviewActivity activity;

  /**
   * A negative value matches no branch, so such a response changes nothing and leaves the count as
   * it is.
   */
  final int locationKind;

  final PersonalTravelTimeWithRouteInformation personalTravelTime;

  final int suggestionIndex;

  JourneyOverviewActivity$AddressListener(JourneyOverviewActivity activity, int locationKind,
      PersonalTravelTimeWithRouteInformation personalTravelTime, int suggestionIndex) {
    this.activity = activity;
    this.locationKind = locationKind;
    this.personalTravelTime = personalTravelTime;
    this.suggestionIndex = suggestionIndex;
  }

  @Override
  public void onResponse(Address response) {
    Log.d("JourneyOverviewActivity", "Received following address: " + response.getAddressLine(0));
    if (this.locationKind == 0) {
      Log.d("JourneyOverviewActivity", "From location address received: " + response.getAddressLine(0));
      this.personalTravelTime.setFromName(response.getAddressLine(0));
      this.activity.pendingLookups--;
      JourneyOverviewActivity.openSaveWidgetDialog(this.activity,
          this.suggestionIndex, this.personalTravelTime);
    } else if (this.locationKind == 1) {
      Log.d("JourneyOverviewActivity", "To location address received: " + response.getAddressLine(0));
      this.personalTravelTime.setToName(response.getAddressLine(0));
      this.activity.pendingLookups--;
      JourneyOverviewActivity.openSaveWidgetDialog(this.activity,
          this.suggestionIndex, this.personalTravelTime);
    } else if (this.locationKind >= 2) {
      Log.d("JourneyOverviewActivity", "Via location address received: " + response.getAddressLine(0));
      // The kind is offset by 2 to index the via list: kind 2 is via index 0, kind 3 is index 1,
      // and so on.
      this.personalTravelTime.getViaLocations().get(this.locationKind - 2).setTextDescription(response.getAddressLine(0));
      this.activity.pendingLookups--;
      JourneyOverviewActivity.openSaveWidgetDialog(this.activity,
          this.suggestionIndex, this.personalTravelTime);
    }
  }
}
