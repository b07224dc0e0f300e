package com.application.beans;

import com.google.gson.JsonObject;

/**
 * The application's action ids (the stored ApplicationActionId object), e.g. the id sent with a share.
 */
public class Actions {

    private static final Actions INSTANCE = new Actions();
    public JsonObject data = new JsonObject();

    public static Actions getInstance() {
        return INSTANCE;
    }

    /** Takes the action ids from the stored object. */
    public void dataSetter(JsonObject object) {
        data = object != null ? object : new JsonObject();
    }

    public String getShare() {
        return data.has("Share") && !data.get("Share").isJsonNull() ? data.get("Share").getAsString() : "";
    }
}
