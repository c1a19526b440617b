/*
 * Shows a GenericTravelTimesFragment in the fragment container layout, with up navigation enabled
 * in the action bar.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;

import be.landeto.mobileninjaandroid.fragments.traveltimes.GenericTravelTimesFragment;
import be.landeto.mobileninjaandroid.nl.R;

public class GenericTravelTimesActivity extends BaseNinjaActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmentcontainer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreation keeps the fragment that the fragment manager restored.
        if (savedInstanceState == null)
        {
            // replace removes anything already in the container before adding the new fragment.
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container, new GenericTravelTimesFragment())
                                       .commit();
        }
    }
}
