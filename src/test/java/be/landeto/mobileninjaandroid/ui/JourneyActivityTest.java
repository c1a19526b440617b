/*
 * Drives JourneyActivity as the map's "to" field starts it, against the services bound by
 * Host.bindServices. Each test shares one controller and activity made in setUp and destroyed in
 * tearDown. Because rotate replaces both, the helpers always read the activity field and never a
 * captured copy. The helpers click or type, then run the main looper or poll with Host.idleUntil
 * until a fragment with a given tag is present or resumed. destinations queries the content
 * provider to check what was actually stored. A test that changes the default time zone restores
 * it in a finally block.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.nl.R;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Planning a journey from the map's "to" field: a typed place is geocoded by the server and kept
 * as a recent place, a plan with a via and a later departure gets the server's suggestions, and a
 * destination is kept, listed, picked and removed as a favourite; plus the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyActivityTest {

    /**
     * Both fields are reassigned by rotate, so lambdas and helpers must read them afresh rather
     * than keep an earlier activity.
     */
    ActivityController<JourneyActivity> controller;
    JourneyActivity activity;

    @Before
    public void setUp() {
        // Services are bound before the activity is built so that its first requests reach the
        // test server.
        Host.bindServices();
        // as the map's "to" field starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() drives the activity through create, start and resume, so the first screen is
        // already showing when a test begins.
        controller = Robolectric.buildActivity(JourneyActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void typedPlaceIsGeocodedAndKeptAsRecent() {
        AutoCompleteTextView to = (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView_to);
        to.setText("Gen");
        // Autocomplete suggestions arrive asynchronously, so the test waits for at least one
        // before reading the first.
        Host.idleUntil(() -> to.getAdapter().getCount() > 0);
        assertEquals("Gent, België", to.getAdapter().getItem(0));

        // The lower-case input must still resolve to the geocoded name, while the departure stays
        // the current location.
        planTo("gent");
        assertEquals("Ghent, Belgium", text(R.id.textView_to_location));
        assertEquals(activity.getString(R.string.location_current), text(R.id.textView_from_location));

        // Back leaves the options screen for the position screen, whose list holds the recent
        // places.
        activity.onBackPressed();
        ListView recent = (ListView) activity.findViewById(R.id.listView);
        Host.idleUntil(() -> recent.getAdapter().getCount() == 1);
        assertEquals("Ghent, Belgium", rowText(recent, 0));

        // A long click on the first row opens the "remove" dialog; idle lets that fragment commit
        // before dialog() looks it up by tag.
        recent.getOnItemLongClickListener().onItemLongClick(recent, recent.getAdapter().getView(0, null, recent), 0, 0);
        idle();
        dialog("remove").getView().findViewById(R.id.button_ok).performClick();
        Host.idleUntil(() -> recent.getAdapter().getCount() == 0);
        // A null filter counts every row of the destinations table, so the removed recent place
        // must be gone from storage, not only from the list.
        assertEquals(0, destinations(null));
    }

    @Test
    public void planWithViaAndLaterDepartureGetsSuggestions() {
        planTo("Gent");
        // Adding a via point goes back to the position screen, so the next planTo fills the via
        // instead of the destination.
        click(R.id.button_add_via_point);
        planTo("Brugge");
        LinearLayout vias = (LinearLayout) activity.findViewById(R.id.listView_via_points);
        assertEquals(1, vias.getChildCount());
        assertEquals("Bruges, Belgium", ((TextView) vias.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.view_setDate);
        pickDate(tomorrow);
        click(R.id.button_done);
        // "now" left with Back keeps the chosen departure
        click(R.id.view_setDate);
        click(R.id.button_now);
        // Back after choosing "now" must keep tomorrow's departure; the assertion below checks the
        // label still shows that date.
        activity.onBackPressed();
        idle();
        // The label ends in a time, so its last six characters (the length of " HH:mm") are cut
        // off, leaving the title, a colon and the formatted date.
        assertEquals(activity.getString(R.string.departure_title) + ": " + new SimpleDateFormat("EEE d MMMM yyyy").format(tomorrow.getTime()),
                text(R.id.textView_departure_date).substring(0, text(R.id.textView_departure_date).length() - " HH:mm".length()));

        // A position fix is fed before driving because the journey starts from the current
        // location.
        Host.feedFix(50.85, 4.35);
        click(R.id.button_driveTo);
        // Planning is asynchronous, so the test waits until some activity start has been recorded
        // before reading it.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyOverviewActivity.class.getName(), started.getComponent().getClassName());
        PersonalTravelTimeWithModalityOverviewResponse response =
                (PersonalTravelTimeWithModalityOverviewResponse) started.getSerializableExtra("routieobjectie");
        assertNull(response.getUserError());
        assertFalse(response.getList().isEmpty());
        assertEquals("car", response.getList().get(0).getModalities().get(0));
        assertEquals("Bruges, Belgium", response.getList().get(0).getViaLocations().get(0).getTextDescription());
        Calendar departure = Calendar.getInstance();
        departure.setTime((Date) started.getSerializableExtra("date"));
        // Only the day of the year is compared, because the chosen departure time of day may
        // differ.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), departure.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void favouriteIsKeptListedPickedAndRemoved() {
        planTo("Gent");
        click(R.id.button_add_to_favorites);
        nameFavourite("Zus");
        // After naming, the star must show the ic_fav drawable, checked through the resource it
        // was made from.
        assertEquals(R.drawable.ic_fav, shadowOf(((ImageView) activity.findViewById(R.id.imageView_favorite)).getDrawable()).getCreatedFromResId());

        click(R.id.view_To);
        planTo("Brugge");
        assertEquals("Bruges, Belgium", text(R.id.textView_to_location));
        // searching the favourite's place again keeps the name given to it
        click(R.id.view_To);
        planTo("Gent");

        click(R.id.view_To);
        click(R.id.textView_favorites);
        ListView favourites = (ListView) activity.findViewById(R.id.listView);
        Host.idleUntil(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        assertEquals("Zus", rowText(favourites, 0));
        // The click passes the row's real item id so the listener can find the stored favourite.
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, favourites.getItemIdAtPosition(0));
        Host.idleUntil(() -> isShowing("optionsfrag"));
        // Picking the favourite shows its given name as the destination, not the geocoded address.
        assertEquals("Zus", text(R.id.textView_to_location));

        click(R.id.view_To);
        click(R.id.textView_favorites);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        Host.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the view R.id.textView becomes visible; then both the list and the
        // stored favourites must be empty.
        Host.idleUntil(() -> activity.findViewById(R.id.textView).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // Passing "1" counts only the favourite rows of the destinations table.
        assertEquals(0, destinations("1"));
    }

    @Test
    public void aFavouriteTappedAfterARotationLeadsBackToThePlace() {
        planTo("Gent");
        click(R.id.button_add_to_favorites);
        nameFavourite("Zus");
        click(R.id.view_To);
        click(R.id.textView_favorites);
        // Rotating while the favourites list is open checks that a tap on the rebuilt list still
        // reaches the "fromtofrag" screen.
        rotate();

        ListView favourites = (ListView) activity.findViewById(R.id.listView);
        Host.idleUntil(() -> favourites.getAdapter().getCount() == 1);
        favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, favourites.getItemIdAtPosition(0));
        Host.idleUntil(() -> isShowing("fromtofrag"));
    }

    @Test
    public void travelTimesAskedAgainAfterARotationMidRequest() {
        planTo("Gent");
        click(R.id.view_From);
        planTo("Brussel");
        click(R.id.button_driveTo);
        // Rotating while the travel-time request may still be running; the second drive click must
        // still open the next screen.
        rotate();

        click(R.id.button_driveTo);
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void theCurrentPositionAsArrivalCannotBeAFavourite() {
        planTo("Gent");
        click(R.id.view_To);
        // Choosing the current location as the arrival replaces the named place, so a favourite
        // can no longer be added.
        click(R.id.layout_current_loc);
        Host.idleUntil(() -> isShowing("optionsfrag"));
        Host.feedFix(50.85, 4.35);
        click(R.id.button_add_to_favorites);

        // No "addfav" dialog may be added when the destination is the current position.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("addfav"));
    }

    @Test
    public void aChosenDepartureOpensAgainAfterARotation() {
        planTo("Gent");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.view_setDate);
        pickDate(tomorrow);
        click(R.id.button_done);
        rotate();

        click(R.id.view_setDate);
        // The chosen date must survive recreation and show again when the departure screen
        // reopens.
        assertEquals(new SimpleDateFormat("EEE d MMMM yyyy").format(tomorrow.getTime()), text(R.id.textView_date_value));
    }

    @Test
    public void departureInThePastIsRefused() {
        planTo("Gent");
        click(R.id.view_setDate);
        // The date shown before picking is kept so the test can check that a refused pick leaves
        // it unchanged.
        String today = text(R.id.textView_date_value);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(yesterday);

        // The refusal is shown as the error_dateinpast message in the window.
        Host.idleUntil(() -> Host.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_dateinpast)));
        assertEquals(today, text(R.id.textView_date_value));
    }

    @Test
    public void aTimeAMinuteAgoAtTheTopOfTheHourBecomesNow() {
        planTo("Gent");
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is a second past the hour now
        TimeZone.setDefault(new SimpleTimeZone(1000 - (int) (System.currentTimeMillis() % 3600000), "hour"));
        try {
            click(R.id.view_setDate);
            Calendar minuteAgo = Calendar.getInstance();
            // One minute before one second past the hour falls in the previous hour's 59th minute,
            // so the picked time crosses an hour boundary.
            minuteAgo.add(Calendar.MINUTE, -1);
            click(R.id.textView_time_value);
            DialogFragment picker = dialog("time");
            ((RadialPickerLayout) picker.getView().findViewById(com.doomonafireball.betterpickers.R.id.time_picker))
                    .setTime(minuteAgo.get(Calendar.HOUR_OF_DAY), minuteAgo.get(Calendar.MINUTE));
            picker.getView().findViewById(com.doomonafireball.betterpickers.R.id.done_button).performClick();
            idle();

            // The picked past time must be replaced by the current time, formatted to minutes.
            assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(R.id.textView_time_value));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void favouriteWithoutNameIsRefused() {
        planTo("Gent");
        click(R.id.button_add_to_favorites);
        nameFavourite("");

        Host.idleUntil(() -> Host.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_enter_name)));
        // The star keeps the favorieten2 drawable because the unnamed favourite was not stored.
        assertEquals(R.drawable.favorieten2, shadowOf(((ImageView) activity.findViewById(R.id.imageView_favorite)).getDrawable()).getCreatedFromResId());
        assertEquals(0, destinations("1"));
    }

    /**
     * Types the place on the position screen showing, searches it, and waits for the options screen.
     */
    void planTo(String place) {
        ((TextView) activity.findViewById(R.id.autoCompleteTextView_to)).setText(place);
        // The right arrow starts the search for the typed text; the options screen appears only
        // after the server answers.
        click(R.id.pointer_right);
        Host.idleUntil(() -> isShowing("optionsfrag"));
    }

    void rotate() {
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does.
        controller.recreate();
        activity = controller.get();
        // Idling lets fragments restored in the new activity finish their transactions.
        idle();
    }

    void pickDate(Calendar day) {
        click(R.id.textView_date_value);
        CalendarDatePickerDialog picker = (CalendarDatePickerDialog) dialog("date");
        // Selecting a day directly on the picker stands in for tapping it; the done button then
        // passes the date to the activity.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.doomonafireball.betterpickers.R.id.done).performClick();
        idle();
    }

    void nameFavourite(String name) {
        // dialog() idles first, so the "addfav" fragment and its view exist before the name is
        // typed.
        DialogFragment naming = dialog("addfav");
        ((EditText) naming.getView().findViewById(R.id.editText)).setText(name);
        naming.getView().findViewById(R.id.button_ok).performClick();
        idle();
    }

    DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    boolean isShowing(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but is not resumed, such as one under another on the back stack,
        // does not count as showing.
        return fragment != null && fragment.isResumed();
    }

    /**
     * Rows of the destinations table; favorite "1" counts the favourites only.
     */
    int destinations(String favorite) {
        // A null favourite passes no selection and counts every row; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = activity.getContentResolver().query(MobileNinjaContentProvider.destinationsUri, null,
                favorite == null ? null : "favorite=?", favorite == null ? null : new String[] {favorite}, null)) {
            return cursor.getCount();
        }
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Rows use the app's own R.id.text1, not android.R.id.text1.
        return ((TextView) row.findViewById(R.id.text1)).getText().toString();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
