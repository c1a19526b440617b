package be.landeto.mobileninjaandroid.helpers;

import android.content.DialogInterface;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;

/**
 * The date picker, telling the caller when it is dismissed.
 */
public class DialogUtil$3 extends CalendarDatePickerDialog
{
	final DateSetListener listener;

	public DialogUtil$3 ()
	{
		this(null);
	}

	DialogUtil$3 (DateSetListener datesetlistener)
	{
		listener = datesetlistener;
	}

	public void onDismiss (DialogInterface dialoginterface)
	{
		super.onDismiss(dialoginterface);
		// Dismissing the date picker is passed straight to the caller.
		if (listener != null)
		{
			listener.onDismissed();
		}
	}
}
