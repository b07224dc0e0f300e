package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.DataTestSupport.column;
import static unnamed.DataTestSupport.count;
import static unnamed.DataTestSupport.resolver;
import static unnamed.DataTestSupport.values;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tables the login, the offline queue and the report upload use, through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTablesTest {

    /** A login clears the module table and inserts its modules, as LoginActivity.handleModulesResponse does. */
    private void storeModules(String... idsAndPriorities) {
        resolver().delete(ModuleContract.CONTENT_URI, null, null);
        for (int i = 0; i < idsAndPriorities.length; i += 2) {
            ContentValues row = values("_module_id", idsAndPriorities[i], "_module_name", "M" + idsAndPriorities[i],
                    "_module_priority", idsAndPriorities[i + 1], "_module_is_group", "0");
            row.put("_module_unread", 3);
            resolver().insert(ModuleContract.CONTENT_URI, row);
        }
    }

    @Test
    public void eachLoginReplacesTheModulesWhichSortByNumericPriority() {
        storeModules("7", "1", "8", "2", "G-1", "3");
        storeModules("8", "10", "9", "2");
        assertEquals(2, count(ModuleContract.CONTENT_URI, null));
        assertEquals("9,8", column(ModuleContract.CONTENT_URI, "_module_id", null, null, "_module_priority"));
        assertEquals("3", column(ModuleContract.CONTENT_URI, "_module_unread", "_module_id=?", new String[]{"8"}, null));

        // Deleted comments go by entry id, one placeholder each.
        resolver().insert(CommentContract.CONTENT_URI, values("entryid", "c1"));
        resolver().insert(CommentContract.CONTENT_URI, values("entryid", "c2"));
        resolver().insert(CommentContract.CONTENT_URI, values("entryid", "c3"));
        resolver().delete(CommentContract.CONTENT_URI, "entryid IN (?,?)", new String[]{"c1", "c3"});
        assertEquals("c2", column(CommentContract.CONTENT_URI, "entryid", null, null, null));
    }

    @Test
    public void offlineQueueRowsStartUnsentWithCountZeroAndAreReadTwentyAtATime() {
        for (int i = 0; i < 22; i++) {
            resolver().insert(SyncContract.CONTENT_URI, values("_offline_sync_url", "https://events.example/api/" + i,
                    "_offline_sync_json", "{\"n\":" + i + "}", "_offline_sync_request_type", i == 0 ? 4 : 1));
        }
        resolver().insert(SyncContract.CONTENT_URI, values("_offline_sync_url", "sent", "_offline_sync_flag", 1));

        String[] unsent = {"0"};
        try (Cursor cursor = resolver().query(SyncContract.CONTENT_URI, null, "_offline_sync_flag=?", unsent, "_id LIMIT 20")) {
            assertEquals(20, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("4", cursor.getString(cursor.getColumnIndex("_offline_sync_request_type")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("_offline_sync_count")));
            assertEquals("{\"n\":0}", cursor.getString(cursor.getColumnIndex("_offline_sync_json")));
        }

        // A failed send stores the read count plus one; a handled reply deletes the row.
        ContentValues retried = new ContentValues();
        retried.put("_offline_sync_count", 1);
        assertEquals(1, resolver().update(SyncContract.CONTENT_URI, retried, "_id=?", new String[]{"2"}));
        assertEquals("1", column(SyncContract.CONTENT_URI, "_offline_sync_count", "_id=?", new String[]{"2"}, null));
        assertEquals(1, resolver().delete(SyncContract.CONTENT_URI, "_id=?", new String[]{"1"}));
        assertEquals(21, count(SyncContract.CONTENT_URI, "_offline_sync_flag=?", unsent));
    }

    @Test
    public void sentReportBatchIsDeletedByItsIdList() {
        for (String type : new String[]{"1", "3", "2"}) {
            resolver().insert(ReportContract.CONTENT_URI, values("_offline_module_id", "5", "_offline_broadcast_id", "9",
                    "_offline_action_id", "4", "_offline_api_type", type, "_offline_action_value", "1",
                    "_offline_timestamp", "1700000000"));
        }
        assertEquals("1,3,2", column(ReportContract.CONTENT_URI, "_offline_api_type", "_offline_sync_flag=?",
                new String[]{"0"}, "_id LIMIT 200"));
        resolver().delete(ReportContract.CONTENT_URI, "_id IN (1,2)", null);
        assertEquals("2", column(ReportContract.CONTENT_URI, "_offline_api_type", null, null, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTableIsRefused() {
        resolver().query(Uri.parse("content://" + AppProvider.AUTHORITY + "/sqlite_master"), null, null, null, null);
    }
}
