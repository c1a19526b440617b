/*
 * UserAgreementActivity and MainActivity read the same stored licence flag through
 * NinjaProfileUtil. Agreeing sets it, finishes the gate and starts MainActivity, and a later gate
 * launch then forwards to the map at once. Cancelling finishes the gate without starting anything
 * and leaves the flag false, so MainActivity finishes at once and starts the gate again.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.webkit.WebView;

import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's agreement gate and the map's check of the same stored value.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    /**
     * Every test must assign this before it returns, because tearDown uses it without a null
     * check.
     */
    private ActivityController<MainActivity> map;

    @Before
    public void setUp() {
        Host.bindServices();
    }

    @After
    public void tearDown() {
        map.pause().stop().destroy();
    }

    @Test
    public void agreeingOpensTheMapAndLaterStartsGoStraightThere() throws Exception {
        UserAgreementActivity gate = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView page = (WebView) gate.findViewById(R.id.webView);
        assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if agreement.html is not packaged, so the loaded URL points at
        // a real file.
        gate.getAssets().open("agreement.html").close();

        gate.findViewById(R.id.button_agreed).performClick();

        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        map = Robolectric.buildActivity(MainActivity.class).setup();
        // The flag stored by the click keeps the map open.
        assertFalse(map.get().isFinishing());

        UserAgreementActivity later = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // With the flag already stored, a new gate finishes during setup and goes straight to
        // MainActivity.
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingClosesWithoutAgreeingAndTheMapSendsBackToTheAgreement() {
        UserAgreementActivity gate = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();

        gate.findViewById(R.id.button_cancel).performClick();

        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        // Nothing was started and the flag stays false after cancelling.
        assertFalse(NinjaProfileUtil.getInstance().isLicenseAgreed());

        map = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity finishes and starts the gate in the same setup.
        assertTrue(map.get().isFinishing());
        Intent back = shadowOf(map.get()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), back.getComponent().getClassName());
    }
}
