/*
 * Hosts the journey-planning screens in one container and swaps tagged fragments as they call back
 * through JourneyCallbacks or post Otto bus events. On first creation it reads intent extras with
 * Dart and opens either a position picker or a via screen for an existing route. On recreation,
 * Icepick restores the saved fields instead. Bus events are handled only between onResume and
 * onPause. A received response opens JourneyOverviewActivity, a route adjustment returns a result
 * to the caller, and favorites are stored through Destinations.
 */
package be.landeto.mobileninjaandroid.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewResponse;
import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithRouteInformation;
import be.landeto.mobileninjaandroid.dialogs.AddToFavoritesDialogFragment$AddToFavoritesListener;
import be.landeto.mobileninjaandroid.fragments.FavoritesFragment;
import be.landeto.mobileninjaandroid.fragments.journey.JourneyDateFragment;
import be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment;
import be.landeto.mobileninjaandroid.fragments.journey.JourneyOptionsFragment$Builder;
import be.landeto.mobileninjaandroid.fragments.journey.JourneyPositionFragment;
import be.landeto.mobileninjaandroid.fragments.journey.ViaForNavigationJourneyFragment;
import be.landeto.mobileninjaandroid.helpers.Destinations;
import be.landeto.mobileninjaandroid.interfaces.JourneyCallbacks;
import be.landeto.mobileninjaandroid.interfaces.OnFavoriteSelectedListener;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.FavoriteSelectedEvent;
import be.landeto.mobileninjaandroid.ottoevents.RequestObjectUpdatedEvent;
import be.landeto.mobileninjaandroid.ottoevents.RouteAdjustmentEvent;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.f2prateek.dart.Optional;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

import java.util.Date;

