package be.landeto.mobileninjaandroid.ui;

import android.preference.Preference;

import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

class PreferenceActivity$2 implements Preference.OnPreferenceClickListener {
	final PreferenceActivity activity;
	PreferenceActivity$2(PreferenceActivity paramPreferenceActivity) {
		activity = paramPreferenceActivity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Logs out, then closes settings, so the disabled state of the profile entries is never
		// shown stale.
		NinjaProfileUtil.getInstance().logout();
		activity.finish();
		
		return true;
	}
}
