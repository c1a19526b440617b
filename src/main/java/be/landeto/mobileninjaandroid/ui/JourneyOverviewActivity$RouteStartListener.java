/*
 * Receives the server's answer to a start-route request and, when it is usable, opens
 * NavigationActivity for the route the user picked. Both outcomes first hide the progress bar and
 * clear isLoading, undoing what startRoute set before sending. The navigation screen is built from
 * the returned route id and from activity state filled in earlier: selectedTravelTime from
 * startRoute, startDate from the launch extras, and journeyResponse. Any failure or incomplete
 * response shows an alert banner instead.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;

import be.landeto.commons.http.responses.RouteStartResponse;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Style;

public final class JourneyOverviewActivity$RouteStartListener
        implements RequestListener<RouteStartResponse> {
    final JourneyOverviewActivity activity;

    public JourneyOverviewActivity$RouteStartListener(final JourneyOverviewActivity journeyOverviewActivity) {
        this.activity = journeyOverviewActivity;
    }

    @Override
    public void onRequestSuccess(RouteStartResponse routeStartResponse) {
        this.handleRouteStart(routeStartResponse);
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        activity.progressBar.setVisibility(View.GONE);
        activity.isLoading = false;
        activity.showMessage(Style.ALERT, activity.getString(R.string.error_receivingData));
    }

    public void handleRouteStart(RouteStartResponse routeStartResponse) {
        activity.progressBar.setVisibility(View.GONE);
        activity.isLoading = false;
        // A response is usable only when it has no user error, no application exception and a
        // non-null id; lacking any of these leads to the alert.
        if (routeStartResponse.getUserError() == null && routeStartResponse.getApplicationException() == null && routeStartResponse.getId() != null) {
            boolean followFromCurrentPosition = activity.journeyResponse.getRequest().isDepartureFromCurrentPosition();
            // Public transport routes are never followed from the current position.
            if (activity.isPublicTransport(activity.selectedTravelTime)) {
                followFromCurrentPosition = false;
            }

            // setDateTimeNow passes along the overview's departure-now flag together with
            // startDate.
            activity.startActivity(new NavigationActivity.Builder(activity)
                    .setRouteId(routeStartResponse.getId())
                    .setDate(activity.startDate)
                    .setFollowFromStart(followFromCurrentPosition)
                    .setRouteInformation(activity.selectedTravelTime)
                    .setDateTimeNow(activity.journeyResponse.isDepartureNow())
                    .build());
        } else {
            activity.showMessage(Style.ALERT, activity.getString(R.string.error_receivingData));
        }
    }
}
