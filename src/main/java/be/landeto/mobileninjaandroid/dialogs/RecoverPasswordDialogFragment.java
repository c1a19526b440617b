/*
 * Shows a title-less dialog with an e-mail field and confirm and cancel buttons, and hands the
 * typed address to a listener given at creation. newInstance stores the listener before the
 * fragment is shown, onCreateView wires the field and both buttons, and the static click listeners
 * read the fragment's fields when pressed. Confirm calls the listener only when one is set and
 * then dismisses; cancel only dismisses.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import be.landeto.mobileninjaandroid.nl.R;

public class RecoverPasswordDialogFragment
        extends DialogFragment
{
    EditText emailField;


    /**
     * Set only through newInstance or setListener and kept in no Bundle, so an instance the
     * framework recreates has null here and confirm then just closes the dialog.
     */
    RecoverPasswordDialogFragment$PasswordRecoveryListener listener;


    public static RecoverPasswordDialogFragment newInstance(RecoverPasswordDialogFragment$PasswordRecoveryListener listener)
    {
        RecoverPasswordDialogFragment fragment = new RecoverPasswordDialogFragment();
        fragment.setListener(listener);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        View              view = inflater.inflate(R.layout.fragment_recoverpassword, container, false);

        emailField = (EditText) view.findViewById(R.id.editText_email);

        view.findViewById(R.id.button_confirm).setOnClickListener(new ConfirmClickListener(this));

        view.findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this));

        return view;
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Removing the title must happen before the dialog gets its content, and onCreateDialog
        // runs before the view from onCreateView is placed in the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }


    protected void setListener(RecoverPasswordDialogFragment$PasswordRecoveryListener listener)
    {
        this.listener = listener;
    }


    static class ConfirmClickListener
            implements View.OnClickListener
    {
        final RecoverPasswordDialogFragment fragment;


        ConfirmClickListener(RecoverPasswordDialogFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onClick(final View v)
        {
            if (fragment.listener != null)
            {
                // The text is passed exactly as typed, with no trimming or check, so an empty
                // field reaches the listener as an empty string.
                fragment.listener.onPasswordRecoveryRequested(fragment.emailField.getText().toString());
            }

            fragment.getDialog().dismiss();
        }
    }


    static class CancelClickListener
            implements View.OnClickListener
    {
        final RecoverPasswordDialogFragment fragment;


        CancelClickListener(RecoverPasswordDialogFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onClick(final View v)
        {
            fragment.getDialog().dismiss();
        }
    }
}
