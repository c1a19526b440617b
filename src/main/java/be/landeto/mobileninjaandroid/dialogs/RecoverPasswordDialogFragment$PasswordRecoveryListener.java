package be.landeto.mobileninjaandroid.dialogs;

/**
 * Implementations may receive an empty string, because the dialog does not check the entry.
 */
public interface RecoverPasswordDialogFragment$PasswordRecoveryListener
{

    /**
     * Called with the entered e-mail address when the user confirms the dialog.
     */
    void onPasswordRecoveryRequested(String emailAddress);

}
