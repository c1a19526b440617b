/*
 * A frame around a map that, once enabled, watches touches for pinch-zoom and hides the given tile
 * overlay for the length of each scale gesture. setOverrideTouches must supply the overlay before
 * touches arrive, since the listener uses it directly.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.TileOverlay;

public class MapFrameLayout extends FrameLayout {

	private boolean overrideTouches = false;
	TileOverlay tileOverlay;
	
	// toggles the tile overlay off while a scale gesture is in progress
	private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			tileOverlay.setVisible(false);
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			tileOverlay.setVisible(true);
		}

	};
	
	/**
	 * Built in a field initializer, which runs after the super constructor, so getContext is
	 * already set here.
	 */
	private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(
			getContext(), scaleListener);
	
	public MapFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (overrideTouches) {
			scaleDetector.onTouchEvent(event);
		}
		// The detector only observes; the super result is returned unchanged, so touches still
		// reach the child map.
		return super.onInterceptTouchEvent(event);
	}	

	public void setScaleDetector(ScaleGestureDetector detector) {
		scaleDetector = detector;
	}

	public void setOverrideTouches(boolean override, TileOverlay tileOverlay){
		overrideTouches = override;
		this.tileOverlay = tileOverlay;
	}
}
