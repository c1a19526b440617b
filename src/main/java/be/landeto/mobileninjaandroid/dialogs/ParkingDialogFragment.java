/*
 * Offers a parking POI to the user and, on OK, reports it as a Location built from the POI's
 * coordinate and header. The POI is stored in the arguments and read back in onAttach. The
 * listener comes from newInstance, or from the host activity when that activity implements the
 * interface. onCreateView shows the header as the title and wires the two buttons.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import be.landeto.commons.http.model.poi.POI;
import be.landeto.commons.http.model.position.Location;
import be.landeto.mobileninjaandroid.nl.R;

public class ParkingDialogFragment extends DialogFragment {
    POI poi;
    /**
     * The listener passed to newInstance, or the host activity this dialog is attached to when that
     * is a listener, so a dialog restored with a recreated screen reports to the new one.
     */
    ParkingDialogFragment$ParkingListener listener;

    public static ParkingDialogFragment newInstance(ParkingDialogFragment$ParkingListener listener, POI poi) {
        ParkingDialogFragment f = new ParkingDialogFragment();
        f.listener = listener;

        Bundle args = new Bundle();
        args.putSerializable("poi", poi);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ParkingDialogFragment$ParkingListener) {
            listener = (ParkingDialogFragment$ParkingListener) activity;
        }

        if(getArguments() != null) {
            // This reads back the value newInstance stored under "poi". The cast requires that
            // value to be a POI.
            poi = (POI) getArguments().get("poi");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_parking, container, false);
        v.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only reports to the listener and leaves the dialog open, whereas cancel
                // dismisses it.
                listener.onParkingSelected(new Location(poi.coordinate, poi.header));
            }
        });

        v.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        TextView title = (TextView) v.findViewById(R.id.textView_title);
        // poi was read in onAttach, which runs before onCreateView, so the header is available
        // here.
        title.setText(poi.header);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return v;
    }


}
