package be.landeto.mobileninjaandroid.fragments;

import android.content.Intent;
import android.view.View;

import be.landeto.mobileninjaandroid.ui.RegisterActivity;

class BaseMenuFragment$3
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$3(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        Intent intent = new Intent();

        // Sets FLAG_ACTIVITY_NEW_TASK, unlike the settings and travel-times launches, which use
        // plain intents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(fragment.getActivity(), RegisterActivity.class);

        fragment.startActivity(intent);
    }
}
