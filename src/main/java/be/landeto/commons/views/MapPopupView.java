/*
 * A map popup frame that inflates its own layout into itself and keeps the title text, found by
 * the platform text1 id, and the background image.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.commons.R;

public class MapPopupView extends FrameLayout {
	
	private TextView titleText;
	private ImageView backgroundView;

	public MapPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(
				R.layout.view_mappopup, this, true);
		
		titleText = (TextView)findViewById(android.R.id.text1);
		backgroundView = (ImageView)findViewById(R.id.view_background);
		
	}

}
