/*
 * Receives the result of a request that saves a route suggestion as a user widget and reports it
 * in the activity's message banner. A failed request and an unsuccessful response both show an
 * alert. A successful one shows a confirmation and disables the save button of the matching list
 * row, which is found again by looking up the stored suggestion in the activity's journey list.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.UserWidgetAddResponse;
import be.landeto.mobileninjaandroid.nl.R;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

class JourneyOverviewActivity$AddWidgetListener implements RequestListener<UserWidgetAddResponse> {
  final JourneyOverviewActivity activity;

  final PersonalTravelTimeWithRouteInformation personalTravelTime;

  JourneyOverviewActivity$AddWidgetListener(JourneyOverviewActivity activity,
      PersonalTravelTimeWithRouteInformation personalTravelTime) {
    this.activity = activity;
    this.personalTravelTime = personalTravelTime;
  }

  @Override
  public void onRequestFailure(SpiceException e) {
    activity.showMessage(Style.ALERT,
        activity.getString(R.string.error_saving_widget));
  }

  public void handleWidgetResponse(UserWidgetAddResponse userWidgetAddResponse) {
    // Removes earlier banners, such as the loading notice that onSaveWidget shows, so only the
    // outcome stays on screen.
    Crouton.clearCroutonsForActivity(activity);
    if (userWidgetAddResponse.isSuccess()) {
      activity.showMessage(Style.CONFIRM,
          activity.getString(R.string.widget_save));
      // Disables the save button in the row that shows this suggestion, so the same suggestion is
      // not saved twice. Child views are counted from the first visible row, and a row scrolled
      // out of sight has none.
      int position = activity.journeyResponse.getList().indexOf(this.personalTravelTime);
      // For example, the suggestion at list index 7 is child 2 of the ListView when row 5 is the
      // first visible one.
      View row = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition());
      if (row != null) {
        ((JourneyOverviewActivity$SuggestionsAdapter$ViewHolder) row.getTag()).saveButton.setEnabled(false);
      }
    } else {
      activity.showMessage(Style.ALERT,
          activity.getString(R.string.error_receivingData));
    }
  }

  @Override
  public void onRequestSuccess(UserWidgetAddResponse userWidgetAddResponse) {
    handleWidgetResponse(userWidgetAddResponse);
  }
}
