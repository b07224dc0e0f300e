/*
 * A static pass-through: post forwards every argument unchanged to HttpHelper.request and returns
 * its string, blocking the calling thread until then.
 */
package unnamed;

import org.json.JSONObject;

/** Blocking JSON request for the detail screens' worker threads: the same call as HttpHelper.request. */
public class ApiClient {

    /** Sends params (none for type 0) to url and returns the reply body or the error shape. */
    public static String post(int requestType, String url, JSONObject params, String tag,
                              String headerName, String headerValue) {
        return HttpHelper.request(requestType, url, params, tag, headerName, headerValue);
    }
}
