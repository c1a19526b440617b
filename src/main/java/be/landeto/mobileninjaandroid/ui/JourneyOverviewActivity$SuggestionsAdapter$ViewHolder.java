/*
 * Holds the nine child views of one suggestion row, so getView looks them up once per inflated row
 * instead of on every bind.
 */
package be.landeto.mobileninjaandroid.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a suggestion row's child views; it is the row's tag.
 */
class JourneyOverviewActivity$SuggestionsAdapter$ViewHolder {

    ImageView modalityImage;
    TextView modalityText, travelTimeText, delayText;
    Button showOnMapButton, detailsButton, saveButton, alertButton, startButton;
}
