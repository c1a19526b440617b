/*
 * Receives the id of the position the user confirmed for removal.
 */
package be.landeto.mobileninjaandroid.dialogs;

public interface ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener {
    public void onPositionRemoved(int positionId);
}
