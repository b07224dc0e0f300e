/*
 * Holds one broadcast event as string fields and moves it between four forms: JSON from a server
 * (fromJson), content-provider rows (save, saveOrUpdate and the two cursor readers), and Parcels
 * for passing between components. The Parcel constructor and writeToParcel must use the same field
 * order. Both save paths also split the stored attendees JSON array into ParticipantRecord rows
 * tagged with this event's broadcast id. Every value, including flags, counts and timestamps, is
 * kept as text, and each field starts with a default that fromJson keeps whenever a key is missing
 * or JSON null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stores all data related to a single broadcast event.
 */
public class BroadcastEvent implements Parcelable {
    /**
     * Log tag passed to Logger.logException when parsing or saving fails.
     */
    public static final String TAG = BroadcastEvent.class.getSimpleName();

    /**
     * Every value is a String, including the flags ("false"), numbers ("0") and timestamps.
     * Callers must parse them as needed.
     */
    public String moduleId = "", broadcastId = "", title = "", description = "", by = "", sentDate = "", sentTime = "",
            startDate = "",
            startTime = "", endDate = "", endTime = "", venue = "", showStartButton = "false", showEndButton = "false",
            priority = "0", unixTimestamp = "0", isCancelled = "", type = "", isCompanyEmployeePresent = "",
            companyEmployeeName = "", eventDetailLabel = "", companyEmployeeId = "",
            image1Url = "", image2Url = "", image3Url = "",
            image1Base64 = "", image2Base64 = "", image3Base64 = "", remark = "";
    /**
     * attendees holds a JSON array as text, and attendeesCount is its size as text. fromJson sets
     * both together, for example "3" for a three-element array.
     */
    public String attendeesCount = "0", attendees = "[]";

    /**
     * Leaves all fields at their declared defaults, so a later fromJson only overwrites the keys
     * that are present.
     */
    public BroadcastEvent() {
    }

    /**
     * Reads the 31 strings in exactly the order writeToParcel writes them. eventDetailLabel sits
     * between companyEmployeeName and companyEmployeeId, so adding or moving a field means
     * changing both methods the same way.
     */
    public BroadcastEvent(Parcel source) {
        moduleId = source.readString();
        broadcastId = source.readString();
        title = source.readString();
        description = source.readString();
        by = source.readString();
        sentDate = source.readString();
        sentTime = source.readString();
        startDate = source.readString();
        startTime = source.readString();
        endDate = source.readString();
        endTime = source.readString();
        venue = source.readString();
        showStartButton = source.readString();
        showEndButton = source.readString();
        priority = source.readString();
        unixTimestamp = source.readString();
        isCancelled = source.readString();
        type = source.readString();
        isCompanyEmployeePresent = source.readString();
        companyEmployeeName = source.readString();
        eventDetailLabel = source.readString();
        companyEmployeeId = source.readString();
        image1Url = source.readString();
        image2Url = source.readString();
        image3Url = source.readString();
        image1Base64 = source.readString();
        image2Base64 = source.readString();
        image3Base64 = source.readString();
        remark = source.readString();
        attendeesCount = source.readString();
        attendees = source.readString();
    }

    public String getShowEndButton() {
        return showEndButton;
    }

