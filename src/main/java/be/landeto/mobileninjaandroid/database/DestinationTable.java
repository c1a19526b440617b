/*
 * Builds the destinations table with an autoincrement _id, a city, a latitude/longitude pair
 * stored as REAL, a name, a language, an INTEGER timestamp and an INTEGER favorite column.
 */
package be.landeto.mobileninjaandroid.database;

import android.database.sqlite.SQLiteDatabase;

public class DestinationTable {

	/**
	 * Creates the table with one CREATE TABLE statement that has no IF NOT EXISTS, so it must only
	 * run on a database that lacks the table, as in the helper's onCreate. Its _id column is what
	 * the provider's "_id = ?" clauses match.
	 */
	public static void createTable(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ")
                     .append("destinationtable").append("(")
                     .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                     .append("city").append(" TEXT,")
                     .append("destination_lat").append(" REAL,")
                     .append("destination_long").append(" REAL,")
                     .append("destination_name").append(" TEXT,")
                     .append("language").append(" TEXT,")
                     .append("timestamp").append(" INTEGER,")
                     .append("favorite").append(" INTEGER);");
		db.execSQL(stringBuilder.toString());
	}
}
