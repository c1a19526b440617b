/*
 * Reads the e-mail and password, refuses to send when either is empty, and sends them to the
 * back-end through the activity's SpiceManager, both as a Basic authorization header and as a
 * UserAuth body. The login button is disabled while the request runs and is enabled again on
 * either answer. A successful answer goes through storeAuthentication, which RegisterActivity also
 * calls, and the screen closes only when a token was stored. Password recovery runs from a dialog
 * that calls back into this activity with the address to send.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.authentication.UserAuth;
import be.landeto.commons.http.requests.AuthenticateUserRequest;
import be.landeto.commons.http.requests.ForgotPasswordRequest;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.mobileninjaandroid.dialogs.RecoverPasswordDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.RecoverPasswordDialogFragment$PasswordRecoveryListener;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Login with e-mail and password; "forgot password" opens RecoverPasswordDialogFragment. On success
 * the token and the user are stored and the screen closes.
 */
public class LoginActivity extends BaseNinjaActivity implements RecoverPasswordDialogFragment$PasswordRecoveryListener {

    /**
     * The three views are looked up in onCreate and are null before it; login reads the two fields
     * and toggles the button.
     */
    EditText email;

    EditText password;

    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        email = (EditText) findViewById(R.id.editText_email);
        password = (EditText) findViewById(R.id.editText_password);
        loginButton = (Button) findViewById(R.id.button_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.textView_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this activity as its PasswordRecoveryListener, so the address
                // typed there comes back through onPasswordRecoveryRequested.
                RecoverPasswordDialogFragment.newInstance(LoginActivity.this).show(getSupportFragmentManager(), "recoverpassword");
            }
        });
    }

    void login() {

        String emailText = email.getText().toString();
        String passwordText = password.getText().toString();

        // TextUtils.isEmpty treats null and "" as empty, so only a blank field stops the login; a
        // field of spaces still passes and is sent.
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(passwordText)) {
            Crouton.makeText(this, R.string.error_fill_in_all_fields, Style.ALERT).show();
            return;
        }

        // The credentials are "email:password" in Base64; for example "a:b" gives "Basic YTpi".
        // NO_WRAP keeps the value on one line, because Android's default flags append a line break
        // that would break the header.
        String authorization = "Basic " + Base64.encodeToString((emailText + ":" + passwordText).getBytes(), Base64.NO_WRAP);

        // Blocks a second tap from starting a parallel request; both listener methods enable the
        // button again.
        loginButton.setEnabled(false);

        getSpiceManager().execute(new AuthenticateUserRequest(authorization, new UserAuth(emailText, passwordText)), new RequestListener<AuthResponse>() {

            @Override
            public void onRequestSuccess(AuthResponse authResponse) {
                // Enabled before storing, so a refused answer leaves the form usable for another
                // try.
                loginButton.setEnabled(true);
                if (storeAuthentication(LoginActivity.this, authResponse, R.string.error_login)) {
                    finish();
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                loginButton.setEnabled(true);
                // A transport failure carries no server message, so the general login error is
                // shown.
                Crouton.makeText(LoginActivity.this, R.string.error_login, Style.ALERT).show();
            }
        });
    }

    @Override
    public void onPasswordRecoveryRequested(String emailAddress) {

        // The address is sent as the dialog delivers it; no empty check is made here.
        getSpiceManager().execute(new ForgotPasswordRequest(emailAddress), new RequestListener<BooleanResponse>() {

            @Override
            public void onRequestSuccess(BooleanResponse booleanResponse) {
                // Three outcomes: a true result confirms the mail was sent, a false result with a
                // server message shows that message, and anything else shows the general recovery
                // error.
                if (booleanResponse.isResult()) {
                    Crouton.makeText(LoginActivity.this, R.string.password_recovery_sent, Style.CONFIRM).show();
                } else if (!TextUtils.isEmpty(booleanResponse.getUserError())) {
                    Crouton.makeText(LoginActivity.this, booleanResponse.getUserError(), Style.ALERT).show();
                } else {
                    Crouton.makeText(LoginActivity.this, R.string.error_recovering_password, Style.ALERT).show();
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Crouton.makeText(LoginActivity.this, R.string.error_recovering_password, Style.ALERT).show();
            }
        });
    }

    /**
     * Stores the token and the user of a login or subscribe answer. An answer with an error shows
     * the server's message (or the general one given) and stores nothing.
     */
    static boolean storeAuthentication(Activity activity, AuthResponse authResponse, int errorMessage) {

        // Any one of three things counts as a refusal: a user error, an application exception, or
        // a missing or empty token. A user error that is non-null but empty still refuses, yet
        // falls through to the caller's general message.
        if (authResponse.getUserError() != null || authResponse.getApplicationException() != null
                || TextUtils.isEmpty(authResponse.getAccessToken())) {
            if (!TextUtils.isEmpty(authResponse.getUserError())) {
                Crouton.makeText(activity, authResponse.getUserError(), Style.ALERT).show();
            } else {
                Crouton.makeText(activity, errorMessage, Style.ALERT).show();
            }
            return false;
        }

        Gson gson = new Gson();
        // The token is stored before the user, and neither is written when the answer is refused
        // above.
        NinjaProfileUtil.getInstance().setToken(authResponse.getAccessToken());
        // Turns the answer's user into a NinjaUser by writing it to JSON and reading it back, so
        // fields carry over by their JSON names and fields NinjaUser lacks are dropped.
        NinjaProfileUtil.getInstance().saveUser(gson.fromJson(gson.toJson(authResponse.getUser()), NinjaUser.class));
        return true;
    }
}
