/*
 * Queues a user action on a post as a row in the offline report table through the content
 * resolver. A later sync sends the row, and nothing is sent here.
 */
package unnamed;

import android.content.ContentValues;

import com.application.utils.ApplicationLoader;

/**
 * Records an action on an item, such as a share, as an offline report row that
 * OfflineSyncService sends with its next batch.
 */
public final class ShareHelper {
    private static final String TAG = ShareHelper.class.getSimpleName();

    /** type, the item's type, is taken for the callers' sake; the row goes in the "1" batch. */
    public static void trackAction(String broadcastId, String moduleId, String type, String actionId, String actionValue) {
        // Any failure, including one from the insert, is logged and swallowed, so the caller's
        // action goes on.
        try {
            ContentValues values = new ContentValues();
            values.put("_offline_module_id", moduleId);
            values.put("_offline_broadcast_id", broadcastId);
            values.put("_offline_action_id", actionId);
            values.put("_offline_api_type", "1");
            values.put("_offline_action_value", actionValue);
            // Epoch milliseconds, stored as a decimal string.
            values.put("_offline_timestamp", String.valueOf(System.currentTimeMillis()));
            ApplicationLoader.getContext().getContentResolver().insert(ReportContract.CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
