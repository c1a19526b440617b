/*
 * Exposes three SQLite tables through content URIs: each URI is matched to a code, the code picks
 * the table, and the helper created in onCreate supplies the database for every operation.
 * Collection URIs address a whole table, and the "/#" forms add a row id. Delete and update turn
 * that id into an extra "_id = ?" clause joined to the caller's selection, while query appends it
 * to the builder's where clause. Insert, bulkInsert and update notify observers of the URI, and
 * delete does so when the URI matched a table. Query registers its cursor for the same URI, so
 * watchers reload after writes through it.
 */
package be.landeto.mobileninjaandroid.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import be.landeto.mobileninjaandroid.database.MobileNinjaSqlOpenHelper;

public class MobileNinjaContentProvider extends ContentProvider {

	public static final Uri personalRoutesUri = Uri.parse("content://be.landeto.authority.nl/personalroutes");

	public static final Uri destinationsUri = Uri.parse("content://be.landeto.authority.nl/destinations");

    public static final Uri widgetsUri = Uri.parse("content://be.landeto.authority.nl/widgets");

	/**
	 * Maps URIs to codes: collection URIs get even codes (0, 10, 20) and single-row "#" URIs get
	 * the next odd code, which delete and update rely on when they test code % 2.
	 */
	private static final UriMatcher uriMatcher;

	private MobileNinjaSqlOpenHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("be.landeto.authority.nl", "personalroutes", 0);
		uriMatcher.addURI("be.landeto.authority.nl", "personalroutes/#", 1);
		uriMatcher.addURI("be.landeto.authority.nl", "destinations", 10);
		uriMatcher.addURI("be.landeto.authority.nl", "destinations/#", 11);
        uriMatcher.addURI("be.landeto.authority.nl", "widgets", 20);
        uriMatcher.addURI("be.landeto.authority.nl", "widgets/#", 21);

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int rowsDeleted = 0;
		String table = "";
		// Single-row codes map to the same table as collection codes; the id in the URI is added
		// to the caller's selection after the switch.
		switch (uriMatcher.match(uri)) {
		case 0:
			table = "PersonalRoutesTable";
			break;
		case 1:
			table = "PersonalRoutesTable";
			break;
		case 10:
			table = "destinationtable";
			break;
		case 11:
			table = "destinationtable";
			break;
        case 20:
            table = "widgettable";
            break;
        case 21:
            table = "widgettable";
            break;
        default:
			Log.e("MobileNinjaContentProvider", "Unknown URI: " + uri.toString());
			break;
		}

		if (uriMatcher.match(uri) % 2 == 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}

		// An unknown URI leaves table empty, so nothing is deleted, no change is notified and 0 is
		// returned.
		if (!TextUtils.isEmpty(table)) {
			rowsDeleted = db.delete(table, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = 0;
		String table = "";
		switch (uriMatcher.match(uri)) {
		case 0:
			table = "PersonalRoutesTable";
			break;
		case 10:
			table = "destinationtable";
			break;
        case 20:
            table = "widgettable";
            break;
		default:
			Log.e("MobileNinjaContentProvider", "Unknown URI: " + uri.toString());
			break;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		getContext().getContentResolver().notifyChange(uri, null);
		// The result is the insert URI with the new row id appended, for example .../widgets/5 for
		// id 5.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "";
		switch (uriMatcher.match(uri)) {
		case 0:
			table = "PersonalRoutesTable";
			break;
		case 10:
			table = "destinationtable";
			break;
        case 20:
            table = "widgettable";
            break;
		default:
			Log.e("MobileNinjaContentProvider", "Unknown URI: " + uri.toString());
			break;
		}

		int inserted = 0;

		// Each entry is inserted separately, and inserted counts the entries that were stored.
		for (ContentValues value : values) {
			if (db.insert(table, null, value) != -1) {
				inserted++;
			}
		}
		// One notification is sent after the whole batch rather than one per row, and it is sent
		// even when no row was stored.
		getContext().getContentResolver().notifyChange(uri, null);
		return inserted;
	}

	@Override
	public boolean onCreate() {
		// The database file is named "ninjah". It is opened lazily by the get*Database calls, and
		// the helper's onCreate builds the tables the first time the file is created.
		dbHelper = new MobileNinjaSqlOpenHelper(getContext(), "ninjah");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 0:
			queryBuilder.setTables("PersonalRoutesTable");
			break;
		case 1:
			queryBuilder.setTables("PersonalRoutesTable");
			// The "#" pattern only matches digit segments, so this is a numeric comparison. The
			// builder ANDs it with the caller's selection when the query runs.
			queryBuilder.appendWhere("_id =" + uri.getLastPathSegment());
			break;
		case 10:
			queryBuilder.setTables("destinationtable");
			break;
		case 11:
			queryBuilder.setTables("destinationtable");
			queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
			break;
        case 20:
            queryBuilder.setTables("widgettable");
            break;
        case 21:
            queryBuilder.setTables("widgettable");
            queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
            break;
        default:
			Log.e("MobileNinjaContentProvider", "Unknown URI: " + uri.toString());
			break;
		}

		cursor = queryBuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);

		// Registering the cursor on the requested URI lets the notifyChange calls in the write
		// methods mark it for reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rowsUpdated = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = "";

		// Same URI-to-table mapping as delete, and the same row id for a single-row URI.
		switch (uriMatcher.match(uri)) {
		case 0:
			table = "PersonalRoutesTable";
			break;
		case 1:
			table = "PersonalRoutesTable";
			break;
		case 10:
			table = "destinationtable";
			break;
		case 11:
			table = "destinationtable";
			break;
        case 20:
            table = "widgettable";
            break;
        case 21:
            table = "widgettable";
            break;
        default:
			Log.e("MobileNinjaContentProvider", "Unknown URI: " + uri.toString());
			break;
		}
		if (uriMatcher.match(uri) % 2 == 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		// The count of changed rows is returned, and observers are notified whatever that count
		// is, including 0.
		rowsUpdated = db.update(table, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}
}
