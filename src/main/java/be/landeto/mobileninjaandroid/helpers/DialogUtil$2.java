package be.landeto.mobileninjaandroid.helpers;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

import java.util.Calendar;

final class DialogUtil$2
	implements CalendarDatePickerDialog.OnDateSetListener
{
	final DateSetListener listener;

	DialogUtil$2 (DateSetListener datesetlistener)
	{
		listener = datesetlistener;
	}

	public void onDateSet (CalendarDatePickerDialog calendarpickerdialog, int year, int monthOfYear, int dayOfMonth)
	{
		// Starts from now, so hour and minute are the current ones. Today passes the future check,
		// and earlier days are rejected.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		if (DialogUtil.isFutureTime(calendar))
		{
			listener.onDateSet(calendar);
		}
		else
		{
			listener.onDateRejected();
		}
	}
}
