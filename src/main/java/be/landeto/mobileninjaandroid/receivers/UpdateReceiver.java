/*
 * On each broadcast it receives, registers with Google Cloud Messaging in the background and saves
 * a non-empty registration id in the Ninja profile. A failed registration is retried in new
 * background tasks, at most four times per receiver instance.
 */
package be.landeto.mobileninjaandroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class UpdateReceiver extends BroadcastReceiver
{
	/**
	 * Counts retries across all tasks started by this instance, which caps them at four in total.
	 */
	int retryCount;

	@Override
	public void onReceive ( Context context, Intent intent )
	{
		registerGcm( context );
	}

	final void registerGcm ( final Context context )
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground ( Void... params )
			{
				try
				{
					GoogleCloudMessaging gcm = GoogleCloudMessaging
							.getInstance( context );
					String regid = gcm
							.register( "YOUR_GCM_SENDER_ID" );

					// Store the GCM registration ID for future use.
					if ( !TextUtils.isEmpty( regid ) )
					{
						NinjaProfileUtil.getInstance().setPushNotificationId(
								regid );
						Log.d( "REGISTRATION ID", "Registration id stored" );
					}

				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
					// Retry with a growing delay, at most four times
					if ( retryCount < 4 )
					{
						retryCount++;
						try
						{
							// The delay grows with each retry: 1 second before the first, then 2,
							// 3 and 4; the new attempt runs in its own task.
							Thread.sleep( retryCount * 1000 );
							registerGcm( context );
						}
						catch ( InterruptedException e )
						{
							e.printStackTrace();
							// Even when the sleep is interrupted, the retry goes ahead immediately
							// and still counts toward the limit.
							registerGcm( context );
						}
					}
				}
				return null;
			}
		}.execute( (Void) null );
	}
}
