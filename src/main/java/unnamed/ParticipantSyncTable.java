/*
 * Names the attendee table and its content URI. It declares no column list of its own.
 */
package unnamed;

import android.net.Uri;

/**
 * The attendees of the custom tailor attendance events, written by ParticipantRecord.saveIfAbsent;
 * same columns as ParticipantTable.
 */
public class ParticipantSyncTable {
    public static final String TABLE = "attendee";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
}
