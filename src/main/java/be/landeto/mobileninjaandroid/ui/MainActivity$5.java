package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.view.View;

class MainActivity$5 implements View.OnClickListener {

	final MainActivity activity;
	MainActivity$5(MainActivity paramMainActivity) {
		activity = paramMainActivity;
	}
	@Override
	public void onClick(View arg0) {

		// NEW_TASK with CLEAR_TOP reuses a JourneyActivity already in the task and clears the
		// activities above it.
		Intent i = new Intent(activity, JourneyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}
}
