package unnamed;

import android.net.Uri;

/**
 * The custom tailor approvals written by BroadcastEvent.save; same columns as BroadcastUris.
 */
public class CustomTailorApprovalTable {
    public static final String TABLE = "tailor_approval";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
}
