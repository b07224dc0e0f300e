/*
 * Passes all its arguments to ApiRequestTask and hands the whole result array to the callback set
 * with setResultCallback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The login request: an ApiRequestTask whose result is {reply body, Authorization-Token header}. */
public class LoginRequestTask extends ApiRequestTask {

    /** result[0] is the reply body, result[1] the Authorization-Token header (null when absent). */
    public interface ResultCallback {
        void onResult(String[] result);
    }

    private ResultCallback loginCallback;

    public LoginRequestTask(Context context, boolean showProgress, String progressMessage, JSONObject params,
                            String url, int requestType, String tag) {
        super(context, showProgress, progressMessage, params, url, requestType, tag);
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.loginCallback = resultCallback;
    }

    @Override
    protected void deliver(String[] result) {
        // With no callback set, the result is dropped.
        if (loginCallback != null) {
            // The array is passed as it is, so the callback reads both entries itself.
            loginCallback.onResult(result);
        }
    }
}
