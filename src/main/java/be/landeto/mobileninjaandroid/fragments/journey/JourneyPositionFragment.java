/*
 * Shows a screen where the user picks one journey end point from an autocomplete field, the saved
 * destinations list, the current location, home, work or favourites, and passes fromToValue to the
 * presenter with each pick to say which end it fills. Clicks go to an ILocationPresenter, which
 * calls back through the ILocationView methods to show loading or errors, reload the list or
 * report an updated request, which is posted on the event bus. Arguments arrive via Dart in
 * onAttach, views and saved state in onCreateView, and the presenter in onResume; saved
 * destinations come from a CursorLoader over the content provider, newest first.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.landeto.commons.autocomplete.MultiPlacesAutoCompleteFilter;
import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.helpers.ScreenUtils;
import be.landeto.commons.http.model.position.Location;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.mobileninjaandroid.adapter.DestinationAdapter;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment;
import be.landeto.mobileninjaandroid.dialogs.ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.interfaces.JourneyCallbacks;
import be.landeto.mobileninjaandroid.interfaces.OnFavoriteSelectedListener;
import be.landeto.mobileninjaandroid.models.Destination;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.RequestObjectUpdatedEvent;
import be.landeto.mobileninjaandroid.settings.NinjaConfig;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;
import be.landeto.mobileninjaandroid.ui.LoginActivity;
import be.landeto.mobileninjaandroid.ui.ProfileActivity$Builder;
import be.landeto.mobileninjaandroid.viewpresenters.ILocationPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.ILocationView;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.f2prateek.dart.Optional;
import com.octo.android.robospice.SpiceManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished and onLoaderReset receive a plain
 * Loader and Object and cast them.
 */
public class JourneyPositionFragment extends Fragment implements LoaderManager.LoaderCallbacks, ILocationView {

    public AutoCompleteTextView autoCompleteTextViewTo;

    public ListView listView;

    public LinearLayout currentLocationLayout;

    public LinearLayout homeLayout;

    public LinearLayout workLayout;

    public ProgressBar progressBar;

    /**
     * The optional extras below keep Java defaults (null, 0, false) when the argument is absent.
     */
    @InjectExtra("be.landeto.mobileninja.requestobject")
    @Optional
    public PersonalTravelTimeWithModalityOverviewRequest requestObject;

    @InjectExtra("fromtovalue")
    @Optional
    public int fromToValue;

    @InjectExtra("typeflag")
    @Optional
    public boolean shouldImmediatelyUpdateRoute;

    @InjectExtra("showcurrentloc")
    @Optional
    public boolean showCurrentLoc;

    @InjectExtra("loading")
    @Optional
    public boolean isLoading;

    DestinationAdapter adapter;

    /**
     * Built in onResume and set to null in onDestroyView, so the click handlers need the fragment
     * to have been resumed.
     */
    ILocationPresenter presenter;

    /**
     * The host activity, cast in onAttach; it opens favourites on the fragment's behalf.
     */
    JourneyCallbacks callbacks;

    NinjaConfig config;

