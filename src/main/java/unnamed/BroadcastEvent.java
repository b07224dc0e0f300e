package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores all data related to a single broadcast event.
 */
public class BroadcastEvent implements Parcelable {
    public static final String TAG = BroadcastEvent.class.getSimpleName();

    public String moduleId = "", broadcastId = "", title = "", description = "", by = "", sentDate = "", sentTime = "",
            startDate = "",
            startTime = "", endDate = "", endTime = "", venue = "", showStartButton = "false", showEndButton = "false",
            priority = "0", unixTimestamp = "0", isCancelled = "", type = "", isCompanyEmployeePresent = "",
            companyEmployeeName = "", eventDetailLabel = "", companyEmployeeId = "",
            image1Url = "", image2Url = "", image3Url = "",
            image1Base64 = "", image2Base64 = "", image3Base64 = "", remark = "";
    public String attendeesCount = "0", attendees = "[]";

    public BroadcastEvent() {
    }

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

    public void save(Context ctx) {
        try {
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

            ctx.getContentResolver().insert(CustomTailorApprovalTable.CONTENT_URI, values);

            String attendees = getAttendees();
            if (attendees.equalsIgnoreCase("") || attendees.equalsIgnoreCase("null")) {
                attendees = "[]";
            }
            l93 attendeesArray = new t93().a(attendees).k();

            for (int i = 0; i < attendeesArray.size(); i++) {
                r93 participantObject = attendeesArray.z(i).m();
                participantObject.z("BroadcastID", getBroadcastId());
                ParticipantRecord record = new ParticipantRecord();
                record.loadFromSoap(participantObject);
                record.saveToProvider(ctx);
            }

        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void saveOrUpdate(Context ctx) {
        try {
            Cursor cursor = ctx.getContentResolver().query(BroadcastUris.CONTENT_URI, null,
                    "_broadcastid=?",
                    new String[]{getBroadcastId()}, null);

            boolean entryExitsts = false;
            if (cursor != null && cursor.getCount() > 0) {
                entryExitsts = true;
            }
            if (cursor != null) {
                cursor.close();
            }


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

            if (entryExitsts) {
                ctx.getContentResolver().update(BroadcastUris.CONTENT_URI, values, "_broadcastid=?"
                        , new String[]{getBroadcastId()});
            } else {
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

            String attendees = getAttendees();
            if (attendees.equalsIgnoreCase("") || attendees.equalsIgnoreCase("null")) {
                attendees = "[]";
            }
            l93 attendeesArray = new t93().a(attendees).k();

            for (int i = 0; i < attendeesArray.size(); i++) {
                r93 participantObject = attendeesArray.z(i).m();
                participantObject.z("BroadcastID", getBroadcastId());
                ParticipantRecord record = new ParticipantRecord();
                record.loadFromSoap(participantObject);
                record.saveIfAbsent(ctx);
            }

        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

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

    public void fromJson(r93 element) {
        try {
            if (element.D("ModuleID")) {
                if (!element.B("ModuleID").v()) {
                    this.moduleId = element.B("ModuleID").t();
                }
            }

            if (element.D("BroadcastID")) {
                if (!element.B("BroadcastID").v()) {
                    this.broadcastId = element.B("BroadcastID").t();
                }
            }

            if (element.D("Title")) {
                if (!element.B("Title").v()) {
                    this.title = element.B("Title").t();
                }
            }

            if (element.D("Description")) {
                if (!element.B("Description").v()) {
                    this.description = element.B("Description").t();
                }
            }

            if (element.D("By")) {
                if (!element.B("By").v()) {
                    this.by = element.B("By").t();
                }
            }


            if (element.D("SentDate")) {
                if (!element.B("SentDate").v()) {
                    this.sentDate = element.B("SentDate").t();
                }
            }

            if (element.D("SentTime")) {
                if (!element.B("SentTime").v()) {
                    this.sentTime = element.B("SentTime").t();
                }
            }

            if (element.D("StartDate")) {
                if (!element.B("StartDate").v()) {
                    this.startDate = element.B("StartDate").t();
                }
            }

            if (element.D("StartTime")) {
                if (!element.B("StartTime").v()) {
                    this.startTime = element.B("StartTime").t();
                }
            }

            if (element.D("EndDate")) {
                if (!element.B("EndDate").v()) {
                    this.endDate = element.B("EndDate").t();
                }
            }

            if (element.D("EndTime")) {
                if (!element.B("EndTime").v()) {
                    this.endTime = element.B("EndTime").t();
                }
            }

            if (element.D("Venue")) {
                if (!element.B("Venue").v()) {
                    this.venue = element.B("Venue").t();
                }
            }

            if (element.D("Image1Url")) {
                if (!element.B("Image1Url").v()) {
                    this.image1Url = element.B("Image1Url").t();
                }
            }

            if (element.D("Image2Url")) {
                if (!element.B("Image2Url").v()) {
                    this.image2Url = element.B("Image2Url").t();
                }
            }

            if (element.D("Image3Url")) {
                if (!element.B("Image3Url").v()) {
                    this.image3Url = element.B("Image3Url").t();
                }
            }

            if (element.D("Image1Base64")) {
                if (!element.B("Image1Base64").v()) {
                    this.image1Base64 = element.B("Image1Base64").t();
                }
            }

            if (element.D("Image2Base64")) {
                if (!element.B("Image2Base64").v()) {
                    this.image2Base64 = element.B("Image2Base64").t();
                }
            }

            if (element.D("Image3Base64")) {
                if (!element.B("Image3Base64").v()) {
                    this.image3Base64 = element.B("Image3Base64").t();
                }
            }

            if (element.D("IsRaymondEmployeePresent")) {
                if (!element.B("IsRaymondEmployeePresent").v()) {
                    this.isCompanyEmployeePresent = element.B("IsRaymondEmployeePresent").t();
                }
            }

            if (element.D("RaymondEmployeeName")) {
                if (!element.B("RaymondEmployeeName").v()) {
                    this.companyEmployeeName = element.B("RaymondEmployeeName").t();
                }
            }

            if (element.D("RaymondEmployeeID")) {
                if (!element.B("RaymondEmployeeID").v()) {
                    this.companyEmployeeId = element.B("RaymondEmployeeID").t();
                }
            }

            if (element.D("ShowStartButton")) {
                if (!element.B("ShowStartButton").v()) {
                    this.showStartButton = element.B("ShowStartButton").t();
                }
            }

            if (element.D("ShowEndButton")) {
                if (!element.B("ShowEndButton").v()) {
                    this.showEndButton = element.B("ShowEndButton").t();
                }
            }

            if (element.D("IsCancelled")) {
                if (!element.B("IsCancelled").v()) {
                    this.isCancelled = element.B("IsCancelled").t();
                }
            }

            if (element.D("Priority")) {
                if (!element.B("Priority").v()) {
                    this.priority = element.B("Priority").t();
                }
            }

            if (element.D("Type")) {
                if (!element.B("Type").v()) {
                    this.type = element.B("Type").t();
                }
            }

            if (element.D("UnixTimestamp")) {
                if (!element.B("UnixTimestamp").v()) {
                    this.unixTimestamp = element.B("UnixTimestamp").t();
                }
            }

            if (element.D("Remark")) {
                if (!element.B("Remark").v()) {
                    this.remark = element.B("Remark").t();
                }
            }

            if (element.D("EventDetailLabel")) {
                if (!element.B("EventDetailLabel").v()) {
                    this.eventDetailLabel = element.B("EventDetailLabel").t();
                }
            }

            if (element.D("Attendees")) {
                if (!element.B("Attendees").v()) {
                    if (element.B("Attendees").u()) {
                        l93 attendeesArray = element.B("Attendees").k();
                        this.attendeesCount = String.valueOf(attendeesArray.size());
                        this.attendees = attendeesArray.toString();
                    }

                }
            }


        } catch (Exception e) {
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

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BroadcastEvent) {

            String secondId = ((BroadcastEvent) obj).getBroadcastId();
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
