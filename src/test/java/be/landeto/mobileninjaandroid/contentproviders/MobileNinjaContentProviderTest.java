/*
 * Drives MobileNinjaContentProvider through the application's ContentResolver, as the app would.
 * Each test inserts rows, changes them by collection or row URI, and reads them back with column.
 * column sorts by _id, so insertion order is the order asserted. The notification check reads the
 * shadow resolver's record of notifyChange calls in the order they happened.
 */
package be.landeto.mobileninjaandroid.contentproviders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The provider the manifest declares, reached through the app's ContentResolver: the three tables
 * of the "ninjah" database, their collection and "/#" URIs, and the change notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileNinjaContentProviderTest {

    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void theTablesTakeInsertsQueriesAndRowUpdates() {
        // The returned row URI carries the new id, and it is used later to update or delete just
        // this row.
        Uri gent = resolver.insert(MobileNinjaContentProvider.destinationsUri, destination("Gent"));
        resolver.insert(MobileNinjaContentProvider.destinationsUri, destination("Brugge"));
        ContentValues widget = new ContentValues();
        widget.put("name", "Werk");
        ContentValues route = new ContentValues();
        route.put("text_to", "Leuven");

        // bulkInsert returns the number of rows added. The same ContentValues given twice makes
        // two rows, so duplicates are not merged.
        assertEquals(2, resolver.bulkInsert(MobileNinjaContentProvider.widgetsUri, new ContentValues[] { widget, widget }));
        assertEquals(1, resolver.bulkInsert(MobileNinjaContentProvider.personalRoutesUri, new ContentValues[] { route }));
        // Updating through the row URI touches only that id, which gives a count of 1 and leaves
        // Brugge unchanged.
        assertEquals(1, resolver.update(gent, destination("Gent-Sint-Pieters"), null, null));

        // Querying the row URI returns that single row.
        assertEquals("[Gent-Sint-Pieters]", column(gent, "destination_name").toString());
        assertEquals("[Gent-Sint-Pieters, Brugge]", column(MobileNinjaContentProvider.destinationsUri, "destination_name").toString());
        assertEquals("[Werk, Werk]", column(MobileNinjaContentProvider.widgetsUri, "name").toString());
        assertEquals("[Leuven]", column(MobileNinjaContentProvider.personalRoutesUri, "text_to").toString());
        List<Uri> notified = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri each : shadowOf(resolver).getNotifiedUris()) {
            notified.add(each.uri);
        }
        // The two single inserts notify twice, and each bulkInsert notifies once however many rows
        // it adds. The update notifies the row URI, not the collection.
        assertEquals(List.of(MobileNinjaContentProvider.destinationsUri, MobileNinjaContentProvider.destinationsUri,
                MobileNinjaContentProvider.widgetsUri, MobileNinjaContentProvider.personalRoutesUri, gent), notified);
    }

    @Test
    public void aRowDeleteRemovesOnlyThatRow() {
        Uri gent = resolver.insert(MobileNinjaContentProvider.destinationsUri, destination("Gent"));
        resolver.insert(MobileNinjaContentProvider.destinationsUri, destination("Brugge"));

        // Deleting by row URI with no selection removes one row and reports 1.
        assertEquals(1, resolver.delete(gent, null, null));
        assertEquals("[Brugge]", column(MobileNinjaContentProvider.destinationsUri, "destination_name").toString());
    }

    /**
     * Every destination gets the same coordinates, so only the name tells rows apart.
     */
    private static ContentValues destination(String name) {
        ContentValues values = new ContentValues();
        values.put("destination_name", name);
        values.put("destination_lat", 51.05);
        values.put("destination_long", 3.72);
        return values;
    }

    private List<String> column(Uri uri, String name) {
        List<String> values = new ArrayList<>();
        // Sorting by _id makes the list follow insertion order. try-with-resources closes the
        // cursor after reading.
        try (Cursor cursor = resolver.query(uri, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndex(name)));
            }
        }
        return values;
    }
}
