package be.landeto.mobileninjaandroid.fragments;

import android.content.Intent;
import android.view.View;

import be.landeto.mobileninjaandroid.ui.PreferenceActivity;

class BaseMenuFragment$5
        implements View.OnClickListener
{
    final BaseMenuFragment fragment;


    BaseMenuFragment$5(BaseMenuFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v)
    {
        // Plain explicit intent with no flags, so settings open on top of the current task.
        Intent intent = new Intent(fragment.getActivity(), PreferenceActivity.class);

        fragment.startActivity(intent);
    }
}
