/*
 * Handles each push message the wakeful receiver hands over. For an ordinary message carrying
 * RouteId and CategoryCode, it builds an intent that opens NavigationActivity on that route. When
 * the app's own package owns the top activity nothing is shown; otherwise it vibrates once and
 * posts a notification whose large icon depends on the category. Send-error and deleted types are
 * only logged. Any exception is printed, and the finally block releases the wake lock whether the
 * message was shown, skipped or failed.
 */
package be.landeto.mobileninjaandroid.pushnotifications;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ui.NavigationActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;
import java.util.Objects;
import java.util.Random;

public class PushNotificationIntentService extends IntentService
{
	private GoogleCloudMessaging gcm;
	private NotificationManager notificationManager;

	public PushNotificationIntentService ()
	{
		super( "PushNotificationIntentService" );
	}

	@Override
	protected void onHandleIntent ( Intent intent )
	{
		Log.d( "PushNotificationIntentService", "Push notification received" );

		try
		{
			// Both fields are set again for every intent, before anything reads them.
			notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
			gcm = GoogleCloudMessaging.getInstance( this );

			Bundle extras = intent.getExtras();

			String messageType = gcm.getMessageType( intent );

			// Logging the bundle
			String bundleLog = "Bundle{";

			// Builds one log line listing every extra as key => value; null values print as
			// "null".
			for ( String key : extras.keySet() )
			{
				bundleLog += " " + key + " => " + extras.get( key ) + ";";
			}

			Log.d( "Push notification", bundleLog + " }Bundle" );

			// An empty bundle skips all handling, but the finally block still runs.
			if ( !extras.isEmpty() )
			{
				{
					if ( GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals( messageType ) )
					{
						Log.e( "PushNotificationIntentService", "Send error: " + extras.toString() );

					}
					else if ( GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals( messageType ) )
						Log.e( "PushNotificationIntentService", "Message already deleted: "
								+ extras.toString() );

					else if ( GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals( messageType ) )
					{
						// WHOOHOO! it's an actual message to show to the user

						Log.d( "PushNotificationIntentService", "Valid message: " + extras.toString() );

						// Here I should extract all the data. And if it's a complete
						// notification
						// I show it
						if ( extras.containsKey( "RouteId" ) && extras.containsKey( "CategoryCode" ) )
						{
							String routeId = extras.getString( "RouteId" );
							// A CategoryCode that is not a whole number throws here; the catch
							// below prints it and no notification is posted.
							int category = Integer.parseInt( extras.getString( "CategoryCode" ) );
							// A missing Text extra gives null, leaving the notification without
							// content text.
							String text = extras.getString( "Text" );

							Intent routeIntent = new NavigationActivity.Builder( getApplication() )
									.setRouteId( routeId )
									.build();

							// If NavigationActivity is already running, these flags drop the
							// activities above it and hand it this intent instead of creating
							// another copy.
							routeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP );

							// The request code comes from the route id, so each route keeps its
							// own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an
							// earlier one for the same route with this one's.
							PendingIntent contentIntent = PendingIntent.getActivity( this, Objects.hashCode( routeId ), routeIntent,
									PendingIntent.FLAG_UPDATE_CURRENT );

							// When the app is in front, the message is dropped with no vibration
							// or notification.
							boolean isOnTop = isPackageOnTop( getPackageName() );

							if ( isOnTop )
							{
								// Do nothing
							}
							else
							{
								// Auto-cancel removes the notification when it is tapped;
								// BigTextStyle lets long text expand past one line.
								NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
										this )
										.setAutoCancel( true )
										.setStyle(
												new NotificationCompat.BigTextStyle().bigText( text ) )
										.setContentText( text )
										.setContentTitle( getString( R.string.notification_title ) )
										.setSmallIcon( R.drawable.ic_launcher )
										.setLargeIcon(
												BitmapFactory.decodeResource( getResources(),
														getIconForCategory( category ) ) )
										.setContentIntent( contentIntent );

								// Vibrate explicitly with a fixed pattern
								long[] vibrationPattern = { 0, 275, 200, 300 };

								// Vibrate the Cell Phone based on the chosen pattern
								Vibrator vibrator = (Vibrator) getSystemService( VIBRATOR_SERVICE );
								// The pattern alternates off and on times in milliseconds: no
								// delay, 275 on, 200 off, 300 on. The -1 plays it once without
								// repeating.
								if ( vibrator != null )
									vibrator.vibrate( vibrationPattern, -1 );

								// A random id gives each message its own notification instead of
								// replacing an earlier one, even for the same route.
								notificationManager.notify( new Random().nextInt(
										Integer.MAX_VALUE ), mBuilder.build() );
							}
						}
					}
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			PushNotificationReceiver.completeWakefulIntent( intent );
		}
	}

	/**
	 * Maps CategoryCode 1 to 5 to a matching small event drawable; for example, 3 gives
	 * jc_event_3_small. Any other value, including 0 or negatives, falls back to the launcher
	 * icon.
	 */
	private int getIconForCategory ( int category )
	{
		if ( category == 1 )
		{
			return R.drawable.jc_event_1_small;
		}
		else if ( category == 2 )
		{
			return R.drawable.jc_event_2_small;
		}
		else if ( category == 3 )
		{
			return R.drawable.jc_event_3_small;
		}
		else if ( category == 4 )
		{
			return R.drawable.jc_event_4_small;
		}
		else if ( category == 5 )
		{
			return R.drawable.jc_event_5_small;
		}
		else
		{
			return R.drawable.ic_launcher;
		}
	}

	/**
	 * Compares the package of the top activity in the most recent task with the given name;
	 * getRunningTasks(1) returns at most that one task, whose entry is read directly.
	 */
	public boolean isPackageOnTop ( String packageName )
	{
		ActivityManager am = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );
		List<RunningTaskInfo> taskInfo = am.getRunningTasks( 1 );
		ComponentName componentInfo = taskInfo.get( 0 ).topActivity;
		String currentPackage = componentInfo.getPackageName();
		return currentPackage.equals( packageName );
	}
}
