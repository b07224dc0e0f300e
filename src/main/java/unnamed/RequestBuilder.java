/*
 * Builds the JSON bodies for requests. Each request except login starts from buildBaseRequest,
 * which reads the signed-in employee's id, token and e-mail from the app preferences at call time.
 * Call them after login has stored those values. buildReportArray turns queued offline reports
 * into one array, with the employee id repeated in each row.
 */
package unnamed;

import com.application.beans.OfflineReport;
import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The JSON request bodies the screens and the sync service send. */
public class RequestBuilder {

    /** The login form: the id and password typed in. */
    public static JSONObject buildLoginParams(String loginId, String password) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("LoginID", loginId);
        params.put("Password", password);
        return params;
    }

    /** What every request names: the signed-in employee, their access token and e-mail address. */
    public static JSONObject buildBaseRequest() throws JSONException {
        AppPreferences preferences = ApplicationLoader.getInstance().getPreferences();
        JSONObject params = new JSONObject();
        // Prefixing "" makes each value a string, and a null becomes the text "null" rather than a
        // missing key.
        params.put("EmployeeID", "" + preferences.getUserId());
        params.put("accessToken", "" + preferences.getAccessToken());
        params.put("EmployeeEmailAddress", "" + preferences.getUserEmailAddress());
        return params;
    }

    /** Statistics of one type (e.g. "eventAttendance") for the given posts of a module. */
    public static JSONObject buildBulkRequest(String moduleId, String type, ArrayList<String> broadcastIds)
            throws JSONException {
        // The module, type and id keys are added to the base object, so the result carries six
        // keys in all.
        JSONObject params = buildBaseRequest();
        params.put("ModuleID", moduleId);
        params.put("Type", type);
        // The ids become a JSON array of strings in list order.
        params.put("BroadcastIDs", new JSONArray(broadcastIds));
        return params;
    }

    /** Start of an event attendance: the event named by module and broadcast id. */
    public static JSONObject buildEventRequest(String moduleId, String broadcastId) throws JSONException {
        JSONObject params = buildBaseRequest();
        params.put("ModuleID", moduleId);
        params.put("BroadcastID", broadcastId);
        return params;
    }

    /** One report upload: each queued report row as {ModuleID, BroadcastID, ActionID, ActionValue, TimeStamp}. */
    public static JSONArray buildReportArray(ArrayList<OfflineReport> reports) throws JSONException {
        JSONArray array = new JSONArray();
        // Read once before the loop, so every row carries the same id. An empty list gives an
        // empty array.
        String employeeId = "" + ApplicationLoader.getInstance().getPreferences().getUserId();
        for (OfflineReport report : reports) {
            JSONObject row = new JSONObject();
            row.put("EmployeeID", employeeId);
            row.put("ModuleID", report.getmModuleId());
            row.put("BroadcastID", report.getmBroadcastId());
            row.put("ActionID", report.getmActionId());
            row.put("ActionValue", report.getmActionValue());
            row.put("TimeStamp", report.getmTimeStamp());
            array.put(row);
        }
        return array;
    }
}
