// Stand-in for Google Play services' maps SupportMapFragment: a support Fragment showing a plain grey view and keeping one GoogleMap in memory.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        getMap().view = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMap().setResumed(true);
    }

    @Override
    public void onPause() {
        getMap().setResumed(false);
        super.onPause();
    }

    /**
     * @return the same map for the fragment's whole life
     */
    public GoogleMap getMap() {
        // Play services returns null here until the map view is ready; this stub builds the map on
        // the first call.
        if (map == null) {
            map = new GoogleMap(getActivity());
        }
        return map;
    }
}
