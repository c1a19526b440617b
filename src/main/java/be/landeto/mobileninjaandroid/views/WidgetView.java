/*
 * Shows one saved route as a list row and lets the user set or remove a route alert from its
 * checkbox. bind fills the name, departure time, travel time, delay and transport icons from a
 * UserWidgetWithTravelTimeAndAlerts and wires the checkbox. Ticking it opens a date picker and
 * sends a RouteAlertRequest; unticking it sends a StopRouteRequest for the first alert. Both paths
 * share the bound widget object, adding to or clearing its alerts list and passing it to
 * Widgets.updateWidget on success. The context is cast to WidgetActionListener, ActionBarActivity,
 * BaseNinjaActivity and Activity, so it must be all of these.
 */
package be.landeto.mobileninjaandroid.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.commons.helpers.FormattingUtils;
import be.landeto.commons.http.model.route.RouteStop;
import be.landeto.commons.http.model.userwidgets.UserWidgetWithTravelTimeAndAlerts;
import be.landeto.commons.http.model.userwidgets.WidgetAlert;
import be.landeto.commons.http.requests.RouteAlertRequest;
import be.landeto.commons.http.requests.StopRouteRequest;
import be.landeto.commons.http.responses.BooleanResponse;
import be.landeto.commons.http.responses.RouteAlertResponse;
import be.landeto.mobileninjaandroid.helpers.DateSetListener;
import be.landeto.mobileninjaandroid.helpers.DialogUtil;
import be.landeto.mobileninjaandroid.helpers.RouteUtils;
import be.landeto.mobileninjaandroid.helpers.Widgets;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WidgetView extends RelativeLayout implements Checkable
{

	public CheckBox checkBox;
	/**
	 * Row checked state for Checkable, kept apart from the checkbox, which tracks whether alerts
	 * exist.
	 */
	boolean checked;
	View carIcon, trainIcon, footIcon;
	/**
	 * Set only when the context implements WidgetActionListener; the alert paths call it without a
	 * null check, so they need such a context.
	 */
	WidgetActionListener actionListener;

	TextView timeView, travelTimeView, delayView, routeNameView;

	public WidgetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (getContext() instanceof WidgetActionListener)
		{
			this.actionListener = (WidgetActionListener) getContext();
		}

		LayoutInflater.from(context).inflate(R.layout.view_routewidget, this, true);
		this.routeNameView = (TextView) findViewById(R.id.textView_routename);
		this.timeView = (TextView) findViewById(R.id.textView_time);
		this.travelTimeView = (TextView) findViewById(R.id.textView_travelTime);
		this.delayView = (TextView) findViewById(R.id.textView_delay);
		this.checkBox = (CheckBox) findViewById(R.id.checkBox);
		this.carIcon = findViewById(R.id.imageView_car);
		this.footIcon = findViewById(R.id.imageView_foot);
		this.trainIcon = findViewById(R.id.imageView_train);
	}

	public void bind(final UserWidgetWithTravelTimeAndAlerts routeWidget)
	{
		// Times are formatted as 24-hour hours and minutes in the device's default time zone, so a
		// time of 14:05 shows as "14:05".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(routeWidget.getTravelTime().getTotalActualTt()));

		routeNameView.setText(routeWidget.getUserWidget().getDisplayName());

		// Show the time or the current time if it is not set.
		if (routeWidget.getUserWidget().getDate() == null)
		{
			timeView.setText(sdf.format(Calendar.getInstance().getTime()));
		}
		else
		{
			timeView.setText(sdf.format(routeWidget.getUserWidget().getDate()));
		}

		travelTimeView.setText(FormattingUtils.formatDuration(routeWidget.getTravelTime().getTotalActualTt()));

		// The checkbox reflects the stored alerts: ticked for a non-empty list, unticked for null
		// or empty.
		if (routeWidget.alerts != null && routeWidget.alerts.size() > 0)
		{
			checkBox.setChecked(true);
		}
		else
		{
			checkBox.setChecked(false);
		}

		// Each bind replaces the listener, so it acts on the latest widget. The CheckBox has
		// already flipped its state when onClick runs, so isChecked gives the new state: ticked
		// means add an alert, unticked means remove one.
		checkBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (checkBox.isChecked())
				{

					WidgetView.this.setRouteAlarm(routeWidget);
				}
				else
				{
					WidgetView.this.removeRouteAlert(routeWidget);

				}
			}
		});

		// With null modalities, the three icons keep whatever visibility they had from the layout
		// or a previous bind.
		if (routeWidget.getUserWidget().getModalities() != null)
		{

			if (routeWidget.getUserWidget().getModalities().contains("car"))
			{

				this.carIcon.setVisibility(VISIBLE);
			}
			else
			{
				this.carIcon.setVisibility(GONE);

			}

			// Any one of the four public-transport names shows the single train icon.
			if (routeWidget.getUserWidget().getModalities().contains("publictransport") || routeWidget.getUserWidget().getModalities().contains("train") || routeWidget.getUserWidget().getModalities().contains("bus") || routeWidget.getUserWidget().getModalities().contains("tram"))
			{

				this.trainIcon.setVisibility(VISIBLE);
			}
			else
			{
				this.trainIcon.setVisibility(GONE);

			}

			if (routeWidget.getUserWidget().getModalities().contains("foot"))
			{

				this.footIcon.setVisibility(VISIBLE);
			}
			else
			{
				this.footIcon.setVisibility(GONE);

			}

		}

		this.delayView.setText(FormattingUtils.formatDuration(routeWidget.getTravelTime().getTotalDelay()));
		// Set severity colors
		switch (routeWidget.getTravelTime().getDelaySeverity())
		{
			case 1:
				this.travelTimeView.setTextColor(this.getResources().getColor(R.color.green));
				break;
			case 2:
				this.travelTimeView.setTextColor(this.getResources().getColor(R.color.yellow));
				break;
			case 3:
				this.travelTimeView.setTextColor(this.getResources().getColor(R.color.orange));
				break;
			case 4:
				this.travelTimeView.setTextColor(this.getResources().getColor(R.color.red));
				break;

			default:
				this.travelTimeView.setTextColor(this.getResources().getColor(R.color.dark_grey));
				break;
		}

	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean isChecked)
	{
		this.checked = isChecked;
		// Mirroring the flag into the selected state lets state-based backgrounds show a checked
		// row; the checkbox itself is not touched.
		this.setSelected(isChecked);
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

	/**
	 * Runs after the checkbox has been ticked. The date picked, starting from today's calendar,
	 * becomes the alert time through RouteUtils.createRouteAlertFromWidget.
	 */
	final void setRouteAlarm(final UserWidgetWithTravelTimeAndAlerts routeWidget)
	{
		// The box stays disabled while the picker and request run; a rejected or dismissed date
		// re-enables it, and unticks it unless an alert was made.
		checkBox.setEnabled(false);
		DialogUtil.showDatePicker(((ActionBarActivity) this.getContext()), Calendar.getInstance(), new DateSetListener()
		{

			@Override
			public void onDateSet(final Calendar calendar)
			{
				// Progress starts only once a date is accepted, and both response paths below hide
				// it.
				WidgetView.this.actionListener.showProgress();

				((BaseNinjaActivity) WidgetView.this.getContext()).getSpiceManager().execute(new RouteAlertRequest(RouteUtils.createRouteAlertFromWidget(calendar, routeWidget)), new RequestListener<RouteAlertResponse>()
				{

					@Override
					public void onRequestSuccess(RouteAlertResponse response)
					{
						this.handleAlertResponse(response);
					}

					@Override
					public void onRequestFailure(SpiceException spiceException)
					{
						WidgetView.this.actionListener.hideProgress();
						Log.e("WidgetView", "Alert could not be set: " + spiceException);
						Crouton.makeText((Activity) WidgetView.this.getContext(), R.string.error_receivingData, Style.ALERT).show();
					}

					public void handleAlertResponse(RouteAlertResponse response)
					{
						// Success needs no user error, no application exception and a true result.
						// The response's routeId is stored with the chosen time so that
						// removeRouteAlert can stop that route later.
						if (response.getUserError() == null && response.getApplicationException() == null && response.isResult())
						{
							Log.d("WigetView", "Alert set with succes!");
							if (routeWidget.alerts == null)
							{
								// A null list is created on first use, since a successful removal
								// sets it to null.
								routeWidget.alerts = new ArrayList<>();
							}
							routeWidget.alerts.add(new WidgetAlert(calendar.getTime(), response.routeId));

							Widgets.updateWidget(getContext(), routeWidget);
							// The pickers' dismissal unticks the box unless this answer came first.
							checkBox.setChecked(true);
						}
						else
						{
							Log.d("WidgetView", "Route alert response still has error");
							Crouton.makeText((Activity) WidgetView.this.getContext(), R.string.error_route_alert, Style.ALERT).show();
						}
						WidgetView.this.actionListener.hideProgress();

					}

				});

			}

			@Override
			public void onDateRejected()
			{
				checkBox.setEnabled(true);
				checkBox.setChecked(false);
				Crouton.makeText((Activity) WidgetView.this.getContext(), R.string.error_dateinpast, Style.ALERT).show();
			}

			@Override
			public void onDismissed()
			{
				Log.d("ALARM CANCELLED", "CANCELLED");
				checkBox.setEnabled(true);
				// An alert whose answer came before this dismissal keeps the box ticked.
				checkBox.setChecked(routeWidget.alerts != null && routeWidget.alerts.size() > 0);
			}
		});
	}

	final void removeRouteAlert(final UserWidgetWithTravelTimeAndAlerts routeWidget)
	{
		if (routeWidget != null)
		{
			actionListener.showProgress();
			// The box stays disabled until the stop request answers, so a second tap cannot start
			// an overlapping request.
			checkBox.setEnabled(false);

			// Only the first alert's routeId is sent, with a hard stop, so alerts must be
			// non-empty here, as it is whenever bind ticked the box.
			RouteStop stop = RouteUtils.createStopWithWidget(routeWidget.alerts.get(0).routeId, routeWidget.getUserWidget().getId(), RouteStop.HARD_STOP);

			((BaseNinjaActivity) getContext()).getSpiceManager().execute(new StopRouteRequest(stop), new RequestListener<BooleanResponse>()
			{

				@Override
				public void onRequestSuccess(BooleanResponse response)
				{
					this.handleRemoveResponse(response);
				}

				@Override
				public void onRequestFailure(SpiceException spiceException)
				{
					WidgetView.this.actionListener.hideProgress();
					WidgetView.this.checkBox.setEnabled(true);
					// A failed request leaves the alert in place, so the box is re-enabled and
					// ticked again.
					WidgetView.this.checkBox.setChecked(true);
					Log.e("WidgetView", "Alert could not be removed: " + spiceException);
					Crouton.makeText((Activity) WidgetView.this.getContext(), R.string.error_receivingData, Style.ALERT).show();
				}

				public void handleRemoveResponse(BooleanResponse response)
				{
					if (response.getUserError() == null && response.getApplicationException() == null && response.isResult())
					{
						Log.d("WigetView", "Alert removed with succes!");
						// The list is set to null rather than emptied; bind and onDismissed treat
						// null and empty alike, as no alerts.
						routeWidget.alerts = null;
						Widgets.updateWidget(WidgetView.this.getContext(), routeWidget);
					}
					else
					{
						Log.d("WidgetView", "Route stop response still has error");
						Crouton.makeText((Activity) WidgetView.this.getContext(), R.string.error_route_alert, Style.ALERT).show();
						// The alert is still there, so the box shows it ticked again.
						checkBox.setChecked(true);
					}
					// Both outcomes re-enable the box.
					checkBox.setEnabled(true);
					actionListener.hideProgress();
				}

			});
		}

	}

	/**
	 * Implemented by the hosting context to show and hide a progress indicator around alert
	 * requests.
	 */
	public interface WidgetActionListener
	{
		public void showProgress();

		public void hideProgress();
	}

}
