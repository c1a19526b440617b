package be.landeto.mobileninjaandroid.ui;

import be.landeto.mobileninjaandroid.fragments.FilterFragment;

class MainActivity$8 implements FilterFragment.OnFilterChangedListener {
	final MainActivity activity;
	MainActivity$8(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	public void onFilterChanged() {
		// Redraws from the lists already loaded without sending a new request.
		activity.updateMapMarkers();	
	}
}
