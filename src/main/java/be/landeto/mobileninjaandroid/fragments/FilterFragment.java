/*
 * Shows six filter rows (traffic, incidents, accidents, speed traps, roadworks, cameras), each
 * with an icon whose drawable switches between an active and an inactive image. When the view is
 * built, each row's selected flag is loaded from the SettingsUtils singleton and the icons are
 * drawn to match. A tap on a row flips that flag, redraws the icon, writes the new value back to
 * settings and then notifies the optional OnFilterChangedListener. A separate arrow frame shows or
 * hides the six text labels and swaps the open/close image.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import be.landeto.commons.helpers.SettingsUtils;
import be.landeto.mobileninjaandroid.nl.R;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {
    /**
     * Host callback, fired after each row tap once the new value has been written to settings, so
     * whatever the host reloads already sees it.
     */
    public interface OnFilterChangedListener {
        public void onFilterChanged();
    }

    /**
     * Public so other code can read the icon state; each one is bound in onCreateView and stays
     * null until that has run.
     */
    public ImageView trafficIcon;
    public ImageView incidentsIcon;
    public ImageView accidentsIcon;
    public ImageView speedtrapsIcon;
    public ImageView roadworksIcon;
    public ImageView camerasIcon;
    public ImageView openDetailsIcon;

    /**
     * Null unless setChangedListener was called; the click handler checks for null before
     * notifying, so a listener is optional.
     */
    OnFilterChangedListener changedListener;

    /**
     * Each row's selected flag holds that filter's state, and the updateXIcon methods draw the
     * icon from the row's flag.
     */
    TableRow trafficRow;
    TableRow incidentsRow;
    TableRow accidentsRow;
    TableRow speedtrapsRow;
    TableRow roadworksRow;
    TableRow camerasRow;

    /**
     * Six label views kept in row order; toggleDetails shows or hides them all together.
     */
    private List<TextView> labels = new ArrayList<TextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Can be called before or after the view exists, because the listener is read only when a row
     * is clicked.
     */
    public void setChangedListener(OnFilterChangedListener listener) {
        this.changedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter, null, false);

        this.trafficIcon = (ImageView) v.findViewById(R.id.filter_traffic);
        this.roadworksIcon = (ImageView) v.findViewById(R.id.filter_roadworks);
        this.speedtrapsIcon = (ImageView) v.findViewById(R.id.filter_speedtraps);
        this.incidentsIcon = (ImageView) v.findViewById(R.id.filter_incidents);
        this.camerasIcon = (ImageView) v.findViewById(R.id.filter_cameras);
        this.accidentsIcon = (ImageView) v.findViewById(R.id.filter_accidents);
        this.openDetailsIcon = (ImageView) v.findViewById(R.id.imageViewOpenDetails);

        this.trafficRow = (TableRow) v.findViewById(R.id.tableRowTraffic);
        this.incidentsRow = (TableRow) v.findViewById(R.id.tableRowIncidents);
        this.accidentsRow = (TableRow) v.findViewById(R.id.tableRowAccidents);
        this.speedtrapsRow = (TableRow) v.findViewById(R.id.tableRowSpeedtraps);
        this.roadworksRow = (TableRow) v.findViewById(R.id.tableRowRoadworks);
        this.camerasRow = (TableRow) v.findViewById(R.id.tableRowCameras);

        // A view made again on the same instance replaces the labels of the former one.
        labels.clear();
        labels.add((TextView) v.findViewById(R.id.textView_traffic));
        labels.add((TextView) v.findViewById(R.id.textView_incidents));
        labels.add((TextView) v.findViewById(R.id.textView_accidents));
        labels.add((TextView) v.findViewById(R.id.textView_speedtraps));
        labels.add((TextView) v.findViewById(R.id.textView_roadworks));
        labels.add((TextView) v.findViewById(R.id.textView_cameras));


        // The whole arrow frame takes the tap, not just the open-details icon inside it;
        // toggleDetails ignores the view it is given.
        final FrameLayout arrow = (FrameLayout) v.findViewById(R.id.frameArrow);
        arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleDetails(v);
            }
        });

        // All six rows share one listener, which tells them apart by object identity.
        this.trafficRow.setOnClickListener(this.clickListener);
        this.incidentsRow.setOnClickListener(this.clickListener);
        this.accidentsRow.setOnClickListener(this.clickListener);
        this.speedtrapsRow.setOnClickListener(this.clickListener);
        this.roadworksRow.setOnClickListener(this.clickListener);
        this.camerasRow.setOnClickListener(this.clickListener);

        // Restores each filter from saved settings before any icon is drawn; the updateXIcon calls
        // read the rows' flags, so drawing first would give images that do not match the saved
        // settings.
        SettingsUtils settings = SettingsUtils.getInstance();
        this.trafficRow.setSelected(settings.getShowJams());
        this.roadworksRow.setSelected(settings.getShowRoadWorks());
        this.speedtrapsRow.setSelected(settings.getShowSpeedTraps());
        this.incidentsRow.setSelected(settings.getShowIncidents());
        this.camerasRow.setSelected(settings.getShowCameras());
        this.accidentsRow.setSelected(settings.getShowAccidents());

        this.updateTrafficIcon();
        this.updateRoadworksIcon();
        this.updateAccidentsIcon();
        this.updateCamerasIcon();
        this.updateIncidentsIcon();
        this.updateSpeedtrapsIcon();

        return v;
    }

    /**
     * Unlike the other toggles, this one takes the current value from the icon's selected flag.
     * Afterwards the row holds the opposite of that flag, and the icon is redrawn from the row.
     */
    final void toggleTraffic() {
        // the icon shares its row's selected state
        this.trafficRow.setSelected(!this.trafficIcon.isSelected());
        this.updateTrafficIcon();
    }

    /**
     * Chooses the active or inactive drawable from the row's flag; it changes only the image and
     * sets no selected state.
     */
    private void updateTrafficIcon() {
        if (trafficRow.isSelected()) {
            trafficIcon.setImageResource(R.drawable.file_act);
        } else {
            trafficIcon.setImageResource(R.drawable.file_inact);
        }
    }

    /**
     * Flips the roadworks row and redraws its icon; saving to settings happens in the click
     * listener after this call.
     */
    final void toggleRoadworks() {
        this.roadworksRow.setSelected(!this.roadworksRow.isSelected());
        this.updateRoadworksIcon();
    }

    /**
     * Active image while the row is selected, inactive otherwise.
     */
    private void updateRoadworksIcon() {
        if (roadworksRow.isSelected()) {
            roadworksIcon.setImageResource(R.drawable.werken_act);
        } else {
            roadworksIcon.setImageResource(R.drawable.werken_inact);
        }
    }
    /**
     * Flips the speed-trap row and redraws its icon; the caller saves the value.
     */
    final void toggleSpeedtraps() {
        this.speedtrapsRow.setSelected(!this.speedtrapsRow.isSelected());
        this.updateSpeedtrapsIcon();
    }

    private void updateSpeedtrapsIcon() {
        if (speedtrapsRow.isSelected()) {
            speedtrapsIcon.setImageResource(R.drawable.flitsers_act);
        } else {
            speedtrapsIcon.setImageResource(R.drawable.flitsers_inact);
        }
    }

    /**
     * Flips the incidents row and redraws its icon; the caller saves the value.
     */
    final void toggleIncidents() {
        this.incidentsRow.setSelected(!this.incidentsRow.isSelected());
        this.updateIncidentsIcon();
    }

    private void updateIncidentsIcon() {
        if (incidentsRow.isSelected()) {
            incidentsIcon.setImageResource(R.drawable.incident_act);
        } else {
            incidentsIcon.setImageResource(R.drawable.incident_inact);
        }
    }


    /**
     * Flips the cameras row and redraws its icon; the caller saves the value.
     */
    final void toggleCameras() {
        this.camerasRow.setSelected(!this.camerasRow.isSelected());
        this.updateCamerasIcon();
    }

    private void updateCamerasIcon() {
        if (camerasRow.isSelected()) {
            camerasIcon.setImageResource(R.drawable.camera_act);
        } else {
            camerasIcon.setImageResource(R.drawable.camera_inact);
        }
    }

    /**
     * Flips the accidents row and redraws its icon; the caller saves the value.
     */
    final void toggleAccidents() {
        this.accidentsRow.setSelected(!this.accidentsRow.isSelected());
        this.updateAccidentsIcon();
    }

    private void updateAccidentsIcon() {
        if (accidentsRow.isSelected()) {
            accidentsIcon.setImageResource(R.drawable.ongevallen_act);
        } else {
            accidentsIcon.setImageResource(R.drawable.ongevallen_inact);
        }
    }

    /**
     * The open-details icon's own selected flag is the open/closed state. Example: the first tap
     * sets it true, shows the close image and makes all six labels VISIBLE. The second tap sets it
     * false, shows the open image and sets the labels to GONE, so they take no space.
     */
    private void toggleDetails(View v) {
        this.openDetailsIcon.setSelected(!this.openDetailsIcon.isSelected());
        this.openDetailsIcon.setImageResource(this.openDetailsIcon.isSelected() ? R.drawable.close : R.drawable.open);

        for (TextView tv : labels) {
            tv.setVisibility(this.openDetailsIcon.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each branch first toggles and redraws, then saves the icon's selected flag, so the saved
     * value is read after the flip. The host is notified last, once settings already hold the new
     * value.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == trafficRow) {
                toggleTraffic();
                SettingsUtils.getInstance().setShowJams(trafficIcon.isSelected());
            } else if (v == roadworksRow) {
                toggleRoadworks();
                SettingsUtils.getInstance().setShowRoadWorks(roadworksIcon.isSelected());
            } else if (v == speedtrapsRow) {
                toggleSpeedtraps();
                SettingsUtils.getInstance().setShowSpeedTraps(speedtrapsIcon.isSelected());
            } else if (v == incidentsRow) {
                toggleIncidents();
                SettingsUtils.getInstance().setShowIncidents(incidentsIcon.isSelected());
            } else if (v == camerasRow) {
                toggleCameras();
                SettingsUtils.getInstance().setShowCameras(camerasIcon.isSelected());
            } else if (v == accidentsRow) {
                toggleAccidents();
                SettingsUtils.getInstance().setShowAccidents(accidentsIcon.isSelected());
            }

            if (changedListener != null) {
                changedListener.onFilterChanged();
            }
        }
    };
}
