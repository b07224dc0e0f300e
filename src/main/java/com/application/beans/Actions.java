/*
 * Holds one process-wide JSON object of action ids behind a singleton; dataSetter replaces it
 * wholesale and getShare reads its "Share" key.
 */
package com.application.beans;

import com.google.gson.JsonObject;

import unnamed.JsonFields;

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
        // A null argument becomes an empty object, so getShare never reads from a null data field.
        data = object != null ? object : new JsonObject();
    }

    public String getShare() {
        return JsonFields.text(data, "Share");
    }
}
