package be.landeto.mobileninjaandroid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for push messages off the UI thread. onResume starts it only while no
 * registration id is stored.
 */
class MainActivity$7 extends AsyncTask<Void, Void, Void> {
	
	final MainActivity activity;
	MainActivity$7(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return registerForPush(params);
	}

	protected Void registerForPush(Void... params) {
		try {
			// Register Device to GCM
			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(activity);
			// Get GCM-ID
			String regisrationId = gcm
					.register("YOUR_GCM_SENDER_ID");

			// An empty id is not stored, and neither is anything after an IOException, so the next
			// resume tries again.
			if (!TextUtils.isEmpty(regisrationId)) {

				NinjaProfileUtil.getInstance().setRegistrationId(regisrationId);

				Log.d("REGISTRATION ID",
						"Registration id stored");
			}
		} catch (IOException ex) {
			// Log error message
			ex.printStackTrace();
		}

		return null;
	} 
	
}