public class JourneyActivity extends BaseNinjaActivity implements
    AddToFavoritesDialogFragment$AddToFavoritesListener, JourneyCallbacks {


    /**
     * Saved and restored under the "mLastLocation" key by the state helper in this package, which
     * writes the field directly.
     */
    Location lastLocation;

    /**
     * References kept next to their tags so that callbacks can reach the fragments; onCreate finds
     * them again by tag after recreation.
     */
    private JourneyPositionFragment fromToFragment, viaPointsFragment;
    private JourneyOptionsFragment optionsFragment;
    private JourneyDateFragment dateFragment;

    /**
     * Filled by Dart only on first creation. routeId is also kept across recreation by Icepick,
     * while routeObject and immediateOpen are only read in the first-creation branch of onCreate.
     */
    @InjectExtra("routeobject") @Optional PersonalTravelTimeWithRouteInformation routeObject;
    @InjectExtra("immediateopen") @Optional public boolean immediateOpen;
    @InjectExtra("routeid") @Optional String routeId;

    @Override protected void onPause() {

        super.onPause();

        // Pairs with the register call in onResume, so no bus event reaches this activity while it
        // is paused.
        BusProvider.getBus().unregister(this);
    }

    @Override protected void onResume() {

        super.onResume();
        BusProvider.getBus().register(this);
    }

    //region OttoEvents
    @Subscribe public void onLocationSelected(RequestObjectUpdatedEvent event) {

        // Pops the picker and flushes pending transactions so the options lookup below sees the
        // settled fragment state.
        getSupportFragmentManager().popBackStackImmediate();

        getSupportFragmentManager().executePendingTransactions();

        // Only the first location builds the options screen; if one already exists, the event just
        // pops the picker and its request is not applied.
        if (findFragment("optionsfrag") == null) {

            PersonalTravelTimeWithModalityOverviewRequest request = event.getRequest();
            // The event's request is changed in place to depart now from the current position,
            // with the profile locale, before the options fragment is built from it.
            request.setDateTimeNow(true);
            request.setDepartureFromCurrentPosition(true);
            request.setLanguage(NinjaProfileUtil.getInstance().getLocale());

            optionsFragment = new JourneyOptionsFragment$Builder().setRequest(request).build();
            showFragment("optionsfrag", optionsFragment);
        }
    }

    /**
     * @param event : a RouteAdjustmentEvent holding the result of the route adjustment call
     */
    @Subscribe public void onViaToExistingRouteCompleted(RouteAdjustmentEvent event) {

        Intent intent = new Intent();

        intent.putExtra("be.bemob.rid", event.getResponse().getRouteId());
        intent.putExtra("be.bemob.routeinfo", event.getResponse().getRouteInformation());

        // Result code 50, with the route id and route information extras, hands the adjusted route
        // back to whichever activity started this one for a result.
        setResult(50, intent);

        finish();
    }

    @Subscribe public void onViaForExistingRouteSelected(be.landeto.commons.http.model.position.Location location) {

        finish();

        new Intent();
    }

    @Subscribe public void onFavoritePositionSelected(FavoriteSelectedEvent event) {

        // Pops two back-stack entries in a row, removing the top screen and the one beneath it.
        getSupportFragmentManager().popBackStackImmediate();
        getSupportFragmentManager().popBackStackImmediate();
    }

    //endregion

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmentcontainer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Dart reads the extras only when there is no saved state; after recreation, Icepick
        // restores lastLocation and routeId instead.
        if (savedInstanceState != null) {

            Icepick.restoreInstanceState(this, savedInstanceState);

        } else {Dart.inject(this);}

        if (savedInstanceState == null) {

            // When immediateOpen is false, a plain position picker opens; when it is true, the via
            // screen for routeObject and routeId opens. Neither goes on the back stack, so Back
            // from it leaves the activity.
            if (!immediateOpen) {

                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, JourneyPositionFragment.builder().build(), "startfrag")
                    .commit();

            } else {

                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    ViaForNavigationJourneyFragment.newInstance(routeObject, routeId),
                    "startfrag").commit();
            }
        } else {

            // Picks up the fragment that onSaveInstanceState stored under "loading", if one was
            // stored.
            fromToFragment = (JourneyPositionFragment) getSupportFragmentManager()
                .getFragment(savedInstanceState, "loading");
        }

        // Each lookup is null when no fragment with that tag is currently in the fragment manager.
        optionsFragment =
            (JourneyOptionsFragment) getSupportFragmentManager().findFragmentByTag("optionsfrag");
        fromToFragment =
            (JourneyPositionFragment) getSupportFragmentManager().findFragmentByTag("fromtofrag");
        dateFragment = (JourneyDateFragment) getSupportFragmentManager().findFragmentByTag("datefrag");
        viaPointsFragment =
            (JourneyPositionFragment) getSupportFragmentManager().findFragmentByTag("viapointsfrag");
    }

    @Override protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // putFragment throws for a fragment that is not added to the manager, which is why the
        // isAdded check guards the "loading" entry.
        if (outState != null) {

            Icepick.saveInstanceState(this, outState);

            if (fromToFragment != null && fromToFragment.isAdded()) {
                getSupportFragmentManager().putFragment(outState, "loading", fromToFragment);
            }
        }
    }

    @Override protected void onDestroy() {

        // Drops this activity's queued Croutons so none are left tied to it after destruction.
        Crouton.clearCroutonsForActivity(this);
        super.onDestroy();
    }

    @Override public void onResponseReceived(PersonalTravelTimeWithModalityOverviewResponse response, Date date) {

        Intent intent = new Intent(this, JourneyOverviewActivity.class);
        // The receiver must read the same "routieobjectie" and "date" keys.
        intent.putExtra("routieobjectie", response);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    @Override public void onDepartureTimeChosen(PersonalTravelTimeWithModalityOverviewRequest request) {

        // Pops the top entry, which is the date screen when it was opened through showFragment,
        // and passes the updated request to the options fragment. Without an options fragment, the
        // choice is dropped.
        if (findFragment("optionsfrag") != null) {

            getSupportFragmentManager().popBackStack();
            optionsFragment.setRequestObject(request);
        }
    }

    @Override public void showFavorites(OnFavoriteSelectedListener listener) {

        showFragment("favoritefrag", FavoritesFragment.newInstance(listener));
    }

    @Override public void onEditToRequested(PersonalTravelTimeWithModalityOverviewRequest request) {

        // onEditToRequested and onEditFromRequested share the fromtofrag tag, so each call replaces the
        // stored reference.
        fromToFragment =
            JourneyPositionFragment.builder().withFromToValue(6).withRequestObject(request).withShowCurrentLoc(true).build();
        showFragment("fromtofrag", fromToFragment);
    }

    @Override public void onEditFromRequested(PersonalTravelTimeWithModalityOverviewRequest request) {

        fromToFragment =
            JourneyPositionFragment.builder().withFromToValue(5).withRequestObject(request).withShowCurrentLoc(true).build();
        showFragment("fromtofrag", fromToFragment);
    }

    /**
     * Via points use value 7 and their own tag, so their reference stays separate from the from
     * and to pickers, which use values 5 and 6.
     */
    @Override public void onAddViaRequested(PersonalTravelTimeWithModalityOverviewRequest request) {

        viaPointsFragment =
            JourneyPositionFragment.builder().withRequestObject(request).withFromToValue(7).withShowCurrentLoc(true).build();
        showFragment("viapointsfrag", viaPointsFragment);
    }

    @Override public void onEditDepartureTimeRequested(PersonalTravelTimeWithModalityOverviewRequest request) {

        // The same date fragment instance is reused, and each call gives it fresh arguments with
        // the request under the requestobject key.
        if (dateFragment == null) {dateFragment = new JourneyDateFragment();}
        Bundle args = new Bundle();
        args.putSerializable("be.landeto.mobileninja.requestobject", request);
        dateFragment.setArguments(args);
        showFragment("datefrag", dateFragment);
    }

    private Fragment findFragment(String tag) {

        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void showFragment(String tag, Fragment replaceWith) {

        // Does nothing while finishing. commitAllowingStateLoss lets the swap run even after state
        // has been saved, but such a transaction is not restored if the activity is recreated.
        // Each screen uses its tag as the back-stack name, so Back returns to the previous screen.
        if (isFinishing()) {return;}

        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
            .replace(R.id.container, replaceWith, tag).addToBackStack(tag)
            .commitAllowingStateLoss();
    }

    @Override public void onFavoriteAdded(String name, Coordinate coordinate) {

        // A null or empty name shows an alert and stores nothing.
        if (TextUtils.isEmpty(name)) {

            Crouton.makeText(this, getString(R.string.error_enter_name), Style.ALERT).show();
            return;
        }

        // The destination is inserted only if no destination exists yet at that coordinate, while
        // the favorite is added on every call. The options screen, if present, is then told the
        // saved name.
        if (!Destinations.hasDestination(this, coordinate)) {

            Destinations.insertDestination(this, name, coordinate);
        }

        Destinations.addFavoriteDestination(this, name, coordinate);

        if (optionsFragment != null) {optionsFragment.onFavoriteSaved(name);}
    }
}
