/*
 * Checks that NinjaProfileUtil's paired accessors share one stored value and that values persist
 * across a new init. reopened re-runs init and fetches the singleton, so a value read through it
 * must have been kept in storage. The token test writes the "ninjaprofile" preferences directly.
 * The config test sets ninja.port for its duration only.
 */
package be.landeto.mobileninjaandroid.settings;

import android.app.Application;
import android.content.Context;

import be.landeto.commons.http.model.authentication.Address;
import be.landeto.mobileninjaandroid.models.NinjaUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each pair of names the callers use reads and writes one stored value, and it survives a new
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NinjaProfileUtilTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // init must come before getInstance, and setUp runs it so each test starts bound to this
        // test's context.
        NinjaProfileUtil.init(context);
    }

    static NinjaProfileUtil reopened(Context context) {
        NinjaProfileUtil.init(context);
        return NinjaProfileUtil.getInstance();
    }

    @Test
    public void pushIdIsOneValueUnderBothNames() {
        NinjaProfileUtil.getInstance().setPushNotificationId("gcm-1");
        // A value set under the push name is read back under the registration name after
        // reopening. The next two lines check the other direction.
        assertEquals("gcm-1", reopened(context).getRegistrationId());

        NinjaProfileUtil.getInstance().setRegistrationId("gcm-2");
        assertEquals("gcm-2", reopened(context).getPushNotificationId());
    }

    @Test
    public void agreementIsOneValueUnderBothNames() {
        // A fresh profile starts with the agreement not accepted.
        assertFalse(NinjaProfileUtil.getInstance().isAgreementAccepted());

        NinjaProfileUtil.getInstance().setLicenseAgreed(true);

        assertTrue(reopened(context).isAgreementAccepted());
        assertTrue(NinjaProfileUtil.getInstance().isLicenseAgreed());
    }

    @Test
    public void userSavedUnderEitherNameIsTheOneReadBackAndTokenHasTwoNames() {
        NinjaUser user = new NinjaUser();
        user.setFirstName("Ann");
        user.setHomeAddress(new Address("Wetstraat 16, Brussel", 50.846, 4.367));
        NinjaProfileUtil.getInstance().saveUser(user);
        assertEquals("Ann", reopened(context).getUser().getFirstName());
        // Only a home address was saved, so the home check is true and the work check is false.
        assertTrue(NinjaProfileUtil.getInstance().hasHomeAddress());
        assertFalse(NinjaProfileUtil.getInstance().hasWorkAddress());

        user.setLastName("Peeters");
        // saveProfile with the updated object overwrites the earlier save. The new last name is
        // read back, and the home coordinates are still there.
        NinjaProfileUtil.getInstance().saveProfile(user);
        assertEquals("Peeters", reopened(context).getUser().getLastName());
        assertEquals(50.846, NinjaProfileUtil.getInstance().getUser().getHomeAddress().getLatitude(), 0.0);

        assertFalse(NinjaProfileUtil.getInstance().isLoggedIn());
        // The token is written straight into the preferences, which shows both getters read that
        // key. commit writes synchronously, so the next read sees the value.
        context.getSharedPreferences("ninjaprofile", Context.MODE_PRIVATE).edit().putString("token", "tok").commit();
        assertEquals("tok", NinjaProfileUtil.getInstance().getToken());
        assertEquals("tok", NinjaProfileUtil.getInstance().getAuthToken());
        assertTrue(NinjaProfileUtil.getInstance().isLoggedIn());

        // logout clears both the token and the stored user.
        NinjaProfileUtil.getInstance().logout();
        assertNull(NinjaProfileUtil.getInstance().getAuthToken());
        assertNull(NinjaProfileUtil.getInstance().getUser());
    }

    @Test
    public void configTileUrlHasTwoNamesAndFollowsThePort() {
        // NinjaConfig builds its URLs from this property. The finally clears it so the value does
        // not leak into later tests in the JVM.
        System.setProperty("ninja.port", "18089");
        try {
            assertEquals("http://127.0.0.1:18089", NinjaConfig.getInstance().getServiceUrl());
            // getTileUrl is a format string with three integer slots, filled here in order with 7,
            // 65 and 43 as the path segments after Tiles.
            assertEquals("http://127.0.0.1:18089/Tiles/7/65/43.png",
                    String.format(NinjaConfig.getInstance().getTileUrl(), 7, 65, 43));
            assertEquals(NinjaConfig.getInstance().getTileUrl(), NinjaConfig.getInstance().getMapTileUrl());
        } finally {
            System.clearProperty("ninja.port");
        }
    }
}
