package be.landeto.mobileninjaandroid.fragments;

import android.content.Intent;
import android.view.View;

import be.landeto.mobileninjaandroid.ui.GenericTravelTimesActivity;

class BaseMenuFragment$6
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$6(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // Plain explicit intent with no flags, like the settings launch.
        Intent intent = new Intent(fragment.getActivity(), GenericTravelTimesActivity.class);

        fragment.startActivity(intent);
    }
}
