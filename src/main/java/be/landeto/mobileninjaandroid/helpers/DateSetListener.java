package be.landeto.mobileninjaandroid.helpers;

import java.util.Calendar;

/**
 * Receives the outcome of picking a date and time: an accepted calendar, a rejected past time, or
 * a dismissal.
 */
public interface DateSetListener
{
	void onDateSet (Calendar calendar);

	void onDateRejected ();

	void onDismissed ();
}