    public JourneyPositionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_journeyposition, container, false);
        ButterKnife.inject(this, v);

        // Restore runs after onAttach's Dart injection, so saved values override the arguments;
        // for example, a fragment saved while loading comes back with isLoading true.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // Short clicks are wired here, while the long-click handler comes from the view injector.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDestinationSelected(position);
            }
        });

        progressBar.setIndeterminateDrawable(UIUtils.createProgressDrawable(getActivity(), R.color.yellow));

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement JourneyCallbacks.
        callbacks = (JourneyCallbacks) activity;
        Dart.inject(this, getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter on every resume picks up the requestObject current at that moment.
        presenter = new LocationPresenterImpl(this, requestObject);
    }

    @Override
    public void onDetach() {
        // The loader was started on the activity's manager, so it is destroyed there.
        getActivity().getSupportLoaderManager().destroyLoader(0);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {

        // Hiding the keyboard and clearing the text must happen before ButterKnife.reset, which
        // nulls autoCompleteTextViewTo.
        ScreenUtils.hideKeyboard(autoCompleteTextViewTo, getActivity());
        autoCompleteTextViewTo.setText("");

        ButterKnife.reset(this);
        presenter = null;

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            Icepick.saveInstanceState(this, outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without the showcurrentloc argument the current-location row is removed from the layout.
        if (!showCurrentLoc) {
            currentLocationLayout.setVisibility(View.GONE);
        }

        progressBar.setProgressDrawable(UIUtils.createProgressDrawable(getActivity(), R.color.yellow));

        // Reapplies a loading state restored from saved state or arguments; showLoading also sets
        // isLoading again.
        if (isLoading) {
            showLoading();
        }

        // 5 marks the "from" field
        autoCompleteTextViewTo.setHint(fromToValue == 5 ? getString(R.string.location_from) : getString(R.string.location_to));
        config = NinjaConfig.getInstance();
        // Autocomplete suggestions come from MultiPlacesAutoCompleteFilter, configured with the
        // languages, the profile's language and the maps key from NinjaConfig.
        autoCompleteTextViewTo.setAdapter(new MultiPlacesAutoCompleteFilter(getActivity(), R.layout.view_autocomplete, config.getLanguages(), NinjaProfileUtil.getInstance().getLanguage2(), config.getMapsApiKey()));

        // The adapter starts with no cursor and gets one when the loader delivers.
        adapter = new DestinationAdapter(getActivity(), null);
        listView.setAdapter(adapter);

        // Loader id 0 on the activity's manager is the same one restartLoader and destroyLoader
        // use; results arrive in onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Home and work both call this method. The home id loads home, and any other id (work) loads work.
     */
    void onClickedHomeOrWork(View view) {
        if (view.getId() == R.id.textView_home) {
            presenter.loadHomeLocation(fromToValue);
        } else {
            presenter.loadWorkLocation(fromToValue);
        }
    }

    boolean showRemovePositionDialog(int position) {
        // The adapter moves its cursor to this row, which is read into a Destination for its city
        // and database id.
        Cursor cursor = (Cursor) adapter.getItem(position);
        Destination destination = new Destination(cursor);

        final ConfirmPositionRemovalDialogFragment dialog = ConfirmPositionRemovalDialogFragment.newInstance(getString(R.string.remove_position), destination.getCity(), destination.getDatabaseId());
        dialog.setRemoveListener(new ConfirmPositionRemovalDialogFragment$RemoveViaLocationListener() {
            @Override
            public void onPositionRemoved(int databaseId) {
                // This is the database id given to the dialog above, and it goes to the presenter
                // unchanged.
                presenter.deleteDestination(databaseId);
            }
        });

        dialog.show(getActivity().getSupportFragmentManager(), "remove");
        // Returning true marks the long press as handled.
        return true;
    }

    public void onCurrentLocationClicked() {
        // Taps are ignored while a lookup is loading; this guard repeats in the favourites,
        // pointer and list handlers.
        if (!isLoading) {
            presenter.useCurrentPosition(fromToValue);
        }
    }

    public void onFavoritesClicked() {
        if (!isLoading) {
            // The host opens the favourites with this listener; the fragment opens nothing itself.
            callbacks.showFavorites(new OnFavoriteSelectedListener() {
                @Override
                public void onFavoriteSelected(Destination destination) {
                    // Closes the favourites screen synchronously and flushes any pending fragment
                    // transactions before handing the chosen destination to the presenter.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                    presenter.setLocation(fromToValue, destination.toLocation());
                }
            });
        }
    }

    public void onPointerClick() {
        if (!isLoading) {
            presenter.searchLocation(autoCompleteTextViewTo.getText().toString());
        }
    }

    public void onDestinationSelected(int position) {
        if (!isLoading) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            Destination destination = new Destination(cursor);

            // Clears any typed text and closes its suggestion list before the saved destination is
            // used.
            autoCompleteTextViewTo.setText("");
            autoCompleteTextViewTo.dismissDropDown();

            presenter.setDestination(fromToValue, destination);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // No selection means every destination row is queried; the null projection returns all
        // columns, ordered by newest timestamp first.
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "timestamp DESC";
        return new CursorLoader(getActivity(),
                MobileNinjaContentProvider.destinationsUri,
                null,
                selection,
                selectionArgs,
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader cursorLoader, Object data) {
        onCursorLoaded((Loader<Cursor>) cursorLoader, (Cursor) data);
    }

    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
        // swapCursor replaces the list's data without closing the old cursor, which the loader
        // manages.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor before the loader releases it, so the list no longer reads from it.
        adapter.swapCursor(null);
    }

    @Override
    public void onRequestUpdated(PersonalTravelTimeWithModalityOverviewRequest requestObject) {
        // Updated requests leave this fragment only through the bus, as a
        // RequestObjectUpdatedEvent.
        BusProvider.getBus().post(new RequestObjectUpdatedEvent(requestObject));
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // isLoading drives the guards in the click handlers and is saved with the state.
        isLoading = true;
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void showNoDestinationError() {
        Crouton.makeText(getActivity(), R.string.error_nodestination, Style.INFO).show();
    }

    @Override
    public void reloadDestinations() {
        // Re-runs the destination query, for example after the presenter deletes a row, so the
        // list reflects the change.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void showNoHomeLocationError() {
        // OK opens the profile activity; Cancel only closes the dialog.
        showErrorDialog(getString(R.string.error_nohomelocation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ProfileActivity$Builder(getActivity()).start();
            }
        });
    }

    @Override
    public void showNoWorkLocationError() {
        showErrorDialog(getString(R.string.error_noworklocation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ProfileActivity$Builder(getActivity()).start();
            }
        });
    }

    @Override
    public void showNotLoggedInError() {
        // Here OK opens LoginActivity instead of the profile.
        showErrorDialog(getString(R.string.error_not_logged_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void showAddressNotFoundError() {
        Crouton.makeText(getActivity(), getString(R.string.error_addressnotfound), Style.ALERT).show();
    }

    @Override
    public void onLocationFound(Location location) {
        // A result without coordinates is ignored without any message.
        if (location != null && location.getCoordinates() != null) {
            presenter.setLocation(fromToValue, location);
        }
    }

    @Override
    public SpiceManager getSpiceManager() {
        // Assumes the host extends BaseNinjaActivity; the cast fails otherwise.
        return ((BaseNinjaActivity) getActivity()).getSpiceManager();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, or null while detached.
        return getActivity();
    }

    private void showErrorDialog(String message, DialogInterface.OnClickListener okClickListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    /**
     * Entry point for creating the fragment with arguments; see JourneyPositionFragment$Builder.
     */
    public static JourneyPositionFragment$Builder builder() {
        return new JourneyPositionFragment$Builder();
    }
}
