/*
 * Builds and runs the CREATE TABLE statement for widgettable. Each row holds a widget id,
 * language, end coordinates and names, via locations, modalities, cost models, travel time,
 * alerts, a name and a start date.
 */
package be.landeto.commons.tables;

import android.database.sqlite.SQLiteDatabase;

public class WidgetTable {
	
	
	/**
	 * 
	 * @param database the database
	 */
	public static void createTable(SQLiteDatabase database)


	{	
		StringBuilder builder = new StringBuilder();
		
		builder.append("CREATE TABLE ");
		builder.append("widgettable");
		builder.append("(");
		builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("widgetid").append(" REAL,");
		builder.append("language").append(" TEXT,");
		
		builder.append("tolat").append(" REAL,");
		builder.append("fromlat").append(" REAL,");
		builder.append("tolong").append(" REAL,");
		builder.append("fromlong").append(" REAL,");
		
		builder.append("toname").append(" TEXT,");
		builder.append("fromname").append(" TEXT,");
		builder.append("vialocations").append(" TEXT,");
		builder.append("modalities").append(" TEXT,");
		
		builder.append("name").append(" TEXT,");
		
		builder.append("routingcostmodel").append(" TEXT,");
		builder.append("effectivecostmodel").append(" TEXT,");
		builder.append("traveltime").append(" TEXT,");
		builder.append("alerts").append(" TEXT,");
		
		// This is the only column without a trailing comma, so a column added after it needs a
		// comma added here first.
		builder.append("startdate").append(" INTEGER");

		builder.append(");");

		// Throws if widgettable already exists, because the statement has no IF NOT EXISTS.
		database.execSQL(builder.toString());


	}

}
