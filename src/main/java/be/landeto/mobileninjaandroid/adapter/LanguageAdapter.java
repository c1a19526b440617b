/*
 * Lists the keys of an insertion-ordered map of languages as simple one-line rows, while getItem
 * returns the map value at the same position. Both key and value arrays follow the map's insertion
 * order, so they line up by position. A null map counts as empty.
 */
package be.landeto.mobileninjaandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;

public class LanguageAdapter extends BaseAdapter 
{
	Context context;
	LinkedHashMap<String, String> languages;

	public LanguageAdapter(Context context,LinkedHashMap<String, String> languages) 
	{
		this.context = context;
		this.languages = languages;
	}

	@Override
	public int getCount() 
	{
		return languages != null ? languages.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return languages != null ? languages.values().toArray()[position] : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return languages != null ? position : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The key set is copied to an array on each call, so position n shows the n-th inserted
		// key.
		String language = (String) languages.keySet().toArray()[position];
		View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
		TextView txtLanguage = (TextView) view.findViewById(android.R.id.text1);
		txtLanguage.setText(language);
		return view;
	}
}
