/*
 * Lets the user pick a departure date and time, or "now", for a travel-time request, then hands
 * the updated request to the host activity. The request comes from the fragment arguments at
 * attach time. The picked moment lives in selectedDate and the "now" choice in dateTimeNow, and
 * all three are saved to and restored from the instance-state bundle under the same keys. The date
 * and time dialogs change selectedDate in place and the labels are redrawn after each change.
 * submit writes the choice into the request before calling onDepartureTimeChosen.
 */
package be.landeto.mobileninjaandroid.fragments.journey;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.commons.http.model.traveltimes.PersonalTravelTimeWithModalityOverviewRequest;
import be.landeto.mobileninjaandroid.helpers.DateSetListener;
import be.landeto.mobileninjaandroid.helpers.DialogUtil;
import be.landeto.mobileninjaandroid.interfaces.JourneyCallbacks;
import be.landeto.mobileninjaandroid.nl.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JourneyDateFragment extends Fragment {

    JourneyCallbacks callbacks;

    PersonalTravelTimeWithModalityOverviewRequest request;

    TextView dateView;
    TextView timeView;

    SimpleDateFormat longDateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat shortDateFormat;
    /**
     * The moment the user picked. The pickers change this one instance in place, so it must be
     * non-null before either dialog opens; onCreateView sets it on a fresh start.
     */
    Calendar selectedDate;
    /**
     * When true, the labels show the current clock and submit sends no start time, whatever
     * selectedDate holds.
     */
    boolean dateTimeNow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast enforces the host contract: a host that does not implement JourneyCallbacks
            // gets a ClassCastException with a message naming it.
            callbacks = (JourneyCallbacks) activity;
            // The arguments must carry the request under this key, because onCreateView calls
            // request.isDateTimeNow() on a fresh start.
            initRequestFromArguments();
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implements OnDateCompletedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            request = (PersonalTravelTimeWithModalityOverviewRequest) savedInstanceState
                    .getSerializable("be.landeto.mobileninja.requestobject");
            selectedDate = (Calendar) savedInstanceState
                    .getSerializable("date");
            // A missing flag is read as true, that is, as "now".
            dateTimeNow = savedInstanceState.getBoolean("type", true);
        }
    }

    private void initRequestFromArguments() {
        // A request this instance already holds is kept, so a re-attach does not overwrite choices
        // made since the arguments were set.
        if (request == null) {
            request = (PersonalTravelTimeWithModalityOverviewRequest) getArguments()
                    .getSerializable("be.landeto.mobileninja.requestobject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_journeydeparturetime, null);

        dateView = (TextView) rootView.findViewById(R.id.textView_date_value);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        timeView = (TextView) rootView.findViewById(R.id.textView_time_value);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        rootView.findViewById(R.id.button_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNow();
            }
        });

        rootView.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The formats are built once per fragment instance, reused when the view is recreated, and
        // follow the device's default locale.
        if (shortDateFormat == null || longDateFormat == null || timeFormat == null) {
            this.shortDateFormat = new SimpleDateFormat("EEE d MMM");
            this.longDateFormat = new SimpleDateFormat("EEE d MMMM yyyy");
            this.timeFormat = new SimpleDateFormat("HH:mm");
        }

        // On a fresh start the request's own "now" flag wins; otherwise selectedDate starts at the
        // request's start time. In the "now" case selectedDate is still set to the current moment,
        // so the pickers open on today.
        if (savedInstanceState == null && request.isDateTimeNow()) {
            dateTimeNow = true;
            selectedDate = Calendar.getInstance();
        } else if (savedInstanceState == null && selectedDate == null) {
            // A fresh start with an explicit start time opens on that moment.
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(request.getStartTime());
        }
        // Fragments run onCreateView before onActivityCreated, so state is also restored here.
        // Without it, updateLabels below would format the fresh-start values instead of the saved
        // ones.
        if (savedInstanceState != null) {
            this.request = (PersonalTravelTimeWithModalityOverviewRequest) savedInstanceState
                    .getSerializable("be.landeto.mobileninja.requestobject");
            this.selectedDate = (Calendar) savedInstanceState.getSerializable("date");
            this.dateTimeNow = savedInstanceState.getBoolean("type", true);
        }
        updateLabels();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("be.landeto.mobileninja.requestobject", request);
            outState.putSerializable("date", selectedDate);
            outState.putBoolean("type", dateTimeNow);
        }
    }

    public void showDatePicker() {
        DialogUtil.showDatePickerDialog(getActivity(), selectedDate, new DateSetListener() {

            @Override
            public void onDateSet(Calendar date) {
                // Picking a date ends "now" mode. Only year, month and day are copied, so the hour
                // and minute stay: 3 March 14:30 with 5 April picked becomes 5 April 14:30.
                dateTimeNow = false;
                selectedDate.set(Calendar.YEAR, date.get(Calendar.YEAR));
                selectedDate.set(Calendar.MONTH, date.get(Calendar.MONTH));
                selectedDate.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
                updateLabels();
            }

            @Override
            public void onDateRejected() {
                // A rejection only shows an alert and leaves selectedDate and dateTimeNow as they
                // were.
                Crouton.makeText(getActivity(), R.string.error_dateinpast, Style.ALERT).show();
            }

            @Override
            public void onDismissed() {
            }
        });

    }

    public void showTimePicker() {
        DialogUtil.showTimePicker(getActivity(), selectedDate, new DateSetListener() {

            @Override
            public void onDateSet(Calendar date) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
                Log.d("DATE SET", formatter.format(date.getTime()));
                dateTimeNow = false;
                // Only hour and minute are copied, which keeps the picked day; the seconds and
                // milliseconds of selectedDate stay as they were.
                selectedDate.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
                selectedDate.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
                updateLabels();
            }

            @Override
            public void onDateRejected() {
                Crouton.makeText(getActivity(), R.string.error_dateinpast, Style.ALERT).show();
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    public void setNow() {
        // selectedDate is kept, so a later date or time pick resumes from the last picked moment
        // rather than from now.
        this.dateTimeNow = true;
        updateLabels();
    }

    public void submit() {
        // In "now" mode the start time is cleared to null rather than set to the moment shown on
        // screen.
        if (!this.dateTimeNow) {
            request.setDateTimeNow(false);
            request.setStartTime(selectedDate.getTime());
        } else {
            request.setDateTimeNow(true);
            request.setStartTime(null);
        }
        callbacks.onDepartureTimeChosen(request);
    }

    /**
     * Writes to the views made in onCreateView, so it must not run before the view exists.
     */
    final void updateLabels() {
        if (this.dateTimeNow) {
            // The clock is read at each call, so the labels show the time of the last redraw, not
            // a running clock.
            dateView.setText(this.longDateFormat.format(Calendar.getInstance().getTime()));
            timeView.setText(this.timeFormat.format(Calendar.getInstance().getTime()));
        } else {
            dateView.setText(this.longDateFormat.format(selectedDate.getTime()));
            timeView.setText(this.timeFormat.format(selectedDate.getTime()));
        }
    }
}
