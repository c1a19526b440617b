package be.landeto.mobileninjaandroid.helpers;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.util.Calendar;

/**
 * Chains a date picker and then a time picker. Each step rejects times in the past.
 */
public class DialogUtil
{

	public static void showDatePicker (final FragmentActivity activity, Calendar startDate, final DateSetListener listener)
	{
		// This check only logs. The picker is shown regardless.
		if (listener == null || !(listener instanceof DateSetListener))
		{
			Log.e("DialogUtil", "Listener can not be null or must implement DateSetListener");
		}

		showDatePickerDialog(activity, startDate, new OpenTimePickerListener(activity, listener));

	}

	public static void showDatePickerDialog (FragmentActivity activity, Calendar startDate, final DateSetListener listener)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		CalendarDatePickerDialog dialog = null;
		// If a dialog tagged "date" is already present, a repeat call shows nothing and no
		// listener is called.
		if (fm.findFragmentByTag("date") == null)
		{
			// Calendar.MONTH is zero-based and is passed on unchanged.
			dialog = new DismissNotifyingDatePicker(listener);
			dialog.initialize(new DatePickedListener(listener), startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
				startDate.get(Calendar.DAY_OF_MONTH));

			dialog.show(fm, "date");
		}
	}

	public static void showTimePicker (final FragmentActivity activity, final Calendar calendar, final DateSetListener listener)
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		RadialTimePickerDialog timePicker = null;
		// If a dialog tagged "time" is already present, the call is ignored.
		if (fm.findFragmentByTag("time") == null)
		{
			timePicker = RadialTimePickerDialog.newInstance(new TimePickedListener(calendar, listener), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);

			timePicker.setOnDismissListener(new TimePickerDismissListener(listener));

			timePicker.show(fm, "time");
		}
	}

	/**
	 * Zeroes seconds and milliseconds on selectedTime, changing it in place. A time up to two
	 * minutes in the past is still accepted. With now at 14:30, a choice of 14:29 gives 14:31,
	 * which is later than now, so it is accepted. A choice of 14:28 gives 14:30, which is not
	 * later, so it is rejected.
	 */
	public static boolean isFutureTime (Calendar selectedTime)
	{
		Calendar currentTime = Calendar.getInstance();
		currentTime.set(Calendar.SECOND, 0);
		currentTime.set(Calendar.MILLISECOND, 0);

		selectedTime.set(Calendar.SECOND, 0);
		selectedTime.set(Calendar.MILLISECOND, 0);
		if (selectedTime.compareTo(currentTime) <= 0)
		{
			Calendar fakeLatertime = (Calendar) selectedTime.clone();
			fakeLatertime.add(Calendar.MINUTE, 2);
			if (fakeLatertime.compareTo(currentTime) <= 0)
			{
				return false;
			}
			else
			{
				// An accepted recent time is moved up to the current minute.
				selectedTime.setTimeInMillis(currentTime.getTimeInMillis());
				return true;
			}
		}
		return true;
	}

	/**
	 * Wraps the caller's listener. An accepted date opens the time picker instead of reaching the
	 * caller.
	 */
	static final class OpenTimePickerListener implements DateSetListener
	{
		final FragmentActivity activity;
		final DateSetListener listener;

		OpenTimePickerListener (FragmentActivity hostActivity, DateSetListener callerListener)
		{
			activity = hostActivity;
			listener = callerListener;
		}

		public void onDateSet (Calendar calendar)
		{
			// The date was already checked by DatePickedListener. It is checked again before the time picker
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

	static final class DatePickedListener
		implements CalendarDatePickerDialog.OnDateSetListener
	{
		final DateSetListener listener;

		DatePickedListener (DateSetListener callerListener)
		{
			listener = callerListener;
		}

		public void onDateSet (CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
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

	/**
	 * The date picker, telling the caller when it is dismissed.
	 */
	public static class DismissNotifyingDatePicker extends CalendarDatePickerDialog
	{
		final DateSetListener listener;

		public DismissNotifyingDatePicker ()
		{
			this(null);
		}

		DismissNotifyingDatePicker (DateSetListener callerListener)
		{
			listener = callerListener;
		}

		public void onDismiss (DialogInterface dialog)
		{
			super.onDismiss(dialog);
			// Dismissing the date picker is passed straight to the caller.
			if (listener != null)
			{
				listener.onDismissed();
			}
		}
	}

	static final class TimePickedListener
		implements RadialTimePickerDialog.OnTimeSetListener
	{
		final Calendar calendar;
		final DateSetListener listener;

		TimePickedListener (Calendar startCalendar, DateSetListener callerListener)
		{
			calendar = startCalendar;
			listener = callerListener;
		}

		public void onTimeSet (RadialTimePickerDialog dialog, int hourOfDay, int minute)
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

	static final class TimePickerDismissListener implements RadialTimePickerDialog.OnDialogDismissListener
	{
		final DateSetListener listener;

		TimePickerDismissListener (DateSetListener callerListener)
		{
			listener = callerListener;
		}

		public void onDialogDismiss (DialogInterface dialog)
		{
			// Dismissing the time picker is passed straight to the caller.
			listener.onDismissed();
		}
	}
}
