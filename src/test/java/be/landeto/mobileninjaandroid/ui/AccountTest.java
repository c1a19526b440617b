/*
 * Exercises the login, password recovery and registration screens end to end against the server
 * that Host starts. Each test binds the services, builds the activity with Robolectric, fills
 * fields with type and clicks the real buttons. It then waits with Host.idleUntil until the
 * activity finishes or the visible text changes. Accounts used for login are created first through
 * subscribe, which sends the app's own request through the activity's spice manager. Addresses
 * built from System.nanoTime keep accounts on the shared server apart. shown and appeared turn the
 * screen into text, so a message can be found without knowing which view displays it.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, forgot password and register, through the screens to the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Binding also starts the server on first use, so every test in the JVM talks to the same
        // server.
        Host.bindServices();
    }

    @After
    public void tearDown() {
        // Croutons left queued after one test could appear on the next test's screen, so all are
        // cancelled.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account exists on the server but nothing is stored locally, so only the login can
        // make isLoggedIn true.
        String email = subscribe(login, "secret").getUser().getEmail();

        type(login, R.id.editText_email, email);
        type(login, R.id.editText_password, "secret");
        login.findViewById(R.id.button_login).performClick();
        // A finishing activity marks success. A refused login keeps it open, and this wait would
        // then time out.
        Host.idleUntil(login::isFinishing);

        assertTrue(NinjaProfileUtil.getInstance().isLoggedIn());
        assertEquals(email, NinjaProfileUtil.getInstance().getUser().getEmail());
        // The first name is never typed on this screen, so it must come from the login answer.
        assertEquals("Ann", NinjaProfileUtil.getInstance().getUser().getFirstName());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String email = subscribe(login, "secret").getUser().getEmail();

        type(login, R.id.editText_email, email);
        type(login, R.id.editText_password, "wrong");
        // The screen text is kept before the click so the wait ends on the first change and
        // appeared can isolate the new line.
        String before = shown(login);
        login.findViewById(R.id.button_login).performClick();
        Host.idleUntil(() -> !shown(login).equals(before));

        // Only the added line is compared, so labels already on screen do not matter.
        assertEquals("Wrong e-mail address or password", appeared(before, shown(login)));
        assertFalse(login.isFinishing());
        assertFalse(NinjaProfileUtil.getInstance().isLoggedIn());
        // A refused login leaves no token stored.
        assertNull(NinjaProfileUtil.getInstance().getToken());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.editText_email, "ann@ninja.test");
        // Only the e-mail is typed, so the password field stays empty.
        login.findViewById(R.id.button_login).performClick();
        Host.idleUntil(() -> shown(login).contains(login.getString(R.string.error_fill_in_all_fields)));

        // The button stays enabled after the refusal, so the user can try again.
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(NinjaProfileUtil.getInstance().isLoggedIn());
    }

    @Test
    public void forgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String email = subscribe(login, "secret").getUser().getEmail();

        login.findViewById(R.id.textView_forgot_password).performClick();
        // The dialog fragment appears only after looper work, so its view is looked up once the
        // tag is found.
        Host.idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("recoverpassword") != null);
        View dialog = login.getSupportFragmentManager().findFragmentByTag("recoverpassword").getView();
        ((EditText) dialog.findViewById(R.id.editText_email)).setText(email);
        dialog.findViewById(R.id.button_confirm).performClick();

        // Success shows only as the confirmation text appearing on screen.
        Host.idleUntil(() -> shown(login).contains(login.getString(R.string.password_recovery_sent)));
    }

    @Test
    public void register() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // nanoTime makes the address unique, so registering never collides with an account already
        // on the shared server.
        String email = "reg" + System.nanoTime() + "@ninja.test";

        register.findViewById(R.id.textView_conditions).performClick();
        Host.idleUntil(() -> register.getSupportFragmentManager().findFragmentByTag("conditions") != null);
        View conditions = register.getSupportFragmentManager().findFragmentByTag("conditions").getView();
        // The conditions load from a bundled asset, not from the server.
        assertEquals("file:///android_asset/ua.html",
                shadowOf((WebView) conditions.findViewById(R.id.webView)).getLastLoadedUrl());
        // The dialog is closed with its own button before the form is filled.
        conditions.findViewById(R.id.button_ok).performClick();

        type(register, R.id.editText_email, email);
        type(register, R.id.editText_password, "secret");
        type(register, R.id.editText_confirm_password, "secret");
        type(register, R.id.editText_firstname, "Bram");
        type(register, R.id.editText_name, "Claes");
        type(register, R.id.editText_telephone, "0470123456");
        ((Spinner) register.findViewById(R.id.spinner_languages)).setSelection(1);
        register.findViewById(R.id.button_register).performClick();
        Host.idleUntil(register::isFinishing);

        assertTrue(NinjaProfileUtil.getInstance().isLoggedIn());
        NinjaUser user = NinjaProfileUtil.getInstance().getUser();
        assertEquals(email, user.getEmail());
        assertEquals("Claes", user.getLastName());
        assertEquals("fr", user.getLanguage());
    }

    /**
     * A new account (language fr) made through the app's own subscribe request; nothing is stored.
     */
    static AuthResponse subscribe(BaseNinjaActivity activity, String password) {
        // A new address on each call lets several tests subscribe against the same server without
        // clashing.
        String email = "ann" + System.nanoTime() + "@ninja.test";
        NinjaUser user = new NinjaUser();
        user.setEmail(email);
        user.setPassword(password);
        user.setFirstName("Ann");
        user.setLastName("Peeters");
        user.setLanguage("fr");
        // Holding either the response or the exception lets the wait end on failure too, not only
        // on success.
        AtomicReference<Object> answer = new AtomicReference<>();
        activity.getSpiceManager().execute(new SubscribeUserRequest(user), new RequestListener<AuthResponse>() {
            @Override
            public void onRequestSuccess(AuthResponse response) {
                answer.set(response);
            }

            @Override
            public void onRequestFailure(SpiceException e) {
                answer.set(e);
            }
        });
        Host.idleUntil(() -> answer.get() != null);
        // The assertion message prints the answer, so a failed subscribe shows its SpiceException.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof AuthResponse
                && ((AuthResponse) answer.get()).getAccessToken() != null);
        // The cast holds because the assertion above checked the type.
        return (AuthResponse) answer.get();
    }

    /**
     * Sets the text directly instead of sending key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The texts of the TextViews on screen that are not input fields, joined by new lines.
     */
    static String shown(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * The lines of after that before does not have.
     */
    static String appeared(String before, String after) {
        // Each line of before removes one equal line from after, so repeats survive once per extra
        // occurrence. For example, before "A\nB" and after "A\nB\nB\nC" give "B\nC".
        List<String> lines = new ArrayList<>(Arrays.asList(after.split("\n")));
        for (String line : before.split("\n")) {
            lines.remove(line);
        }
        return String.join("\n", lines);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view and everything under it are skipped, so text in a gone or invisible layout
        // never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it is excluded explicitly; otherwise typed input would count
        // as shown text.
        if (view instanceof TextView && !(view instanceof EditText)) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
