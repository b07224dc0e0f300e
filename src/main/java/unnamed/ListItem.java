/*
 * Gson fills these four fields by the capitalised keys; a key missing from the row leaves its
 * field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the iPerform list, as the cached "iPerform" reply holds it; the screen keeps the list
 * and hands it to its ItemAdapter.
 */
public class ListItem {
    @SerializedName("Name")
    public String name;
    @SerializedName("Target")
    public String target;
    @SerializedName("Achieved")
    public String achieved;
    @SerializedName("Percentage")
    public String percentage;
}
