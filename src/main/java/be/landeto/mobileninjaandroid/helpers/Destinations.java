package be.landeto.mobileninjaandroid.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import be.landeto.commons.http.model.position.Coordinate;
import be.landeto.mobileninjaandroid.contentproviders.MobileNinjaContentProvider;
import be.landeto.mobileninjaandroid.settings.NinjaProfileUtil;

import java.util.Calendar;

/**
 * Static helpers over the destinations content provider. Rows are matched either by their
 * coordinates as strings or by _id.
 */
public class Destinations
{
	/**
	 * Returns true only when the provider returns a row uri. A null coordinate writes nothing. New
	 * rows start as non-favorite, stamped with the current time and the profile language.
	 */
	public static boolean insertDestination (Context context, String city, Coordinate coordinate)
	{
		boolean saved = false;
		if (coordinate == null)
		{
			Destinations$Log.write("Destination is null");
		}
		else
		{

			ContentValues cv = new ContentValues();
			cv.put("city", city);
			cv.put("language", NinjaProfileUtil.getInstance().getLanguage2());
			cv.put("timestamp", Calendar.getInstance().getTimeInMillis());
			cv.put("destination_lat", coordinate.getLatitude());
			cv.put("destination_long", coordinate.getLongitude());
			cv.put("favorite", 0);

			Uri uri = context.getContentResolver().insert(MobileNinjaContentProvider.destinationsUri, cv);
			saved = uri != null;
		}

		return saved;
	}

	public static boolean updateDestinationName (Context context, String city, Coordinate coordinate)
	{
		boolean saved = false;

		if (coordinate == null)
		{
			Destinations$Log.write("Destination is null");
		}
		else
		{
			// The doubles are compared as text, so a row matches only if its stored value formats
			// the same. For example, 51.05 and 51.050000001 do not match.
			StringBuilder whereClause = new StringBuilder("destination_lat")
				.append(" = ? AND ")
				.append("destination_long")
				.append(" = ?");

			ContentValues cv = new ContentValues();
			cv.put("city", city);
			cv.put("timestamp", Calendar.getInstance().getTimeInMillis());

			int numUpdated = context
				.getContentResolver()
				.update(MobileNinjaContentProvider.destinationsUri, cv, whereClause.toString(), new String[] { coordinate.getLatitude() + "",
					coordinate.getLongitude() + "" });

			// True if at least one row changed. Every row with equal coordinates is updated.
			saved = !(numUpdated <= 0);
		}
		return saved;
	}

	public static boolean hasDestination (Context context, Coordinate coordinate)
	{
		// The coordinate must not be null. This method has no check of its own.
		return destinationExists(context, coordinate.getLatitude(), coordinate.getLongitude());
	}

	public static boolean destinationExists (Context context, double latitude, double longitude)
	{
		StringBuilder whereClause = new StringBuilder("destination_lat")
			.append(" = ? AND ")
			.append("destination_long")
			.append(" = ?");

		Cursor cursor = context.getContentResolver().query(MobileNinjaContentProvider.destinationsUri, new String[] { "_id" },
			whereClause.toString(),
			new String[] { latitude + "", longitude + "" }, null);

		boolean exists = false;
		if (cursor != null)
		{
			// A null cursor counts as no match.
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	public static boolean saveFavorite (Context context, String preferredName, double latitude, double longitude)
	{
		int numUpdated;
		boolean saved = false;

		StringBuilder whereClause = new StringBuilder("destination_lat")
			.append(" = ? AND ")
			.append("destination_long")
			.append(" = ?");

		ContentValues cv = new ContentValues();
		cv.put("favorite", 1);
		cv.put("destination_name", preferredName);

		numUpdated = context.getContentResolver()
			.update(MobileNinjaContentProvider.destinationsUri, cv, whereClause.toString(), new String[] { latitude + "", longitude + "" });

		// True if at least one matching row became a favorite. No matching row gives false, and
		// nothing is inserted.
		saved = !(numUpdated <= 0);
		return saved;
	}

	public static boolean addFavoriteDestination (Context context, String preferredName, Coordinate coordinate)
	{
		boolean success;
		// An empty name or a null coordinate is rejected before any write.
		if (TextUtils.isEmpty(preferredName) || coordinate == null)
		{
			Destinations$Log.write("Prerefeddestinationname is null or empty or coordinates is null");
			success = false;
		}
		else
		{
			success = saveFavorite(context, preferredName, coordinate.getLatitude(), coordinate.getLongitude());
		}

		return success;
	}

	public static boolean unsetFavoriteById (Context context, int id)
	{
		int updated;
		boolean result = true;
		// Negative ids are rejected without a query. Id 0 is still sent to the provider.
		if (id < 0)
		{
			Destinations$Log.write("Invalid id");
			result = false;
		}
		else
		{
			ContentValues args = new ContentValues(1);
			args.put("favorite", 0);
			updated = context.getContentResolver().update(MobileNinjaContentProvider.destinationsUri, args, "_id = ?", new String[] { id + "" });

			if (updated <= 0)
			{
				result = false;
			}
		}

		return result;
	}

	public static boolean unsetFavorite (Context context, double latitude, double longitude)
	{
		int updated = 0;

		StringBuilder whereClause = new StringBuilder("destination_lat")
			.append(" = ? AND ")
			.append("destination_long")
			.append(" = ?");

		ContentValues cv = new ContentValues();
		cv.put("favorite", 0);

		updated = context.getContentResolver()
			.update(MobileNinjaContentProvider.destinationsUri, cv, whereClause.toString(), new String[] { latitude + "", longitude + "" });

		return !(updated <= 0);
	}

	/**
	 * Only refreshes the timestamp. The result is passed only to Destinations$Log.write, so an
	 * unknown id goes unreported.
	 */
	public static void touchDestination (Context context, int id)
	{
		ContentValues cValues = new ContentValues(1);
		cValues.put("timestamp", Calendar.getInstance().getTimeInMillis());

		int updated = context.getContentResolver().update(MobileNinjaContentProvider.destinationsUri, cValues, "_id = ?",
			new String[] { id + "" });
		Destinations$Log.write("" + updated);
	}

	public static boolean saveDestination (Context context, String city, final Coordinate coordinate)
	{
		boolean result = false;

		if (coordinate == null)
		{
			Destinations$Log.write("Destination cannot be null");
		}
		else
		{
			// An existing row keeps its favorite flag. Only its name and timestamp change.
			if (hasDestination(context, coordinate))
			{
				result = updateDestinationName(context, city, coordinate);
			}
			else
			{
				result = insertDestination(context, city, coordinate);
			}
		}
		return result;
	}

	public static boolean deleteDestination (Context context, int id)
	{
		// Negative ids are rejected without touching the provider.
		if (id < 0)
		{
			Destinations$Log.write("ID is not valid");
			return false;
		}

		int deleted = context.getContentResolver().delete(MobileNinjaContentProvider.destinationsUri, "_id = ?", new String[] { id + "" });
		Destinations$Log.write("Removed " + deleted + " destinations");
		// True only if at least one row was removed.
		return deleted > 0;
	}
}
