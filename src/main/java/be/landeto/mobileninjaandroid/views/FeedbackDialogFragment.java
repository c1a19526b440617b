/*
 * A title-less dialog that lets the user pick a reason from a radio group and rate comfort on a
 * RatingBar, then reports to the host activity: OK passes the checked button's label and the
 * rating, Cancel passes nothing. The host is taken as the listener in onAttach, and both buttons
 * dismiss the dialog before calling it.
 */
package be.landeto.mobileninjaandroid.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import be.landeto.mobileninjaandroid.nl.R;

/**
 * Asks why a route is stopped and how comfortable it was, and hands both to the host activity.
 */
public class FeedbackDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity.
     */
    public interface FeedbackDialogResultListener {

        void onStopWithReason(String reason, float comfortValue);

        void onStopWithoutReason();
    }

    /**
     * Set in onAttach and null before it; the button handlers rely on it.
     */
    FeedbackDialogResultListener listener;

    public static FeedbackDialogFragment newInstance() {
        return new FeedbackDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FeedbackDialogResultListener makes this cast throw
        // ClassCastException when the dialog attaches.
        listener = (FeedbackDialogResultListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_feedback, container, false);
        final RadioGroup reasons = (RadioGroup) v.findViewById(R.id.radioGroup_reason);
        final RatingBar comfort = (RatingBar) v.findViewById(R.id.ratingBar_comfort);

        v.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason sent is the checked button's label text, not its view id.
                RadioButton reason = (RadioButton) reasons.findViewById(reasons.getCheckedRadioButtonId());
                dismiss();
                // The rating is read when OK is tapped, as the float the RatingBar holds.
                listener.onStopWithReason(reason.getText().toString(), comfort.getRating());
            }
        });

        v.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onStopWithoutReason();
            }
        });

        // Must run before the dialog receives its content, which DialogFragment sets only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }
}
