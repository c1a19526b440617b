/*
 * Opens MainActivity's menu under Robolectric and checks its rows: a tap beside the menu closes
 * it, each row starts its own screen, and a logged-in user's karma is fetched from the server.
 * Every test goes through openMenu. openMenu sets controller for tearDown and waits until the
 * fragment tagged menufragment is attached and resumed. assertStarts clicks a row and consumes the
 * started intent, so the next check starts from an empty queue.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.models.NinjaUser;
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
 * The main map's menu: opening and closing it, the screen each row starts, and the karma of a
 * logged-in user refreshed from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Host.bindServices();
        // Licence agreed before any activity is built, so MainActivity opens on the map.
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
    }

    @After
    public void tearDown() {
        // Requires openMenu to have run and set controller, as every test here does.
        controller.pause().stop().destroy();
    }

    private MainActivity openMenu() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.toggle_menu).performClick();
        // The toggle click alone does not leave the fragment resumed, so the wait covers both its
        // presence and its resumed state before its rows are touched.
        Host.idleUntil(() -> menu(activity) != null && menu(activity).isResumed());
        return activity;
    }

    @Test
    public void theMenuOpensAndATapBesideItClosesIt() {
        MainActivity activity = openMenu();
        assertTrue(activity.findViewById(R.id.button_login).isShown());

        // The catcher view beside the menu closes it, leaving no back stack entry and the toggle
        // unchecked.
        activity.findViewById(R.id.catcher).performClick();
        Host.idleUntil(() -> menu(activity) == null);

        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(((CompoundButton) activity.findViewById(R.id.toggle_menu)).isChecked());
    }

    @Test
    public void eachRowOfTheLoggedOutMenuStartsItsScreen() {
        MainActivity activity = openMenu();

        assertStarts(activity, R.id.button_login, LoginActivity.class);
        assertStarts(activity, R.id.button_register, RegisterActivity.class);
        assertStarts(activity, R.id.imageView_settings, PreferenceActivity.class);
        assertStarts(activity, R.id.layout_generalTravelTimes, GenericTravelTimesActivity.class);
        // Logged out, the user row stays hidden.
        assertFalse(activity.findViewById(R.id.layout_user).isShown());
    }

    @Test
    public void aLoggedInUsersKarmaIsRefreshedAndShownWithTheUsersRows() {
        // Logs in through the login screen with the server's demo account and waits for that
        // screen to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.editText_email)).setText("demo@ninja.local");
        ((TextView) login.findViewById(R.id.editText_password)).setText("demo");
        login.findViewById(R.id.button_login).performClick();
        Host.idleUntil(login::isFinishing);
        NinjaUser stale = NinjaProfileUtil.getInstance().getUser();
        // Storing karma 0 makes the later check prove the value came from the server, which
        // answers 120.
        stale.setKarma(0);
        NinjaProfileUtil.getInstance().saveUser(stale);

        MainActivity activity = openMenu();
        Host.idleUntil(() -> NinjaProfileUtil.getInstance().getUser().getKarma() == 120);
        // Closing and reopening the menu makes it draw the refreshed user.
        activity.findViewById(R.id.catcher).performClick();
        Host.idleUntil(() -> menu(activity) == null);
        activity.findViewById(R.id.toggle_menu).performClick();
        Host.idleUntil(() -> menu(activity) != null && menu(activity).isResumed());

        assertEquals("120", ((TextView) activity.findViewById(R.id.textView_karma)).getText().toString());
        assertEquals("demo@ninja.local", ((TextView) activity.findViewById(R.id.textView_email)).getText().toString());
        assertFalse(activity.findViewById(R.id.button_login).isShown());
        assertStarts(activity, R.id.layout_user, ProfileActivity.class);
        assertStarts(activity, R.id.layout_myRoutes, WidgetActivity.class);
    }

    private static Fragment menu(MainActivity activity) {
        // The menu is looked up by the tag menufragment; null means it is closed.
        return activity.getSupportFragmentManager().findFragmentByTag("menufragment");
    }

    private static void assertStarts(Activity activity, int row, Class<? extends Activity> screen) {
        assertTrue(activity.findViewById(row).isShown());
        activity.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means the click
        // started exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
