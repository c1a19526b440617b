/*
 * Binds the fragment's layout views by resource id into its fields and wires click listeners to
 * its handler methods. inject works through a fixed sequence: it looks up each id through
 * ButterKnife's finder, and a missing view throws IllegalStateException naming the field or
 * method, so the views after it are never bound. Each listener is an anonymous class that captures
 * the final target, so a click calls straight into the fragment. ButterKnife.inject and reset,
 * called from the fragment's onCreateView and onDestroyView, tie the fields' lifetime to the view
 * hierarchy's.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

public class JourneyOptionsFragment$$ViewInjector {
    /**
     * source is the tree the finder searches, here the inflated fragment view. Every id listed
     * must exist in that layout, so a view removed from the XML needs its binding removed here
     * too.
     */
    public static void inject(ButterKnife.Finder finder, final be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment target, Object source) {
        View view;
        // The departure row is kept as a plain View and also made clickable. The tap passes the
        // view to onChangeDepartureTimeClick, which does nothing while isLoading is set.
        view = finder.findById(source, R.id.view_setDate);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.view_setDate + "' for field 'viewDepartureDate' and method 'onChangeDepartureTimeClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.viewDepartureDate = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onChangeDepartureTimeClick(v);
                    }
                });
        view = finder.findById(source, R.id.textView_departure_date);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.textView_departure_date + "' for field 'textViewDepartureDate' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each cast throws ClassCastException if the layout element at that id has another type,
        // so field types and XML element types have to agree.
        target.textViewDepartureDate = (TextView) view;
        view = finder.findById(source, R.id.textView_from_location);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.textView_from_location + "' for field 'textViewFromLocation' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textViewFromLocation = (TextView) view;
        // refreshUi writes the descriptions of the request's from and to ends into these two text
        // fields.
        view = finder.findById(source, R.id.textView_to_location);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.textView_to_location + "' for field 'textViewToLocation' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textViewToLocation = (TextView) view;
        // The favorites button is stored so refreshFavoriteButton can recolor it, and it is wired
        // to onAddToFavoritesClicked, which takes no view argument.
        view = finder.findById(source, R.id.button_add_to_favorites);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_add_to_favorites + "' for field 'buttonAddToFavorites' and method 'onAddToFavoritesClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonAddToFavorites = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onAddToFavoritesClicked();
                    }
                });
        // refreshFavoriteButton switches this image between two drawables, depending on the
        // destination's favorite flag.
        view = finder.findById(source, R.id.imageView_favorite);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.imageView_favorite + "' for field 'imageViewFavorite' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.imageViewFavorite = (ImageView) view;
        // Bound as a LinearLayout. refreshUi and refreshViaPoints hide it, refill it through
        // UIUtils and then show it again.
        view = finder.findById(source, R.id.listView_via_points);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.listView_via_points + "' for field 'listViaPoints' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.listViaPoints = (LinearLayout) view;
        // The request listener tests containerActions to see whether the views still exist: once
        // reset has nulled it, a late answer is dropped.
        view = finder.findById(source, R.id.container_actions);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.container_actions + "' for field 'containerActions' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.containerActions = (LinearLayout) view;
        // setUpViews later replaces this bar's indeterminate drawable. The fragment's onPause and
        // onStart hide it, and so does the listener.
        view = finder.findById(source, R.id.progressBar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.progressBar + "' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressBar = (ProgressBar) view;
        // The three travel-mode buttons all call onTravelModeClicked. It tells them apart by
        // v.getId(), so these ids have to keep matching the checks in fetchTravelTimes.
        view = finder.findById(source, R.id.button_driveTo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_driveTo + "' for field 'buttonDriveTo' and method 'onDriveToLocationClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The drive, walk and public-transport buttons are kept in fields so onCreateView can hide
        // each one according to its own NinjaConfig flag.
        target.buttonDriveTo = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onTravelModeClicked(v);
                    }
                });
        view = finder.findById(source, R.id.button_walkTo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_walkTo + "' for field 'buttonWalkTo' and method 'onDriveToLocationClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonWalkTo = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onTravelModeClicked(v);
                    }
                });
        view = finder.findById(source, R.id.button_publicTransport);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_publicTransport + "' for field 'buttonPublicTransport' and method 'onDriveToLocationClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.buttonPublicTransport = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onTravelModeClicked(v);
                    }
                });
        // The remaining four views are only given listeners and are not kept in fields, so reset
        // has nothing to clear for them.
        view = finder.findById(source, R.id.button_showonmap);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_showonmap + "' for method 'onShowOnMapClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view is passed on, but the map always opens for the
                        // request's current destination.
                        target.onShowOnMapClicked(v);
                    }
                });
        view = finder.findById(source, R.id.view_From);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.view_From + "' for method 'onChangeFromPosition' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From and To taps hand the current request to the activity's
                        // JourneyCallbacks for editing. These taps are not checked against
                        // isLoading.
                        target.onChangeFromPosition();
                    }
                });
        view = finder.findById(source, R.id.view_To);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.view_To + "' for method 'onChangeToPosition' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onChangeToPosition();
                    }
                });
        view = finder.findById(source, R.id.button_add_via_point);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.button_add_via_point + "' for method 'onAddViaPointClicked' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onAddViaPointClicked();
                    }
                });
    }

    /**
     * Nulls all twelve fields that inject stored. The listeners are not removed. After this, any
     * code that reads these fields without a null check throws NullPointerException; the
     * listener's containerActions check guards against that.
     */
    public static void reset(be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment target) {
        target.viewDepartureDate = null;
        target.textViewDepartureDate = null;
        target.textViewFromLocation = null;
        target.textViewToLocation = null;
        target.buttonAddToFavorites = null;
        target.imageViewFavorite = null;
        target.listViaPoints = null;
        target.containerActions = null;
        target.progressBar = null;
        target.buttonDriveTo = null;
        target.buttonWalkTo = null;
        target.buttonPublicTransport = null;
    }
}
