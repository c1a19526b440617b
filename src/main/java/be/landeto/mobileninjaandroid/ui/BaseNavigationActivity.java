/*
 * Builds the shared map screen. onCreate finds the views, adds the map fragment only if none
 * survived a restart, prepares the report fragment, asks the subclass for its menu and filter
 * fragments, and then wires the toggles. onResume fetches the map lazily and hooks marker taps.
 * Subclasses fill menuFragment, filterFragment and markers; the marker listener reads markers to
 * decide which taps open the event dialog.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.helpers.MapsUtils;
import be.landeto.commons.http.model.MarkerAbstract;
import be.landeto.commons.http.model.trafficevents.TrafficEvent;
import be.landeto.commons.http.responses.RoadInformationNinjaResponse;
import be.landeto.mobileninjaandroid.fragments.CustomizedSupportMapFragment;
import be.landeto.mobileninjaandroid.fragments.CustomizedSupportMapFragment$OnMapTouchListener;
import be.landeto.mobileninjaandroid.fragments.FilterFragment;
import be.landeto.mobileninjaandroid.fragments.ReportFragment;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.views.TrafficEventMarkerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the map screens (MainActivity, NavigationActivity): the map, the information text, the
 * search field, the filter, and the menu, report and location text toggles. The menu and report
 * fragments go on the back stack; the Otto bus is registered while resumed.
 */
public abstract class BaseNavigationActivity extends BaseNinjaActivity implements CustomizedSupportMapFragment$OnMapTouchListener {

    /**
     * Null until onResume gets it from the fragment; code that uses it must allow for null.
     */
    GoogleMap map;
    CustomizedSupportMapFragment mapFragment;

    /**
     * The last two fixes, newest first.
     */
    List<Location> locations = new ArrayList<Location>();

    TextView informationText;
    View toText;
    CompoundButton menuButton;
    CompoundButton reportButton;
    CompoundButton locationTextButton;

    /**
     * The shared configuration, taken once when the activity object is built.
     */
    NinjaConfig config = NinjaConfig.getInstance();

    Fragment menuFragment;
    FilterFragment filterFragment;
    Fragment reportFragment;

    /**
     * Maps each marker drawn on the map to the model it came from; it is left null here, and the
     * tap listener treats null as having no known markers.
     */
    HashMap<Marker, MarkerAbstract> markers;
    TrafficEventMarkerView trafficEventMarkerView;
    AlertDialog trafficEventDialog;

    /**
     * Must set menuFragment; it runs in onCreate before the toggles are wired, and leaving the
     * field null only means the menu toggle shows nothing.
     */
    public abstract void createMenuFragment();

    /**
     * Must set filterFragment, or leave it null for no filter panel; onCreate adds it right after
     * this call.
     */
    public abstract void createFilterFragment();

    /**
     * Called after the information text's visibility has changed, so the subclass sees the new
     * state.
     */
    public abstract void onLocationTextToggled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        informationText = (TextView) findViewById(R.id.textView_information);
        toText = findViewById(R.id.textView_to);
        menuButton = (CompoundButton) findViewById(R.id.toggle_menu);
        reportButton = (CompoundButton) findViewById(R.id.toggle_report);
        locationTextButton = (CompoundButton) findViewById(R.id.toggle_location_text);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After a configuration change the fragment manager restores the map fragment itself, so a
        // new one is added only when none exists; adding one every time would stack two maps in
        // the container.
        mapFragment = (CustomizedSupportMapFragment) fragmentManager.findFragmentById(R.id.container_map);
        if (mapFragment == null) {
            mapFragment = new CustomizedSupportMapFragment();
            fragmentManager.beginTransaction().add(R.id.container_map, mapFragment).commit();
        }

        if (savedInstanceState != null) {
            // A key that is missing from the bundle yields null, which falls through to a new
            // ReportFragment below.
            reportFragment = fragmentManager.getFragment(savedInstanceState, "reportfragment");
        }
        if (reportFragment == null) {
            reportFragment = new ReportFragment();
        }

