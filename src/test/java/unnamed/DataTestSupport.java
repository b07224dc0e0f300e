/*
 * Static helpers for the data layer tests: the application's ContentResolver, building
 * ContentValues, and counting rows or reading one column through a query.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the data layer tests: the app's resolver and small row helpers. */
public class DataTestSupport {

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** ContentValues from alternating column names and values. */
    public static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        // Reads the array two items at a time. An odd-length array fails at pairs[i + 1]. Every
        // value is stored with String.valueOf, so a null value becomes "null".
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * With a null selection and no arguments, counts every row behind the uri.
     */
    public static int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver().query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    /** One column of every matching row, in the given order, joined by commas. */
    public static String column(Uri uri, String column, String selection, String[] args, String sortOrder) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = resolver().query(uri, null, selection, args, sortOrder)) {
            while (cursor.moveToNext()) {
                // A comma is added only before the second and later values, and no matching rows
                // gives an empty string. getColumnIndexOrThrow throws if the column does not
                // exist.
                out.append(out.length() > 0 ? "," : "").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return out.toString();
    }
}
