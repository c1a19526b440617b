package be.landeto.mobileninjaandroid.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import be.landeto.mobileninjaandroid.nl.R;

class FavoritesFragment$1
        implements AdapterView.OnItemLongClickListener
{
    final FavoritesFragment fragment;


    FavoritesFragment$1(FavoritesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
            final long id)
    {
        // Cancel has no listener and just closes the dialog. OK unsets the favorite for the
        // long-pressed row id.
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
            .setMessage(fragment.getString(R.string.confirm_favorite_delete))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, new FavoritesFragment$1$1(this, id))
            .create();

        dialog.show();
        // Returning true consumes the long press, so no item click (and no favorite selection)
        // follows it.
        return true;
    }
}
