/*
 * Drives the main map screen: it positions the camera, adds a tile overlay, loads cameras and
 * traffic events, and draws them as markers. Data flows from loadTrafficData through two request
 * listeners into the shared cameras and trafficEvents fields. updateMapMarkers draws only when
 * both are set, then schedules RefreshRunnable one minute later, which reloads the overlay and the
 * data in a loop while a refresh handler exists. While the location text toggle is checked, route
 * information is polled on mainHandler. onResume and onPause create and tear down the refresh
 * handler, the connectivity receiver and the polling, so they must stay paired.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.RoadInformationNinja;
import be.landeto.commons.http.model.authentication.KarmaResponse;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.trafficevents.Camera;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.requests.AllTrafficEventsRequest;
import be.landeto.commons.http.requests.CamerasRequest;
import be.landeto.commons.http.requests.GetKarmaRequest;
import be.landeto.commons.http.requests.RoadInformationNinjaRequest;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.commons.tasks.CreateMapsMarkerTask;
import be.landeto.mobileninjaandroid.fragments.FilterFragment;
import be.landeto.mobileninjaandroid.fragments.menu.NinjaMenuFragment;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.models.NinjaUser;
import be.landeto.mobileninjaandroid.ottoevents.PopBackStackEvent;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseNavigationActivity {

	/**
	 * Set by the connection-lost runnable. Read and cleared on the UI thread by the refresh
	 * runnable.
	 */
	boolean mapNeedsRefresh = false;
	/**
	 * Stays true until setupMap first positions the camera. It is saved across recreation so that
	 * a restored activity does not move the camera again.
	 */
	private boolean firstRun = true;

	/**
	 * Added once in setupMap. RefreshOverlayRunnable replaces it after a connection loss and
	 * otherwise clears its tile cache.
	 */
	TileOverlay tileOverlay;

	/**
	 * Main-looper handler for route polling. It is created in onCreate, and onPause calls
	 * removeCallbacks on it without a null check.
	 */
	Handler mainHandler;
	/**
	 * Exists only between onResume and onPause. While it is null, updateMapMarkers schedules no
	 * further refresh.
	 */
	private Handler refreshHandler;

	private BroadcastReceiver connectivityReceiver;
	/**
	 * cameras and trafficEvents are null while a load is in flight, because loadTrafficData resets
	 * both before requesting.
	 */
	List<Camera> cameras;
	List<TrafficEvent> trafficEvents;
	private Runnable connectionLostRunnable = new ConnectionLostRunnable(this);

	private Runnable refreshRunnable = new RefreshRunnable(this);

	Runnable routeRunnable = new RoutePollRunnable(this);

	/**
	 * Removing pending callbacks first keeps at most one poll scheduled, whether the call comes
	 * from the toggle, the poll runnable or onResume.
	 */
	final void requestRoadInformation() {

		mainHandler.removeCallbacks(routeRunnable);

		// A route needs exactly two locations, passed as get(0) and get(1). With any other count
		// it retries 10 seconds later instead.
		if (locations == null || locations.size() != 2) {

			mainHandler.postDelayed(routeRunnable, 10000);
		} else {

			RoadInformationNinja request = RouteUtils.createRoadInformation(locations.get(0),
					locations.get(1));

			// Its listener schedules the next poll 20 seconds later after both success and
			// failure.
			getSpiceManager().execute(new RoadInformationNinjaRequest(request),
					new RoadInformationListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// A restored bundle without the key gives false, so the camera is left where it is.
			firstRun = savedInstanceState.getBoolean("firstrun", false);
		}

		// Users who haven't accepted the agreement are sent to the agreement screen, and this
		// activity is finished.
		if (!NinjaProfileUtil.getInstance().isAgreementAccepted()) {
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			finish();
		}

		getSupportActionBar().hide();

		// Bound to the main looper, so posted route polls run on the UI thread.
		mainHandler = new Handler(getMainLooper());

		informationText.setVisibility(View.GONE);
		toText.setOnClickListener(new OpenJourneyClickListener(this));

		// Karma is fetched only for logged-in users; KarmaListener writes it into the saved user.
		if (NinjaProfileUtil.getInstance().isLoggedIn()) {
			getSpiceManager().execute(new GetKarmaRequest(), new KarmaListener(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		if (outState != null) {
			// putFragment requires the fragment to be attached to the manager, so the fragment is
			// saved only when it is found under the "reportfragment" tag.
			if (reportFragment != null
					&& getSupportFragmentManager().findFragmentByTag(
							"reportfragment") != null) {
				getSupportFragmentManager().putFragment(outState,
						"reportfragment", reportFragment);
			}
			outState.putBoolean("firstrun", firstRun);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// A fresh handler is created on each resume, and onPause discards it.
		refreshHandler = new Handler();

		// Without a map, no receiver, push registration or route polling is set up for this
		// resume.
		if (map != null) {

			setupMap();

			// Push registration runs only while no registration id is stored yet.
			if (TextUtils.isEmpty(NinjaProfileUtil.getInstance().getRegistrationId())) {

				new PushRegistrationTask(this).execute();
			}

			// The null check avoids registering a second receiver; onPause unregisters the
			// receiver and nulls the field.
			if (connectivityReceiver == null) {

				connectivityReceiver = MapsUtils.createConnectivityReceiver(this,
						refreshHandler, refreshRunnable, connectionLostRunnable);
				registerReceiver(connectivityReceiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
			}

			// Restarts the route polling that onPause removed, but only when the location text
			// toggle is on.
			if (mainHandler != null && locationTextButton.isChecked()) {
				mainHandler.post(routeRunnable);
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();

		if (refreshHandler != null) {

			// Cancelling the pending refresh and dropping the handler ends the 60-second refresh
			// loop until the next resume.
			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler = null;
		}

		if (connectivityReceiver != null) {

			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}

		// Route polling stops while paused; onResume posts it again when location text is on.
		mainHandler.removeCallbacks(routeRunnable);

		// Saves the zoom and centre so that a later first run of setupMap can restore them.
		if (SettingsUtils.getInstance().isRememberMapPosition() && map != null) {
			SettingsUtils.getInstance().setZoomLevel(map.getCameraPosition().zoom);
			SettingsUtils.getInstance().setLocation(
					new Coordinate(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude));
		}
	}

	@Override
	public void createMenuFragment() {

		menuFragment = new NinjaMenuFragment();
	}

	@Override
	public void createFilterFragment() {

		filterFragment = new FilterFragment();
		// A filter change redraws markers from the data already loaded, without sending a new
		// request.
		filterFragment
				.setChangedListener(new FilterChangedListener(this));
	}

	@Override
	public void onLocationTextToggled() {
		// Runs on every toggle, so one request can still go out when toggling off. The next
		// scheduled poll then stops at RoutePollRunnable's checked test.
		requestRoadInformation();
	}

	@Override
	public void onMapMoved() {
	}

	@Override
	public void onMapPressed() {
	}

	private void setupMap() {

		if (map != null) {
			// The overlay is added once per activity instance; later resumes reuse it.
			if (tileOverlay == null) {
				tileOverlay = map.addTileOverlay(MapsUtils
						.createTileOverlay(NinjaConfig.getInstance().getTileUrl(), this));
			}

			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			map.setMyLocationEnabled(true);

			map.setOnMyLocationChangeListener(new MyLocationChangeListener(this));

			// Camera placement order is current location, then saved position, then config
			// default. Only the first placement moves the camera; later resumes keep the user's.
			if (firstRun) {
				if (locations != null && locations.size() > 0) {
					Location currentLocation = locations.get(0);
					CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(
							currentLocation.getLatitude(), currentLocation.getLongitude()), config.getDefaultZoom());
					map.moveCamera(center);
				} else {
					if (SettingsUtils.getInstance().isRememberMapPosition() && SettingsUtils.getInstance().getLocation() != null) {
						Coordinate coordinate = SettingsUtils.getInstance().getLocation();

						CameraUpdate center = CameraUpdateFactory
								.newLatLngZoom(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()),
										SettingsUtils.getInstance().getZoomLevel());
						map.moveCamera(center);
					} else {
						CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(
								config.getDefaultLatitude(), config.getDefaultLongitude()),
								config.getDefaultZoom());
						map.moveCamera(center);
					}
				}
				firstRun = false;
			}
		}
	}

	final void loadTrafficData() {

		// Nulling both fields first means markers are drawn only from a matching pair of new
		// responses, never a mix of old and new data.
		cameras = null;
		trafficEvents = null;
		// The two requests run independently, and their listeners may complete in either order.
		getSpiceManager().execute(new CamerasRequest(),
				new MainActivity$ListCamerasRequestListener(this));
		getSpiceManager().execute(new AllTrafficEventsRequest(config.getRegion()),
				new MainActivity$ListTrafficEventsRequestListener(this));
	}

	final void updateMapMarkers() {
		// Waits for both lists. For example, cameras set with trafficEvents still null returns
		// without drawing.
		if (cameras == null || trafficEvents == null) {
			return;
		}

		// Each draw reschedules the refresh 60 seconds out. Removing first keeps a single refresh
		// pending.
		if (refreshHandler != null) {

			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler.postDelayed(refreshRunnable, 60000);
		}
		// The array holds traffic events first, then cameras. The task builds marker options from
		// it, and MarkersCompletedListener places them on the map.
		final List<MarkerAbstract> allMarkers = new ArrayList<MarkerAbstract>(
				trafficEvents);
		allMarkers.addAll(cameras);

		new CreateMapsMarkerTask(new MarkersCompletedListener(this))
				.execute(allMarkers.toArray(new MarkerAbstract[allMarkers.size()]));
	}

	@Subscribe
	public void onPopFragment(PopBackStackEvent event) {

		// A null name with the inclusive flag pops the whole back stack at once. The menu and
		// report toggles are then unchecked to match.
		if (getSupportFragmentManager() != null
				&& getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			menuButton.setChecked(false);
			reportButton.setChecked(false);
		}
	}

	/**
	 * Handed to the connectivity receiver. It hops to the UI thread because the map must be
	 * changed there.
	 */
	static class ConnectionLostRunnable implements Runnable {
		final MainActivity activity;

		ConnectionLostRunnable(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.runOnUiThread(new ClearMapRunnable(this));
		}
	}

	static class ClearMapRunnable implements Runnable {
		final ConnectionLostRunnable outer;

		ClearMapRunnable(ConnectionLostRunnable connectionLostRunnable) {
			outer = connectionLostRunnable;
		}

		@Override
		public void run() {
			// The flag is set because clear() also removes the tile overlay, so the next refresh
			// must add a new overlay rather than clear a cache.
			outer.activity.mapNeedsRefresh = true;
			outer.activity.map.clear();
		}
	}

	static class RefreshRunnable implements Runnable {

		final MainActivity activity;
		RefreshRunnable(MainActivity mainActivity) {
			activity = mainActivity;
		}

		@Override
		public void run() {
			// The overlay refresh is posted to the UI thread, while the data reload starts here.
			// The reload's listeners then redraw and schedule this runnable again.
			refreshOverlay();
			activity.loadTrafficData();
		}

		private void refreshOverlay() {
			activity.runOnUiThread(new RefreshOverlayRunnable(this));
		}
	}

	static class RefreshOverlayRunnable implements Runnable {

		final RefreshRunnable outer;

		RefreshOverlayRunnable(RefreshRunnable refreshRunnable) {
			outer = refreshRunnable;
		}

		@Override
		public void run() {

			// Does nothing until setupMap has added an overlay.
			if (outer.activity.tileOverlay != null) {
				// After a connection loss a new overlay is added. Otherwise clearing the cache
				// makes the existing overlay fetch its tiles again.
				if (outer.activity.mapNeedsRefresh) {
					outer.activity.tileOverlay = outer.activity.map.addTileOverlay(MapsUtils.createTileOverlay(outer.activity.config.getTileUrl(), outer.activity));
					outer.activity.mapNeedsRefresh = false;
				} else {

					outer.activity.tileOverlay.clearTileCache();
				}
			}
		}
	}

	static class RoutePollRunnable implements Runnable {

		final MainActivity activity;
		RoutePollRunnable(MainActivity mainActivity) {
			activity = mainActivity;
		}

		@Override
		public void run() {
			// When the toggle is unchecked nothing is posted again, which ends the polling loop.
			if (activity.locationTextButton != null && activity.locationTextButton.isChecked()) {
				activity.requestRoadInformation();
			}
		}
	}

	/**
	 * Raw listener: the result arrives as Object and is cast to the road information response.
	 */
	static class RoadInformationListener implements RequestListener {
		final MainActivity activity;
		RoadInformationListener(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		public void onRequestSuccess(Object result) {
			handleRoadInformation((RoadInformationNinjaResponse) result);
		}

		@Override
		public void onRequestFailure(SpiceException exception) {
			Log.d("Error", "Error: " + exception);
			activity.mainHandler.postDelayed(activity.routeRunnable, 20000);
		}

		public void handleRoadInformation(RoadInformationNinjaResponse roadInfo) {
			// Schedules the next poll before updating the view, with the same 20-second delay used
			// on failure.
			activity.mainHandler.postDelayed(activity.routeRunnable, 20000);
			activity.updateRoadInformation(roadInfo);
		}
	}

	static class OpenJourneyClickListener implements View.OnClickListener {

		final MainActivity activity;
		OpenJourneyClickListener(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		public void onClick(View view) {

			Intent intent = new Intent(activity, JourneyActivity.class);
			// With CLEAR_TOP, an existing JourneyActivity in the task is brought forward and the
			// activities above it are finished, instead of a new one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	/**
	 * Raw listener. A failure is ignored, leaving the stored karma unchanged.
	 */
	static class KarmaListener implements RequestListener {

		final MainActivity activity;
		KarmaListener(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		public void onRequestSuccess(Object result) {
			storeKarma((KarmaResponse) result);
		}

		@Override
		public void onRequestFailure(SpiceException exception) {

		}

		public void storeKarma(KarmaResponse karma) {
			// Any exception, for example from having no stored user, is printed and the karma is
			// not saved.
			try {
				NinjaUser user = NinjaProfileUtil.getInstance().getUser();
				user.setKarma(karma.karma);
				NinjaProfileUtil.getInstance().saveUser(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Registers with Google Cloud Messaging in the background, because register() blocks on the
	 * network.
	 */
	static class PushRegistrationTask extends AsyncTask<Void, Void, Void> {

		final MainActivity activity;
		PushRegistrationTask(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		protected Void doInBackground(Void... params) {
			return registerForPush(params);
		}

		protected Void registerForPush(Void... params) {
			try {
				// Register Device to GCM
				GoogleCloudMessaging gcm = GoogleCloudMessaging
						.getInstance(activity);
				// Get GCM-ID
				String registrationId = gcm
						.register("YOUR_GCM_SENDER_ID");

				// An empty id is not stored, so the next resume with a map tries again.
				if (!TextUtils.isEmpty(registrationId)) {

					NinjaProfileUtil.getInstance().setRegistrationId(registrationId);

					Log.d("REGISTRATION ID",
							"Registration id stored");
				}
			} catch (IOException ex) {
				// Log error message
				ex.printStackTrace();
			}

			return null;
		} 

	}

	static class FilterChangedListener implements FilterFragment.OnFilterChangedListener {
		final MainActivity activity;
		FilterChangedListener(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		public void onFilterChanged() {
			activity.updateMapMarkers();	
		}
	}

	static class MyLocationChangeListener implements GoogleMap.OnMyLocationChangeListener {
		final MainActivity activity;
		MyLocationChangeListener(MainActivity mainActivity) {
			activity = mainActivity;
		}
		@Override
		public void onMyLocationChange(Location location) {
			activity.addLocation(location);
		}
	}

	static class MarkersCompletedListener implements CreateMapsMarkerTask.MarkerCompletedListener {

		@Override
		public void onMarkersCompleted(HashMap<MarkerOptions, MarkerAbstract> markers) {
			// Old markers are removed before the new set is placed, so each draw replaces the
			// markers rather than adding to them. The result of remapMarkers is the set removed
			// next time.
			if(activity.markers != null && activity.markers.size() > 0) {
				MapsUtils.removeMarkers(activity.markers);
			}
			activity.markers = 
					MapsUtils.remapMarkers(activity.map, markers);

		}

		final MainActivity activity;
		MarkersCompletedListener(MainActivity mainActivity) {
			activity = mainActivity;
		}

	}
}
