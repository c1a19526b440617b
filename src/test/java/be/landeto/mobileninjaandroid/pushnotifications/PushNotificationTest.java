/*
 * Follows a push message along the device's path. An ordered broadcast reaches
 * PushNotificationReceiver, which starts PushNotificationIntentService. The test then runs that
 * service itself, because Robolectric records started services without running them. Notifications
 * are read back from the shadow NotificationManager. A tap is simulated by sending a
 * notification's contentIntent and reading the next started activity. The @Before step fixes which
 * task the ActivityManager reports on top for every test.
 */
package be.landeto.mobileninjaandroid.pushnotifications;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;

import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ui.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GCM message, sent as the intent Google's service delivers, goes through PushNotificationReceiver
 * and PushNotificationIntentService to a notification whose tap opens the route.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance, from the application Robolectric creates for that test.
     */
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Another app is in front, as when the message arrives on a phone in a pocket. */
    @Before
    public void launcherInFront() {
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        // Only the top activity is filled in. This single task replaces the task list the shadow
        // would report otherwise.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(launcher));
    }

    @Test
    public void aRouteMessageShowsANotificationThatOpensTheRoute() throws Exception {
        // CategoryCode "2" selects the large icon checked below; the decoded jc_event_2_small
        // drawable must match it.
        push(new Intent().putExtra("RouteId", "r-42").putExtra("CategoryCode", "2").putExtra("Text", "Ongeval op de E40"));

        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        ShadowNotification shown = shadowOf(notification);
        assertEquals(app.getString(R.string.notification_title), shown.getContentTitle());
        assertEquals("Ongeval op de E40", shown.getContentText());
        // sameAs compares size and pixels, so a different drawable or a scaled one fails here.
        assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.jc_event_2_small).sameAs(notification.getLargeIcon().getBitmap()));

        // Sending the PendingIntent acts as the tap. Robolectric records the activity start
        // instead of launching it.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), opened.getComponent().getClassName());
        // The key changes case on the way: RouteId in the message, routeid in the opened intent.
        assertEquals("r-42", opened.getStringExtra("routeid"));
    }

    @Test
    public void eachNotificationOpensItsOwnRoute() throws Exception {
        push(new Intent().putExtra("RouteId", "r-1").putExtra("CategoryCode", "1").putExtra("Text", "File op de E19"));
        push(new Intent().putExtra("RouteId", "r-2").putExtra("CategoryCode", "2").putExtra("Text", "Ongeval op de E40"));

        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (shadowOf(notification).getContentText().toString().contains("E19")) {
                notification.contentIntent.send();
            }
        }
        assertEquals("r-1", shadowOf(app).getNextStartedActivity().getStringExtra("routeid"));
    }

    @Test
    public void aMessageWithoutRouteIdIsIgnored() {
        // With no RouteId, no notification is posted at all, even though category and text are
        // present.
        push(new Intent().putExtra("CategoryCode", "2").putExtra("Text", "Ongeval op de E40"));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** The host's part: Google's service broadcasts the message, Android runs the started service. */
    private void push(Intent message) {
        // The action and the package category form the intent the receiver handles. The null
        // argument sets no receiver permission.
        app.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()), null);
        // Idling delivers the broadcast, after which the receiver's startService call is on
        // record.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Fails here if the receiver did not start this service, before any notification is
        // checked.
        assertEquals(PushNotificationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(PushNotificationIntentService.class, started).create().handleIntent();
    }
}
