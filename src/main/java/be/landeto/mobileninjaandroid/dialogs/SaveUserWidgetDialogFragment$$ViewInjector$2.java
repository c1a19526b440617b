/*
 * Click listener for the save button that forwards the click to onSaveClicked, which reports the
 * widget name and dismisses the dialog.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.view.View;

final class SaveUserWidgetDialogFragment$$ViewInjector$2
  implements View.OnClickListener
{
  final SaveUserWidgetDialogFragment fragment;

  SaveUserWidgetDialogFragment$$ViewInjector$2(SaveUserWidgetDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.onSaveClicked();
  }
}
