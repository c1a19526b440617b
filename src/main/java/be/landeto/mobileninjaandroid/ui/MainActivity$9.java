package be.landeto.mobileninjaandroid.ui;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MainActivity$9 implements GoogleMap.OnMyLocationChangeListener {
	final MainActivity activity;
	MainActivity$9(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	public void onMyLocationChange(Location location) {
		// Called on each position change once setupMap has set this listener.
		activity.addLocation(location);
	}
}
