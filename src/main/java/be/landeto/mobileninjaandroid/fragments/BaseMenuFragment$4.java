package be.landeto.mobileninjaandroid.fragments;

import android.content.Intent;
import android.view.View;

import be.landeto.mobileninjaandroid.ui.LoginActivity;

class BaseMenuFragment$4
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$4(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        Intent intent = new Intent();

        // Same NEW_TASK flag as the register launch, so both account screens start the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
    }
}
