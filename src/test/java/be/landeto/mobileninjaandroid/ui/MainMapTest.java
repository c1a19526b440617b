/*
 * Drives MainActivity under Robolectric against the replacement server and checks what it draws:
 * the markers, the tile overlay, the marker dialog, the reload every minute, the filter rows, the
 * remembered camera position, and what happens when connectivity drops. Every test except the tile
 * and receiver tests goes through start, which builds a fresh activity and waits for the first
 * load. A reload is detected when the markers map is replaced by a new object, so tests keep the
 * old reference and wait for it to change. The controller field carries the one live activity from
 * start to tearDown.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.JamTrafficEvent;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.requests.AllTrafficEventsRequest;
import be.landeto.commons.http.requests.CamerasRequest;
import be.landeto.commons.http.responses.AllTrafficEventsResponse;
import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.server.Spice;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.octo.android.robospice.persistence.exception.SpiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live traffic on the main map, the filter and the remembered map position, with the server's
 * events (categories 1 to 5 drawn, one of each but two jams, and one of category 6 that has no
 * icon) and its three cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMapTest {

    /**
     * Nine markers: the six drawn events (categories 1 to 5, with two jams) plus the three
     * cameras. The category 6 event adds none.
     */
    private static final int ON_MAP = 9;

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The server is started anew before the services are bound to it, so each test reads the
        // same events and cameras.
        Host.freshServer();
        Host.bindServices();
        // Set before any activity is built, since every test here expects to land on the map with
        // the licence already agreed.
        NinjaProfileUtil.getInstance().setLicenseAgreed(true);
    }

    @After
    public void tearDown() {
        // Clears any queued croutons so that a later test's error-message checks see only its own
        // messages.
        Crouton.cancelAllCroutons();
        // controller stays null in the tests that never call start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        // Tears down the activity from an earlier call first, so at most one is alive. The reopen
        // test relies on the earlier map being closed before the new one opens.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // markers is null until the first events and cameras have been turned into markers, so
        // start returns only once the map is populated.
        Host.idleUntil(() -> activity.markers != null);
        return activity;
    }

    @Test
    public void trafficEventsAndCamerasBecomeMarkersReloadedEveryMinute() {
        MainActivity activity = start();

        assertEquals(ON_MAP, activity.map.getMarkers().size());
        assertEquals(1, activity.map.getTileOverlays().size());
        CameraPosition camera = activity.map.getCameraPosition();
        // With remembering not enabled, the camera starts at the configured default latitude and
        // zoom.
        assertEquals(NinjaConfig.getInstance().getDefaultLatitude(), camera.target.latitude, 1e-9);
        assertEquals(NinjaConfig.getInstance().getDefaultZoom(), camera.zoom, 1e-6);

        // Matches by title prefix, so the accident's marker is found even if its title carries
        // more text.
        Marker accident = marker(activity, "Ongeval");
        activity.map.clickMarker(accident);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the clicked marker's title.
        assertEquals(accident.getTitle(), ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        HashMap<Marker, MarkerAbstract> before = activity.markers;
        // Advancing the main looper's clock by a minute triggers the periodic reload. The reload
        // shows up as a new markers map holding the same nine markers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Host.idleUntil(() -> activity.markers != before);
        assertEquals(ON_MAP, activity.map.getMarkers().size());

        // a pause without a stop, as under a dialog, keeps the minute's reload
        controller.pause().resume();
        // Resuming does not add a second tile overlay.
        assertEquals(1, activity.map.getTileOverlays().size());
        HashMap<Marker, MarkerAbstract> resumed = activity.markers;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The reload scheduled before the pause still fires a minute later.
        Host.idleUntil(() -> activity.markers != resumed);
    }

    @Test
    public void aJamWithoutDelayAfterOneWithDelayShowsNoDelayLine() {
        MainActivity activity = start();
        // Two markers are titled File, one per jam. The loop picks the one that is not the first
        // match.
        Marker withDelay = marker(activity, "File"), withoutDelay = null;
        for (Marker marker : activity.map.getMarkers()) {
            if ("File".equals(marker.getTitle()) && marker != withDelay) {
                withoutDelay = marker;
            }
        }
        ((JamTrafficEvent) activity.markers.get(withoutDelay)).Delay = 0;

        // Zeroing the second jam's Delay in the markers map changes what its dialog shows, not the
        // marker itself.
        activity.map.clickMarker(withDelay);
        // The delay view is taken from the first dialog and checked again after the second click.
        // The same view must therefore be hidden again rather than stay VISIBLE from the jam
        // before.
        TextView delay = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.delayText);
        assertEquals(View.VISIBLE, delay.getVisibility());
        activity.map.clickMarker(withoutDelay);
        assertEquals(View.GONE, delay.getVisibility());
    }

    @Test
    public void theTileOverlayFetchesItsTilesFromTheServer() throws Exception {
        // Builds the overlay straight from the configured tile URL, without an activity.
        TileProvider tiles = MapsUtils.createTileOverlay(NinjaConfig.getInstance().getTileUrl(),
                RuntimeEnvironment.getApplication()).getTileProvider();

        // getTile runs on its own thread so the main looper can keep idling while the tile request
        // is answered. It asks for tile x 16, y 10 at zoom 5.
        Future<Tile> tile = Executors.newSingleThreadExecutor().submit(() -> tiles.getTile(16, 10, 5));
        Host.idleUntil(tile::isDone);

        // The tile is 256 wide, and its data is checked by its first two bytes as the image the
        // server returned.
        assertEquals(256, tile.get().width);
        assertEquals((byte) 0x89, tile.get().data[0]);
        assertEquals('P', tile.get().data[1]);
    }

    @Test
    public void markersWaitForBothListsAndAFailedListKeepsTheOldOnes() {
        MainActivity activity = start();
        HashMap<Marker, MarkerAbstract> before = activity.markers;
        // Both lists are fetched directly so they can be handed to the listeners by hand.
        Camera.List cameras = Spice.run(activity.getSpiceManager(), new CamerasRequest());
        AllTrafficEventsResponse events = Spice.run(activity.getSpiceManager(), new AllTrafficEventsRequest("nl"));

        // Clearing both fields makes the activity wait for two fresh lists before it rebuilds.
        activity.cameras = null;
        activity.trafficEvents = null;
        // Cameras arrive but events fail. With one list missing nothing is rebuilt: the same
        // markers map and its nine markers stay, and the receiving-data error is shown.
        new MainActivity$ListCamerasRequestListener(activity).onRequestSuccess(cameras);
        new MainActivity$ListTrafficEventsRequestListener(activity).onRequestFailure(new SpiceException("down"));
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(before, activity.markers);
        assertEquals(ON_MAP, activity.map.getMarkers().size());
        assertTrue(Host.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_receivingData)));

        // Once the events arrive too, the markers are rebuilt from both lists.
        new MainActivity$ListTrafficEventsRequestListener(activity).onRequestSuccess(events);
        Host.idleUntil(() -> activity.markers != before);
        assertEquals(ON_MAP, activity.map.getMarkers().size());
    }

    @Test
    public void eachFilterRowHidesExactlyItsCategoryUntilSwitchedBackOn() {
        MainActivity activity = start();
        int[] rows = {R.id.tableRowTraffic, R.id.tableRowAccidents, R.id.tableRowIncidents,
                R.id.tableRowRoadworks, R.id.tableRowSpeedtraps, R.id.tableRowCameras};
        // Markers each row hides, in row order: the two jams, one event each for the next four
        // rows, and the three cameras.
        int[] shown = {2, 1, 1, 1, 1, 3};

        for (int i = 0; i < rows.length; i++) {
            // Rows 0 to 4 map to categories 1 to 5. The cameras row is index 5 and maps to 0, the
            // value category() gives cameras.
            int category = i == 5 ? 0 : i + 1;
            HashMap<Marker, MarkerAbstract> before = activity.markers;
            activity.findViewById(rows[i]).performClick();
            Host.idleUntil(() -> activity.markers != before);

            // For example, the traffic row leaves 9 - 2 = 7 markers and the cameras row leaves 9 -
            // 3 = 6.
            assertEquals(ON_MAP - shown[i], activity.map.getMarkers().size());
            for (MarkerAbstract marker : activity.markers.values()) {
                assertTrue(category(marker) != category);
            }

            HashMap<Marker, MarkerAbstract> hidden = activity.markers;
            // A second click turns the category back on, and all nine markers return.
            activity.findViewById(rows[i]).performClick();
            Host.idleUntil(() -> activity.markers != hidden);
            assertEquals(ON_MAP, activity.map.getMarkers().size());
        }

        // Speed traps and cameras are separate settings: switching speed traps off leaves cameras
        // on.
        activity.findViewById(R.id.tableRowSpeedtraps).performClick();
        assertFalse(SettingsUtils.getInstance().getShowSpeedTraps());
        assertTrue(SettingsUtils.getInstance().getShowCameras());
    }

    @Test
    public void withRememberOnTheMapReopensWhereItWasLeftAndOtherwiseAtTheDefault() {
        // Written before start so the activity reads it when it opens.
        remember(true);
        MainActivity activity = start();
        assertEquals(NinjaConfig.getInstance().getDefaultLatitude(), activity.map.getCameraPosition().target.latitude, 1e-9);
        // Moved to Antwerp at zoom 12. The next start destroys this activity first and must reopen
        // at this position.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.2194, 4.4025), 12));

        CameraPosition reopened = start().map.getCameraPosition();
        assertEquals(51.2194, reopened.target.latitude, 1e-9);
        assertEquals(4.4025, reopened.target.longitude, 1e-9);
        assertEquals(12, reopened.zoom, 1e-6);

        // With the setting off, the same reopen falls back to the defaults whatever position was
        // stored before.
        remember(false);
        CameraPosition byDefault = start().map.getCameraPosition();
        assertEquals(NinjaConfig.getInstance().getDefaultLatitude(), byDefault.target.latitude, 1e-9);
        assertEquals(NinjaConfig.getInstance().getDefaultZoom(), byDefault.zoom, 1e-6);
    }

    @Test
    public void offlineForThreeMinutesClearsTheMapAndReconnectingReloadsIt() {
        MainActivity activity = start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();

        // A disconnected Wi-Fi network is installed before the broadcast, so the receiver reads
        // it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After three minutes of clock offline, both the markers and the tile overlay are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(0, activity.map.getMarkers().size());
        assertEquals(0, activity.map.getTileOverlays().size());

        // Restoring the original network and idling a minute lets the reload run. The single
        // overlay back on the map is the one held in tileOverlay.
        shadowOf(manager).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Host.idleUntil(() -> activity.map.getMarkers().size() == ON_MAP);
        assertEquals(1, activity.map.getTileOverlays().size());
        assertSame(activity.tileOverlay, activity.map.getTileOverlays().get(0));
    }

    @Test
    public void aReceiverWithoutAHandlerTakesALossQuietly() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network at all is combined with a null handler.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Passes only if onReceive throws nothing with a null handler and no-op callbacks.
        MapsUtils.createConnectivityReceiver(app, null, () -> { }, () -> { })
                .onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void remember(boolean on) {
        // commit rather than apply, so the value is stored before the next activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.remember_map_position), on).commit();
    }

    private static int category(MarkerAbstract marker) {
        // Cameras count as category 0. Everything else is cast to TrafficEvent, so any other
        // MarkerAbstract kind would throw here.
        return marker instanceof Camera ? 0 : ((TrafficEvent) marker).CategoryCode;
    }

    private static Marker marker(MainActivity activity, String title) {
        for (Marker marker : activity.map.getMarkers()) {
            // Returns the first match in the map's marker order; titles can be null.
            if (marker.getTitle() != null && marker.getTitle().startsWith(title)) {
                return marker;
            }
        }
        // Fails the test with the missing title named.
        throw new AssertionError("no marker " + title);
    }
}
