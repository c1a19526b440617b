/*
 * Shows a progress dialog with a message taken from the arguments, falling back to the general
 * loading string, and keeps it open when the user touches outside it.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Window;

import be.landeto.mobileninjaandroid.nl.R;

public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment f = new ProgressDialogFragment();

		// Supply message as an argument.
		Bundle args = new Bundle();
		args.putString("loading", message);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String loading = getArguments().getString("loading");

		// An empty or null message, as from newInstance("") or newInstance(null), shows the
		// general loading text instead.
		if (!TextUtils.isEmpty(loading)) {
			dialog.setMessage(loading);
		} else {
			dialog.setMessage(getString(R.string.general_loading));
		}

		// Only touches outside the dialog are blocked from closing it. The back key is not
		// affected by this setting.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
