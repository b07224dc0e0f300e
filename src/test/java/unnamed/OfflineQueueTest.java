package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request queued offline is a row the sync service picks up (flag 0), attendees as JSON. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

    @Test
    public void queuedRequestWaitsUnsyncedWithItsTypeAndAttendees() {
        ParticipantRecord attendee = new ParticipantRecord();
        attendee.entryId = "9";
        attendee.isPresent = "true";
        String attendees = DisplayUtils.getAttendeeJson(Collections.singletonList(attendee));
        DisplayUtils.saveOfflineRequest("https://events.example/api/customevents/updateEventDetails",
                "BroadcastID,5;Attendee," + attendees, 4);

        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                SyncContract.CONTENT_URI, null, "_offline_sync_flag=?", new String[]{"0"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("4", cursor.getString(cursor.getColumnIndex("_offline_sync_request_type")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("_offline_sync_count")));
            String body = cursor.getString(cursor.getColumnIndex("_offline_sync_json"));
            JsonArray sent = JsonParser.parseString(body.substring(body.indexOf("Attendee,") + 9)).getAsJsonArray();
            assertEquals("9", sent.get(0).getAsJsonObject().get("EntryID").getAsString());
            assertEquals("true", sent.get(0).getAsJsonObject().get("IsPresent").getAsString());
        }
    }
}
