/*
 * Every call goes through exchange, which opens one HttpURLConnection, adds the stored token,
 * writes the body for non-GET types, and reads the body from the input or error stream by status.
 * request and sendJsonArrayRequest differ only in how the body is serialised, and return the reply
 * body alone. Any reply that does not begin with "{" and any exception become the noReply error
 * body, so callers always get a JSON object string or, should building it fail, "".
 */
package unnamed;

import android.text.TextUtils;

import com.application.utils.ApplicationLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the app's JSON requests. Type 0 is a GET without a body; any other type POSTs the JSON
 * body. Every request carries the Authorization-Token the login stored, as "Bearer <token>"; a 401
 * to a request that carried it marks the token invalid, which logs the user out.
 * The server's reply is returned as it is, success or error; when no reply comes, the app's own
 * error shape (TextFormatter.buildErrorResponse) is returned instead.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /** Shown when the server can't be reached or sends no JSON. */
    public static final String NO_REPLY_MESSAGE = "Unable to reach the server. Please try again!";

    /** Sends a JSON object body (none for type 0) and returns the reply body. */
    public static String request(int requestType, String url, JSONObject params, String tag,
                                 String headerName, String headerValue) {
        return exchange(requestType, url, params == null ? null : params.toString(), tag, headerName, headerValue)[0];
    }

    /** Sends a JSON array body and returns the reply body. */
    public static String sendJsonArrayRequest(int requestType, String url, JSONArray params, String tag,
                                              String headerName, String headerValue) {
        return exchange(requestType, url, params == null ? null : params.toString(), tag, headerName, headerValue)[0];
    }

    /**
     * Sends one request and returns {reply body, Authorization-Token header of the reply}. The
     * last two arguments, which every caller leaves empty, add nothing.
     */
    public static String[] exchange(int requestType, String url, String body, String tag,
                                    String headerName, String headerValue) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout is 30 s and read timeout 60 s; passing either throws, which the
            // catch turns into the no-reply body.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Accept", "application/json");
            // Read from preferences on every request, so a newly stored token is used at once.
            String token = ApplicationLoader.getInstance().getPreferences().getCbValue();
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // The default method of HttpURLConnection is GET, so type 0 needs no setRequestMethod.
            if (requestType != 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body is sent as "{}", so a POST always carries a JSON object.
                    out.write((body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // A 401 to a request sent without a token leaves the token state unchanged.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED && !TextUtils.isEmpty(token)) {
                ApplicationLoader.getInstance().getPreferences().setInValidToken(true);
            }
            // Codes of 400 and up are read from the error stream, which can be null when the
            // server sent no body; that reads as "".
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? "" : read(in);
            Logger.debug(tag, url + " :: " + code + " :: " + response);
            // Also replaces empty replies and JSON arrays, since only a leading "{" passes.
            if (!response.trim().startsWith("{")) {
                response = noReply();
            }
            // The header is null when the reply has none.
            return new String[]{response, connection.getHeaderField("Authorization-Token")};
        } catch (Exception e) {
            Logger.error(tag == null ? TAG : tag, e);
            // Failures return a null header, so index 1 must be checked before use.
            return new String[]{noReply(), null};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The app's own error shape for a request that got no JSON reply. */
    private static String noReply() {
        try {
            return TextFormatter.buildErrorResponse(NO_REPLY_MESSAGE).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Reads until read returns -1 and decodes the bytes as UTF-8 whatever charset the reply names;
     * the stream is closed on return or failure.
     */
    static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
