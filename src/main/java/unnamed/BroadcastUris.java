/*
 * Table name, content URI and column list for the tailor event rows. The columns hold each event's
 * schedule, with dates and times in separate columns, plus its venue. They also hold up to three
 * images as both URL and base64, flags for the start and end buttons and for cancellation, and the
 * attendee count and list. BroadcastUtils deletes from this table by _broadcastid.
 */
package unnamed;

import android.net.Uri;

/**
 * The custom tailor attendance events written by BroadcastEvent.saveOrUpdate. BROADCASTS_URI
 * names the same table.
 */
public class BroadcastUris {
    public static final String TABLE = "tailor_event";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    public static final String SCHEMA = AppProvider.text(
            "_moduleid", "_broadcastid", "_title", "_description", "_by", "_sentdate", "_senttime",
            "_startdate", "_starttime", "_enddate", "_endtime", "_enddetaillabel", "_venue", "_image1url",
            "_image2url", "_image3url", "_image1base64", "_image2base64", "_image3base64",
            "_israymondemployeepresent", "_raymondemployeename", "_raymondemployeeid", "_showstartbutton",
            "_showendbutton", "_iscancelled", "_priority", "_type", "_unixtimestamp", "_remark",
            "_attendeescount", "_attendees", "_actualstarttime", "_actualendtime");
    /**
     * This is the same Uri object as CONTENT_URI, so queries and deletes through either name touch
     * one table.
     */
    public static final Uri BROADCASTS_URI = CONTENT_URI;
}
