/*
 * Lists favorite destinations from the content provider and reports the tapped one. onCreateView
 * sets up the list, an adapter with no cursor, and a CursorLoader on the activity's loader
 * manager. Each finished load swaps the cursor into the adapter and switches between the list and
 * the empty text. A tap turns the row into a Destination for the listener given to newInstance, or
 * pops the back stack when there is none. A long press asks for confirmation and then clears the
 * favorite flag by row id.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.adapter.DestinationAdapter;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.controllers.FavoritesController;
import be.landeto.mobileninjaandroid.helpers.Destinations;
import be.landeto.mobileninjaandroid.interfaces.OnFavoriteSelectedListener;
import be.landeto.mobileninjaandroid.models.Destination;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;

/**
 * LoaderCallbacks is implemented without a type argument, so the loader callbacks receive a raw
 * Loader and Object, and the data is cast to Cursor.
 */
public class FavoritesFragment extends Fragment implements LoaderCallbacks,
        AdapterView.OnItemClickListener {

    TextView                     emptyView;
    DestinationAdapter           adapter;
    FavoritesController          controller;
    ListView                     favoritesList;

    /**
     * Set by newInstance for that instance only. An instance the framework recreates has none, as
     * the listener's screen is gone with the former activity.
     */
    OnFavoriteSelectedListener listener;

    /**
     * Constructor for the FavoritesFragment
     */
    public FavoritesFragment() {
        super();
    }

    /**
     * Instance constructor for FavoritesFragment
     * 
     * @return the created fragment
     */
    public static FavoritesFragment newInstance(OnFavoriteSelectedListener listener) {

        FavoritesFragment fragment = new FavoritesFragment();

        fragment.listener = listener;
        return fragment;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new controller is made on every attach; the cast throws ClassCastException unless the
        // host is a BaseNinjaActivity.
        controller = new FavoritesController((BaseNinjaActivity) activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // inflate the view
        View view = inflater.inflate(R.layout.fragment_favorites, container,
                false);

        // instantiate the listView
        favoritesList = (ListView) view.findViewById(R.id.listView);

        // set the listener
        favoritesList.setOnItemClickListener(this);
        // handle deleting of favorites on long click
        favoritesList.setOnItemLongClickListener(new DeleteFavoriteLongClickListener(this));

        // instantiate the textView
        emptyView = (TextView) view.findViewById(R.id.textView);

        // set the adapter
        adapter = new DestinationAdapter(getActivity(), null);
        // The adapter starts without a cursor, so the list stays empty and the empty text keeps
        // its layout state until the first load finishes.
        favoritesList.setAdapter(adapter);

        // The activity's loader manager reuses any loader it already holds under id 4 and, if that
        // loader already has data, delivers it at once. The loader outlives this view, so a
        // recreated view gets the last cursor back.
        getActivity().getSupportLoaderManager().initLoader(
                4, null, this);

        return view;

    }

    // -----------------------------------------------------------------------------------
    // Private methods
    // -----------------------------------------------------------------------------------

    private void updateEmptyView() {

        // A null adapter counts as empty; for example, a cursor with 3 favorites shows the list
        // and hides the text, while 0 favorites shows the text.
        if (adapter != null && adapter.getCount() > 0) {

            // show the listView
            favoritesList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {

            // hide the listView
            favoritesList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        return;
    }

    // -----------------------------------------------------------------------------------
    // Listeners
    // -----------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // get the destination
        Destination destination = new Destination((Cursor) adapter
                .getItem(position));

        // notify the listener; a recreated instance has none and goes back to the screen that
        // opened it, where favorites can be opened again
        if (listener == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        listener.onFavoriteSelected(destination);

    }

    ///////////////////////////////////////////////////////////////
    // LOADER CALLBACKS
    ///////////////////////////////////////////////////////////////

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {

        // Selects destination rows whose favorite column equals "1", passed as a bound argument;
        // with no projection and no sort order given, all columns come back in the provider's
        // default order.
        return new CursorLoader(getActivity(),
                MobileNinjaContentProvider.destinationsUri, null, "favorite=?",
                new String[] { "1" }, null);
    }

    public void bindCursor(Loader<Cursor> loader, Cursor data) {

        // updateEmptyView must follow the swap, because it reads the count from the new cursor.
        adapter.swapCursor(data);

        updateEmptyView();

    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The loader's data is going away, so the adapter must stop using it; the empty view is
        // not updated here.
        adapter.swapCursor(null);
    }

    static class DeleteFavoriteLongClickListener
            implements AdapterView.OnItemLongClickListener
    {
        final FavoritesFragment fragment;


        DeleteFavoriteLongClickListener(FavoritesFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                final long id)
        {
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setMessage(fragment.getString(R.string.confirm_favorite_delete))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteFavoriteListener(this, id))
                .create();

            dialog.show();
            // Returning true consumes the long press, so it is not also handled as an item click.
            return true;
        }
    }

    static class ConfirmDeleteFavoriteListener
            implements DialogInterface.OnClickListener
    {
        final DeleteFavoriteLongClickListener owner;
        final long destinationId;


        ConfirmDeleteFavoriteListener(DeleteFavoriteLongClickListener owner, long destinationId) {
            this.owner         = owner;
            this.destinationId = destinationId;
        }


        @Override
        public void onClick(final DialogInterface dialog, final int which)
        {
            // The long-pressed row id is the destination id, cast to int for unsetFavoriteById;
            // for example, row id 42 clears the favorite flag of destination 42.
            Destinations.unsetFavoriteById(owner.fragment.getActivity(), (int) destinationId);
            // Only tells the list to redraw from the adapter's current cursor; the loader's query
            // is not restarted here.
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
