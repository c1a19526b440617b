/*
 * Scales bitmaps down, never up, keeping their aspect ratio.
 */
package be.landeto.commons.helpers;

import android.graphics.Bitmap;

public class PictureUtils {

    /**
     * A new bitmap whose longest side is at most maxSize, with the same proportions.
     */
    public static Bitmap resizeBitmap( Bitmap bitmap, int maxSize, boolean filter ) {
        // Example: 4000x3000 with maxSize 1024 gives scale 0.256 and a 1024x768 result. An 800x600
        // image keeps scale 1.
        float scale = Math.min( 1f, (float) maxSize / Math.max( bitmap.getWidth(), bitmap.getHeight() ) );

        // Math.max keeps each side at least 1 pixel when a very thin image would round to 0.
        return Bitmap.createScaledBitmap( bitmap, Math.max( 1, Math.round( bitmap.getWidth() * scale ) ),
                Math.max( 1, Math.round( bitmap.getHeight() * scale ) ), filter );
    }
}
