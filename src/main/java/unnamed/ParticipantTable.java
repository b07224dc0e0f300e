/*
 * Names the participant table, its content URI and its column list for the approval participants.
 */
package unnamed;

import android.net.Uri;

/**
 * The participants of the custom tailor approvals, written by ParticipantRecord.saveToProvider.
 */
public class ParticipantTable {
    public static final String TABLE = "participant";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    /**
     * Every column is produced by AppProvider.text. Presence and the other yes/no fields are
     * stored as text, which is why readers compare them with "true".
     */
    public static final String SCHEMA = AppProvider.text(
            "_broadcastid", "_entryid", "_name", "_mobilenumber", "_gender", "_location", "_agencyname",
            "_ispresent", "_havesmartphone", "_isassessmentgiven", "_isfeedbackgiven");
}
