// Stand-in for Google Play services' location LocationListener: the interface LocationClient hands fixes to.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
