package be.landeto.mobileninjaandroid.helpers;

import android.content.DialogInterface;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog$OnDialogDismissListener;

final class DialogUtil$3 implements CalendarDatePickerDialog$OnDialogDismissListener
{
	final DateSetListener listener;

	DialogUtil$3 (DateSetListener datesetlistener)
	{
		listener = datesetlistener;
	}

	public void a (DialogInterface dialoginterface)
	{
		// Dismissing the date picker is passed straight to the caller.
		listener.onDismissed();
	}
}
