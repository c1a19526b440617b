/*
 * Lists the user's widgets and acts as the view that WidgetPresenterImpl drives. A tapped widget
 * goes to the presenter's selectWidget, and a long-pressed one goes to deleteWidget after an OK in
 * a dialog. onCreate inflates the layout, binds the views through ButterKnife and restores
 * isLoading with Icepick. onResume then builds a fresh adapter and presenter on every resume and
 * asks for the widgets. The presenter answers through the IWidgetView callbacks, which toggle the
 * progress bar, isLoading, and whether the list or the empty text is shown.
 */
package be.landeto.mobileninjaandroid.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.responses.RouteGetResponse;
import be.landeto.mobileninjaandroid.adapter.WidgetAdapter;
import be.landeto.mobileninjaandroid.helpers.UIUtils;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.viewpresenters.IWidgetPresenter;
import be.landeto.mobileninjaandroid.viewpresenters.IWidgetView;
import be.landeto.mobileninjaandroid.viewpresenters.implementations.WidgetPresenterImpl;
import be.landeto.mobileninjaandroid.views.WidgetView;

import butterknife.ButterKnife;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import icepick.Icepick;

import java.util.List;

public class WidgetActivity extends BaseNinjaActivity implements IWidgetView, WidgetView.WidgetActionListener {

	public ListView listView;
	TextView textViewEmpty;
	ProgressBar progressBar;

	WidgetAdapter adapter;
	IWidgetPresenter presenter;

	/**
	 * Gates both click handlers; it is true from the start of onResume until hideLoading or
	 * hideProgress runs.
	 */
	boolean isLoading;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_widget);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Must come before any use of listView, textViewEmpty or progressBar, which stay null
		// until injection.
		ButterKnife.inject(this);

		Icepick.restoreInstanceState(this, savedInstanceState);

	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Icepick.saveInstanceState(this, outState);
	}

	@Override protected void onResume() {
		super.onResume();

		progressBar.setVisibility(View.VISIBLE);
		isLoading = true;

		// Starts with no data; showWidgets fills it once the presenter delivers the list.
		adapter = new WidgetAdapter(this, null);
		listView.setAdapter(adapter);

		// The activity passes itself, so the presenter's results come back to the callbacks below.
		presenter = new WidgetPresenterImpl(this);
		presenter.loadWidgets();
		progressBar.setIndeterminateDrawable(UIUtils.createProgressDrawable(this));

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

				// Ignored while loading, but the return of true still consumes the long press
				// either way.
				if (!isLoading) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WidgetActivity.this).setNegativeButton(android.R.string.cancel, null)
																							   .setMessage(
																									   R.string.confirm_delete_widget)
																							   .setCancelable(
																									   true)
																							   .setPositiveButton(
																									   android.R.string.ok,
																									   new DialogInterface.OnClickListener() {
																										   @Override
																										   public void onClick(
																												   DialogInterface dialogInterface,
																												   int which) {

																											   // position is captured at the long press, but the
																											   // item is looked up only when OK is tapped.
																											   UserWidgetWithTravelTimeAndAlerts item = (UserWidgetWithTravelTimeAndAlerts) adapter.getItem(
																													   position);
																											   presenter.deleteWidget(
																													   item);
																										   }
																									   });

					builder.create().show();

				}

				return true;

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				if (!isLoading) {

					UserWidgetWithTravelTimeAndAlerts item = (UserWidgetWithTravelTimeAndAlerts) adapter.getItem(position);
					presenter.selectWidget(item);
				}

			}

		});

	}

	@Override protected void onDestroy() {

		// Drops Crouton messages still queued for this activity before it goes away.
		Crouton.clearCroutonsForActivity(this);

		super.onDestroy();
	}

	// View implementation

	@Override public void showMessage(String message, Style style) {
		Crouton.makeText(this, message, style).show();
	}

	/**
	 * Shows the empty text when the last widget is removed: deleting the only widget leaves a
	 * count of 0.
	 */
	@Override public void removeWidget(UserWidgetWithTravelTimeAndAlerts widget) {
		adapter.removeUserWidget(widget);

		if (adapter.getCount() == 0) {
			showEmptyState();
		}

	}

	@Override public void showRemoveError(UserWidgetWithTravelTimeAndAlerts widget) {
		Crouton.makeText(this, getString(R.string.error_removing_widget), Style.ALERT).show();
	}

	@Override public void openRoute(RouteGetResponse route) {

		Intent intent = new NavigationActivity.Builder(this).setRouteInformation(route.getResponse())
															.setRouteId(route.getRouteId())
															.setDateTimeNow(true)
															.setFollowFromStart(false)
															.build();

		// With both flags, an existing NavigationActivity in the task is reused and the activities
		// above it are finished, instead of a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Does the same work as showLoading, with the steps in the other order.
	 */
	@Override public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		isLoading = true;
	}

	/**
	 * Same as hideLoading; clearing isLoading re-enables taps and long presses on the list.
	 */
	@Override public void hideProgress() {
		progressBar.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override public void showLoading() {
		isLoading = true;
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override public void hideLoading() {
		isLoading = false;
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Makes the list visible even if the empty state was showing before.
	 */
	@Override public void showWidgets(List<UserWidgetWithTravelTimeAndAlerts> userWidgets) {
		listView.setVisibility(View.VISIBLE);
		textViewEmpty.setVisibility(View.GONE);

		adapter.setUserWidgets(userWidgets);

	}

	@Override public void showEmptyState() {
		listView.setVisibility(View.GONE);
		textViewEmpty.setVisibility(View.VISIBLE);
	}

	/**
	 * The activity itself is the Context the presenter asks for.
	 */
	@Override public Context getContext() {
		return this;
	}

}
