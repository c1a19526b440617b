/*
 * Drives MainActivity under Robolectric through the report toggle, the form's event, direction and
 * lane buttons and confirm, then finds the reported accident among the markers of the next traffic
 * load. The other tests check that one fix is refused, and that ReportEvent and ReportEvent2
 * survive a Parcel and Java serialization. setUp changes the default time zone and the
 * "ninja.port" property before the activity is built, and tearDown puts both back after the
 * activity is destroyed. Every tap goes through tap(), so a click's posted work has run before the
 * next step.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.reporting.ReportEvent;
import be.landeto.commons.http.model.reporting.ReportEvent2;
import be.landeto.commons.http.model.trafficevents.AccidentTrafficEvent;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.fragments.ReportFragment;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.server.ReplacementServer;

import com.google.android.gms.maps.model.Marker;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a traffic event from the main map's report toggle, on a device in Belgium and a server
 * of its own (the report stays out of the shared server's events).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can put
     * the JVM's own zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ReplacementServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The expected marker title is formatted with this default, so its HH:mm is Brussels time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
        // tearDown reads this shared server's port again to put the property back.
        Host.server();
        server = ReplacementServer.start(0);
        // Set before bindServices and the activity build, so the report and the traffic loads of
        // this test go to the server started just above.
        System.setProperty("ninja.port", String.valueOf(server.getPort()));
        Host.bindServices();
        // UserAgreementTest shows MainActivity finishing at once when this flag is false.
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first traffic load has filled markers; the accident test later waits for this map to
        // be replaced.
        Host.idleUntil(() -> controller.get().markers != null);
    }

    @After
    public void tearDown() {
        // Clears the success crouton the accident test leaves on screen, so none carries into the
        // next test.
        Crouton.cancelAllCroutons();
        controller.pause().stop().destroy();
        // Restores the shared server's port before this test's server stops.
        System.setProperty("ninja.port", String.valueOf(Host.server().getPort()));
        server.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * The middle lane tapped on and off leaves confirm enabled for the other two; the message's
     * time comes from the last fix, which the report sends in UTC; the photo goes with this report
     * only.
     */
    @Test
    public void anAccidentOnTwoLanesOfTheOtherWayShowsInTheNextTrafficLoad() throws Exception {
        MainActivity activity = controller.get();
        tap(activity, R.id.toggle_report);
        // The first of two fixes; aReportWithOneFixIsRefusedAndTheFormStaysOpen shows that one
        // alone is refused.
        Host.feedFix(50.8660, 4.6000);
        // fixes come at least the location request's fastest interval (1.5 s) apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Its time becomes the HH:mm expected in the marker title.
        Location last = Host.feedFix(50.8665, 4.6100);

        tap(activity, R.id.button_Accident);
        tap(activity, R.id.button_OtherDirection);
        tap(activity, R.id.button_RoadLeft);
        tap(activity, R.id.button_RoadMiddle);
        tap(activity, R.id.button_RoadRight);
        // The second tap on the middle lane turns it off again, leaving left and right, which the
        // title shows as "(L, R)".
        tap(activity, R.id.button_RoadMiddle);
        // the camera app writes its picture to the form's file and hands back RESULT_OK
        ReportFragment form = (ReportFragment) activity.getSupportFragmentManager().findFragmentByTag("reportfragment");
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 800×600 JPEG at quality 90, so the form reads an actual image from the path.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoPath is private, so reflection sets it before onActivityResult and onResume are
        // called by hand, in the order the framework would call them.
        Field photoPath = ReportFragment.class.getDeclaredField("photoPath");
        photoPath.setAccessible(true);
        photoPath.set(form, picture.getPath());
        form.onActivityResult(1, Activity.RESULT_OK, null);
        form.onResume();
        // The selected picture button shows that the photo is attached to this report.
        assertTrue(activity.findViewById(R.id.button_picture).isSelected());
        tap(activity, R.id.button_confirm);
        // Confirm sends the report in the background, so the test waits until the success message
        // is on screen.
        Host.idleUntil(() -> Host.shows(activity.getWindow().getDecorView(), activity.getString(R.string.report_successful)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reportfragment"));
        // After a successful report the form is removed and the toggle is unchecked.
        assertFalse(activity.reportButton.isChecked());
        // the form opened again starts the next report without the picture
        tap(activity, R.id.toggle_report);
        assertFalse(activity.findViewById(R.id.button_picture).isSelected());
        // The second tap closes the form again, so no open form is left during the traffic load.
        tap(activity, R.id.toggle_report);

        // The map instance, not its contents, is kept: the next load replaces the whole map, and
        // the wait below compares by identity.
        HashMap<Marker, MarkerAbstract> before = activity.markers;
        // Advances the main looper's clock a minute, so a timed traffic load comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Host.idleUntil(() -> activity.markers != before);
        Marker reported = null;
        // Every marker is scanned, and the last one whose title starts with the report text wins.
        for (Marker marker : activity.map.getMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().startsWith("Accident reported")) {
                reported = marker;
            }
        }
        assertNotNull(reported);
        assertTrue(activity.markers.get(reported) instanceof AccidentTrafficEvent);
        String time = new SimpleDateFormat("HH:mm").format(last.getTime());
        assertEquals("Accident reported " + time + " (L, R)", reported.getTitle());
        assertEquals("E40 W Leuven, Belgium", reported.getSnippet());
        // The marker sits on the last fix, not on the first.
        assertEquals(50.8665, reported.getPosition().latitude, 1e-9);
        assertEquals(4.6100, reported.getPosition().longitude, 1e-9);
    }

    @Test
    public void aReportWithOneFixIsRefusedAndTheFormStaysOpen() {
        MainActivity activity = controller.get();
        tap(activity, R.id.toggle_report);
        Host.feedFix(50.8660, 4.6000);

        tap(activity, R.id.button_Speedtrap);
        tap(activity, R.id.button_MyDirection);
        tap(activity, R.id.button_RoadRight);
        tap(activity, R.id.button_confirm);

        assertTrue(Host.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_no_location)));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("reportfragment"));
    }

    @Test
    public void aReportEventComesBackFromAParcel() {
        ReportEvent event = new ReportEvent();
        event.setDeviceId("device-1");
        event.setProviderId(3);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(event, 0);
        // Rewinds to the start; without it, readParcelable would read past the data just written.
        parcel.setDataPosition(0);

        ReportEvent read = parcel.readParcelable(ReportEvent.class.getClassLoader());
        assertEquals("device-1", read.getDeviceId());
        assertEquals(3, read.getProviderId());
    }

    @Test
    public void aReportEvent2KeepsTheFieldsItInheritsThroughSerialization() throws Exception {
        ReportEvent2 event = new ReportEvent2();
        event.setDeviceId("device-1");
        event.setEventType("Accident");
        event.setLane(2);

        // deviceId and eventType come from the parent class, so this checks that inherited fields
        // are serialized, not only lane.
        ReportEvent2 read = serialized(event);
        assertEquals("device-1", read.getDeviceId());
        assertEquals("Accident", read.getEventType());
        assertEquals(2, read.getLane());
    }

    /** The object written with Java serialization and read back. */
    @SuppressWarnings("unchecked")
    static <T> T serialized(T object) throws Exception {
        // The whole object graph is written to memory and read back, so the result is a separate
        // object. WidgetActivityTest uses this too.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(object);
        // The cast is unchecked, so a wrong type would only fail where the caller uses the result.
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** A user's tap: refused on a view that is hidden or disabled. */
    private static void tap(MainActivity activity, int id) {
        ShadowView.clickOn(activity.findViewById(id));
        // Runs everything the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
