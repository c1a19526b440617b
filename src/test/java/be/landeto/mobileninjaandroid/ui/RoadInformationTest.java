/*
 * Builds MainActivity, feeds two fixes through Host, and watches textView_information as
 * toggle_location_text is switched on and off. The first test follows the road name as the car
 * moves. The second counts text changes with a TextWatcher, one per answer, to show that toggling,
 * pausing and resuming keep a single 20 s request cycle. runFor lets both the virtual clock and
 * real time pass, so answers coming from other threads get posted.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The road being driven in the information text, from two fixes, asked again every 20 s while the
 * location text toggle is on.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadInformationTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TextView information;

    @Before
    public void setUp() {
        Host.bindServices();
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The view whose visibility and text the toggle drives.
        information = (TextView) activity.findViewById(R.id.textView_information);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Two fixes a few seconds apart. */
    private static void drive(double lat1, double lon1, double lat2, double lon2) {
        Host.feedFix(lat1, lon1);
        // Three seconds of looper time keep the two fixes further apart than the 1.5 s fastest
        // interval noted in ReportTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.feedFix(lat2, lon2);
    }

    @Test
    public void theRoadShowsWithTwoFixesAndFollowsTheCarEvery20Seconds() {
        drive(50.900, 4.369, 50.910, 4.370);
        // Fixes alone leave the text hidden until the toggle is switched on.
        assertEquals(View.GONE, information.getVisibility());

        activity.findViewById(R.id.toggle_location_text).performClick();

        assertEquals(View.VISIBLE, information.getVisibility());
        // The answer arrives asynchronously; once the road name is in, the same text must also
        // hold "E19" and "120".
        Host.idleUntil(() -> information.getText().toString().contains("Brussel - Antwerpen"));
        assertTrue(information.getText().toString().contains("E19"));
        assertTrue(information.getText().toString().contains("120"));

        // The second pair of fixes is on another road; the 20 s advance below makes the next
        // request due.
        drive(50.901, 4.175, 50.900, 4.180);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Host.idleUntil(() -> information.getText().toString().contains("Brussel - Gent"));

        activity.findViewById(R.id.toggle_location_text).performClick();
        assertEquals(View.GONE, information.getVisibility());
    }

    @Test
    public void switchingTheToggleOffAndOnKeepsOneRequestEvery20Seconds() {
        drive(50.900, 4.369, 50.910, 4.370);
        AtomicInteger answers = new AtomicInteger();
        information.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every setText fires this, so the count is the number of answers shown.
                answers.incrementAndGet();
            }
        });
        View toggle = activity.findViewById(R.id.toggle_location_text);

        toggle.performClick();
        // Each click gives exactly one text change, so after on, off and on again the counts go 1,
        // 2, 3.
        Host.idleUntil(() -> answers.get() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        toggle.performClick();
        Host.idleUntil(() -> answers.get() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        toggle.performClick();
        Host.idleUntil(() -> answers.get() == 3);

        answers.set(0);
        // Over 45 s, one cycle answers at 20 s and at 40 s, which makes 2. Three cycles left
        // running by the toggling would give more.
        runFor(45);
        assertEquals(2, answers.get());

        // paused, nothing is asked; resumed, one request and the 20 s again
        controller.pause();
        answers.set(0);
        runFor(45);
        assertEquals(0, answers.get());
        controller.resume();
        // On resume, one request goes out at once, before the 20 s wait starts again.
        Host.idleUntil(() -> answers.get() == 1);
    }

    /** The app's clock a second at a time, with time for the server's answers in between. */
    private static void runFor(int seconds) {
        for (int second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // idle() returns at once when nothing has been posted yet, so the loop keeps draining
            // for 100 ms of real time while answers arrive.
            long end = System.currentTimeMillis() + 100;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
