package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.preference.Preference;

class PreferenceActivity$1 implements Preference.OnPreferenceClickListener {
	final PreferenceActivity activity;
	PreferenceActivity$1(PreferenceActivity paramPreferenceActivity) {
		activity = paramPreferenceActivity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the profile screen. Returning true marks the click as handled.
		Intent intent = new Intent(activity, ProfileActivity.class);
		activity.startActivity(intent);
		return true;
	}
}
