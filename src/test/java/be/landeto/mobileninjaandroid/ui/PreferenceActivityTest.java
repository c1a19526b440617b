/*
 * Drives the settings screen under Robolectric with a logged-in user, whom setUp stores fresh
 * before every test. One test walks the screen top to bottom: the version summary, the profile
 * link, the about page, the feed language dialog, and then the map, whose traffic markers must
 * come in the chosen language. The other logs out and checks that the token, the user and the
 * profile entries are all gone. Both rely on click, which taps a preference's row in the list and
 * drains the main looper so the effects are visible when it returns.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: its entries, about, the feed language the map's traffic takes, and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    @Before
    public void setUp() {
        // Services are bound before the user is saved, so the profile store is ready when setUp
        // writes to it.
        Host.bindServices();
        NinjaUser user = new NinjaUser();
        user.setEmail("ann@ninja.test");
        NinjaProfileUtil.getInstance().saveUser(user);
        NinjaProfileUtil.getInstance().setToken("token-ann");
    }

    @Test
    public void settings() throws Exception {
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();
        // Drains work posted during setup, so the preferences are populated before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.0", preference(settings, R.string.preference_app_version).getSummary());

        click(settings, R.string.preference_profile_header_name);
        assertEquals(ProfileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.string.key_about_page);
        Intent about = shadowOf(settings).getNextStartedActivity();
        WebView page = (WebView) Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.webView);
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves about.html exists, because the WebView shadow only records the
        // URL and loads nothing.
        settings.getAssets().open("about.html").close();

        click(settings, R.string.language_preference);
        AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the second entry of the language list; the assertion below expects that entry to
        // set the feed language to "fr".
        languages.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is paused before the stored feed language is checked.
        controller.pause();
        assertEquals("fr", SettingsUtils.getInstance().getFeedLanguage());

        // the map's traffic feed comes in the language chosen
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-null markers field means the traffic feed has answered.
        Host.idleUntil(() -> map.markers != null);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Passing the titles as the message lists every marker title if the expected one is
        // missing.
        assertTrue(titles.toString(), titles.contains("Accident sur la bande de droite"));
    }

    @Test
    public void logOutLeavesNoToken() {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        click(settings, R.string.preference_profile_logout_name);

        assertTrue(settings.isFinishing());
        assertNull(NinjaProfileUtil.getInstance().getToken());
        assertNull(NinjaProfileUtil.getInstance().getUser());
        // A freshly built screen reflects the logged-out state, so both profile entries must now
        // be disabled.
        settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        assertFalse(preference(settings, R.string.preference_profile_logout_name).isEnabled());
        assertFalse(preference(settings, R.string.preference_profile_header_name).isEnabled());
    }

    /**
     * Looks a preference up by the string behind the resource key; if no preference has that key,
     * findPreference gives null.
     */
    static Preference preference(PreferenceActivity settings, int key) {
        return settings.findPreference(settings.getString(key));
    }

    /**
     * Taps the row of the preference in the settings list.
     */
    static void click(PreferenceActivity settings, int key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Identity comparison works because the adapter's items are the same Preference
            // objects that findPreference returns.
            if (adapter.getItem(i) == preference(settings, key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                // Drains the main looper, so a started activity or a shown dialog is visible to
                // the caller.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails loudly rather than silently tapping nothing when the key has no row in the list.
        throw new AssertionError("no row for " + settings.getString(key));
    }
}
