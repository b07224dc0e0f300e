/*
 * Checks how BroadcastEvent and ParticipantRecord store themselves through content providers and
 * how they read back. The event helper builds a BroadcastEvent from JSON with fixed fields,
 * optional extra keys and given attendees. Tests call save or saveOrUpdate, then query the tables
 * and read rows with fillFromCursor, fillFromCursorAlt, readCursor or readCursorAlt. They check
 * that repeated saves stay single, which tables each method writes, and how null JSON values read
 * back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.DataTestSupport.count;
import static unnamed.DataTestSupport.resolver;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

/** BroadcastEvent and ParticipantRecord saved and read back the way the tailor screens do. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEventStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An event of module 55 as the server sends it, with the given extra keys and attendees. */
    private BroadcastEvent event(String id, String extra, String attendees) {
        BroadcastEvent event = new BroadcastEvent();
        // extra is placed before Attendees and must end with a comma when it is not empty. A key
        // in extra that repeats one above, such as Title, appears again later in the JSON text.
        event.fromJson(JsonParser.parseString("{\"ModuleID\":\"55\",\"BroadcastID\":\"" + id + "\",\"Title\":\"Fitting\","
                + "\"UnixTimestamp\":\"100\",\"EventDetailLabel\":null,\"RaymondEmployeeName\":\"Asha\","
                + "\"RaymondEmployeeID\":\"E7\",\"IsRaymondEmployeePresent\":\"true\"," + extra
                + "\"Attendees\":" + attendees + "}").getAsJsonObject());
        return event;
    }

    /**
     * The second attendee has an explicit null IsPresent, and the first has no IsPresent key at
     * all.
     */
    private static final String TWO = "[{\"EntryID\":\"1\",\"Name\":\"Ravi\",\"MobileNumber\":\"99\"},"
            + "{\"EntryID\":\"2\",\"Name\":\"Meena\",\"MobileNumber\":\"98\",\"IsPresent\":null}]";

    /** The rows the attendance details screen lists for a broadcast, as ParticipantRecords. */
    private ArrayList<ParticipantRecord> attendees(String broadcastId) {
        ArrayList<ParticipantRecord> list = new ArrayList<>();
        // The attendee provider is queried by broadcast id, and each row is read with
        // readCursorAlt.
        try (Cursor cursor = resolver().query(AttendeeProvider.CONTENT_URI, null, "_broadcastid=?", new String[]{broadcastId}, null)) {
            while (cursor.moveToNext()) {
                ParticipantRecord record = new ParticipantRecord();
                record.readCursorAlt(cursor);
                list.add(record);
            }
        }
        return list;
    }

    @Test
    public void savedApprovalIsReadBackWithItsParticipantsByTheDetailsScreen() {
        event("900", "\"Image1Url\":\"https://portal.example/1.jpg\",", TWO).save(context);
        // The list saves each fetch again; the stored approval and its participants stay single.
        event("900", "\"Image1Url\":\"https://portal.example/1.jpg\",", TWO).save(context);
        // The second save of the same broadcast still leaves a single approval row.
        assertEquals(1, count(CustomTailorApprovalTable.CONTENT_URI, null));

        BroadcastEvent read = new BroadcastEvent();
        try (Cursor cursor = resolver().query(CustomTailorApprovalTable.CONTENT_URI, null, "_broadcastid=?", new String[]{"900"}, null)) {
            cursor.moveToFirst();
            read.fillFromCursor(cursor);
        }
        assertEquals("Asha", read.getCompanyEmployeeName());
        assertEquals("E7", read.getCompanyEmployeeId());
        assertEquals("true", read.getIsCompanyEmployeePresent());
        // The stored count matches the two attendees in the JSON.
        assertEquals("2", read.getAttendeesCount());
        // A null EventDetailLabel reads back as an empty string.
        assertEquals("", read.getEventDetailLabel());

        try (Cursor cursor = resolver().query(ParticipantTable.CONTENT_URI, null, "_broadcastid=?", new String[]{"900"}, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            ParticipantRecord record = new ParticipantRecord();
            record.readCursor(cursor);
            assertEquals("Meena", record.getName());
            assertEquals("900", record.getBroadcastId());
            // A null IsPresent reads back as "false".
            assertEquals("false", record.getIsPresent());
        }
        // Approvals are their own rows: the attendance list and its attendees stay empty.
        assertEquals(0, count(BroadcastUris.CONTENT_URI, null));
        assertEquals(0, count(ParticipantSyncTable.CONTENT_URI, null));
    }

    @Test
    public void saveOrUpdateUpdatesTheEventInPlaceAndAddsOnlyNewAttendees() {
        event("901", "\"ShowStartButton\":\"true\",\"ShowEndButton\":\"false\",", TWO).saveOrUpdate(context);
        // The second call changes Title and both buttons, sends attendee 1 again, and adds
        // attendee 3.
        event("901", "\"Title\":\"Changed\",\"ShowStartButton\":\"false\",\"ShowEndButton\":\"true\",",
                "[{\"EntryID\":\"1\",\"Name\":\"Ravi again\"},{\"EntryID\":\"3\",\"Name\":\"Kiran\"}]").saveOrUpdate(context);

        // There is still one row for the broadcast, so the second call updated it rather than
        // inserting a new one.
        assertEquals(1, count(BroadcastUris.CONTENT_URI, "_broadcastid=?", "901"));
        BroadcastEvent read = new BroadcastEvent();
        // The list screen's query: this module's events with a start or an end button.
        try (Cursor cursor = resolver().query(BroadcastUris.CONTENT_URI, null, "_moduleid=? AND (_showstartbutton=? OR _showendbutton=?)",
                new String[]{"55", "true", "true"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            read.fillFromCursorAlt(cursor);
        }
        // The button flags take the second call's values, while the title and attendee count read
        // back as they were after the first call.
        assertEquals("false", read.getShowStartButton());
        assertEquals("true", read.getShowEndButton());
        assertEquals("2", read.getAttendeesCount());
        assertEquals("Fitting", read.getTitle());

        ArrayList<ParticipantRecord> attendees = attendees("901");
        // Attendee 1 is not added twice and keeps its first name. Attendee 3 is appended, which
        // gives three rows.
        assertEquals(3, attendees.size());
        assertEquals("Ravi", attendees.get(0).getName());
        assertEquals("Kiran", attendees.get(2).getName());
    }

    @Test
    public void attendeesReadTwiceCountOnceInASet() {
        event("902", "", TWO).saveOrUpdate(context);
        // Reading the same rows twice gives equal records, so the set keeps only two.
        HashSet<ParticipantRecord> set = new HashSet<>(attendees("902"));
        set.addAll(attendees("902"));
        assertEquals(2, set.size());
    }
}
