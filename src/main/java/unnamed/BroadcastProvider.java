/*
 * Aliases the BroadcastUris content URI, so both class names reach the same rows.
 */
package unnamed;

import android.net.Uri;

/**
 * The custom tailor attendance events as the attendance details screen names them: the
 * BroadcastUris table.
 */
public class BroadcastProvider {
    public static final Uri CONTENT_URI = BroadcastUris.CONTENT_URI;
}
