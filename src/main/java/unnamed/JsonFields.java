/*
 * One helper that the Gson-backed models use to read every text field.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the text fields of the models built from Gson objects.
 */
public class JsonFields {
    /** The value of key as text, or "" when the key is missing or null. */
    public static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        // Numbers and booleans come back as their text, for example 5 as "5".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
