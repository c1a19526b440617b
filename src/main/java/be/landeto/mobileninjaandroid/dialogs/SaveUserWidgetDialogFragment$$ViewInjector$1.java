/*
 * Click listener for the cancel button that forwards the click to the fragment's onCancelClicked,
 * which dismisses the dialog.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.view.View;

final class SaveUserWidgetDialogFragment$$ViewInjector$1
  implements View.OnClickListener
{
  final SaveUserWidgetDialogFragment fragment;

  SaveUserWidgetDialogFragment$$ViewInjector$1(SaveUserWidgetDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    fragment.onCancelClicked();
  }
}
