/*
 * Reads six text fields from one JSON event object at construction and keeps them as public
 * strings; only total changes afterwards, through setTotal.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * One event of the event attendance list, read from an element of the events reply's "data"
 * array; the total comes later from the statistics reply. A missing key or a JSON null reads as "".
 */
public class EventItem {
    /**
     * total starts as "0" and keeps it unless setTotal is called; the other six are always set by
     * the constructor.
     */
    public String moduleId, broadcastId, title, publishTime, showStartButton, showEndButton, total = "0";

    public EventItem(JsonObject data) {
        // Numbers in the object come back as their text through JsonFields.text.
        moduleId = JsonFields.text(data, "ModuleID");
        broadcastId = JsonFields.text(data, "BroadcastID");
        title = JsonFields.text(data, "Title");
        publishTime = JsonFields.text(data, "PublishTime");
        showStartButton = JsonFields.text(data, "ShowStartButton");
        showEndButton = JsonFields.text(data, "ShowEndButton");
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
