/*
 * Each test signs up a fresh account through its own SpiceManager, stores its token and a push id,
 * and saves widgets straight to the server. It then opens WidgetActivity and checks three places
 * that must agree: the adapter and rows on screen, the widgets table of
 * MobileNinjaContentProvider, and the server's own list. open() waits for isLoading to clear and
 * then idles, so the list and the stored rows are filled before any assertion. row, longPress and
 * done drive the listView and the date and time pickers.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.model.userwidgets.UserWidgetAdd;
import be.landeto.commons.http.model.userwidgets.UserWidgetGet;
import be.landeto.commons.http.model.userwidgets.UserWidgetRemove;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.model.userwidgets.WidgetAlert;
import be.landeto.commons.http.requests.AddUserWidgetRequest;
import be.landeto.commons.http.requests.GetRouteRequest;
import be.landeto.commons.http.requests.GetUserWidgetsRequest;
import be.landeto.commons.http.requests.RemoveUserWidgetRequest;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.views.WidgetView;
import be.landeto.server.Spice;

import com.octo.android.robospice.SpiceManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static be.landeto.mobileninjaandroid.ui.ReportTest.serialized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My routes: the widgets of a logged-in user, through WidgetActivity and its presenter to the
 * replacement server and the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    static final Location BRUSSEL = new Location(new Coordinate(50.8466, 4.3528), "Brussel");
    static final Location ANTWERPEN = new Location(new Coordinate(51.2194, 4.4025), "Antwerpen");
    static final Location GENT = new Location(new Coordinate(51.0543, 3.7174), "Gent");

    /**
     * Started in setUp on the application context and told to stop in tearDown, so every test gets
     * its own manager.
     */
    SpiceManager spice;

    @Before
    public void setUp() {
        Host.bindServices();
        spice = new SpiceManager(NinjaHttpService.class);
        spice.start(RuntimeEnvironment.getApplication());
        NinjaUser user = new NinjaUser();
        // A random address makes each test's account new, so it starts with no widgets.
        user.setEmail(UUID.randomUUID() + "@ninja.local");
        user.setPassword("secret");
        // Later requests, by this manager and by the activity, go out with this token.
        NinjaProfileUtil.getInstance().setToken(Spice.run(spice, new SubscribeUserRequest(user)).getAccessToken());
        // MainActivity's GCM registration stores it at launch; this screen is started on its own here.
        NinjaProfileUtil.getInstance().setPushNotificationId("push-" + user.getEmail());
    }

    @After
    public void tearDown() {
        spice.shouldStop();
        Crouton.cancelAllCroutons();
    }

    @Test
    public void theSavedRoutesAreListedWithTheirTravelTimeAndStored() {
        save("Werk", BRUSSEL, ANTWERPEN, "car");
        // Saved in this order, which matches both the adapter order and the _id order of the
        // stored rows.
        save("Trein naar Gent", BRUSSEL, GENT, "train");

        WidgetActivity activity = open();

        assertEquals(View.GONE, activity.textViewEmpty.getVisibility());
        WidgetView work = row(activity, 0), gent = row(activity, 1);
        assertEquals("Werk", text(work, R.id.textView_routename));
        UserWidgetWithTravelTimeAndAlerts shown = (UserWidgetWithTravelTimeAndAlerts) activity.adapter.getItem(0);
        // The travel time is checked on the adapter item, since the shown text only has to be
        // non-empty.
        assertTrue(shown.getTravelTime().getTotalActualTt() > 0);
        assertFalse(text(work, R.id.textView_travelTime).isEmpty());
        // The modality picks the icon: the car route shows the car and hides the train, and the
        // train route shows the train.
        assertEquals(View.VISIBLE, work.findViewById(R.id.imageView_car).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.imageView_train).getVisibility());
        assertEquals(View.VISIBLE, gent.findViewById(R.id.imageView_train).getVisibility());
        // No alert has been set yet, so the alert box starts unchecked.
        assertFalse(work.checkBox.isChecked());
        assertEquals(Arrays.asList("Werk", "Trein naar Gent"), storedNames());
    }

    @Test
    public void aRouteRemovedElsewhereLeavesTheEmptyStateAndNoStoredRow() {
        long id = save("Werk", BRUSSEL, ANTWERPEN, "car");
        open();
        // The first open stores the row, so the empty result after the removal on the server shows
        // that the next load deletes it.
        assertEquals(1, storedNames().size());
        assertTrue(Spice.run(spice, new RemoveUserWidgetRequest(new UserWidgetRemove(id))).isSuccess());

        WidgetActivity activity = open();

        assertEquals(View.VISIBLE, activity.textViewEmpty.getVisibility());
        // The empty state replaces the list.
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertTrue(storedNames().isEmpty());
    }

    @Test
    public void aTapStartsTheRouteAndOpensNavigationWithItsId() {
        save("Werk", BRUSSEL, ANTWERPEN, "car");
        WidgetActivity activity = open();

        // The item click is called directly on the list, with the row view and the adapter's id.
        activity.listView.performItemClick(row(activity, 0), 0, activity.adapter.getItemId(0));
        // peek leaves the intent in place, so getNextStartedActivity below still finds it.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        String routeId = started.getStringExtra("routeid");
        assertNotNull(routeId);
        assertTrue(started.getBooleanExtra("isdatetimenow", false));
        // The extra keys are the ones NavigationActivity is started with.
        PersonalTravelTimeWithRouteInformation route = (PersonalTravelTimeWithRouteInformation) started.getSerializableExtra("routieobjectie");
        assertTrue(route.getTotalActualTt() > 0);
        // The route id leads to a route stored on the server, with the widget's destination.
        RouteGetResponse onServer = Spice.run(spice, new GetRouteRequest(RouteUtils.createRouteGet(routeId, false)));
        assertEquals("Antwerpen", onServer.getRequest().getTo().getTextDescription());
    }

    @Test
    public void aConfirmedLongPressDeletesTheRoute() {
        save("Werk", BRUSSEL, ANTWERPEN, "car");
        WidgetActivity activity = open();

        longPress(activity, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm_delete_widget), shadowOf(dialog).getMessage().toString());
        // Confirming sends the removal; the wait ends when the empty state shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> activity.textViewEmpty.getVisibility() == View.VISIBLE);

        assertEquals(0, activity.adapter.getCount());
        assertTrue(storedNames().isEmpty());
        // The widget is gone from all three places: the adapter, the provider and the server.
        assertTrue(serverWidgets().isEmpty());
    }

    @Test
    public void aRemovalTheServerRefusesKeepsTheRoute() {
        long id = save("Werk", BRUSSEL, ANTWERPEN, "car");
        WidgetActivity activity = open();
        // Removed on the server first, so the activity's own removal is refused.
        Spice.run(spice, new RemoveUserWidgetRequest(new UserWidgetRemove(id)));

        longPress(activity, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String error = activity.getString(R.string.error_removing_widget);
        Host.idleUntil(() -> Host.shows(activity.getWindow().getDecorView(), error));

        // After the refusal, the adapter, the list and the stored row still hold the route.
        assertEquals(1, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(Arrays.asList("Werk"), storedNames());
    }

    @Test
    public void theAlertBoxSetsAnAlertForTheWidgetAndStopsIt() {
        long id = save("Werk", BRUSSEL, ANTWERPEN, "car");
        WidgetActivity activity = open();
        WidgetView row = row(activity, 0);
        UserWidgetWithTravelTimeAndAlerts widget = (UserWidgetWithTravelTimeAndAlerts) activity.adapter.getItem(0);

        // A click on an unchecked box opens the date picker and then the time picker; each
        // picker's done button has its own id.
        row.checkBox.performClick();
        done(activity, "date", com.doomonafireball.betterpickers.R.id.done);
        done(activity, "time", com.doomonafireball.betterpickers.R.id.done_button);
        // Setting the alert is a request; the extra idle lets the row update after it returns.
        Host.idleUntil(() -> !activity.isLoading);
        idle();

        assertTrue(row.checkBox.isChecked());
        assertTrue(row.checkBox.isEnabled());
        List<UserWidgetWithTravelTimeAndAlerts> onServer = serverWidgets();
        assertEquals(id, onServer.get(0).getUserWidget().getId());
        assertEquals(1, onServer.get(0).alerts.size());
        // The alert's routeId kept locally equals the one on the server.
        assertEquals(onServer.get(0).alerts.get(0).routeId, widget.alerts.get(0).routeId);

        row.checkBox.performClick();
        // Unchecking sets the local alerts to null, while the server answers with an empty list.
        Host.idleUntil(() -> widget.alerts == null && !activity.isLoading);

        assertFalse(row.checkBox.isChecked());
        assertTrue(row.checkBox.isEnabled());
        assertTrue(serverWidgets().get(0).alerts.isEmpty());
    }

    @Test
    public void aRouteWithAnAlertSurvivesJavaSerialization() throws Exception {
        save("Werk", BRUSSEL, ANTWERPEN, "car");
        UserWidgetWithTravelTimeAndAlerts widget = serverWidgets().get(0);
        // A fixed millisecond value, compared exactly after the round trip.
        widget.alerts = Arrays.asList(new WidgetAlert(new Date(1800000000000L), "route-1"));

        UserWidgetWithTravelTimeAndAlerts read = serialized(widget);
        assertEquals("Werk", read.getUserWidget().getDisplayName());
        assertEquals("route-1", read.alerts.get(0).routeId);
        assertEquals(1800000000000L, read.alerts.get(0).scheduledTime.getTime());
    }

    /**
     * Adds the widget through the server, with the same "nl" and "rs" settings as
     * BackEndChainTest.journey, and returns its server id.
     */
    long save(String name, Location from, Location to, String modality) {
        UserWidgetAdd widget = new UserWidgetAdd();
        widget.setDisplayName(name);
        widget.setFrom(from);
        widget.setTo(to);
        widget.setModalities(Arrays.asList(modality));
        widget.setLanguage("nl");
        widget.setRoutingCostModel("rs");
        widget.setEffectiveCostModel("rs");
        return Spice.run(spice, new AddUserWidgetRequest(widget)).getWidgetId();
    }

    List<UserWidgetWithTravelTimeAndAlerts> serverWidgets() {
        return Spice.run(spice, new GetUserWidgetsRequest(new UserWidgetGet(false))).getWidgetList();
    }

    static WidgetActivity open() {
        // setup() runs the activity through create, start and resume before the wait.
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        Host.idleUntil(() -> !activity.isLoading);
        idle();
        return activity;
    }

    static List<String> storedNames() {
        List<String> names = new java.util.ArrayList<>();
        // Only the name column, sorted by _id; try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MobileNinjaContentProvider.widgetsUri, new String[]{"name"}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    static WidgetView row(WidgetActivity activity, int position) {
        // A child index equals the adapter position only while the first row is at the top and
        // every row is laid out, which is true for the short lists here.
        return (WidgetView) activity.listView.getChildAt(position);
    }

    static void longPress(WidgetActivity activity, int position) {
        // Calls the listener directly instead of making a gesture, then idles so the dialog it
        // builds is there to read.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, row(activity, position), position,
                activity.adapter.getItemId(position));
        idle();
    }

    /** The done button of the picker shown under tag. */
    static void done(WidgetActivity activity, String tag, int button) {
        // A dialog fragment is added by a pending transaction, so the looper is idled before
        // looking it up by tag.
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        picker.getDialog().findViewById(button).performClick();
        idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Moves the clock 500 ms and runs everything due, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
