package be.landeto.mobileninjaandroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import be.landeto.commons.helpers.ConnectivityUtils;

/**
 * setInternetListener must be called before the first broadcast arrives, or handler and listener
 * are still null.
 */
public class InternetReceiver extends BroadcastReceiver
{

	InternetListener listener;
	private Handler handler;
	boolean offlineNotified;
	Context context;

	private Runnable offlineCheck = new Runnable()
	{
		@Override
		public void run ()
		{
			if ( !offlineNotified && !ConnectivityUtils.isConnected( context ) )
			{
				offlineNotified = true;
				listener.onOffline();
			}
		}
	};

	public void setInternetListener ( InternetListener listener )
	{
		this.listener = listener;
		// The Handler binds to the calling thread's Looper, so the delayed offline check runs on
		// that thread.
		this.handler = new Handler();
	}

	@Override
	public void onReceive ( Context context, Intent intent )
	{
		this.context = context;
		if ( ConnectivityUtils.isConnected( context ) )
		{
			// onOnline fires only once an offline state has been reported, and once per offline
			// state: each way is reported once.
			if ( this.offlineNotified )
			{
				this.offlineNotified = false;
				this.listener.onOnline();
			}
		}
		else
		{
			// When no internet connection then wait for half a second and after
			// that check the internet connection again. If no connection is found
			// then the InternetListener onOffline() interface will trigger.
			handler.postDelayed( offlineCheck, 500 );
		}
	}

	public interface InternetListener
	{
		public void onOffline ();

		public void onOnline ();
	}
}
