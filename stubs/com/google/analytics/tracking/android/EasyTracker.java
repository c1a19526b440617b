// Stand-in for Google Analytics v3's EasyTracker: activity start and stop do nothing (no hits are kept or sent).
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private EasyTracker() {
    }

    /**
     * Returns a new tracker on each call, unlike Google Analytics, whose getInstance returns one
     * shared instance.
     */
    public static EasyTracker getInstance(Context context) {
        return new EasyTracker();
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
