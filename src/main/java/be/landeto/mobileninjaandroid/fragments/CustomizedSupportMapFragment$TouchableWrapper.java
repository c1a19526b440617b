package be.landeto.mobileninjaandroid.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map view so touches on the map can be reported.
 */
public class CustomizedSupportMapFragment$TouchableWrapper
        extends FrameLayout
{
    final CustomizedSupportMapFragment fragment;

    /**
     * Constructor for TouchableWrapper
     */
    public CustomizedSupportMapFragment$TouchableWrapper(CustomizedSupportMapFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Called when a touch event is dispatched to a view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Touches can arrive while the fragment is detached. In that case nothing is reported, but
        // the event still reaches the map.
        if (fragment.getActivity() != null && fragment.getActivity().getWindow() != null)
        {

            float brightness = fragment.getActivity().getWindow().getAttributes().screenBrightness;

            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                // Presses are reported only while the window's screenBrightness is not 100.
                if (brightness != 100)
                {
                    fragment.touchListener.onMapPressed();
                }
            }

            if (ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                // Fires for every move event, so many times per drag.
                fragment.touchListener.onMapMoved();
            }

        }
        // Always forwards the event, so the map keeps handling its own gestures.
        return super.dispatchTouchEvent(ev);
    }
}
