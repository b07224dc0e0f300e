/*
 * Builds a GET request (type 0) with no progress dialog for the event id appended to the base
 * address, and turns the reply body into a status code and message for its Callback.
 */
package unnamed;

import android.content.Context;

/**
 * Fetches one event's details (GET https://portal.example/api/broadcast/post/<eventId>) and reports
 * the reply's status code and message to its Callback on the main thread.
 */
public class EventDetailsTask extends ApiRequestTask {
    private static final String URL = "https://portal.example/api/broadcast/post/";

    /** status is the reply's status_code, message its success or error message. */
    public interface Callback {
        void onResult(String status, String message);
    }

    private Callback callback;

    /** eventType is taken for the callers' sake; the event id alone names the event. */
    public EventDetailsTask(Context context, String eventId, String eventType, String tag) {
        super(context, false, "", null, URL + eventId, 0, tag);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void deliver(String[] result) {
        // Without a callback the reply is dropped, so setCallback must come before the result
        // arrives.
        if (callback != null) {
            // Only the first element, the reply body, is read.
            callback.onResult(DisplayUtils.getField(result[0], "status_code"), DisplayUtils.getResponseMessage(result[0]));
        }
    }
}
