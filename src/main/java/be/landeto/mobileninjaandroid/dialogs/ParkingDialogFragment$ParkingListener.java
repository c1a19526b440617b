/*
 * Receives the location built from the parking spot the user accepted.
 */
package be.landeto.mobileninjaandroid.dialogs;

import be.landeto.commons.http.model.position.Location;

public interface ParkingDialogFragment$ParkingListener {
    public void onParkingSelected(Location location);
}
