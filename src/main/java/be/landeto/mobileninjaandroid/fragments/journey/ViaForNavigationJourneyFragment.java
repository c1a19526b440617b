/*
 * Lets the user pick a via point for an existing route by typing an address or tapping home, work,
 * favorites, current location or a saved destination. Each choice is handed to an IViaPresenter,
 * which reports back through the IViaView methods here. Route information and route id arrive as
 * arguments and are injected in onAttach. onCreateView then binds views and restores saved state
 * before building the presenter, which needs routeId. A cursor loader fills the destinations list,
 * and the Otto bus brings location updates in and carries the route adjustment out as an event.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.commons.autocomplete.MultiPlacesAutoCompleteFilter;
import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.commons.http.responses.RouteAdjustmentResponse;
import be.landeto.commons.ottoevents.LocationChangedEvent;
import be.landeto.mobileninjaandroid.adapter.DestinationAdapter;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.fragments.FavoritesFragment;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.interfaces.OnFavoriteSelectedListener;
import be.landeto.mobileninjaandroid.models.Destination;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.RouteAdjustmentEvent;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;
import be.landeto.mobileninjaandroid.ui.LoginActivity;
import be.landeto.mobileninjaandroid.ui.ProfileActivity$Builder;
import be.landeto.mobileninjaandroid.viewpresenters.IViaPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.IViaView;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.octo.android.robospice.SpiceManager;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

public class ViaForNavigationJourneyFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, IViaView
{

    /**
     * Dart fills both fields from the arguments in onAttach; if either key is missing, injection
     * throws.
     */
    @InjectExtra("PTWRI") PersonalTravelTimeWithRouteInformation routeInformation;
    @InjectExtra("RID") String routeId;

    /**
     * Built in onCreateView, so it is null until the view has been created.
     */
    IViaPresenter presenter;

    // Bound by ViaForNavigationJourneyFragment$$ViewInjector.
    AutoCompleteTextView destinationTextView;
    ProgressBar progressBar;
    ListView listView;

    /**
     * Starts without a cursor; onLoadFinished swaps in the destinations cursor.
     */
    DestinationAdapter adapter;

    // Saved and restored by ViaForNavigationJourneyFragment$$Icicle.
    boolean loading;
    /**
     * The last position from a LocationChangedEvent. It stays null until an event arrives while
     * the fragment is registered on the bus.
     */
    Location currentLocation;

    /**
     * The keys must match the ones Dart reads, PTWRI and RID. The route information is stored as a
     * Serializable.
     */
    public static ViaForNavigationJourneyFragment newInstance(PersonalTravelTimeWithRouteInformation routeInformation, String routeId)
    {
        ViaForNavigationJourneyFragment fragment = new ViaForNavigationJourneyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PTWRI", routeInformation);
        bundle.putString("RID", routeId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so routeId is already set when the presenter is
        // built.
        Dart.inject(this, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_journeyposition, container, false);
        ButterKnife.inject(this, view);
        // Restoring after argument injection replaces routeInformation, routeId and loading with
        // the saved values. A restored true keeps the home, work and favorites taps blocked.
        if (savedInstanceState != null) { Icepick.restoreInstanceState(this, savedInstanceState); }

        adapter = new DestinationAdapter(getActivityContext(), null);
        // The presenter gets this fragment as its view, so its callbacks land in the methods
        // below.
        presenter = new ViaPresenterImpl(this, routeId);
        listView.setAdapter(adapter);

        NinjaConfig config = NinjaConfig.getInstance();
        // Address suggestions for the destination field use the languages and maps key from
        // NinjaConfig and the profile's language.
        destinationTextView.setAdapter(
                new MultiPlacesAutoCompleteFilter(
                        getActivity(),
                        android.R.layout.simple_list_item_1,
                        config.getLanguages(),
                        NinjaProfileUtil.getInstance().getLanguage2(),
                        config.getMapsApiKey()));
        // Starts or reconnects the destinations loader, with this fragment as its callbacks.
        getLoaderManager().initLoader(45345, null, this);
        // The fragment is registered here and unregistered in onDestroyView, so location events
        // are only received while the view exists.
        BusProvider.getBus().register(this);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // progressBar is bound in onCreateView, which runs before this method.
        progressBar.setIndeterminateDrawable(UIUtils.createProgressDrawable(getActivity(), R.color.yellow));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // What onCreateView restores: routeInformation, routeId and loading.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
        BusProvider.getBus().unregister(this);

        if(destinationTextView != null) { destinationTextView.setText(""); }
    }

    @Override public void showProgress()
    {
        // loading follows the progress bar's visibility; while it is true, onHomeWorkClicked and
        // onFavoriteClicked return at once.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override public void hideProgress()
    {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onLocationSelected(be.landeto.commons.http.model.position.Location location)
    {
        // The chosen location goes to the presenter together with this route's information.
        presenter.selectVia(location, this.routeInformation);
    }

    @Override public void onRouteAdjusted(RouteAdjustmentResponse response)
    {
        // The presenter's result is posted on the bus as a RouteAdjustmentEvent for other
        // subscribers to handle.
        BusProvider.getBus().post(new RouteAdjustmentEvent(response));
    }

    @Override public void showNoDestinationError()
    {
        Crouton.makeText(getActivity(), R.string.error_nodestination, Style.INFO).show();
    }

    @Override public void showNoHomeLocationError()
    {
        // OK opens the profile screen so a home location can be set; Cancel only closes the
        // dialog.
        showConfirmDialog(getString(R.string.error_nohomelocation), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                new ProfileActivity$Builder(getActivity()).start();
            }
        });
    }

    @Override public void showNoWorkLocationError()
    {
        showConfirmDialog(getString(R.string.error_noworklocation), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                new ProfileActivity$Builder(getActivity()).start();
            }
        });
    }

    @Override public void showNotLoggedInError()
    {
        // OK starts LoginActivity from the host activity.
        showConfirmDialog(getString(R.string.error_not_logged_in), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override public void showAddressNotFoundError()
    {
        Crouton.makeText(
                getActivity(),
                getString(R.string.error_addressnotfound),
                Style.ALERT).show();
    }

    @Override public void showReceivingDataError()
    {
        Crouton.makeText(getActivity(),
                getString(R.string.error_receivingData),
                Style.ALERT).show();
    }

    @Override public void showReceivingDataResourceError()
    {
        Crouton.makeText(getActivity(), R.string.error_receivingData, Style.ALERT).show();
    }

    @Override public Context getActivityContext()
    {
        return getActivity();
    }

    /**
     * The host activity must be a BaseNinjaActivity, or this cast throws ClassCastException.
     */
    @Override public SpiceManager getSpiceManager()
    {
        return ((BaseNinjaActivity) getActivity()).getSpiceManager();
    }

    void onHomeWorkClicked(View view)
    {
        if(loading) { return; }

        // The home id loads the home location; any other view, in practice the work view, loads
        // the work location.
        if(view.getId() == R.id.textView_home)
        {
            presenter.loadHomeLocation();
        }

        else
        {
            presenter.loadWorkLocation();
        }
    }

    void onSearchClicked()
    {
        presenter.searchVia(destinationTextView.getText().toString());
    }

    void onListItemClicked(ListView view, int position)
    {
        // The adapter item is cast to a Cursor for that row and wrapped in a Destination.
        Destination destination = new Destination((Cursor) adapter.getItem(position));
        presenter.setDestination(destination);
    }

    void onCurrentLocationClicked()
    {
        // With no location event received yet, this shows an error instead of setting the location.
        if(currentLocation == null)
        {
            Crouton.makeText(getActivity(), getString(R.string.error_no_location), Style.INFO).show();
        }

        else
        {
            be.landeto.commons.http.model.position.Location location = new be.landeto.commons.http.model.position.Location(
                    new Coordinate(currentLocation.getLatitude(), currentLocation.getLongitude()),
                    getString(R.string.location_current));

            presenter.setLocation(location);
        }
    }

    void onFavoriteClicked()
    {
        if(loading) { return; }

        // The favorites screen replaces the container and is added to the back stack under "fav",
        // so Back returns here.
        FavoritesFragment fragment = FavoritesFragment.newInstance(
                new OnFavoriteSelectedListener() {
                    @Override public void onFavoriteSelected(Destination destination)
                    {
                        // Popping and running pending transactions at once brings this fragment's
                        // view back before the presenter is told about the chosen destination.
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        getActivity().getSupportFragmentManager().executePendingTransactions();
                        presenter.setDestination(destination);
                    }
                }
        );

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("fav")
                .commit();
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Queries every destination row, newest timestamp first.
        return new CursorLoader(
                getActivity(),
                MobileNinjaContentProvider.destinationsUri,
                null,
                null,
                null,
                "timestamp DESC");
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        adapter.swapCursor(cursor);
    }

    @Override public void onLoaderReset(Loader loader)
    {

        // Clearing the cursor keeps the adapter from holding data the loader is about to release.
        adapter.swapCursor(null);
    }

    @Subscribe public void onLocationEventReceived(LocationChangedEvent event)
    {
        // Otto calls this for each posted LocationChangedEvent; every event overwrites the last
        // position.
        this.currentLocation = event.getLocation();
    }

    private void showConfirmDialog(String message,
            DialogInterface.OnClickListener okListener)
    {
        // The Cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

}
