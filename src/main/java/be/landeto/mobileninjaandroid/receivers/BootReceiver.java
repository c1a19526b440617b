/*
 * On each broadcast it receives, registers the app with Google Cloud Messaging on a background
 * task and stores a non-empty registration id in the Ninja profile. An IOException leads to
 * retries, each in a fresh background task, at most four per receiver instance.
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

public class BootReceiver extends BroadcastReceiver
{
	/**
	 * Shared by every task this instance starts, so the limit counts retries across them, not per
	 * task.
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
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance( context );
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
							// The failed task sleeps before starting the next one, giving delays
							// of 1, 2, 3 and 4 seconds; after the fourth retry, failures are only
							// printed.
							Thread.sleep( retryCount * 1000 );
							registerGcm( context );
						}
						catch ( InterruptedException e )
						{
							e.printStackTrace();
							// An interrupted sleep still counts as a retry and starts the next
							// attempt at once.
							registerGcm( context );
						}
					}
				}
				return null;
			}
		}.execute( (Void) null );
	}
}
