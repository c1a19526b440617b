/*
 * A list row that inflates a fixed route-summary layout into itself and keeps a checked flag that
 * it mirrors onto the row's check box. Both constructors run initViews, which fills the public
 * view fields that callers bind data into directly. The Checkable methods then read and write the
 * flag, and each change is pushed to selectedCheckBox so the shown box matches isChecked.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.commons.R;

public class CheckableLinearLayout extends LinearLayout implements Checkable
{

	/**
	 * Public so code that fills the row can set text and images without getters; each is null if
	 * the inflated layout lacks that id.
	 */
	public TextView						fromToView;
	public TextView						totalTravelTimeView;
	public ImageView					eventImage1;
	public ImageView					eventImage2;
	public ImageView					eventImage3;
	public ImageView					eventImage4;
	public ImageView					eventImage5;
	public CheckBox						selectedCheckBox;
	public LinearLayout					imagesContainer;

	// checked field
	private boolean						checked;

	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public CheckableLinearLayout( Context context )
	{
		super( context );

		initViews();
	}

	/**
	 * Layout XML Context & Attributes Constructor needed since this class should be used within an XML layout
	 * 
	 * @param context
	 * @param attrs
	 */
	public CheckableLinearLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		initViews();
	}

	/**
	 * Inflate the CheckableLinearLayout & initialize views
	 */
	private void initViews()
	{
		LayoutInflater.from( getContext() ).inflate( R.layout.listitem_personalroutes, this, true );

		fromToView = (TextView)findViewById( R.id.textView_FromTo );
		totalTravelTimeView = (TextView)findViewById( R.id.textView_totalTravelTime );
		eventImage1 = (ImageView)findViewById( R.id.imgEvent1 );
		eventImage2 = (ImageView)findViewById( R.id.imgEvent2 );
		eventImage3 = (ImageView)findViewById( R.id.imgEvent3 );
		eventImage4 = (ImageView)findViewById( R.id.imgEvent4 );
		eventImage5 = (ImageView)findViewById( R.id.imgEvent5 );
		selectedCheckBox = (CheckBox)findViewById( R.id.checkBoxSelected );
		imagesContainer = (LinearLayout)findViewById( R.id.containerImages );
	}

	/*
	 * Checkable functions
	 */
	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked( boolean isChecked )
	{
		// The flag is the source of truth and the check box only shows it, so initViews must have
		// found the box before this runs.
		checked = isChecked;

		selectedCheckBox.setChecked( checked );
	}

	@Override
	public void toggle()
	{
		checked = !checked;
		
		selectedCheckBox.setChecked( checked );
	}
}
