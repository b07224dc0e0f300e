/*
 * Runs one HttpHelper.exchange call as an AsyncTask. onPreExecute optionally shows a
 * non-cancellable progress dialog on the main thread, and doInBackground sends the request with
 * the JSON params serialised to a string. onPostExecute then dismisses the dialog and passes the
 * first element of the returned array to the callback. The callback must be set before the task
 * finishes, since deliver reads it only at that point.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Sends one request through HttpHelper off the main thread, with an optional progress dialog,
 * and hands the reply body to its ResultCallback on the main thread.
 */
public class ApiRequestTask extends AsyncTask<String, Void, String[]> {
    private static final String TAG = "ApiRequestTask";

    /** Receives the reply body, or the error shape when no reply came. */
    public interface ResultCallback {
        void onResult(String result);
    }

    private final Context context;
    private final boolean showProgress;
    private final String progressMessage;
    private final JSONObject params;
    private final String url;
    private final int requestType;
    private final String tag;
    private ProgressDialog progressDialog;
    private ResultCallback resultCallback;

    public ApiRequestTask(Context context, boolean showProgress, String progressMessage, JSONObject params,
                          String url, int requestType, String tag) {
        this.context = context;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
        this.params = params;
        this.url = url;
        this.requestType = requestType;
        this.tag = tag;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (showProgress) {
                // Built from the given context; if showing it fails, the failure is logged and
                // doInBackground still runs, just without a dialog.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    protected String[] doInBackground(String... ignored) {
        // The execute arguments are ignored and everything comes from the constructor; null params
        // are passed on as null instead of a string.
        return HttpHelper.exchange(requestType, url, params == null ? null : params.toString(), tag, null, null);
    }

    @Override
    protected void onPostExecute(String[] result) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            deliver(result);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Hands the reply body to the callback. */
    protected void deliver(String[] result) {
        if (resultCallback != null) {
            // Only result[0] is delivered; a subclass can override deliver to read the rest of the
            // array.
            resultCallback.onResult(result[0]);
        }
    }
}
