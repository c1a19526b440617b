/*
 * Checks that starting the application again refreshes a stored user's karma from the back-end.
 * The test subscribes a fresh user through a SpiceManager, stores the returned token and the user
 * (without its password), and reports one event built from two GPS fixes. It then runs the
 * application's onCreate again and waits until the stored user's karma reads 10. The final email
 * check shows that the refreshed user is still the same account.
 */
package be.landeto.mobileninjaandroid.ui;

import be.landeto.commons.http.model.position.GpsPositionRecord;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;
import be.landeto.commons.http.requests.ReportEvent3Request;
import be.landeto.commons.http.requests.SubscribeUserRequest;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.server.Spice;

import com.octo.android.robospice.SpiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NinjaApplicationTest {

    /**
     * Builds a record with only latitude and longitude set; every other field keeps its default.
     */
    static GpsPositionRecord fix(double latitude, double longitude) {
        GpsPositionRecord record = new GpsPositionRecord();
        record.setLatitude(latitude);
        record.setLongitude(longitude);
        return record;
    }

    /** A stored user's karma is refreshed from the back-end when the app starts with a token. */
    @Test
    public void launchRefreshesTheStoredUsersKarma() {
        Host.bindServices();
        SpiceManager spice = new SpiceManager(NinjaHttpService.class);
        spice.start(RuntimeEnvironment.getApplication());
        NinjaUser user = new NinjaUser();
        // A random address makes each run subscribe a new account, so it never reuses one from an
        // earlier run.
        user.setEmail(UUID.randomUUID() + "@ninja.local");
        user.setPassword("secret");
        // The subscription's result supplies the access token, which is stored before any later
        // request needs it.
        NinjaProfileUtil.getInstance().setToken(Spice.run(spice, new SubscribeUserRequest(user)).getAccessToken());
        // The password is cleared after subscribing, so the saved profile holds none.
        user.setPassword(null);
        NinjaProfileUtil.getInstance().saveUser(user);
        ReportEventWithPicture report = new ReportEventWithPicture();
        report.setList(Arrays.asList(fix(51.2000, 3.2200), fix(51.2010, 3.2210)));
        report.setEventType("ac");
        Spice.run(spice, new ReportEvent3Request(report, null));
        // The manager is stopped before the relaunch, so the only work left running is the
        // application's own.
        spice.shouldStop();

        // Calling onCreate again, with a token and user already stored, stands in for a launch by
        // a logged-in user.
        RuntimeEnvironment.getApplication().onCreate();

        Host.idleUntil(() -> NinjaProfileUtil.getInstance().getUser().getKarma() == 10);
        assertEquals(user.getEmail(), NinjaProfileUtil.getInstance().getUser().getEmail());
    }
}
