/*
 * Holds one process-wide Otto event bus named "applicationBus", whose ThreadEnforcer.MAIN requires
 * registering and posting on the main thread.
 */
package be.landeto.commons.helpers;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
    private static Bus bus = new Bus( ThreadEnforcer.MAIN, "applicationBus" );

    public static Bus getBus() {
        return bus;
    }
}
