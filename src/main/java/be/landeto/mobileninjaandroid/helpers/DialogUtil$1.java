package be.landeto.mobileninjaandroid.helpers;

import android.support.v4.app.FragmentActivity;

import java.util.Calendar;

/**
 * Wraps the caller's listener. An accepted date opens the time picker instead of reaching the
 * caller.
 */
final class DialogUtil$1 implements DateSetListener
{
	final FragmentActivity activity;
	final DateSetListener listener;

	DialogUtil$1 (FragmentActivity fragmentactivity, DateSetListener datesetlistener)
	{
		activity = fragmentactivity;
		listener = datesetlistener;
	}

	public void onDateSet (Calendar calendar)
	{
		// The date was already checked by DialogUtil$2. It is checked again before the time picker
		// opens.
		if (DialogUtil.isFutureTime(calendar))
		{
			DialogUtil.showTimePicker(activity, calendar, listener);
		}
		else
		{
			listener.onDateRejected();
		}
	}

	public void onDateRejected ()
	{
		listener.onDateRejected();
	}

	public void onDismissed ()
	{
		listener.onDismissed();
	}
}
