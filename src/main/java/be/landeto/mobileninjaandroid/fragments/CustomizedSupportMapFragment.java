package be.landeto.mobileninjaandroid.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that wraps its view in a TouchableWrapper so the host activity hears about presses
 * and moves.
 */
public class CustomizedSupportMapFragment
        extends SupportMapFragment
{
    public View mapView;
    public CustomizedSupportMapFragment$TouchableWrapper touchWrapper;
    public CustomizedSupportMapFragment$OnMapTouchListener touchListener;

    /**
     * Save a pointer to the touch listener when the fragment will be attached
     * 
     * @param activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement OnMapTouchListener.
        touchListener = (CustomizedSupportMapFragment$OnMapTouchListener) activity;
    }

    /**
     * Method to return a wrapped map view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        mapView = super.onCreateView(inflater, container, savedInstanceState);

        touchWrapper = new CustomizedSupportMapFragment$TouchableWrapper(this, getActivity());
        touchWrapper.addView(mapView);
        // The wrapper is the view placed in the layout, while getView still returns the inner map
        // view.
        return touchWrapper;
    }

    /**
     * Returns the map view itself instead of the touch wrapper.
     */
    @Override
    public View getView()
    {
        return mapView;
    }

}
