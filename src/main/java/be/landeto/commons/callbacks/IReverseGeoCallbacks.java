/*
 * Callback contract for reverse geocoding: either a resolved coordinate or an error text, each
 * tagged with the caller's request code.
 */
package be.landeto.commons.callbacks;

import be.landeto.commons.http.model.position.Coordinate;

/**
 * Implement this interface to get callbacks
 */
public interface IReverseGeoCallbacks {

    public void onCoordinateResolved( Coordinate coordinate, int requestCode );

    public void onGeocodingFailed( String error, int requestCode );

}
