/*
 * Shows and edits the stored user's profile: names, telephone, a password pair, two addresses with
 * place suggestions, and a language. onCreate fills the inputs from the stored user, onResume
 * hooks up the password match highlighting, and a click on the update button runs
 * geocodeAddresses. That method starts a lookup for each non-empty address and uses the shared
 * pendingLookups counter and the homeAddress and workAddress fields to call saveProfile once every
 * started lookup resolves. saveProfile checks the password pair, copies the inputs onto the user
 * and sends the update request; it stores the user locally only on a successful response.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import be.landeto.commons.autocomplete.MultiPlacesAutoCompleteFilter;
import be.landeto.commons.callbacks.IReverseGeoCallbacks;
import be.landeto.commons.helpers.ScreenUtils;
import be.landeto.commons.http.model.authentication.Address;
import be.landeto.commons.http.model.authentication.AuthResponse;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.requests.ProfileUpdateRequest;
import be.landeto.commons.strategies.MapsReverseGeocodingStrategy;
import be.landeto.mobileninjaandroid.adapter.LanguageAdapter;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProfileActivity extends BaseNinjaActivity{

    EditText lastName;

    EditText firstName;

    EditText password;

    EditText confirmPassword;

    EditText telephone;

    AutoCompleteTextView workAddressInput;

    AutoCompleteTextView homeAddressInput;

    Spinner languageSpinner;

    Button updateButton;

    /**
     * Only the geocoding callbacks set these. saveProfile copies them onto the user even when
     * null, for example when an input was left empty.
     */
    Address homeAddress;
    Address workAddress;

    /**
     * Lookups that have not resolved a coordinate yet; the profile is saved when the last one
     * does. A failed lookup is never counted down, so nothing is saved until the next try.
     */
    int pendingLookups;

    /**
     * Read once per activity instance; it supplies the language list and the Maps API key for both
     * address adapters.
     */
    NinjaConfig config = NinjaConfig.getInstance();

    /**
     * Marks both password fields as selected when their texts differ and clears the mark when they
     * match. It runs on any focus change of either field, whether focus is gained or lost.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if(!password.getText().toString().equals(confirmPassword.getText().toString())){

                password.setSelected(true);
                confirmPassword.setSelected(true);

            } else {
                confirmPassword.setSelected(false);
                password.setSelected(false);
            }

        }
    };

    /**
     * Applies the same comparison as the focus listener after every edit of either field, because
     * one watcher is added to both. For example, typing "ab" against "abc" marks both fields, and
     * the next "c" clears them.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if(!password.getText().toString().equals(confirmPassword.getText().toString())){

                password.setSelected(true);
                confirmPassword.setSelected(true);

            } else {
                confirmPassword.setSelected(false);
                password.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_profile);
        // setContentView must come first, because the views are looked up in the content it sets;
        // injecting earlier throws the IllegalStateException for the first id.
        ButterKnife.inject(this);

        NinjaUser user = NinjaProfileUtil.getInstance().getUser();

        this.lastName.setText(user.getLastName());
        this.firstName.setText(user.getFirstName());
        this.telephone .setText(user.getTelephoneNr());

        // Addresses are optional on the stored user; a null address leaves its input empty.
        if(user.getWorkAddress() != null) {
            this.workAddressInput .setText(user.getWorkAddress().getFullname());
        }

        if(user.getHomeAddress() != null) {
            this.homeAddressInput .setText(user.getHomeAddress().getFullname());
        }

        // Each input gets its own adapter, built from the configured languages, the profile's
        // language and the Maps API key.
        homeAddressInput.setAdapter(new MultiPlacesAutoCompleteFilter(this,
                android.R.layout.simple_list_item_1, config.getLanguages(),
                NinjaProfileUtil.getInstance().getLanguage2(),
                config.getMapsApiKey()));

        workAddressInput.setAdapter(new MultiPlacesAutoCompleteFilter(this,
                android.R.layout.simple_list_item_1, config.getLanguages(),
                NinjaProfileUtil.getInstance().getLanguage2(),
                config.getMapsApiKey()));

        LinkedHashMap<String, String> languages = new LinkedHashMap<String, String>();

        String[] languageNames = getResources().getStringArray(R.array.array_languages);
        String[] languageValues = getResources().getStringArray(R.array.array_languages_values);

        // Names and values are paired by index, so the values array must be at least as long as
        // the names array. The LinkedHashMap keeps insertion order; a repeated name keeps its
        // first position but takes the later value.
        for (int i = 0; i < languageNames.length; i++) {
            languages.put(languageNames[i], languageValues[i]);
        }

        languageSpinner.setAdapter(new LanguageAdapter(this, languages));
        // Looks up the user's language among the values in insertion order. An unknown language
        // gives -1, which Math.max turns into 0, the first entry. With three values and the user's
        // language equal to the third, the index is 2.
        languageSpinner.setSelection(Math.max(0, new ArrayList<String>(languages.values()).indexOf(user.getLanguage())));

        ScreenUtils.focusView(lastName, this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        password.addTextChangedListener(textWatcher);
        confirmPassword.addTextChangedListener(textWatcher);

        password.setOnFocusChangeListener(focusListener);
        confirmPassword.setOnFocusChangeListener(focusListener);

    }

    // Resolves the entered addresses; the profile is saved once a coordinate comes back
    public void geocodeAddresses() {

        // This becomes true only when at least one lookup starts. With both inputs empty, the
        // profile is saved directly.
        boolean trying = false;
        // The counter is reset on every click before counting starts, and each non-empty input
        // adds one.
        pendingLookups = 0;

        if(!TextUtils.isEmpty(homeAddressInput.getText())) {
            trying = true;
            pendingLookups++;
            // The save is triggered from this callback once every started lookup has resolved its
            // coordinate, so with both inputs filled it runs once, with both addresses.
            new MapsReverseGeocodingStrategy(this).geocode(homeAddressInput.getText().toString(), new IReverseGeoCallbacks() {

                @Override
                public void onCoordinateResolved(Coordinate coordinate, int i) {
                    // The address name is read from the input when the result arrives, and is
                    // paired with the returned latitude and longitude.
                    homeAddress = new Address(homeAddressInput.getText().toString(), coordinate.getLatitude(), coordinate.getLongitude());
                    // Uses a pre-decrement. With both lookups started the counter is 2; the first
                    // result brings it to 1 and the second to 0, which triggers the save.
                    if (--pendingLookups == 0) {
                        saveProfile();
                    }
                }

                @Override
                public void onGeocodingFailed(String s, int i) {
                    // No save happens on this path, nor after the other lookup: the stored
                    // address stays until a try whose lookups all resolve.
                    Crouton.makeText(ProfileActivity.this, s, Style.ALERT).show();
                    homeAddress = null;
                }

            }, 0);
        }

        if(!TextUtils.isEmpty(workAddressInput.getText())) {
            trying = true;
            pendingLookups++;
            new MapsReverseGeocodingStrategy(this).geocode(workAddressInput.getText().toString(), new IReverseGeoCallbacks() {

                @Override
                public void onCoordinateResolved(Coordinate coordinate, int i) {
                    workAddress = new Address(workAddressInput.getText().toString(), coordinate.getLatitude(), coordinate.getLongitude());
                    if (--pendingLookups == 0) {
                        saveProfile();
                    }
                }

                @Override
                public void onGeocodingFailed(String s, int i) {
                    Crouton.makeText(ProfileActivity.this, s, Style.ALERT).show();
                    workAddress = null;
                }

            }, 0);
        }

        // When nothing is looked up, the counter stays 0 and no callback will save, so the save
        // runs here.
        if (trying) {
            Crouton.makeText(ProfileActivity.this, R.string.trying_to_find_address, Style.INFO).show();
        } else {
            saveProfile();
        }

    }

    /**
     * Returns true when both fields are empty, which keeps the stored password. Once either field
     * has text, the two must match exactly: "abc" with "" gives false, and "abc" with "abc" gives
     * true.
     */
    private boolean isPasswordValid() {

        if(!TextUtils.isEmpty(password.getText()) || !TextUtils.isEmpty(confirmPassword.getText())) {
            Log.d("MODELSTATE", "IS VALID");

            if(!password.getText().toString().equals(confirmPassword.getText().toString())) {
                return false;
            }
        }

        return true;
    }

    final void saveProfile() {

        // With a mismatched pair, the method returns without sending a request or changing the
        // button.
        if(isPasswordValid()) {

            // The edits are set on the object returned by getUser before the request is sent; only
            // a successful response passes that object to the profile store's saveProfile.
            final NinjaUser user = NinjaProfileUtil.getInstance().getUser();

            user.setLanguage(languageSpinner.getSelectedItem().toString());
            user.setFirstName(firstName.getText().toString());
            user.setLastName(lastName.getText().toString());
            user.setTelephoneNr(telephone.getText().toString());
            user.setHomeAddress(homeAddress);
            user.setWorkAddress(workAddress);

            // An empty password field leaves the user's password as it was.
            if(!TextUtils.isEmpty(password.getText().toString())) {
                user.setPassword(password.getText().toString());
            }

            // Every outcome re-enables the update button, which is disabled just after the request
            // is queued. A failure or an error response shows an alert and stores nothing.
            getSpiceManager().execute(new ProfileUpdateRequest(user), new RequestListener() {

                @Override
                public void onRequestSuccess(Object response) {
                    // The response is cast to AuthResponse; any other type would throw a
                    // ClassCastException here.
                    onProfileUpdated((AuthResponse) response);
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    updateButton.setEnabled(true);
                    Crouton.makeText(ProfileActivity.this, R.string.error_updating_profile, Style.ALERT).show();
                }

                public void onProfileUpdated(AuthResponse authResponse){
                    updateButton.setEnabled(true);
                    // A user error takes precedence as the message; an application exception on
                    // its own shows the generic update error.
                    if (authResponse.getUserError() != null || authResponse.getApplicationException() != null) {
                        Crouton.makeText(ProfileActivity.this, authResponse.getUserError() != null ? authResponse.getUserError() : getString(R.string.error_updating_profile), Style.ALERT).show();
                        return;
                    }
                    Crouton.makeText(ProfileActivity.this, R.string.profile_updated_successfully, Style.CONFIRM).show();
                    NinjaProfileUtil.getInstance().saveProfile(user);
                }

            });

            updateButton.setEnabled(false);
        }
    }
}
