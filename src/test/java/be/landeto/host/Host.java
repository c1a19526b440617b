/*
 * Plays the parts of the platform that Robolectric tests cannot reach by themselves. One
 * ReplacementServer is held in a static field and shared by every test in the JVM. server()
 * creates it lazily and freshServer() replaces it, and both rewrite the JVM-wide system properties
 * so code reading them finds the current ports. bindServices calls server() first so the services
 * start with those properties in place. The other helpers drive the main looper: idleUntil polls a
 * condition, feedFix delivers a location, and requests captures the server's log output around a
 * block.
 */
package be.landeto.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.SystemClock;

import be.landeto.commons.services.GpsPositionService;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;
import be.landeto.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android and Google's services would play, for tests and the start: the
 * replacement server, the bound services Robolectric does not create, and location fixes.
 */
public final class Host {

    /**
     * Shared by all test classes in the JVM. Every access goes through the synchronized methods,
     * so two threads cannot start two servers.
     */
    private static ReplacementServer server;

    private Host() {}

    /**
     * Starts the replacement server once per JVM on a free port, and points the app's settings
     * (ninja.port) and the hard-coded Google URLs (the JVM's HTTP and HTTPS proxies, the latter's
     * certificate trusted) at it.
     */
    public static synchronized ReplacementServer server() {
        if (server == null) {
            freshServer();
        }
        return server;
    }

    /**
     * A new server, without what earlier tests stored in the last one (reports, accounts, routes).
     */
    public static synchronized ReplacementServer freshServer() {
        if (server != null) {
            server.stop();
        }
        // Port 0 asks for a free port, which is then read back with getPort and published below.
        server = ReplacementServer.start(0);
        String port = String.valueOf(server.getPort());
        System.setProperty("ninja.port", port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS traffic goes to a separate tunnel port, not to the plain port used for HTTP.
        System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
        // Sets the JVM-wide default, so it applies to every HttpsURLConnection created after this
        // call, not only the app's.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        return server;
    }

    /**
     * Creates NinjaHttpService and GpsPositionService and hands their binders to bindService,
     * grants the location permissions, and keeps the sticky connectivity broadcast Android keeps.
     */
    public static void bindServices() {
        // Called first so ninja.port and the proxies are set before either service is created.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before binding, so any permission check the services make when created already
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        bind(app, NinjaHttpService.class);
        bind(app, GpsPositionService.class);
        // Sticky, so a receiver registered later still gets this connectivity intent when it
        // registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void bind(Application app, Class<? extends Service> type) {
        // setupService runs the service through onCreate. Its own onBind binder is then
        // registered, so a later bindService for this intent receives that binder.
        Service service = Robolectric.setupService(type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(new Intent(app, type)));
    }

    /**
     * Runs the main looper until done answers true; fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        // Ten seconds of wall-clock time. The condition is checked before each idle, so a
        // condition that is already true returns without touching the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives work on other threads, such as server requests, time to post
                // results to the main looper before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the steps with the server's request lines captured, and returns those lines.
     */
    public static String requests(Runnable steps) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush puts each printed line in the buffer at once. System.out is JVM-wide, so
        // anything else printed during the steps is captured too.
        System.setOut(new PrintStream(log, true));
        server().setLog(true);
        try {
            steps.run();
        } finally {
            server().setLog(false);
            System.setOut(out);
        }
        return log.toString();
    }

    /**
     * A GPS fix, fed the Android way, then delivered on the main looper.
     */
    public static Location feedFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Provider, accuracy, time and elapsed realtime together make the fix complete in
        // Android's sense, the form a real provider delivers.
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Idling runs the listener callbacks posted for the fix before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    /**
     * Whether the view, or a view inside it, is a TextView showing exactly the text.
     */
    public static boolean shows(View view, String text) {
        // Requires the full text to match, so a TextView showing more than the text does not
        // count. Unlike AccountTest's collect, invisible views are searched too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
