package be.landeto.mobileninjaandroid.fragments;

import android.content.DialogInterface;

import be.landeto.mobileninjaandroid.helpers.Destinations;

class FavoritesFragment$1$1
        implements DialogInterface.OnClickListener
{
    final FavoritesFragment$1 owner;
    final long destinationId;


    FavoritesFragment$1$1(FavoritesFragment$1 owner, long destinationId) {
        this.owner         = owner;
        this.destinationId = destinationId;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Runs only when OK is pressed. The row id of the long-pressed item is narrowed to int for
        // the call.
        Destinations.unsetFavoriteById(owner.fragment.getActivity(), (int) destinationId);
        // Refreshes the list with the current cursor.
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
