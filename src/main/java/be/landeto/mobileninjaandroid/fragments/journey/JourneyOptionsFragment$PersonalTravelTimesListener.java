/*
 * Handles the travel-time result for one JourneyOptionsFragment. On failure, and on any response
 * it handles, it clears isLoading, hides the spinner and re-enables the actions container. A
 * response carrying an error is shown as an alert Crouton; a clean one is passed to the activity's
 * JourneyCallbacks. Both paths drop the result when the fragment's activity is missing or
 * finishing, or when its views were reset, which shows as containerActions being null.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.view.View;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class JourneyOptionsFragment$PersonalTravelTimesListener implements RequestListener<PersonalTravelTimeWithModalityOverviewResponse> {

    final JourneyOptionsFragment fragment;

    public JourneyOptionsFragment$PersonalTravelTimesListener(JourneyOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // As on success, a failure is not shown once the activity or the views are gone.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.containerActions == null) return;

        fragment.progressBar.setVisibility(View.GONE);
        fragment.isLoading = false;

        fragment.containerActions.setEnabled(true);

        Crouton.makeText(fragment.getActivity(), fragment.getString(R.string.error_receivingData), Style.ALERT).show();
    }

    @Override
    public void onRequestSuccess(PersonalTravelTimeWithModalityOverviewResponse response) {
        handleResponse(response);
    }

    public void handleResponse(final PersonalTravelTimeWithModalityOverviewResponse response) {

        // Once the activity is gone or finishing, nothing is shown and loading stays set until the
        // fragment's onStart.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.containerActions == null) return;

        fragment.isLoading = false;

        fragment.containerActions.setEnabled(true);

        if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);

        // A user error is shown as the Crouton text exactly as received. An application exception
        // falls back to the generic receive-error string. When both are set, the user error wins.
        if (response.getUserError() != null) {

            Crouton.makeText(fragment.getActivity(), response.getUserError(), Style.ALERT).show();

        } else if (response.getApplicationException() != null) {

            Crouton.makeText(fragment.getActivity(), fragment.getString(R.string.error_receivingData), Style.ALERT).show();

        } else {

            // Copies the departure-now flag onto the response and attaches the fragment's current
            // requestObject before the callback gets the response and the start time. For a now
            // departure, fetchTravelTimes nulled the start time, so null is passed.
            response.setDepartureNow(fragment.requestObject.isDateTimeNow());
            response.setRequest(fragment.requestObject);

            fragment.journeyCallbacks.onResponseReceived(response, fragment.requestObject.getStartTime());
        }
    }
}
