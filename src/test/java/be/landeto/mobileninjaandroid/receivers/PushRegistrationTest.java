/*
 * Checks three triggers that each register for push and store the id in NinjaProfileUtil: the boot
 * broadcast, the package-replaced broadcast, and opening MainActivity. The stored id is cleared
 * between triggers, so each wait ends only when that trigger has stored it again. The id appears
 * only after looper work, hence the polling with Host.idleUntil.
 */
package be.landeto.mobileninjaandroid.receivers;

import android.content.Intent;

import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * The boot and package-replaced broadcasts, and the main map while no id is stored, register with
 * GCM (stand-in) and store the id that route alerts read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /**
     * Every trigger must store exactly this value.
     */
    static final String ID = "be.landeto.mobileninjaandroid.nl:YOUR_GCM_SENDER_ID";

    @Test
    public void bootUpdateAndTheMainMapStoreThePushId() {
        NinjaProfileUtil profile = NinjaProfileUtil.getInstance();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idleUntil(() -> profile.getPushNotificationId() != null);
        assertEquals(ID, profile.getPushNotificationId());

        profile.setPushNotificationId(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        Host.idleUntil(() -> profile.getPushNotificationId() != null);
        assertEquals(ID, profile.getPushNotificationId());

        profile.setPushNotificationId(null);
        // Bound services and an agreed license are set up only for the map step, after both
        // broadcasts have been checked.
        Host.bindServices();
        profile.setLicenseAgreed(true);
        ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleUntil(() -> profile.getPushNotificationId() != null);
        assertEquals(ID, profile.getPushNotificationId());
        // Ends the activity's lifecycle so it does not outlive the test.
        map.pause().stop().destroy();
    }
}
