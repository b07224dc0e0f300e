/*
 * Builds a JSON reply object on the device; status_code is put as the string "500", not as a
 * number.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the reply shapes the app makes for itself. */
public final class TextFormatter {

    /** {"errorMessage": message, "status_code": "500"}: an error made here, not by the server. */
    public static JSONObject buildErrorResponse(String message) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("errorMessage", message);
        response.put("status_code", "500");
        return response;
    }
}
