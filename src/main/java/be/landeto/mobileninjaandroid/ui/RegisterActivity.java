/*
 * Collects the sign-up fields, requires an e-mail and a password, checks that both password
 * entries match, and sends a NinjaUser through the activity's SpiceManager. The language spinner
 * is filled from two parallel string arrays, the shown names and the values behind them. The
 * register button is disabled while the request runs; a successful answer goes through
 * LoginActivity.storeAuthentication with the registering error as fallback, and the screen closes
 * only when a token was stored.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.mobileninjaandroid.adapter.LanguageAdapter;
import be.landeto.mobileninjaandroid.dialogs.ConditionsDialogFragment;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.LinkedHashMap;

/**
 * Sign-up form; the terms open in ConditionsDialogFragment. On success the account is stored and
 * logged in, as after a login, and the screen closes.
 */
public class RegisterActivity extends BaseNinjaActivity {

    /**
     * The form views are looked up in onCreate and are null before it.
     */
    EditText email;

    EditText password;

    EditText confirmPassword;

    EditText firstName;

    EditText lastName;

    EditText telephone;

    Spinner languageSpinner;

    Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        email = (EditText) findViewById(R.id.editText_email);
        password = (EditText) findViewById(R.id.editText_password);
        confirmPassword = (EditText) findViewById(R.id.editText_confirm_password);
        firstName = (EditText) findViewById(R.id.editText_firstname);
        lastName = (EditText) findViewById(R.id.editText_name);
        telephone = (EditText) findViewById(R.id.editText_telephone);
        languageSpinner = (Spinner) findViewById(R.id.spinner_languages);
        registerButton = (Button) findViewById(R.id.button_register);

        // A LinkedHashMap keeps the names in resource order, so the spinner lists them as the
        // array does; a repeated name keeps its first position but takes the later value.
        LinkedHashMap<String, String> languages = new LinkedHashMap<String, String>();

        String[] languageNames = getResources().getStringArray(R.array.array_languages);
        String[] languageValues = getResources().getStringArray(R.array.array_languages_values);

        // The loop runs over the names, so the values array needs at least as many entries or the
        // index throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < languageNames.length; i++) {
            languages.put(languageNames[i], languageValues[i]);
        }

        languageSpinner.setAdapter(new LanguageAdapter(this, languages));

        findViewById(R.id.textView_conditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConditionsDialogFragment().show(getSupportFragmentManager(), "conditions");
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    void register() {

        // Only e-mail and password are required; first name, last name and telephone may be empty
        // and are then sent as empty strings.
        if (TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {
            Crouton.makeText(this, R.string.error_fill_in_all_fields, Style.ALERT).show();
            return;
        }

        // An exact, case-sensitive comparison: "abc" and "abc " count as different.
        boolean differ = !password.getText().toString().equals(confirmPassword.getText().toString());
        // Set on every attempt, true or false, so a corrected mismatch clears the mark on both
        // fields.
        password.setSelected(differ);
        confirmPassword.setSelected(differ);
        if (differ) {
            Crouton.makeText(this, R.string.error_passwords_differ, Style.ALERT).show();
            return;
        }

        NinjaUser user = new NinjaUser();
        user.setEmail(email.getText().toString());
        user.setPassword(password.getText().toString());
        user.setFirstName(firstName.getText().toString());
        user.setLastName(lastName.getText().toString());
        user.setTelephoneNr(telephone.getText().toString());
        user.setLanguage(languageSpinner.getSelectedItem().toString());

        // Blocks a second tap from sending a parallel request; both listener methods enable the
        // button again.
        registerButton.setEnabled(false);

        getSpiceManager().execute(new SubscribeUserRequest(user), new RequestListener<AuthResponse>() {

            @Override
            public void onRequestSuccess(AuthResponse authResponse) {
                registerButton.setEnabled(true);
                // Same refusal rules and storage as a login, with the registering error as the
                // fallback message.
                if (LoginActivity.storeAuthentication(RegisterActivity.this, authResponse, R.string.error_registering)) {
                    finish();
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                registerButton.setEnabled(true);
                // A transport failure carries no server message, so the general registering error
                // is shown.
                Crouton.makeText(RegisterActivity.this, R.string.error_registering, Style.ALERT).show();
            }
        });
    }
}
