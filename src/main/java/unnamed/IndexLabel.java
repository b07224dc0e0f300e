/*
 * Reads the wrapped object's keys afresh on every getter call, so later edits to the object show
 * through.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * One axis label of a chart: its "index" and its "label", as the server sends them.
 */
public final class IndexLabel {
    public final JsonObject object;

    public IndexLabel(JsonObject object) {
        this.object = object;
    }

    public String getIndex() {
        return JsonFields.text(object, "index");
    }

    public String getLabel() {
        return JsonFields.text(object, "label");
    }
}
