/*
 * Handles the result of the camera-list request. On success it stores the cameras on the activity
 * and asks it to redraw the map markers, which only happens once traffic events have arrived as
 * well. On failure it replaces any notices on screen with one alert.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class MainActivity$ListCamerasRequestListener implements
		RequestListener<Camera.List> {

	final MainActivity activity;
	public MainActivity$ListCamerasRequestListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onRequestFailure(SpiceException e) {

		// Clearing first means that if the camera and traffic-event requests both fail, only one
		// alert is left showing, not two stacked alerts.
		Crouton.clearCroutonsForActivity(activity);
		Crouton.makeText(activity,
				activity.getString(R.string.error_receivingData),
				Style.ALERT).show();
	}

	@Override
	public void onRequestSuccess(Camera.List result) {
		handleCameras(result);

	}

	public void handleCameras(Camera.List cameras) {
		activity.cameras = cameras;
		activity.updateMapMarkers();
	}

}
