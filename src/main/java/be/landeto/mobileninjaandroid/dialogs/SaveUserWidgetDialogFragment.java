/*
 * Lets the user name a widget for a travel time and hands both to the hosting activity.
 * newInstance puts the travel time in the arguments under "object", and onAttach takes the
 * activity as the listener. onCreateView binds views with ButterKnife, fills travelTime from the
 * arguments with Dart and prefills the name field. Save reports the entered name, or the hint when
 * the field is empty, and then dismisses.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

public class SaveUserWidgetDialogFragment extends DialogFragment {
	
	EditText nameInput;
	
	@InjectExtra("object") PersonalTravelTimeWithRouteInformation travelTime;
	
	SaveUserWidgetDialogFragment$SaveWidgetListener listener;
	
	
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity must implement SaveWidgetListener, otherwise attaching throws
        // ClassCastException.
        this.listener = (SaveUserWidgetDialogFragment$SaveWidgetListener) activity;
    }
	
	public static SaveUserWidgetDialogFragment newInstance(
			PersonalTravelTimeWithRouteInformation travelTime) {
		
		SaveUserWidgetDialogFragment fragment = new SaveUserWidgetDialogFragment();
		
		Bundle args = new Bundle();
		args.putSerializable("object", travelTime);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
		
        View view = inflater.inflate(R.layout.dialog_savewidget, container, false);
        ButterKnife.inject(this, view);
        // This has to run after ButterKnife.inject and before the prefill below, which needs both
        // nameInput and travelTime; for example, from "Gent" to "Brussel" gives the text "Gent >
        // Brussel".
        Dart.inject(this, getArguments());
        
        nameInput.setText(travelTime.getFromName() + " > " + travelTime.getToName());
        
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return view;
    }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
	
    void onCancelClicked() {
        getDialog().dismiss();
    }
	
	/**
	 * Saves the widget under the entered name, or under the hint when no name was entered.
	 */
    void onSaveClicked() {

		String widgetName = nameInput.getText().toString();
		
		if (!TextUtils.isEmpty(widgetName)) {
			listener.onSaveWidget(travelTime, widgetName);
		} else {
			// The field is prefilled with text that always contains " > ", so this branch is
			// reached only after the user clears it; the layout must give the field a hint, or
			// toString throws here.
			listener.onSaveWidget(travelTime, nameInput.getHint().toString());
		}
        getDialog().dismiss();
    }
	
    
}
