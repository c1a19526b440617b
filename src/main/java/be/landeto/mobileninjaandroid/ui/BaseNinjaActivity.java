/*
 * Ties two background helpers to each screen's lifecycle. Requests must be executed between
 * onStart and onStop, while the manager is running. gpsService stays null until the binding
 * connects, which happens asynchronously after onCreate.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import be.landeto.commons.services.GpsPositionService;
import be.landeto.mobileninjaandroid.api.NinjaHttpService;

import com.octo.android.robospice.SpiceManager;

/**
 * Base of the app's activities: a SpiceManager on NinjaHttpService that runs from onStart to onStop,
 * the bound GpsPositionService, and Up in the action bar.
 */
public class BaseNinjaActivity extends ActionBarActivity {

    /**
     * Set by the connection callback and cleared if the service disconnects; check for null before
     * use.
     */
    public GpsPositionService gpsService;

    /**
     * One manager per activity instance, whose requests run in NinjaHttpService.
     */
    private SpiceManager spiceManager = new SpiceManager(NinjaHttpService.class);

    private ServiceConnection gpsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to GpsBinder, so this connection works only with a service that
            // returns that binder type.
            gpsService = ((GpsPositionService.GpsBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gpsService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback
        // arrives later, on the main thread.
        bindService(new Intent(this, GpsPositionService.class), gpsConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // Called before super.onStop, so the manager detaches while the activity is still started;
        // pending listeners get no results after this.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bind in onCreate, so each instance unbinds exactly once.
        unbindService(gpsConnection);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like Back, so a subclass override of onBackPressed, such as
            // closing panels, applies to Up as well.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }
}
