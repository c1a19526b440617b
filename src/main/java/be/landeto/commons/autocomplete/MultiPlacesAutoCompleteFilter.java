/*
 * Feeds an AutoCompleteTextView from the place-autocomplete web service. The filter from getFilter
 * runs autocomplete on a background thread, once per filtering. autocomplete asks once per
 * language, starting with the user's own, and merges the prediction descriptions in first-seen
 * order. publishResults then swaps the merged list into suggestions, which getCount and getItem
 * read. A language whose request fails is logged and skipped, so the list holds whatever the other
 * requests returned.
 */
package be.landeto.commons.autocomplete;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import be.landeto.commons.http.model.forecasts.GoogleForecast;
import be.landeto.commons.http.model.forecasts.GoogleForecastRecord;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for an AutoCompleteTextView from Google's place autocomplete, asked first in
 * the user's language and then in each of the other languages. Each description is listed once.
 */
public class MultiPlacesAutoCompleteFilter extends ArrayAdapter<String> implements Filterable
{
	private static final String TAG = "MultiPlacesAutoCompleteFilter";

	/**
	 * Arguments: input, sensor flag, language, API key.
	 */
	private static final String URL_TEMPLATE = "http://maps.googleapis.com/maps/api/place/autocomplete/json?input=%1$s&sensor=%2$s&language=%3$s&key=%4$s";

	/**
	 * The other languages to ask. Their order sets the order in which their extra suggestions are
	 * appended.
	 */
	String[] languages;

	/**
	 * Asked first, so its descriptions lead the list even when it is absent from languages.
	 */
	String language;

	String mapsApiKey;

	/**
	 * Replaced whole by publishResults on the UI thread and never changed in place. It starts
	 * empty, so getCount returns 0 before the first filtering.
	 */
	List<String> suggestions = new ArrayList<String>();

	public MultiPlacesAutoCompleteFilter(Context context, int rowLayout, String[] languages, String language, String mapsApiKey)
	{
		super(context, rowLayout);
		this.languages = languages;
		this.language = language;
		this.mapsApiKey = mapsApiKey;
	}

	@Override
	public int getCount()
	{
		return suggestions.size();
	}

	@Override
	public String getItem(int position)
	{
		return suggestions.get(position);
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				// Runs on the filter's own thread, so the requests may block.
				FilterResults results = new FilterResults();
				// A null constraint leaves count at 0, so publishResults invalidates the list
				// without any request being made.
				if (constraint != null)
				{
					List<String> found = autocomplete(constraint.toString());
					results.values = found;
					results.count = found.size();
				}
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				// An empty answer keeps the previous suggestions and only invalidates the list.
				if (results != null && results.count > 0)
				{
					suggestions = (List<String>) results.values;
					notifyDataSetChanged();
				}
				else
				{
					notifyDataSetInvalidated();
				}
			}
		};
	}

	List<String> autocomplete(String input)
	{
		// Example: language "nl" with languages {"fr","nl","en"} gives the request order nl, fr,
		// en. The contains check asks each language only once.
		List<String> asked = new ArrayList<String>();
		asked.add(language);
		for (String other : languages)
		{
			if (!asked.contains(other))
			{
				asked.add(other);
			}
		}

		List<String> descriptions = new ArrayList<String>();
		for (String askedLanguage : asked)
		{
			try
			{
				// Uri.encode escapes the typed text for the query string. Each language costs one
				// blocking round trip, so three languages mean three requests per filtering.
				HttpURLConnection connection = (HttpURLConnection) new URL(String.format(URL_TEMPLATE, Uri.encode(input), "false", askedLanguage, mapsApiKey)).openConnection();
				try
				{
					GoogleForecast forecast = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), GoogleForecast.class);
					if (forecast != null && forecast.predictions != null)
					{
						for (GoogleForecastRecord prediction : forecast.predictions)
						{
							// Only exact duplicates are dropped: a description identical in two
							// languages shows once, while a translated name appears once per
							// spelling.
							if (!descriptions.contains(prediction.description))
							{
								descriptions.add(prediction.description);
							}
						}
					}
				}
				finally
				{
					// Runs even when parsing throws, so the connection is released before the next
					// language is tried.
					connection.disconnect();
				}
			}
			catch (IOException e)
			{
				// The loop continues with the next language, so the result may lack this
				// language's suggestions.
				Log.e(TAG, "Autocomplete failed", e);
			}
		}
		return descriptions;
	}
}
