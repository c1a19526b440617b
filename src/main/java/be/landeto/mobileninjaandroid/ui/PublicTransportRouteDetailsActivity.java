/*
 * Shows the steps of a public transport route as a list, framed by a header row for the origin
 * marked A and a footer row for the destination marked B. onCreate sets the layout, binds the list
 * and reads the required route extra. It then builds the adapter from the route's guidance parts.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

public class PublicTransportRouteDetailsActivity extends BaseNinjaActivity {

    @InjectExtra("routieobjectie")
    PersonalTravelTimeWithRouteInformation mRouteInformation;

    ListView listRouteGuidance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publictransportroutedetails);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // bind the views, then read the intent extras
        ButterKnife.inject(this);
        Dart.inject(this);

        // The adapter gets the route's guidance list directly. The header and footer rows are not
        // part of its positions, so the first part is still step 1.
        PublicTransportRouteDetailsActivity$RouteGuidanceAdapter adapter = new PublicTransportRouteDetailsActivity$RouteGuidanceAdapter(this, PublicTransportRouteDetailsActivity.this, mRouteInformation.getRouteGuidance());

        // Reuses the via-row layout, so the origin and destination look like via rows.
        View viewHeader = LayoutInflater.from(PublicTransportRouteDetailsActivity.this).inflate(R.layout.layout_header, null);
        ((TextView)viewHeader.findViewById(R.id.textView_header_title)).setText(mRouteInformation.getFromName());
        ((TextView)viewHeader.findViewById(R.id.textView_which)).setText("A");

        // Header and footer are added before setAdapter, which older ListView versions require.
        listRouteGuidance.addHeaderView(viewHeader);

        View viewFooter = LayoutInflater.from(PublicTransportRouteDetailsActivity.this).inflate(R.layout.layout_header, null);
        ((TextView)viewFooter.findViewById(R.id.textView_header_title)).setText(mRouteInformation.getToName());
        ((TextView)viewFooter.findViewById(R.id.textView_which)).setText("B");
        // The footer is the last row, so its separator is hidden.
        viewFooter.findViewById(R.id.seperator).setVisibility(View.GONE);

        listRouteGuidance.addFooterView(viewFooter);
        listRouteGuidance.setAdapter(adapter);
    }

    static class EmptyMarker {
    }
}
