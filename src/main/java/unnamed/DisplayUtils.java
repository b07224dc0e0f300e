/*
 * Static helpers shared by the screens. parseResponse feeds getField, which in turn feeds the
 * success, 4xx and message checks. Module lookups re-read the module list saved in preferences.
 * Offline requests go into the sync table. The file, date, network and view helpers mostly use
 * ApplicationLoader's app context rather than an activity. Aliased names such as isValidResponse
 * and getLabel delegate to one method each, so changing that method changes them all. Failures
 * mostly come back as null, "", 0 or a log line rather than an exception.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.R;
import com.application.utils.ApplicationLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the server's replies, module texts, files, dates and network state. AppUtils is the
 * name some screens use for it.
 *
 * A reply is a JSON object: "status_code" "200" is a success ({"successMessage": ..., "status_code":
 * "200"}); a 4xx status_code is an error the server handled ({"errorMessage": ..., "status_code":
 * "400"}), so sending the request again would not help; anything else (no reply, not JSON, other
 * codes) is a failure worth retrying.
 */
public class DisplayUtils extends UiUtils {

    private static final String TAG = "DisplayUtils";
    public static final String GENERIC_ERROR = "Something went wrong. Please try again.";

    /** The reply as a JSON object, or null when it is none. */
    public static JsonObject parseResponse(String response) {
        // Any exception, such as null or malformed text, gives null. A JSON array or a primitive
        // also gives null, so callers only ever get an object.
        try {
            JsonElement element = new JsonParser().parse(response);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The reply's string field, or "" when absent. */
    public static String getField(String response, String name) {
        JsonObject object = parseResponse(response);
        // An unparseable reply returns "" without reaching JsonFields.text, so every check below
        // treats it the same as a missing field.
        return object == null ? "" : JsonFields.text(object, name);
    }

    public static boolean isSuccess(String response) {
        // Calling equals on the constant means this never throws; an unparseable reply yields ""
        // and so false.
        return "200".equals(getField(response, "status_code"));
    }

    public static boolean isValidResponse(String response) {
        return isSuccess(response);
    }

    public static boolean isSuccessResponse(String response) {
        return isSuccess(response);
    }

    public static boolean isResponseSuccess(String response) {
        return isSuccess(response);
    }

    /** The server answered with a 4xx status: it will answer the same again. */
    public static boolean isHandledResponse(String response) {
        // matches needs the whole string to fit the pattern. "404" passes, while "40", "4000" and
        // "" fail, so an unparseable reply counts as retryable.
        return getField(response, "status_code").matches("4\\d\\d");
    }

    /** The message a reply carries, success or error; "" when it has none. */
    public static String getResponseMessage(String response) {
        String message = getField(response, "successMessage");
        // successMessage wins when both are present; errorMessage is read only when successMessage
        // is empty.
        return message.isEmpty() ? getField(response, "errorMessage") : message;
    }

    public static String getSuccessMessage(String response) {
        return getResponseMessage(response);
    }

    public static String getToastMessage(String response) {
        return getResponseMessage(response);
    }

    /** The reply's errorMessage, or a generic text when it has none. */
    public static String getErrorMessage(String response) {
        String message = getField(response, "errorMessage");
        // An errorMessage that is present but empty also falls back to GENERIC_ERROR.
        return message.isEmpty() ? GENERIC_ERROR : message;
    }

    /** Queues a request for OfflineSyncService and schedules its run: type 4 is multipart ("key,value;" pairs), others JSON. */
    public static void saveOfflineRequest(String url, String body, int requestType) {
        ContentValues values = new ContentValues();
        values.put("_offline_sync_url", url);
        values.put("_offline_sync_json", body);
        // The type is stored as text, so 4 becomes "4".
        values.put("_offline_sync_request_type", String.valueOf(requestType));
        // The row is inserted before the run is scheduled, so a run started by the schedule
        // already has the row to read.
        ApplicationLoader.getAppContext().getContentResolver().insert(SyncContract.CONTENT_URI, values);
        SyncScheduler.schedule(ApplicationLoader.getAppContext());
    }

    /** The attendees as a JSON array, with the keys the server sends them under. */
    public static String getAttendeeJson(List<ParticipantRecord> attendees) {
        // Each attendee becomes one object with a fixed set of keys. An empty list gives "[]".
        JsonArray array = new JsonArray();
        for (ParticipantRecord attendee : attendees) {
            JsonObject object = new JsonObject();
            object.addProperty("BroadcastID", attendee.getBroadcastId());
            object.addProperty("EntryID", attendee.getEntryId());
            object.addProperty("Name", attendee.getName());
            object.addProperty("MobileNumber", attendee.getMobileNumber());
            object.addProperty("Gender", attendee.getGender());
            object.addProperty("Location", attendee.getLocation());
            object.addProperty("AgencyName", attendee.getAgencyName());
            object.addProperty("IsPresent", attendee.getIsPresent());
            object.addProperty("HaveSmartPhone", attendee.getHaveSmartPhone());
            object.addProperty("IsAssessmentGiven", attendee.getIsAssessmentGiven());
            object.addProperty("IsFeedbackGiven", attendee.getIsFeedbackGiven());
            array.add(object);
        }
        return array.toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationLoader.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline. A network that
        // exists but is not connected also gives false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void showSnackbar(Activity activity, View view, String message, int color) {
        // The snackbar finds its parent from view. Only its background is recoloured; the text
        // keeps the theme's colour.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void showErrorAlert(Activity activity, String message) {
        // The OK button has no listener, so it only dismisses the alert.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The stored module (login's module list) with this id, or null. */
    public static JsonObject getModule(String moduleId) {
        // The saved config is parsed again on every call. A missing or malformed config, or one
        // without a "data" array, gives null.
        JsonObject config = parseResponse(ApplicationLoader.getInstance().getPreferences().getModuleConfig());
        if (config != null && config.has("data") && config.get("data").isJsonArray()) {
            for (JsonElement module : config.getAsJsonArray("data")) {
                // Entries that are not objects are skipped, and the first module whose ModuleID
                // text equals moduleId is returned.
                if (module.isJsonObject() && JsonFields.text(module.getAsJsonObject(), "ModuleID").equals(moduleId)) {
                    return module.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A module's shown name (ModuleClientName), else the given term. */
    public static String getTerm(String term, String moduleId) {
        JsonObject module = getModule(moduleId);
        // Only the presence of ModuleClientName is checked, so an empty stored name is returned as
        // "" rather than falling back to term.
        return module != null && module.has("ModuleClientName") ? module.get("ModuleClientName").getAsString() : term;
    }

    public static String getLabel(String term, String moduleId) {
        return getTerm(term, moduleId);
    }

    public static String getModuleTitle(String term, String moduleId) {
        return getTerm(term, moduleId);
    }

    public static String getModuleLabel(String term, String moduleId) {
        return getTerm(term, moduleId);
    }

    public static String getLocalizedText(String term, String moduleId) {
        return getTerm(term, moduleId);
    }

    /** A module's kind (ModuleName), "" when it is not stored. */
    public static String getCategory(String moduleId) {
        JsonObject module = getModule(moduleId);
        return module == null ? "" : JsonFields.text(module, "ModuleName");
    }

    public static String getCategory(int moduleId) {
        // The int becomes its decimal text, so 7 looks up ModuleID "7".
        return getCategory(String.valueOf(moduleId));
    }

    public static int getPrimaryColor() {
        return ContextCompat.getColor(ApplicationLoader.getAppContext(), R.color.colorPrimary);
    }

    public static void applyTypeface(TextView view) {
        // A new bold sans-serif typeface is created on each call, replacing whatever font the view
        // had.
        view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest whole pixel: 10 dp at density 2.625 is 26.25, which becomes 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A detached view has no window token, so the keyboard is not hidden.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** Epoch milliseconds of a date ("yyyy-MM-dd") and time ("HH:mm[:ss]" or "hh:mm a"), 0 if unreadable. */
    public static long getDateTimeInMillis(String date, String time) {
        // The order matters because parse reads only as much of the text as it needs. If "HH:mm"
        // came first, "10:15 PM" would parse as 10:15 and lose the PM, and "10:15:30" would lose
        // its seconds. "hh:mm a" fails on "14:30" because the marker is missing, so that input
        // falls through to the 24-hour patterns.
        for (String pattern : new String[]{"yyyy-MM-dd hh:mm a", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date + " " + time).getTime();
            } catch (Exception e) {
                // the next pattern
            }
        }
        // A null date or time also ends here, because "null" in the text makes every pattern fail.
        return 0;
    }

    /** A time in epoch seconds as the rows show dates and times: "yyyy-MM-dd HH:mm". */
    public static String getDateTime(String seconds) {
        // Seconds are multiplied by 1000 to get milliseconds, and the result is formatted in the
        // device's default time zone. Non-numeric text throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** Whether a "yyyy-MM-dd" date is today. */
    public static boolean isToday(String date) {
        // This compares text, so only the exact zero-padded form matches. Today is taken in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()).equals(date);
    }

    /** The file path behind a file:// or MediaStore content:// URI, or null. */
    public static String getPathFromUri(Uri uri) {
        // A file URI already carries its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor, and a null cursor is allowed. A provider without
        // the DATA column, or a failing query, is logged and gives null.
        try (Cursor cursor = ApplicationLoader.getAppContext().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    public static String getFilePath(Uri uri) {
        return getPathFromUri(uri);
    }

    /** The last path segment of a URL. */
    public static String fileNameFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        // Returns everything after the last '/'. "/files/report.pdf" gives "report.pdf", a
        // trailing '/' gives "", and a URI with no path, such as an opaque one, also gives "".
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Where a downloaded module icon (or other image) is kept. */
    public static String buildIconPath(int type, boolean isIcon, String fileName) {
        // The parentheses make the ternary pick the folder: "icons", or "images" followed by the
        // type. Type 2 gives the folder images2, and the type is ignored for icons.
        return FilePaths.APP_DIRECTORY + File.separator + (isIcon ? "icons" : "images" + type)
                + File.separator + fileName;
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing parent folders are created first. mkdirs' result is not checked, so a failure
        // shows up as the stream's exception, which is logged.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Empties the app's cache folder. */
    public static void clearCache() {
        try {
            // listFiles gives null when the folder can't be read, and then nothing is deleted. The
            // cache folder itself is always kept.
            File[] files = ApplicationLoader.getAppContext().getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteDirectory(File file) {
        // Children are removed first because File.delete fails on a non-empty folder. For a plain
        // file, listFiles gives null and the file is deleted directly. The return value reports
        // only whether the top-level file was removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }
}
