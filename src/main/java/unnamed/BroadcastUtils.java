/*
 * Clears local data for broadcasts the server reports as deleted. For each id in the array it
 * deletes the matching rows from five tables through the ContentResolver, all filtered by
 * _broadcastid.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Removes broadcasts that the server reports as deleted from the local tables.
 */
public class BroadcastUtils {
    public static final String TAG = BroadcastUtils.class.getSimpleName();

    /**
     * Deletes the rows, and the participants, of each listed broadcast id.
     */
    public static void deleteBroadcasts(Context context, JsonArray deleted) {
        for (JsonElement element : deleted) {
            // Each id has its own try block. A failed delete or a non-string JSON element is
            // logged and the loop moves on to the next id. Deletes already done for the failing id
            // are not undone.
            try {
                // getAsString gives a JSON number's text, so 42 and "42" select the same rows. A
                // JSON object or array element throws here and is only logged.
                String[] id = {element.getAsString()};
                context.getContentResolver().delete(BroadcastTable.CONTENT_URI, "_broadcastid=?", id);
                context.getContentResolver().delete(BroadcastUris.CONTENT_URI, "_broadcastid=?", id);
                context.getContentResolver().delete(CustomTailorApprovalTable.CONTENT_URI, "_broadcastid=?", id);
                context.getContentResolver().delete(ParticipantTable.CONTENT_URI, "_broadcastid=?", id);
                context.getContentResolver().delete(ParticipantSyncTable.CONTENT_URI, "_broadcastid=?", id);
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }
    }
}
