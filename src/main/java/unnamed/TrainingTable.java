/*
 * Gives the training table its name, its content URI from AppProvider and its schema, built by
 * AppProvider.text from the id, title and description columns.
 */
package unnamed;

import android.net.Uri;

/**
 * The training titles and descriptions read by the notification lookups.
 */
public class TrainingTable {
    public static final String TABLE = "training";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text("_training_id", "_training_title", "_training_desc");
}
