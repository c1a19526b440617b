/*
 * Checks that GenericTravelTimesActivity shows the server's generic travel-time records. It
 * fetches the same records straight over HTTP from the shared Host server and compares each list
 * row to them field by field. The second test starts its own ReplacementServer on a copy of the
 * data file whose "routes" array is empty. It points the app at that server through the
 * "ninja.port" system property and restores the shared port in a finally block, so later tests
 * reach the shared server again. JourneyOverviewActivityTest reuses the static helper
 * hoursMinutes.
 */
package be.landeto.mobileninjaandroid.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.host.Host;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.server.ReplacementServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The menu's general travel times: the screen asks the server for the generic routes in the
 * device's language and lists each route, or shows the code's message when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericTravelTimesActivityTest {

    @Before
    public void setUp() {
        // Starting the shared server here means its port is ready when serverRecords and the
        // restore step in the no-routes test read it.
        Host.server();
    }

    @Test
    public void listsEachRouteAsTheServerComputedIt() throws Exception {
        Host.bindServices();
        ActivityController<GenericTravelTimesActivity> controller = Robolectric.buildActivity(GenericTravelTimesActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listView);
        // The adapter is set only after the screen's asynchronous request answers, so the test
        // polls for it instead of asserting right after setup.
        Host.idleUntil(() -> list.getAdapter() != null);

        // Expected rows come from the server in the default locale's language, so the test follows
        // whatever data the server holds instead of fixed values.
        JsonArray records = serverRecords(Locale.getDefault().getLanguage());
        // At least two records are needed so the divider check sees both a visible divider and the
        // hidden one on the last row.
        assertTrue(records.size() > 1);
        assertEquals(records.size(), list.getAdapter().getCount());
        for (int i = 0; i < records.size(); i++) {
            JsonObject record = records.get(i).getAsJsonObject();
            View row = list.getAdapter().getView(i, null, list);
            TextView info = row.findViewById(R.id.txtTravelTimeInfo);
            assertEquals(record.get("FN").getAsString() + " > " + record.get("TN").getAsString(),
                    ((TextView) row.findViewById(R.id.txtTravelTimeName)).getText().toString());
            // TA is a number of seconds shown as hours and minutes; for example 5400 gives
            // "01:30".
            assertEquals(hoursMinutes(record.get("TA").getAsLong()), info.getText().toString());
            assertEquals("Delay: " + hoursMinutes(record.get("TD").getAsLong()),
                    ((TextView) row.findViewById(R.id.txtTravelTimeDelay)).getText().toString());
            // The info cell's background must be a ColorDrawable whose colour is the resource
            // picked from DS by severityColor.
            assertEquals(controller.get().getResources().getColor(severityColor(record.get("DS").getAsInt())),
                    ((ColorDrawable) info.getBackground()).getColor());
            // Only the last row hides its divider; every earlier row shows it.
            assertEquals(i == records.size() - 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.divider).getVisibility());
        }
        assertEquals(View.GONE, controller.get().findViewById(R.id.progressBar).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void serverWithoutRoutesShowsTheMessageInsteadOfAList() throws Exception {
        // The data file is read relative to the working directory, and only its "routes" member is
        // replaced, so everything else the server serves stays the same.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/be/landeto/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("routes", new JsonArray());
        Path file = Files.createTempFile("noroutes", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around start so that this server loads the temporary file, and
        // it is cleared at once so no later server picks it up; port 0 lets start choose a free
        // port.
        System.setProperty("ninja.data", file.toString());
        ReplacementServer noRoutes = ReplacementServer.start(0);
        System.clearProperty("ninja.data");
        // The app finds its server through this property, so screens built after this point talk
        // to the no-routes server.
        System.setProperty("ninja.port", String.valueOf(noRoutes.getPort()));
        try {
            Host.bindServices();
            ActivityController<GenericTravelTimesActivity> controller = Robolectric.buildActivity(GenericTravelTimesActivity.class).setup();
            String message = controller.get().getString(R.string.error_receivingData);
            // The wait ends only when the error message text is visible somewhere in the window's
            // view tree.
            Host.idleUntil(() -> Host.shows(controller.get().getWindow().getDecorView(), message));

            // A null adapter shows that no list was built at all, not an empty list.
            assertNull(((ListView) controller.get().findViewById(R.id.listView)).getAdapter());
            assertEquals(View.GONE, controller.get().findViewById(R.id.progressBar).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so the next test is sent to the shared server
            // again before the no-routes server stops.
            System.setProperty("ninja.port", String.valueOf(Host.server().getPort()));
            noRoutes.stop();
        }
    }

    static JsonArray serverRecords(String language) throws Exception {
        // The URL uses the shared server's port and the given language; a connection or parse
        // failure is passed to the caller as the declared Exception.
        URL url = new URL("http://127.0.0.1:" + Host.server().getPort() + "/TravelTimes/Generic/" + language + "/BANID/false");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The response must be a JSON object whose "Records" member is an array; the reader is
            // closed by try-with-resources.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("Records");
        }
    }

    static String hoursMinutes(long seconds) {
        // Hours wrap at 24 and minutes at 60. For example, 90061 seconds gives 90061/3600 = 25,
        // then 25 % 24 = 1 hour, and 90061/60 = 1501, then 1501 % 60 = 1 minute, which is "01:01".
        return String.format("%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60);
    }

    static int severityColor(int severity) {
        int[] colors = {R.color.dark_grey, R.color.green, R.color.yellow, R.color.orange, R.color.red};
        // Only severities 1 to 4 index the array; 0, negative or larger values fall back to
        // dark_grey. For example, 3 gives orange and 7 gives dark_grey.
        return severity >= 1 && severity <= 4 ? colors[severity] : R.color.dark_grey;
    }

}
