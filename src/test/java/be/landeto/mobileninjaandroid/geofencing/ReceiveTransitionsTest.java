/*
 * Runs ReceiveTransitionsIntentService directly on three intents shaped as the location client
 * delivers them. It then reads the broadcasts the application recorded. Broadcasts are recorded in
 * the order the intents are handled, which lets the assertions index them.
 */
package be.landeto.mobileninjaandroid.geofencing;

import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location service's transition intents, handed to ReceiveTransitionsIntentService, become a
 * broadcast with "activity" 1 on enter and 0 on exit; an error intent sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTransitionsTest {

    @Test
    public void enterAndExitAreBroadcast() {
        transition(new Intent().putExtra(LocationClient.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(LocationClient.EXTRA_GEOFENCE_IDS, new String[] { "home" }));
        // An exit carries no geofence ids and still produces a broadcast, so the ids are not
        // required.
        transition(new Intent().putExtra(LocationClient.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_EXIT));
        // An intent with an error code sends nothing, which leaves two broadcasts.
        transition(new Intent().putExtra(LocationClient.EXTRA_ERROR_CODE, 1000));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).hasCategory(Intent.CATEGORY_DEFAULT));
        // The default of -1 separates a missing extra from the 0 that an exit carries.
        assertEquals(1, sent.get(0).getIntExtra("activity", -1));
        assertEquals(0, sent.get(1).getIntExtra("activity", -1));
    }

    private static void transition(Intent intent) {
        // handleIntent runs onHandleIntent on this thread, so the broadcast is already recorded
        // when the call returns.
        Robolectric.buildIntentService(ReceiveTransitionsIntentService.class, intent).create().handleIntent();
    }
}
