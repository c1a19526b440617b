/*
 * Opens the app's SQLite database at schema version 1. When the file is first created, it builds
 * the personal routes, destination and widget tables in a single onCreate pass.
 */
package be.landeto.mobileninjaandroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import be.landeto.commons.tables.PersonalRoutesTable;
import be.landeto.commons.tables.WidgetTable;

public class MobileNinjaSqlOpenHelper extends SQLiteOpenHelper {

	public MobileNinjaSqlOpenHelper(Context context, String name) {
		// The null factory selects the default cursor factory. The framework compares version 1
		// with the stored version when the database is opened.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		PersonalRoutesTable.createTable(database);
		DestinationTable.createTable(database);
        WidgetTable.createTable(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
