/*
 * Re-exports another table's content URI as a single constant, so code using either class name
 * queries the same rows.
 */
package unnamed;

import android.net.Uri;

/**
 * The attendees as the attendance details screen names them: the ParticipantSyncTable table.
 */
public class AttendeeProvider {
    public static final Uri CONTENT_URI = ParticipantSyncTable.CONTENT_URI;
}
