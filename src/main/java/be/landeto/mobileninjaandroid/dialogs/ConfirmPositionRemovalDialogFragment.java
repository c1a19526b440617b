/*
 * Asks the user to confirm removing a position and shows its title and name. newInstance packs the
 * title, name and id into the arguments. onCreateView inflates the layout, injects those arguments
 * into the annotated fields, binds the views and buttons, and only then sets the texts. OK reports
 * the id to the listener set through setRemoveListener and closes the dialog, while cancel only
 * closes it.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

public class ConfirmPositionRemovalDialogFragment extends DialogFragment {

    @InjectExtra("name")
    String positionName;

    @InjectExtra("id")
    int positionId;

    @InjectExtra("title")
    String positionTitle;

    TextView detailTextView;

    TextView titleTextView;

    /**
     * Set only through setRemoveListener and not kept in the arguments, so it must be set before
     * OK is pressed, since confirmRemoval calls it directly.
     */
    ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener removeListener;

    public static ConfirmPositionRemovalDialogFragment newInstance(String title, String name, int positionId) {
        ConfirmPositionRemovalDialogFragment f = new ConfirmPositionRemovalDialogFragment();

        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("id", positionId);
        args.putString("title", title);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_removevia, container, false);
        // Both injections must come before the setText calls below, which read the injected
        // strings and write into the bound text views.
        Dart.inject(this, getArguments());
        ButterKnife.inject(this, v);
        detailTextView.setText(positionName);
        titleTextView.setText(positionTitle);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }

    public void confirmRemoval() {
        removeListener.onPositionRemoved(positionId);
        getDialog().dismiss();
    }

    public void cancelRemoval() {
        getDialog().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound text-view fields once the view is gone.
        ButterKnife.reset(this);
    }


    public void setRemoveListener(ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener removeListener) {
        this.removeListener = removeListener;
    }


}
