/*
 * Binds the save-widget dialog's views for ButterKnife: it stores the name field in nameInput and
 * hooks the cancel and save buttons to the fragment's handlers. inject throws
 * IllegalStateException as soon as one of the three views is missing from the layout, and reset
 * clears nameInput when the fragment's view is destroyed.
 */
package be.landeto.mobileninjaandroid.dialogs;

import android.view.View;
import android.widget.EditText;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class SaveUserWidgetDialogFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SaveUserWidgetDialogFragment fragment, Object source)
  {
    View view = finder.findById(source, R.id.editText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361956' for field 'editText' was not found. If this view is optional add '@Optional' annotation.");
    }
    fragment.nameInput = ((EditText)view);
    view = finder.findById(source, R.id.button_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361957' for method 'onCancelClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The buttons are not kept in fields, so reset has only nameInput to clear; the listeners keep
    // a reference to the fragment for as long as the buttons exist.
    view.setOnClickListener(new SaveUserWidgetDialogFragment$$ViewInjector$1(fragment));
    view = finder.findById(source, R.id.button_save);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361967' for method 'onSaveClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new SaveUserWidgetDialogFragment$$ViewInjector$2(fragment));
  }
  
  public static void reset(SaveUserWidgetDialogFragment fragment)
  {
    fragment.nameInput = null;
  }
}
