package be.landeto.mobileninjaandroid.pushnotifications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Entry point for GCM broadcasts. It hands each one to the intent service while holding a wake
 * lock.
 */
public class PushNotificationReceiver extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive ( Context context, Intent intent )
	{
		// Explicitly specify that PushNotificationIntentService will handle the intent.
		ComponentName comp = new ComponentName( context.getPackageName(),
				PushNotificationIntentService.class.getName() );

		// Start the service, keeping the device awake while it is launching.
		startWakefulService( context, ( intent.setComponent( comp ) ) );

		// RESULT_OK reports an ordered broadcast as handled.
		setResultCode( Activity.RESULT_OK );
	}
}
