/*
 * Receives the answer to a route alert registration. In every case it ends the activity's loading
 * state by hiding the progress bar and clearing isLoading. A failure shows an alert banner. A
 * response without an application exception or user error shows a confirmation only when its
 * result is true.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;

import be.landeto.commons.http.responses.RouteAlertResponse;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

class JourneyOverviewActivity$RouteAlertListener implements RequestListener<RouteAlertResponse> {
  final JourneyOverviewActivity activity;

  JourneyOverviewActivity$RouteAlertListener(JourneyOverviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRequestFailure(SpiceException e) {
    activity.isLoading = false;
    activity.progressBar.setVisibility(View.GONE);
    Crouton.makeText(
        activity,
        activity.getString(R.string.error_receivingData),
        Style.ALERT).show();
  }

  public void handleAlertResponse(RouteAlertResponse routeAlertResponse) {
    activity.isLoading = false;
    activity.progressBar.setVisibility(View.GONE);
    if (routeAlertResponse.getApplicationException() == null
        && routeAlertResponse.getUserError() == null) {
      // A false result with no errors, or a response carrying an error, ends with no message; only
      // the hidden progress bar marks the end.
      if (routeAlertResponse.getResult()) {
        Crouton.makeText(
            activity,
            activity
                .getString(R.string.will_receive_alerts), Style.CONFIRM).show();
      }
    }
  }

  @Override
  public void onRequestSuccess(RouteAlertResponse routeAlertResponse) {
    handleAlertResponse(routeAlertResponse);
  }
}
