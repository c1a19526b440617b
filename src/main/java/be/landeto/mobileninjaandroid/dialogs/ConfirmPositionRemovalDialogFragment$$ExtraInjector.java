/*
 * Copies the three required values "name", "id" and "title" from a source into the removal
 * dialog's fields, looking each one up through the given Finder. A missing key throws
 * IllegalStateException before the remaining keys are read, so the target may be left partly
 * filled.
 */
package be.landeto.mobileninjaandroid.dialogs;

import com.f2prateek.dart.Dart.Finder;

public class ConfirmPositionRemovalDialogFragment$$ExtraInjector {
  public static void inject(Finder finder, ConfirmPositionRemovalDialogFragment target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "name");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'name' for field 'name' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.positionName = (String) value;;

    value = finder.getExtra(source, "id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'id' for field 'id' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The cast to Integer is unboxed into the int field, so "id" must be stored as an Integer, as
    // newInstance does with putInt.
    target.positionId = (Integer) value;;

    value = finder.getExtra(source, "title");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'title' for field 'title' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.positionTitle = (String) value;;

  }

}