        // The subclass hooks run after the views are found and before the listeners are set, so
        // their fragments exist before a toggle can be pressed.
        createMenuFragment();
        createFilterFragment();
        if (filterFragment != null) {
            // replace rather than add, so a recreated activity does not stack a second filter
            // fragment in the container.
            fragmentManager.beginTransaction().replace(R.id.container_filter, filterFragment).commit();
        }

        // One marker view and one dialog are built here and rebound on every tap, instead of
        // creating a dialog for each marker.
        trafficEventMarkerView = new TrafficEventMarkerView(this, null);
        trafficEventDialog = MapsUtils.createDialog(this, trafficEventMarkerView);

        // Both toggles share one listener, which tells them apart by identity.
        menuButton.setOnCheckedChangeListener(overlayToggleListener);
        reportButton.setOnCheckedChangeListener(overlayToggleListener);
        locationTextButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                informationText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                onLocationTextToggled();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getMap can return null while the map is not ready, so it is retried on each resume until
        // it succeeds.
        if (map == null) {
            map = mapFragment.getMap();
        }
        if (map != null) {
            map.setOnMarkerClickListener(markerClickListener);
        }

        // Registered here and unregistered in onPause, so events posted while the screen is paused
        // are not delivered to it.
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onPause() {
        BusProvider.getBus().unregister(this);

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu or report panel: unchecking fires the toggle listener,
        // which pops that panel's fragment. Only when both are closed does Back leave the screen.
        if (menuButton.isChecked() || reportButton.isChecked()) {
            menuButton.setChecked(false);
            reportButton.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the two most recent fixes.
     */
    void addLocation(Location location) {
        // Example: with [B, A] stored, adding C gives [C, B, A], and the loop drops A to leave [C,
        // B]; the loop also trims any further extras.
        locations.add(0, location);
        while (locations.size() > 2) {
            locations.remove(2);
        }
    }

    /**
     * Shows the road being driven (name, number, maximum speed, users nearby) in the information
     * text.
     */
    void updateRoadInformation(RoadInformationNinjaResponse response) {
        // A null reply leaves the previous text in place.
        if (response == null) {
            return;
        }
        // All four values pass through text, so a missing one shows as "-" instead of the word
        // null.
        informationText.setText(getString(R.string.road_information, text(response.getRoadName()),
                text(response.getRoadNumber()), text(response.getMaxSpeed()),
                text(response.getUsersNeighbourhood())));
    }

    private static String text(Object value) {
        return value == null ? "-" : value.toString();
    }

    /**
     * Checking the menu or report toggle closes the other one and shows its fragment on the back
     * stack; unchecking pops it.
     */
    private CompoundButton.OnCheckedChangeListener overlayToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            boolean menu = button == menuButton;
            // The tag is both the fragment tag and the back-stack name, so popping by it removes
            // exactly this panel's entry.
            String tag = menu ? "menufragment" : "reportfragment";
            Fragment fragment = menu ? menuFragment : reportFragment;

            if (isChecked) {
                (menu ? reportButton : menuButton).setChecked(false);
                // The report fragment always exists after onCreate; the menu fragment may be null
                // if the subclass set none.
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(menu ? R.id.container_menu : R.id.container_report, fragment, tag)
                            .addToBackStack(tag).commit();
                }
            } else {
                // POP_BACK_STACK_INCLUSIVE also removes the named entry itself, not only the
                // entries above it.
                getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    };

    /**
     * A tap on a traffic event's marker shows the event in the marker dialog; other markers keep
     * the map's own behaviour.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker not in the map, or a null map, gives null, which is not a TrafficEvent.
            MarkerAbstract event = markers != null ? markers.get(marker) : null;
            if (event instanceof TrafficEvent) {
                trafficEventMarkerView.bind(marker.getTitle(), marker.getSnippet(), (TrafficEvent) event);
                trafficEventDialog.show();
                // Returning true consumes the tap, so the map neither moves the camera to the
                // marker nor opens its info window.
                return true;
            }
            // false lets the map handle the tap as usual.
            return false;
        }
    };
}
