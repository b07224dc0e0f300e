/*
 * Names the mobcast table, its content URI and its column list, which holds the three mobcast
 * columns.
 */
package unnamed;

import android.net.Uri;

/**
 * The mobcast titles and descriptions read by the notification lookups.
 */
public class MobcastTable {
    public static final String TABLE = "mobcast";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    /**
     * AppProvider.text builds the column list from these names.
     */
    public static final String SCHEMA = AppProvider.text("_mobcast_id", "_mobcast_title", "_mobcast_desc");
}
