package be.landeto.mobileninjaandroid.fragments;

import android.view.View;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.mobileninjaandroid.ottoevents.PopBackStackEvent;

class BaseMenuFragment$1
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$1(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // A new event is created on each click of the catcher view.
        BusProvider.getBus().post(new PopBackStackEvent());
    }
}
