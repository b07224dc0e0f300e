/*
 * Gives the offline request table its name, its content URI from AppProvider and its schema, which
 * appends two INTEGER columns to what AppProvider.text gives for the three named columns.
 */
package unnamed;

import android.net.Uri;

/**
 * The offline request queue: url, request body and request type, with a retry count and a sync
 * flag that start at 0.
 */
public class SyncContract {
    public static final String TABLE = "offline_request";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text(
            "_offline_sync_url", "_offline_sync_json", "_offline_sync_request_type")
            + ", _offline_sync_count INTEGER DEFAULT 0, _offline_sync_flag INTEGER DEFAULT 0";
}
