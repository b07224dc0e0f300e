/*
 * Names the event table, its content Uri from AppProvider.uri and its schema of three columns from
 * AppProvider.text.
 */
package unnamed;

import android.net.Uri;

/**
 * The event titles and descriptions read by the notification lookups.
 */
public class EventTable {
    public static final String TABLE = "event";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text("_event_id", "_event_title", "_event_desc");
}
