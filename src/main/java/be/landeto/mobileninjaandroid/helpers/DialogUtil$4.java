package be.landeto.mobileninjaandroid.helpers;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;

final class DialogUtil$4
	implements RadialTimePickerDialog.OnTimeSetListener
{
	final Calendar calendar;
	final DateSetListener listener;

	DialogUtil$4 (Calendar startCalendar, DateSetListener datesetlistener)
	{
		calendar = startCalendar;
		listener = datesetlistener;
	}

	public void onTimeSet (RadialTimePickerDialog radialtimepickerdialog, int hourOfDay, int minute)
	{
		// Works on a clone so the calendar held for the picker stays unchanged. Only hour and
		// minute are replaced, and isFutureTime zeroes the seconds.
		Calendar selectedDate = (Calendar) calendar.clone();
		selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
		selectedDate.set(Calendar.MINUTE, minute);
		if (DialogUtil.isFutureTime(selectedDate))
		{
			listener.onDateSet(selectedDate);
		}
		else
		{
			listener.onDateRejected();
		}
	}
}
