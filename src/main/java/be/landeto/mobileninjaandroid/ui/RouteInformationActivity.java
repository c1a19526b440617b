/*
 * Shows traffic information for one route: a summary header with travel time, delay and arrival,
 * and a fragment in the container showing either the overview or a detailed view. onCreate binds
 * the views, then takes its fields from saved state or from the intent extras. setupViews adds the
 * starting fragment and fills the header. Picking an item in the overview fragment swaps in a
 * detail fragment, which the Back button undoes.
 */
package be.landeto.mobileninjaandroid.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationDetailFragment$Builder;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment$Builder;
import be.landeto.mobileninjaandroid.fragments.TrafficInformationFragment$onTrafficInformationViewClickedListener;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.nl.R;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.f2prateek.dart.Optional;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RouteInformationActivity extends BaseNinjaActivity implements TrafficInformationFragment$onTrafficInformationViewClickedListener {

    @InjectExtra("routieobjectie")
    PersonalTravelTimeWithRouteInformation routeObject;

    @InjectExtra("date")
    @Optional
    Date mDepartureTime;

	@InjectExtra("type")
	@Optional
	boolean detailed;

    @InjectExtra("displaytype")
    @Optional
    int displayType;

    FrameLayout container;

    TextView textViewInformation;

    SimpleDateFormat timeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeinformation);
        ButterKnife.inject(this);
        // restore the saved state, otherwise read the intent extras
        if(savedInstanceState != null) Icepick.restoreInstanceState(this, savedInstanceState);
        else Dart.inject(this);
        // After a restore, only mDepartureTime and routeObject come back, so detailed and
        // displayType are false and 0; setupViews then keeps the restored fragment.
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes mDepartureTime and routeObject through the generated state helper.
        Icepick.saveInstanceState(this, outState);
    }

    public void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        timeFormat = new SimpleDateFormat("HH:mm");

        // After a recreation the fragment manager has already put back the fragment that showed.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			// Without the flag, the overview fragment is shown, and its clicks reach
			// onTrafficInformationViewClicked. With the flag, the detail fragment opens directly
			// with the requested display type.
			if(!detailed) {
				TrafficInformationFragment fragment = new TrafficInformationFragment$Builder()
						.setRouteInformation(routeObject)
						.build();

				getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			} else {
				TrafficInformationDetailFragment fragment = new TrafficInformationDetailFragment$Builder()
						.setTravelTime(routeObject)
						.setSelectedType(displayType)
						.setDate(mDepartureTime)
						.build();

				getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
			}
        }

        // The default is applied after the fragments above are built. A detail fragment created
        // there gets the date as passed in, which may be null. Later detail fragments get this
        // value.
        if(mDepartureTime == null) {
            mDepartureTime = Calendar.getInstance().getTime();
        }

        Calendar delayCal = Calendar.getInstance();
        Calendar arrivalCal = Calendar.getInstance();
        // Travel time is in seconds, so a departure of 08:00 plus 1800 seconds gives an arrival of
        // 08:30.
        arrivalCal.setTimeInMillis(mDepartureTime.getTime() + (routeObject.getTotalActualTt() * 1000L));
        // The delay becomes an offset from the epoch in milliseconds; for example, 300 seconds
        // becomes 300000.
        delayCal.setTimeInMillis(routeObject.getTotalDelay() * 1000L);

        UIUtils.updateHeader(this, routeObject.getDelaySeverity(),
                routeObject.getTotalActualTt(), delayCal, arrivalCal, textViewInformation);
    }

    @Override
    public void onTrafficInformationViewClicked(int type) {
		// Using replace with addToBackStack lets Back return to the overview fragment instead of
		// leaving the activity.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new TrafficInformationDetailFragment$Builder()
						.setDate(mDepartureTime)
						.setTravelTime(routeObject)
						.setSelectedType(type)
						.build())
				.addToBackStack("detail")
				.commit();
    }

}
