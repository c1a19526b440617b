/*
 * Holds one saved destination row read from a database Cursor and converts it into the shared
 * Location model. Only the Cursor constructor fills the fields; the empty constructor leaves them
 * at their Java defaults.
 */
package be.landeto.mobileninjaandroid.models;

import android.database.Cursor;
import android.text.TextUtils;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.commons.http.model.position.Location;

import java.util.Calendar;

public class Destination
{
	private int databaseId;
	private String city;
	private double latitude;
	private double longitude;
	private String name;
	private boolean favorite;
	private String language;
	private Calendar timestamp;

	public Destination ()
	{}

	/**
	 * Reads every column by name, so the cursor must already sit on a row with _id, city,
	 * destination_lat, destination_long, destination_name, favorite, language and timestamp
	 * columns.
	 */
	public Destination ( Cursor cursor )
	{
		int favorite = cursor.getInt( cursor.getColumnIndex( "favorite" ) );
		long timestamp = cursor.getLong( cursor.getColumnIndex( "timestamp" ) );

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( timestamp );

		this.databaseId = cursor.getInt( cursor.getColumnIndex( "_id" ) );
		this.city = cursor.getString( cursor.getColumnIndex( "city" ) );
		this.latitude = cursor.getDouble( cursor.getColumnIndex( "destination_lat" ) );
		this.longitude = cursor.getDouble( cursor.getColumnIndex( "destination_long" ) );
		this.name = cursor.getString( cursor.getColumnIndex( "destination_name" ) );
		// Any non-zero stored value counts as favorite: 0 gives false, while 1 or 2 give true.
		this.favorite = favorite != 0;
		this.language = cursor.getString( cursor.getColumnIndex( "language" ) );
		// The stored timestamp is taken as epoch milliseconds.
		this.timestamp = Calendar.getInstance();
		this.timestamp.setTimeInMillis( timestamp );
	}

	public int getDatabaseId ()
	{
		return databaseId;
	}

	public String getCity ()
	{
		return city;
	}

	public Location toLocation ()
	{
		// The label falls back to the city when name is null or empty; for example, name "" with
		// city Antwerp gives "Antwerp".
		String name = !TextUtils.isEmpty( this.name ) ? this.name : this.city;
		Location location = new Location( new Coordinate( this.latitude, this.longitude ),
				name );
		location.setFavorite( this.favorite );
		return location;
	}
}
