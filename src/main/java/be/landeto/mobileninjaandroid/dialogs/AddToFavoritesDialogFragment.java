/*
 * Shows a dialog that lets the user edit a suggested name for a location and confirm it as a
 * favorite. newInstance stores the name and coordinate in the fragment arguments. onAttach binds
 * the host activity as the listener and reads the arguments back, and onCreateView fills the text
 * field with the name. OK passes the edited text and the unchanged coordinate to the listener and
 * closes the dialog, while the other button only closes it.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.mobileninjaandroid.nl.R;

public class AddToFavoritesDialogFragment extends DialogFragment implements View.OnClickListener {
	EditText nameEditText;
	Button okButton;
	Button cancelButton;
	String locationName;
	Coordinate coordinate;
	
	AddToFavoritesDialogFragment$AddToFavoritesListener listener;

	/**
	 * The values go into the arguments bundle because it survives fragment recreation and plain
	 * fields do not. Using putSerializable requires Coordinate to be Serializable.
	 */
	public static AddToFavoritesDialogFragment newInstance(String locationName, Coordinate coordinate) {
		AddToFavoritesDialogFragment f = new AddToFavoritesDialogFragment();

		Bundle args = new Bundle();
		args.putString("locname", locationName);
		args.putSerializable("coord", coordinate);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Attaching to an activity that does not implement the listener fails at once with
		// ClassCastException, so onClick can call listener without a null check.
		if (activity instanceof AddToFavoritesDialogFragment$AddToFavoritesListener) {
			listener = (AddToFavoritesDialogFragment$AddToFavoritesListener) activity;
		} else {
			throw new ClassCastException("Activity must implement AddToFavoritesListener");
		}

        if(getArguments() != null) {
            locationName = getArguments().getString("locname");
            coordinate = (Coordinate) getArguments().getSerializable("coord");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dialog_favorites, container, false);
		Log.d("LOC NAME", locationName);
		nameEditText = (EditText) v.findViewById(R.id.editText);
		nameEditText.setText(locationName);
		okButton = (Button) v.findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) v.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);

		return v;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature is requested here, before the dialog's content view is set, because
		// requestWindowFeature must come before the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity. Only okButton and cancelButton use this listener, so the
		// else branch handles cancel.
		if (view == okButton) {
			listener.onFavoriteAdded(nameEditText.getText().toString(), coordinate);
			getDialog().dismiss();
		} else {
			getDialog().dismiss();
		}

	}
}
