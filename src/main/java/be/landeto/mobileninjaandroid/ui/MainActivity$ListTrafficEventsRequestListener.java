/*
 * Handles the result of the all-traffic-events request. On success it keeps only the event list on
 * the activity and asks for a marker redraw. On failure it shows the same receiving-data alert as
 * the camera listener, after clearing existing notices.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.responses.AllTrafficEventsResponse;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class MainActivity$ListTrafficEventsRequestListener implements RequestListener<AllTrafficEventsResponse> {

	final MainActivity activity;
	public MainActivity$ListTrafficEventsRequestListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onRequestFailure(SpiceException e) {
		Crouton.clearCroutonsForActivity(activity);
		Crouton.makeText(activity,
				activity.getString(R.string.error_receivingData),
				Style.ALERT).show();
	}

	@Override
	public void onRequestSuccess(AllTrafficEventsResponse result) {
		handleTrafficEvents(result);
	}

	public void handleTrafficEvents(AllTrafficEventsResponse response) {
		// updateMapMarkers returns early until cameras are set too, so whichever of the two
		// listeners finishes second triggers the draw.
		activity.trafficEvents = response.getTrafficEvents();
		activity.updateMapMarkers();
	}

}
