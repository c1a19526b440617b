/*
 * Shows and edits one travel-time request: its from and to ends, via points and departure time,
 * with buttons that send it for one travel mode at a time. The request arrives as an argument
 * through Dart on first creation, or comes back from Icepick state after a recreation. The host
 * activity, cast to JourneyCallbacks in onAttach, handles the edits and receives the results. A
 * travel-mode tap fills in the current position if needed, sets isLoading and runs a
 * Personal3OverviewRequest on the activity's spice manager, with a listener that reports back
 * here. Otto events received between onResume and onPause update the last known location and
 * replace the request.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.requests.Personal3OverviewRequest;
import be.landeto.commons.ottoevents.LocationChangedEvent;
import be.landeto.mobileninjaandroid.dialogs.AddToFavoritesDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener;
import be.landeto.mobileninjaandroid.helpers.Destinations;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.interfaces.JourneyCallbacks;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.RequestObjectUpdatedEvent;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;
import be.landeto.mobileninjaandroid.ui.DisplayOnMapActivity;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JourneyOptionsFragment extends Fragment implements ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener {

    View viewDepartureDate;

    TextView textViewDepartureDate;

    TextView textViewFromLocation;

    TextView textViewToLocation;

    LinearLayout buttonAddToFavorites;

    ImageView imageViewFavorite;

    LinearLayout listViaPoints;

    LinearLayout containerActions;

    ProgressBar progressBar;

    LinearLayout buttonDriveTo;

    LinearLayout buttonWalkTo;

    LinearLayout buttonPublicTransport;

    @InjectExtra("be.landeto.mobileninja.requestobject")
    PersonalTravelTimeWithModalityOverviewRequest requestObject;

    /**
     * Set when a request starts and cleared by the listener or in onStart. While it is set, the
     * departure-time and travel-mode taps do nothing.
     */
    boolean isLoading;

    /**
     * Holds the last request sent. onDestroyView cancels by request class, not through this field.
     */
    Personal3OverviewRequest overviewRequest;

    protected JourneyCallbacks journeyCallbacks;

    /**
     * The last location from a LocationChangedEvent. It stays null until the first event after
     * onResume, and while it is null, travel-mode requests that use the current position are
     * refused.
     */
    private Location currentLocation;

    /**
     * Created in setUpViews, and refreshUi formats with it, so refreshUi must not run before
     * setUpViews.
     */
    private SimpleDateFormat dateFormat;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement JourneyCallbacks.
        journeyCallbacks = (JourneyCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_journeyoptions, container, false);
        ButterKnife.inject(this, view);

        // Saved state takes precedence over the arguments: after a recreation the edited request
        // and isLoading come back, not the original argument.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        } else {
            Dart.inject(this, getArguments());
        }

        // A removal dialog found under the tag "remove", which refreshViaPoints uses to show it,
        // is given this fragment as its listener again, so confirming it after a recreation
        // reaches the current instance.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("remove") != null) {
            ((ConfirmPositionRemovalDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("remove")).setRemoveListener(this);
        }

        // Each travel-mode button, and the departure row, is shown or hidden by its own
        // NinjaConfig flag.
        buttonDriveTo.setVisibility(NinjaConfig.getInstance().isPushEnabled() ? View.VISIBLE : View.GONE);
        buttonWalkTo.setVisibility(NinjaConfig.getInstance().isFilterEnabled() ? View.VISIBLE : View.GONE);
        buttonPublicTransport.setVisibility(NinjaConfig.getInstance().isCameraMarkersEnabled() ? View.VISIBLE : View.GONE);
        viewDepartureDate.setVisibility(NinjaConfig.getInstance().isTrafficEventMarkersEnabled() ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUpViews runs after onCreateView has injected the state, so requestObject and
        // isLoading are already set.
        setUpViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so listener callbacks from now on see containerActions as null
        // and drop their result. Then any pending overview requests are cancelled by class.
        ButterKnife.reset(this);

        ((BaseNinjaActivity) getActivity()).getSpiceManager().cancel(Personal3OverviewRequest.class, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick stores requestObject and isLoading through the Icicle helper.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The bus is unregistered here and registered in onResume, so location and request events
        // only arrive while the fragment is resumed.
        BusProvider.getBus().unregister(this);

        // Only the spinner is hidden here. isLoading keeps its value, so taps stay blocked until
        // the listener clears it, or onStart after a stop.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // No request of an earlier start can still answer here: the activity's spice manager drops
        // its listeners when it stops, and the listener drops an answer once the views are gone.
        // So the taps work again, also after a recreation restored isLoading as true.
        isLoading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getBus().register(this);
    }

    public void setUpViews() {

        // The drawable is rebuilt on each view creation: five blue sections with an accelerating
        // interpolator at half speed.
        progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                .color(getResources().getColor(R.color.blue))
                .interpolator(new AccelerateInterpolator())
                .sectionsCount(5)
                .reversed(false)
                .mirrorMode(false)
                .speed(0.5f)
                .build());

        // isLoading can come back true from saved state, so the spinner is shown again to match
        // it, until onStart clears both.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // SimpleDateFormat with only a pattern uses the default locale for the day and month
        // names.
        dateFormat = new SimpleDateFormat("EEE d MMMM yyyy HH:mm");

        // refreshUi, called at the end of this method, overwrites this text and shows the
        // departure-now string for a now departure.
        if (requestObject.isDateTimeNow()) {
            textViewDepartureDate.setText(getString(R.string.departure_title) + ": " + dateFormat.format(Calendar.getInstance().getTime()));
        } else {
            textViewDepartureDate.setText(getString(R.string.departure_title) + ": " + dateFormat.format(requestObject.getStartTime().getTime()));
        }

        refreshUi();
    }

    public void onChangeDepartureTimeClick(View view) {
        if (!isLoading) {
            journeyCallbacks.onEditDepartureTimeRequested(requestObject);
        }
    }

    public void onTravelModeClicked(View view) {

        if (!isLoading) {

            // When either end is the current position, the last location is written into that end
            // before sending. The departure flag is checked first, so if both flags are true only
            // the from end is set.
            if (requestObject.isArrivalFromCurrentPosition() || requestObject.isDepartureFromCurrentPosition()) {

                if (currentLocation == null) {
                    // Without a location fix the request is not sent, and isLoading stays false.
                    Toast.makeText(getActivity(), R.string.error_no_location, Toast.LENGTH_LONG).show();
                    return;
                }

                if (requestObject.isDepartureFromCurrentPosition()) {

                    Coordinate coordinate = new Coordinate(currentLocation.getLatitude(), currentLocation.getLongitude());
                    be.landeto.commons.http.model.position.Location departureLocation = new be.landeto.commons.http.model.position.Location(coordinate, getString(R.string.location_current));

                    requestObject.setFrom(departureLocation);
                } else {

                    Coordinate coordinate = new Coordinate(currentLocation.getLatitude(), currentLocation.getLongitude());
                    be.landeto.commons.http.model.position.Location arrivalLocation = new be.landeto.commons.http.model.position.Location(coordinate, getString(R.string.location_current));

                    requestObject.setTo(arrivalLocation);
                }
            }

            fetchTravelTimes(view.getId());
        }
    }

    private void fetchTravelTimes(int id) {

        // Any id other than the drive and public-transport buttons maps to foot; the walk button
        // is one such id.
        String modality = id == R.id.button_driveTo ? "car" : id == R.id.button_publicTransport ? "publictransport" : "foot";

        requestObject.setLanguage(NinjaProfileUtil.getInstance().getLocale());
        List<String> modalities = new ArrayList<>();
        modalities.add(modality);
        // The modality list is replaced with a single entry every time, so each request asks for
        // exactly one mode.
        requestObject.setModalities(modalities);

        // A now departure sends no start time, so refreshUi and the listener then see null.
        if (requestObject.isDateTimeNow()) {
            requestObject.setStartTime(null);
        }

        // This check comes after the request object was changed above, so a rejected tap still
        // leaves the language, the modality and a possibly null start time in it.
        if (requestObject.getTo() == null || requestObject.getFrom() == null) {
            Toast.makeText(getActivity(), R.string.error_no_location, Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // Cleared again in JourneyOptionsFragment$PersonalTravelTimesListener, or in onStart.
        isLoading = true;

        // The listener holds this fragment and ignores a result that arrives after onDestroyView.
        overviewRequest = new Personal3OverviewRequest(requestObject);
        ((BaseNinjaActivity) getActivity()).getSpiceManager().execute(overviewRequest, new JourneyOptionsFragment$PersonalTravelTimesListener(this));
    }

    public void onShowOnMapClicked(View view) {

        // Opens the map for the destination only, passing the display type number unchanged.
        // Request code 1 identifies the answer in onActivityResult.
        Intent targetIntent = new DisplayOnMapActivity.Builder(getActivity())
                .setDisplayType(5446748)
                .setDisplayLocation(requestObject.getTo())
                .build();

        startActivityForResult(targetIntent, 1);
    }

    /**
     * From and to edits go to the activity without checking isLoading.
     */
    void onChangeFromPosition() {
        journeyCallbacks.onEditFromRequested(requestObject);
    }

    void onChangeToPosition() {
        journeyCallbacks.onEditToRequested(requestObject);
    }

    private void refreshUi() {

        // A missing end and a current-position flag both display as the current-location string;
        // only a set, non-current location shows its own description.
        String fromLocation = requestObject.getFrom() == null || requestObject.isDepartureFromCurrentPosition() ? getString(R.string.location_current) : requestObject.getFrom().getTextDescription();
        String toLocation = requestObject.getTo() == null || requestObject.isArrivalFromCurrentPosition() ? getString(R.string.location_current) : requestObject.getTo().getTextDescription();
        // Shows the departure-now text when the start time is null or flagged as now. Otherwise it
        // prefixes the formatted time with the departure title.
        String departureTime = requestObject.getStartTime() == null || requestObject.isDateTimeNow() ? getString(R.string.departure_now) : getString(R.string.departure_title) + ": " + dateFormat.format(requestObject.getStartTime().getTime());

        textViewFromLocation.setText(fromLocation);
        textViewToLocation.setText(toLocation);
        textViewDepartureDate.setText(departureTime);

        // Show via points
        listViaPoints.setVisibility(View.GONE);
        // This first fill attaches an AlertDialog long-click listener. refreshViaPoints, called
        // below, repeats the fill with its own long-click listener.
        if (requestObject != null) {
            UIUtils.showViaPointsWithListener(getActivity(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {

                    new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.confirm_via_point_removal).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The row's view id is used as the list index, and List.remove(int)
                            // removes by position.
                            requestObject.getViaLocations().remove(view.getId());
                            refreshViaPoints();
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
                    return true;
                }
            }, listViaPoints, requestObject.getViaLocations());
            listViaPoints.setVisibility(View.VISIBLE);
        }

        refreshViaPoints();
        refreshFavoriteButton();
    }

    final void refreshViaPoints() {
        // Show via points
        listViaPoints.setVisibility(View.GONE);
        if (requestObject != null) {
            UIUtils.showViaPointsWithListener(getActivity(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The row's view id serves as the index into the via list. It reads the
                    // description here, and, once passed to the dialog, comes back to
                    // onPositionRemoved to remove that entry.
                    be.landeto.commons.http.model.position.Location location = requestObject.getViaLocations().get(view.getId());
                    ConfirmPositionRemovalDialogFragment dialogFragment = ConfirmPositionRemovalDialogFragment.newInstance(getString(R.string.remove_via), location.getTextDescription(), view.getId());
                    dialogFragment.setRemoveListener(JourneyOptionsFragment.this);
                    // The tag "remove" lets onCreateView find this dialog after a recreation and
                    // reattach its listener.
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "remove");
                    return true;
                }
            }, listViaPoints, requestObject.getViaLocations());
            listViaPoints.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the destination as a favorite. Without a destination (none yet, or the current
     * position before a request took its fix) it shows the no-location message.
     */
    public void onAddToFavoritesClicked() {

        // The null and no-fix checks come first, so getTo() is never dereferenced when null.
        if ((requestObject.isArrivalFromCurrentPosition() && currentLocation == null) || requestObject.getTo() == null) {
            Crouton.makeText(getActivity(), getString(R.string.error_no_location), Style.INFO).show();
        } else if (!requestObject.getTo().isFavorite()) {
            // Adding only opens the dialog; the favorite flag is set in onFavoriteSaved, not here.
            AddToFavoritesDialogFragment.newInstance(requestObject.getTo().getTextDescription(), requestObject.getTo().getCoordinates())
                    .show(getActivity().getSupportFragmentManager(), "addfav");
        } else {
            Coordinate coordinates = requestObject.getTo().getCoordinates();
            // Removing takes effect at once: the stored favorite is matched by coordinates, and
            // the local flag is cleared to match.
            Destinations.unsetFavorite(getActivity(), coordinates.getLatitude(), coordinates.getLongitude());
            requestObject.getTo().setFavorite(false);
            refreshFavoriteButton();
        }

    }

    public void onAddViaPointClicked() {
        journeyCallbacks.onAddViaRequested(requestObject);
    }

    private void refreshFavoriteButton() {

        // A favorite destination shows the ic_fav drawable on dark blue. Anything else, including
        // no destination at all, shows the other drawable on a grey background.
        if (requestObject.getTo() != null && requestObject.getTo().isFavorite()) {
            imageViewFavorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
            buttonAddToFavorites.setBackgroundResource(R.color.dark_blue);
        } else {
            imageViewFavorite.setImageDrawable(getResources().getDrawable(R.drawable.favorieten2));
            buttonAddToFavorites.setBackgroundResource(R.color.grey_icon_background);
        }
    }

    /**
     * Replaces the request without redrawing any views.
     */
    public void setRequestObject(PersonalTravelTimeWithModalityOverviewRequest requestObject) {
        this.requestObject = requestObject;
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        // Only stores the location; nothing is sent or redrawn.
        currentLocation = event.getLocation();
    }

    @Subscribe
    public void onRequestObjectUpdated(RequestObjectUpdatedEvent event) {

        Log.d("Bla", "bla");
        // The event's request replaces the fragment's own, and the texts, via points and favorite
        // state are all redrawn.
        requestObject = event.getRequest();

        refreshUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a map result with request code 1 and this exact result code replaces the
        // destination; any other result is ignored.
        if (requestCode == 1 && resultCode == 1574521) {
            be.landeto.commons.http.model.position.Location location = (be.landeto.commons.http.model.position.Location) data.getSerializableExtra("be.bemob.param.loc");
            requestObject.setTo(location);
            refreshUi();
        }
    }

    public void onFavoriteSaved(String favoriteName) {
        // getTo() is non-null whenever onAddToFavoritesClicked opened the dialog, because it
        // checks for a null destination first.
        requestObject.getTo().setFavorite(true);
        requestObject.getTo().setTextDescription(favoriteName);
        refreshFavoriteButton();
    }

    @Override
    public void onPositionRemoved(int id) {

        // id is the via-list index from refreshViaPoints. The entries after it shift down one
        // position, so the list is filled again.
        requestObject.getViaLocations().remove(id);
        refreshViaPoints();
    }
}
