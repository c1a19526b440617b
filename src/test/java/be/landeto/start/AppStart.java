/*
 * Drives the app through a scripted session inside Robolectric and reports what is on screen at
 * the end. start prepares the device, launches the launcher activity, and then alternates run for
 * each step with settle, which pumps the main looper for a stretch of real time. Activities are
 * kept as ActivityControllers in stack, with the front one on top. launch pushes onto it, and
 * settle pops finished ones and hands results back through requests. outside holds a capture
 * request sent to another app until a photo step answers it, and home records that the front
 * activity has already been stopped. At the end, screenshot, printTexts and printMap report the
 * front screen.
 */
package be.landeto.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Checkable;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import be.landeto.host.Host;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, not a test: starts the replacement server, does the host's
 * part (bound services, location permission, proxy, camera), launches the manifest's MAIN/LAUNCHER activity
 * with the real application, follows the activities the app starts, runs the steps of
 * -Dstart.steps, then saves target/start.png and prints the texts on screen.
 * <p>
 * Steps, separated by ';': {@code click:<view id name>}, {@code type:<view id name>=<text>},
 * {@code fix:<lat>,<lon>} (a GPS fix, a second after the last step), {@code marker:<part of a marker title>} (a tap on the map),
 * {@code back}, {@code wait:<seconds>} (the app's clock runs on that long),
 * {@code broadcast:<action>} (a system broadcast such as android.intent.action.BOOT_COMPLETED),
 * {@code home} (the launcher comes in front), {@code push:<key>=<value>&...} (a GCM message as Google's
 * service delivers it), {@code notification} (a tap on the latest notification),
 * {@code row:<list id>=<n>} / {@code longrow:<list id>=<n>} (a tap / long press on the n-th row, from 1),
 * {@code complete:<field id>=<n>} (the n-th place suggestion), {@code pickdate:<yyyy-MM-dd>},
 * {@code picktime:<HH:mm>}, {@code network:off|on}, {@code pref:<preference key>}, {@code relaunch}
 * (the app left and started again), {@code camera:<lat>,<lon>,<zoom>} (a pan and zoom on the map),
 * {@code geofence:<enter|exit>=<id>,...} (Location Services' geofence intent),
 * {@code photo:<width>x<height>} (the camera app in front takes a picture and hands it back).
 * An activity started for a result hands its result to the activity below when it finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The front activity is the head, so peek and push work on the one on screen. Every controller
     * in the stack has been set up and not yet destroyed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Each activity started for a result, with the activity that started it and its request. */
    private final Map<Activity, Map.Entry<Activity, ShadowActivity.IntentForResult>> requests = new HashMap<>();
    private Application app;
    /**
     * The resolved launcher intent, kept so that relaunch starts the same activity again.
     */
    private Intent main;
    /**
     * The network that was active before the first network:off. It is captured only once, so
     * repeated off and on steps always restore that original network.
     */
    private NetworkInfo onlineNetwork;
    /** Another app's activity in front, with the activity that started it and its request. */
    private Map.Entry<Activity, ShadowActivity.IntentForResult> outside;
    /**
     * Set by the home step, when the front activity has already been paused and stopped. launch
     * and relaunch then skip stopping it again, and settle records no caller for what starts next.
     */
    private boolean home;

    @Test
    public void start() throws Exception {
        Host.bindServices();
        Host.server().setLog(true);
        // device and find both need the application, for its package manager and its resources.
        app = RuntimeEnvironment.getApplication();
        device();

        main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Restricting the intent to the app's package limits the matches to this app's launcher
        // activities. When there are several, the first match is taken.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        }
        // The intent becomes explicit here. launch reads the class name from getComponent, so an
        // implicit intent would not work there.
        main.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name);
        System.out.println("start> launch " + launchers.get(0).activityInfo.name);
        launch(main);
        // Gives server replies on other threads time to come back, and lets settle follow any
        // activity the first screen starts at once.
        settle(1500);

        String steps = System.getProperty("start.steps", "").trim();
        // An unset or blank property runs no steps. split drops trailing empty parts, and the
        // blank check below skips empty ones such as those between ";;".
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("start> " + step);
            run(step);
            // Every step is followed by the same settle. Activities started, finished or answered
            // by the step are therefore dealt with before the next step reads top().
            settle(1500);
        }

        Activity top = top();
        // top() is null once every activity has finished, for example after a back step on the
        // first screen.
        if (top == null) {
            System.out.println("start> the app has closed");
            return;
        }
        System.out.println("start> screen: " + top.getClass().getName());
        screenshot(top, new File("target/start.png"));
        printTexts(top.getWindow().getDecorView());
        // The latest dialog may already be dismissed, which is why it is only printed while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("start> dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        printMap(top);
    }

    /**
     * The device's part: a camera, mounted storage, a camera app for the capture intent and a media store.
     */
    private void device() {
        // Reports a camera, so the app can offer to take pictures.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this entry, a lookup for an app that handles the capture intent would find none.
        // The package and class are only labels: the intent is started without a component, and
        // settle treats it as another app's activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Android asks the media store to scan the file a capture intent names; this one answers with the file
        ContentProvider media = new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle scanned = new Bundle();
                scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return scanned;
            }

            @Override
            public boolean onCreate() {
                // Returning true reports that the provider started. The other methods answer with
                // null or 0, so only call does anything.
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        };
        ProviderInfo mediaInfo = new ProviderInfo();
        mediaInfo.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority. Registering it makes resolver
        // calls to MediaStore.AUTHORITY reach this object.
        media.attachInfo(app, mediaInfo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private void run(String step) throws Exception {
        // The step is split at the first colon only, so the argument may itself hold colons:
        // picktime:09:30 gives the verb picktime and the arg 09:30. A step with no colon, such as
        // back, gets an empty arg.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        // Is null after the app has closed. Steps that use it then fail with a
        // NullPointerException.
        Activity top = top();
        switch (verb) {
            case "click":
                View clicked = view(top, arg);
                // A disabled view is reported rather than clicked, just as a tap on it would do
                // nothing.
                if (clicked.isEnabled()) {
                    clicked.performClick();
                } else {
                    System.out.println("start> " + arg + " is disabled: nothing clicked");
                }
                break;
            case "type":
                // The step is split at the first '=', so the text may contain '='. type:note=a=b
                // sets the field note to "a=b". Without any '=', indexOf gives -1 and substring
                // throws.
                int eq = arg.indexOf('=');
                ((TextView) view(top, arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            case "fix":
                // idleFor moves the looper's clock forward and runs whatever falls due. Timers set
                // up by the last step therefore fire before the fix arrives.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                String[] latLon = arg.split(",");
                // Only the first two comma-separated parts are read, as latitude and longitude.
                Host.feedFix(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
                break;
            case "marker":
                GoogleMap map = map(top);
                // A screen without a map yields an empty list, so the step ends in the exception
                // below rather than a NullPointerException. The first marker whose title contains
                // the text is tapped: marker:Station matches a marker titled "Central Station".
                for (Marker marker : map == null ? java.util.Collections.<Marker>emptyList() : map.getMarkers()) {
                    if (marker.getTitle() != null && marker.getTitle().contains(arg)) {
                        map.clickMarker(marker);
                        return;
                    }
                }
                throw new IllegalArgumentException("no marker titled like " + arg);
            case "back":
                // An activity that finishes here stays in the stack until the following settle
                // finds it finishing, pops it and shows the one below.
                top.onBackPressed();
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg));
                break;
            case "home":
                // Makes code that asks ActivityManager for the front task see a launcher instead
                // of this app. The front activity is then paused and stopped but not finished.
                android.app.ActivityManager.RunningTaskInfo launcher = new android.app.ActivityManager.RunningTaskInfo();
                launcher.topActivity = new android.content.ComponentName("com.android.launcher", "com.android.launcher.Launcher");
                shadowOf(app.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(launcher));
                stack.peek().pause().stop();
                home = true;
                break;
            case "push":
                // Each pair is split at its first '=' and added as a String extra. push:msg=hi&n=3
                // puts msg "hi" and n "3". A pair without '=' throws. The broadcast is ordered, so
                // receivers can abort it or set results.
                Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
                for (String pair : arg.split("&")) {
                    message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                app.sendOrderedBroadcast(message, null);
                break;
            case "notification":
                // The last notification in the list is taken as the latest one. When none has been
                // posted, the index is -1 and get throws.
                List<android.app.Notification> shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
                System.out.println("start> notification: " + shadowOf(shown.get(shown.size() - 1)).getContentTitle() + " / "
                        + shadowOf(shown.get(shown.size() - 1)).getContentText());
                // Sends the notification's PendingIntent, as a tap would. Any activity it starts
                // is picked up by the following settle.
                shown.get(shown.size() - 1).contentIntent.send();
                break;
            case "wait":
                // Every second moves the clock forward by one second and then gives 100 ms of real
                // time to other threads. wait:5 therefore advances the app's clock by 5 s in about
                // half a second of real time.
                for (int s = 0; s < Integer.parseInt(arg); s++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle(100);
                }
                break;
            case "row":
            case "longrow":
                AdapterView<?> list = (AdapterView<?>) view(top, arg.substring(0, arg.indexOf('=')));
                // Steps count rows from 1 and clickRow counts them from 0, so row:list=3 clicks
                // position 2.
                clickRow(list, Integer.parseInt(arg.substring(arg.indexOf('=') + 1)) - 1, verb.equals("longrow"));
                break;
            case "pref":
                // The cast fails unless the front activity is a PreferenceActivity. Items that are
                // not Preferences, or whose key differs, are skipped.
                ListView preferences = ((android.preference.PreferenceActivity) top).getListView();
                for (int i = 0; i < preferences.getCount(); i++) {
                    Object item = preferences.getItemAtPosition(i);
                    if (item instanceof Preference && arg.equals(((Preference) item).getKey())) {
                        clickRow(preferences, i, false);
                        return;
                    }
                }
                throw new IllegalArgumentException("no preference " + arg);
            case "complete":
                AutoCompleteTextView field = (AutoCompleteTextView) view(top, arg.substring(0, arg.indexOf('=')));
                ListAdapter suggestions = field.getAdapter();
                for (int i = 0; i < suggestions.getCount(); i++) {
                    // Lists every suggestion with the same 1-based number the step uses, so a run
                    // shows which n to pick.
                    System.out.println("  " + (i + 1) + ": " + suggestions.getItem(i));
                }
                Object picked = suggestions.getItem(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)) - 1);
                // convertResultToString gives the text the field would show for the picked item.
                // Passing false sets that text without starting a new round of filtering.
                field.setText(((Filterable) suggestions).getFilter().convertResultToString(picked), false);
                field.dismissDropDown();
                break;
            case "pickdate":
                String[] date = arg.split("-");
                // The month goes in counted from 0, as Calendar counts it, so a month written 03
                // is passed as 2.
                fragment(top, CalendarDatePickerDialog.class).onDayOfMonthSelected(Integer.parseInt(date[0]),
                        Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                // view() searches the showing dialog first, which is where the picker's button is.
                view(top, "done").performClick();
                break;
            case "picktime":
                // picktime:09:30 passes hour 9 and minute 30, since parseInt reads "09" as 9.
                String[] time = arg.split(":");
                ((RadialPickerLayout) view(top, "time_picker")).setTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                view(top, "done_button").performClick();
                break;
            case "network":
                ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
                if (onlineNetwork == null) {
                    onlineNetwork = connectivity.getActiveNetworkInfo();
                }
                boolean online = arg.equals("on");
                shadowOf(connectivity).setActiveNetworkInfo(online ? onlineNetwork : null);
                // Sticky, so receivers registered later still get the last state.
                // EXTRA_NO_CONNECTIVITY is true for off.
                app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                break;
            case "relaunch":
                // After a home step the front activity has already been stopped. Every activity is
                // then finished and destroyed from the top down, and pending results are dropped
                // with requests.
                if (!home && !stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                while (!stack.isEmpty()) {
                    stack.peek().get().finish();
                    stack.pop().destroy();
                }
                requests.clear();
                System.out.println("start> launch " + main.getComponent().getClassName());
                launch(main);
                break;
            case "camera":
                String[] camera = arg.split(",");
                // A down, a move and an up at the centre of the map fragment view's parent let any
                // touch listeners see a user gesture before the camera moves programmatically.
                View mapView = (View) fragment(top, SupportMapFragment.class).getView().getParent();
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
                }
                map(top).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(camera[0]),
                        Double.parseDouble(camera[1])), Float.parseFloat(camera[2])));
                break;
            case "geofence":
                String[] transition = arg.split("=");
                // The transition is ENTER only for the word "enter" and EXIT for anything else.
                // The ids are split on commas, so geofence:exit=a,b passes {"a","b"}. settle then
                // runs the started service.
                app.startService(new Intent().setClassName(app, "be.landeto.mobileninjaandroid.geofencing.ReceiveTransitionsIntentService")
                        .putExtra(LocationClient.EXTRA_TRANSITION, transition[0].equals("enter")
                                ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT)
                        .putExtra(LocationClient.EXTRA_GEOFENCE_IDS, transition[1].split(",")));
                break;
            case "photo":
                String[] size = arg.split("x");
                // A solid-coloured picture of the requested size: photo:640x480 makes a 640 by 480
                // pixel bitmap.
                Bitmap photo = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.rgb(0x55, 0x88, 0xbb));
                // outside is set by settle when the capture intent was started. Without a pending
                // capture it is null and the step throws. The JPEG is written where the app asked,
                // under EXTRA_OUTPUT.
                Uri output = outside.getValue().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Answers RESULT_OK with no data to the activity that sent the capture intent,
                // matched by that same intent. The front activity, which was stopped when the
                // camera came in front, is then restarted and resumed.
                shadowOf(outside.getKey()).receiveResult(outside.getValue().intent, Activity.RESULT_OK, null);
                outside = null;
                stack.peek().restart().resume();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private View view(Activity activity, String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The showing dialog is searched first, so an id found in both the dialog and the activity
        // refers to the dialog's view.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), idName) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), idName);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * The view under the app's id of that name, else under Android's.
     */
    private View find(View root, String idName) {
        // getIdentifier gives 0 for a name the package lacks. Because the app's package is tried
        // first, an app id named "list" wins over android's own list id.
        for (String owner : new String[] {app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(idName, "id", owner);
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * A tap, or a long press, on the row at the position, as the list hands it on; on a spinner,
     * the item picked from its dropdown.
     */
    private static void clickRow(AdapterView<?> list, int position, boolean longPress) {
        // A spinner is chosen through setSelection rather than a tap.
        if (list instanceof Spinner) {
            list.setSelection(position);
            return;
        }
        // Only the rows on screen are children, so the index is shifted by the first visible
        // position. A row off screen yields a null view.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        long id = list.getItemIdAtPosition(position);
        if (longPress) {
            // The listener is called directly. A list with no long-click listener throws here.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
        } else {
            list.performItemClick(row, position, id);
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // After a home step the front activity has already been stopped, so it is not paused or
        // stopped again.
        ActivityController<? extends Activity> previous = home ? null : stack.peek();
        home = false;
        if (previous != null) {
            // The old activity is paused before the new one is created, resumed and shown, and it
            // is stopped only afterwards, in the order Android uses when one activity starts
            // another.
            previous.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
        }
    }

    /**
     * Runs the main looper for about the given real time (replies of the server come back on other
     * threads), following started activities and closing finished ones.
     */
    private void settle(long millis) throws Exception {
        // Each pass idles the looper and then handles services, started activities and finished
        // activities. The do-while makes at least one pass even for a very short time.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                Class<?> type = Class.forName(next.getComponent().getClassName());
                // Only IntentServices are run, each once through handleIntent. Other started
                // services are taken from the queue and ignored.
                if (android.app.IntentService.class.isAssignableFrom(type)) {
                    System.out.println("start> service " + type.getName());
                    // Counting the broadcasts beforehand lets only the ones this service sent be
                    // printed.
                    int sent = shadowOf(app).getBroadcastIntents().size();
                    Robolectric.buildIntentService(type.asSubclass(android.app.IntentService.class), next).create().handleIntent();
                    for (Intent broadcast : shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size())) {
                        System.out.println("start> broadcast " + broadcast + " " + broadcast.getExtras());
                    }
                }
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult request = null;
                if (!stack.isEmpty()) {
                    // Pulls the front activity's for-result records until one matches the started
                    // intent by filterEquals. Records passed over on the way are consumed and
                    // lost.
                    do {
                        request = shadowOf(top()).getNextStartedActivityForResult();
                    } while (request != null && !request.intent.filterEquals(next));
                }
                Activity caller = home ? null : top();
                if (next.getComponent() == null) {
                    // another app's activity (the camera) comes in front and stays until a step answers it
                    System.out.println("start> started " + next.getAction());
                    outside = new AbstractMap.SimpleEntry<>(caller, request);
                    // The activity below is stopped while the other app is in front, and the photo
                    // step restarts it.
                    stack.peek().pause().stop();
                    continue;
                }
                System.out.println("start> started " + next.getComponent().getClassName());
                launch(next);
                // Only a non-negative request code asks for a result, so only those activities are
                // recorded in requests.
                if (request != null && request.requestCode >= 0) {
                    requests.put(top(), new AbstractMap.SimpleEntry<>(caller, request));
                }
                // Each new screen gets the full stretch of time again from when it started.
                end = System.currentTimeMillis() + millis;
            }
            // Checked before the removals below, because afterwards peek would return the activity
            // underneath.
            boolean topFinished = !stack.isEmpty() && stack.peek().get().isFinishing();
            // Iterates over a copy because finished controllers are removed from the stack during
            // the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    System.out.println("start> finished " + controller.get().getClass().getName());
                    // Only the front activity is still resumed, and the ones below were already
                    // stopped by launch.
                    if (controller == stack.peek()) {
                        controller.pause().stop();
                    }
                    stack.remove(controller);
                    Map.Entry<Activity, ShadowActivity.IntentForResult> request = requests.remove(controller.get());
                    // The result is delivered only if the caller is now the front activity. With
                    // the caller gone or covered, the result is dropped.
                    if (request != null && request.getKey() == top()) {
                        shadowOf(request.getKey()).receiveResult(request.getValue().intent,
                                shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                    }
                    controller.destroy();
                }
            }
            if (topFinished && !stack.isEmpty()) {
                // The activity that has come to the front goes through restart and resume, as it
                // would when an activity above it closes.
                stack.peek().restart().resume();
            }
            // Gives the threads carrying server replies time to post to the looper between passes.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private static GoogleMap map(Activity activity) {
        SupportMapFragment fragment = fragment(activity, SupportMapFragment.class);
        return fragment == null ? null : fragment.getMap();
    }

    /**
     * @return the activity's first fragment of the type, or null
     */
    private static <T> T fragment(Activity activity, Class<T> type) {
        // getFragments may return null when no fragment has been added. The first fragment of the
        // type wins.
        if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // With the configured w360dp-h640dp-xhdpi qualifiers, this is 720 by 1280 pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the view tree at the full display size, so that views drawn before
        // their first frame still get a size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        clearDisappearingChildren(root);
        // check boxes and toggles as they are, not caught in their animation
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            dialogRoot.jumpDrawablesToCurrentState();
            // Dims the screen behind the dialog with black at alpha 0x66 out of 0xff.
            canvas.drawARGB(0x66, 0, 0, 0);
            canvas.save();
            // at the size its window was laid out at, as Android gives a floating window
            canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        // Creates the target directory when it does not exist yet, since FileOutputStream does
        // not.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start> saved " + png.getAbsolutePath());
    }

    /**
     * Views of replaced fragments stay drawn until their exit animation ends, which needs frames.
     */
    private static void clearDisappearingChildren(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearDisappearingChildren(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false for any view under a hidden parent, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id get no prefix, and ids with no resource name get none from
            // idName either.
            String id = view.getId() > 0 ? idName(view) : "";
            // An empty field shows its hint in brackets. Selected or checked views get "[on]", and
            // line breaks are joined with spaces.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + id + (text.isSelected() || checked(text) ? "[on] " : "") + shown.replace('\n', ' '));
            } else if (view instanceof Checkable) {
                System.out.println("  " + id + (checked(text) ? "[on]" : "[off]"));
            }
        } else if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            System.out.println("  [web] " + url);
            if (url != null && url.startsWith("file:///android_asset/")) {
                // 22 is the length of the asset prefix, so the rest of the URL is the path within
                // the assets.
                try (java.io.InputStream in = view.getContext().getAssets().open(url.substring(22))) {
                    String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                    // Drops the head, replaces every tag with a space and collapses the
                    // whitespace, which leaves the page's visible text on a single line.
                    System.out.println("  " + html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]*>", " ")
                            .replaceAll("\\s+", " ").trim());
                } catch (java.io.IOException e) {
                    System.out.println("  (no such asset)");
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static boolean checked(TextView view) {
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    private static String idName(View view) {
        try {
            // Ids created at runtime have no resource entry. The exception is then caught and the
            // prefix left empty.
            return view.getResources().getResourceEntryName(view.getId()) + ": ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void printMap(Activity activity) {
        GoogleMap map = map(activity);
        if (map == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        // Locale.ROOT keeps a dot as the decimal separator whatever the machine's locale is.
        System.out.println(String.format(java.util.Locale.ROOT, "start> map: camera %.4f,%.4f zoom %.1f, %d tile overlay(s), %d marker(s), %d line(s)",
                camera.target.latitude, camera.target.longitude, camera.zoom, map.getTileOverlays().size(),
                map.getMarkers().size(), map.getPolylines().size()));
        for (Marker marker : map.getMarkers()) {
            System.out.println(String.format(java.util.Locale.ROOT, "  %.4f,%.4f %s", marker.getPosition().latitude,
                    marker.getPosition().longitude, marker.getTitle()));
        }
        for (Polyline line : map.getPolylines()) {
            List<LatLng> points = line.getPoints();
            // Only the two ends of each line are printed. A polyline without points throws on
            // get(0).
            System.out.println(String.format(java.util.Locale.ROOT, "  line of %d points, %.4f,%.4f to %.4f,%.4f, colour #%08X", points.size(),
                    points.get(0).latitude, points.get(0).longitude, points.get(points.size() - 1).latitude,
                    points.get(points.size() - 1).longitude, line.getColor()));
        }
    }
}