    public String getShowStartButton() {
        return showStartButton;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnixTimestamp() {
        return unixTimestamp;
    }

    public String getVenue() {
        return venue;
    }

    /**
     * Always inserts and never checks for an existing row, so calling it twice for the same
     * broadcast id goes to the provider twice. Participants are then written with saveToProvider,
     * not with saveIfAbsent.
     */
    public void save(Context ctx) {
        try {
            // Puts in every column, including the image base64 strings, unlike the update branch
            // of saveOrUpdate.
            ContentValues values = new ContentValues();
            values.put("_moduleid", getModuleId());
            values.put("_broadcastid", getBroadcastId());
            values.put("_title", getTitle());
            values.put("_description", getDescription());
            values.put("_by", getBy());
            values.put("_sentdate", getSentDate());
            values.put("_senttime", getSentTime());
            values.put("_startdate", getStartDate());
            values.put("_starttime", getStartTime());
            values.put("_enddate", getEndDate());

            values.put("_endtime", getEndTime());
            // The column is named "_enddetaillabel" but holds eventDetailLabel. The cursor readers
            // use the same name, so all three must stay in step.
            values.put("_enddetaillabel", getEventDetailLabel());

            values.put("_venue", getVenue());
            values.put("_image1url", getImage1Url());
            values.put("_image2url", getImage2Url());
            values.put("_image3url", getImage3Url());

            values.put("_image1base64", getImage1Base64());
            values.put("_image2base64", getImage2Base64());
            values.put("_image3base64", getImage3Base64());

            values.put("_israymondemployeepresent", getIsCompanyEmployeePresent());
            values.put("_raymondemployeename", getCompanyEmployeeName());

            values.put("_raymondemployeeid", getCompanyEmployeeId());

            values.put("_showstartbutton", getShowStartButton());
            values.put("_showendbutton", getShowEndButton());
            values.put("_iscancelled", getIsCancelled());
            values.put("_priority", getPriority());
            values.put("_type", getType());
            values.put("_unixtimestamp", getUnixTimestamp());
            values.put("_remark", getRemark());
            values.put("_attendeescount", getAttendeesCount());
            values.put("_attendees", getAttendees());

            // Inserts into CustomTailorApprovalTable.CONTENT_URI, while saveOrUpdate and its
            // existence query use BroadcastUris.CONTENT_URI.
            ctx.getContentResolver().insert(CustomTailorApprovalTable.CONTENT_URI, values);

            String attendees = getAttendees();
            // An empty attendees value, or the text "null" in any case, becomes "[]" so the parse
            // below gives an empty array instead of failing.
            if (attendees.equalsIgnoreCase("") || attendees.equalsIgnoreCase("null")) {
                attendees = "[]";
            }
            // Throws if the text is not a JSON array. The catch below then skips all participants,
            // but the broadcast row is already inserted.
            JsonArray attendeesArray = new JsonParser().parse(attendees).getAsJsonArray();

            for (int i = 0; i < attendeesArray.size(); i++) {
                // Every element must be a JSON object, or getAsJsonObject throws and the rest of
                // the participants are skipped.
                JsonObject participantObject = attendeesArray.get(i).getAsJsonObject();
                // Tags each participant with this event's id before conversion, so the stored
                // participant rows refer back to the broadcast.
                participantObject.addProperty("BroadcastID", getBroadcastId());
                ParticipantRecord record = new ParticipantRecord();
                record.loadFromSoap(participantObject);
                record.saveToProvider(ctx);
            }

        } catch (Exception e) {
            // Any failure, whether from the provider, JSON parsing or a participant save, is only
            // logged. The caller gets no signal and rows written before the failure stay.
            Logger.logException(TAG, e);
        }
    }

    /**
     * Upserts by broadcast id: it queries first, then updates or inserts. Participants go through
     * saveIfAbsent, so existing participant rows are not duplicated.
     */
    public void saveOrUpdate(Context ctx) {
        try {
            // Only the row count matters here. The null projection returns all columns, and the
            // cursor is closed right after the count.
            Cursor cursor = ctx.getContentResolver().query(BroadcastUris.CONTENT_URI, null,
                    "_broadcastid=?",
                    new String[]{getBroadcastId()}, null);

            boolean entryExitsts = false;
            // A null cursor counts as "no row", which leads to an insert.
            if (cursor != null && cursor.getCount() > 0) {
                entryExitsts = true;
            }
            if (cursor != null) {
                cursor.close();
            }


            // These values are written in both branches: attendees, button flags, sent, start and
            // end dates and times, the detail label and the employee fields.
            ContentValues values = new ContentValues();

            values.put("_attendeescount", getAttendeesCount());
            values.put("_attendees", getAttendees());

            values.put("_showstartbutton", getShowStartButton());

            values.put("_showendbutton", getShowEndButton());

            values.put("_sentdate", getSentDate());
            values.put("_senttime", getSentTime());
            values.put("_startdate", getStartDate());

            values.put("_starttime", getStartTime());
            values.put("_enddate", getEndDate());

            values.put("_endtime", getEndTime());
            values.put("_enddetaillabel", getEventDetailLabel());

            values.put("_israymondemployeepresent", getIsCompanyEmployeePresent());
            values.put("_raymondemployeename", getCompanyEmployeeName());

            values.put("_raymondemployeeid", getCompanyEmployeeId());

            // An update refreshes only the schedule, attendee and button data above. Title,
            // description, venue, images, priority, type, timestamp, cancellation and remark keep
            // their stored values.
            if (entryExitsts) {
                ctx.getContentResolver().update(BroadcastUris.CONTENT_URI, values, "_broadcastid=?"
                        , new String[]{getBroadcastId()});
            } else {
                // A new row also gets the identity and content columns that the update branch
                // leaves unchanged.
                values.put("_moduleid", getModuleId());
                values.put("_broadcastid", getBroadcastId());
                values.put("_title", getTitle());
                values.put("_description", getDescription());
                values.put("_by", getBy());

                values.put("_venue", getVenue());
                values.put("_image1url", getImage1Url());
                values.put("_image2url", getImage2Url());
                values.put("_image3url", getImage3Url());
                values.put("_iscancelled", getIsCancelled());
                values.put("_priority", getPriority());
                values.put("_type", getType());
                values.put("_unixtimestamp", getUnixTimestamp());
                values.put("_remark", getRemark());

                values.put("_image1base64", getImage1Base64());
                values.put("_image2base64", getImage2Base64());
                values.put("_image3base64", getImage3Base64());

                ctx.getContentResolver().insert(BroadcastUris.CONTENT_URI, values);
            }

            // Same normalisation as in save: "" or "null" (any case) is treated as an empty array.
            String attendees = getAttendees();
            if (attendees.equalsIgnoreCase("") || attendees.equalsIgnoreCase("null")) {
                attendees = "[]";
            }
            JsonArray attendeesArray = new JsonParser().parse(attendees).getAsJsonArray();

            for (int i = 0; i < attendeesArray.size(); i++) {
                JsonObject participantObject = attendeesArray.get(i).getAsJsonObject();
                // Each participant gets the broadcast id so saveIfAbsent can store it against this
                // event.
                participantObject.addProperty("BroadcastID", getBroadcastId());
                ParticipantRecord record = new ParticipantRecord();
                record.loadFromSoap(participantObject);
                record.saveIfAbsent(ctx);
            }

        } catch (Exception e) {
            // Failures are only logged. If the participant loop fails, the broadcast row from
            // above stays written.
            Logger.logException(TAG, e);
        }
    }

    /**
     * Reads every field from the cursor's current row, so the caller must move the cursor onto a
     * row first. Column positions are looked up by name, so the order of columns in the projection
     * does not matter.
     */
    public void fillFromCursor(Cursor cursor) {
        int moduleIdIndex = cursor.getColumnIndex("_moduleid");

        int broadcastIdIndex = cursor.getColumnIndex("_broadcastid");

        int titleIndex = cursor.getColumnIndex("_title");
        int descriptionIndex = cursor.getColumnIndex("_description");
        int byIndex = cursor.getColumnIndex("_by");
        int sentDateIndex = cursor.getColumnIndex("_sentdate");
        int sentTimeIndex = cursor.getColumnIndex("_senttime");

        int startDateIndex = cursor.getColumnIndex("_startdate");
        int startTimeIndex = cursor.getColumnIndex("_starttime");
        int endDateIndex = cursor.getColumnIndex("_enddate");
        int endTimeIndex = cursor.getColumnIndex("_endtime");
        int eventDetailLabelIndex = cursor.getColumnIndex("_enddetaillabel");
        int venueIndex = cursor.getColumnIndex("_venue");

        int image1UrlIndex = cursor.getColumnIndex("_image1url");
        int image2UrlIndex = cursor.getColumnIndex("_image2url");
        int image3UrlIndex = cursor.getColumnIndex("_image3url");

        int image1Base64Index = cursor.getColumnIndex("_image1base64");
        int image2Base64Index = cursor.getColumnIndex("_image2base64");
        int image3Base64Index = cursor.getColumnIndex("_image3base64");

        int isCompanyEmployeePresentIndex = cursor.getColumnIndex("_israymondemployeepresent");
        int companyEmployeeNameIndex = cursor.getColumnIndex("_raymondemployeename");
        int companyEmployeeIdIndex = cursor.getColumnIndex("_raymondemployeeid");

        int showStartButtonIndex = cursor.getColumnIndex("_showstartbutton");
        int showEndButtonIndex = cursor.getColumnIndex("_showendbutton");
        int isCancelledIndex = cursor.getColumnIndex("_iscancelled");
        int priorityIndex = cursor.getColumnIndex("_priority");
        int typeIndex = cursor.getColumnIndex("_type");
        int unixTimeStampIndex = cursor.getColumnIndex("_unixtimestamp");
        int remarkIndex = cursor.getColumnIndex("_remark");
        int attendeesCountIndex = cursor.getColumnIndex("_attendeescount");
        int attendeesIndex = cursor.getColumnIndex("_attendees");

        // getString can return null for a NULL column, which replaces the non-null default. save
        // and saveOrUpdate then call equalsIgnoreCase on attendees, so a null there throws and is
        // caught by their catch.
        moduleId = cursor.getString(moduleIdIndex);
        broadcastId = cursor.getString(broadcastIdIndex);
        title = cursor.getString(titleIndex);
        description = cursor.getString(descriptionIndex);
        by = cursor.getString(byIndex);
        sentDate = cursor.getString(sentDateIndex);
        sentTime = cursor.getString(sentTimeIndex);
        startDate = cursor.getString(startDateIndex);
        startTime = cursor.getString(startTimeIndex);
        endDate = cursor.getString(endDateIndex);
        endTime = cursor.getString(endTimeIndex);
        eventDetailLabel = cursor.getString(eventDetailLabelIndex);
        venue = cursor.getString(venueIndex);
        isCompanyEmployeePresent = cursor.getString(isCompanyEmployeePresentIndex);
        companyEmployeeName = cursor.getString(companyEmployeeNameIndex);
        companyEmployeeId = cursor.getString(companyEmployeeIdIndex);
        showStartButton = cursor.getString(showStartButtonIndex);
        showEndButton = cursor.getString(showEndButtonIndex);
        isCancelled = cursor.getString(isCancelledIndex);
        priority = cursor.getString(priorityIndex);
        type = cursor.getString(typeIndex);
        unixTimestamp = cursor.getString(unixTimeStampIndex);
        remark = cursor.getString(remarkIndex);
        attendeesCount = cursor.getString(attendeesCountIndex);
        attendees = cursor.getString(attendeesIndex);

        this.image1Url = cursor.getString(image1UrlIndex);
        this.image2Url = cursor.getString(image2UrlIndex);
        this.image3Url = cursor.getString(image3UrlIndex);

        this.image1Base64 = cursor.getString(image1Base64Index);
        this.image2Base64 = cursor.getString(image2Base64Index);
        this.image3Base64 = cursor.getString(image3Base64Index);
    }

    /**
     * Fills the same fields from the same columns as fillFromCursor, only assigning venue before
     * eventDetailLabel. The result is the same for any row.
     */
    public void fillFromCursorAlt(Cursor cursor) {
        int moduleIdIndex = cursor.getColumnIndex("_moduleid");

        int broadcastIdIndex = cursor.getColumnIndex("_broadcastid");

        int titleIndex = cursor.getColumnIndex("_title");
        int descriptionIndex = cursor.getColumnIndex("_description");
        int byIndex = cursor.getColumnIndex("_by");
        int sentDateIndex = cursor.getColumnIndex("_sentdate");
        int sentTimeIndex = cursor.getColumnIndex("_senttime");

        int startDateIndex = cursor.getColumnIndex("_startdate");
        int startTimeIndex = cursor.getColumnIndex("_starttime");
        int endDateIndex = cursor.getColumnIndex("_enddate");
        int endTimeIndex = cursor.getColumnIndex("_endtime");
        int eventDetailLabelIndex = cursor.getColumnIndex("_enddetaillabel");
        int venueIndex = cursor.getColumnIndex("_venue");

        int image1UrlIndex = cursor.getColumnIndex("_image1url");
        int image2UrlIndex = cursor.getColumnIndex("_image2url");
        int image3UrlIndex = cursor.getColumnIndex("_image3url");

        int image1Base64Index = cursor.getColumnIndex("_image1base64");
        int image2Base64Index = cursor.getColumnIndex("_image2base64");
        int image3Base64Index = cursor.getColumnIndex("_image3base64");

        int isCompanyEmployeePresentIndex = cursor.getColumnIndex("_israymondemployeepresent");
        int companyEmployeeNameIndex = cursor.getColumnIndex("_raymondemployeename");
        int companyEmployeeIdIndex = cursor.getColumnIndex("_raymondemployeeid");

        int showStartButtonIndex = cursor.getColumnIndex("_showstartbutton");
        int showEndButtonIndex = cursor.getColumnIndex("_showendbutton");
        int isCancelledIndex = cursor.getColumnIndex("_iscancelled");
        int priorityIndex = cursor.getColumnIndex("_priority");
        int typeIndex = cursor.getColumnIndex("_type");
        int unixTimeStampIndex = cursor.getColumnIndex("_unixtimestamp");
        int remarkIndex = cursor.getColumnIndex("_remark");
        int attendeesCountIndex = cursor.getColumnIndex("_attendeescount");
        int attendeesIndex = cursor.getColumnIndex("_attendees");

        moduleId = cursor.getString(moduleIdIndex);
        broadcastId = cursor.getString(broadcastIdIndex);
        title = cursor.getString(titleIndex);
        description = cursor.getString(descriptionIndex);
        by = cursor.getString(byIndex);
        sentDate = cursor.getString(sentDateIndex);
        sentTime = cursor.getString(sentTimeIndex);
        startDate = cursor.getString(startDateIndex);
        startTime = cursor.getString(startTimeIndex);
        endDate = cursor.getString(endDateIndex);
        endTime = cursor.getString(endTimeIndex);
        venue = cursor.getString(venueIndex);
        eventDetailLabel = cursor.getString(eventDetailLabelIndex);
        isCompanyEmployeePresent = cursor.getString(isCompanyEmployeePresentIndex);
        companyEmployeeName = cursor.getString(companyEmployeeNameIndex);
        companyEmployeeId = cursor.getString(companyEmployeeIdIndex);
        showStartButton = cursor.getString(showStartButtonIndex);
        showEndButton = cursor.getString(showEndButtonIndex);
        isCancelled = cursor.getString(isCancelledIndex);
        priority = cursor.getString(priorityIndex);
        type = cursor.getString(typeIndex);
        unixTimestamp = cursor.getString(unixTimeStampIndex);
        remark = cursor.getString(remarkIndex);
        attendeesCount = cursor.getString(attendeesCountIndex);
        attendees = cursor.getString(attendeesIndex);
        this.image1Url = cursor.getString(image1UrlIndex);
        this.image2Url = cursor.getString(image2UrlIndex);
        this.image3Url = cursor.getString(image3UrlIndex);

        this.image1Base64 = cursor.getString(image1Base64Index);
        this.image2Base64 = cursor.getString(image2Base64Index);
        this.image3Base64 = cursor.getString(image3Base64Index);
    }

    /**
     * Copies values from a server JSON object by exact, case-sensitive key. A key that is missing
     * or JSON null leaves the current value, so fields on a new instance keep their declared
     * defaults.
     */
    public void fromJson(JsonObject element) {
        try {
            // Each field uses the same two checks, has() and then not JSON null, before
            // getAsString. getAsString throws on an object or array value, which ends the whole
            // method.
            if (element.has("ModuleID")) {
                if (!element.get("ModuleID").isJsonNull()) {
                    this.moduleId = element.get("ModuleID").getAsString();
                }
            }

            if (element.has("BroadcastID")) {
                if (!element.get("BroadcastID").isJsonNull()) {
                    this.broadcastId = element.get("BroadcastID").getAsString();
                }
            }

            if (element.has("Title")) {
                if (!element.get("Title").isJsonNull()) {
                    this.title = element.get("Title").getAsString();
                }
            }

            if (element.has("Description")) {
                if (!element.get("Description").isJsonNull()) {
                    this.description = element.get("Description").getAsString();
                }
            }

            if (element.has("By")) {
                if (!element.get("By").isJsonNull()) {
                    this.by = element.get("By").getAsString();
                }
            }


            if (element.has("SentDate")) {
                if (!element.get("SentDate").isJsonNull()) {
                    this.sentDate = element.get("SentDate").getAsString();
                }
            }

            if (element.has("SentTime")) {
                if (!element.get("SentTime").isJsonNull()) {
                    this.sentTime = element.get("SentTime").getAsString();
                }
            }

            if (element.has("StartDate")) {
                if (!element.get("StartDate").isJsonNull()) {
                    this.startDate = element.get("StartDate").getAsString();
                }
            }

            if (element.has("StartTime")) {
                if (!element.get("StartTime").isJsonNull()) {
                    this.startTime = element.get("StartTime").getAsString();
                }
            }

            if (element.has("EndDate")) {
                if (!element.get("EndDate").isJsonNull()) {
                    this.endDate = element.get("EndDate").getAsString();
                }
            }

            if (element.has("EndTime")) {
                if (!element.get("EndTime").isJsonNull()) {
                    this.endTime = element.get("EndTime").getAsString();
                }
            }

            if (element.has("Venue")) {
                if (!element.get("Venue").isJsonNull()) {
                    this.venue = element.get("Venue").getAsString();
                }
            }

            if (element.has("Image1Url")) {
                if (!element.get("Image1Url").isJsonNull()) {
                    this.image1Url = element.get("Image1Url").getAsString();
                }
            }

            if (element.has("Image2Url")) {
                if (!element.get("Image2Url").isJsonNull()) {
                    this.image2Url = element.get("Image2Url").getAsString();
                }
            }

            if (element.has("Image3Url")) {
                if (!element.get("Image3Url").isJsonNull()) {
                    this.image3Url = element.get("Image3Url").getAsString();
                }
            }

            if (element.has("Image1Base64")) {
                if (!element.get("Image1Base64").isJsonNull()) {
                    this.image1Base64 = element.get("Image1Base64").getAsString();
                }
            }

            if (element.has("Image2Base64")) {
                if (!element.get("Image2Base64").isJsonNull()) {
                    this.image2Base64 = element.get("Image2Base64").getAsString();
                }
            }

            if (element.has("Image3Base64")) {
                if (!element.get("Image3Base64").isJsonNull()) {
                    this.image3Base64 = element.get("Image3Base64").getAsString();
                }
            }

            // The JSON keys and the provider column names for these three employee fields use a
            // different wording than the Java field names. The mapping is fixed by these strings.
            if (element.has("IsRaymondEmployeePresent")) {
                if (!element.get("IsRaymondEmployeePresent").isJsonNull()) {
                    this.isCompanyEmployeePresent = element.get("IsRaymondEmployeePresent").getAsString();
                }
            }

            if (element.has("RaymondEmployeeName")) {
                if (!element.get("RaymondEmployeeName").isJsonNull()) {
                    this.companyEmployeeName = element.get("RaymondEmployeeName").getAsString();
                }
            }

            if (element.has("RaymondEmployeeID")) {
                if (!element.get("RaymondEmployeeID").isJsonNull()) {
                    this.companyEmployeeId = element.get("RaymondEmployeeID").getAsString();
                }
            }

            if (element.has("ShowStartButton")) {
                if (!element.get("ShowStartButton").isJsonNull()) {
                    this.showStartButton = element.get("ShowStartButton").getAsString();
                }
            }

            if (element.has("ShowEndButton")) {
                if (!element.get("ShowEndButton").isJsonNull()) {
                    this.showEndButton = element.get("ShowEndButton").getAsString();
                }
            }

            if (element.has("IsCancelled")) {
                if (!element.get("IsCancelled").isJsonNull()) {
                    this.isCancelled = element.get("IsCancelled").getAsString();
                }
            }

            if (element.has("Priority")) {
                if (!element.get("Priority").isJsonNull()) {
                    this.priority = element.get("Priority").getAsString();
                }
            }

            if (element.has("Type")) {
                if (!element.get("Type").isJsonNull()) {
                    this.type = element.get("Type").getAsString();
                }
            }

            if (element.has("UnixTimestamp")) {
                if (!element.get("UnixTimestamp").isJsonNull()) {
                    this.unixTimestamp = element.get("UnixTimestamp").getAsString();
                }
            }

            if (element.has("Remark")) {
                if (!element.get("Remark").isJsonNull()) {
                    this.remark = element.get("Remark").getAsString();
                }
            }

            if (element.has("EventDetailLabel")) {
                if (!element.get("EventDetailLabel").isJsonNull()) {
                    this.eventDetailLabel = element.get("EventDetailLabel").getAsString();
                }
            }

            // Attendees is read only when it is a JSON array. Any other value leaves both
            // attendees and attendeesCount as they were.
            if (element.has("Attendees")) {
                if (!element.get("Attendees").isJsonNull()) {
                    if (element.get("Attendees").isJsonArray()) {
                        JsonArray attendeesArray = element.get("Attendees").getAsJsonArray();
                        // The count comes from the array size, not from any count sent by the
                        // server. For example, two participant objects give "2".
                        this.attendeesCount = String.valueOf(attendeesArray.size());
                        // The array is stored back as compact JSON text, which is the form save
                        // and saveOrUpdate parse again.
                        this.attendees = attendeesArray.toString();
                    }

                }
            }


        } catch (Exception e) {
            // An exception stops parsing part way, so fields handled earlier keep their new values
            // and later ones keep their old values.
            Logger.logException(TAG, e);
        }
    }

    public String getAttendees() {
        return attendees;
    }

    public String getAttendeesCount() {
        return attendeesCount;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBy() {
        return by;
    }

    /**
     * Two events are equal when their broadcast ids are equal. No other field is compared, and an
     * object of another type never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BroadcastEvent) {

            String secondId = ((BroadcastEvent) obj).getBroadcastId();
            // Calls equals on this event's id, so a null id here would throw. A null id on the
            // other event just gives false.
            if (getBroadcastId().equals(secondId)) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventDetailLabel() {
        return eventDetailLabel;
    }

    public String getImage1Base64() {
        return image1Base64;
    }

    public String getImage1Url() {
        return image1Url;
    }

    public String getImage2Base64() {
        return image2Base64;
    }

    public String getImage2Url() {
        return image2Url;
    }

    public String getImage3Base64() {
        return image3Base64;
    }

    public String getImage3Url() {
        return image3Url;
    }

    public String getIsCancelled() {
        return isCancelled;
    }

    public String getIsCompanyEmployeePresent() {
        return isCompanyEmployeePresent;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getPriority() {
        return priority;
    }

    public String getCompanyEmployeeId() {
        return companyEmployeeId;
    }

    public String getCompanyEmployeeName() {
        return companyEmployeeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getSentTime() {
        return sentTime;
    }

    /**
     * The write order must match the Parcel constructor's read order field by field, since Parcel
     * strings carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(broadcastId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(by);
        dest.writeString(sentDate);
        dest.writeString(sentTime);
        dest.writeString(startDate);
        dest.writeString(startTime);
        dest.writeString(endDate);
        dest.writeString(endTime);
        dest.writeString(venue);
        dest.writeString(showStartButton);
        dest.writeString(showEndButton);
        dest.writeString(priority);
        dest.writeString(unixTimestamp);
        dest.writeString(isCancelled);
        dest.writeString(type);
        dest.writeString(isCompanyEmployeePresent);
        dest.writeString(companyEmployeeName);
        dest.writeString(eventDetailLabel);
        dest.writeString(companyEmployeeId);
        dest.writeString(image1Url);
        dest.writeString(image2Url);
        dest.writeString(image3Url);
        dest.writeString(image1Base64);
        dest.writeString(image2Base64);
        dest.writeString(image3Base64);
        dest.writeString(remark);
        dest.writeString(attendeesCount);
        dest.writeString(attendees);
    }

    /**
     * Used by Android to rebuild events from a Parcel through the Parcel constructor.
     */
    public static final Creator<BroadcastEvent> CREATOR = new Creator<BroadcastEvent>() {
        @Override
        public BroadcastEvent createFromParcel(Parcel in) {
            return new BroadcastEvent(in);
        }

        @Override
        public BroadcastEvent[] newArray(int size) {
            return new BroadcastEvent[size];
        }
    };
}
