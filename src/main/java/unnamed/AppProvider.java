/*
 * Serves every content URI of the authority from one SQLite file. The first path segment picks a
 * table, checked against tables(), and query, insert, update and delete pass straight to
 * SQLiteDatabase on that table. DatabaseHelper creates each listed table with an autoincrement _id
 * ahead of its contract's column list. On any version change it drops and recreates them all, so
 * stored rows do not survive an upgrade.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's one content provider: one SQLite database, one table per path segment, as named by
 * the contract classes. Selections, their arguments and sort orders (such as "_id LIMIT 20") are
 * handed to SQLite as the callers pass them.
 */
public class AppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.application.provider";
    public static final String DATABASE_NAME = "application.db";
    public static final int DATABASE_VERSION = 2;

    /**
     * Table name and column definitions of every table, each taken from its contract (built on call, as
     * the contracts' own URIs come from this class).
     */
    public static String[][] tables() {
        // A table added here reaches existing installs only when DATABASE_VERSION is raised,
        // because SQLiteOpenHelper calls onCreate just for a new database and otherwise only
        // onUpgrade recreates the tables.
        return new String[][]{
                {ModuleContract.TABLE, ModuleContract.SCHEMA},
                {CommentContract.TABLE, CommentContract.SCHEMA},
                // The approval list saves every fetched approval again: a fetched row replaces its
                // stored twin instead of adding a second one.
                {CustomTailorApprovalTable.TABLE, BroadcastUris.SCHEMA + ", UNIQUE (_broadcastid) ON CONFLICT REPLACE"},
                {ParticipantTable.TABLE, ParticipantTable.SCHEMA + ", UNIQUE (_broadcastid, _entryid) ON CONFLICT REPLACE"},
                {BroadcastUris.TABLE, BroadcastUris.SCHEMA},
                {ParticipantSyncTable.TABLE, ParticipantTable.SCHEMA},
                {SyncContract.TABLE, SyncContract.SCHEMA},
                {ReportContract.TABLE, ReportContract.SCHEMA},
                {BroadcastTable.TABLE, BroadcastTable.SCHEMA},
                {MobcastTable.TABLE, MobcastTable.SCHEMA},
                {TrainingTable.TABLE, TrainingTable.SCHEMA},
                {EventTable.TABLE, EventTable.SCHEMA},
        };
    }

    public SQLiteOpenHelper helper;

    /** The content URI of one table of this provider. */
    public static Uri uri(String table) {
        // For example, uri(ModuleContract.TABLE) has that table name as its only path segment,
        // which table() maps back to the same table.
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /** Column definitions of text columns, e.g. "_title TEXT, _description TEXT". */
    public static String text(String... columns) {
        StringBuilder schema = new StringBuilder();
        for (String column : columns) {
            // The separator goes only before the second and later columns: text("_a", "_b") gives
            // "_a TEXT, _b TEXT".
            schema.append(schema.length() > 0 ? ", " : "").append(column).append(" TEXT");
        }
        return schema.toString();
    }

    /** Creates and drops the tables listed in tables(). */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] table : tables()) {
                // Every table gets _id as its autoincrement primary key, so the row id that insert
                // returns is that _id.
                db.execSQL("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + table[1] + ")");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String[] table : tables()) {
                // IF EXISTS lets a table that an older database never had be dropped without an
                // error.
                db.execSQL("DROP TABLE IF EXISTS " + table[0]);
            }
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** The table a URI names; only the tables in tables() are accepted. */
    public static String table(Uri uri) {
        // A URI with no path segment, or one naming a table not in tables(), throws
        // IllegalArgumentException, so only listed table names ever reach SQL.
        String name = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        for (String[] table : tables()) {
            if (table[0].equals(name)) {
                return name;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Only a directory type is given: a URI with an appended id also maps through its first
        // segment and gets the same type as the table URI.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite's insert returns -1 on failure, which becomes null; otherwise the new _id is
        // appended, so row 7 gives the table URI followed by /7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
