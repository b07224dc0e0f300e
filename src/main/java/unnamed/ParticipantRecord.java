/*
 * Holds one participant as string fields and moves it between a JSON object (loadFromSoap),
 * content-provider rows (saveToProvider, saveIfAbsent and the two cursor readers) and Java
 * serialization. Every field is a String, the flags included, and the flags default to the text
 * "false". Records are equal when broadcastId and mobileNumber match, but saveIfAbsent decides
 * whether a row exists by broadcastId and entryId. Each method that touches JSON or the provider
 * catches any exception and only logs it, so callers get no sign of a failure.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Objects;

public class ParticipantRecord implements Serializable {

    public static final String TAG = ParticipantRecord.class.getSimpleName();

    /**
     * Empty strings rather than null, so equals can call equals on broadcastId and mobileNumber
     * even for a record that was never loaded.
     */
    public String broadcastId = "";
    public String entryId = "";
    public String name = "";
    public String mobileNumber = "";
    public String gender = "";
    public String location = "";
    public String agencyName = "";
    /**
     * Flags are kept as text, such as "false", and written to the provider as text.
     */
    public String isPresent = "false";
    public String haveSmartPhone = "false";
    public String isAssessmentGiven = "false";
    public String isFeedbackGiven = "false";

    /**
     * Copies each known key that is present and not JSON null; missing or null keys keep the
     * current value, so {"Name":"A","Gender":null} changes only name.
     */
    public void loadFromSoap(JsonObject jsonObject) {
        try {

            if (jsonObject.has("BroadcastID") && !jsonObject.get("BroadcastID").isJsonNull()) {
                broadcastId = jsonObject.get("BroadcastID").getAsString();
            }
            if (jsonObject.has("EntryID") && !jsonObject.get("EntryID").isJsonNull()) {
                entryId = jsonObject.get("EntryID").getAsString();
            }
            if (jsonObject.has("Name") && !jsonObject.get("Name").isJsonNull()) {
                name = jsonObject.get("Name").getAsString();
            }
            if (jsonObject.has("MobileNumber") && !jsonObject.get("MobileNumber").isJsonNull()) {
                mobileNumber = jsonObject.get("MobileNumber").getAsString();
            }
            if (jsonObject.has("Gender") && !jsonObject.get("Gender").isJsonNull()) {
                gender = jsonObject.get("Gender").getAsString();
            }
            if (jsonObject.has("Location") && !jsonObject.get("Location").isJsonNull()) {
                location = jsonObject.get("Location").getAsString();
            }
            if (jsonObject.has("AgencyName") && !jsonObject.get("AgencyName").isJsonNull()) {
                agencyName = jsonObject.get("AgencyName").getAsString();
            }
            if (jsonObject.has("IsPresent") && !jsonObject.get("IsPresent").isJsonNull()) {
                isPresent = jsonObject.get("IsPresent").getAsString();
            }
            if (jsonObject.has("HaveSmartPhone") && !jsonObject.get("HaveSmartPhone").isJsonNull()) {
                haveSmartPhone = jsonObject.get("HaveSmartPhone").getAsString();
            }
            if (jsonObject.has("IsAssessmentGiven") && !jsonObject.get("IsAssessmentGiven").isJsonNull()) {
                isAssessmentGiven = jsonObject.get("IsAssessmentGiven").getAsString();
            }
            if (jsonObject.has("IsFeedbackGiven") && !jsonObject.get("IsFeedbackGiven").isJsonNull()) {
                isFeedbackGiven = jsonObject.get("IsFeedbackGiven").getAsString();
            }

        } catch (Exception e) {
            // A value whose getAsString throws, such as a nested JSON object, ends the copy: keys
            // handled earlier stay applied and later ones are skipped.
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
     * Uses broadcastId and mobileNumber only, so records with different entryId can be equal; a
     * null broadcastId or mobileNumber on this record throws NullPointerException, while a null on
     * the other record just gives false.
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
     * Inserts all eleven columns into ParticipantTable with no existence check, so every call
     * sends a new insert to the provider.
     */
    public void saveToProvider(Context context) {
        try {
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

            context.getContentResolver().insert(ParticipantTable.CONTENT_URI, contentValues);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Inserts into ParticipantSyncTable only when no row there has the same broadcastId and
     * entryId; the column set is the same as in saveToProvider.
     */
    public void saveIfAbsent(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Bound in order to the two ? placeholders of the selection, broadcastId first.
            String[] selectionArgs = new String[2];
            selectionArgs[0] = getBroadcastId();
            selectionArgs[1] = getEntryId();
            boolean exists;

            Cursor query = contentResolver.query(ParticipantSyncTable.CONTENT_URI, null, "_broadcastid=? AND _entryid=?", selectionArgs, null);
            // A null cursor counts as no match, so the insert still runs.
            if (query != null && query.getCount() > 0) {
                exists = true;
            } else {
                exists = false;
            }
            // The cursor is closed before any insert and is read only for its row count.
            if (query != null) {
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
     * Overwrites every field from the cursor's current row, so the caller must move the cursor to
     * a row first; columns are looked up by name.
     */
    public void readCursor(Cursor cursor) {
        try {
            int broadcastIdIndex = cursor.getColumnIndex("_broadcastid");
            int entryIdIndex = cursor.getColumnIndex("_entryid");
            int nameIndex = cursor.getColumnIndex("_name");
            int mobileNumberIndex = cursor.getColumnIndex("_mobilenumber");
            int genderIndex = cursor.getColumnIndex("_gender");
            int locationIndex = cursor.getColumnIndex("_location");
            int agencyNameIndex = cursor.getColumnIndex("_agencyname");
            int isPresentIndex = cursor.getColumnIndex("_ispresent");
            int haveSmartPhoneIndex = cursor.getColumnIndex("_havesmartphone");
            int isAssessmentGivenIndex = cursor.getColumnIndex("_isassessmentgiven");
            int isFeedbackGivenIndex = cursor.getColumnIndex("_isfeedbackgiven");

            // If getString throws, for example for a missing column whose index is -1, the reads
            // stop there: fields before it are updated, later ones keep their old values, and the
            // exception is logged.
            broadcastId = cursor.getString(broadcastIdIndex);
            entryId = cursor.getString(entryIdIndex);
            name = cursor.getString(nameIndex);
            mobileNumber = cursor.getString(mobileNumberIndex);
            gender = cursor.getString(genderIndex);
            location = cursor.getString(locationIndex);
            agencyName = cursor.getString(agencyNameIndex);
            isPresent = cursor.getString(isPresentIndex);
            haveSmartPhone = cursor.getString(haveSmartPhoneIndex);
            isAssessmentGiven = cursor.getString(isAssessmentGivenIndex);
            isFeedbackGiven = cursor.getString(isFeedbackGivenIndex);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * Reads the same columns into the same fields as readCursor, with the same handling of
     * failures.
     */
    public void readCursorAlt(Cursor cursor) {
        try {
            int broadcastIdIndex = cursor.getColumnIndex("_broadcastid");
            int entryIdIndex = cursor.getColumnIndex("_entryid");
            int nameIndex = cursor.getColumnIndex("_name");
            int mobileNumberIndex = cursor.getColumnIndex("_mobilenumber");
            int genderIndex = cursor.getColumnIndex("_gender");
            int locationIndex = cursor.getColumnIndex("_location");
            int agencyNameIndex = cursor.getColumnIndex("_agencyname");
            int isPresentIndex = cursor.getColumnIndex("_ispresent");
            int haveSmartPhoneIndex = cursor.getColumnIndex("_havesmartphone");
            int isAssessmentGivenIndex = cursor.getColumnIndex("_isassessmentgiven");
            int isFeedbackGivenIndex = cursor.getColumnIndex("_isfeedbackgiven");

            broadcastId = cursor.getString(broadcastIdIndex);
            entryId = cursor.getString(entryIdIndex);
            name = cursor.getString(nameIndex);
            mobileNumber = cursor.getString(mobileNumberIndex);
            gender = cursor.getString(genderIndex);
            location = cursor.getString(locationIndex);
            agencyName = cursor.getString(agencyNameIndex);
            isPresent = cursor.getString(isPresentIndex);
            haveSmartPhone = cursor.getString(haveSmartPhoneIndex);
            isAssessmentGiven = cursor.getString(isAssessmentGivenIndex);
            isFeedbackGiven = cursor.getString(isFeedbackGivenIndex);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    /**
     * The flag setters store any string they are given; nothing limits the value to "true" or
     * "false".
     */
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
