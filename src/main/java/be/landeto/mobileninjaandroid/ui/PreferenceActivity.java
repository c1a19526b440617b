/*
 * Settings screen built from the preferences XML. It shows the app version and wires the profile,
 * logout and about entries to listeners that open activities or log out. Profile and logout are
 * disabled for users who are not logged in, though their listeners are still attached. Each pause
 * resets the API url from the chosen feed language, and start and stop report to EasyTracker.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.Window;

import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.helpers.UrlHelper;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.analytics.tracking.android.EasyTracker;

public class PreferenceActivity extends android.preference.PreferenceActivity {
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);

		
		super.onStart();
	}
	@Override
	protected void onPause() {
		// Reapplied on every pause, so a feed language changed here takes effect as soon as the
		// screen is left.
		UrlHelper.getInstance().setApiUrl(SettingsUtils.getInstance().getFeedLanguage());		 
		 super.onPause();
	}
	
	@Override
	protected void onStop() {

		EasyTracker.getInstance(this).activityStop(this);
		
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Must run before super.onCreate, which sets the content view; window features cannot be
		// requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		Preference appVersionPreference = findPreference(getString(R.string.preference_app_version));
		
		// If the package lookup fails, the version summary is left unchanged and the error is
		// printed.
		try {
			appVersionPreference.setSummary(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Keys come from string resources, so they must match the keys used in the preferences
		// XML.
		Preference headerPref = findPreference(getString(R.string.preference_profile_header_name));
		Preference profileLogoutPref = findPreference(getString(R.string.preference_profile_logout_name));
		Preference aboutPref = findPreference(getString(R.string.key_about_page));
		
		if(!NinjaProfileUtil.getInstance().isLoggedIn()) {
			headerPref.setEnabled(false);
			profileLogoutPref.setEnabled(false);
		}
		
		headerPref.setOnPreferenceClickListener(new ProfileClickListener(this));
		
		profileLogoutPref.setOnPreferenceClickListener(new LogoutClickListener(this));
		
		aboutPref.setOnPreferenceClickListener(new AboutClickListener(this));
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (up) item is handled. Any other item returns false, which leaves it to
		// default handling.
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	static class ProfileClickListener implements Preference.OnPreferenceClickListener {
		final PreferenceActivity activity;
		ProfileClickListener(PreferenceActivity preferenceActivity) {
			activity = preferenceActivity;
		}
		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent(activity, ProfileActivity.class);
			activity.startActivity(intent);
			return true;
		}
	}

	static class LogoutClickListener implements Preference.OnPreferenceClickListener {
		final PreferenceActivity activity;
		LogoutClickListener(PreferenceActivity preferenceActivity) {
			activity = preferenceActivity;
		}
		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Logs out, then closes settings; returning true marks the click as handled.
			NinjaProfileUtil.getInstance().logout();
			activity.finish();

			return true;
		}
	}

	static class AboutClickListener implements Preference.OnPreferenceClickListener {
		final PreferenceActivity activity;
		AboutClickListener(PreferenceActivity preferenceActivity) {
			activity = preferenceActivity;
		}
		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			Intent intent = new Intent(activity, AboutActivity.class);
			// The about page file name comes from the config and is passed in the "file" extra.
			intent.putExtra("file", NinjaConfig.getInstance().getAboutFile());
			activity.startActivity(intent);
			return true;
		}
	}
}
