/*
 * Formats a duration given in seconds as "HH:MM", dropping leftover seconds and wrapping hours at
 * 24.
 */
package be.landeto.commons.helpers;

public class FormattingUtils {

    public static String formatDuration( long travelTime ) {
        // Example: 3725 s gives 1 hour and 2 minutes, "01:02"; 90000 s (25 h) shows as "01:00".
        long hours = (travelTime / 3600) % 24;
        long minutes = (travelTime / 60) % 60;

        return String.format( "%02d:%02d", hours, minutes );
    }
}
