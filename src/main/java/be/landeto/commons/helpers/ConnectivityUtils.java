/*
 * Answers a connectivity check from the system ConnectivityManager, looking only at the currently
 * active network.
 */
package be.landeto.commons.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    /**
     * True while the active network is connected.
     */
    public static boolean isConnected( Context context ) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo info = manager.getActiveNetworkInfo();

        // When there is no active network, info is null, which counts as not connected instead of
        // throwing.
        return info != null && info.isConnected();
    }
}
