package be.landeto.mobileninjaandroid.fragments.traveltimes;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The reload runs once: handling a message starts one load and schedules nothing further.
 */
class GenericTravelTimesFragment$1 extends Handler
{
	final GenericTravelTimesFragment fragment;

	GenericTravelTimesFragment$1 (GenericTravelTimesFragment genericTravelTimesFragment, Looper looper)
	{
		super(looper);
		fragment = genericTravelTimesFragment;
	}

	public void handleMessage (Message message)
	{
		super.handleMessage(message);
		// Skips the reload if the message arrives before a presenter exists.
		if (fragment.presenter != null)
			fragment.presenter.loadTravelTimes();
	}
}
