package be.landeto.mobileninjaandroid.helpers;

import android.content.DialogInterface;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

final class DialogUtil$5 implements RadialTimePickerDialog.OnDialogDismissListener
{
	final DateSetListener listener;

	DialogUtil$5 (DateSetListener datesetlistener)
	{
		listener = datesetlistener;
	}

	public void onDialogDismiss (DialogInterface dialoginterface)
	{
		// Dismissing the time picker is passed straight to the caller.
		listener.onDismissed();
	}
}
