package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.preference.Preference;

import be.landeto.mobileninjaandroid.settings.NinjaConfig;

class PreferenceActivity$3 implements Preference.OnPreferenceClickListener {
	final PreferenceActivity activity;
	PreferenceActivity$3(PreferenceActivity paramPreferenceActivity) {
		activity = paramPreferenceActivity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		Intent intent = new Intent(activity, AboutActivity.class);
		// The about file from config goes under the "file" extra key. The receiving activity has
		// to read that same key.
		intent.putExtra("file", NinjaConfig.getInstance().getAboutFile());
		activity.startActivity(intent);
		return true;
	}
}
