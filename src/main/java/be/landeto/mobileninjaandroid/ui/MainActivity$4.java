package be.landeto.mobileninjaandroid.ui;

import android.util.Log;

import be.landeto.commons.http.responses.RoadInformationNinjaResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Drives the route polling loop: success and failure both schedule the next request 20 s (20000
 * ms) later.
 */
class MainActivity$4 implements RequestListener {
	final MainActivity activity;
	MainActivity$4(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	public void onRequestSuccess(Object result) {
        handleRoadInformation((RoadInformationNinjaResponse) result);
    }

	@Override
    public void onRequestFailure(SpiceException exception) {
        Log.d("Error", "Error: " + exception);
        activity.mainHandler.postDelayed(activity.routeRunnable, 20000);
    }
    
	public void handleRoadInformation(RoadInformationNinjaResponse roadInfo) {
        // Rescheduling before the update means an exception in the update does not end the loop.
        activity.mainHandler.postDelayed(activity.routeRunnable, 20000);
        activity.updateRoadInformation(roadInfo);
    }
}
