package be.landeto.mobileninjaandroid.fragments;

/**
 * Notifies the activity when the map is touched.
 */
public interface CustomizedSupportMapFragment$OnMapTouchListener
{

    /**
     * Called when the map is pressed.
     * 
     */
    void onMapPressed();

    /**
     * Called when the map is moved.
     * 
     */
    void onMapMoved();

}
