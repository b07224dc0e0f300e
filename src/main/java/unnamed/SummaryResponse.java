/*
 * Holds the rows of one summary data block as Gson fills them from JSON. Each row is a list of
 * cell strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One SummaryData block of the iPerform summary reply, read by Gson: its data rows, each a list
 * of cells.
 */
public class SummaryResponse {
    /**
     * Gson fills this from the "Rows" key. It stays null when the key is missing, so callers must
     * handle null.
     */
    @SerializedName("Rows")
    public List<List<String>> rows;

    public List<List<String>> getRows() {
        return rows;
    }
}
