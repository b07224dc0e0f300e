package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Objects;

/**
 * One participant, filled from a JSON object or a cursor row and written to the participant or
 * sync provider tables.
 */
public class ParticipantRecord implements Serializable {

    public static final String TAG = ParticipantRecord.class.getSimpleName();

    /**
     * Every field starts non-null, as an empty string or "false", so an unfilled record can still
     * be compared and written.
     */
    public String broadcastId = "";
    public String entryId = "";
    public String name = "";
    public String mobileNumber = "";
    public String gender = "";
    public String location = "";
    public String agencyName = "";
    /**
     * Flags are kept as the strings received, not parsed to booleans.
     */
    public String isPresent = "false";
    public String haveSmartPhone = "false";
    public String isAssessmentGiven = "false";
    public String isFeedbackGiven = "false";

    /**
     * Each key is copied only when present and not JSON null, so absent keys keep their current
     * values.
     */
    public void loadFromSoap(JsonObject jsonObjectWrapper) {
        try {

            if (jsonObjectWrapper.has("BroadcastID") && !jsonObjectWrapper.get("BroadcastID").isJsonNull()) {
                broadcastId = jsonObjectWrapper.get("BroadcastID").getAsString();
            }
            if (jsonObjectWrapper.has("EntryID") && !jsonObjectWrapper.get("EntryID").isJsonNull()) {
                entryId = jsonObjectWrapper.get("EntryID").getAsString();
            }
            if (jsonObjectWrapper.has("Name") && !jsonObjectWrapper.get("Name").isJsonNull()) {
                name = jsonObjectWrapper.get("Name").getAsString();
            }
            if (jsonObjectWrapper.has("MobileNumber") && !jsonObjectWrapper.get("MobileNumber").isJsonNull()) {
                mobileNumber = jsonObjectWrapper.get("MobileNumber").getAsString();
            }
            if (jsonObjectWrapper.has("Gender") && !jsonObjectWrapper.get("Gender").isJsonNull()) {
                gender = jsonObjectWrapper.get("Gender").getAsString();
            }
            if (jsonObjectWrapper.has("Location") && !jsonObjectWrapper.get("Location").isJsonNull()) {
                location = jsonObjectWrapper.get("Location").getAsString();
            }
            if (jsonObjectWrapper.has("AgencyName") && !jsonObjectWrapper.get("AgencyName").isJsonNull()) {
                agencyName = jsonObjectWrapper.get("AgencyName").getAsString();
            }
            if (jsonObjectWrapper.has("IsPresent") && !jsonObjectWrapper.get("IsPresent").isJsonNull()) {
                isPresent = jsonObjectWrapper.get("IsPresent").getAsString();
            }
            if (jsonObjectWrapper.has("HaveSmartPhone") && !jsonObjectWrapper.get("HaveSmartPhone").isJsonNull()) {
                haveSmartPhone = jsonObjectWrapper.get("HaveSmartPhone").getAsString();
            }
            if (jsonObjectWrapper.has("IsAssessmentGiven") && !jsonObjectWrapper.get("IsAssessmentGiven").isJsonNull()) {
                isAssessmentGiven = jsonObjectWrapper.get("IsAssessmentGiven").getAsString();
            }
            if (jsonObjectWrapper.has("IsFeedbackGiven") && !jsonObjectWrapper.get("IsFeedbackGiven").isJsonNull()) {
                isFeedbackGiven = jsonObjectWrapper.get("IsFeedbackGiven").getAsString();
            }

        } catch (Exception e) {
            // A failure part way through leaves earlier fields updated and later ones untouched,
            // and the error is only logged.
            Logger.logException(TAG, e);
        }
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Two records are equal when their broadcast id and mobile number match, and the entry id and
     * all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParticipantRecord) {
            String broadcastId = ((ParticipantRecord) obj).getBroadcastId();
            String mobileNumber = ((ParticipantRecord) obj).getMobileNumber();
            if (getBroadcastId().equals(broadcastId) && getMobileNumber().equals(mobileNumber)) {
                return true;
            }
        }
        return false;
    }

    /** Hashes the two fields equals compares, so equal records land in the same hash bucket. */
    @Override
    public int hashCode() {
        return Objects.hash(getBroadcastId(), getMobileNumber());
    }

    public String getHaveSmartPhone() {
        return this.haveSmartPhone;
    }

    public String getIsAssessmentGiven() {
        return this.isAssessmentGiven;
    }

    public String getIsFeedbackGiven() {
        return this.isFeedbackGiven;
    }

    public String getIsPresent() {
        return this.isPresent;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * Inserts into the participant table without checking for an existing row.
     */
    public void saveToProvider(Context context) {
        try {
            ContentValues contentValues = new ContentValues();
            // These column names must match the ones read back in readCursor.
            contentValues.put("_broadcastid", getBroadcastId());
            contentValues.put("_entryid", getEntryId());
            contentValues.put("_name", getName());
            contentValues.put("_mobilenumber", getMobileNumber());
            contentValues.put("_gender", getGender());
            contentValues.put("_location", getLocation());
            contentValues.put("_agencyname", getAgencyName());
            contentValues.put("_ispresent", getIsPresent());
            contentValues.put("_havesmartphone", getHaveSmartPhone());
            contentValues.put("_isassessmentgiven", getIsAssessmentGiven());
            contentValues.put("_isfeedbackgiven", getIsFeedbackGiven());

            context.getContentResolver().insert(ParticipantTable.CONTENT_URI, contentValues);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Inserts into the sync table only when no row has the same broadcast id and entry id. This
     * match uses the entry id, unlike equals, which uses the mobile number.
     */
    public void saveIfAbsent(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] selectionArgs = new String[2];
            selectionArgs[0] = getBroadcastId();
            selectionArgs[1] = getEntryId();
            boolean exists;

            // The ids are passed as selection arguments, not spliced into the where clause.
            Cursor query = contentResolver.query(ParticipantSyncTable.CONTENT_URI, null, "_broadcastid=? AND _entryid=?", selectionArgs, null);
            // A null cursor counts as no match, so the insert still goes ahead.
            if (query != null && query.getCount() > 0) {
                exists = true;
            } else {
                exists = false;
            }
            if (query != null) {
                // The cursor is closed before the insert, whatever the result.
                query.close();
            }
            if (!exists) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_broadcastid", getBroadcastId());
                contentValues.put("_entryid", getEntryId());
                contentValues.put("_name", getName());
                contentValues.put("_mobilenumber", getMobileNumber());
                contentValues.put("_gender", getGender());
                contentValues.put("_location", getLocation());
                contentValues.put("_agencyname", getAgencyName());
                contentValues.put("_ispresent", getIsPresent());
                contentValues.put("_havesmartphone", getHaveSmartPhone());
                contentValues.put("_isassessmentgiven", getIsAssessmentGiven());
                contentValues.put("_isfeedbackgiven", getIsFeedbackGiven());
                context.getContentResolver().insert(ParticipantSyncTable.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Reads the cursor's current row, which the caller must position. A null column sets its field
     * to null.
     */
    public void readCursor(Cursor cursor) {
        try {
            // A missing column gives index -1, getString then throws, and fields assigned before
            // it keep their new values.
            int columnIndex = cursor.getColumnIndex("_broadcastid");
            int columnIndex2 = cursor.getColumnIndex("_entryid");
            int columnIndex3 = cursor.getColumnIndex("_name");
            int columnIndex4 = cursor.getColumnIndex("_mobilenumber");
            int columnIndex5 = cursor.getColumnIndex("_gender");
            int columnIndex6 = cursor.getColumnIndex("_location");
            int columnIndex7 = cursor.getColumnIndex("_agencyname");
            int columnIndex8 = cursor.getColumnIndex("_ispresent");
            int columnIndex9 = cursor.getColumnIndex("_havesmartphone");
            int columnIndex10 = cursor.getColumnIndex("_isassessmentgiven");
            int columnIndex11 = cursor.getColumnIndex("_isfeedbackgiven");

            broadcastId = cursor.getString(columnIndex);
            entryId = cursor.getString(columnIndex2);
            name = cursor.getString(columnIndex3);
            mobileNumber = cursor.getString(columnIndex4);
            gender = cursor.getString(columnIndex5);
            location = cursor.getString(columnIndex6);
            agencyName = cursor.getString(columnIndex7);
            isPresent = cursor.getString(columnIndex8);
            haveSmartPhone = cursor.getString(columnIndex9);
            isAssessmentGiven = cursor.getString(columnIndex10);
            isFeedbackGiven = cursor.getString(columnIndex11);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Uses the same column mapping and failure behaviour as readCursor.
     */
    public void readCursorAlt(Cursor cursor) {
        try {
            int columnIndex = cursor.getColumnIndex("_broadcastid");
            int columnIndex2 = cursor.getColumnIndex("_entryid");
            int columnIndex3 = cursor.getColumnIndex("_name");
            int columnIndex4 = cursor.getColumnIndex("_mobilenumber");
            int columnIndex5 = cursor.getColumnIndex("_gender");
            int columnIndex6 = cursor.getColumnIndex("_location");
            int columnIndex7 = cursor.getColumnIndex("_agencyname");
            int columnIndex8 = cursor.getColumnIndex("_ispresent");
            int columnIndex9 = cursor.getColumnIndex("_havesmartphone");
            int columnIndex10 = cursor.getColumnIndex("_isassessmentgiven");
            int columnIndex11 = cursor.getColumnIndex("_isfeedbackgiven");

            broadcastId = cursor.getString(columnIndex);
            entryId = cursor.getString(columnIndex2);
            name = cursor.getString(columnIndex3);
            mobileNumber = cursor.getString(columnIndex4);
            gender = cursor.getString(columnIndex5);
            location = cursor.getString(columnIndex6);
            agencyName = cursor.getString(columnIndex7);
            isPresent = cursor.getString(columnIndex8);
            haveSmartPhone = cursor.getString(columnIndex9);
            isAssessmentGiven = cursor.getString(columnIndex10);
            isFeedbackGiven = cursor.getString(columnIndex11);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void setHaveSmartPhone(String haveSmartPhone) {
        this.haveSmartPhone = haveSmartPhone;
    }

    public void setIsAssessmentGiven(String isAssessmentGiven) {
        this.isAssessmentGiven = isAssessmentGiven;
    }

    public void setIsFeedbackGiven(String isFeedbackGiven) {
        this.isFeedbackGiven = isFeedbackGiven;
    }

    public void setIsPresent(String isPresent) {
        this.isPresent = isPresent;
    }
}
