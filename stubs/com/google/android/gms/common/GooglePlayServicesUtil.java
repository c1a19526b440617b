// Stand-in for Google Play services' GooglePlayServicesUtil: always reports the services available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * @return ConnectionResult.SUCCESS
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        // Play services checks the services installed on the device here; this stub never reports
        // an error.
        return ConnectionResult.SUCCESS;
    }

    /**
     * A plain dialog naming the error code; requestCode is unused.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
