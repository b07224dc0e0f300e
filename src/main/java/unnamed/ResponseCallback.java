/*
 * Receives one finished request: URL, response code, error, body and headers together.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {

    void onResponse(String url, int responseCode, Throwable error, byte[] responseBody, Map<String, List<String>> headers);
}
