package be.landeto.mobileninjaandroid.dialogs;

import android.view.View;

class RecoverPasswordDialogFragment$2
        implements View.OnClickListener
{
    final RecoverPasswordDialogFragment fragment;


    RecoverPasswordDialogFragment$2(RecoverPasswordDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // Cancel closes the dialog without calling the listener.
        fragment.getDialog().dismiss();
    }
}
