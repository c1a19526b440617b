package be.landeto.mobileninjaandroid.fragments;

import android.view.View;

import be.landeto.mobileninjaandroid.ui.ProfileActivity$Builder;

class BaseMenuFragment$2
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$2(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // Launches the profile screen from the host activity's context.
        new ProfileActivity$Builder(fragment.getActivity()).start();
    }
}
