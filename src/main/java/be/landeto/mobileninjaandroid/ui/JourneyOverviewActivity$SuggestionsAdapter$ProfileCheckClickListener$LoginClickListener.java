/*
 * Opens LoginActivity when the user presses a dialog button, reaching the context and activity
 * through the adapter of its parent ProfileCheckClickListener. The which argument is ignored, so
 * any button this is attached to starts the login.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.DialogInterface;
import android.content.Intent;

class JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener$LoginClickListener implements
    DialogInterface.OnClickListener {
  final JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener parent;

  JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener$LoginClickListener(
      JourneyOverviewActivity$SuggestionsAdapter$ProfileCheckClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    Intent intent = new Intent(parent.adapter.context,
        LoginActivity.class);
    parent.adapter.activity.startActivity(intent);
  }
}
