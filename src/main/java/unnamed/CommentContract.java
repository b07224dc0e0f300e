/*
 * Table name, content URI and column list for comments, built through AppProvider. The only listed
 * column is entryid.
 */
package unnamed;

import android.net.Uri;

/**
 * The comment table; comments deleted on the server are removed by entry id.
 */
public class CommentContract {
    public static final String TABLE = "comment";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text("entryid");
}
