/*
 * Keeps one process-wide Context in a static field set by init. hideKeyboard uses that field to
 * reach the input method service, while focusView works only through the activity it is given.
 */
package be.landeto.commons.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and focus of the screen. init must run before the other methods.
 */
public class ScreenUtils {

    /**
     * Kept for the life of the process, so an activity context stored here stays referenced.
     */
    private static Context context;

    public static void init( Context context ) {
        ScreenUtils.context = context;
    }

    /**
     * Gives the view the focus and opens the keyboard on it when the screen shows.
     */
    public static void focusView( View view, Activity activity ) {
        if ( view.requestFocus() ) {
            // The keyboard mode is changed only when the view actually took the focus.
            activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
        }
    }

    public static void hideKeyboard( View view, Activity activity ) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        manager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }
}
