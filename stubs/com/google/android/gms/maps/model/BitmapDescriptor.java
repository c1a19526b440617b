// Stand-in for Google Play services' maps BitmapDescriptor: keeps the drawable resource id of a marker icon in memory.
package com.google.android.gms.maps.model;

/**
 * A marker icon; made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
