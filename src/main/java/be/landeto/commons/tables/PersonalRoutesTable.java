/*
 * Creates the SQLite table for personal routes. Each row holds an autoincrement key, language,
 * start and end coordinates and texts, total delay, travel and optimal times, has-columns stored
 * as integers, a preferred name and a timestamp.
 */
package be.landeto.commons.tables;

import android.database.sqlite.SQLiteDatabase;

public class PersonalRoutesTable {
	
	
	/**
	 * 
	 * @param database the database
	 */
	public static void createTable(SQLiteDatabase database)


	{	
		String createQuery = "CREATE TABLE PersonalRoutesTable(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
				",lang TEXT" + 
				",lat_from REAL" + 
				",long_from REAL" + 
				",lat_to REAL" +  
				",long_to REAL" +
				",text_from TEXT" + 
				",text_to TEXT" + 
				",totaldelay INTEGER" +
				",totaltraveltime INTEGER" + 
				",totaloptimal INTEGER" +
				",hasaccidents INTEGER" + 
				",hasincidents INTEGER" +
				",hasroadworks INTEGER" +
				",hasspeedtraps INTEGER" +
				",hastraf INTEGER" +
				",preferedname TEXT" +
				",timestamp int"+
				");";
		// The statement has no IF NOT EXISTS, so running it where the table already exists throws.
		database.execSQL(createQuery);


	}

}
