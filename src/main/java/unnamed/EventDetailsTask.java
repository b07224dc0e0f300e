package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Fetches one event's details (GET https://portal.example/api/broadcast/post/<eventId>) and reports
 * the reply's status code and message to its Callback on the main thread.
 */
public class EventDetailsTask extends AsyncTask<Void, Void, String> {
    private static final String URL = "https://portal.example/api/broadcast/post/";

    /** status is the reply's status_code, message its success or error message. */
    public interface Callback {
        void onResult(String status, String message);
    }

    private final String eventId;
    private final String tag;
    private Callback callback;

    /** eventType is taken for the callers' sake; the event id alone names the event. */
    public EventDetailsTask(Context context, String eventId, String eventType, String tag) {
        this.eventId = eventId;
        this.tag = tag;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpHelper.request(0, URL + eventId, null, tag, null, null);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (callback != null) {
                callback.onResult(new JSONObject(result).optString("status_code"), DisplayUtils.getResponseMessage(result));
            }
        } catch (Exception e) {
            Logger.error(tag, e);
        }
    }
}
