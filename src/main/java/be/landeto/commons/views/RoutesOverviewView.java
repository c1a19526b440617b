/*
 * A route overview panel that inflates its layout into itself, finds its labels, buttons and
 * containers, then styles three buttons from XML attributes. Inflation must come before initViews
 * and initViews before applyAttributes, since each step uses views found by the one before. The
 * getters hand the found views to callers, which fill in the from, to, departure, travel time and
 * delay values and wire the buttons.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.commons.R;

public class RoutesOverviewView extends LinearLayout
{

	/**
	 * Kept only to be returned by getContainerButtons; nothing in this class changes it.
	 */
	private RelativeLayout	buttonsContainer;
	private TextView		fromInfoView;
	private TextView		fromDetailView;
	private TextView		toInfoView;
	private TextView		toDetailView;
	private TextView		departureView;
	private TextView		departureDateInfoView;
	private TextView		departureDateView;
	private TextView		timeInfoView;
	private TextView		departureTimeView;
	private Button			betweenPointsButton;
	private Button			changeJourneyButton;
	private Button			followMeButton;
	private LinearLayout	dateTimeContainer;
	private TextView		actualTravelTimeView;
	private TextView		delayView;

	/**
	 * Only the XML constructor is defined, so code that creates this view must pass an
	 * AttributeSet.
	 */
	public RoutesOverviewView(Context context, AttributeSet attrs)
	{
		super( context, attrs );

		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Attached to this view, so the ids looked up in initViews are found in its own subtree.
		inflater.inflate( R.layout.view_routeoverview, this, true );

		initViews();

		// set attributes
		TypedArray ta = context.getTheme().obtainStyledAttributes( attrs, R.styleable.RoutesOverviewView, 0, 0 );

		try
		{
			// An exception here stops the remaining button styling, but recycle in finally still
			// returns the array.
			applyAttributes( ta );
		}
		catch (Exception e)
		{
		}
		finally
		{
			ta.recycle();
		}
	}

	/**
	 * Reads the label, text appearance and background of the three buttons; the overview's info
	 * and detail text appearances are not read here.
	 */
	private void applyAttributes( TypedArray ta )
	{
		// A label left out keeps the layout's own.
		if ( ta.hasValue( R.styleable.RoutesOverviewView_betweenPointsText ) )
			betweenPointsButton.setText( ta.getResourceId( R.styleable.RoutesOverviewView_betweenPointsText,
					0 ) );
		if ( ta.hasValue( R.styleable.RoutesOverviewView_followMeText ) )
			followMeButton.setText( ta
					.getResourceId( R.styleable.RoutesOverviewView_followMeText, 0 ) );
		if ( ta.hasValue( R.styleable.RoutesOverviewView_changeJourneyText ) )
			changeJourneyButton.setText( ta.getResourceId( R.styleable.RoutesOverviewView_changeJourneyText,
					0 ) );

		// Unlike the labels, appearance and background are set in every case: a missing attribute
		// falls back to the platform text appearance and default button background, replacing
		// whatever the layout gave.
		betweenPointsButton.setTextAppearance( getContext(), ta.getResourceId(
				R.styleable.RoutesOverviewView_betweenPointsTextAppearance, android.R.style.TextAppearance ) );
		betweenPointsButton.setBackgroundResource( ta.getResourceId(
				R.styleable.RoutesOverviewView_betweenPointsBackground, android.R.drawable.btn_default ) );
		followMeButton.setTextAppearance( getContext(), ta.getResourceId(
				R.styleable.RoutesOverviewView_followMeTextAppearance, android.R.style.TextAppearance ) );
		followMeButton.setBackgroundResource( ta.getResourceId(
				R.styleable.RoutesOverviewView_followMeBackground, android.R.drawable.btn_default ) );
		changeJourneyButton.setTextAppearance( getContext(), ta.getResourceId(
				R.styleable.RoutesOverviewView_changeJourneyTextAppearance, android.R.style.TextAppearance ) );
		changeJourneyButton.setBackgroundResource( ta.getResourceId(
				R.styleable.RoutesOverviewView_changeJourneyBackground, android.R.drawable.btn_default ) );
	}

	/**
	 * Each lookup returns null when the inflated layout lacks that id, and each cast expects the
	 * layout's view at that id to be of the declared type.
	 */
	private void initViews()
	{
		fromInfoView = (TextView)findViewById( R.id.textView_info_from );
		fromDetailView = (TextView)findViewById( R.id.textView_From );
		toInfoView = (TextView)findViewById( R.id.textView_info_to );
		toDetailView = (TextView)findViewById( R.id.textView_To );
		departureView = (TextView)findViewById( R.id.textView_departure );
		departureDateInfoView = (TextView)findViewById( R.id.textView_departureInfo );
		departureDateView = (TextView)findViewById( R.id.textView_departureDate );
		timeInfoView = (TextView)findViewById( R.id.textView_timeInfo );
		departureTimeView = (TextView)findViewById( R.id.textView_departureTime );
		actualTravelTimeView = (TextView)findViewById( R.id.textView_actualTravelTime );
		delayView = (TextView)findViewById( R.id.textView_delay );
		betweenPointsButton = (Button)findViewById( R.id.button_betweenPoints );
		changeJourneyButton = (Button)findViewById( R.id.button_changeJourney );
		followMeButton = (Button)findViewById( R.id.button_followMe );
		dateTimeContainer = (LinearLayout)findViewById( R.id.container_dateTime );
		buttonsContainer = (RelativeLayout)findViewById( R.id.container_Buttons );
	}

	/**
	 * Each getter returns the view itself, so callers change text, visibility or listeners on the
	 * shown panel directly.
	 */
	public LinearLayout getContainerDateTime()
	{
		return dateTimeContainer;
	}

	public RelativeLayout getContainerButtons()
	{
		return buttonsContainer;
	}

	public TextView getTextViewFromInfo()
	{
		return fromInfoView;
	}

	public TextView getTextViewFromDetail()
	{
		return fromDetailView;
	}

	public TextView getTextViewToInfo()
	{
		return toInfoView;
	}

	public TextView getTextViewToDetail()
	{
		return toDetailView;
	}

	public TextView getTextViewDeparture()
	{
		return departureView;
	}

	/**
	 * getTextViewDateDetail returns departureDateView and getTextViewDateInfo returns
	 * departureDateInfoView; the time getters follow the same detail and info split.
	 */
	public TextView getTextViewDateDetail()
	{
		return departureDateView;
	}

	public TextView getTextViewDateInfo()
	{
		return departureDateInfoView;
	}

	public TextView getTextViewTimeInfo()
	{
		return timeInfoView;
	}

	public TextView getTextViewTimeDetail()
	{
		return departureTimeView;
	}

	public Button getButtonBetweenPoints()
	{
		return betweenPointsButton;
	}

	public Button getButtonChangeJourney()
	{
		return changeJourneyButton;
	}

	public Button getButtonFollowMe()
	{
		return followMeButton;
	}

	public TextView getTextViewActualTravelTime()
	{
		return actualTravelTimeView;
	}

	public TextView getTextViewDelay()
	{
		return delayView;
	}
}
