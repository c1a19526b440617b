package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.tasks.CreateMapsMarkerTask;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

class MainActivity$10 implements CreateMapsMarkerTask.MarkerCompletedListener {

	@Override
	public void onMarkersCompleted(HashMap<MarkerOptions, MarkerAbstract> markers) {
		// Old markers are removed before the new set is added, so a refresh replaces markers
		// instead of piling them up. A null or empty set has nothing to remove.
		if(activity.markers != null && activity.markers.size() > 0) {
			MapsUtils.removeMarkers(activity.markers);
		}
		activity.markers = 
				MapsUtils.remapMarkers(activity.map, markers);

	}
	
	final MainActivity activity;
	MainActivity$10(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	
}
