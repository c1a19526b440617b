/*
 * A pair of auto-complete fields for a route's start and destination, inflated into this layout
 * and styled from XML attributes. The constructor inflates, finds both fields, applies hints, text
 * appearance and background, then installs one fixed editor-action listener per field that
 * forwards to a replaceable listener field. Callers read and write text through the getters and
 * setters, set the forward targets at any time, and may give both fields one suggestion adapter.
 */
package be.landeto.commons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.commons.R;

public class RoutesFromToView extends LinearLayout
{

	private AutoCompleteTextView				fromAutoCompleteTextView;
	private AutoCompleteTextView				toAutoCompleteTextView;

	TextView.OnEditorActionListener				fromEditorActionListener;
	TextView.OnEditorActionListener				toEditorActionListener;

	public RoutesFromToView(Context context, AttributeSet attrs)
	{
		super( context, attrs );

		// init layout
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.view_routesfromto, this, true );

		fromAutoCompleteTextView = (AutoCompleteTextView)findViewById( R.id.autoCompleteTextViewFrom );
		toAutoCompleteTextView = (AutoCompleteTextView)findViewById( R.id.autoCompleteTextViewTo );

		// set attributes
		TypedArray ta = context.getTheme().obtainStyledAttributes( attrs, R.styleable.RoutesFromToView, 0, 0 );

		try
		{
			// A missing fromHint yields null, which leaves the field with no hint.
			fromAutoCompleteTextView.setHint( ta.getString( R.styleable.RoutesFromToView_fromHint ) );
			// Both fields read the same fieldTextAppearance and fieldBackground, falling back to
			// the platform text appearance and edit box background.
			fromAutoCompleteTextView.setTextAppearance( getContext(), ta.getResourceId(
					R.styleable.RoutesFromToView_fieldTextAppearance, android.R.style.TextAppearance ) );
			fromAutoCompleteTextView.setBackgroundResource( ta.getResourceId(
					R.styleable.RoutesFromToView_fieldBackground, android.R.drawable.editbox_background ) );

			toAutoCompleteTextView.setHint( ta.getString( R.styleable.RoutesFromToView_toHint ) );
			toAutoCompleteTextView.setTextAppearance( getContext(), ta.getResourceId(
					R.styleable.RoutesFromToView_fieldTextAppearance, android.R.style.TextAppearance ) );
			toAutoCompleteTextView.setBackgroundResource( ta.getResourceId(
					R.styleable.RoutesFromToView_fieldBackground, android.R.drawable.editbox_background ) );
		}
		catch ( Exception e )
		{
		}
		finally
		{
			// Runs whether styling finished or threw, so the array is returned for reuse; any step
			// after a thrown one is not applied.
			ta.recycle();
		}

		// set listeners
		fromAutoCompleteTextView.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction( TextView textView, int id, KeyEvent keyEvent )
			{
				// Looked up on each event, so a listener set after construction still takes
				// effect; with none, false lets the field's default action run.
				if ( fromEditorActionListener != null )
				{
					return fromEditorActionListener.onEditorAction( textView, id, keyEvent );
				}

				return false;
			}
		} );

		toAutoCompleteTextView.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction( TextView textView, int id, KeyEvent keyEvent )
			{
				if ( toEditorActionListener != null )
				{
					return toEditorActionListener.onEditorAction( textView, id, keyEvent );
				}

				return false;
			}
		} );
	}

	public AutoCompleteTextView getAutoCompleteTextViewFrom()
	{
		return fromAutoCompleteTextView;
	}

	public AutoCompleteTextView getAutoCompleteTextViewTo()
	{
		return toAutoCompleteTextView;
	}

	public String getFromText()
	{
		return fromAutoCompleteTextView.getText().toString();
	}

	public void setFromText( String text )
	{
		fromAutoCompleteTextView.setText( text );

		// New text can change the field's size, so a redraw and a fresh layout pass are requested.
		invalidate();
		requestLayout();
	}

	public String getToText()
	{
		return toAutoCompleteTextView.getText().toString();
	}

	public void setToText( String text )
	{
		toAutoCompleteTextView.setText( text );

		invalidate();
		requestLayout();
	}

	public void setOnFromEditorActionListener( TextView.OnEditorActionListener actionListener )
	{
		this.fromEditorActionListener = actionListener;
	}

	public void setOnToEditorActionListener( TextView.OnEditorActionListener actionListener )
	{
		this.toEditorActionListener = actionListener;
	}

	/**
	 * Both fields share one adapter, so they offer the same suggestions and a change to its data
	 * shows in both.
	 */
	public <T> void setAutoCompleteAdapter( ArrayAdapter<T> adapter )
	{
		fromAutoCompleteTextView.setAdapter( adapter );
		toAutoCompleteTextView.setAdapter( adapter );
	}
}
