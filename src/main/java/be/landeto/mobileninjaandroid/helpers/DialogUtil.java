package be.landeto.mobileninjaandroid.helpers;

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

		showDatePickerDialog(activity, startDate, new DialogUtil$1(activity, listener));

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
			dialog = new DialogUtil$3(listener);
			dialog.initialize(new DialogUtil$2(listener), startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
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
			timePicker = RadialTimePickerDialog.newInstance(new DialogUtil$4(calendar, listener), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);

			timePicker.setOnDismissListener(new DialogUtil$5(listener));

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
}
