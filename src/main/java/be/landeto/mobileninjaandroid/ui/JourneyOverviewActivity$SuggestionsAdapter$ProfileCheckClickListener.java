/*
 * Built per row in getView with that row's position and suggestion. It keeps the adapter so it can
 * reach the activity. The dialog's login button gets a LoginClickListener that wraps this
 * listener.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.view.View;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

/**
 * Save button of a row. Saving a widget needs an account: logged out, a dialog offers the login
 * screen; logged in, the suggestion's "current location" points are resolved before the save
 * dialog opens.
 */
class JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener implements
    View.OnClickListener {
  /**
   * Reached through for its activity field, which serves as the dialog context and the target of
   * the static helpers.
   */
  final JourneyOverviewActivity$SuggestionsAdapter adapter;

  /**
   * The row index at bind time, passed on together with the suggestion.
   */
  final int position;

  final PersonalTravelTimeWithRouteInformation personalTravelTime;

  JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener(
      JourneyOverviewActivity$SuggestionsAdapter adapter, int position,
      PersonalTravelTimeWithRouteInformation personalTravelTime) {
    this.adapter = adapter;
    this.position = position;
    this.personalTravelTime = personalTravelTime;
  }

  @Override
  public void onClick(View v) {
    // Needs NinjaProfileUtil.init to have run; otherwise getInstance returns null.
    if (NinjaProfileUtil.getInstance().isLoggedIn()) {
      // A static helper that takes the activity explicitly, because this listener is a separate
      // class.
      JourneyOverviewActivity.requestCurrentLocations(adapter.activity, position, personalTravelTime);
    } else {
      // Cancel has no listener, so it only dismisses the dialog.
      new AlertDialog.Builder(adapter.activity)
          .setMessage(R.string.error_not_logged_in)
          .setPositiveButton(R.string.login,
              new JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener$LoginClickListener(this))
          .setNegativeButton(R.string.cancel, null)
          .show();
    }
  }
}
