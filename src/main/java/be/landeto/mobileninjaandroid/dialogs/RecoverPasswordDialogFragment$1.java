package be.landeto.mobileninjaandroid.dialogs;

import android.view.View;

class RecoverPasswordDialogFragment$1
        implements View.OnClickListener
{
    final RecoverPasswordDialogFragment fragment;


    RecoverPasswordDialogFragment$1(RecoverPasswordDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // With no listener the confirm button only closes the dialog. The entry is passed on as
        // typed, even when empty.
        if (fragment.listener != null)
        {
            fragment.listener.onPasswordRecovered(fragment.emailField.getText().toString());
        }

        fragment.getDialog().dismiss();
    }
}
