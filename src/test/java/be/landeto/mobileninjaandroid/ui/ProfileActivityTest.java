/*
 * Exercises profile editing end to end: typed fields, address lookups, the update request and the
 * stored profile. Before every test, setUp subscribes a new account through AccountTest on a
 * LoginActivity host and stores its token and user. Each test types into ProfileActivity, taps its
 * button, waits with Host.idleUntil and advances the main looper's clock so queued croutons
 * appear. It then reads the result back from NinjaProfileUtil. The last two tests call
 * MapsReverseGeocodingStrategy directly to check that its callbacks are kept apart and that its
 * instances share one queue. tearDown cancels croutons so no message carries into the next test.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Looper;
import android.widget.EditText;

import be.landeto.commons.callbacks.IReverseGeoCallbacks;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.strategies.MapsReverseGeocodingStrategy;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static be.landeto.mobileninjaandroid.ui.AccountTest.appeared;
import static be.landeto.mobileninjaandroid.ui.AccountTest.shown;
import static be.landeto.mobileninjaandroid.ui.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile of a logged-in user, through the screen to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        Host.bindServices();
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AuthResponse account = AccountTest.subscribe(host, "secret");
        NinjaProfileUtil.getInstance().setToken(account.getAccessToken());
        // Serializing the response's user to JSON and reading it back copies its matching fields
        // into a NinjaUser.
        NinjaProfileUtil.getInstance().saveUser(new Gson().fromJson(new Gson().toJson(account.getUser()), NinjaUser.class));
    }

    @After
    public void tearDown() {
        Crouton.cancelAllCroutons();
    }

    @Test
    public void editProfileWithAHomeAddress() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        type(profile, R.id.editText_home_address, "Leuven");
        type(profile, R.id.editText_telephone, "016123456");
        profile.findViewById(R.id.button).performClick();
        // Waits until the home address is stored, then gives queued croutons four seconds of the
        // app's clock to be shown.
        Host.idleUntil(() -> NinjaProfileUtil.getInstance().getUser().getHomeAddress() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue(shown(profile).contains(profile.getString(R.string.profile_updated_successfully)));
        NinjaUser user = NinjaProfileUtil.getInstance().getUser();
        assertEquals("016123456", user.getTelephoneNr());
        assertEquals("Leuven", user.getHomeAddress().getFullname());
        // The lookup of "Leuven" is expected to yield this latitude; 1e-6 tolerates floating-point
        // noise.
        assertEquals(50.8798, user.getHomeAddress().getLatitude(), 1e-6);
        assertNull(user.getWorkAddress());
    }

    @Test
    public void bothAddressesGoInOneUpdateAndAFailedLookupKeepsTheStoredOnes() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.editText_home_address, "Leuven");
        type(profile, R.id.editText_work_address, "Gent");
        // Host.requests collects, as one string, the requests made while the lambda runs.
        String requests = Host.requests(() -> {
            profile.findViewById(R.id.button).performClick();
            Host.idleUntil(() -> NinjaProfileUtil.getInstance().getUser().getWorkAddress() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        });
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts the matches. For
        // example, "aXbX".split("X", -1) gives three pieces, which means two matches.
        assertEquals(1, requests.split("POST /Authentication/UpdateProfile", -1).length - 1);
        assertEquals("Gent", NinjaProfileUtil.getInstance().getUser().getWorkAddress().getFullname());

        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // "Xyzzyville" is expected to fail to resolve. The first name is changed in the same save
        // to show that nothing from this update is kept.
        type(again, R.id.editText_work_address, "Xyzzyville");
        type(again, R.id.editText_firstname, "Anna");
        String before = shown(again);
        again.findViewById(R.id.button).performClick();
        // croutons queue up, a second of the app's clock at a time
        Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Each poll advances the clock one second, because croutons appear one at a time, and
            // looks only at text that is new since the click.
            return appeared(before, shown(again)).contains("ZERO_RESULTS");
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        NinjaUser user = NinjaProfileUtil.getInstance().getUser();
        // The failed lookup left the whole update unstored: the name, the home address and the
        // work address are all unchanged.
        assertEquals("Ann", user.getFirstName());
        assertEquals("Leuven", user.getHomeAddress().getFullname());
        assertEquals("Gent", user.getWorkAddress().getFullname());
    }

    @Test
    public void withoutAddressesItIsSavedAndTheLanguageStays() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The form is prefilled from the stored user.
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.editText_firstname)).getText().toString());

        type(profile, R.id.editText_firstname, "Anna");
        profile.findViewById(R.id.button).performClick();
        Host.idleUntil(() -> shown(profile).contains(profile.getString(R.string.profile_updated_successfully)));

        assertEquals("Anna", NinjaProfileUtil.getInstance().getUser().getFirstName());
        // Saving with no addresses must leave the stored language unchanged.
        assertEquals("fr", NinjaProfileUtil.getInstance().getUser().getLanguage());
    }

    @Test
    public void anUpdateTheServerRefusesIsNotStored() {
        // A token the server doesn't know makes it refuse the update.
        NinjaProfileUtil.getInstance().setToken("token-the-server-forgot");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        type(profile, R.id.editText_firstname, "Anna");
        String before = shown(profile);
        profile.findViewById(R.id.button).performClick();
        Host.idleUntil(() -> !shown(profile).equals(before));

        // The refusal must show exactly this text, and the stored name keeps its old value.
        assertEquals("Log in first", appeared(before, shown(profile)));
        assertEquals("Ann", NinjaProfileUtil.getInstance().getUser().getFirstName());
    }

    @Test
    public void twoLookupsOfOneStrategyAnswerEachItsOwnCallbacks() {
        MapsReverseGeocodingStrategy strategy = new MapsReverseGeocodingStrategy(RuntimeEnvironment.getApplication());
        List<String> answers = new ArrayList<>();
        // Distinct request codes let each answer be matched to the lookup that asked for it.
        strategy.geocode("Leuven", answering(answers, "home"), 1);
        strategy.geocode("Gent", answering(answers, "work"), 2);
        Host.idleUntil(() -> answers.size() == 2);

        // The answers are compared as sets because the two lookups may finish in either order.
        assertEquals(new HashSet<>(Arrays.asList("home 1 50.8798", "work 2 51.0543")), new HashSet<>(answers));
    }

    @Test
    public void lookupsShareOneRequestQueue() {
        List<String> answers = new ArrayList<>();
        new MapsReverseGeocodingStrategy(RuntimeEnvironment.getApplication()).geocode("Leuven", answering(answers, "home"), 0);
        Host.idleUntil(() -> answers.size() == 1);
        // Counts Volley's threads after the first lookup. A second strategy instance that started
        // its own queue would raise the count.
        long dispatchers = dispatchers();

        new MapsReverseGeocodingStrategy(RuntimeEnvironment.getApplication()).geocode("Gent", answering(answers, "work"), 0);
        Host.idleUntil(() -> answers.size() == 2);
        assertEquals(dispatchers, dispatchers());
    }

    /** Volley's live network threads. */
    private static long dispatchers() {
        // Thread.getAllStackTraces covers only live threads, so stopped dispatchers are not
        // counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Callbacks that note who was answered, with which id and latitude. */
    private static IReverseGeoCallbacks answering(List<String> answers, String who) {
        return new IReverseGeoCallbacks() {
            @Override
            public void onCoordinateResolved(Coordinate coordinate, int requestCode) {
                // A success is recorded as, for example, "home 1 50.8798".
                answers.add(who + " " + requestCode + " " + coordinate.getLatitude());
            }

            @Override
            public void onGeocodingFailed(String error, int requestCode) {
                // A failure records the error text in place of the latitude, so an assertion that
                // expects a latitude fails on it.
                answers.add(who + " " + requestCode + " " + error);
            }
        };
    }
}
