/*
 * Names the offline report table, its content URI and its column list for queued actions awaiting
 * upload.
 */
package unnamed;

import android.net.Uri;

/**
 * The offline report rows sent in bulk by OfflineSyncService.
 */
public class ReportContract {
    public static final String TABLE = "offline_report";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    /**
     * Both counters default to 0, so a new row, like ShareHelper's insert, needn't set them.
     */
    public static final String SCHEMA = AppProvider.text(
            "_offline_module_id", "_offline_broadcast_id", "_offline_action_id", "_offline_api_type",
            "_offline_action_value", "_offline_timestamp")
            + ", _offline_sync_count INTEGER DEFAULT 0, _offline_sync_flag INTEGER DEFAULT 0";
}
