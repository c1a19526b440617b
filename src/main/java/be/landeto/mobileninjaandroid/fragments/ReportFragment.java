/*
 * Builds a traffic event report from a form that is filled in step by step: one event type, then a
 * direction, then one or more lanes, an optional camera photo, then confirm. While started, it
 * listens on the Otto bus for location changes and keeps the three most recent fixes. Sending
 * needs at least two of them; the newest two become the report's GPS records, together with the
 * base64 photo, the lanes, the device id and an event type code. The report goes through the
 * activity's RoboSpice manager; on success the photo is cleared and a PopBackStackEvent is posted.
 */
package be.landeto.mobileninjaandroid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import be.landeto.commons.helpers.BusProvider;
import be.landeto.commons.helpers.DeviceUtils;
import be.landeto.commons.helpers.PictureUtils;
import be.landeto.commons.http.model.position.GpsPositionRecord;
import be.landeto.commons.http.model.reporting.ReportEventWithPicture;
import be.landeto.commons.http.requests.ReportEvent3Request;
import be.landeto.commons.ottoevents.LocationChangedEvent;
import be.landeto.mobileninjaandroid.nl.R;
import be.landeto.mobileninjaandroid.ottoevents.PopBackStackEvent;
import be.landeto.mobileninjaandroid.ui.BaseNinjaActivity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class ReportFragment extends Fragment implements OnClickListener, ErrorListener,
        Listener<Boolean> {
    private ImageButton leftRoadButton;
    private ImageButton rightRoadButton;
    private ImageButton middleRoadButton;
    private LinearLayout speedtrapButton;
    private LinearLayout accidentButton;
    private LinearLayout incidentButton;
    private Button myDirectionButton;
    private Button otherDirectionButton;
    private Button confirmButton;
    private ImageView pictureView;
    /**
     * selectEvent and selectDirection make their groups single-choice. selectRoad is called here
     * only with null, to clear every lane.
     */
    private View[] eventButtons;
    private View[] directionButtons;
    private View[] roadButtons;
    /**
     * Set in onCreateView; sendReport reads its gpsService for the last known location.
     */
    private BaseNinjaActivity activity;
    /**
     * Null until the first location event arrives; after that it holds up to three fixes, oldest
     * first.
     */
    private LinkedList<Location> locations;
    /**
     * Absolute path of the temp file handed to the camera; set only when a capture is launched,
     * and read in onActivityResult.
     */
    String photoPath;

    /**
     * JPEG bytes of the resized photo, or null while no picture has been taken for the report on
     * the form (again once it is sent). The picture view's selected state reflects whether this
     * is set.
     */
    private byte[] photoBytes;

    @Override
    public void onStart() {
        // The retained instance keeps locations and photoBytes across the view being rebuilt.
        setRetainInstance(true);
        // Fixes arrive only between onStart and onStop; any posted while the fragment is stopped
        // are not added to the list.
        BusProvider.getBus().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        BusProvider.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Example: after fixes A, B and C the list is [A, B, C]. A fourth fix D drops A, giving [B, C,
     * D], and buildReport then uses C and D.
     */
    @Subscribe
    public void onLocationChangedBusEvent(LocationChangedEvent pLocationChangedEvent) {
        if (pLocationChangedEvent != null) {
            if (locations == null) {
                locations = new LinkedList<Location>();
            }
            // keep only the three most recent locations
            if (locations.size() == 3) {
                locations.removeFirst();
            }

            locations.add(pLocationChangedEvent.getLocation());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report, null);
        leftRoadButton = (ImageButton) root.findViewById(R.id.button_RoadLeft);
        middleRoadButton = (ImageButton) root.findViewById(R.id.button_RoadMiddle);
        rightRoadButton = (ImageButton) root.findViewById(R.id.button_RoadRight);
        speedtrapButton = (LinearLayout) root.findViewById(R.id.button_Speedtrap);
        accidentButton = (LinearLayout) root.findViewById(R.id.button_Accident);
        incidentButton = (LinearLayout) root.findViewById(R.id.button_Incident);
        myDirectionButton = (Button) root.findViewById(R.id.button_MyDirection);
        otherDirectionButton = (Button) root.findViewById(R.id.button_OtherDirection);
        confirmButton = (Button) root.findViewById(R.id.button_confirm);
        pictureView = (ImageView) root.findViewById(R.id.button_picture);

        // The layout may have no catcher view. When it has one, a tap on it posts
        // PopBackStackEvent so the host closes this form.
        View catcher = root.findViewById(R.id.catcher);
        if (catcher != null) {
            catcher.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BusProvider.getBus()
                            .post(new PopBackStackEvent());
                }
            });
        }

        // Lanes start disabled and are enabled only once a direction is picked, so a lane can't be
        // chosen before a direction.
        leftRoadButton.setEnabled(false);
        middleRoadButton.setEnabled(false);
        rightRoadButton.setEnabled(false);

        speedtrapButton.setOnClickListener(this);
        accidentButton.setOnClickListener(this);
        incidentButton.setOnClickListener(this);
        myDirectionButton.setOnClickListener(this);
        otherDirectionButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        leftRoadButton.setOnClickListener(this);
        middleRoadButton.setOnClickListener(this);
        rightRoadButton.setOnClickListener(this);
        // Launches the camera only when the device has one, some app handles the capture intent
        // and external storage is mounted. If any check fails, or the temp file can't be created,
        // the tap does nothing visible. Request code 1 must match the check in onActivityResult.
        pictureView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity().getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA)) {
                    Log.d("ReportFragment", "Taking picture --->");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        //create a temporary file for the camera to write the picture to
                        try {
                            //if the sd card is mounted
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                File imageFile = createImageFile();
                                if (imageFile != null) {
                                    photoPath = imageFile.getAbsolutePath();
                                    // With EXTRA_OUTPUT the camera writes the full image to this
                                    // file, which is why onActivityResult decodes from photoPath
                                    // and not from the returned intent.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                                    startActivityForResult(intent, 1);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Built after the views are bound; the select helpers called from onClick loop over these
        // arrays.
        this.eventButtons = new View[]{this.accidentButton, this.incidentButton,
                this.speedtrapButton};
        this.roadButtons = new View[]{this.leftRoadButton, this.middleRoadButton,
                this.rightRoadButton};
        this.directionButtons = new View[]{this.myDirectionButton, this.otherDirectionButton};
        this.activity = (BaseNinjaActivity) getActivity();

        // Without a camera the picture view is disabled, on top of the check in its click handler.
        if (!getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            pictureView.setEnabled(false);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the form comes back, including after the camera returns, so the view
        // shows whether a photo is attached.
        pictureView.setSelected((photoBytes != null));
    }

    /**
     * Deselecting the event clears both direction and lanes and disables confirm. Deselecting the
     * direction clears the lanes. Lanes toggle independently, so several can be selected, and
     * confirm is enabled while any lane is selected.
     */
    @Override
    public void onClick(View v) {
        // Example: picking accident and then incident deselects accident through selectEvent, and
        // the chosen direction and lanes stay. Tapping incident again clears everything below it.
        if ((v == speedtrapButton) || (v == accidentButton) || (v == incidentButton)) {
            if (v.isSelected()) {
                v.setSelected(false);
                setDirectionsEnabled(false);
                setRoadsEnabled(false);
                // Null matches no button, so every lane and then every direction is deselected.
                selectRoad(null);
                selectDirection(null);
                confirmButton.setEnabled(false);
            } else {
                selectEvent(v);
                setDirectionsEnabled(true);
            }
        } else if ((v == myDirectionButton) || (v == otherDirectionButton)) {
            if (v.isSelected()) {
                v.setSelected(false);
                setRoadsEnabled(false);
                selectRoad(null);
                confirmButton.setEnabled(false);
            } else {
                selectDirection(v);
                setRoadsEnabled(true);
            }
        } else if ((v == leftRoadButton) || (v == middleRoadButton) || (v == rightRoadButton)) {
            if (v.isSelected()) {
                v.setSelected(false);
                // Confirm stays on while another lane is still selected: with L and R selected,
                // unselecting R leaves L and keeps confirm enabled.
                confirmButton.setEnabled(!getSelectedLanes().isEmpty());
            } else {
                v.setSelected(true);
                confirmButton.setEnabled(true);
            }
        } else if (v == confirmButton) {
            sendReport();
        }

    }

    /**
     * Only changes whether the buttons can be tapped; any current selection is kept.
     */
    public void setDirectionsEnabled(boolean pEnabled) {
        myDirectionButton.setEnabled(pEnabled);
        otherDirectionButton.setEnabled(pEnabled);
    }

    public void setRoadsEnabled(boolean pEnabled) {
        leftRoadButton.setEnabled(pEnabled);
        middleRoadButton.setEnabled(pEnabled);
        rightRoadButton.setEnabled(pEnabled);
    }

    /**
     * Radio-style: the given view is selected and every other event button is cleared; a view that
     * is not in the array clears them all.
     */
    private void selectEvent(View pView) {
        for (int i = 0; i < eventButtons.length; i++) {
            if (eventButtons[i] == pView) {
                pView.setSelected(true);
            } else {
                eventButtons[i].setSelected(false);
            }
        }
    }

    private void selectRoad(View pView) {
        for (int i = 0; i < roadButtons.length; i++) {
            if (roadButtons[i] == pView) {
                pView.setSelected(true);
            } else {
                roadButtons[i].setSelected(false);
            }
        }
    }

    private void selectDirection(View pView) {
        for (int i = 0; i < directionButtons.length; i++) {
            if (directionButtons[i] == pView) {
                pView.setSelected(true);
            } else {
                directionButtons[i].setSelected(false);
            }
        }
    }

    private void sendReport() {
        // Two fixes are needed because buildReport reads the two newest. With zero or one, an info
        // message is shown and nothing is sent.
        if (locations == null || locations.size() < 2) {
            Crouton.makeText(getActivity(), getString(R.string.error_no_location), Style.INFO).show();
            return;
        }
        // The request also carries the location client's last known fix, read apart from the list
        // fed by the bus.
        Location lastLocation = this.activity.gpsService.getLocationClient().getLastLocation();
        ReportEvent3Request request = new ReportEvent3Request(buildReport(), lastLocation);

        ((BaseNinjaActivity) getActivity()).getSpiceManager()
                .execute(request,
                        new RequestListener() {
                            @Override
                            public void onRequestFailure(SpiceException e) {
                                // On failure the form and photo are kept as they are, so confirm
                                // can be pressed again.
                                Crouton.makeText(getActivity(), R.string.error_reporting, Style.ALERT).show();
                            }

                            @Override
                            public void onRequestSuccess(Object result) {
                                onReportSent((Void) result);
                            }

                            public void onReportSent(Void pVoid) {
                                Crouton.makeText(getActivity(), R.string.report_successful, Style.CONFIRM)
                                        .show();
                                // the next report on this retained form starts without a picture
                                photoBytes = null;
                                // On success the host takes this form off the back stack and
                                // unchecks its toggles, as the catcher does.
                                BusProvider.getBus().post(new PopBackStackEvent());
                            }
                        }
                );
    }

    /**
     * The recorded string is pRecordedMillis in UTC. It has 14 digits, year first, on a 24-hour
     * clock.
     */
    private GpsPositionRecord createGpsRecord(double pAccuracy, double pLatitude, double pLongitude,
                                              double pSpeed,
                                              long pRecordedMillis) {
        final GpsPositionRecord record = new GpsPositionRecord();
        record.setHorizontalAccuracy(pAccuracy);
        record.setLatitude(pLatitude);
        record.setLongitude(pLongitude);
        record.setSpeed(pSpeed);
        record.setRecordedMillis(pRecordedMillis);
        // Example: pRecordedMillis 0 gives "19700101000000"; the fixed UTC zone keeps the string
        // the same whatever zone the device is in.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        record.setRecorded(format.format(new Date(pRecordedMillis)));
        return record;
    }

    /**
     * Expects at least two entries in locations, as sendReport checks before calling it.
     */
    private ReportEventWithPicture buildReport() {
        ReportEventWithPicture report = new ReportEventWithPicture();

        ArrayList<GpsPositionRecord> posRecords = new ArrayList<GpsPositionRecord>();
        // olderLocation is the second newest location and newestLocation the newest, so the list
        // goes from older to newer.
        Location olderLocation = locations.get(locations.size() - 2);
        Location newestLocation = locations.get(locations.size() - 1);

        posRecords.add(
                createGpsRecord(
                        olderLocation.getAccuracy(),
                        olderLocation.getLatitude(),
                        olderLocation.getLongitude(),
                        olderLocation.getSpeed(),
                        olderLocation.getTime()
                )
        );

        posRecords.add(
                createGpsRecord(
                        newestLocation.getAccuracy(),
                        newestLocation.getLatitude(),
                        newestLocation.getLongitude(),
                        newestLocation.getSpeed(),
                        newestLocation.getTime()
                )
        );

        // The picture goes as base64 text with DEFAULT flags, which insert line breaks; without a
        // photo the picture field is left unset.
        if (photoBytes != null) {
            report.setPicture(Base64.encodeToString(photoBytes, Base64.DEFAULT));
        }

        // Lane list in left, middle, right order, built from the current selection.
        report.setLaneList(getSelectedLanes());
        report.setDeviceId(DeviceUtils.getDeviceUuid(getActivity()));
        report.setProviderId(0);
        report.setList(posRecords);
        // Event code "ac", "ic" or "ms" from the selected event button, with "r" added when the
        // other direction is chosen; an incident in the other direction gives "icr". With no event
        // selected it is empty, or just "r".
        String eventType = "";
        if (accidentButton.isSelected()) {
            eventType = "ac";
        } else if (incidentButton.isSelected()) {
            eventType = "ic";
        } else if (speedtrapButton.isSelected()) {
            eventType = "ms";
        }
        if (otherDirectionButton.isSelected()) {
            eventType += "r";
        }
        report.setEventType(eventType);

        return report;
    }

    /**
     * Lanes are always listed left, middle, right, whatever order they were tapped in: tapping
     * right and then left gives [L, R]. The list is empty when no lane is selected.
     */
    private List<String> getSelectedLanes() {
        List<String> lanes = new ArrayList<String>();
        if (this.leftRoadButton.isSelected()) {
            lanes.add("L");
        }
        if (this.middleRoadButton.isSelected()) {
            lanes.add("M");
        }
        if (this.rightRoadButton.isSelected()) {
            lanes.add("R");
        }
        return lanes;
    }

    @Override
    public void onResponse(Boolean response) {
        activity.getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Only request 1 with RESULT_OK is read here; request 1 cancelled deletes its file. A failed
     * decode leaves photoBytes with its previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //parse picture when it has been taken
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Log.d("ReportFragment", "<--- User took picture");
            // Without a recorded path there is no file to decode, and control falls through to the
            // super call.
            if (photoPath != null) {
                Log.d("ReportFragment", "Photo path is " + photoPath);
                try {
                    //parse the bitmap, turn it into a bytearray to send over http
                    final Bitmap photo = BitmapFactory.decodeFile(photoPath);
                    //resize it to 600 pixels
                    final Bitmap bmp = PictureUtils.resizeBitmap(photo, 600, true);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    //compress it as JPEG with quality 60
                    bmp.compress(CompressFormat.JPEG, 60, bos);
                    this.photoBytes = bos.toByteArray();
                    //free the bitmaps
                    photo.recycle();
                    bmp.recycle();
                    // The return skips the super call, but the finally block still runs, so the
                    // camera file is deleted after a successful read as well as after a failed
                    // one.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    new File(photoPath).delete();
                }
            }
        } else if (requestCode == 1 && photoPath != null) {
            // Cancelled: the empty file made for the camera goes too.
            new File(photoPath).delete();
        }
        // Reached for other request codes, after a cancel, and after a failed decode.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * createTempFile puts a unique string between the prefix and the suffix, so two captures in
     * the same second still get different files. The file is created empty in the public Pictures
     * directory, and an IOException is thrown if it can't be created there.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(
                imageFileName,  // prefix
                ".jpg",         // suffix
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)      // directory
        );
    }

}
