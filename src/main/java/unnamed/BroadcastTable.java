/*
 * Holds the broadcast table's name, the content URI that AppProvider builds from it, and the
 * column list passed to AppProvider.text. BroadcastUtils deletes rows here by _broadcastid.
 */
package unnamed;

import android.net.Uri;

/**
 * The broadcasts of the modules, read by the notification lookups. Questions and courses are
 * JSON arrays.
 */
public class BroadcastTable {
    public static final String TABLE = "broadcast";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text(
            "_moduleid", "_broadcastid", "_title", "_description", "_senttime", "_thumbpath", "_thumblink",
            "_awarddate", "_questions", "_courses");
}
