/*
 * Binds ProfileActivity's view fields to the views found in a layout source, and clears them
 * again. inject looks up each id through the Finder in a fixed order and stops with an
 * IllegalStateException as soon as one is missing. Each view found is cast to its field's widget
 * type and stored, and the update button's click is then wired to geocodeAddresses. reset sets the
 * same nine fields back to null, so it pairs with an earlier inject on the same activity.
 */
package be.landeto.mobileninjaandroid.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife.Finder;

public class ProfileActivity$$ViewInjector
{
    /**
     * Every lookup reuses one local view variable. A missing view stops the method at that point:
     * fields assigned earlier keep their views, and later ones keep their previous values. For
     * example, if the telephone id is absent, the four earlier fields are set and workAddressInput
     * onward are untouched. A view of another widget type at an id fails at the cast with a
     * ClassCastException.
     */
    public static void inject(Finder finder, final ProfileActivity activity, Object source)
    {
        View view = finder.findById(source, R.id.editText_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361909' for field 'editTextName' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.lastName = ((EditText)view);
        view = finder.findById(source, R.id.editText_firstname);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361908' for field 'editTextFirstName' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.firstName = ((EditText)view);
        view = finder.findById(source, R.id.editText_password);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361910' for field 'editTextPassword' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.password = ((EditText)view);
        view = finder.findById(source, R.id.editText_confirm_password);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361911' for field 'editTextConfirmPassword' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.confirmPassword = ((EditText)view);
        view = finder.findById(source, R.id.editText_telephone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361912' for field 'editTextPhoneNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.telephone = ((EditText)view);
        view = finder.findById(source, R.id.editText_work_address);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361913' for field 'autoCompleteWorkAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.workAddressInput = ((AutoCompleteTextView)view);
        view = finder.findById(source, R.id.editText_home_address);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361914' for field 'autoCompleteHomeAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.homeAddressInput = ((AutoCompleteTextView)view);
        view = finder.findById(source, R.id.spinner_languages);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361915' for field 'spinner' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.languageSpinner = ((Spinner)view);
        // The button is both stored and given a click listener, so neither happens unless this
        // lookup succeeds.
        view = finder.findById(source, R.id.button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361916' for field 'buttonUpdate' and method 'onSaveClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        activity.updateButton = ((Button)view);
        // The update button starts geocoding, and the save follows from a geocoding callback; with
        // both address inputs empty it saves directly.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                // The activity is captured as a final parameter, so the listener calls
                // geocodeAddresses on the same instance that was injected.
                activity.geocodeAddresses();
            }
        });
    }

    /**
     * Nulls the nine fields that inject assigns, in the same order; the views themselves are not
     * touched, so the button keeps its click listener.
     */
    public static void reset(ProfileActivity activity)
    {
        activity.lastName = null;
        activity.firstName = null;
        activity.password = null;
        activity.confirmPassword = null;
        activity.telephone = null;
        activity.workAddressInput = null;
        activity.homeAddressInput = null;
        activity.languageSpinner = null;
        activity.updateButton = null;
    }
}
