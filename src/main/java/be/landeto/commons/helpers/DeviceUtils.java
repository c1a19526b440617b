/*
 * Builds a repeatable identifier for the device by hashing the telephony device ID, the SIM serial
 * and the Android ID into one UUID.
 */
package be.landeto.commons.helpers;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getDeviceUuid( Context context ) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );

        // Concatenating with "" turns a null value into the text "null", so hashCode is never
        // called on null.
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString( context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID );

        // The Android ID hash forms the high 64 bits. The device ID hash is shifted into the upper
        // half of the low 64 bits, and the serial hash is ORed in below it.
        UUID deviceUuid = new UUID( androidId.hashCode(), ( (long) tmDevice.hashCode() << 32 ) | tmSerial.hashCode() );

        return deviceUuid.toString();
    }
}
