/*
 * Shows one traffic-information entry. The constructor inflates its layout and sets the icon and
 * title from the trafficIcon and trafficTitle XML attributes, and setValue writes a count into the
 * second text line.
 */
package be.landeto.mobileninjaandroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.mobileninjaandroid.nl.R;

public class TrafficInformationView extends LinearLayout
{
	public ImageView typeImageView;
	public TextView titleView;
	public TextView subtitleView;

	public TrafficInformationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_trafficinformation, this, true);

		this.titleView = (TextView) findViewById(android.R.id.text1);
		this.subtitleView = (TextView) findViewById(android.R.id.text2);

		typeImageView = (ImageView) findViewById(R.id.imageViewType);

		// The title string and the drawable are read at their indices in the styleable.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TrafficInformationView);

		Drawable drawable = ta.getDrawable(R.styleable.TrafficInformationView_trafficIcon);
		String title = ta.getString(R.styleable.TrafficInformationView_trafficTitle);
		// Recycled only after both values are read, since a TypedArray must not be read once it is
		// recycled.
		ta.recycle();

		typeImageView.setImageDrawable(drawable);
		titleView.setText(title);
	}

	public void setValue(int count)
	{
		subtitleView.setText(count + "");
		// Only a count of zero changes the enabled state, so 0 shows as "0" with the view
		// disabled.
		if (count == 0)
		{
			this.setEnabled(false);
		}
	}

}
