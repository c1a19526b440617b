/*
 * Checks whether Google Play services are usable for the activity and returns true only on
 * SUCCESS. For the four listed error codes it shows the library's error dialog and returns false;
 * any other code returns false silently.
 */
package be.landeto.mobileninjaandroid.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesUtils {

	public static boolean checkPlayServices(final Activity activity) {
		boolean result = false;

		final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

		switch (errorCode) {
		case ConnectionResult.SUCCESS:
			result = true;
			break;

		case ConnectionResult.SERVICE_MISSING:
		case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
		case ConnectionResult.SERVICE_DISABLED:
		case ConnectionResult.SERVICE_INVALID:
			
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Cancelling the dialog closes the whole activity, so the caller may be
					// finishing after a false result.
					activity.finish();
				}
			});
			dialog.show();
			break;
		}
		
		return result;
	}
}
